package game;

import java.util.ArrayList;

/**
 * Something that collides with blocks: it reports its collision rects for the current and next
 * positions, and can pick the floor or ceiling it meets among the placed and moving ("rogue")
 * blocks of a room.
 */
public abstract class CollidableObject
{
	public abstract int getxPos();

	public abstract int getyPos();

	public abstract int getNextXPos();

	public abstract int getNextYPos();

	public abstract int getCollisionWidth();

	public abstract int getCollisionHeight();

	public abstract IntRect getNextPosCollisionRect();

	public abstract IntRect getCurrentPosCollisionRect();

	/**
	 * Returns the nearer of the static floor (may be null) and the highest rogue block whose top is
	 * at or below the rect's top and that overlaps the rect horizontally, so a floor that has
	 * swallowed the feet is still found.  Pass-through blocks count like solid ones.
	 */
	public BlockInterface findAlternateFloorBlockFromRogueBlocks(ArrayList<SolidBlockSprite> blocks, BlockInterface staticFloor, IntRect rect)
	{
		BlockInterface floor = staticFloor;
		for(SolidBlockSprite block : blocks)
		{
			// The ">=" lets a block whose top sits exactly at the rect's top still count as the
			// floor.
			if(hasXOverlap(block, rect) && block.getCollisionRectMinY() >= rect.getMinY() && isHigherFloor(block, floor))
			{
				floor = block;
			}
		}
		return floor;
	}

	/**
	 * As findAlternateFloorBlockFromRogueBlocks, for a move from the current rect to the next one:
	 * a block under either rect whose top is at or below the higher of the two tops counts, so a
	 * floor between the two positions is not skipped.
	 */
	public BlockInterface findAlternateFloorBlockFromRogueBlocksII(ArrayList<SolidBlockSprite> blocks, BlockInterface staticFloor, IntRect current, IntRect next)
	{
		BlockInterface floor = staticFloor;
		// y grows downwards, so the smaller minimum is the higher top. For example, tops of 50 and
		// 58 count every block whose top is 50 or more.
		int top = Math.min(current.getMinY(), next.getMinY());
		for(SolidBlockSprite block : blocks)
		{
			if((hasXOverlap(block, current) || hasXOverlap(block, next)) && block.getCollisionRectMinY() >= top && isHigherFloor(block, floor))
			{
				floor = block;
			}
		}
		return floor;
	}

	/**
	 * As findAlternateFloorBlockFromRogueBlocks, but a pass-through block is a floor only while the
	 * rect lies wholly above it.
	 */
	public BlockInterface findAlternateFloorBlockFromRogueBlocksIII(ArrayList<SolidBlockSprite> blocks, BlockInterface staticFloor, IntRect rect)
	{
		BlockInterface floor = staticFloor;
		for(SolidBlockSprite block : blocks)
		{
			if(!hasXOverlap(block, rect))
			{
				continue;
			}
			// For example, a rect spanning y 40..60 takes a pass-through block with its top at 61
			// but not at 60. A solid block counts from a top of 40.
			if(block.isPassThrough() ? block.getCollisionRectMinY() > rect.getMaxY() : block.getCollisionRectMinY() >= rect.getMinY())
			{
				if(isHigherFloor(block, floor))
				{
					floor = block;
				}
			}
		}
		return floor;
	}

	/**
	 * Returns the nearer of the static ceiling (may be null) and the lowest solid rogue block whose
	 * bottom is at or above the rect's bottom and that overlaps the rect horizontally.  Pass-through
	 * blocks are never ceilings.
	 */
	public BlockInterface findAlternateCeilingBlockFromRogueBlocks(ArrayList<SolidBlockSprite> blocks, BlockInterface staticCeiling, IntRect rect)
	{
		BlockInterface ceiling = staticCeiling;
		for(SolidBlockSprite block : blocks)
		{
			if(!block.isPassThrough() && hasXOverlap(block, rect) && block.getCollisionRectMaxY() <= rect.getMaxY()
					&& (ceiling == null || block.getCollisionRectMaxY() > ceiling.getCollisionRectMaxY()))
			{
				ceiling = block;
			}
		}
		return ceiling;
	}

	private static boolean hasXOverlap(BlockInterface block, IntRect rect)
	{
		// Both ends are inclusive, so a block that shares only an edge column counts as
		// overlapping.
		return block.getCollisionRectMinX() <= rect.getMaxX() && block.getCollisionRectMaxX() >= rect.getMinX();
	}

	private static boolean isHigherFloor(BlockInterface block, BlockInterface floor)
	{
		// A smaller top is a higher floor. When tops are equal, the floor already chosen stays, so
		// the static floor wins ties.
		return floor == null || block.getCollisionRectMinY() < floor.getCollisionRectMinY();
	}
}
