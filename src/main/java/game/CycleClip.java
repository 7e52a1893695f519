package game;

import java.io.IOException;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Keeps six copies of one sound so the sound can restart while earlier plays are still sounding.
 */
public class CycleClip {
	private static final int MAX_CLIPS = 6;
	
	public CycleClip(String fileName, AudioManager am) throws UnsupportedAudioFileException, IOException, LineUnavailableException {
		myCopiesOfClip = new Clip[MAX_CLIPS];
		myCurrentIndex = 0;
		for(int i = 0; i < MAX_CLIPS; ++i) {
			myCopiesOfClip[i] = am.loadGivenClip(fileName);
		}
	}
	
	/**
	 * Cycles through the copies round-robin: after index 5 the next call plays index 0, so a
	 * seventh rapid play cuts off the first.
	 */
	public void play() {
		//first get the clip it's time to play
		Clip c = myCopiesOfClip[myCurrentIndex];
		//advance counter to next clip so when this is called again, the next one will be played.
		myCurrentIndex++;
		myCurrentIndex %= MAX_CLIPS;	//prevent the index from going out of bounds of the array.
		//start playing
		if(c != null) {
			// Rewinding is needed because a Clip that has played to its end would otherwise start
			// at the end and stay silent.
			c.setFramePosition(0);
			c.start();
		}
	}
	
	//loads the clips via URL; the int parameter only distinguishes this constructor from the other one
	public CycleClip(String fileName, int i, AudioManager am) {
		myCopiesOfClip = new Clip[MAX_CLIPS];
		myCurrentIndex = 0;
		for(int j = 0; j < MAX_CLIPS; ++j) {
			myCopiesOfClip[j] = am.loadGivenClipViaURL(fileName);
		}
	}
	
	public void closeAllClips() {
		for(Clip c: myCopiesOfClip) {
			//a clip that failed to load is skipped, as play() does
			if(c != null) {
				c.close();
			}
		}
	}
	
	private Clip[] myCopiesOfClip = null;
	private int myCurrentIndex;
}
