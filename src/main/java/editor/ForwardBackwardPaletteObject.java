package editor;

import game.IntRect;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A two-part palette button: a click on its upper half moves the selected canvas object one step
 * forward in drawing order (drawn later, so over its neighbour), a click on its lower half one
 * step backward.
 */
public class ForwardBackwardPaletteObject extends PaletteObject {
	private RoomEditorPanel parent;

	public ForwardBackwardPaletteObject(RoomEditorPanel theParent, IntRect theClickRect, int theDistanceToBorder,
			int theBorderWidth) {
		parent = theParent;
		clickRect = theClickRect;
		distanceToBorder = theDistanceToBorder;
		borderWidth = theBorderWidth;
	}

	void click(int y) {
		// Above the centre row is the upper half and moves forward; the centre row itself counts
		// as the lower half.
		parent.getEditorCanvas().moveSelectionInDrawingOrder(y < clickRect.getCenter().y);
	}

	@Override
	public void draw(Graphics g) {
		// Nothing is drawn until a click rectangle is set.
		if (clickRect == null)
			return;
		Color origCol = g.getColor();
		int minX = clickRect.getMinX();
		int minY = clickRect.getMinY();
		int centerX = clickRect.getCenter().x;
		int centerY = clickRect.getCenter().y;
		g.setColor(new Color(220, 220, 255));
		g.fillRect(minX, minY, clickRect.width(), clickRect.height());
		g.setColor(Color.black);
		g.drawLine(minX, centerY, clickRect.getMaxX(), centerY);
		// an arrow up over "Forward", an arrow down over "Backward"
		g.fillPolygon(new int[] {centerX - 10, centerX, centerX + 10}, new int[] {minY + 16, minY + 4, minY + 16}, 3);
		g.drawString("Forward", centerX - 24, minY + 34);
		g.fillPolygon(new int[] {centerX - 10, centerX, centerX + 10}, new int[] {centerY + 6, centerY + 18, centerY + 6}, 3);
		g.drawString("Backward", centerX - 28, centerY + 34);
		// The colour is restored before drawBorder, which sets and restores its own.
		g.setColor(origCol);
		drawBorder(g);
	}
}
