package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A button in the editor palette. The border is drawn borderWidth pixels thick, starting
 * distanceToBorder pixels outside the click rectangle.
 */
public abstract class PaletteObject {
	protected IntRect clickRect;
	protected int distanceToBorder;
	protected int borderWidth;
	protected boolean isSelected;
	protected CustomImageDataII image;

	public IntRect getClickRect() {
		return clickRect;
	}

	public CustomImageDataII getImage() {
		return image;
	}

	public abstract void draw(Graphics g);

	/**
	 * Draws the image from the click rectangle's corner and the border around it.
	 */
	protected void drawImageAndBorder(Graphics g) {
		// Nothing is drawn until a click rectangle is set.
		if (clickRect == null)
			return;
		if (image != null)
			image.drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
		drawBorder(g);
	}

	/**
	 * Draws the border: orange when selected, grey otherwise.
	 */
	protected void drawBorder(Graphics g) {
		Color origCol = g.getColor();
		if (isSelected)
			g.setColor(new Color(255, 200, 0));
		else g.setColor(new Color(100, 100, 100));
		// Each pass draws a one-pixel ring one step further out: distance 2 and width 3 give rings
		// 2, 3 and 4 pixels outside the click rectangle.
		for (int i = 0; i < borderWidth; i++)
			g.drawRect(clickRect.getMinX() - (distanceToBorder + i), clickRect.getMinY() - (distanceToBorder + i),
					clickRect.width() + (distanceToBorder + i) * 2, clickRect.height() + (distanceToBorder + i) * 2);
		g.setColor(origCol);
	}
}
