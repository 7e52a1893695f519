package game;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;

/**
 * A block of a room that bodies stand on and bump into.  The position is the centre of the block;
 * a pass-through block holds bodies from above only.
 */
public class SolidBlockSprite implements BlockInterface
{
	private CustomImageDataII image;
	private int width;
	private int height;
	private int xPos;
	private int yPos;
	private boolean passThrough;

	public SolidBlockSprite(CustomImageDataII theImage, int theWidth, int theHeight, int xPosition, int yPosition, boolean passThru)
	{
		image = theImage;
		width = theWidth;
		height = theHeight;
		xPos = xPosition;
		yPos = yPosition;
		passThrough = passThru;
	}

	/**
	 * Loads the image, scaled to the block, from the jar when isResource is set and from the disk
	 * otherwise.
	 */
	public SolidBlockSprite(boolean isResource, String name, int theWidth, int theHeight, int xPosition, int yPosition, Color transparent, boolean passThru, PonyPanel ponyPanel)
	{
		this(isResource ? new CustomImageDataII(name, transparent, ponyPanel, theWidth, theHeight)
				: new CustomImageDataII(new File(name), transparent, ponyPanel, theWidth, theHeight),
				theWidth, theHeight, xPosition, yPosition, passThru);
	}

	public IntRect getCollisionRect()
	{
		// The position is the centre. For example, xPos 48 with width 32 gives minX 32.
		return new IntRect(getxPos() - getWidth() / 2, getyPos() - getHeight() / 2, getWidth(), getHeight());
	}

	public boolean isPlayerSpriteBlocked(CollidableObject player)
	{
		// This tests the player's next position, so the block stops the move before any overlap.
		return getCollisionRect().intersects(player.getNextPosCollisionRect());
	}

	public void draw(Graphics graphics, PlayerSprite player, int panelWidth, int panelHeight)
	{
		draw(graphics, player.getxPos(), player.getyPos(), panelWidth, panelHeight);
	}

	/**
	 * Draws the block centred on its place in the world, with the player at the panel's centre.
	 */
	public void draw(Graphics graphics, int playerX, int playerY, int panelWidth, int panelHeight)
	{
		if(image == null)
		{
			return;
		}
		// Screen position is the offset from the player plus half the panel. For example, panel
		// width 800, xPos 600 and player x 400 give 600.
		image.drawObject(graphics, panelWidth / 2 + (getxPos() - playerX), panelHeight / 2 + (getyPos() - playerY));
	}

	public int getxPos()
	{
		return xPos;
	}

	public void setxPos(int theXPos)
	{
		xPos = theXPos;
	}

	public int getyPos()
	{
		return yPos;
	}

	public void setyPos(int theYPos)
	{
		yPos = theYPos;
	}

	//prime the image by drawing it once off-screen
	public void primeImage(Graphics graphics)
	{
		if(image == null || image.getImage() == null)
		{
			return;
		}
		// Drawing at minus twice the image's size puts the whole image off-screen.
		graphics.drawImage(image.getImage(), -2 * image.getImage().getWidth(), -2 * image.getImage().getHeight(), null);
	}

	public boolean isPassThrough()
	{
		return passThrough;
	}

	public int getCollisionRectMinY()
	{
		return getCollisionRect().getMinY();
	}

	public int getCollisionRectMaxY()
	{
		return getCollisionRect().getMaxY();
	}

	public int getCollisionRectMinX()
	{
		return getCollisionRect().getMinX();
	}

	public int getCollisionRectMaxX()
	{
		return getCollisionRect().getMaxX();
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/**
	 * True when the player's feet rest on the block's top: a horizontal overlap with the bottom
	 * one pixel above the block.
	 */
	public boolean isPlayerCurrentlyOnBlock(PlayerSprite player)
	{
		IntRect playerRect = player.getCurrentPosCollisionRect();
		IntRect blockRect = getCollisionRect();
		// This is true only when the bottom is exactly one pixel above the block's top. For
		// example, a block top of 100 needs a player maxY of 99. Overlapping, or a gap of two
		// pixels, does not count. Touching edges count as a horizontal overlap.
		return playerRect.getMaxX() >= blockRect.getMinX() && playerRect.getMinX() <= blockRect.getMaxX()
				&& playerRect.getMaxY() + 1 == blockRect.getMinY();
	}

	/**
	 * True when the player's head touches the block's bottom from below.
	 */
	public boolean isPlayerCurrentlyBonkedOnBlock(PlayerSprite player)
	{
		IntRect playerRect = player.getCurrentPosCollisionRect();
		IntRect blockRect = getCollisionRect();
		// This is the same test mirrored. The player's top must be exactly one pixel below the
		// block's bottom, for example a block maxY of 100 with a player minY of 101.
		return playerRect.getMaxX() >= blockRect.getMinX() && playerRect.getMinX() <= blockRect.getMaxX()
				&& playerRect.getMinY() - 1 == blockRect.getMaxY();
	}

	/**
	 * Static and placed blocks have no name; moving blocks override this.
	 */
	public String getName()
	{
		return null;
	}
}
