package game;

/**
 * Shared bounce physics; subclasses supply collision rects for the current and next positions.
 */
public abstract class BouncingObject extends CollidableObject
{

  protected int xPos;
  protected int yPos;
  
  protected int velocityX;
  protected int velocityY;
  protected int nextXPos;
  protected int nextYPos;
  
  protected boolean inMotion = false;
  
  protected int gravity;
  protected int maxGravity;
  
  protected boolean hasBouncedOffAWall = false;

  public int getxPos()
  {
    return xPos;
  }//end getxPos method

  public int getyPos()
  {
    return yPos;
  }//end getyPos method

  public void setXPos(int x)
  {
    xPos = x;
  }

  public void setYPos(int y)
  {
    yPos = y;
  }
  
  public int getVelocityX()
  {
    return velocityX;
  }
  
  public int getVelocityY()
  {
    return velocityY;
  }
  
  public void setVelocityX(int velocity)
  {
    velocityX = velocity;
  }//end setVelocityX
  
  public void setVelocityY(int velocity)
  {
    velocityY = velocity;
  }//end setVelocityY
  
  public int getNextXPos()
  {
    return nextXPos;
  }//end getNextXPos method

  public int getNextYPos()
  {
    return nextYPos;
  }//end getNextYPos method

  public void setNextXPos(int x)
  {
    nextXPos = x;
  }//end setNextXPos

  public void setNextYPos(int y)
  {
    nextYPos = y;
  }//end setNextYPos

  public abstract IntRect getCollisionRect();
  
  public void setNoLongerInMotion()
  {
    inMotion = false;
  }
  
  public boolean isInMotion()
  {
    return inMotion;
  }
  
  public int getMaxGravity()
  {
    return maxGravity;
  }
  
  public int getGravity()
  {
    return gravity;
  }
  
  /**
   * Each axis either snaps to a surface and reverses, or moves by its full velocity; snapping
   * replaces the normal move for that tick.
   */
  public void  updateBounce(StaticBlockManager blockManager)
  {
    //update next possible movement position
    setNextXPos(getxPos() + getVelocityX());
    setNextYPos(getyPos() + getVelocityY());
    
    IntRect currentCollisionRect = getCollisionRect();
    
    //if there's a background block below, we need to set the position to be on top of that block.
    BlockInterface floorCurrent = blockManager.findFloorBlock(this);
    boolean alreadyTookCareOfXMovement = false;
    boolean alreadyTookCareOfYMovement = false;
    
    //if we're on top of a block, need to bounce up
    boolean shouldBounceBottom = false;
    int difference = 0;
    if(floorCurrent != null)
    {
      int desiredNewBottom = floorCurrent.getCollisionRectMinY() - 1; //one pixel above the block's top
      int actualCurrentBottom = currentCollisionRect.getMaxY();
      difference = desiredNewBottom - actualCurrentBottom;
      // Bounces when the gap to the floor is no bigger than this tick's fall; a rect already below
      // the top gives a negative gap and also bounces.
      if (difference <= getVelocityY()) 
        shouldBounceBottom = true;
    }//end if there's a current floor collision
    
    if(shouldBounceBottom)
    {
      setYPos(getyPos() + difference); //necessary to have the right position now that we know we'll bounce
      setVelocityY(-1 * getVelocityY());
      alreadyTookCareOfYMovement = true;
      // A zero vertical speed on landing means the bounce has died out, so it stops and sinks one
      // pixel to sit on the block.
      if(getVelocityY() == 0)
      {
        setVelocityX(0);
        setNoLongerInMotion();
        setYPos(getyPos() + 1);
      }//end if we should stop moving
    }//end if we should bounce off the floor
    
    //look for top collisions next
    BlockInterface ceilingCurrent = blockManager.findCeilingBlock(this);
    boolean shouldBounceTop = false;
    difference = 0;
    // Ceilings are only checked while rising, so a falling object is never pushed down by one.
    if(ceilingCurrent != null && getVelocityY() < 0)
    {
      // Two pixels below the ceiling leaves space so the next tick's check does not hit the same
      // ceiling again.
      int desiredTop = ceilingCurrent.getCollisionRectMaxY() + 2;
      int actualTop = currentCollisionRect.getMinY();
      
      difference = Math.abs(actualTop - desiredTop);
      if(difference < Math.abs(getVelocityY()))
        shouldBounceTop= true;
    }//end if we collide with the top of a block
    
    if(shouldBounceTop)
    {
      setYPos(getyPos() - difference);
      setVelocityY(-1 * getVelocityY());
      alreadyTookCareOfYMovement = true;
    }//end if we bounce off the ceiling
    
    IntRect nextCollisionRect = getNextPosCollisionRect();
    int rightWallCurrent = blockManager.getRightWallUseCurrentPos(this, currentCollisionRect);
    // Result is discarded; only the current-position wall decides the bounce.
    blockManager.getRightWallUseNextPos(this, nextCollisionRect);
    
    boolean shouldBounceRight = false;
    difference = 0;
    // MAX_VALUE and MIN_VALUE mean no wall on that side.
    if(rightWallCurrent != Integer.MAX_VALUE)
    {
      int desiredNewRight = rightWallCurrent - 1;
      int actualCurrentRight = currentCollisionRect.getMaxX();
      difference = desiredNewRight - actualCurrentRight;
      if(difference <= getVelocityX())
        shouldBounceRight = true;
    }//end if there's a right wall
    
    if(shouldBounceRight)
    {
      setXPos(getxPos() + difference); //necessary to have the right position now that we know we'll bounce
      setVelocityX( -1 * getVelocityX());
      alreadyTookCareOfXMovement = true;
      hasBouncedOffAWall = true;
    }//end if we bounce off wall on right
    
    int leftWallCurrent = blockManager.getLeftWallUseCurrentPos(this, currentCollisionRect);
    boolean shouldBounceLeft = false;
    difference = 0;
    if(leftWallCurrent != Integer.MIN_VALUE)
    {
      int desiredNewLeft = leftWallCurrent + 1;
      int actualCurrentLeft = currentCollisionRect.getMinX();
      difference = actualCurrentLeft - desiredNewLeft;
      // Mirrors the right-wall test: with velocityX -5 and a 3-pixel gap, 3 <= 5, so it bounces.
      if(difference <= -getVelocityX())
        shouldBounceLeft = true;
    }//end if there's a left wall
    
    if(shouldBounceLeft)
    {
      setXPos(getxPos() - difference); //necessary to have the right position now that we know we'll bounce
      setVelocityX( -1 * getVelocityX());
      alreadyTookCareOfXMovement = true;
      hasBouncedOffAWall = true;
    }//end if we bounce off wall on left
    
    if(!alreadyTookCareOfXMovement)
      setXPos(getNextXPos());
    if(!alreadyTookCareOfYMovement)
      setYPos(getNextYPos());
    
    // Next positions are reset so stale values are not reused before the next update recomputes
    // them.
    setNextXPos(0);
    setNextYPos(0);
     
    // Gravity adds speed until velocityY reaches maxGravity; with 1 and 10, a falling speed goes
    // up by one per tick and stops at 10.
    if(isInMotion() && getVelocityY() < getMaxGravity())
    {
      
      setVelocityY(getVelocityY() + getGravity());
      if(getVelocityY() > getMaxGravity())
        setVelocityY(getMaxGravity());
    }//end if gravity should be applied
    
  }
  
}
