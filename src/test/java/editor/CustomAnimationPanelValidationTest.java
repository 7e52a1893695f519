/*
 * Checks the animation panel's validation: it fails with no frames, or with a width that is zero
 * or not a number, and leaves no result. With a good width it builds one result per frame at the
 * new size, keeping each frame's transparent colour and file name.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.CustomImageDataII;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class CustomAnimationPanelValidationTest {
	
	@Test
	public void refusesNoFramesAndBadSizeAndBuildsFramesOtherwise() {
		// Built with no frames at all, so validation has nothing to build from.
		CustomAnimationPanel empty = new CustomAnimationPanel(null, "West Animation", "West Animation", false);
		assertFalse(empty.validateAndPopulateFinalResultIfWorked(false));
		assertNull(empty.getFinalResult());
		
		BufferedImage image = new BufferedImage(10, 8, BufferedImage.TYPE_INT_ARGB);
		CustomImageDataII frame = new CustomImageDataII(image, 10, 8, Color.magenta, null, "frames/walk1.png", false);
		CustomAnimationPanel panel = new CustomAnimationPanel(null, "West Animation", "West Animation",
				new CustomImageDataII[] { frame, frame }, false);
		panel.widthField.setText("0");
		// A width of 0 and the text "twenty" are both refused.
		assertFalse(panel.validateAndPopulateFinalResultIfWorked(false));
		panel.widthField.setText("twenty");
		assertFalse(panel.validateAndPopulateFinalResultIfWorked(false));
		
		panel.widthField.setText("20");
		assertTrue(panel.validateAndPopulateFinalResultIfWorked(false));
		CustomImageDataII[] result = panel.getFinalResult();
		assertEquals(2, result.length);
		// Width 20 replaces the frame's 10 while the height keeps the frame's 8, and the built
		// image itself is resized to 20 pixels wide.
		assertEquals(20, result[0].getDesiredWidth());
		assertEquals(8, result[0].getDesiredHeight());
		assertEquals(20, result[0].getImage().getWidth());
		assertEquals(Color.magenta, result[0].getTransparentColor());
		assertEquals("frames/walk1.png", result[0].getFileName());
	}
}
