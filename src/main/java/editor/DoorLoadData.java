/*
 * Collects the data for one door being loaded: its image, the destination room and point, and a
 * growing list of source spawn points with depths.
 */
package editor;

import game.CustomImageDataII;

import java.awt.Point;
import java.util.ArrayList;

public class DoorLoadData {
	private ArrayList<RoomEditorPanel.SpawnPointAndDepth> sourcePoints;
	private CustomImageDataII doorImage;
	private Point destination;
	private String destinationRoom;
	public DoorLoadData() {
		// Created here so addSourcePoint works at once; the other fields stay null until their
		// setters run.
		this.sourcePoints = new ArrayList<RoomEditorPanel.SpawnPointAndDepth>();
	}
	public CustomImageDataII getDoorImage() {
		return doorImage;
	}
	public void setDoorImage(CustomImageDataII doorImage) {
		this.doorImage = doorImage;
	}
	public Point getDestination() {
		return destination;
	}
	public void setDestination(Point destination) {
		this.destination = destination;
	}
	public String getDestinationRoom() {
		return destinationRoom;
	}
	public void setDestinationRoom(String destinationRoom) {
		this.destinationRoom = destinationRoom;
	}
	/**
	 * Returns the live list, so changes made by callers show up in this object.
	 */
	public ArrayList<RoomEditorPanel.SpawnPointAndDepth> getSourcePoints() {
		return this.sourcePoints;
	}
	public void addSourcePoint(RoomEditorPanel.SpawnPointAndDepth p) {
		this.sourcePoints.add(p);
	}
	public void dumpAllData() {
	}
}
