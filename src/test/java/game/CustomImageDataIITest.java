/*
 * Checks the image holder's pixel work (colour keying, scaling, fading and drawing around a point)
 * and the repository that keeps loaded images per room. Pixels are compared as ARGB ints. Images
 * built with TYPE_INT_RGB read back with alpha 0xFF.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

public class CustomImageDataIITest
{
	/**
	 * Opaque ARGB colours, as getRGB reports them.
	 */
	private static final int BLUE = 0xFF0000FF;
	private static final int RED = 0xFFFF0000;
	
	private static BufferedImage filled(int w, int h, int rgb)
	{
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				im.setRGB(x, y, rgb);
		return im;
	}
	
	@Test
	public void onlyPixelsOfExactlyTheTransparentColourBecomeClear()
	{
		BufferedImage im = filled(3, 1, 0xFF00FF);
		im.setRGB(1, 0, 0x0000FF);
		im.setRGB(2, 0, 0xFE00FF);
		BufferedImage result = CustomImageDataII.makeImageTransparent(im, Color.magenta);
		// Exact magenta gets alpha 0, while blue and the near miss 0xFE00FF stay opaque.
		assertEquals(0, result.getRGB(0, 0) >>> 24);
		assertEquals(BLUE, result.getRGB(1, 0));
		assertEquals(0xFFFE00FF, result.getRGB(2, 0));
	}
	
	@Test
	public void loadsAResourceEagerlyWithTransparencyAndDesiredSize()
	{
		// tiny.GIF: 8x8, left half magenta, right half blue
		CustomImageDataII natural = new CustomImageDataII("/testimages/tiny.GIF", Color.magenta, null);
		assertTrue(natural.isResource());
		// With no size given, the desired size is the image's own 8 by 8.
		assertEquals(8, natural.getDesiredWidth());
		assertEquals(8, natural.getDesiredHeight());
		BufferedImage im = natural.getImage();
		// Magenta on the left is cleared, and blue on the right is kept.
		assertEquals(0, im.getRGB(3, 1) >>> 24);
		assertEquals(BLUE, im.getRGB(4, 1));
		
		BufferedImage scaled = new CustomImageDataII("/testimages/tiny.GIF", null, null, 16, 4).getImage();
		assertEquals(16, scaled.getWidth());
		assertEquals(4, scaled.getHeight());
		// Without a transparent colour, magenta stays opaque; at 16 wide the left half spans x 0
		// to 7 and the right half starts at 8.
		assertEquals(0xFFFF00FF, scaled.getRGB(7, 3));
		assertEquals(BLUE, scaled.getRGB(8, 0));
		
		// A missing resource gives a null image rather than an exception.
		assertNull(new CustomImageDataII("/testimages/missing.GIF", null, null).getImage());
	}
	
	@Test
	public void resizeScalesToTheGivenSize()
	{
		BufferedImage im = filled(2, 1, 0xFF0000);
		im.setRGB(1, 0, 0x0000FF);
		BufferedImage result = CustomImageDataII.resizeImage(im, 4, 2, null);
		assertEquals(4, result.getWidth());
		assertEquals(2, result.getHeight());
		// Each source pixel becomes a 2 by 2 block: red at x 0 and 1, blue at x 2 and 3.
		assertEquals(RED, result.getRGB(1, 1));
		assertEquals(BLUE, result.getRGB(2, 0));
	}
	
	@Test
	public void drawObjectCentresOnThePointAndNullImagesDrawNothing()
	{
		CustomImageDataII blue = new CustomImageDataII(filled(4, 2, 0x0000FF), 4, 2, null, null, "blue", false);
		BufferedImage canvas = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = canvas.createGraphics();
		// A 4 by 2 image centred on (10, 10) covers x 8 to 11 and y 9 to 10, and the pixels just
		// outside stay clear.
		blue.drawObject(g, 10, 10);
		assertEquals(BLUE, canvas.getRGB(8, 9));
		assertEquals(BLUE, canvas.getRGB(11, 10));
		assertEquals(0, canvas.getRGB(7, 10));
		assertEquals(0, canvas.getRGB(12, 10));
		assertEquals(0, canvas.getRGB(8, 8));
		assertEquals(0, canvas.getRGB(8, 11));
		// Centred on (2, 16), it covers x 0 to 3 and y 15 to 16.
		blue.drawObjectIgnoreBounds(g, 2, 16);
		assertEquals(BLUE, canvas.getRGB(0, 15));
		assertEquals(0, canvas.getRGB(4, 15));
		// Drawn from its upper left corner at (16, 0), it covers x 16 to 19.
		blue.drawObjectFromUpperLeftCorner(g, 16, 0);
		assertEquals(BLUE, canvas.getRGB(16, 0));
		assertEquals(0, canvas.getRGB(15, 0));
		
		// where the blue image would cover (8,2) to (11,3)
		blue.setImage(null);
		// With no image, each draw call returns without drawing or throwing.
		blue.drawObject(g, 10, 3);
		blue.drawObjectIgnoreBounds(g, 10, 3);
		blue.drawObjectFromUpperLeftCorner(g, 8, 2);
		g.dispose();
		assertEquals(0, canvas.getRGB(9, 2));
	}
	
	@Test
	public void transparentCloneKeepsStepOfStepsOfTheOpacity()
	{
		CustomImageDataII blue = new CustomImageDataII(filled(2, 2, 0x0000FF), 2, 2, null, null, "blue", false);
		CustomImageDataII faded = blue.createCloneThatIsMoreTransparent(3, 10, false);
		assertNotNull(faded.getImage());
		// Three of ten steps gives alpha 255 * 3 / 10 = 76 by integer division, with the colour
		// kept.
		assertEquals(255 * 3 / 10, faded.getImage().getRGB(1, 1) >>> 24);
		assertEquals(0x0000FF, faded.getImage().getRGB(1, 1) & 0xFFFFFF);
		// Zero steps gives a fully clear clone, and the original stays opaque blue.
		assertEquals(0, blue.createCloneThatIsMoreTransparent(0, 8, false).getImage().getRGB(0, 0) >>> 24);
		assertEquals(BLUE, blue.getImage().getRGB(0, 0));
	}
	
	private static int imagesOfRoom(String roomName) throws Exception
	{
		// Reads the private static room map by reflection and counts the images held for the room;
		// a room with no list throws NullPointerException here.
		Field f = CustomImageDataIIRepository.class.getDeclaredField("imagesByRoom");
		f.setAccessible(true);
		return ((List<?>)((HashMap<?, ?>)f.get(null)).get(roomName)).size();
	}
	
	@Test
	public void loadingAResourceAgainGivesTheStoredImage() throws Exception
	{
		// The repository is static and shared by every test, so it is emptied first.
		CustomImageDataIIRepository.purgeEverything();
		CustomImageDataII natural = CustomImageDataIIRepository.loadImage("/testimages/tiny.GIF", Color.magenta, null, "resourceRoom");
		CustomImageDataII sized = CustomImageDataIIRepository.loadImage("/testimages/tiny.GIF", Color.magenta, null, 16, 4, "resourceRoom");
		// The same path, colour and size return the stored object, while the natural and 16 by 4
		// loads stay apart, making two images in the room.
		assertSame(natural, CustomImageDataIIRepository.loadImage("/testimages/tiny.GIF", Color.magenta, null, "resourceRoom"));
		assertSame(sized, CustomImageDataIIRepository.loadImage("/testimages/tiny.GIF", Color.magenta, null, 16, 4, "resourceRoom"));
		assertEquals(2, imagesOfRoom("resourceRoom"));
	}
	
	@Test
	public void loadingAFileAgainGivesTheStoredImage() throws Exception
	{
		CustomImageDataIIRepository.purgeEverything();
		File file = File.createTempFile("tiny", ".png");
		file.deleteOnExit();
		ImageIO.write(filled(8, 8, 0x0000FF), "png", file);
		String name = file.getPath();
		// The same holds for a file, passed with its name as the last argument.
		CustomImageDataII natural = CustomImageDataIIRepository.loadImage(new File(name), null, null, "fileRoom", name);
		CustomImageDataII sized = CustomImageDataIIRepository.loadImage(new File(name), null, null, 4, 4, "fileRoom", name);
		assertSame(natural, CustomImageDataIIRepository.loadImage(new File(name), null, null, "fileRoom", name));
		assertSame(sized, CustomImageDataIIRepository.loadImage(new File(name), null, null, 4, 4, "fileRoom", name));
		assertEquals(2, imagesOfRoom("fileRoom"));
	}
	
	@Test
	public void anImageAddedToANewRoomBelongsToIt()
	{
		CustomImageDataII unloaded = new CustomImageDataII(null, 2, 2, null, null, "unloaded", false);
		CustomImageDataIIRepository.addImage(unloaded, "addedRoom");
		// An image with no picture keeps its room from counting as all ready.
		assertFalse(CustomImageDataIIRepository.areAllImagesReadyForRoom("addedRoom"));
	}
}
