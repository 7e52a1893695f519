package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

/**
 * A palette entry for an animated widget: the frames it shows and the name under which the
 * widgets made from it are grouped in the file (the frames' file names joined by ';').
 */
public class WidgetScreenPaletteObject extends ScreenPaletteObject {
	private CustomImageDataII[] frames;
	private String widgetName;
	private ArrayList<WidgetScreenObject> allCreatedObjects;

	public WidgetScreenPaletteObject(IntRect theClickRect, int theDistanceToBorder, int theBorderWidth,
			CustomImageDataII[] theFrames) {
		clickRect = theClickRect;
		distanceToBorder = theDistanceToBorder;
		borderWidth = theBorderWidth;
		allCreatedObjects = new ArrayList<WidgetScreenObject>();
		setFrames(theFrames);
	}

	/**
	 * Shows these frames from now on, here and in the widgets made from this entry; the widgets
	 * keep their centres.
	 */
	public void setFrames(CustomImageDataII[] theFrames) {
		frames = theFrames;
		// An empty frame array throws here. The first frame sets the size of this entry and of
		// every widget made from it.
		image = frames[0];
		StringBuffer name = new StringBuffer();
		for (int i = 0; i < frames.length; i++) {
			if (i > 0)
				name.append(";");
			name.append(frames[i].getFileName());
		}
		widgetName = name.toString();
		// For example, a widget centred at (100, 80) given a 40x20 first frame gets the rect (80,
		// 70, 40, 20).
		for (WidgetScreenObject widget : allCreatedObjects) {
			Point center = widget.getClickRect().getCenter();
			widget.setClickRect(new IntRect(center.x - image.getDesiredWidth() / 2,
					center.y - image.getDesiredHeight() / 2, image.getDesiredWidth(), image.getDesiredHeight()));
		}
	}

	public CustomImageDataII[] getFrames() {
		return frames;
	}

	public String getWidgetName() {
		return widgetName;
	}

	@Override
	public ScreenObject create(int objX, int objY, ImageObserver io) {
		WidgetScreenObject returnValue = new WidgetScreenObject(this, objX, objY);
		// The widget is kept so setFrames can resize it. It stays in the list, and keeps being
		// resized, until delete is called for it.
		allCreatedObjects.add(returnValue);
		return returnValue;
	}

	@Override
	public void delete(ScreenObject so) {
		allCreatedObjects.remove(so);
	}

	@Override
	public void draw(Graphics g) {
		drawImageAndBorder(g);
	}
}
