package editor;

import java.awt.image.BufferedImage;

/**
 * One frame of a custom animation: the image as read (no transparency, natural size) and where it
 * was read from. toString supplies the short name used in lists.
 */
public class ListedCustomImage {
	private String fileName;
	private BufferedImage image;
	private boolean resource;
	
	/**
	 * @param isResource true when theFileName is a classpath resource name, false for a disk path
	 */
	public ListedCustomImage(String theFileName, BufferedImage theImage, boolean isResource) {
		fileName = theFileName;
		image = theImage;
		resource = isResource;
	}
	public String getFileName() {
		return fileName;
	}
	public BufferedImage getImage() {
		return image;
	}
	public boolean isResource() {
		return resource;
	}
	public String toString() {
		// With no name, toString gives null.
		if (fileName == null)
			return null;
		// The part after the last separator of either kind, or the whole name when there is none.
		int index = Math.max(fileName.lastIndexOf('\\'), fileName.lastIndexOf('/'));
		// A name ending in a separator is returned whole rather than as an empty string:
		// "img/a.png" gives "a.png", "img/" gives "img/".
		if (index == -1 || index == fileName.length() - 1)
			return fileName;
		return fileName.substring(index + 1);
	}
}
