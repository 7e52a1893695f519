package editor;

import game.IntRect;

import java.awt.Color;
import java.awt.Graphics;

/**
 * An object placed on the editor canvas (enemy, NPC, widget, ...).
 */
public abstract class ScreenObject {

	public abstract void draw(Graphics g);

	public abstract IntRect getClickRect();

	public abstract void setClickRect(IntRect newRect);

	public abstract void setSelected(boolean is);

	public abstract boolean isSelected();

	/**
	 * Objects with a higher layer number draw over the others at the same position.
	 */
	public abstract int getLayer();

	/**
	 * Tints the object's click rectangle orange and frames it, to show that it is selected.
	 */
	public void drawSelectionOverObject(Graphics g) {
		IntRect rect = getClickRect();
		// An object without a click rectangle gets no selection mark.
		if (rect == null)
			return;
		Color origCol = g.getColor();
		// An alpha of 80 out of 255 lets the object show through the tint.
		g.setColor(new Color(255, 200, 0, 80));
		g.fillRect(rect.getMinX(), rect.getMinY(), rect.width(), rect.height());
		g.setColor(new Color(255, 200, 0));
		// Two nested one-pixel outlines make a two-pixel frame, kept inside the rectangle by the
		// -1 and -3.
		g.drawRect(rect.getMinX(), rect.getMinY(), rect.width() - 1, rect.height() - 1);
		g.drawRect(rect.getMinX() + 1, rect.getMinY() + 1, rect.width() - 3, rect.height() - 3);
		g.setColor(origCol);
	}
}
