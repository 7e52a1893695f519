package game;

/**
 * The pushes that free the player's next position from the blocks it overlaps.  Each overlapping
 * block votes for the shortest push out of it; a vector is the largest push asked for in that
 * direction and a recommend count the number of blocks asking for it.
 */
public class BlockCollisionData
{
	private IntRect currentRect;
	private IntRect nextRect;

	private int upVector = 0;
	private int downVector = 0;
	private int leftVector = 0;
	private int rightVector = 0;

	private int upBlocksRecommend = 0;
	private int downBlocksRecommend = 0;
	private int leftBlocksRecommend = 0;
	private int rightBlocksRecommend = 0;

	public BlockCollisionData(PlayerSprite player)
	{
		currentRect = player.getCurrentPosCollisionRect();
		nextRect = player.getNextPosCollisionRect();
	}

	public void checkCollision(SolidBlockSprite block)
	{
		IntRect blockRect = block.getCollisionRect();
		// Only blocks that the next position overlaps get a vote. The current rect is consulted
		// only for pass-through blocks.
		if(!blockRect.intersects(nextRect))
		{
			return;
		}
		// For example, a next rect spanning y 10..30 over a block whose top is 25 needs up = 30 -
		// 25 + 1 = 6.
		int up = nextRect.getMaxY() - blockRect.getMinY() + 1;
		if(block.isPassThrough())
		{
			//a pass-through block only holds up a player who was wholly above it
			if(currentRect.getMaxY() < blockRect.getMinY())
			{
				upVector = Math.max(upVector, up);
				upBlocksRecommend++;
			}
			// A pass-through block never pushes down or sideways.
			return;
		}
		int down = blockRect.getMaxY() - nextRect.getMinY() + 1;
		int left = nextRect.getMaxX() - blockRect.getMinX() + 1;
		int right = blockRect.getMaxX() - nextRect.getMinX() + 1;
		int shortest = Math.min(Math.min(up, down), Math.min(left, right));
		// On a tie, the order up, down, left, right decides which push is chosen.
		if(up == shortest)
		{
			upVector = Math.max(upVector, up);
			upBlocksRecommend++;
		}
		else if(down == shortest)
		{
			downVector = Math.max(downVector, down);
			downBlocksRecommend++;
		}
		else if(left == shortest)
		{
			leftVector = Math.max(leftVector, left);
			leftBlocksRecommend++;
		}
		else
		{
			rightVector = Math.max(rightVector, right);
			rightBlocksRecommend++;
		}
	}

	public int getUpVector()
	{
		return upVector;
	}

	public int getDownVector()
	{
		return downVector;
	}

	public int getLeftVector()
	{
		return leftVector;
	}

	public int getRightVector()
	{
		return rightVector;
	}

	public int getUpBlocksRecommend()
	{
		return upBlocksRecommend;
	}

	public int getDownBlocksRecommend()
	{
		return downBlocksRecommend;
	}

	public int getLeftBlocksRecommend()
	{
		return leftBlocksRecommend;
	}

	public int getRightBlocksRecommend()
	{
		return rightBlocksRecommend;
	}
}
