package editor;

import game.CustomImageDataII;

import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import javax.swing.text.JTextComponent;

/**
 * Helpers of the editor for custom characters, shared with the game: reading numbers from text
 * fields and the image lines "file*colour*width*height" that SpeakerNpcScreenObject writes.
 */
public class PlayerCharacterEditorPanel {
	
	/**
	 * @return the area's text as an int, or null when it is not a whole number
	 */
	public static Integer getNumericValue(JTextComponent area) {
		if (area == null || area.getText() == null)
			return null;
		try {
			// Surrounding spaces are allowed, so " 12 " gives 12; values beyond the int range also
			// give null.
			return Integer.parseInt(area.getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	/**
	 * Loads the image a line names from the disk, with its transparent colour and size.
	 */
	public static CustomImageDataII convertStringToImage(String line, ImageObserver io) throws Exception {
		String[] parts = splitImageLine(line);
		return new CustomImageDataII(new File(parts[0]), CustomAnimationPanel.convertStringToColor(parts[1]), io,
				Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
	}
	
	/**
	 * Loads the image a line names from the classpath, with its transparent colour and size.
	 */
	public static CustomImageDataII convertStringToImageResource(String line, ImageObserver io) throws Exception {
		String[] parts = splitImageLine(line);
		return new CustomImageDataII(parts[0], CustomAnimationPanel.convertStringToColor(parts[1]), io,
				Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
	}
	
	/**
	 * Records the byte length of the file a line names, keyed by the file name as written.
	 */
	public static void retrieveFileLengthsForString(String line, ImageObserver io, HashMap<String, Long> fileLengths) throws Exception {
		String fileName = splitImageLine(line)[0];
		File theFile = new File(fileName);
		// A missing file or a directory throws, so the caller learns of it before any image is
		// loaded.
		if (!theFile.isFile())
			throw new FileNotFoundException(fileName);
		// A repeated file name just stores its length again under the same key.
		fileLengths.put(fileName, theFile.length());
	}
	
	private static String[] splitImageLine(String line) throws Exception {
		// The '*' is escaped because split takes a regular expression; trailing empty parts are
		// dropped, so "a*b*c*" gives three parts and is rejected.
		String[] parts = line.split("\\*");
		if (parts.length != 4)
			throw new Exception("Not an image line (file*colour*width*height): " + line);
		return parts;
	}
}
