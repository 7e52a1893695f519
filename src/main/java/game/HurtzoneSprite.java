package game;

import java.awt.Color;
import java.awt.Graphics;

/**
 * An area that hurts the player while it fires: it fires for ticksOn ticks, then rests for
 * ticksOff ticks, and so on, starting with firing.  The position is the area's centre.
 */
public class HurtzoneSprite
{
	/**
	 * An alpha of 100 out of 255 keeps the area behind it visible.
	 */
	private static final Color FIRING_COLOR = new Color(255, 0, 0, 100);

	private int xPos;
	private int yPos;
	private int width;
	private int height;
	private int damage;
	private int ticksOn;
	private int ticksOff;
	private int tickInCycle = 0;

	public HurtzoneSprite(int xPosition, int yPosition, int theWidth, int theHeight, int theDamage, int theTicksOn, int theTicksOff)
	{
		xPos = xPosition;
		yPos = yPosition;
		width = theWidth;
		height = theHeight;
		damage = theDamage;
		ticksOn = theTicksOn;
		ticksOff = theTicksOff;
	}

	//once a tick
	public void update()
	{
		tickInCycle++;
		// With ticksOn 3 and ticksOff 2, ticks 0 to 2 fire, ticks 3 to 4 rest, and the cycle
		// repeats. A ticksOff of 0 fires always, and a ticksOn of 0 never fires.
		if(tickInCycle >= ticksOn + ticksOff)
		{
			tickInCycle = 0;
		}
	}

	public boolean isFiring()
	{
		return tickInCycle < ticksOn;
	}

	public IntRect getRect()
	{
		return new IntRect(xPos - width / 2, yPos - height / 2, width, height);
	}

	public int getDamage()
	{
		return damage;
	}

	public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight)
	{
		if(!isFiring())
		{
			return;
		}
		Color originalColor = g.getColor();
		g.setColor(FIRING_COLOR);
		g.fillRect(panelWidth / 2 + (xPos - playerX) - width / 2, panelHeight / 2 + (yPos - playerY) - height / 2, width, height);
		g.setColor(originalColor);
	}
}
