/*
 * Contract for level blocks covering their collision rectangle and its edges, and whether the
 * player is blocked by, standing on or bonked against them. It also covers position accessors,
 * drawing relative to a player or given coordinates, image priming, a name and a pass-through
 * flag.
 */
package game;

import java.awt.Graphics;

public interface BlockInterface
{

  public IntRect getCollisionRect();

  public boolean isPlayerSpriteBlocked(CollidableObject player);

  public void draw(Graphics graphics, PlayerSprite player, int panelWidth, int panelHeight);

  public void draw(Graphics graphics, int playerX, int playerY, int panelWidth, int panelHeight);

  public int getxPos();

  public void setxPos(int xPos);

  public int getyPos();

  public void setyPos(int yPos);

  public void primeImage(Graphics graphics);
  
  public boolean isPassThrough();
  
  public int getCollisionRectMinY();
  public int getCollisionRectMaxY();
  public int getCollisionRectMinX();
  public int getCollisionRectMaxX();
  public int getWidth();
  public int getHeight();
  public boolean isPlayerCurrentlyOnBlock(PlayerSprite player); 
  
  public boolean isPlayerCurrentlyBonkedOnBlock(PlayerSprite player);
  public String getName();

}
