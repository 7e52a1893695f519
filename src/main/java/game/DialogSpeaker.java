/*
 * Holds how one dialog participant is shown, meaning faceplate, name, color, text size and
 * boldness, and draws the faceplate and a name label at the left of the dialog box. DialogDisplay
 * uses getMaxXOfTextAndFaceplate to start text after the label. It also passes the line's y
 * through setVerticalLocationOfDialog so draw can line the name up with that line.
 */
package game;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class DialogSpeaker {
	private CustomImageDataII faceplate;
	private String name;
	private boolean bold;
	private Color color;
	private int textSize;
	private boolean isNpc;
	private boolean isPlayerCharacter;
	private char pcKey;
	
	/**
	 * Panel y of the current dialog line, or -1 for none, in which case the name keeps its
	 * measured place.
	 */
	private int verticalLocationOfDialog;
	
	private int dialogAreaTop;
	
	public DialogSpeaker(CustomImageDataII theFaceplate, String theName, boolean shouldBeBold, Color theColor, int theTextSize,
			boolean shouldBeNpc, boolean shouldBePlayerCharacter, char theKey, int theDialogAreaTop){
		faceplate = theFaceplate;
		name = theName;
		bold = shouldBeBold;
		color = theColor;
		textSize = theTextSize;
		isNpc = shouldBeNpc;
		isPlayerCharacter = shouldBePlayerCharacter;
		pcKey = theKey;
		verticalLocationOfDialog = -1;
		
		dialogAreaTop = theDialogAreaTop;
	}
	
	public CustomImageDataII getFaceplate() {
		return faceplate;
	}

	public String getName() {
		return name;
	}

	public boolean isBold() {
		return bold;
	}

	public Color getColor() {
		return color;
	}
	
	public int getTextSize(){
		return textSize;
	}

	public void draw(Graphics2D g) {
		if (faceplate != null){
			faceplate.drawObjectFromUpperLeftCorner(g, DialogDisplay.BASE_X, 15 + dialogAreaTop);
		}
		
		Color origCol = g.getColor();
		Font origFont = g.getFont();
		g.setColor(color);
		Font nameFont = new Font("SansSerif", bold ? Font.BOLD : Font.PLAIN, textSize);
		g.setFont(nameFont);
		
		// The name baseline above the box top becomes its text height plus 10; this starting value
		// stays only when measuring returns null.
		int locationOfNameplate = DialogDisplay.BASE_X + 55;
		IntRect rect = Dialog.getRectAsDrawn(g, 0, 0, name, textSize, bold);
		if (rect != null)
			locationOfNameplate = rect.height() + 10;
		
		// The name snaps down to the dialog line when the two are within the tolerance, matching
		// how DialogDisplay shifts the text. The dialog line's y is taken in the panel, so the box's
		// top comes off it first.
		if (verticalLocationOfDialog != -1 && Math.abs(verticalLocationOfDialog - dialogAreaTop - locationOfNameplate) <= DialogDisplay.TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE){
			// Example: with box top 0, a name height of 20 gives 30; a line at 36 moves the name
			// to 36, while a line at 50 leaves it at 30.
			locationOfNameplate = Math.max(verticalLocationOfDialog - dialogAreaTop, locationOfNameplate);
		}
		
		g.drawString(name + ":", DialogDisplay.BASE_X + 55, locationOfNameplate + dialogAreaTop);
		
		g.setColor(origCol);
		g.setFont(origFont);
	}
	public int getMaxXOfTextAndFaceplate(Graphics2D g){
		// Measured at the x where draw places the label, so text placed after the returned x
		// clears the name and colon.
		IntRect rect = Dialog.getRectAsDrawn(g, DialogDisplay.BASE_X + 55, DialogDisplay.BASE_X, name + ":", textSize, bold);
		return rect.getMaxX();
	}

	public boolean isNpc() {
		return isNpc;
	}

	public boolean isPlayerCharacter() {
		return isPlayerCharacter;
	}

	public char getPcKey() {
		return pcKey;
	}

	public void setVerticalLocationOfDialog(int newLoc){
		verticalLocationOfDialog = newLoc;
	}
	
}
