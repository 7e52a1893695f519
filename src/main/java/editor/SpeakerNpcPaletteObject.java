package editor;

import game.CustomImageDataII;
import game.DialogSpeaker;
import game.IntRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

public class SpeakerNpcPaletteObject extends ScreenPaletteObject { //Represents an npc palette object. Npcs are special so they need their own class to handle their graphics and their data appropriately.
	
	private CustomImageDataII[] neutralAnimationArray;
	private CustomImageDataII[] leftAnimationArray;
	private CustomImageDataII[] rightAnimationArray;
	/**
	 * Zero selects neutralAnimationArray; any other value selects the left and right arrays. The
	 * constructor fills only one set, so changing this through setFacingBehavior can leave draw
	 * and getImage with a null array until the matching setter is called.
	 */
	private int facingBehavior;

	private int hitboxWidth;
	private int hitboxHeight;
	
	private int hitboxXOffset;
	private boolean hitboxXMirrored;
	private int hitboxYOffset;
	
	private String[] dialogChain;
	private CustomImageDataII faceplate;
	private String name;
	private boolean nameBolded;
	private int nameSize;
	private Color nameColor;
	private boolean isCommentary; //This determines that this will be a "commentary only partner" instead of a normal "friendly partner".

	/**
	 * Records every screen object made by create, so that altered can resize them all.
	 */
	private ArrayList<SpeakerNpcScreenObject> allCreatedObjects;
	
	@Override
	public void draw(Graphics g) {
		//Draw itself at the specified x and y offsets.
		//But first get the IntRect:
		IntRect clickRect = getClickRect();
		
		// Nothing is drawn until a click rectangle exists.
		if (clickRect == null) {
			return;
		}
		
		//Just draw the image normally, nothing crazy here
		if (facingBehavior == NewSpeakerNPCDialog.ONLY_ONE_ANIMATION) { // Draw the neutral animation
			// array.
			if (neutralAnimationArray != null && neutralAnimationArray.length > 0) {
				// Only the first frame is drawn; the palette shows a still image.
				neutralAnimationArray[0].drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
			}
		} else {
			// Draw from the left animation array:
			if (leftAnimationArray != null && leftAnimationArray.length > 0) {
				leftAnimationArray[0].drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
			}
		}
		
		// Draw the rectangle around the object:
		// Save the original color:
		Color origCol = g.getColor();

		// Set the color to display correctly:
		if (isSelected) {
			g.setColor(new Color(255, 200, 0));
		} else {
			// Orange marks a selected item and gray an unselected one.
			g.setColor(new Color(100, 100, 100));
		}

		// Draws nested rectangles one pixel apart to make a border borderWidth thick. For example,
		// with distance 2 and width 3, the rectangles sit 2, 3 and 4 pixels outside the click
		// rectangle.
		for (int i = 0; i < borderWidth; i++) {
			g.drawRect(clickRect.getMinX() - (distanceToBorder + i), clickRect.getMinY() - (distanceToBorder + i),
					clickRect.width() + (distanceToBorder + i) * 2, clickRect.height() + (distanceToBorder + i) * 2);
		}

		// Return the original color:
		g.setColor(origCol);
	}
	
	@Override
	public CustomImageDataII getImage() {
		if (facingBehavior == NewSpeakerNPCDialog.ONLY_ONE_ANIMATION) { // Draw the neutral animation
			// array.
			if (neutralAnimationArray != null && neutralAnimationArray.length > 0) {
				return neutralAnimationArray[0];
			}
		} else {
			// Draw from the left animation array:
			if (leftAnimationArray != null && leftAnimationArray.length > 0) {
				return leftAnimationArray[0];
			}
		}
		
		// Returns null when the active array is missing or empty, and altered would then fail when
		// it reads the size.
		return null;
	}
	
	// Constructor:
	public SpeakerNpcPaletteObject(IntRect theClickRect, int theDistanceToBorder, int theBorderWidth, CustomImageDataII[] animationOne, CustomImageDataII[] animationTwo,
			int theFacingBehavior, int theHitBoxWidth, int theHitBoxHeight, int theHitBoxXOffset, int theHitBoxYOffset, boolean shouldXMirrorHitBox, String[] theDialogChain,
			CustomImageDataII theFaceplate, String theName, boolean shouldNameBeBold, int theNameSize, Color theNameColor, boolean shouldBeCommentary) {
		//Normal fields:
		clickRect = theClickRect;
		distanceToBorder = theDistanceToBorder;
		borderWidth = theBorderWidth;
		
		facingBehavior = theFacingBehavior;
		
		// In the neutral case animationTwo is discarded; in the facing case animationOne becomes
		// the left array.
		if (facingBehavior == NewSpeakerNPCDialog.ONLY_ONE_ANIMATION) { // Create the neutralAnimationArray.
			neutralAnimationArray = animationOne;
		} else { //Separate animation array for each direction.
			leftAnimationArray = animationOne;
			rightAnimationArray = animationTwo;
		}
		hitboxWidth = theHitBoxWidth;
		hitboxHeight = theHitBoxHeight;
		
		hitboxXOffset = theHitBoxXOffset;
		hitboxYOffset = theHitBoxYOffset;
		
		hitboxXMirrored = shouldXMirrorHitBox;
		
		// Dialog data:
		dialogChain = theDialogChain;
		faceplate = theFaceplate;
		name = theName;
		nameBolded = shouldNameBeBold;
		nameSize = theNameSize;
		nameColor = theNameColor;
		
		//Initialize this array which will contain all created objects:
		allCreatedObjects = new ArrayList<SpeakerNpcScreenObject>();
		
		isCommentary = shouldBeCommentary;
	}

	public CustomImageDataII[] getNeutralAnimationArray() {
		return neutralAnimationArray;
	}

	public void setNeutralAnimationArray(CustomImageDataII[] neutralAnimationArray) {
		this.neutralAnimationArray = neutralAnimationArray;
	}

	public CustomImageDataII[] getLeftAnimationArray() {
		return leftAnimationArray;
	}

	public void setLeftAnimationArray(CustomImageDataII[] leftAnimationArray) {
		this.leftAnimationArray = leftAnimationArray;
	}

	public CustomImageDataII[] getRightAnimationArray() {
		return rightAnimationArray;
	}

	public void setRightAnimationArray(CustomImageDataII[] rightAnimationArray) {
		this.rightAnimationArray = rightAnimationArray;
	}

	public int getFacingBehavior() {
		return facingBehavior;
	}

	public void setFacingBehavior(int facingBehavior) {
		this.facingBehavior = facingBehavior;
	}

	public int getHitboxWidth() {
		return hitboxWidth;
	}

	public void setHitboxWidth(int hitboxWidth) {
		this.hitboxWidth = hitboxWidth;
	}

	public int getHitboxHeight() {
		return hitboxHeight;
	}

	public void setHitboxHeight(int hitboxHeight) {
		this.hitboxHeight = hitboxHeight;
	}

	public int getHitboxXOffset() {
		return hitboxXOffset;
	}

	public void setHitboxXOffset(int hitboxXOffset) {
		this.hitboxXOffset = hitboxXOffset;
	}
	
	public boolean isHitboxXMirrored() {
		return hitboxXMirrored;
	}

	public void setHitboxXMirrored(boolean hitboxXMirrored) {
		this.hitboxXMirrored = hitboxXMirrored;
	}

	public int getHitboxYOffset() {
		return hitboxYOffset;
	}

	public void setHitboxYOffset(int hitboxYOffset) {
		this.hitboxYOffset = hitboxYOffset;
	}

	public String[] getDialogChain() {
		return dialogChain;
	}

	public void setDialogChain(String[] dialogChain) {
		this.dialogChain = dialogChain;
	}

	public CustomImageDataII getFaceplate() {
		return faceplate;
	}

	public void setFaceplate(CustomImageDataII faceplate) {
		this.faceplate = faceplate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isNameBolded() {
		return nameBolded;
	}
	
	public void setNameBolded(boolean nameBolded) {
		this.nameBolded = nameBolded;
	}
	
	public int getNameSize() {
		return nameSize;
	}

	public void setNameSize(int nameSize) {
		this.nameSize = nameSize;
	}

	public Color getNameColor() {
		return nameColor;
	}

	public void setNameColor(Color nameColor) {
		this.nameColor = nameColor;
	}
	
	public ScreenObject create(int objX, int objY, ImageObserver io) {
		SpeakerNpcScreenObject returnValue = new SpeakerNpcScreenObject(this, objX, objY);
		// Tracked here so that delete and altered can reach it later.
		allCreatedObjects.add(returnValue);
		return returnValue;
	}
	
	/**
	 * Removes only the first matching entry, as decided by equals.
	 */
	public void delete(ScreenObject so) {
		for (int i = 0; i < allCreatedObjects.size(); i++) {
			if (allCreatedObjects.get(i).equals(so)) {
				allCreatedObjects.remove(i);
				break;
			}
		}
	}
	
	//When the size of the object this palette object represents changes, this should be called.
	public void altered() {
		//First, get the new size:
		int width = getImage().getDesiredWidth();
		int height = getImage().getDesiredHeight();
		
		ScreenObject so = null;
		IntRect origRect = null;
		IntRect newRect = null;
		
		Point center = null;
		
		for (int i = 0; i < allCreatedObjects.size(); i++) {
			so = allCreatedObjects.get(i);
			origRect = so.getClickRect();
			
			// Objects that already have the right size are left alone.
			if (origRect.width() != width || origRect.height() != height) {
				//Update rectangle:
				center = origRect.getCenter();
				
				// Replace the click rect:
				newRect = new IntRect(center.x - width / 2, center.y - height / 2, width, height);
				so.setClickRect(newRect);
			}
		}
	}
	
	//This converts this npc palette object into a dialog speaker. This doesn't set the width of the dialog speaker.
	public DialogSpeaker toDialogSpeaker(int theDialogAreaTop) {
		// The dialog speaker always gets true, false and the zero character for its fixed flags.
		return new DialogSpeaker(faceplate, name, nameBolded, nameColor, nameSize, true, false, (char)0, theDialogAreaTop);
	}

	public boolean isCommentary() {
		return isCommentary;
	}
	
	//Called when another npc's name changes, so that references to it in this npc's dialog chain get updated.
	public void otherNpcNameWasChanged(String oldName, String newName) {
		if (dialogChain == null) {
			return; //There is no dialog to change.
		}
		
		for (int i = 0; i < dialogChain.length; i++) {
			// Only exact "\Npc:name\" tags are replaced, so other names that merely contain
			// oldName stay unchanged. A null entry in the array would throw here.
			dialogChain[i] = dialogChain[i].replace("\\Npc:" + oldName + "\\", "\\Npc:" + newName + "\\");
		}
	}

}
