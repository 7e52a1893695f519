package game;

/**
 * The level's goal: a solid block carrying a button that the player presses by touching it
 * (standing on it, bumping it from below or walking against it).
 */
public class GoalSprite extends SolidBlockSprite
{
	private boolean goalReached = false;

	public GoalSprite(CustomImageDataII image, int theWidth, int theHeight, int xPosition, int yPosition)
	{
		super(image, theWidth, theHeight, xPosition, yPosition, false);
	}

	public boolean doesPlayerHaveXOverlap(IntRect player, IntRect goal)
	{
		return player.getMinX() <= goal.getMaxX() && player.getMaxX() >= goal.getMinX();
	}

	/**
	 * updateVI asks this once a tick with the player's current rect, so this is where a touch (the
	 * player within one pixel of the goal) presses the button.
	 */
	public boolean doesPlayerHaveYOverlap(IntRect player, IntRect goal)
	{
		// The goal rect is grown by one pixel on each side. A 32x32 goal at min (0, 0) counts
		// touches from -1 to 32.
		if(player.intersects(new IntRect(goal.getMinX() - 1, goal.getMinY() - 1, goal.width() + 2, goal.height() + 2)))
		{
			// The button stays pressed until resetGoalButton, even when the overlap returned below
			// is false.
			goalReached = true;
		}
		return player.getMinY() <= goal.getMaxY() && player.getMaxY() >= goal.getMinY();
	}

	public boolean isGoalReached()
	{
		return goalReached;
	}

	public void resetGoalButton()
	{
		goalReached = false;
	}
}
