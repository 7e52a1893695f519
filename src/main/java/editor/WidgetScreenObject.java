package editor;

import game.CustomImageDataII;
import game.CustomImageDataIIRepository;
import game.IntRect;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.io.BufferedWriter;

/**
 * A placed widget. On a parallax layer its click rectangle is in layer-image pixels; on the
 * room's widget layer it is in room pixels.
 */
public class WidgetScreenObject extends ScreenObject implements CloneableScreenObject {
	private WidgetScreenPaletteObject paletteObject;
	private IntRect clickRect;
	private boolean isSelected;

	public WidgetScreenObject(WidgetScreenPaletteObject thePaletteObject, int centerX, int centerY) {
		paletteObject = thePaletteObject;
		// Size comes from the first frame, so the palette object needs at least one frame.
		CustomImageDataII firstFrame = paletteObject.getFrames()[0];
		int width = firstFrame.getDesiredWidth();
		int height = firstFrame.getDesiredHeight();
		// Halving rounds down: width 15 at centerX 100 puts the left edge at 93.
		clickRect = new IntRect(centerX - width / 2, centerY - height / 2, width, height);
		isSelected = false;
	}

	@Override
	public void draw(Graphics g) {
		paletteObject.getFrames()[0].drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
		if (isSelected)
			drawSelectionOverObject(g);
	}

	/**
	 * Draws the widget on a parallax layer whose image has its upper left corner at
	 * (layerLeftX, layerTopY).
	 */
	public void drawForParallaxLayer(Graphics g, int layerLeftX, int layerTopY) {
		// The translation is undone after drawing so later drawing on g keeps its own coordinates.
		g.translate(layerLeftX, layerTopY);
		draw(g);
		g.translate(-layerLeftX, -layerTopY);
	}

	/**
	 * Writes the widget as a bgwidget block: its palette entry's name, its centre and its frames.
	 */
	public void writeBgWidgetOutToFile(BufferedWriter out) throws Exception {
		out.write("bgwidget:");
		out.newLine();
		out.write("widgetName:");
		out.write(paletteObject.getWidgetName());
		out.newLine();
		// The centre is written, which loadWidget reads back as x and y.
		Point center = clickRect.getCenter();
		out.write("x:");
		out.write(Integer.toString(center.x));
		out.newLine();
		out.write("y:");
		out.write(Integer.toString(center.y));
		out.newLine();
		out.write("frames:");
		// loadWidget reads exactly this many image lines after the count, so the count and the
		// lines below must agree.
		out.write(Integer.toString(paletteObject.getFrames().length));
		out.newLine();
		for (CustomImageDataII c : paletteObject.getFrames()) {
			// the repository's key is the image line file*colour*width*height
			out.write(CustomImageDataIIRepository.convertImageToKey(c));
			out.newLine();
		}
		// This line ends loadWidget's read loop.
		out.write("/bgwidget");
		out.newLine();
	}

	WidgetScreenPaletteObject getPaletteObject() {
		return paletteObject;
	}

	@Override
	public IntRect getClickRect() {
		return clickRect;
	}

	@Override
	public void setClickRect(IntRect newRect) {
		clickRect = newRect;
	}

	@Override
	public void setSelected(boolean is) {
		isSelected = is;
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Widgets are scenery: they draw under enemies and NPCs (14).
	 */
	@Override
	public int getLayer() {
		return 13;
	}

	@Override
	public CloneableScreenObject clone(ImageObserver io) {
		Point center = clickRect.getCenter();
		// The clone stands at the same centre and is made by the palette object, like a new
		// placement.
		return (WidgetScreenObject) paletteObject.create(center.x, center.y, io);
	}
}
