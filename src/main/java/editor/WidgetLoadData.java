package editor;

import game.CustomImageDataII;

import java.util.ArrayList;

/**
 * Holds one widget kind while a layer loads: its frames and the places (with read order) where
 * it stands.
 */
public class WidgetLoadData {
	private CustomImageDataII[] imageArray;
	private ArrayList<RoomEditorPanel.SpawnPointAndDepth> spawnPoints;

	public WidgetLoadData(CustomImageDataII[] theImageArray) {
		// Every spawn point of this kind shares these frames, those of the first block read with
		// its name.
		imageArray = theImageArray;
		spawnPoints = new ArrayList<RoomEditorPanel.SpawnPointAndDepth>();
	}

	public CustomImageDataII[] getImageArray() {
		return imageArray;
	}

	public ArrayList<RoomEditorPanel.SpawnPointAndDepth> getSpawnPoints() {
		return spawnPoints;
	}

	public void addSpawnPoint(RoomEditorPanel.SpawnPointAndDepth p) {
		// Kept in the order added, not sorted by depth.
		spawnPoints.add(p);
	}
}
