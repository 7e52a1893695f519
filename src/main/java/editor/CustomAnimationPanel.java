package editor;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Edits the frames of one animation.
 */
public class CustomAnimationPanel extends JPanel {
	
	/**
	 * Writes a colour as "red,green,blue"; null is written as "null".
	 */
	public static String convertColorToString(Color theColor) {
		if (theColor == null)
			return "null";
		return theColor.getRed() + "," + theColor.getGreen() + "," + theColor.getBlue();
	}
	
	/**
	 * Reads text written by convertColorToString.
	 * @return the colour, or null for "null" and for text that is not a colour.
	 */
	public static Color convertStringToColor(String theText) {
		if (theText == null)
			return null;
		String[] parts = theText.trim().split(",");
		if (parts.length != 3)
			return null;
		try {
			return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
