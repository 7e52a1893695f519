/*
 * Pairs an image with the path it was loaded from, and lets the user choose and load an image file
 * through a native file dialog. toString shows only the last path segment, so lists display the
 * bare file name. In both loaders a cancelled dialog returns null, while a missing file, a read
 * error or an unsupported format shows an error message and returns null. The JDialog variant also
 * passes the image through CustomImageDataII with 800 by 488 and the given BackgroundPanel before
 * storing it.
 */
package editor;

import game.CustomImageDataII;

import java.awt.FileDialog;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ListedImage {
	private Image image;
	private String fileName;
	public ListedImage(String theFileName, Image theImage) {
		this.fileName = theFileName;
		this.image = theImage;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Image getImage() {
		return image;
	}
	public void setImage(Image image) {
		this.image = image;
	}
	public String toString() {
		if (fileName == null)
			return null;
		else {
			// Takes the later separator of either kind. For C:\img\door.png the index is 6, so
			// door.png is returned. A name ending in a separator is returned whole, since its
			// substring would be empty.
			int index = Math.max(fileName.lastIndexOf('\\'), fileName.lastIndexOf('/'));
			if (index == -1 || index == fileName.length() - 1)
				return fileName;
			else
				return fileName.substring(index + 1);
		}
	}
	
	public static ListedImage letUserSelectImage(String title, JFrame parent) {
		ListedImage returnValue = new ListedImage(null, null);
		FileDialog fd = new FileDialog(parent, title, FileDialog.LOAD);
		// A LOAD FileDialog is modal, so this blocks until the user picks a file or cancels.
		// Cancelling leaves getFile null.
		fd.setVisible(true);
		if (fd.getFile() == null || fd.getDirectory() == null)
			return null;
		String fullFileName = fd.getDirectory() + fd.getFile();
		Image theImage = null;
		File theFile = new File(fullFileName);
		// Checked first so that a missing file gets its own message instead of an IOException
		// text.
		if (!theFile.exists()) {
			JOptionPane.showMessageDialog(null, "The specified file did not exist.", "File Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		try {
			theImage = ImageIO.read(theFile);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(null,"Error while reading file:  " + e.getMessage(), "File Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// ImageIO.read returns null rather than throwing when no installed reader recognises the
		// file format.
		if (theImage == null) {
			JOptionPane.showMessageDialog(null,"The given file was not a readable image format:  " + fullFileName, "File Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		returnValue.setImage(theImage);
		returnValue.setFileName(fullFileName);
		return returnValue;
	}
	public static ListedImage letUserSelectImage(String title, JDialog parent, BackgroundPanel bgp) {
		ListedImage returnValue = new ListedImage(null, null);
		FileDialog fd = new FileDialog(parent, title, FileDialog.LOAD);
		fd.setVisible(true);
		if (fd.getFile() == null || fd.getDirectory() == null)
			return null;
		String fullFileName = fd.getDirectory() + fd.getFile();
		BufferedImage theImage = null;
		File theFile = new File(fullFileName);
		if (!theFile.exists()) {
			JOptionPane.showMessageDialog(null, "The specified file did not exist.", "File Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		try {
			theImage = ImageIO.read(theFile);
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(null,"Error while reading file:  " + e.getMessage(), "File Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (theImage == null) {
			JOptionPane.showMessageDialog(null,"The given file was not a readable image format:  " + fullFileName, "File Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// Only the image from CustomImageDataII is kept, not the one just read. The stored file
		// name is still the full original path.
		CustomImageDataII resizedImage = new CustomImageDataII(theImage, 800, 488, null, bgp, fullFileName, false);
		returnValue.setImage(resizedImage.getImage());
		returnValue.setFileName(fullFileName);
		return returnValue;
	}
}
