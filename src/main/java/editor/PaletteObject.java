package editor;

import game.CustomImageDataII;
import game.IntRect;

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
}
