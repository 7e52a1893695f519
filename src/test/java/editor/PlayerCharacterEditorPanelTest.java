/*
 * Checks two static helpers of the player character editor panel. One parses a star-separated
 * image line into an image that writes back to the same line and records the file's length. The
 * other reads a text area's number only when it holds a whole number.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import game.CustomImageDataII;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

import org.junit.Test;

public class PlayerCharacterEditorPanelTest {
	
	@Test
	public void imageLineReadsBackAsWrittenBySpeakerNpcScreenObject() throws Exception {
		File file = File.createTempFile("frame", ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", file);
		// Path, transparent colour as red, green and blue, then desired width and height, joined
		// by stars.
		String line = file.getPath() + "*255,0,255*12*18";
		
		// The 4 by 6 file comes back scaled to the 12 by 18 the line asks for.
		CustomImageDataII image = PlayerCharacterEditorPanel.convertStringToImage(line, null);
		assertEquals(12, image.getImage().getWidth());
		assertEquals(18, image.getImage().getHeight());
		// the form SpeakerNpcScreenObject.writeOutToFile writes
		String written = image.getFileName() + "*" + CustomAnimationPanel.convertColorToString(image.getTransparentColor())
				+ "*" + image.getDesiredWidth() + "*" + image.getDesiredHeight();
		assertEquals(line, written);
		assertEquals(Color.magenta, image.getTransparentColor());
		
		HashMap<String, Long> lengths = new HashMap<String, Long>();
		// The file's byte length is recorded under its path.
		PlayerCharacterEditorPanel.retrieveFileLengthsForString(line, null, lengths);
		assertEquals(Long.valueOf(file.length()), lengths.get(file.getPath()));
	}
	
	@Test
	public void numericValueIsNullUnlessAWholeNumber() {
		// Spaces around the number are ignored, while a unit suffix or empty text gives null.
		assertEquals(Integer.valueOf(-12), PlayerCharacterEditorPanel.getNumericValue(new JTextArea(" -12 ")));
		assertNull(PlayerCharacterEditorPanel.getNumericValue(new JTextArea("12px")));
		assertNull(PlayerCharacterEditorPanel.getNumericValue(new JTextArea("")));
	}
}
