/*
 * Renders a chain of Dialog segments into a bordered box one character at a time, placing each
 * segment after the previous one, on a new line, or in an emptied box, and waiting for a key where
 * a segment asks. beginDisplayingDialog must run first to set the first segment's origin. After
 * that, update is called repeatedly to reveal characters over time, draw paints the box, the
 * current speaker and all finished segments, and keyWasPressed either ends a wait or skips ahead
 * to the next waiting segment. Layout state lives in currentX and currentY, which are copied into
 * each new segment's origin. When the chain runs out, the optional frame is disposed, the optional
 * chain panel is told the preview stopped, and the NPC and player to notify are told and then
 * dropped.
 */
package game;

import editor.DialogChainPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JFrame;

public class DialogDisplay{
	
	private Color textAreaBgColor;
	private Color borderColor;
	private int dialogAreaHeight;
	private int dialogAreaWidth;
	private int dialogAreaTop;
	/**
	 * Minimum gap between reveals; update shows one more character only once more than this many
	 * milliseconds have passed since the last one.
	 */
	private long millisPerCharacter;
	/**
	 * Long.MIN_VALUE means no character has been shown yet, so the first update reveals one at
	 * once.
	 */
	private long lastTimeShowedCharacter;
	private boolean isDisplayingDialog;
	private Dialog currentDialog;
	/**
	 * Count of revealed characters of currentDialog; set to Integer.MAX_VALUE when a key press
	 * skips ahead.
	 */
	private int characterInDialog;
	/**
	 * While true, update does nothing and the next key press moves on to the next segment.
	 */
	private boolean isWaitingForKeyboardInput;
	private boolean willClearAfterWait;
	/**
	 * Finished segments that stay on screen beside the current one; emptied whenever a segment
	 * that clears after its wait is passed.
	 */
	private ArrayList<Dialog> currentlyDisplayedDialog;
	/**
	 * Pen position where the next segment starts; moved right by segment widths along a line and
	 * down by line heights.
	 */
	private int currentX;
	private int currentY;
	private DialogSpeaker currentSpeaker;
	
	private Dialog.DialogSpeakerData lastDialogSpeakerData;
	
	private DialogSpeakerRepository speakerRepository;
	
	private JFrame displayToBeDisposed;	//can't set to be disposed if we dont have a pointer to it
	private DialogChainPanel dialogChainPanel;
	
	/**
	 * Guards switchToNextDialog calls from update and keyWasPressed; the preview panel runs update
	 * on its own thread while key events come from the window.
	 */
	private Object lock;
	
	public static final int BORDER_SIZE = 5;
	public static final int BASE_X = 15;
	public static final int BASE_Y = 25;
	
	public static final int TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE = 10;	//the maximum amount of pixels which text height may
	//differ from the current and it's speaker's name and still be shifted down to match them
	
	private DialogSpeaker currentNpcForPreview;
	
	/**
	 * Told that the dialog ended by notifyDialogEnded, then cleared so it is told only once.
	 */
	private CustomNpc npcToNotify;
	private PlayerSprite playerToNotify;
	
	
	/**
	 * Width, height and top give the box in canvas pixels; the preview NPC speaks for segments
	 * whose speaker data is marked preview-current.
	 */
	public DialogDisplay(int theWidth, int theHeight, int theTop, Color theBgColor, Color theBorderColor,
			long theMillisPerCharacter, DialogSpeakerRepository theRepository, DialogSpeaker theCurrentNpcForPreview){	
		
		dialogAreaWidth = theWidth;
		dialogAreaHeight = theHeight;
		dialogAreaTop = theTop;
		textAreaBgColor = theBgColor;
		borderColor = theBorderColor;
		isDisplayingDialog = false;
		isWaitingForKeyboardInput = false;
		willClearAfterWait = false;
		lastTimeShowedCharacter = Long.MIN_VALUE;
		millisPerCharacter = theMillisPerCharacter;
		currentX = Integer.MIN_VALUE;	//error values until they get set when we have a Graphics
		currentY = Integer.MIN_VALUE;
		speakerRepository = theRepository;
		lastDialogSpeakerData = null;
		currentNpcForPreview = theCurrentNpcForPreview;
		
		lock = new Object();
	}
	
	/**
	 * Must run before update, draw or keyWasPressed: it lays out the first segment with
	 * measurements taken from g and starts an empty list of finished segments.
	 */
	public void beginDisplayingDialog(Dialog initialDialog, Graphics2D g){
		currentDialog = initialDialog;
		isDisplayingDialog = true;
		characterInDialog = 0;
		lastDialogSpeakerData = initialDialog.getSpeakerData();
		
		currentSpeaker = getDialogSpeaker(initialDialog.getSpeakerData());
		if (currentSpeaker != null){
			// The first baseline sits below the box top by the line's height plus the tolerance;
			// for example, a 20 px line with tolerance 10 and top 0 gives y 30.
			currentY = getHeightOfDialogLine(initialDialog, g, true, speakerRepository, currentNpcForPreview) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE + dialogAreaTop;
			// With a speaker, text starts right of the name label plus the tolerance; without one
			// it starts at BASE_X.
			currentX = currentSpeaker.getMaxXOfTextAndFaceplate(g) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE;
			// Lets the speaker snap its name down to this line's baseline when the two are close.
			currentSpeaker.setVerticalLocationOfDialog(currentY);
			
		} else{
			currentX = BASE_X;
			currentY = getHeightOfDialogLine(initialDialog, g, true, speakerRepository, currentNpcForPreview) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE + dialogAreaTop;
		}
		
		currentDialog.setOriginX(currentX);
		currentDialog.setOriginY(currentY);
		currentlyDisplayedDialog = new ArrayList<Dialog>();
	}
	
	public void update(Graphics2D g){
		// A null segment means the chain is over, so the display ends and shouldDisplay turns
		// false.
		if (currentDialog == null){
			isDisplayingDialog = false;
			if (displayToBeDisposed != null)
				displayToBeDisposed.dispose();
			
			if (dialogChainPanel != null){
				dialogChainPanel.noteNoLongerShowingDialogPreview();
			}
			return;
		}
		
		if (isWaitingForKeyboardInput)
			return;
		
		//if enough time has passed, advance the currently displayed letter
		if (lastTimeShowedCharacter == Long.MIN_VALUE || lastTimeShowedCharacter + millisPerCharacter < System.currentTimeMillis()){
			// At most one character is revealed per call, so reveal speed is also capped by how
			// often update is called.
			characterInDialog++;
			lastTimeShowedCharacter = System.currentTimeMillis();
			
			// With a 5-character text, the fifth reveal brings the count to 5 and finishes the
			// segment.
			if (characterInDialog >= currentDialog.getText().length()){
				//the current dialog is finished
				
				if (currentDialog.waitAtEnd()){
					// A waiting segment stays until keyWasPressed; otherwise the next segment is
					// laid out within this same update.
					isWaitingForKeyboardInput = true;
					if (currentDialog.clearAfterWait())
						willClearAfterWait = true;
				} else{
					//figure out where the next dialog goes and switch to it
					synchronized(lock){
						switchToNextDialog(g);
					}
				}
			}

		}
	}

	public void draw(Graphics g){	//This will not update anything, only draw
		if (currentDialog == null || currentlyDisplayedDialog == null)
			return;
		
		try{
		
		Color origColor = g.getColor();
		Font origFont = g.getFont();
		
		//draw border, size same as originally given, lines 5 away from text
		g.setColor(borderColor);
		// The whole box is filled with the border color, then an inner area BORDER_SIZE in from
		// each side is filled with the background, leaving a 5 px frame.
		g.fillRect(0, dialogAreaTop , dialogAreaWidth, dialogAreaHeight);
		g.setColor(textAreaBgColor);
		g.fillRect(BORDER_SIZE, dialogAreaTop + BORDER_SIZE , dialogAreaWidth - 2*BORDER_SIZE, dialogAreaHeight - 2*BORDER_SIZE);
		
		//only draw the current speaker
		DialogSpeaker speaker = getDialogSpeaker(currentDialog.getSpeakerData());
		
		if (speaker != null){
			speaker.draw((Graphics2D) g);
		}
		
		g.setColor(origColor);
		g.setFont(origFont);
		
		// Finished segments draw at the origins they were given; the current segment draws only
		// its revealed characters.
		for (int i = 0; i < currentlyDisplayedDialog.size(); i++){
			currentlyDisplayedDialog.get(i).draw(g);
		}
		
		currentDialog.draw(g, characterInDialog);
		
		if (isWaitingForKeyboardInput) {
			IntRect currentDialogRect = currentDialog.getRectAsDrawn((Graphics2D) g, currentDialog.getOriginX(), currentDialog.getOriginY());
			//pulsing, color-cycling circle after the text to show that a key press is awaited
			int centerX = currentDialogRect.getMaxX() + 15;
			int centerY = currentDialogRect.getMaxY() - 7;
			// Radius swings between 10 and 5 once a second: at 0 ms past the second it is 5 +
			// 500/100 = 10, and at 500 ms it is 5.
			int radius = (int)(5 + Math.abs(500 - System.currentTimeMillis() % 1000)/100.0);
			Color origCol = g.getColor();
			// The outline color runs through one full cycle every two seconds.
			g.setColor(PlayingWithCosine.scalarToColorFullCycle((System.currentTimeMillis() % 2000)/2000.0));
			
			g.drawOval(centerX - radius, centerY - radius, 2*radius, 2*radius);
			g.setColor(origCol);
		}
		
		}catch (NullPointerException e){
			return;	//state may be changed by another thread while drawing
		}catch (IndexOutOfBoundsException e){
			return;	//the list may be cleared by another thread while drawing
		}
	}
	
	/**
	 * A press either ends a wait and lays out the next segment, or, while text is still appearing,
	 * jumps ahead to the next segment that waits.
	 */
	public void keyWasPressed(KeyEvent e, Graphics2D g){
		if (isWaitingForKeyboardInput){
			isWaitingForKeyboardInput = false;
			
			// Reached when the skip-ahead loop below ran past the end of the chain and still set
			// the wait.
			if (currentDialog == null){
				if (displayToBeDisposed != null)
					displayToBeDisposed.dispose();
				
				if (dialogChainPanel != null){
					dialogChainPanel.noteNoLongerShowingDialogPreview();
					notifyDialogEnded();
				}
				return;
			}
			
			//if we're clearing, clear all onscreen objects and move the currentDialog along
			//otherwise keep the current dialog on screen and place the next one after it
			if (currentDialog.clearAfterWait()){
				//clear
				
				currentlyDisplayedDialog.clear();
				// A clearing segment empties the box, so the next segment is laid out as a first
				// line, measured again from the box top.
				currentDialog = currentDialog.getNextDialog();
				
				if (currentDialog == null){
					isDisplayingDialog = false;
					if (displayToBeDisposed != null)
						displayToBeDisposed.dispose();
					if (dialogChainPanel != null)
						dialogChainPanel.noteNoLongerShowingDialogPreview();
					
					notifyDialogEnded();
					return;
				}
				
				currentSpeaker = getDialogSpeaker(currentDialog.getSpeakerData());
				characterInDialog = 0;
				if (currentSpeaker != null){
					currentY = getHeightOfDialogLine(currentDialog, g, true, speakerRepository, currentNpcForPreview) + 
							TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE + dialogAreaTop;
					currentX = currentSpeaker.getMaxXOfTextAndFaceplate(g) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE;
					currentSpeaker.setVerticalLocationOfDialog(currentY);
					
				} else{
					currentX = BASE_X;
					currentY = getHeightOfDialogLine(currentDialog, g, true, speakerRepository, currentNpcForPreview) + 
							TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE + dialogAreaTop;
				}
				
				currentDialog.setOriginX(currentX);
				currentDialog.setOriginY(currentY);
				
			} else{
				//no clear
				currentlyDisplayedDialog.add(currentDialog);
				// The height is measured while currentDialog is still the finished segment, so the
				// scan starts from it; the pen then moves back to the left start.
				if (currentDialog.newlineAtEnd()) {
					int deltaY = retrieveHeightOfNextLine(g) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE;
					//move current draw thing appropriate amount
					currentY += deltaY;
					
					//have to calculate new max x value
					if (currentSpeaker != null){
						currentX = currentSpeaker.getMaxXOfTextAndFaceplate(g) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE;
					} else {
						currentX = BASE_X;
					}
					
					
					
				} else {
					//no next line, append to the current line
					//adjust origin x
					IntRect rect = currentDialog.getRectAsDrawn(g,currentX,currentY);
					// Staying on the same line shifts the origin right by the drawn width of the
					// finished segment.
					currentX += rect.width();
				}
				
				currentDialog = currentDialog.getNextDialog();
				characterInDialog = 0;
				if (currentDialog != null){
					currentDialog.setOriginX(currentX);
					currentDialog.setOriginY(currentY);
				}
			} 
			
			if (currentDialog == null){
					isDisplayingDialog = false;
					if (displayToBeDisposed != null)
						displayToBeDisposed.dispose();
					
					if (dialogChainPanel != null){
						dialogChainPanel.noteNoLongerShowingDialogPreview();
					}
					notifyDialogEnded();
					
					return;
			}
			
			return;
		}
		
		//if not isWaitingForKeyboardInput
		//display all, and set isWaitingForKeyboardInput to true
		
		synchronized(lock){
			// If this segment waits, it is simply shown whole. Otherwise the following segments
			// are switched through until one waits, so they are all placed and listed at once.
			if (currentDialog.waitAtEnd()){
				isWaitingForKeyboardInput = true;
			} else{
				while (currentDialog != null && !currentDialog.waitAtEnd()){
					switchToNextDialog(g);
				}
				//we have come to a dialog which should wait at end
				isWaitingForKeyboardInput = true;
			}
			// Marks every character of the segment as revealed.
			characterInDialog = Integer.MAX_VALUE;
		}
	}

	/**
	 * Moves from the finished segment to its successor, choosing the layout by the finished
	 * segment's flags. A clear starts a fresh first line, a newline drops by the next line's
	 * height, and otherwise the successor follows on the same line. Callers hold lock. With no
	 * successor, notifyDialogEnded runs and currentDialog is left null.
	 */
	private void switchToNextDialog(Graphics2D g){
		//if there is another object to go to, set it to go
		//if it's a newline, move to the starting x of the next object, and lower currentY approopriately
		//if clearAfterWaiting, move currentX to the same x location as the first dialog, and go down
		Dialog startDialog = currentDialog;
		if (startDialog == null){
			notifyDialogEnded();
			return;
		}
		
		
		characterInDialog = 0;
		if (startDialog.clearAfterWait()){
			//clear
			speakerRepository.resetVerticalOffsetsForAllSpeakers();
			currentlyDisplayedDialog.clear();
			currentDialog = startDialog.getNextDialog();
			
			if (currentDialog == null){
				notifyDialogEnded();
				return;
			}

			
			currentY = getHeightOfDialogLine(currentDialog, g, (startDialog == null || startDialog.clearAfterWait()), 
					speakerRepository, currentNpcForPreview) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE + dialogAreaTop;
			currentSpeaker = getDialogSpeaker(currentDialog.getSpeakerData());
			if (currentSpeaker != null){
				currentX = currentSpeaker.getMaxXOfTextAndFaceplate(g) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE;
				if (startDialog == null || !startDialog.clearAfterWait()){
					//this dialog is one which will appear on the same line in a different spot
					currentSpeaker.setVerticalLocationOfDialog(-1);
				} else
					currentSpeaker.setVerticalLocationOfDialog(currentY);
			} else{
				currentX = BASE_X;
			}
			
			currentDialog.setOriginX(currentX);
			currentDialog.setOriginY(currentY);
			
		} else if (startDialog.newlineAtEnd()){
			// Measured before currentDialog moves on, so the scan starts from the finished
			// segment.
			int deltaY = retrieveHeightOfNextLine(g) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE;
			
			currentlyDisplayedDialog.add(currentDialog);
			currentDialog = currentDialog.getNextDialog();
			
			if (currentDialog == null){
				notifyDialogEnded();
				return;
			}
			
			currentSpeaker = getDialogSpeaker(currentDialog.getSpeakerData());
			if (currentSpeaker != null)
				currentX = currentSpeaker.getMaxXOfTextAndFaceplate(g) + TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE;				
			else
				currentX = BASE_X;
			
			currentY += deltaY;
			
			currentDialog.setOriginX(currentX);
			currentDialog.setOriginY(currentY);
			
		} else {
			//keep currentY, move currentDialog along
			currentlyDisplayedDialog.add(currentDialog);
			
			currentDialog = currentDialog.getNextDialog();
			
			//increment currentX by the width of the object we were going through
			IntRect rect = startDialog.getRectAsDrawn(g, startDialog.getOriginX(), startDialog.getOriginY());
			currentX += rect.width();
			
			//set the new x and y values
			if (currentDialog != null){
				currentDialog.setOriginX(currentX);
				currentDialog.setOriginY(currentY);
			} else{
				notifyDialogEnded();
			}
			
		}
	}
	
	/**
	 * Tallest drawn height among the finished segments and the current one; Integer.MIN_VALUE if
	 * there are none.
	 */
	private int retrieveHeightOfPreviousLine(Graphics2D g){
		int returnValue = Integer.MIN_VALUE;
		for (int i = currentlyDisplayedDialog.size() - 1; i >= 0; i--){
			int tempHeight = currentlyDisplayedDialog.get(i).getRectAsDrawn(g, currentX, currentY).height();
			if (returnValue < tempHeight)
				returnValue = tempHeight;
			
		}
		if (currentDialog == null)
			return returnValue;
		else
			return Math.max(returnValue, currentDialog.getRectAsDrawn(g, currentX, currentY).height());
	}
	/**
	 * Returns the tallest height, measured at 0,0, from currentDialog through the following
	 * segments up to the first that ends a line or clears; returns 0 with no current segment. For
	 * example, heights 18, 24 and 20 before a newline give 24.
	 */
	private int retrieveHeightOfNextLine(Graphics2D g){
		int returnValue = 0;
		
		if (currentDialog == null)
			return returnValue;
		
		returnValue = currentDialog.getRectAsDrawn(g,0,0).height();
		Dialog nextDialog = currentDialog.getNextDialog();
		
		while (nextDialog != null){
			returnValue = Math.max(returnValue, nextDialog.getRectAsDrawn(g,0,0).height());
			if (nextDialog.newlineAtEnd() || nextDialog.clearAfterWait())
				nextDialog = null;
			else
				nextDialog = nextDialog.getNextDialog();
		}
		
		return returnValue;
	}
	
	public boolean shouldDisplay(){
		return isDisplayingDialog;
	}
	
	public static void main(String[] args){
	}
	
	/**
	 * Order matters: unknown beats preview-current, which beats player character; anything else is
	 * looked up as an NPC by name. Null speaker data means no speaker, so text starts at BASE_X.
	 */
	private DialogSpeaker getDialogSpeaker(Dialog.DialogSpeakerData speakerData){
		if (speakerData == null)
			return null;
		
		if (speakerData.isUnknown)
			return speakerRepository.getUnknownSpeaker();
		if (speakerData.isPreviewCurrent){
			if (currentNpcForPreview == null)
				return speakerRepository.getUnknownSpeaker();
			return currentNpcForPreview;
		}
			
		if (speakerData.isPlayerCharacter)
			return speakerRepository.getPlayerCharacterDialogSpeaker(speakerData.key);
		
		return speakerRepository.getNPCDialogSpeaker(speakerData.name);
	}
	
	public void setDisplayToBeDisposed(JFrame c){
		displayToBeDisposed = c;
	}
	
	public void setDialogChainPanelToBeNotified(DialogChainPanel theDialogChainPanel){
		dialogChainPanel = theDialogChainPanel;
	}
	
	/**
	 * A line's height is the tallest text among segments from starter up to the first that ends a
	 * line or clears; a segment with null text stops the scan. On a first line, the speaker's name
	 * height replaces it when larger and within the tolerance: text 20 with name 26 gives 26,
	 * while a name of 40 leaves 20.
	 */
	private static int getHeightOfDialogLine(Dialog starter, Graphics2D g, boolean firstLine, 
			DialogSpeakerRepository repository, DialogSpeaker previewCurrentNpc){
		int returnValue = 0;
		
		Dialog currDialog = starter;
		while (currDialog != null && currDialog.getText() != null){
			returnValue = Math.max(returnValue, 
					Dialog.getRectAsDrawn(g, 0, 0, currDialog.getText(), 
							currDialog.getTextSize(), currDialog.isBold()).height());
			if (currDialog.newlineAtEnd() || currDialog.clearAfterWait()){
				currDialog = null;
			} else{
				currDialog = currDialog.getNextDialog();
			}
		}
		
		if (firstLine == false || starter.getSpeakerData() == null){
			return returnValue;
		}
		
		// Picks the speaker by the same rules as getDialogSpeaker.
		DialogSpeaker ds = null;
		if (starter.getSpeakerData().isUnknown) {
			ds = repository.getUnknownSpeaker();
		} else if (starter.getSpeakerData().isPreviewCurrent){
			if (previewCurrentNpc == null){
				ds = repository.getUnknownSpeaker();
			} else{
				ds = previewCurrentNpc;
			}
		} else if (starter.getSpeakerData().isPlayerCharacter){
			ds = repository.getPlayerCharacterDialogSpeaker(starter.getSpeakerData().key);
		} else{
			ds = repository.getNPCDialogSpeaker(starter.getSpeakerData().name);
		}
			
		if (ds == null)
			return returnValue;
		
		IntRect rect = Dialog.getRectAsDrawn(g, 0, 0, ds.getName(), ds.getTextSize(), ds.isBold());
		if (Math.abs(rect.height() - returnValue) <= TEXT_HEIGHT_SPEAKER_NAME_DELTA_TOLERANCE)
			returnValue = Math.max(rect.height(), returnValue);
		
		return returnValue;
	}
	
	public CustomNpc getNpcToNotify() {
		return npcToNotify;
	}

	public void setNpcToNotify(CustomNpc npcToNotify) {
		this.npcToNotify = npcToNotify;
	}
	
	/**
	 * Both targets are cleared after being told, so a later end tells neither again.
	 */
	private void notifyDialogEnded(){
		if (npcToNotify != null)
			npcToNotify.dialogEnded();
		
		npcToNotify = null;
		
		if (playerToNotify != null)
			playerToNotify.endCutsceneMode();
		
		playerToNotify = null;
	}

	public PlayerSprite getPlayerToNotify() {
		return playerToNotify;
	}

	public void setPlayerToNotify(PlayerSprite playerToNotify) {
		this.playerToNotify = playerToNotify;
	}
}
