package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The select/move tool: while it is chosen, a click on the canvas selects the object under it
 * and dragging moves that object.
 */
public class ObjectSelectPaletteObject extends PaletteObject {
	private RoomEditorPanel parent;

	public ObjectSelectPaletteObject(IntRect theClickRect, int theDistanceToBorder, int theBorderWidth,
			RoomEditorPanel theParent, CustomImageDataII theImage) {
		clickRect = theClickRect;
		distanceToBorder = theDistanceToBorder;
		borderWidth = theBorderWidth;
		parent = theParent;
		image = theImage;
	}

	/**
	 * Choosing the select tool puts the canvas back on the plain arrow cursor.
	 */
	void click() {
		parent.getEditorCanvas().useDefaultCursor();
	}

	@Override
	public void draw(Graphics g) {
		if (clickRect == null)
			return;
		if (image != null)
			image.drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
		Color origCol = g.getColor();
		if (isSelected)
			g.setColor(new Color(255, 200, 0));
		else g.setColor(new Color(100, 100, 100));
		for (int i = 0; i < borderWidth; i++)
			g.drawRect(clickRect.getMinX() - (distanceToBorder + i), clickRect.getMinY() - (distanceToBorder + i),
					clickRect.width() + (distanceToBorder + i) * 2, clickRect.height() + (distanceToBorder + i) * 2);
		g.setColor(origCol);
	}
}
