/*
 * Bundles the loaded settings of one speaking NPC. The constructor fixes the hitbox, facing
 * behavior, animations, faceplate, name styling and dialog lines. It also starts an empty spawn
 * list that addSpawnPoint grows afterward. Only that list changes after construction, through the
 * methods shown here.
 */
package editor;

import game.CustomImageDataII;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

public class SpeakerNpcLoadData { // Represents the data stored in an instance of a SpeakerNpcScreenObject.
	/**
	 * Starts empty for every instance, whatever the constructor is given.
	 */
	private ArrayList<Point> spawnPoints;
	private int hitboxWidth;
	private int hitboxHeight;
	private int hitboxXOffset;
	private int hitboxYOffset;
	private boolean hitboxXMirrored;
	private int facingBehavior; //0 means a single neutral animation; any other value means separate left and right animations.
	private CustomImageDataII[] animationOne;
	private CustomImageDataII[] animationTwo;
	private CustomImageDataII faceplate;
	private String name;
	private int nameSize;
	private boolean nameBold;
	private Color nameColor;
	private String[] dialogChain;
	
	// Constructor:
	public SpeakerNpcLoadData(int theHitBoxWidth, int theHitBoxHeight, int theHitBoxXOffset, int theHitBoxYOffset,
			boolean theHitBoxXMirrored, int theFacingBehavior, CustomImageDataII[] theAnimationOne, CustomImageDataII[] theAnimationTwo,
			CustomImageDataII theFaceplate, String theName, int theNameSize, boolean theNameBold, Color theNameColor,
			String[] theDialogChain) {
		//Main arrays:
		spawnPoints = new ArrayList<Point>();
		
		//Normal fields:
		hitboxWidth = theHitBoxWidth;
		hitboxHeight = theHitBoxHeight;
		hitboxXOffset = theHitBoxXOffset;
		hitboxYOffset = theHitBoxYOffset;
		hitboxXMirrored = theHitBoxXMirrored;
		facingBehavior = theFacingBehavior;
		// The arrays and the Color are kept by reference, not copied, so later edits through the
		// caller's arrays show through the getters.
		animationOne = theAnimationOne;
		animationTwo = theAnimationTwo;
		faceplate = theFaceplate;
		name = theName;
		nameSize = theNameSize;
		nameBold = theNameBold;
		nameColor = theNameColor;
		dialogChain = theDialogChain;
	}

	/**
	 * Returns the live list, so a list fetched earlier also shows points added later. Changes made
	 * through it alter this object's spawn points.
	 */
	public ArrayList<Point> getSpawnPoints() {
		return spawnPoints;
	}

	public int getHitboxWidth() {
		return hitboxWidth;
	}

	public int getHitboxHeight() {
		return hitboxHeight;
	}

	public int getHitboxXOffset() {
		return hitboxXOffset;
	}

	public int getHitboxYOffset() {
		return hitboxYOffset;
	}
	
	public boolean isHitboxXMirrored() {
		return hitboxXMirrored;
	}

	public int getFacingBehavior() {
		return facingBehavior;
	}

	public CustomImageDataII[] getAnimationOne() {
		return animationOne;
	}

	public CustomImageDataII[] getAnimationTwo() {
		return animationTwo;
	}
	
	public CustomImageDataII getFaceplate() {
		return faceplate;
	}


	public String getName() {
		return name;
	}

	public int getNameSize() {
		return nameSize;
	}
	
	public boolean isNameBold() {
		return nameBold;
	}

	public Color getNameColor() {
		return nameColor;
	}

	public String[] getDialogChain() {
		return dialogChain;
	}

	// This adds a spawn point to the "main" group of spawn points.
	public void addSpawnPoint(int x, int y) {
		// Appends in call order and does not check for repeats, so adding (10, 20) twice stores
		// two equal points.
		spawnPoints.add(new Point(x, y));
	}

}
