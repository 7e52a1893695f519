/*
 * Holds the settings chosen for a room that is being created. Plain setters fill each value, and
 * the NewRoomData getters hand the values back unchanged. Nothing is checked, so zero, negative or
 * null values are stored as given. A field that is never set keeps its Java default of 0 or null.
 */
package editor;

import java.awt.Color;

public class NewRoomDataObject implements NewRoomData { //Acts as a data container for a new room's characteristics. This is used by the editor when creating a new room.
	
	private int tileWidth; //How wide each tile is, in pixels.
	private int tileHeight; //How tall each tile is, in pixels.
	
	private String roomName;
	
	/**
	 * The room size is stored apart from the tile size, and nothing here relates the two or
	 * requires either to be positive.
	 */
	private int roomWidth;
	private int roomHeight;
	
	/**
	 * These are only names; no image is loaded or looked up here.
	 */
	private String backgroundImageName;
	private String foregroundImageName;
	
	/**
	 * The same Color objects passed to the setters are kept and returned, which is harmless
	 * because java.awt.Color is immutable.
	 */
	private Color unusedColor;
	private Color transparentColor;
	private Color outOfBoundsColor;
	
	@Override
	public int getTileWidth() {
		return tileWidth;
	}
	
	@Override
	public int getTileHeight() {
		return tileHeight;
	}
	
	@Override
	public String getRoomName() {
		return roomName;
	}
	
	@Override
	public int getRoomWidth() {
		return roomWidth;
	}
	
	@Override
	public int getRoomHeight() {
		return roomHeight;
	}
	
	@Override
	public String getBackgroundImageName() {
		return backgroundImageName;
	}
	
	@Override
	public String getForegroundImageName() {
		return foregroundImageName;
	}
	
	@Override
	public Color getUnusedColor() {
		return unusedColor;
	}

	@Override
	public Color getTransparentColor() {
		return transparentColor;
	}
	
	@Override
	public Color getOutOfBoundsColor() {
		return outOfBoundsColor;
	}
	
	//Setters follow:
	
	public void setTileWidth(int tileWidth) {
		this.tileWidth = tileWidth;
	}
	
	public void setTileHeight(int tileHeight) {
		this.tileHeight = tileHeight;
	}
	
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	public void setRoomWidth(int roomWidth) {
		this.roomWidth = roomWidth;
	}
	
	public void setRoomHeight(int roomHeight) {
		this.roomHeight = roomHeight;
	}
	
	public void setBackgroundImageName(String backgroundImageName) {
		this.backgroundImageName = backgroundImageName;
	}
	
	public void setForegroundImageName(String foregroundImageName) {
		this.foregroundImageName = foregroundImageName;
	}
	
	public void setUnusedColor(Color unusedColor) {
		this.unusedColor = unusedColor;
	}
	
	public void setTransparentColor(Color transparentColor) {
		this.transparentColor = transparentColor;
	}
	
	public void setOutOfBoundsColor(Color outOfBoundsColor) {
		this.outOfBoundsColor = outOfBoundsColor;
	}

}
