/*
 * Describes what a new room is created from: tile and room sizes, a name, two image names and
 * three colours.
 */
package editor;

import java.awt.Color;

public interface NewRoomData
	{
	public int getTileWidth();
	public int getTileHeight();
	public String getRoomName();
	public int getRoomWidth();
	public int getRoomHeight();
	public String getBackgroundImageName();
	public String getForegroundImageName();
	public Color getUnusedColor();
	public Color getTransparentColor();
	public Color getOutOfBoundsColor();
	}
