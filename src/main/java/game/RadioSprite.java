package game;

import java.awt.Graphics;
import java.util.ArrayList;

/**
 * A radio the player switches on and off with the interact key.  While it is on, its own music
 * plays in place of the level's music; only one radio plays at a time.
 */
public class RadioSprite
{
	private CustomImageDataII image;
	private int width;
	private int height;
	private int xPos;
	private int yPos;
	private BackgroundMusic music;
	private boolean isOn = false;

	public RadioSprite(CustomImageDataII theImage, int theWidth, int theHeight, int xPosition, int yPosition, BackgroundMusic theMusic)
	{
		image = theImage;
		width = theWidth;
		height = theHeight;
		xPos = xPosition;
		yPos = yPosition;
		music = theMusic;
	}

	/**
	 * Switching on pauses the level music and the other radios and plays this one's music;
	 * switching off resumes the level music.
	 */
	public void useRadio(BackgroundMusic levelMusic, ArrayList<RadioSprite> allRadios)
	{
		if(isOn)
		{
			// Switching off resumes the level music only here. A radio switched off by another
			// radio leaves the level music paused.
			turnOff();
			if(levelMusic != null)
			{
				levelMusic.start();
			}
			return;
		}
		// Other radios go off before this one starts, so at most one radio plays. Their turnOff
		// only pauses them and does not restart the level music, which is paused next anyway.
		for(RadioSprite other : allRadios)
		{
			if(other != this && other.isOn)
			{
				other.turnOff();
			}
		}
		//a level without music has none to pause
		if(levelMusic != null)
		{
			levelMusic.pause();
		}
		isOn = true;
		play();
	}

	/**
	 * A radio that is on stops its music while the game is paused and plays it again on resume.
	 */
	public void setGamePaused(boolean paused)
	{
		// A radio that is off stays silent through both pause and resume.
		if(isOn && paused)
		{
			music.pause();
		}
		else if(isOn)
		{
			play();
		}
	}

	private void play()
	{
		music.start();
		//the music loops itself until it is paused
		new Thread(music).start();
	}

	private void turnOff()
	{
		isOn = false;
		music.pause();
	}

	public IntRect getCollisionRect()
	{
		// The position is the centre. For example, xPos 100 with width 32 gives a rectangle from x
		// 84 to 116.
		return new IntRect(xPos - width / 2, yPos - height / 2, width, height);
	}

	public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight)
	{
		if(image == null)
		{
			return;
		}
		// The player is drawn at the panel's centre, so the radio is offset from it by its
		// distance to the player. For example, panel width 800, xPos 500 and playerX 400 give
		// screen x 500.
		image.drawObject(g, panelWidth / 2 + (xPos - playerX), panelHeight / 2 + (yPos - playerY));
	}
}
