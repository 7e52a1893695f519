package editor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A swatch that shows one colour. A null colour is shown as white crossed by a red line.
 */
public class MiniColorCanvas extends JPanel {
	private Color singleColor;
	private Color outlineColor;
	
	/**
	 * @param theSingleColor the colour shown at first, or null for none
	 * @param theOutlineColor the colour of the one pixel outline, or null for black
	 */
	public MiniColorCanvas(Color theSingleColor, Color theOutlineColor) {
		singleColor = theSingleColor;
		outlineColor = theOutlineColor == null ? Color.black : theOutlineColor;
	}
	public Color getSingleColor() {
		return singleColor;
	}
	public void setSingleColor(Color theColor) {
		// This does not repaint; the new colour shows on the next paint.
		singleColor = theColor;
	}
	public void paintComponent(Graphics g) {
		paintSwatch(g, singleColor, outlineColor, getWidth(), getHeight());
	}
	
	/**
	 * Fills width x height with the colour (or the "no colour" mark for null) inside an outline.
	 */
	static void paintSwatch(Graphics g, Color theColor, Color theOutline, int width, int height) {
		Color origColor = g.getColor();
		if (theColor == null) {
			g.setColor(Color.white);
			g.fillRect(0, 0, width, height);
			g.setColor(Color.red);
			// The red line runs from the lower left corner to the upper right one.
			g.drawLine(0, height - 1, width - 1, 0);
		} else {
			g.setColor(theColor);
			g.fillRect(0, 0, width, height);
		}
		g.setColor(theOutline);
		// drawRect covers one pixel more than its size, so width - 1 and height - 1 keep the
		// outline inside the area.
		g.drawRect(0, 0, width - 1, height - 1);
		g.setColor(origColor);
	}
}
