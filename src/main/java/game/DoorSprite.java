package game;

import java.awt.Graphics;

/**
 * A door that takes the player to a point in another room.  The destination room is looked up by
 * name on first use, since rooms later in the level file do not exist yet when the door is read.
 */
public class DoorSprite
{
	private CustomImageDataII image;
	private int width;
	private int height;
	private int xPos;
	private int yPos;
	private String destinationRoomName;
	private int destinationX;
	private int destinationY;
	private LevelData level;
	private RoomData destinationRoom = null;

	public DoorSprite(CustomImageDataII theImage, int theWidth, int theHeight, int xPosition, int yPosition, String theDestinationRoomName, int theDestinationX, int theDestinationY, LevelData theLevel)
	{
		image = theImage;
		width = theWidth;
		height = theHeight;
		xPos = xPosition;
		yPos = yPosition;
		destinationRoomName = theDestinationRoomName;
		destinationX = theDestinationX;
		destinationY = theDestinationY;
		level = theLevel;
	}

	/**
	 * Null while the level holds no room of that name.
	 */
	public RoomData getDestinationRoom()
	{
		// The room is cached once it is found. While it is missing, or no level was given, every
		// call looks it up again, so a null result is never remembered.
		if(destinationRoom == null && level != null)
		{
			destinationRoom = level.getRoom(destinationRoomName);
		}
		return destinationRoom;
	}

	public int getDestinationX()
	{
		return destinationX;
	}

	public int getDestinationY()
	{
		return destinationY;
	}

	public IntRect getCollisionRect()
	{
		// The position is the door's centre. A 32x32 door at (100, 200) covers x 84..115 and y
		// 184..215.
		return new IntRect(xPos - width / 2, yPos - height / 2, width, height);
	}

	public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight)
	{
		// A door without an image is invisible, but its collision rect still exists.
		if(image == null)
		{
			return;
		}
		image.drawObject(g, panelWidth / 2 + (xPos - playerX), panelHeight / 2 + (yPos - playerY));
	}
}
