/*
 * A projectile trail built from short line segments that fade out. Each update call ages existing
 * segments and drops those that expire, then adds three new segments at the given position. New
 * segments get random velocities around the negated vector and a random shade of the chosen color
 * code. Passing Integer.MIN_VALUE for both coordinates adds nothing, so the trail dies out. draw
 * renders every live segment, and hasSmokeCleared always reports false.
 */
package game;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * This kind of looks like a bullet... not really Afterimage data because it's thrown way
 * behind the bullet.
 */
public class PointMissileSprite implements ProjectileAfterimageData
{
	
	/**
	 * Segments leave this list only through the pruning loop in update.
	 */
	private ArrayList<PointMissileLine> afterLines;
	
	/**
	 * One of the COLOR_ codes; any other value gets random bright colors from getRandomColor.
	 */
	private int color;
	
	//als Vector
	private int vectorX;
	private int vectorY;
	
	public static final int COLOR_RED = 0;
	public static final int COLOR_ORANGE = 1;
	public static final int COLOR_YELLOW = 2;
	public static final int COLOR_LIGHT_GREEN = 3;
	public static final int COLOR_DARK_GREEN = 4;
	public static final int COLOR_CYAN = 5;
	public static final int COLOR_BLUE = 6;
	public static final int COLOR_MAGENTA = 7;
	public static final int COLOR_SILVER = 8;
	public static final int COLOR_RAINBOW = 9;
	
	public static final int NEW_LINES_PER_TICK = 5;
	/**
	 * Before doubling, a new segment's velocity is drawn from about -vectorX ± 3 horizontally and
	 * -vectorY ± 5 vertically.
	 */
	public static final int LINE_MAX_VARIATION_X = 3;
	public static final int LINE_MAX_VARIATION_Y = 5;
	
	
	
	/**
	 * Point where some pixel of a shot goes? I don't know exactly, but it probably
	 * has a fairly fast wind resistance, and that's why I gave it a small vector field.
	 **/
	private class PointMissileLine
	{
		
		//Current coordinates of the line.
		private int startX;
		private int startY;
		
		//Present (bocks per decisecond?) drift rate.
		private int velocityX;
		private int velocityY;
		
		
		private Color initColor;
		
		/**
		 * Decremented once per update, so a segment takes part in three updates and is removed at
		 * the third.
		 */
		private int ticksToLive;
		
		private double desiredVectorX = Double.NaN;
		private double desiredVectorY = Double.NaN;
		
		private int initialVelocityX;
		private int initialVelocityY;
		
		private static final int MAX_TICKS_TO_LIVE = 3;
		
		private static final double VECTOR_COEFFICIENT = 2;
		
		
		public PointMissileLine(int theStartX, int theStartY, int theVelocityX, int theVelocityY, Color theInitColor, int theDesiredVectorX, int theDesiredVectorY)
		{
			startX = theStartX;
			startY = theStartY;
			
			velocityX = theVelocityX;
			velocityY = theVelocityY;
			
			initColor = theInitColor;
			
			ticksToLive = MAX_TICKS_TO_LIVE;
			
			initialVelocityX = theVelocityX;
			initialVelocityY = theVelocityY;
			
			// The sentinel is stored as is, and every other vector value is doubled. For example,
			// 4 becomes 8.0.
			desiredVectorX = theDesiredVectorX == Integer.MIN_VALUE ? Integer.MIN_VALUE : theDesiredVectorX * VECTOR_COEFFICIENT;
			desiredVectorY = theDesiredVectorY == Integer.MIN_VALUE ? Integer.MIN_VALUE : theDesiredVectorY * VECTOR_COEFFICIENT;
		}
		
		public void update()
		{
			ticksToLive--;
			// The Integer.MIN_VALUE sentinel, meaning no vector, is kept undoubled, so it takes this
			// branch (as does an Integer.MIN_VALUE / 2 input).
			if(desiredVectorX == Integer.MIN_VALUE || desiredVectorY == Integer.MIN_VALUE)
			{
				startX += velocityX;
				startY += velocityY;
			}
			else
			{
				// This branch never moves the segment; it only bends its velocity from the initial
				// value toward the desired vector. Example with initial -10 and desired 8: the
				// offset is 18. After the first update, elapsed 1 gives 6 - 10 = -4, which is
				// negated to a velocity of 4. Elapsed 2 gives -2, and elapsed 3 gives -8.
				double deltaXOverallOffset = -(initialVelocityX - desiredVectorX);
				double deltaYOverallOffset = -(initialVelocityY - desiredVectorY);
				
				velocityX = -(int)((deltaXOverallOffset / MAX_TICKS_TO_LIVE) * (MAX_TICKS_TO_LIVE - ticksToLive) + initialVelocityX);
				velocityY = -(int)((deltaYOverallOffset / MAX_TICKS_TO_LIVE) * (MAX_TICKS_TO_LIVE - ticksToLive) + initialVelocityY);
			}
		}
		
		public boolean canRemove()
		{
			if(ticksToLive <= 0)
			{
				return true;
			}
			return false;
		}
		
		/**
		 * Assumes you give proper player and bullet coordinates that make sense.
		 * No property checking for you, sorry about that.
		 **/
		public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight, int bulletX, int bulletY)
		{
			Color origCol = g.getColor();
			// Channels are scaled by ticksToLive/3 in integer math, so a red of 240 becomes 160 at
			// two ticks left. The three-argument Color is opaque, which drops the random alpha.
			Color tempCol = new Color(initColor.getRed()*ticksToLive/MAX_TICKS_TO_LIVE, initColor.getGreen()*ticksToLive/MAX_TICKS_TO_LIVE, initColor.getBlue()*ticksToLive/MAX_TICKS_TO_LIVE);
			g.setColor(tempCol);
			
			if(desiredVectorX == Integer.MIN_VALUE || desiredVectorY == Integer.MIN_VALUE)
			{
				// Converts world coordinates to screen coordinates with the player at the panel's
				// center. The segment's velocity sets its length and direction.
				int drawX = (panelWidth / 2) - (playerX - startX);
				int drawY = (panelHeight / 2) - (playerY - startY);
				
				g.drawLine(drawX, drawY, drawX + velocityX, drawY + velocityY);
			}
			else
			{
				// Segments with a vector are anchored at the bullet's current position, not at
				// their own stored start.
				int drawX = (panelWidth / 2) - (playerX - bulletX);
				int drawY = (panelHeight / 2) - (playerY - bulletY);
				
				g.drawLine(drawX, drawY, drawX + velocityX, drawY + velocityY);
			}
			
			
			g.setColor(origCol);
		}
		
		
	}
	
	
	
	public PointMissileSprite(int theColor, int theVectorX, int theVectorY)
	{
		color = theColor;
		
		afterLines = new ArrayList<PointMissileLine>();
		
		vectorX = theVectorX;
		vectorY = theVectorY;
	}
	
	@Override
	public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight, int bulletX, int bulletY)
	{
		PointMissileLine line = null;
		
		for(int i = 0; i < afterLines.size(); i++)
		{
			line = afterLines.get(i);
			line.draw(g, playerX, playerY, panelWidth, panelHeight, bulletX, bulletY);
		}
		
		
	}

	@Override
	public void update(int newXPos, int newYPos)
	{
		PointMissileLine line = null;
		
		for(int i = 0; i < afterLines.size(); i++)
		{
			line = afterLines.get(i);
			line.update();
			if(line.canRemove())
			{
				// Stepping i back keeps the next element, which has shifted into index i, from
				// being skipped.
				afterLines.remove(i);
				i--;
			}
		}
		
		if(newXPos == Integer.MIN_VALUE && newYPos == Integer.MIN_VALUE)
		{
			return;
		}
		
		
		for(int i = 0; i < 3; i++)
		{
			// New segments start with full color on the next draw, because aging happens before
			// they are added.
			line = new PointMissileLine(newXPos, newYPos, 2 * getIntBetween((-vectorX) - LINE_MAX_VARIATION_X, (-vectorX) + LINE_MAX_VARIATION_X), 2 * getIntBetween((-vectorY) - LINE_MAX_VARIATION_Y, (-vectorY) + LINE_MAX_VARIATION_Y), PointMissileSprite.getRandomColor(color), vectorX, vectorY);
			afterLines.add(line);
		}
		
	}
	
	/**
	 * Returns min plus a random fraction of the span, truncated toward zero. Reversed bounds also
	 * work: (255, 200) yields 200 to 255. With negative bounds, truncation pulls results toward
	 * zero.
	 */
	public static int getIntBetween(int min, int max)
	{
		double amount = (max - min) * Math.random();
		
		return (int)(min + amount);
	}
	
	public static Color getRandomColor(int colorCode)
	{
		switch(colorCode)
		{
			case(COLOR_RED):
			{
				return new Color(getIntBetween(255, 200), getIntBetween(0, 50), getIntBetween(0, 50), 255);
			}
			case(COLOR_ORANGE):
			{
				return new Color(getIntBetween(255, 200), getIntBetween(150, 220), getIntBetween(0, 50), 255);
			}
			case(COLOR_YELLOW):
			{
				return new Color(getIntBetween(255, 200), getIntBetween(255, 200), getIntBetween(0, 50), 255);
			}
			case(COLOR_LIGHT_GREEN):
			{
				return new Color(getIntBetween(0, 50), getIntBetween(255, 200), getIntBetween(0, 50), 255);
			}
			case(COLOR_DARK_GREEN):
			{
				return new Color(getIntBetween(0, 50), getIntBetween(100, 200), getIntBetween(0, 50), 255);
			}
			case(COLOR_CYAN):
			{
				return new Color(getIntBetween(0, 50), getIntBetween(255, 200), getIntBetween(255, 200), 255);
			}
			case(COLOR_BLUE):
			{
				return new Color(getIntBetween(0, 50), getIntBetween(0, 50), getIntBetween(255, 200), 255);
			}
			case(COLOR_MAGENTA):
			{
				return new Color(getIntBetween(255, 200), getIntBetween(0, 50), getIntBetween(255, 200), 255);
			}
			case(COLOR_SILVER):
			{
				// A single value for all three channels gives a gray.
				int i = getIntBetween(100, 220);
				return new Color(i, i, i, 255);
			}
		}
		// COLOR_RAINBOW and any unknown code reach this line and get three independent channels,
		// each from 50 to 254.
		return new Color(getIntBetween(50, 255), getIntBetween(50, 255), getIntBetween(50, 255), 255);
	}
	

	@Override
	public boolean hasSmokeCleared()
	{
		return false;
	}

}
