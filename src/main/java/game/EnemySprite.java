package game;

import java.awt.Color;
import java.awt.Graphics;

/**
 * An elemental enemy: it patrols between two bounds, hurts on contact and now and then strikes
 * the ground below it with lightning. The behavior number picks the colour (0 agate/black, 1
 * ruby/red, 2 peridot/green, 3 topaz/yellow, 4 sapphire/blue, 5 amethyst/violet, 6
 * citrine/orange), as in FadingEnemySprite.
 */
public class EnemySprite
{
	private static final int MAX_HP = 12;
	private static final int SPEED = 2;
	/**
	 * A hit flashes the enemy for 10 ticks (500 ms), like the boss.
	 */
	private static final int FLASH_TICKS = 10;

	/**
	 * One lightning cycle is 80 ticks: quiet until 60, charging (a short spark) until 70, then
	 * striking until the cycle restarts.
	 */
	private static final int LIGHTNING_CYCLE_TICKS = 80;
	private static final int LIGHTNING_CHARGE_TICK = 60;
	private static final int LIGHTNING_STRIKE_TICK = 70;
	private static final int LIGHTNING_WIDTH = 16;
	private static final int LIGHTNING_LENGTH = 150;
	private static final int PIXELS_BETWEEN_LIGHTNING_POINTS = 15;

	private int xPos;
	private int yPos;
	private int behavior;
	private int minBound;
	private int maxBound;
	/**
	 * 'l' or 'r' patrols along x, 'u' or 'd' along y.
	 */
	private char dir;
	private char facing;
	private int hp;
	private boolean useTornadoGraphic;

	private CustomImageDataII[] leftImages;
	private CustomImageDataII[] rightImages;
	private CustomImageDataII leftFlashImage;
	private CustomImageDataII rightFlashImage;
	private CustomImageDataII gemImage;
	private CustomImageDataII gemFlashImage;
	private int width;
	private int height;

	private int frame;
	private int flashTicks;
	private int lightningTicks;

	public EnemySprite()
	{
	}

	/**
	 * Sets the enemy up at (x, y); for 'l'/'r' the bounds are x values, for 'u'/'d' y values.
	 */
	public void popupate(int x, int y, int theBehavior, int theMinBound, int theMaxBound, char theDir, EnemyImageManager eim, PonyPanel panel, boolean tornadoGraphic)
	{
		xPos = x;
		yPos = y;
		behavior = theBehavior;
		minBound = theMinBound;
		maxBound = theMaxBound;
		dir = theDir;
		// A 'u' or 'd' patroller starts facing left. The first update turns it toward the player.
		facing = (dir == 'r') ? 'r' : 'l';
		hp = MAX_HP;
		useTornadoGraphic = tornadoGraphic;
		frame = 0;
		flashTicks = 0;
		lightningTicks = 0;

		// The tornado flash images are the same for every colour. Only the gem flash depends on
		// the behavior.
		leftFlashImage = eim.getLeftTornadoEnemyFlash();
		rightFlashImage = eim.getRightTornadoEnemyFlash();
		switch(behavior)
		{
		case 1:
			leftImages = eim.getRedEnemyImagesLeft();
			rightImages = eim.getRedEnemyImagesRight();
			gemImage = eim.getAlternateRedEnemyImage();
			gemFlashImage = eim.getAlternateRedEnemyFlashImage();
			width = eim.getRedEnemyWidth();
			height = eim.getRedEnemyHeight();
			break;
		case 2:
			leftImages = eim.getGreenEnemyImagesLeft();
			rightImages = eim.getGreenEnemyImagesRight();
			gemImage = eim.getAlternateGreenEnemyImage();
			gemFlashImage = eim.getAlternateGreenEnemyFlashImage();
			width = eim.getGreenEnemyWidth();
			height = eim.getGreenEnemyHeight();
			break;
		case 3:
			leftImages = eim.getYellowEnemyImagesLeft();
			rightImages = eim.getYellowEnemyImagesRight();
			gemImage = eim.getAlternateYellowEnemyImage();
			gemFlashImage = eim.getAlternateYellowEnemyFlashImage();
			width = eim.getYellowEnemyWidth();
			height = eim.getYellowEnemyHeight();
			break;
		case 4:
			leftImages = eim.getBlueEnemyImagesLeft();
			rightImages = eim.getBlueEnemyImagesRight();
			gemImage = eim.getAlternateBlueEnemyImage();
			gemFlashImage = eim.getAlternateBlueEnemyFlashImage();
			width = eim.getBlueEnemyWidth();
			height = eim.getBlueEnemyHeight();
			break;
		case 5:
			leftImages = eim.getVioletEnemyImagesLeft();
			rightImages = eim.getVioletEnemyImagesRight();
			gemImage = eim.getAlternateVioletEnemyImage();
			gemFlashImage = eim.getAlternateVioletEnemyFlashImage();
			width = eim.getVioletEnemyWidth();
			height = eim.getVioletEnemyHeight();
			break;
		case 6:
			leftImages = eim.getOrangeEnemyImagesLeft();
			rightImages = eim.getOrangeEnemyImagesRight();
			gemImage = eim.getAlternateOrangeEnemyImage();
			gemFlashImage = eim.getAlternateOrangeEnemyFlashImage();
			width = eim.getOrangeEnemyWidth();
			height = eim.getOrangeEnemyHeight();
			break;
		// Any behavior other than 1 to 6 uses the black images.
		default:
			leftImages = eim.getBlackEnemyImagesLeft();
			rightImages = eim.getBlackEnemyImagesRight();
			gemImage = eim.getAlternateBlackEnemyImage();
			gemFlashImage = eim.getAlternateBlackEnemyFlashImage();
			width = eim.getBlackEnemyWidth();
			height = eim.getBlackEnemyHeight();
			break;
		}
		// The gem graphic is its own image, so its size is taken from it.
		if(!useTornadoGraphic)
		{
			// The gem size replaces the tornado size, so the collision rect of a gem enemy matches
			// the gem image.
			width = gemImage.getDesiredWidth();
			height = gemImage.getDesiredHeight();
		}
	}

	/**
	 * One tick: animation, flash countdown, patrol step and the lightning cycle.
	 */
	public void update(PlayerSprite player)
	{
		frame++;
		// rightImages is indexed with this same frame, so it needs at least as many frames as
		// leftImages. The frame advances for gem enemies too, because it also times the flash.
		if(frame >= leftImages.length)
		{
			frame = 0;
		}
		if(flashTicks > 0)
		{
			flashTicks--;
		}

		// A dir other than these four leaves the enemy standing still, with its facing unchanged.
		switch(dir)
		{
		case 'l':
			xPos -= SPEED;
			// The enemy is clamped to the bound before it turns, so it never passes it.
			if(xPos <= minBound)
			{
				xPos = minBound;
				dir = 'r';
			}
			facing = dir;
			break;
		case 'r':
			xPos += SPEED;
			if(xPos >= maxBound)
			{
				xPos = maxBound;
				dir = 'l';
			}
			facing = dir;
			break;
		case 'u':
			yPos -= SPEED;
			if(yPos <= minBound)
			{
				yPos = minBound;
				dir = 'd';
			}
			// A vertical patroller faces the player and faces right when their x values are equal.
			facing = (player.getxPos() < xPos) ? 'l' : 'r';
			break;
		case 'd':
			yPos += SPEED;
			if(yPos >= maxBound)
			{
				yPos = maxBound;
				dir = 'u';
			}
			facing = (player.getxPos() < xPos) ? 'l' : 'r';
			break;
		}

		// Because the count starts at 0 in popupate, the first strike begins 70 ticks after setup.
		// Each later one follows 80 ticks after the last.
		lightningTicks++;
		if(lightningTicks >= LIGHTNING_CYCLE_TICKS)
		{
			lightningTicks = 0;
		}
	}

	public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight)
	{
		int drawX = panelWidth/2 + (xPos - playerX);
		int drawY = panelHeight/2 + (yPos - playerY);

		if(lightningTicks >= LIGHTNING_STRIKE_TICK)
		{
			// The bolt starts at the sprite's bottom edge, which is the same top edge that
			// getLightningRect uses.
			drawLightning(g, drawX, drawY + height/2, LIGHTNING_LENGTH);
		}
		else if(lightningTicks >= LIGHTNING_CHARGE_TICK)
		{
			// The charging spark is a fifth of the full bolt, so 30 of the 150 pixels.
			drawLightning(g, drawX, drawY + height/2, LIGHTNING_LENGTH/5);
		}

		// While flashing, the flash image shows on 2 of every 5 frames, as the boss does it.
		boolean showFlash = flashTicks > 0 && frame % 5 <= 1;
		if(useTornadoGraphic)
		{
			if(facing == 'l')
			{
				(showFlash ? leftFlashImage : leftImages[frame]).drawObject(g, drawX, drawY);
			}
			else
			{
				(showFlash ? rightFlashImage : rightImages[frame]).drawObject(g, drawX, drawY);
			}
		}
		else
		{
			(showFlash ? gemFlashImage : gemImage).drawObject(g, drawX, drawY);
		}
	}

	/**
	 * A jittered line straight down from (x, topY), one point every 15 pixels.
	 */
	private void drawLightning(Graphics g, int x, int topY, int length)
	{
		Color origColor = g.getColor();
		// A new random colour is picked on every draw, so the bolt changes colour each frame.
		g.setColor(PlayingWithCosine.scalarToColor(Math.random()));
		int lastX = x;
		int lastY = topY;
		// For the full 150 pixels this makes bends at +15 to +135, which is 9 points. The last
		// segment returns to x at the bottom.
		for(int y = topY + PIXELS_BETWEEN_LIGHTNING_POINTS; y < topY + length; y += PIXELS_BETWEEN_LIGHTNING_POINTS)
		{
			// Truncation gives offsets from -8 to 7. These stay inside the 16-pixel strike rect.
			int nextX = x + (int)(Math.random()*LIGHTNING_WIDTH - LIGHTNING_WIDTH/2);
			g.drawLine(lastX, lastY, nextX, y);
			lastX = nextX;
			lastY = y;
		}
		g.drawLine(lastX, lastY, x, topY + length);
		g.setColor(origColor);
	}

	public void takeDamage(int damage)
	{
		// hp is not clamped and can go below zero. The panel removes the enemy once hp is at or
		// below 0. Every hit restarts the flash.
		hp -= damage;
		flashTicks = FLASH_TICKS;
	}

	public int getHP()
	{
		return hp;
	}

	public int getxPos()
	{
		return xPos;
	}

	public int getyPos()
	{
		return yPos;
	}

	public char getFacing()
	{
		return facing;
	}

	public int getBehavior()
	{
		return behavior;
	}

	public boolean shouldUseTornadoGraphic()
	{
		return useTornadoGraphic;
	}

	public IntRect getCollisionRect()
	{
		return new IntRect(xPos - width/2, yPos - height/2, width, height);
	}

	public boolean isLightningForDamage()
	{
		// This is true for the last 10 ticks of each 80-tick cycle.
		return lightningTicks >= LIGHTNING_STRIKE_TICK;
	}

	/**
	 * The strike area below the enemy, or null when it is not striking.
	 */
	public IntRect getLightningRect()
	{
		if(!isLightningForDamage())
		{
			return null;
		}
		// The rect is in world coordinates and spans x-8 to x+7, matching the jittered bolt drawn
		// by draw.
		return new IntRect(xPos - LIGHTNING_WIDTH/2, yPos + height/2, LIGHTNING_WIDTH, LIGHTNING_LENGTH);
	}
}
