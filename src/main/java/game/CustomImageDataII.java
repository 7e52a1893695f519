package game;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * An image together with where it came from (a classpath resource or a file), the colour that is
 * made transparent and the size it is scaled to.  The image is loaded when the object is made; a
 * load that fails is reported on the console and leaves the image null.  Every draw does nothing
 * while the image is null.
 */
public class CustomImageDataII
{
	private BufferedImage image;
	private String fileName;
	private Color transparentColor;
	private ImageObserver observer;
	private int desiredWidth;
	private int desiredHeight;
	private boolean isResource;
	
	/**
	 * Loads a classpath resource (e.g. "/images/background.GIF") at its natural size.
	 */
	public CustomImageDataII(String resourcePath, Color theTransparentColor, ImageObserver io)
	{
		this(resourcePath, theTransparentColor, io, -1, -1);
	}
	
	/**
	 * Loads a classpath resource and scales it to theWidth x theHeight.
	 */
	public CustomImageDataII(String resourcePath, Color theTransparentColor, ImageObserver io, int theWidth, int theHeight)
	{
		// readImage returns null on failure, so the object is still made, with a null image.
		this(readImage(resourcePath, true), theWidth, theHeight, theTransparentColor, io, resourcePath, true);
	}
	
	/**
	 * Loads an image file from the disk at its natural size.
	 */
	public CustomImageDataII(File theFile, Color theTransparentColor, ImageObserver io)
	{
		this(theFile, theTransparentColor, io, -1, -1);
	}
	
	/**
	 * Loads an image file from the disk and scales it to theWidth x theHeight.
	 */
	public CustomImageDataII(File theFile, Color theTransparentColor, ImageObserver io, int theWidth, int theHeight)
	{
		this(readImage(theFile.getPath(), false), theWidth, theHeight, theTransparentColor, io, theFile.getPath(), false);
	}
	
	/**
	 * Wraps an image already in memory, scaled to theWidth x theHeight (-1 x -1 keeps its natural
	 * size); theFileName and theIsResource say where it can be read again.
	 */
	public CustomImageDataII(BufferedImage theImage, int theWidth, int theHeight, Color theTransparentColor, ImageObserver io, String theFileName, boolean theIsResource)
	{
		fileName = theFileName;
		transparentColor = theTransparentColor;
		observer = io;
		isResource = theIsResource;
		image = prepare(theImage, theWidth, theHeight);
	}
	
	private static BufferedImage readImage(String fileName, boolean isResource)
	{
		try
		{
			BufferedImage raw;
			if (isResource)
			{
				URL url = CustomImageDataII.class.getResource(fileName);
				if (url == null)
				{
					System.err.println("Image resource not found: " + fileName);
					return null;
				}
				raw = ImageIO.read(url);
			}
			else
			{
				raw = ImageIO.read(new File(fileName));
			}
			if (raw == null)
				System.err.println("Not a readable image: " + fileName);
			return raw;
		}
		catch (Exception e)
		{
			System.err.println("Error while loading image " + fileName + ": " + e);
			return null;
		}
	}
	
	/**
	 * Makes the transparent colour clear and scales to the desired size; a desired size of -1
	 * means the natural size.
	 */
	private BufferedImage prepare(BufferedImage raw, int theWidth, int theHeight)
	{
		desiredWidth = theWidth;
		desiredHeight = theHeight;
		if (raw == null)
		{
			// With no image and no size asked for, the desired size becomes 0x0 instead of staying
			// -1.
			if (desiredWidth < 0)
			{
				desiredWidth = 0;
				desiredHeight = 0;
			}
			return null;
		}
		// Only the width is tested. A width of -1 takes both natural sizes, even if a height was
		// given.
		if (desiredWidth < 0)
		{
			desiredWidth = raw.getWidth();
			desiredHeight = raw.getHeight();
		}
		BufferedImage result;
		// Both branches make a fresh ARGB copy, so the stored image is never the one passed in,
		// and later pixel edits such as fading touch only this object.
		if (transparentColor != null)
			result = makeImageTransparent(raw, transparentColor);
		else
			result = copyAsArgb(raw);
		// Scaling happens only when the size differs.
		if (result.getWidth() != desiredWidth || result.getHeight() != desiredHeight)
			result = resizeImage(result, desiredWidth, desiredHeight, observer);
		return result;
	}
	
	private static BufferedImage copyAsArgb(BufferedImage source)
	{
		int w = source.getWidth();
		int h = source.getHeight();
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// Pixels move as packed ARGB ints. A source without alpha reads back fully opaque.
		copy.setRGB(0, 0, w, h, source.getRGB(0, 0, w, h, null, 0, w), 0, w);
		return copy;
	}
	
	/**
	 * Returns an ARGB copy of the image in which every pixel of exactly the given colour is fully
	 * transparent.
	 */
	public static BufferedImage makeImageTransparent(BufferedImage source, Color theColor)
	{
		BufferedImage result = copyAsArgb(source);
		// Alpha is masked off on both sides, so only the RGB has to match. A matched pixel becomes
		// 0, which is clear black.
		int clear = theColor.getRGB() & 0xFFFFFF;
		for (int y = 0; y < result.getHeight(); y++)
		{
			for (int x = 0; x < result.getWidth(); x++)
			{
				if ((result.getRGB(x, y) & 0xFFFFFF) == clear)
					result.setRGB(x, y, 0);
			}
		}
		return result;
	}
	
	/**
	 * Returns an ARGB copy of the image scaled to theWidth x theHeight.
	 */
	public static BufferedImage resizeImage(BufferedImage source, int theWidth, int theHeight, ImageObserver io)
	{
		BufferedImage result = new BufferedImage(theWidth, theHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		// Src writes the scaled pixels' alpha as it is instead of blending it with the
		// destination.
		g.setComposite(AlphaComposite.Src);
		g.drawImage(source, 0, 0, theWidth, theHeight, io);
		g.dispose();
		return result;
	}
	
	/**
	 * The graphics configuration of the default screen, for making compatible images.
	 */
	public static GraphicsConfiguration getGC()
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}
	
	/**
	 * Draws the image centred on (x, y), skipping it when it lies wholly outside the clip.
	 */
	public void drawObject(Graphics g, int x, int y)
	{
		if (image == null)
			return;
		// Halving rounds down. For example, a 31-pixel-wide image centred on x = 100 starts at 85.
		int left = x - image.getWidth() / 2;
		int top = y - image.getHeight() / 2;
		Rectangle clip = g.getClipBounds();
		// A null clip gives nothing to test against, so the image is drawn.
		if (clip != null && !clip.intersects(new Rectangle(left, top, image.getWidth(), image.getHeight())))
			return;
		g.drawImage(image, left, top, observer);
	}
	
	/**
	 * Draws the image centred on (x, y) without checking the clip.
	 */
	public void drawObjectIgnoreBounds(Graphics g, int x, int y)
	{
		if (image == null)
			return;
		g.drawImage(image, x - image.getWidth() / 2, y - image.getHeight() / 2, observer);
	}
	
	/**
	 * Draws the image with its upper left corner at (x, y).
	 */
	public void drawObjectFromUpperLeftCorner(Graphics g, int x, int y)
	{
		if (image == null)
			return;
		g.drawImage(image, x, y, observer);
	}
	
	/**
	 * A copy whose opacity is step/steps of this one's (0 of 10 is invisible, 10 of 10 unchanged).
	 * The flag has no effect.
	 */
	public CustomImageDataII createCloneThatIsMoreTransparent(int step, int steps, boolean flag)
	{
		//the constructor works on a copy, so the copy is faded in place
		CustomImageDataII clone = new CustomImageDataII(image, desiredWidth, desiredHeight, transparentColor, observer, fileName, isResource);
		BufferedImage faded = clone.image;
		if (faded != null)
		{
			for (int y = 0; y < faded.getHeight(); y++)
			{
				for (int x = 0; x < faded.getWidth(); x++)
				{
					int argb = faded.getRGB(x, y);
					// Multiplying before dividing keeps small steps from rounding to zero. For
					// example, alpha 255 at step 3 of 10 becomes 76. A steps value of 0 throws.
					int alpha = (argb >>> 24) * step / steps;
					// Only the alpha changes; the RGB is kept.
					faded.setRGB(x, y, (alpha << 24) | (argb & 0xFFFFFF));
				}
			}
		}
		return clone;
	}
	
	public BufferedImage getImage()
	{
		return image;
	}
	
	/**
	 * Only the image is replaced. The desired size, file name and colour stay as they were.
	 */
	public void setImage(BufferedImage theImage)
	{
		image = theImage;
	}
	
	public int getDesiredWidth()
	{
		return desiredWidth;
	}
	
	public int getDesiredHeight()
	{
		return desiredHeight;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public Color getTransparentColor()
	{
		return transparentColor;
	}
	
	public boolean isResource()
	{
		return isResource;
	}
}
