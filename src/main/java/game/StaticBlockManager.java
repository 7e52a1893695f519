package game;

import java.util.ArrayList;

/**
 * The static tiles of a room, and the floor, ceiling and wall lookups bodies make against them.
 * A pass-through tile is a floor only for a body wholly above it, and never a ceiling or a wall.
 */
public class StaticBlockManager
{
	private ArrayList<SolidBlockSprite> staticBlocks;

	public StaticBlockManager(ArrayList<SolidBlockSprite> theStaticBlocks)
	{
		staticBlocks = theStaticBlocks;
	}

	public BlockInterface findFloorBlock(CollidableObject body)
	{
		return findFloor(body.getCurrentPosCollisionRect());
	}

	public BlockInterface findFloorBlockUseNextPos(CollidableObject body)
	{
		return findFloor(body.getNextPosCollisionRect());
	}

	public BlockInterface findCeilingBlock(CollidableObject body)
	{
		return findCeiling(body.getCurrentPosCollisionRect());
	}

	public BlockInterface findCeilingBlockUseNextPos(CollidableObject body)
	{
		return findCeiling(body.getNextPosCollisionRect());
	}

	/**
	 * The walls take the vertical extent from the rect given and judge a tile's side by its centre
	 * against the body's current or next x; Integer.MIN_VALUE means no wall on the left and
	 * Integer.MAX_VALUE none on the right.
	 */
	public int getLeftWallUseCurrentPos(CollidableObject body, IntRect rect)
	{
		return findLeftWall(body.getxPos(), rect);
	}

	public int getLeftWallUseNextPos(CollidableObject body, IntRect rect)
	{
		return findLeftWall(body.getNextXPos(), rect);
	}

	public int getRightWallUseCurrentPos(CollidableObject body, IntRect rect)
	{
		return findRightWall(body.getxPos(), rect);
	}

	public int getRightWallUseNextPos(CollidableObject body, IntRect rect)
	{
		return findRightWall(body.getNextXPos(), rect);
	}

	public boolean isCollisionWithTiles(PlayerSprite player)
	{
		return isCollisionWithTilesReturnRelevantBlock(player) != null;
	}

	/**
	 * The first solid tile the player's next position overlaps, or null.
	 */
	public BlockInterface isCollisionWithTilesReturnRelevantBlock(PlayerSprite player)
	{
		IntRect playerRect = player.getNextPosCollisionRect();
		for(SolidBlockSprite tile : staticBlocks)
		{
			if(!tile.isPassThrough() && tile.getCollisionRect().intersects(playerRect))
			{
				return tile;
			}
		}
		return null;
	}

	public BlockCollisionData isCollisionWithTilesII(PlayerSprite player)
	{
		BlockCollisionData data = new BlockCollisionData(player);
		for(SolidBlockSprite tile : staticBlocks)
		{
			data.checkCollision(tile);
		}
		return data;
	}

	/**
	 * The highest tile under the rect whose top is at or below the rect's top, so a floor the feet
	 * have sunk into is still found.
	 */
	private BlockInterface findFloor(IntRect rect)
	{
		SolidBlockSprite floor = null;
		for(SolidBlockSprite tile : staticBlocks)
		{
			IntRect tileRect = tile.getCollisionRect();
			if(tileRect.getMinX() > rect.getMaxX() || tileRect.getMaxX() < rect.getMinX())
			{
				continue;
			}
			if(tile.isPassThrough() ? tileRect.getMinY() > rect.getMaxY() : tileRect.getMinY() >= rect.getMinY())
			{
				if(floor == null || tileRect.getMinY() < floor.getCollisionRect().getMinY())
				{
					floor = tile;
				}
			}
		}
		return floor;
	}

	/**
	 * The lowest solid tile over the rect whose bottom is at or above the rect's bottom.
	 */
	private BlockInterface findCeiling(IntRect rect)
	{
		SolidBlockSprite ceiling = null;
		for(SolidBlockSprite tile : staticBlocks)
		{
			IntRect tileRect = tile.getCollisionRect();
			if(tile.isPassThrough() || tileRect.getMinX() > rect.getMaxX() || tileRect.getMaxX() < rect.getMinX())
			{
				continue;
			}
			if(tileRect.getMaxY() <= rect.getMaxY() && (ceiling == null || tileRect.getMaxY() > ceiling.getCollisionRect().getMaxY()))
			{
				ceiling = tile;
			}
		}
		return ceiling;
	}

	private int findLeftWall(int x, IntRect rect)
	{
		int wall = Integer.MIN_VALUE;
		for(SolidBlockSprite tile : staticBlocks)
		{
			IntRect tileRect = tile.getCollisionRect();
			if(isWallBeside(tile, tileRect, rect) && tile.getxPos() <= x && tileRect.getMaxX() > wall)
			{
				wall = tileRect.getMaxX();
			}
		}
		return wall;
	}

	private int findRightWall(int x, IntRect rect)
	{
		int wall = Integer.MAX_VALUE;
		for(SolidBlockSprite tile : staticBlocks)
		{
			IntRect tileRect = tile.getCollisionRect();
			if(isWallBeside(tile, tileRect, rect) && tile.getxPos() >= x && tileRect.getMinX() < wall)
			{
				wall = tileRect.getMinX();
			}
		}
		return wall;
	}

	private static boolean isWallBeside(SolidBlockSprite tile, IntRect tileRect, IntRect rect)
	{
		return !tile.isPassThrough() && tileRect.getMinY() <= rect.getMaxY() && tileRect.getMaxY() >= rect.getMinY();
	}
}
