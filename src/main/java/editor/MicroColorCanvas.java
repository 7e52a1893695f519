package editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A small swatch that always shows the current colour of a SharedColor.
 */
public class MicroColorCanvas extends JPanel {
	private SharedColor sharedColor;
	
	public MicroColorCanvas(SharedColor theSharedColor) {
		sharedColor = theSharedColor;
		// The same size as preferred, minimum and maximum keeps layouts from stretching the
		// swatch.
		Dimension size = new Dimension(20, 20);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}
	public void paintComponent(Graphics g) {
		// The colour is read at every paint, so a change through the SharedColor shows on the next
		// repaint.
		MiniColorCanvas.paintSwatch(g, sharedColor.getColor(), Color.black, getWidth(), getHeight());
	}
}
