package game;

import java.util.ArrayList;

/**
 * The static tiles of a room, and the floor, ceiling and wall lookups bodies make against them.
 * A pass-through tile is a floor only for a body wholly above it, and never a ceiling or a wall.
 */
public class StaticBlockManager
{
	/**
	 * The list is kept as given, not copied, so tiles the caller adds to or removes from it later
	 * change every lookup.
	 */
	private ArrayList<SolidBlockSprite> staticBlocks;

	public StaticBlockManager(ArrayList<SolidBlockSprite> theStaticBlocks)
	{
		staticBlocks = theStaticBlocks;
	}

	//the tiles are searched as the body searches the rogue blocks, with no other floor or ceiling to beat
	public BlockInterface findFloorBlock(CollidableObject body)
	{
		return body.findAlternateFloorBlockFromRogueBlocksIII(staticBlocks, null, body.getCurrentPosCollisionRect());
	}

	public BlockInterface findFloorBlockUseNextPos(CollidableObject body)
	{
		return body.findAlternateFloorBlockFromRogueBlocksIII(staticBlocks, null, body.getNextPosCollisionRect());
	}

	public BlockInterface findCeilingBlock(CollidableObject body)
	{
		return body.findAlternateCeilingBlockFromRogueBlocks(staticBlocks, null, body.getCurrentPosCollisionRect());
	}

	public BlockInterface findCeilingBlockUseNextPos(CollidableObject body)
	{
		return body.findAlternateCeilingBlockFromRogueBlocks(staticBlocks, null, body.getNextPosCollisionRect());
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
			// Pass-through tiles never block the player here. When several solid tiles overlap,
			// the list order decides which one comes back.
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

	private int findLeftWall(int x, IntRect rect)
	{
		// This starts at the "no wall" value, so with no solid tile beside the rect the lookup
		// returns Integer.MIN_VALUE.
		int wall = Integer.MIN_VALUE;
		for(SolidBlockSprite tile : staticBlocks)
		{
			IntRect tileRect = tile.getCollisionRect();
			// Of the tiles at or left of x, the greatest max x wins, which is the nearest edge.
			// Tiles ending at 64 and 96, with x = 120, give 96.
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
			// The mirror of the left search. Of the tiles at or right of x, the least min x wins.
			if(isWallBeside(tile, tileRect, rect) && tile.getxPos() >= x && tileRect.getMinX() < wall)
			{
				wall = tileRect.getMinX();
			}
		}
		return wall;
	}

	private static boolean isWallBeside(SolidBlockSprite tile, IntRect tileRect, IntRect rect)
	{
		// Edges that only meet still count as beside. A tile whose min y equals the rect's max y
		// passes.
		return !tile.isPassThrough() && tileRect.getMinY() <= rect.getMaxY() && tileRect.getMaxY() >= rect.getMinY();
	}
}
