/*
 * Fireball projectile that moves with the bounce physics of BouncingObject under gravity 1, capped
 * at 10. Each update bounces the fireball, then syncs its image position. It reports a fixed 15x15
 * collision box centred on its position and a damage value. It becomes despawnable once it leaves
 * a region around the player, hits a wall or stops moving.
 */
package game;

import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class BouncingFireballSprite extends BouncingObject
{
  private FireballImageData imageData;
  
  private int damage;
  
  public static final int FIREBALL_WIDTH = 15;
  public static final int FIREBALL_HEIGHT = 15;

  public BouncingFireballSprite(int startingXPos, int startingYPos, int startingXVelocity, int startingYVelocity, int theColor, ImageObserver io, int theDamage)
  {
    xPos = startingXPos;
    yPos = startingYPos;

    velocityX = startingXVelocity;
    velocityY = startingYVelocity;
    imageData = new FireballImageData(io, theColor);
    damage = theDamage;
    inMotion = true;
    gravity = 1;
    maxGravity = 10;
  }
  
  public IntRect getCollisionRect()
  {
    // Centred box: 15/2 is 7, so a fireball at (100, 50) spans x 93 to 107 and y 43 to 57.
    return new IntRect(xPos - FIREBALL_WIDTH/2, yPos - FIREBALL_HEIGHT/2, FIREBALL_WIDTH, FIREBALL_HEIGHT);
  }
  
  public IntRect getNextPosCollisionRect()
  {
    // nextXPos and nextYPos are only meaningful inside updateBounce, which sets them first and
    // resets them to 0 at its end.
    return new IntRect(nextXPos - FIREBALL_WIDTH/2, nextYPos - FIREBALL_HEIGHT/2, FIREBALL_WIDTH, FIREBALL_HEIGHT);
  }
  
  public int getCollisionWidth()
  {
    return FIREBALL_WIDTH;
  }
  
  public IntRect getCurrentPosCollisionRect()
  {
    return getCollisionRect();
  }
  
  public int getCollisionHeight()
  {
    return FIREBALL_HEIGHT;
  }
  
  public void update(StaticBlockManager blockManager)
  {
    updateBounce(blockManager);
    // Runs after the bounce so the image follows the already-updated position.
    imageData.update(xPos, yPos); 
  }//end update method
  
  public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight)
  {
    imageData.draw(g, playerX, playerY, panelWidth, panelHeight, xPos, yPos);
  }//end draw
  
  public FireballImageData getFireballImageData()
  {
    return imageData;
  }
  
  public int getDamage()
  {
    return damage;
  }
  
  public boolean canDespawn(int playerX, int playerY, int panelWidth, int panelHeight)
  {
    // Kept alive only while it has not hit a wall, is still moving, and lies within 2/3 panel
    // width horizontally and 3/2 panel height vertically of the player. For example, a 900-wide
    // panel allows 600 pixels.
    if(!hasBouncedOffAWall && inMotion && Math.abs(playerX - xPos) <= panelWidth * 2 / 3 && Math.abs(playerY - yPos) <= panelHeight * 3 / 2)
      return false;
    return true;
  }

  
}
