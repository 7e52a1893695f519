package editor;

import java.awt.Color;

/**
 * A colour that a swatch and the colour picker share. Null means no colour has been chosen yet.
 */
public class SharedColor {
	private Color color;
	
	public SharedColor() {
		// Null until set; swatches show it as the "no colour" mark.
		color = null;
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color theColor) {
		color = theColor;
	}
}
