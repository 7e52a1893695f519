package game;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Loads sound clips from files or from the classpath.
 */
public class AudioManager
{
	public AudioManager()
	{
	}
	
	/**
	 * Opens the sound file at filePath as a clip ready to play.
	 */
	public Clip loadGivenClip(String filePath) throws UnsupportedAudioFileException, IOException, LineUnavailableException
	{
		// Unlike loadGivenClipViaURL, a missing or unsupported file throws here rather than
		// returning null.
		AudioInputStream stream = AudioSystem.getAudioInputStream(new File(filePath));
		Clip clip = AudioSystem.getClip();
		// An opened clip holds the sound data itself, so the stream can be closed right after.
		clip.open(stream);
		stream.close();
		return clip;
	}
	
	/**
	 * Opens a classpath sound resource (e.g. "/sounds/x.wav") as a clip ready to play.
	 * @return the clip, or null when the resource or a sound line can't be had.
	 */
	public Clip loadGivenClipViaURL(String resourcePath)
	{
		try
		{
			// A leading '/' makes the path absolute on the classpath. Without it, the path is
			// looked up relative to the game package.
			URL url = AudioManager.class.getResource(resourcePath);
			if (url == null)
			{
				System.err.println("Sound resource not found: " + resourcePath);
				return null;
			}
			AudioInputStream stream = AudioSystem.getAudioInputStream(url);
			Clip clip = AudioSystem.getClip();
			clip.open(stream);
			stream.close();
			return clip;
		}
		catch (Exception e)
		{
			System.err.println("Could not load the sound " + resourcePath + ": " + e);
			return null;
		}
	}
	
	/**
	 * Puts the byte length of the sound file into fileLengths under the name exactly as given.
	 */
	public static void retrieveFileLength(String file, HashMap<String, Long> fileLengths) throws IOException
	{
		FileInputStream fis = new FileInputStream(file);
		long length = fis.getChannel().size();
		fis.close();
		// A second call with the same name replaces the earlier length.
		fileLengths.put(file, length);
	}
}
