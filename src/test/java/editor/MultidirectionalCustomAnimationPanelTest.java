/*
 * Checks that a west frame whose left half is its transparent colour, magenta, comes back from the
 * multidirectional panel with that half fully transparent. This holds both in the preview images
 * of the west panel and in the frame built after validation at a new width.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.CustomImageDataII;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MultidirectionalCustomAnimationPanelTest {
	
	@Test
	public void directionFramesComeBackWithTheTransparentColourCleared() throws Exception {
		File file = File.createTempFile("westframe", ".png");
		file.deleteOnExit();
		BufferedImage drawn = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				drawn.setRGB(x, y, x < 4 ? Color.magenta.getRGB() : Color.blue.getRGB());
		ImageIO.write(drawn, "png", file);
		HashMap<String, CustomImageDataII[]> initial = new HashMap<String, CustomImageDataII[]>();
		initial.put(MultidirectionalCustomAnimationPanel.KEY_WEST,
				new CustomImageDataII[] { new CustomImageDataII(file, Color.magenta, null) });
		// Only the west direction starts with frames.
		MultidirectionalCustomAnimationPanel panel = new MultidirectionalCustomAnimationPanel(null, new HashSet<Integer>(), initial);
		// The panel is told WEST was picked, as a rose listener is, before the west sub-panel is
		// fetched.
		panel.compassRoseChanged(CompassRosePanel.WEST);
		CustomAnimationPanel west = panel.getWestPanel();
		
		BufferedImage previewed = west.getTransparentedImageArray()[0];
		// >>> 24 takes the alpha byte unsigned; 0 means fully transparent, as expected at x = 1 in
		// the magenta half.
		assertEquals(0, previewed.getRGB(1, 1) >>> 24);
		assertEquals(Color.blue.getRGB(), previewed.getRGB(6, 6));
		
		west.widthField.setText("16");
		assertTrue(west.validateAndPopulateFinalResultIfWorked(false));
		BufferedImage built = west.getFinalResult()[0].getImage();
		assertEquals(16, built.getWidth());
		assertEquals(0, built.getRGB(2, 2) >>> 24);
		// At 16 wide the magenta half spans x 0 to 7, so (2, 2) is transparent and (13, 4) lies in
		// the blue half.
		assertEquals(Color.blue.getRGB(), built.getRGB(13, 4));
	}
}
