package editor;

import game.CustomImageDataII;
import game.IntRect;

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
		// The image may be null; drawImageAndBorder then draws the border alone.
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
		drawImageAndBorder(g);
	}
}
