package game;

import java.awt.Graphics;

/**
 * Afterimages for projectiles.
 **/
public interface ProjectileAfterimageData
{
	
	/*
	 * If this is your first time implementing this, get used to calling it with negative
	 * bullet x and y coordinates as well.  Then handle if you want to update the bullet.
	 */
	/**
	 * Used to draw the afterimage.
	 **/
	public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight, int bulletX, int bulletY);
	
	/**
	 * You'll want to update your after image with the player's or bullet coordinates to cause it to move.
	 **/
	public void update(int newXPos, int newYPos);
	
	/**
	 * If you want the bullets to vanish.
	 **/
	public boolean hasSmokeCleared();
	
}
