package game;

/**
 * Anything that moves and can carry the player; exposes direction and top edge.
 */
public interface MovingObject
{
    public char getDir();

    /**
     * Top edge, used to pick the block the player rests on.
     */
    public int getCollisionRectMinY(); //for figuring out on which block the player will sit
}
