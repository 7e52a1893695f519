package game;

import java.awt.Color;

/**
 * A solid block that shuttles back and forth along one axis between a min and max position,
 * carrying or shoving the player as it goes; update() advances it one step per call.
 */
public class MovingBlockSprite extends SolidBlockSprite implements MovingObject
{
    //WITHOUT apostrophes:
    //'u' = up
    //'d' = down
    //'l' = left
    //'r' = right
    //this value is updated by self
    public char moveDir;

    public int minXPos;  //only used for east-west blocks
    public int maxXPos;  //only used for east-west blocks
    public int minYPos;  //only used for north-south blocks
    public int maxYPos;  //only used for north-south blocks

    /**
     * Only these two modes are handled; any other value leaves all four bounds at 0 and moveDir
     * unset, so update() then does nothing.
     */
    public static final int MOVE_MODE_NORTH_SOUTH = 0;  //if set, initDir is only u or d
    public static final int MOVE_MODE_EAST_WEST = 1;  //if set, initDir is only l or r

    public int moveMode;
    public int moveSpeed;
    private String name;


    /**
     * minMovePos and maxMovePos bound whichever axis the mode selects; the other axis is pinned to
     * the starting coordinate so it never drifts.
     */
    public MovingBlockSprite(boolean isResource, String resourceName, int theWidth, int theHeight, int xPosition, int yPosition, Color transparency, boolean passThru, int theMoveMode, int minMovePos, int maxMovePos, char initDir, int speed, String theName, PonyPanel ponyPanel)
    {
        super(isResource, resourceName, theWidth, theHeight, xPosition, yPosition, transparency, passThru, ponyPanel);
        moveSpeed = speed;
        name = theName;
        switch (theMoveMode)
        {
        case MOVE_MODE_NORTH_SOUTH:
            minXPos = xPosition;
            maxXPos = xPosition;
            minYPos = minMovePos;
            maxYPos = maxMovePos;
            // An invalid initDir for the mode falls back to 'u' (or 'l' below), so moveDir always
            // matches the axis.
            if ((initDir == 'u') || (initDir == 'd'))
                moveDir = initDir;
            else
                moveDir = 'u';
            //it's possible that someone started this sprite outside of its movement area;
            //weird but possible.  throw that thing in there anyway.
            if (yPosition > maxYPos)
                setyPos(maxYPos);
            else if (yPosition < minYPos)
                setyPos(minYPos);
            break;
        case MOVE_MODE_EAST_WEST:
            minYPos = yPosition;
            maxYPos = yPosition;
            minXPos = minMovePos;
            maxXPos = maxMovePos;
            if ((initDir == 'l') || (initDir == 'r'))
                moveDir = initDir;
            else
                moveDir = 'l';
            //it's possible that someone started this sprite outside of its movement area;
            //weird but possible.  throw that thing in there anyway.
            if (xPosition > maxXPos)
                setxPos(maxXPos);
            else if (xPosition < minXPos)
                setxPos(minXPos);
            break;
        }
    }

    //special method for laterals.  if player is interfered laterally, make the player exit the object ASAP
    public void pushPlayerLeftIfNeeded(PlayerSprite player)
    {
        // Pass-through blocks never shove the player.
        if (isPassThrough())
            return;

        // Uses the player's next position, so a push also catches a player about to walk into the
        // block.
        IntRect playerRect = player.getNextPosCollisionRect();
        IntRect thisRect = getCollisionRect();
        //if moving to the left will create a collision with the player, make the player exit on the left side
        //only want vertical collisions
        if ((playerRect.getMinY() > thisRect.getMaxY()) || (playerRect.getMaxY() < thisRect.getMinY()))
            return;
        //note that if I do this, it means we could push the player outside of the level - actually, it's kind of nice

        //collision, brah
        if ((playerRect.getMinX() > thisRect.getMaxX()))
            return;
        // Gap between the block's left edge and the player's next right edge; a negative value
        // means they already overlap, and the push grows by that overlap. Example: speed 4, gap 1
        // pushes the player 3 left; overlap 2 (gap -2) pushes 6.
        int potentialPush = thisRect.getMinX() - playerRect.getMaxX();
        //interfere only if the would-be push would be no more than the moving speed of the object
        if (potentialPush <= moveSpeed)
            player.pushPlayerX(-(moveSpeed - potentialPush), this, false);
        //the object wants to impart its speed on the player.
        //between the current position of the player and the push spot,
        //the player BY CHANCE, and only by chance, may also exit the moving object.
        //no need to worry about that.  it's a harmless consequence.
    }

    //special method for laterals.  if player is interfered laterally, make the player exit the object ASAP
    public void pushPlayerRightIfNeeded(PlayerSprite player)
    {
        if (isPassThrough())
            return;

        IntRect playerRect = player.getNextPosCollisionRect();
        IntRect thisRect = getCollisionRect();
        //if moving to the right will create a collision with the player, make the player exit on the right side
        //note that if I do this, it means we could push the player outside of the level - actually, it's kind of nice
        //only want vertical collisions
        if ((playerRect.getMinY() > thisRect.getMaxY()) || (playerRect.getMaxY() < thisRect.getMinY()))
            return;

        //collision, brah
        if ((playerRect.getMaxX() < thisRect.getMinX()))
            return;
        // Mirror of the left push: gap from the block's right edge to the player's left edge,
        // speed minus gap is the push to the right.
        int potentialPush = playerRect.getMinX() - thisRect.getMaxX();
        //interfere only if the would-be push would be no more than the moving speed of the object
        if (potentialPush <= moveSpeed)
            player.pushPlayerX((moveSpeed - potentialPush), this, false);
        //the object wants to impart its speed on the player.
        //between the current position of the player and the push spot,
        //the player BY CHANCE, and only by chance, may also exit the moving object.
        //no need to worry about that.  it's a harmless consequence.
    }

    public void update(PlayerSprite player)
    {
        Diagnostic.print("now entering update method, dir " + moveDir + ", floor: " + getCollisionRectMinY(), "moving block '" + getName() + "'");
        switch (moveDir)
        {
        // A player standing on the block is carried by the full speed; otherwise the player is
        // only shoved if the block's edge reaches them.
        case 'l':
            //do this up here to make sure the player has been sufficiently interfered
            //For lateral pushes, movingDownWillCreatePlayerCollisionReturnDifference doesn't work;
            //it finds interferences in CURRENT positions even
            if (isPlayerCurrentlyOnBlock(player))
                player.pushPlayerX(-moveSpeed, this, false);
            else
                pushPlayerLeftIfNeeded(player);
            // Clamped so the block never passes minXPos; reaching the bound reverses direction on
            // the same tick, so the next update moves right.
            setxPos(Math.max(getxPos() - moveSpeed, minXPos));
            if (getxPos() <= minXPos)
            {
                moveDir = 'r';
            }
            break;
        case 'r':
            //do this up here to make sure the player has been sufficiently interfered
            //For lateral pushes, movingDownWillCreatePlayerCollisionReturnDifference doesn't work;
            //it finds interferences in CURRENT positions even
            if (isPlayerCurrentlyOnBlock(player))
                player.pushPlayerX(moveSpeed, this, false);
            else
                pushPlayerRightIfNeeded(player);
            setxPos(Math.min(getxPos() + moveSpeed, maxXPos));
            if (getxPos() >= maxXPos)
            {
                moveDir = 'l';
            }
            break;
        case 'd':
            //do this up here to make sure the player has been sufficiently interfered
            if (isPlayerCurrentlyOnBlock(player))
                player.pushPlayerY(moveSpeed, this, false);
            else
            {
                // Integer.MIN_VALUE means no new contact; any other value is how far the player
                // must drop to stay just below the block.
                int diff = movingDownWillCreatePlayerCollisionReturnDifference(player);
                if (diff != Integer.MIN_VALUE)
                    player.pushPlayerY(diff, this, true);
            }
            // Player is moved before the block, so a carried player follows the block's new
            // position this tick.
            setyPos(Math.min(getyPos() + moveSpeed, maxYPos));
            if (getyPos() >= maxYPos)
            {
                moveDir = 'u';
            }
            break;
        case 'u':
            // Checked before the block moves up, so a player resting on top or slightly above is
            // lifted along with it.
            boolean playerPush = isPlayerCurrentlyOnBlockOrCloseEnoughAbove(player);
            Diagnostic.print("moving up; playerPush is: " + playerPush, "moving block '" + getName() + "'");
            if (playerPush)
                player.pushPlayerY(-moveSpeed, this, false);
            //NOTE: we may not be absolutely sure the change here results in a collision; there could be a solid block in the way
            setyPos(Math.max(getyPos() - moveSpeed, minYPos));
            if (getyPos() <= minYPos)
            {
                moveDir = 'd';
            }
            break;
        }
        Diagnostic.print("now leaving update method, dir " + moveDir + ", floor: " + getCollisionRectMinY(), "moving block '" + getName() + "'");

    }

    public boolean isPlayerCurrentlyOnBlockOrCloseEnoughAbove(PlayerSprite player)
    {
        IntRect playerRect = player.getCurrentPosCollisionRect();
        IntRect blockRect = this.getCollisionRect();
        //true iff the player overlaps the block horizontally.
        boolean overlapsHorizontally = ((playerRect.getMaxX() >= blockRect.getMinX()) && (playerRect.getMinX() <= blockRect.getMaxX()));
        if (!overlapsHorizontally)
            return false;
        // Zero-or-negative gap between the player's feet and the block top, plus one. Example:
        // feet one pixel above the top gives 0, which counts; with speed 4, feet more than 4
        // pixels above fall outside the range.
        double difference = playerRect.getMaxY() + 1.0 - blockRect.getMinY();
        if ((difference <= 1) && (difference > -moveSpeed))
            return true;
        return false;
    }

    @Override
    public IntRect getCollisionRect()
    {
        // Box is centred on the position; for odd sizes this rounds differently from the
        // getCollisionRectMin/Max getters, which take one extra pixel off the low side.
        return new IntRect(getxPos() - getWidth() / 2, getyPos() - getHeight() / 2, getWidth(), getHeight());
    }

    @Override
    public int getCollisionRectMinY()
    {
        // Odd heights put the extra pixel above the centre. Example: y 10, height 5 gives 10 - 2 -
        // 1 = 7.
        return getyPos() - getHeight() / 2 - getHeight() % 2;
    }

    @Override
    public int getCollisionRectMaxY()
    {
        // The last pixel the block occupies, as IntRect's max edge.
        return getyPos() - getHeight() / 2 - getHeight() % 2 + getHeight() - 1;
    }

    @Override
    public int getCollisionRectMinX()
    {
        return getxPos() - getWidth() / 2 - getWidth() % 2;
    }

    @Override
    public int getCollisionRectMaxX()
    {
        return getxPos() - getWidth() / 2 - getWidth() % 2 + getWidth() - 1;
    }
    
    /**
     * Same bound and direction setup as the other constructor, built from an image already loaded
     * instead of a resource name.
     */
    public MovingBlockSprite(CustomImageDataII image, int theWidth, int theHeight, int xPosition, int yPosition, boolean passThru, int theMoveMode, int minMovePos, int maxMovePos, char initDir, int speed, String theName)
    {
        super(image, theWidth, theHeight, xPosition, yPosition, passThru);
        moveSpeed = speed;
        name = theName;
        switch (theMoveMode)
        {
        case MOVE_MODE_NORTH_SOUTH:
            minXPos = xPosition;
            maxXPos = xPosition;
            minYPos = minMovePos;
            maxYPos = maxMovePos;
            if ((initDir == 'u') || (initDir == 'd'))
                moveDir = initDir;
            else
                moveDir = 'u';
            //it's possible that someone started this sprite outside of its movement area;
            //weird but possible.  throw that thing in there anyway.
            if (yPosition > maxYPos)
                setyPos(maxYPos);
            else if (yPosition < minYPos)
                setyPos(minYPos);
            //not going to check on illegal (too big) move sizes here.
            break;
        case MOVE_MODE_EAST_WEST:
            minYPos = yPosition;
            maxYPos = yPosition;
            minXPos = minMovePos;
            maxXPos = maxMovePos;
            if ((initDir == 'l') || (initDir == 'r'))
                moveDir = initDir;
            else
                moveDir = 'l';
            //it's possible that someone started this sprite outside of its movement area;
            //weird but possible.  throw that thing in there anyway.
            if (xPosition > maxXPos)
                setxPos(maxXPos);
            else if (xPosition < minXPos)
                setxPos(minXPos);
            //not going to check on illegal (too big) move sizes here.
            break;
        }
    }

    @Override
    public String getName()
    {
        return name;
    }
    
    public int movingDownWillCreatePlayerCollisionReturnDifference(PlayerSprite player)
    {
        IntRect thisRect = getCollisionRect();
        IntRect playerRect = player.getCurrentPosCollisionRect();
        //if this thing is not horizontally aligned, then we don't want to know if we will interfere with it
        if ((playerRect.getMinX() > thisRect.getMaxX()) || (playerRect.getMaxX() < thisRect.getMinX()))
            return Integer.MIN_VALUE;

        int currentCollisionRectMaxY = thisRect.getMaxY();
        int playerMinY = playerRect.getMinY();
        //only want to return something if the player just touched down onto the block.
        if ((currentCollisionRectMaxY < playerMinY) && (currentCollisionRectMaxY + moveSpeed >= playerMinY))
            return currentCollisionRectMaxY + moveSpeed + 1 - playerMinY;
            //offset by 1 because playerMinY works best as an exclusive bound
        else
            return Integer.MIN_VALUE;
    }

    @Override
    public char getDir()
    {
        return moveDir;
    }
    
    public int getMoveSpeed()
    {
        return moveSpeed;
    }
}
