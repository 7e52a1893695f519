package game;

import editor.CustomAnimationPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.BufferedReader;
import java.util.ArrayList;

public class Dialog {

    //font sizes for those people who are confused when there are numbers.
    public static final int SMALL_TEXT_SIZE = -1;
    public static final int NORMAL_TEXT_SIZE = 0;
    public static final int LARGE_TEXT_SIZE = 1;

    private Color textColor;
    private String text;
    private boolean isBold;
    private int textSize;
    private DialogSpeakerData speaker;
    private boolean waitAtEnd;
    private boolean clearAfterWait;
    private boolean newlineAtEnd;
    private Dialog nextDialog;
    private int originX, originY;

    //used for parsing:
    private static Color parseColor = new Color(0, 0, 0);
    private static boolean parseBold = false;
    private static int parseSize = 18;
    private static DialogSpeakerData parseSpeaker = null;

    public static final int MAX_CHAIN_LENGTH = 1000;    //avoiding infinite recursion

    public Dialog(DialogSpeakerData theSpeaker, String theText, Color theTextColor,
            boolean shouldBeBold, int theTextSize, boolean shouldWaitAtEnd,
            boolean shouldClearAfterWait, boolean shouldNewlineAtEnd, Dialog theNextDialog) {
        speaker = theSpeaker;
        text = theText;
        textColor = theTextColor;
        textSize = theTextSize;
        isBold = shouldBeBold;
        waitAtEnd = shouldWaitAtEnd;
        clearAfterWait = shouldClearAfterWait;
        newlineAtEnd = shouldNewlineAtEnd;
        nextDialog = theNextDialog;
    }

    public Color getTextColor() {
        // The returned Color is the same object the dialog keeps, not a copy.
        return textColor;    //you should make a copy of this if you do anything to it!
    }

    public String getText() {
        return text;
    }

    public boolean isBold() {
        return isBold;
    }

    public int getTextSize() {
        return textSize;
    }

    public DialogSpeakerData getSpeakerData() {
        return speaker;
    }

    public boolean waitAtEnd() {
        return waitAtEnd;
    }

    public boolean clearAfterWait() {
        return clearAfterWait;
    }

    public Dialog getNextDialog() {
        return nextDialog;
    }

    //this measures the entire string the Dialog contains, not a particular substring, using
    //GlyphVector's getPixelBounds() with this dialog's text as the string to render.
    public IntRect getRectAsDrawn(Graphics2D g, int x, int y) {
        return getRectAsDrawn(g, x, y, text, textSize, isBold);
    }
    
    /**
     * Builds a SansSerif font matching draw(), so the measured rectangle lines up with what draw()
     * puts on screen at the same origin.
     */
    public static IntRect getRectAsDrawn(Graphics2D g, int x, int y, String text, int textSize, boolean isBold){
        Font f = new Font("SansSerif", (isBold ? Font.BOLD : Font.PLAIN), textSize);
        FontRenderContext frc = g.getFontRenderContext();
        // The text is wrapped in commas because a run of spaces alone has zero pixel bounds; the
        // width of ",," is subtracted in the return below, so leading and trailing spaces are still
        // measured. For example, if ", a ," measures 30 px and ",," measures 8 px, the returned
        // width is 22 px.
        GlyphVector gv = f.createGlyphVector(frc, "," + text + ",");//these commas are hack to keep spaces from drawing as zero-length	
        java.awt.Rectangle r = gv.getPixelBounds(null, x, y);
        GlyphVector gv2 = f.createGlyphVector(frc, ",,");
        java.awt.Rectangle r2 = gv2.getPixelBounds(null, x, y);
        // Only the width is corrected; x, y and height come from the comma-wrapped string, so x
        // includes the leading comma's offset.
        return new IntRect(r.x, r.y, r.width - r2.width, r.height);        
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public void draw(Graphics g, int upToIndex) {
        // A negative index draws nothing. Any index at or above the text length draws the whole
        // text.
        if (upToIndex < 0) {//might get called big values, it's ok
            return;
        }
        Color origColor = g.getColor();
        Font origFont = g.getFont();
        g.setColor(textColor);
        Font font = new Font("SansSerif", (isBold ? Font.BOLD : Font.PLAIN), textSize);
        g.setFont(font);
        String toBeDrawn;
        if (upToIndex > text.length()) {
            toBeDrawn = text;
        } else {
            toBeDrawn = text.substring(0, upToIndex);
        }
        g.drawString(toBeDrawn, originX, originY);
        // The caller's color and font are restored, so drawing a piece leaves no state behind on
        // the Graphics.
        g.setColor(origColor);
        g.setFont(origFont);
    }

    public void draw(Graphics g) {
        // Integer.MAX_VALUE is always greater than the length, so the whole text is drawn.
        draw(g, Integer.MAX_VALUE);    //big enough?
    }

    public boolean newlineAtEnd() {
        return newlineAtEnd;
    }

    public void setNextDialog(Dialog nextDialog) {
        this.nextDialog = nextDialog;
    }

    //can throw "low-level" exceptions; who cares, I'm throwing them up the chain to end game.
    //if ever the first string read from the file is "/dialogChain", you are completely hosed and
    //have entered the gigafuck code.  If this situation ever occurs, I will simply exit out of the
    //method and return a null problem; no way to signal gigafuckness.
    public static Dialog readDialogFromFile(BufferedReader in) throws Exception {
        //read until "/dialogChain", place strings into a list,
        //send them into the dialogence of knights who say "Parse us!"
        ArrayList<String> dialogList = new ArrayList<String>();
        String inputter = null;
        // Reading stops at EOF or at a "/dialogChain" line; the terminator is consumed and is not
        // part of the dialog. If it is the first line read, the list is empty and null is
        // returned.
        while ((inputter = in.readLine()) != null && !inputter.equals("/dialogChain")) {
            dialogList.add(inputter);
        }
        return readDialogFromList(dialogList);
    }

    //returns null if given an empty list
    public static Dialog readDialogFromList(ArrayList<String> origList) throws Exception {
        Dialog returnValue = null;
        Dialog current = null, temp = null;
        //reset the parsing utility vars
        parseColor = new Color(0, 0, 0);
        parseBold = false;
        parseSize = 18;
        parseSpeaker = null;
        for (String inputter : origList) {
            temp = parseStringIntoDialogChain(inputter);
            //need to attach temp to the end of the large chain, in "current"
            if (returnValue == null) {
                returnValue = temp;
            } else if (current != null) {
                current.appendToEndOfChain(temp);
            }
            if (temp != null) {
                current = temp;
            }
        }


        // This must run after all lines are joined, because it can replace the head and marks only
        // the final piece of the entire chain.
        returnValue = cleanUpDialogChain(returnValue);


        return returnValue;
    }

    //parses inputter to find all markup commands and (only the end of) words.  Handles newlines
    //and other such important niceties.
    private static Dialog parseStringIntoDialogChain(String inputter) {
        Dialog returnValue = null;
        int indexInQuestion = 0;
        Dialog currentDialog = null, tempDialog = null;
        StringBuffer dialogText = new StringBuffer();
        int previousIndex = 0; //used to make String.substring() smaller
        int needToIncrementIndex = 0;
        while (indexInQuestion < inputter.length()) {
            // loop while finding the next backslash
            // once found, begin the newly completed dialog at this backslash
            // and SAVE THE INFO in temp variables.
            // Then start the new dialog clearing all the variables!
            needToIncrementIndex = 0;//needed in case of control tag

            previousIndex = indexInQuestion;
            indexInQuestion = inputter.indexOf('\\', indexInQuestion);
            // if there is no next backslash, or it is the last char in this string, cap this
            // dialog and finish.  Returns the dialog if it is the only one in the chain.
            if (indexInQuestion == -1 || indexInQuestion == inputter.length() - 1) {
                // A backslash in the last position is not treated as a tag, so it stays in the
                // text literally together with everything after previousIndex.
                tempDialog = new Dialog(parseSpeaker, dialogText.toString()
                        + (previousIndex == -1 ? inputter : inputter.substring(previousIndex)),
                        parseColor, parseBold, parseSize, false, false, false, null);
                if (returnValue == null) {
                    // If no tag was seen on this line, the whole line becomes a single piece.
                    return tempDialog;
                } else if (currentDialog != null) {
                    currentDialog.setNextDialog(tempDialog);
                }
                // Forces the loop to end once the tail piece has been attached.
                indexInQuestion = inputter.length();
                continue;
            }



            char nextChar = inputter.charAt(indexInQuestion + 1);

            boolean isOther = false;
            boolean shouldClear = false, shouldHaveNewline = false, shouldWait = false,
                    shouldAppendBackslash = false,
                    shouldBeBold = false, shouldStopBeingBold = false;
            switch (nextChar) {
                case 'B':
                    shouldStopBeingBold = true;
                    break;
                case 'b':
                    shouldBeBold = true;
                    break;
                case 'n':
                    shouldHaveNewline = true;
                    break;
                case 'w':
                    shouldWait = true;
                    break;
                case 'c':
                    shouldClear = true;
                    // A clear tag always implies a wait, so a clear is never applied without a
                    // pause first.
                    shouldWait = true;//set both!
                    break;
                case '\\':
                    shouldAppendBackslash = true;
                    break;
                default:
                    isOther = true;
                    break;
            }
            //"other" means this is a color/size/speaker tag.
            Color nextColor = parseColor; //don't change anything if this is a bad value...
            int nextSize = parseSize;
            DialogSpeakerData nextSpeaker = parseSpeaker;
            //figure out how many characters to forward indexInQuestion by.
            if (isOther) {
                boolean needToIncrementIndexInQuestion = false;
                int whereToStop = inputter.length();

                // The tag's argument runs up to the next backslash, or to the end of the line if
                // there is none.
                for (int i = indexInQuestion + 1; i < inputter.length(); i++) {
                    if (inputter.charAt(i) == '\\') {
                        whereToStop = i;
                        needToIncrementIndexInQuestion = true;
                        i = inputter.length();//"break"
                    }
                }
                String subset = inputter.substring(indexInQuestion, whereToStop);
                if (subset.contains("\\h")) {	//color code
                    //maybe it is, maybe it's not
                    String toColor = subset.substring(2);
                    Color candidateColor = CustomAnimationPanel.convertStringToColor(toColor);
                    if (candidateColor != null) {
                        nextColor = candidateColor; //only update this if it's valid
                    }
                } else if (subset.contains("\\s")) {	//size code
                    String newSizeStr = subset.substring(2);
                    try {
                        // A size that is not an integer is ignored and the previous size stays in
                        // effect.
                        nextSize = Integer.parseInt(newSizeStr.trim());//trim might be a waste of time, but let's be safe >_<
                    } catch (NumberFormatException e) {
                        //nothing to do; keep the old value
                    }
                } else if (subset.contains("\\pc:")) {	//the player speaks
                    // Only the single character after "\pc:" is used as the key; this requires at
                    // least one character after the colon.
                    char c = subset.charAt(4);
                    nextSpeaker = new DialogSpeakerData();
                    nextSpeaker.isPlayerCharacter = true;
                    nextSpeaker.key = c;
                    // Every speaker change clears and waits at the end of the piece before it, so
                    // text from different speakers is never shown together.
                    shouldClear = true;
                    shouldWait = true;
                } else if (subset.contains("\\Npc:")) { //an npc speaks
                    // Everything after "\Npc:" up to the next backslash is taken as the name,
                    // including any spaces.
                    String npcName = subset.substring(5);
                    nextSpeaker = new DialogSpeakerData();
                    nextSpeaker.isPlayerCharacter = false;
                    nextSpeaker.name = npcName;
                    shouldClear = true;
                    shouldWait = true;
                } else if (subset.contains("\\xspeaker")) {	//no speaker
                    nextSpeaker = null;
                    shouldClear = true;
                    shouldWait = true;
                } else if (subset.contains("\\unknownspeaker")) {	//unknown speaker
                    nextSpeaker = new DialogSpeakerData();
                    nextSpeaker.isUnknown = true;
                    shouldClear = true;
                    shouldWait = true;
                } else if (subset.contains("\\CurrentNPC")) {	//current NPC being previewed by the editor speaks (or thinks)
                    nextSpeaker = new DialogSpeakerData();
                    nextSpeaker.isPreviewCurrent = true;
                    shouldClear = true;
                    shouldWait = true;
                }

                needToIncrementIndex = whereToStop + 1 - indexInQuestion - 2;


            }


            if (shouldAppendBackslash) {
                //we append backslash and increment our index, and continue on our wild way
                dialogText.append(inputter.substring(previousIndex, indexInQuestion));
                dialogText.append("\\");
                indexInQuestion += 2;
                //and make sure we aren't on the last char in the string
                if (indexInQuestion >= inputter.length()) {

                    tempDialog = new Dialog(parseSpeaker, dialogText.toString(),
                            parseColor, parseBold, parseSize,
                            false, false, false, null);
                    if (returnValue == null) {
                        return tempDialog;
                    } else if (currentDialog != null) {
                        currentDialog.setNextDialog(tempDialog);
                    }
                }
            } else {
                //we make the temp dialog, end it, and continue on back with the parser

                tempDialog = new Dialog(parseSpeaker,
                        dialogText.toString() + inputter.substring(previousIndex, indexInQuestion),
                        parseColor, parseBold, parseSize,
                        shouldWait, shouldClear, shouldHaveNewline, null);
                //and clear the string buffer
                dialogText = new StringBuffer();
                if (returnValue == null) {
                    returnValue = tempDialog;
                    currentDialog = tempDialog;
                } else if (currentDialog != null) {
                    currentDialog.setNextDialog(tempDialog);
                    currentDialog = tempDialog;
                } else {
                    // This is the fallback for a chain that has a head but no current tail; the
                    // new piece is linked directly after the head.
                    returnValue.setNextDialog(tempDialog);
                    currentDialog = tempDialog;
                }
                //tag effects apply to the following dialogs only
                if (shouldBeBold) {
                    parseBold = true;
                }
                if (shouldStopBeingBold) {
                    parseBold = false;
                }
                // Skips the backslash and the tag character; the extra offset for long tags is
                // added after the state update.
                indexInQuestion += 2; //just hop past the backslash and other
                parseColor = nextColor;
                parseSize = nextSize;
                parseSpeaker = nextSpeaker;
                indexInQuestion += needToIncrementIndex;
            }
        }
        return returnValue;
    }

    public void debugPrintRecurse() {
        System.out.println("This is a dialog.  Text is: <<" + text + ">>");
        System.out.println("    size: " + textSize);
        System.out.println("    bold? " + isBold);
        System.out.println("    color: " + CustomAnimationPanel.convertColorToString(textColor));
        System.out.println("    newline at end? " + newlineAtEnd);
        System.out.println("    wait at end? " + waitAtEnd);
        System.out.println("    clear after wait? " + clearAfterWait);
        if (nextDialog == null) {
            System.out.println("    end of dialog");
        } else {
            nextDialog.debugPrintRecurse();
        }
    }

    //these two funcs require brainpower!
    public void appendToEndOfChainInner(Dialog newDialog, int depth) {

        // Past MAX_CHAIN_LENGTH links, newDialog is silently not attached. This also stops the
        // recursion on a cyclic chain.
        if (depth > MAX_CHAIN_LENGTH) {
            return;//avoid infinite loops as best as possible
        }
        if (nextDialog == null) {
            nextDialog = newDialog;
        } else {
            nextDialog.appendToEndOfChainInner(newDialog, depth + 1);
        }
    }

    public void appendToEndOfChain(Dialog newDialog) {
        appendToEndOfChainInner(newDialog, 0);
    }

    //go over the given linked list of Dialog objects and pull out the completely empty ones,
    //taking care to give the previous Dialog the attributes it will need to demote the dialog.
    //also, the last item in the chain also gets the cleared and waited flags.
    //also note this returns a dialog, because the head might get replaced!
    private static Dialog cleanUpDialogChain(Dialog initDialog) {
        Dialog returnValue = initDialog;//might get destroyed; but that has to be reflected
        //in the return value.  returnValue starts as initDialog because of the case of a one
        //element chain, or of an empty chain.
        Dialog currDialog = initDialog;
        Dialog lastDialog = null;
        while (currDialog != null) {
            if (currDialog.text == null || currDialog.text.length() == 0) {
                if (lastDialog == null) {
                    //head of list case--make the next one the new head,
                    //and loop again
                    if (currDialog.nextDialog != null) {
                        returnValue = currDialog.nextDialog;
                        currDialog = currDialog.nextDialog;
                        continue;
                    } else {
                        //currDialog.nextDialog == null in the head case means we pretty much have
                        //an empty string to work with.  The solution is to add in the pause and
                        //clear flags, and get out!
                        returnValue.setWaitAtEnd(true);
                        returnValue.setClearAtEnd(true);
                        return returnValue;
                    }
                } else {
                    //case of not-head of list; consolidate into last dialog, then loop again
                    lastDialog.nextDialog = currDialog.nextDialog;
                    if (currDialog.waitAtEnd) {
                        lastDialog.waitAtEnd = true;
                    }
                    if (currDialog.clearAfterWait) {
                        lastDialog.clearAfterWait = true;
                    }
                    if (currDialog.newlineAtEnd) {
                        lastDialog.newlineAtEnd = true;
                    }
                    //and we must discard currDialog, cause it is no longer on the path we travel!
                    //and since no one else is pointing at it...it will be...#%$!@#$gc'd.
                }
            } else {
                //case of good string
                lastDialog = currDialog;
            }
            currDialog = currDialog.nextDialog;
        }
        // lastDialog is null only if no piece had text, and that case has already returned above.
        if (lastDialog != null) {
            lastDialog.setClearAtEnd(true);
            lastDialog.setWaitAtEnd(true);

        }
        return returnValue;
    }

    public void setWaitAtEnd(boolean b) {
        waitAtEnd = b;
    }

    public void setClearAtEnd(boolean b) {
        clearAfterWait = b;
    }

    public static void debugPrintOutDialogChain(String message, Dialog d) {
        if (d == null) {
            System.out.println("<><>DELME debugPrintOutDialogChain:  why'd they give me a null dialog?  Message: " + message);
        }
        System.out.println("<><>DELME debugPrintOutDialogChain starting dialog chain; message is: " + message);
        for (Dialog currDialog = d; currDialog != null; currDialog = currDialog.nextDialog) {
            System.out.println("<><>DELME debugPrintOutDialogChain the dialog is: " + currDialog.getText()
                    + ", and is the dialogspeaker null? "
                    + (currDialog.speaker == null ? "yes" : "no, and the name is " + currDialog.speaker.name
                    + " and the image...not stored here..."));
        }
    }

    public static class DialogSpeakerData {

        public char key;
        public String name;
        public boolean isPlayerCharacter;
        public boolean isUnknown; //convenience; just means that it's not a "real" character

        @Override
        public String toString() {
            // Checks run in order unknown, preview, player, NPC, so the first flag that is set
            // decides the label.
            return (isUnknown ? "unknown" : (isPreviewCurrent ? "previewCurrent" : (isPlayerCharacter ? "PC:" + key : "NPC:" + name)));
        }
        public boolean isPreviewCurrent;//special case for dialog preview in editor
    }
}
