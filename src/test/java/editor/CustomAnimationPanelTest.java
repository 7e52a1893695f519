/*
 * Checks the panel's colour text helpers: the text for a colour holds no '*', '\' or '#', and
 * turns back into the same colour; null maps to "null" and back; malformed text gives null.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class CustomAnimationPanelTest {
	
	@Test
	public void colourTextRoundTripsIncludingNull() {
		for (Color c : new Color[] { Color.magenta, Color.black, new Color(12, 200, 7) }) {
			String text = CustomAnimationPanel.convertColorToString(c);
			assertFalse(text.contains("*") || text.contains("\\") || text.contains("#"));
			assertEquals(c, CustomAnimationPanel.convertStringToColor(text));
		}
		assertEquals("null", CustomAnimationPanel.convertColorToString(null));
		assertNull(CustomAnimationPanel.convertStringToColor("null"));
	}
	
	@Test
	public void badColourTextGivesNull() {
		// Covers null, empty text, a non-number, too few or too many parts, a non-number part and
		// a component of 300, outside 0 to 255.
		for (String bad : new String[] { null, "", "abc", "1,2", "1,2,3,4", "1,x,3", "1,2,300" })
			assertNull(bad, CustomAnimationPanel.convertStringToColor(bad));
	}
}
