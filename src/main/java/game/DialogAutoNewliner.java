package game;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

public class DialogAutoNewliner {

	public static final int TOO_FAR_HORIZONTALLY = 780;
	public static final int TOO_FAR_VERTICALLY = 80;
	
	
	public static String autoNewline(String orig, Graphics2D g, DialogSpeakerRepository repository, String currentNpcName, boolean currentNpcNameIsBoded, int currentNpcNameFontSize) {

		StringBuffer returnValue = new StringBuffer();
		String cleanedOrig = removeExistingNewlines(orig);
		
		ArrayList<DialogChunk> currentDialogLine = new ArrayList<DialogChunk>();
		ArrayList<ArrayList<DialogChunk>> currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
		int currentSize = 18;
		DialogSpeaker currentSpeaker = null;
		boolean currentlyBold = false;
		StringBuffer currentlyConstructingDialogChunk = new StringBuffer();
		StringBuffer currentlyConstructingDialogChunkRaw = new StringBuffer();
		
		for (int i = 0; i < cleanedOrig.length(); i++) {
			if (cleanedOrig.charAt(i) == '\\') {
				if (i >= cleanedOrig.length() - 1) {
					currentlyConstructingDialogChunk.append("\\");
					currentlyConstructingDialogChunkRaw.append("\\\\");
				} else if (cleanedOrig.charAt(i+1) == '\\') {
					currentlyConstructingDialogChunk.append("\\");
					currentlyConstructingDialogChunkRaw.append("\\\\");
					i++;
				} else if (cleanedOrig.charAt(i+1) == 'w') {
					currentlyConstructingDialogChunk.append("\\w");
					currentlyConstructingDialogChunkRaw.append("\\w");
					i++;
				} else if (cleanedOrig.charAt(i+1) == 'b') {
					DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), false);
					currentlyBold = true;
					Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
					int dialogXBase = 15;
					if (currentSpeaker != null) {
						dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
					}
					if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
						tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
						if (tempPoint.y > TOO_FAR_VERTICALLY) {
							for (int j = 0; j < currentDialogScreen.size(); j++) {
								returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
							}
							currentDialogScreen.clear();
							currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						}
						currentDialogScreen.add(currentDialogLine);
						currentDialogLine = new ArrayList<DialogChunk>();
					}
					currentDialogLine.add(tempDialogChunk);
					currentlyConstructingDialogChunk = new StringBuffer();
					currentlyConstructingDialogChunkRaw = new StringBuffer();
					currentlyConstructingDialogChunkRaw.append("\\b");
					i++; //We want to ignore the \b
				} else if (cleanedOrig.charAt(i+1) == 'B') {
					DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), false);
					currentlyBold = false;
					Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
					int dialogXBase = 15;
					if (currentSpeaker != null) {
						dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
					}
					if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
						tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
						if (tempPoint.y > TOO_FAR_VERTICALLY) {
							for (int j = 0; j < currentDialogScreen.size(); j++) {
								returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
							}
							currentDialogScreen.clear();
							currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						}
						currentDialogScreen.add(currentDialogLine);
						currentDialogLine = new ArrayList<DialogChunk>();
					}
					currentDialogLine.add(tempDialogChunk);
					currentlyConstructingDialogChunk = new StringBuffer();
					currentlyConstructingDialogChunkRaw = new StringBuffer();
					currentlyConstructingDialogChunkRaw.append("\\B");
					i++; //We want to ignore the \B
				} else if (cleanedOrig.charAt(i+1) == 'h') {
					int indexOfNextSlash = cleanedOrig.indexOf('\\', i+1);
					String colorString = cleanedOrig.substring(i+2, indexOfNextSlash);
					currentlyConstructingDialogChunkRaw.append("\\h" + colorString + "\\");
					i = indexOfNextSlash;
				} else if (cleanedOrig.charAt(i+1) == 'c') {
					DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), true);
					Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
					int dialogXBase = 15;
					if (currentSpeaker != null) {
						dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
					}
					if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
						tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
						if (tempPoint.y > TOO_FAR_VERTICALLY) {
							for (int j = 0; j < currentDialogScreen.size(); j++) {
								returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
							}
							currentDialogScreen.clear();
							currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						}
						currentDialogScreen.add(currentDialogLine);
						currentDialogLine = new ArrayList<DialogChunk>();
					}
					currentDialogLine.add(tempDialogChunk);
					if (currentlyConstructingDialogChunkRaw.length() > 0 || currentDialogLine.size() > 1 || currentDialogScreen.size() > 0)
						addLineToScreen(currentDialogScreen, currentDialogLine, g, returnValue);
					for (int j = 0; j < currentDialogScreen.size(); j++) {
						returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
					}
					currentDialogLine.clear();
					currentDialogLine = new ArrayList<DialogChunk>();
					currentDialogScreen.clear();
					currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
					currentlyConstructingDialogChunk = new StringBuffer();
					currentlyConstructingDialogChunkRaw = new StringBuffer();
					i++;
				} else if (cleanedOrig.charAt(i+1) == 's') {
					int indexOfNextSlash = cleanedOrig.indexOf('\\', i+1);
					String newSizeStr = cleanedOrig.substring(i+2, indexOfNextSlash);
					DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), false);
					currentSize = Integer.parseInt(newSizeStr);
					Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
					int dialogXBase = 15;
					if (currentSpeaker != null) {
						dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
					}
					if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
						tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
						if (tempPoint.y > TOO_FAR_VERTICALLY) {
							for (int j = 0; j < currentDialogScreen.size(); j++) {
								returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
							}
							currentDialogScreen.clear();
							currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						}
						currentDialogScreen.add(currentDialogLine);
						currentDialogLine = new ArrayList<DialogChunk>();
					}
					currentDialogLine.add(tempDialogChunk);
					currentlyConstructingDialogChunk = new StringBuffer();
					currentlyConstructingDialogChunkRaw = new StringBuffer();
					currentlyConstructingDialogChunkRaw.append("\\s"+currentSize+"\\");
					i = indexOfNextSlash;
				} else if (cleanedOrig.charAt(i+1) == 'x') {
					int indexOfNextSlash = cleanedOrig.indexOf('\\', i+1);
					String text = cleanedOrig.substring(i, indexOfNextSlash);
					if (text.equalsIgnoreCase("\\xspeaker")) {
						DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), true);
						Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
						int dialogXBase = 15;
						if (currentSpeaker != null) {
							dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
						}
						if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
							tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
							if (tempPoint.y > TOO_FAR_VERTICALLY) {
								for (int j = 0; j < currentDialogScreen.size(); j++) {
									returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
								}
								currentDialogScreen.clear();
								currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
							}
							currentDialogScreen.add(currentDialogLine);
							currentDialogLine = new ArrayList<DialogChunk>();
						}
						currentDialogLine.add(tempDialogChunk);
						if (currentlyConstructingDialogChunkRaw.length() > 0 || currentDialogLine.size() > 1 || currentDialogScreen.size() > 0)
							addLineToScreen(currentDialogScreen, currentDialogLine, g, returnValue);
						for (int j = 0; j < currentDialogScreen.size(); j++) {
							returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
						}
						returnValue.append("\\xspeaker\\");
						currentDialogLine.clear();
						currentDialogLine = new ArrayList<DialogChunk>();
						currentDialogScreen.clear();
						currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						currentlyConstructingDialogChunk = new StringBuffer();
						currentlyConstructingDialogChunkRaw = new StringBuffer();
						currentSpeaker = null;
						i = indexOfNextSlash;
					} else {
						i = indexOfNextSlash;
					}
				} else if (cleanedOrig.charAt(i+1) == 'p') {
					int indexOfNextSlash = cleanedOrig.indexOf('\\', i+1);
					String text = cleanedOrig.substring(i, indexOfNextSlash);
					if (text.contains("\\pc:")) {
						char newPcKey = cleanedOrig.charAt(i+4);
						DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), true);
						Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
						int dialogXBase = 15;
						if (currentSpeaker != null) {
							dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
						}
						if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
							tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
							if (tempPoint.y > TOO_FAR_VERTICALLY) {
								for (int j = 0; j < currentDialogScreen.size(); j++) {
									returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
								}
								currentDialogScreen.clear();
								currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
							}
							currentDialogScreen.add(currentDialogLine);
							currentDialogLine = new ArrayList<DialogChunk>();
						}
						currentDialogLine.add(tempDialogChunk);
						if (currentlyConstructingDialogChunkRaw.length() > 0 || currentDialogLine.size() > 1 || currentDialogScreen.size() > 0)
							addLineToScreen(currentDialogScreen, currentDialogLine, g, returnValue);
						for (int j = 0; j < currentDialogScreen.size(); j++) {
							returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
						}
						returnValue.append("\\pc:"+newPcKey+"\\");
						currentDialogLine.clear();
						currentDialogLine = new ArrayList<DialogChunk>();
						currentDialogScreen.clear();
						currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						currentlyConstructingDialogChunk = new StringBuffer();
						currentlyConstructingDialogChunkRaw = new StringBuffer();
						currentSpeaker = repository.getPlayerCharacterDialogSpeaker(newPcKey);
						i = indexOfNextSlash;
					} else {
						i = indexOfNextSlash;
					}
				} else if (cleanedOrig.charAt(i+1) == 'N') {
					int indexOfNextSlash = cleanedOrig.indexOf('\\', i+1);
					String text = cleanedOrig.substring(i, indexOfNextSlash);
					if (text.contains("\\Npc:")) {
						String npcName = cleanedOrig.substring(i+5, indexOfNextSlash);
						DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), true);
						Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
						int dialogXBase = 15;
						if (currentSpeaker != null) {
							dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
						}
						if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
							tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
							if (tempPoint.y > TOO_FAR_VERTICALLY) {
								for (int j = 0; j < currentDialogScreen.size(); j++) {
									returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
								}
								currentDialogScreen.clear();
								currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
							}
							currentDialogScreen.add(currentDialogLine);
							currentDialogLine = new ArrayList<DialogChunk>();
						}
						currentDialogLine.add(tempDialogChunk);
						if (currentlyConstructingDialogChunkRaw.length() > 0 || currentDialogLine.size() > 1 || currentDialogScreen.size() > 0)
							addLineToScreen(currentDialogScreen, currentDialogLine, g, returnValue);
						for (int j = 0; j < currentDialogScreen.size(); j++) {
							returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
						}
						returnValue.append("\\Npc:"+npcName+"\\");
						currentDialogLine.clear();
						currentDialogLine = new ArrayList<DialogChunk>();
						currentDialogScreen.clear();
						currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						currentlyConstructingDialogChunk = new StringBuffer();
						currentlyConstructingDialogChunkRaw = new StringBuffer();
						currentSpeaker = repository.getNPCDialogSpeaker(npcName);
						i = indexOfNextSlash;
					} else {
						i = indexOfNextSlash;
					}
				} else if (cleanedOrig.charAt(i+1) == 'u') {
					int indexOfNextSlash = cleanedOrig.indexOf('\\', i+1);
					String text = cleanedOrig.substring(i, indexOfNextSlash);
					if (text.contains("\\unknownspeaker")) {
						DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), true);
						Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
						int dialogXBase = 15;
						if (currentSpeaker != null) {
							dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
						}
						if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
							tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
							if (tempPoint.y > TOO_FAR_VERTICALLY) {
								for (int j = 0; j < currentDialogScreen.size(); j++) {
									returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
								}
								currentDialogScreen.clear();
								currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
							}
							currentDialogScreen.add(currentDialogLine);
							currentDialogLine = new ArrayList<DialogChunk>();
						}
						currentDialogLine.add(tempDialogChunk);
						if (currentlyConstructingDialogChunkRaw.length() > 0 || currentDialogLine.size() > 1 || currentDialogScreen.size() > 0)
							addLineToScreen(currentDialogScreen, currentDialogLine, g, returnValue);
						for (int j = 0; j < currentDialogScreen.size(); j++) {
							returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
						}
						returnValue.append("\\unknownspeaker\\");
						currentDialogLine.clear();
						currentDialogLine = new ArrayList<DialogChunk>();
						currentDialogScreen.clear();
						currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						currentlyConstructingDialogChunk = new StringBuffer();
						currentlyConstructingDialogChunkRaw = new StringBuffer();
						currentSpeaker = repository.getUnknownSpeaker();
						i = indexOfNextSlash;
					} else {
						i = indexOfNextSlash;
					}						
				} else if (cleanedOrig.charAt(i+1) == 'C') { 
					int indexOfNextSlash = cleanedOrig.indexOf('\\', i+1);
					String text = cleanedOrig.substring(i, indexOfNextSlash);
					if (text.contains("\\CurrentNPC")) {
						DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), true);
						Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
						int dialogXBase = 15;
						if (currentSpeaker != null) {
							dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
						}
						if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
							tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
							if (tempPoint.y > TOO_FAR_VERTICALLY) {
								for (int j = 0; j < currentDialogScreen.size(); j++) {
									returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
								}
								currentDialogScreen.clear();
								currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
							}
							currentDialogScreen.add(currentDialogLine);
							currentDialogLine = new ArrayList<DialogChunk>();
						}
						currentDialogLine.add(tempDialogChunk);
						if (currentlyConstructingDialogChunkRaw.length() > 0 || currentDialogLine.size() > 1 || currentDialogScreen.size() > 0)
							addLineToScreen(currentDialogScreen, currentDialogLine, g, returnValue);
						for (int j = 0; j < currentDialogScreen.size(); j++) {
							returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
						}
						returnValue.append("\\CurrentNPC\\");
						currentDialogLine.clear();
						currentDialogLine = new ArrayList<DialogChunk>();
						currentDialogScreen.clear();
						currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
						currentlyConstructingDialogChunk = new StringBuffer();
						currentlyConstructingDialogChunkRaw = new StringBuffer();
						currentSpeaker = new DialogSpeaker(null, currentNpcName, currentNpcNameIsBoded, null, currentNpcNameFontSize, true, false, '\u0000', 0);
						i = indexOfNextSlash;
					} else {
						i = indexOfNextSlash;
					}
				}
			} else if (cleanedOrig.charAt(i) == ' ') {
				//we're going to end the current text block here.
				DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), true);
				//Test the length
				Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
				int dialogXBase = 15;
				if (currentSpeaker != null) {
					dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
				}
				if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
					tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
					if (tempPoint.y > TOO_FAR_VERTICALLY) {
						for (int j = 0; j < currentDialogScreen.size(); j++) {
							returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
						}
						currentDialogScreen.clear();
						currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
					}
					currentDialogScreen.add(currentDialogLine);
					currentDialogLine = new ArrayList<DialogChunk>();
				}
				currentlyConstructingDialogChunk = new StringBuffer();
				currentlyConstructingDialogChunkRaw = new StringBuffer();
				currentDialogLine.add(tempDialogChunk);
			} else {
				currentlyConstructingDialogChunk.append(Character.toString(cleanedOrig.charAt(i)));
				currentlyConstructingDialogChunkRaw.append(Character.toString(cleanedOrig.charAt(i)));
			}
		}

		//All done.  Now, make sure we've got everything.  If not, make it so.
		if (currentlyConstructingDialogChunkRaw.length() > 0) {
			DialogChunk tempDialogChunk = new DialogChunk(currentlyConstructingDialogChunk.toString(), currentSize, currentlyBold, currentlyConstructingDialogChunkRaw.toString(), false);
			Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogLine, g, tempDialogChunk);
			int dialogXBase = 15;
			if (currentSpeaker != null) {
				dialogXBase = 10 + currentSpeaker.getMaxXOfTextAndFaceplate(g);
			}
			if (tempPoint.x + dialogXBase >= TOO_FAR_HORIZONTALLY) {
				tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
				if (tempPoint.y > TOO_FAR_VERTICALLY) {
					for (int j = 0; j < currentDialogScreen.size(); j++) {
						returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
					}
					currentDialogScreen.clear();
					currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
				}
				currentDialogScreen.add(currentDialogLine);
				currentDialogLine = new ArrayList<DialogChunk>();
			}
			currentDialogLine.add(tempDialogChunk);
		}
		if (currentDialogLine.size() > 0) {
			Point tempPoint = getDimensionsWithProspectiveAddition(currentDialogScreen, currentDialogLine, g);
			if (tempPoint.y > TOO_FAR_VERTICALLY) {
				for (int j = 0; j < currentDialogScreen.size(); j++) {
					returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
				}
				currentDialogScreen.clear();
				currentDialogScreen = new ArrayList<ArrayList<DialogChunk>>();
			}
			currentDialogScreen.add(currentDialogLine);
		}
		for (int j = 0; j < currentDialogScreen.size(); j++) {
			returnValue.append(returnLineFromArrayList(currentDialogScreen.get(j), j == currentDialogScreen.size() - 1));
		}
		return returnValue.toString();
	}

	public static String removeExistingNewlines(String orig) {
		StringBuffer returnValue = new StringBuffer();
		int placedIndex = 0;
		boolean placedSomethingThisWhileIteration = false;
		while (placedIndex < orig.length()) {
			placedSomethingThisWhileIteration = false;
			for (int i = placedIndex; i < orig.length(); i++) {
				if (orig.charAt(i) == '\\') {
					if (i == orig.length() - 1) {
						returnValue.append(orig.substring(placedIndex));
						placedIndex = i + 1;
						placedSomethingThisWhileIteration = true;
					} else if (i + 1 < orig.length() && orig.charAt(i+1) == 'n') {
						returnValue.append(orig.substring(placedIndex, i));
						returnValue.append(" ");
						placedIndex = i + 2;
						i = orig.length(); //break out.
						placedSomethingThisWhileIteration = true;
					} else if (i + 1 < orig.length() && orig.charAt(i+1) == '\\') {
						returnValue.append(orig.substring(placedIndex, i));
						returnValue.append("\\\\");
						placedIndex = i + 2;
						i = orig.length(); //break out.
						placedSomethingThisWhileIteration = true;
					} else if (i + 1 < orig.length() && (orig.charAt(i+1) == 's' || orig.charAt(i+1) == 'h' || orig.charAt(i+1) == 'x' || orig.charAt(i+1) == 'N' || orig.charAt(i+1) == 'C' || orig.charAt(i+1) == 'p' || orig.charAt(i+1) == 'u')) { //codes closed by a slash (\s size, \h color, \x..., \Npc:, \CurrentNPC, \pc:, the unknown speaker) are copied through whole
						int nextSlashIndex = orig.indexOf('\\', i+1);
						if (nextSlashIndex == -1) {
							returnValue.append(orig.substring(placedIndex));
							placedIndex = orig.length();
							placedSomethingThisWhileIteration = true;
							i = orig.length();
						} else {
							returnValue.append(orig.substring(placedIndex, nextSlashIndex+1));
							placedSomethingThisWhileIteration = true;
							i = orig.length();
							placedIndex = nextSlashIndex + 1;
						}
					}
				}
			}
			if (placedIndex < orig.length() && !placedSomethingThisWhileIteration) {
				returnValue.append(orig.substring(placedIndex)); //just add the last bit.
				placedIndex = orig.length(); //this will cause it to exit the while loop.
			}
		}
		return returnValue.toString();
	}
		
	public static void main(String [] args) {
		String orig = "This is some dialog.  \\Npc:Someone\\This is some more dialog, time to switch to another \\nThat was a newline.\\cAnd a clear.  And \\bBOLDED\\Band no longer.  Let's see if it worked.";
		String another = removeExistingNewlines(orig);
		System.out.println(another);
	}
	
	public static class DialogChunk {
		public final String text;
		public final int fontSize;
		public final boolean bold;
		public final String rawString;
		public final boolean endsWithSpace;
		
		public DialogChunk(String theText, int theFontSize, boolean isBold, String theRawString, boolean shouldEndWithSpace) {
			text = theText;;
			fontSize = theFontSize;
			bold = isBold;
			rawString = theRawString;
			endsWithSpace = shouldEndWithSpace;
		}
		
		public Point getDimensions(Graphics2D g) {
			IntRect rect = Dialog.getRectAsDrawn(g, 0, 0, text + " ", fontSize, bold);//measured with a trailing space
			return new Point(rect.width(), rect.height());
		}
	}
	
	public static Point getDimensions(ArrayList<DialogChunk> list, Graphics2D g) {
		int height = 0;
		int width = 0;
		for (int i = 0; i < list.size(); i++) {
			Point tempPoint = list.get(i).getDimensions(g);
			width += tempPoint.x;
			if (height < tempPoint.y) {
				height = tempPoint.y;
			}
		}
		return new Point(width, height);
	}
	
	public static Point getDimensionsWithProspectiveAddition(ArrayList<DialogChunk> list, Graphics2D g, DialogChunk prospectiveAddition) {
		int height = 0;
		int width = 0;
		for (int i = 0; i < list.size(); i++) {
			Point tempPoint = list.get(i).getDimensions(g);
			width += tempPoint.x;
			if (height < tempPoint.y) {
				height = tempPoint.y;
			}
		}
		Point tempPoint = prospectiveAddition.getDimensions(g);
		width += tempPoint.x;
		if (height < tempPoint.y) {
			height = tempPoint.y;
		}
		return new Point(width, height);
	}
	
	public static String returnLineFromArrayList(ArrayList<DialogChunk> list, boolean endOfDialog) {
		StringBuffer returnValue = new StringBuffer();
		for (DialogChunk d: list) {
			returnValue.append(d.rawString);
			if (d.endsWithSpace) {
				returnValue.append(" ");
			}
		}
		return returnValue.toString() + (endOfDialog ? "\\c" : "\\n");
	}
	
	//writes out the screen first when the line would make it too tall
	private static void addLineToScreen(ArrayList<ArrayList<DialogChunk>> screen, ArrayList<DialogChunk> line, Graphics2D g, StringBuffer returnValue) {
		if (getDimensionsWithProspectiveAddition(screen, line, g).y > TOO_FAR_VERTICALLY) {
			for (int j = 0; j < screen.size(); j++) {
				returnValue.append(returnLineFromArrayList(screen.get(j), j == screen.size() - 1));
			}
			screen.clear();
		}
		screen.add(line);
	}
	
	public static Point getDimensionsWithProspectiveAddition(ArrayList<ArrayList<DialogChunk>> existingScreen, ArrayList<DialogChunk> newLine, Graphics2D g) {
		Point returnValue = new Point(0, 0);
		for (ArrayList<DialogChunk> tempList : existingScreen) {
			Point tempPoint = getDimensions(tempList, g);
			if (tempPoint.x > returnValue.x) {
				returnValue.x = tempPoint.x;
			}
			returnValue.y += tempPoint.y + 10; //10 pixel separation.
		}
		Point tempPoint = getDimensions(newLine, g);
		if (tempPoint.x > returnValue.x) {
			returnValue.x = tempPoint.x;
		}
		returnValue.y += tempPoint.y;
		return returnValue;
	}
	
}
