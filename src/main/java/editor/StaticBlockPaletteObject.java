package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Graphics;

/**
 * A palette button that stands for a tile character (' ' is the eraser) or, with the character
 * '\0', a tool: one that opens the new-object wizard, or one that works on the selection (edit,
 * or duplicate when it is a clone button).
 */
public class StaticBlockPaletteObject extends PaletteObject {
	private char blockChar;
	private RoomEditorPanel parent;
	private boolean opensNewObjectWizard;
	private boolean editsSelection;
	/**
	 * Matters only when editsSelection is set.
	 */
	private boolean isCloneButton = false;

	public StaticBlockPaletteObject(IntRect theClickRect, char theBlockChar, int theDistanceToBorder, int theBorderWidth,
			RoomEditorPanel theParent, CustomImageDataII theImage, boolean shouldOpenNewObjectWizard, boolean shouldEditSelection) {
		clickRect = theClickRect;
		blockChar = theBlockChar;
		distanceToBorder = theDistanceToBorder;
		borderWidth = theBorderWidth;
		parent = theParent;
		image = theImage;
		opensNewObjectWizard = shouldOpenNewObjectWizard;
		editsSelection = shouldEditSelection;
	}

	public void setCloneButton(boolean is) {
		isCloneButton = is;
	}

	char getBlockChar() {
		return blockChar;
	}

	/**
	 * Carries out a click on this button in the palette.
	 * @return true if the button is a tool that stays selected, false if it acted at once
	 */
	boolean click() {
		// The wizard is checked first, so a button with both flags only opens the wizard.
		if (opensNewObjectWizard) {
			parent.getEditorPalette().openNewObjectWizard();
			return false;
		}
		if (editsSelection) {
			if (isCloneButton)
				parent.getEditorCanvas().cloneSelection();
			else parent.getEditorPalette().editSelection();
			return false;
		}
		// Tile characters and the eraser stay selected so they can be placed on the canvas.
		return true;
	}

	@Override
	public void draw(Graphics g) {
		drawImageAndBorder(g);
	}
}
