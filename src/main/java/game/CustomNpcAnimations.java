/*
 * Loads the animation frames of an NPC from a line-based text format, draws the current frame
 * toward or away from the player, reports the largest frame size, and gathers file lengths for the
 * image lines without building images. The format is a "facingBehavior:" line, then a count line
 * followed by that many image lines. Behavior 0 has one such block. Behaviors 1 to 3 have two
 * blocks, west first and then east. Instances come from the private constructor through the
 * readers, or from the public single-array constructor. After that, update advances a single frame
 * counter that draw wraps against whichever array it picks.
 */
package game;

import editor.PlayerCharacterEditorPanel;

import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 *
 * The purpose behind this class is to hold information about an NPC animation.
 * Some NPCs may only have one animation, while others, such as the ones that 
 * face towards or away from you, contain differing animations for the
 * directions they face.
 * 
 * 
 */
public class CustomNpcAnimations {
   //<editor-fold defaultstate="collapsed" desc="Private Member Variables">
   private int animationSetId;
   /**
    * 0 for just having one animation in totality
    * 1 for the animation changing depending on whether the 
    * player is in the left or right half of the screen,
    * relative to the NPC
    * 2 for the above behavior just when the player is talking 
    * to the NPC.
    * 3 for the same behavior the player is actually facing the 
    * NPC, except this means that when no one is talking to the 
    * NPC, it will point towards the east
    */
   private int facingBehavior;
   /**
    * Frames drawn whenever facingBehavior or animationSetId is 0; the behavior-0 reader and the
    * public constructor fill only this array.
    */
   private CustomImageDataII[] neutralAnimation;
   /**
    * In the shown code only west and east among the compass arrays are ever assigned; the rest
    * stay null, and getWidthAndHeight skips them because a null array returns the rectangle
    * unchanged.
    */
   private CustomImageDataII[] northAnimation;
   private CustomImageDataII[] northNorthEastAnimation;
   private CustomImageDataII[] northEastAnimation;
   private CustomImageDataII[] eastNorthEastAnimation;
   /**
    * Filled from the second block of a two-direction file; drawn when the NPC's absoluteX is
    * strictly less than the player's X.
    */
   private CustomImageDataII[] eastAnimation;
   private CustomImageDataII[] eastSouthEastAnimation;
   private CustomImageDataII[] southEastAnimation;
   private CustomImageDataII[] southSouthEastAnimation;
   private CustomImageDataII[] southAnimation;
   private CustomImageDataII[] southSouthWestAnimation;
   private CustomImageDataII[] southWestAnimation;
   private CustomImageDataII[] westSouthWestAnimation;
   /**
    * Filled from the first block of a two-direction file; also the default for behavior 2 when
    * nobody is interacting.
    */
   private CustomImageDataII[] westAnimation;
   private CustomImageDataII[] westNorthWestAnimation;
   private CustomImageDataII[] northWestAnimation;
   private CustomImageDataII[] northNorthWestAnimation;
   
   /**
    * One index shared by every array; update only increments it, and draw resets it to 0 once it
    * reaches the chosen array's length. For example, with 3 frames, frame 3 is reset and frame 0
    * is drawn. Switching from east at frame 4 to a 2-frame west array also restarts at 0.
    */
   private int frame;
   //</editor-fold>
   
   private CustomNpcAnimations() {
      
   }
   
   
   //<editor-fold defaultstate="collapsed" desc="Reading And File Stuff">
   public static CustomNpcAnimations readSpeakerNpcFromFile(BufferedReader in, 
           ImageObserver io, boolean isFromFiles)
           throws Exception 
   {
      String inputter = in.readLine();

      // A missing label shows an error dialog and returns null, so callers must handle a null
      // result.
      if (!inputter.contains("facingBehavior:")) {
         JOptionPane.showMessageDialog(null, "There was an error loading up "
                 + "the animations for an NPC", "Error", 
                 JOptionPane.ERROR_MESSAGE);
         return null;
      }
      // Skips 15 characters, the length of "facingBehavior:", so the label must start the line;
      // "facingBehavior: 2" leaves " 2", which trims to 2. A non-numeric value throws
      // NumberFormatException to the caller.
      int facingBehavior =
         Integer.parseInt(inputter.substring(15).trim());
      // Behaviors 1, 2 and 3 share one file layout with two blocks and differ only in how draw
      // chooses between them.
      switch (facingBehavior) {
         case 0:
            return readOneAnimationFromFile(in, io, facingBehavior, 
                     isFromFiles);
         case 1:
         case 2:
         case 3:
            return readLeftRightAnimationsFromFile(in, io, facingBehavior, 
                     isFromFiles);
         // Any other value gets a dialog and a null result, with nothing after the header
         // consumed.
         default:
            JOptionPane.showMessageDialog(null, "Error occurred; while "
                    + "loading a SpeakerNPC, the facing behavior was wrong: " +
                     facingBehavior, "Error", JOptionPane.ERROR_MESSAGE);
            return null;
      }
   }
   
   
   /**
    * This method is for when there has just been one animation from the 
    * file.
    * @param in
    * @param io
    * @param theFacingBehavior
    * @param isFromFiles
    * @return
    * @throws Exception 
    */
   private static CustomNpcAnimations readOneAnimationFromFile(BufferedReader in, 
           ImageObserver io, int theFacingBehavior, boolean isFromFiles)
           throws Exception 
   {
      // The private constructor leaves every array null and frame at 0; only the fields set below
      // get values.
      CustomNpcAnimations returnValue = new CustomNpcAnimations();
      returnValue.facingBehavior = theFacingBehavior;
      // Set id 0 sends draw to the neutral branch whatever facingBehavior holds.
      returnValue.animationSetId = 0;
      String inputter;
      inputter = in.readLine();
      if (inputter == null) {
         return null;
      }
      // The count line fixes the array size before any image line is read.
      int sizeOfArray = Integer.parseInt(inputter.trim());
      returnValue.neutralAnimation = new CustomImageDataII[sizeOfArray];
      for (int i = 0; i < sizeOfArray; i++) {
         inputter = in.readLine();
         // If input ends early the partly filled object is returned, and the slots not yet read
         // stay null.
         if (inputter == null) {
            return returnValue;
         }
         // Each line is one frame; isFromFiles chooses between convertStringToImage and
         // convertStringToImageResource to turn the line into an image.
         if (isFromFiles) {
            returnValue.neutralAnimation[i] =
                    PlayerCharacterEditorPanel.convertStringToImage(
                        inputter, io);
         }
         else {
            returnValue.neutralAnimation[i] =
                     PlayerCharacterEditorPanel.convertStringToImageResource(
                        inputter, io);
         }
      }
      
      return returnValue;
   }
   
   private static CustomNpcAnimations readLeftRightAnimationsFromFile(BufferedReader in, 
           ImageObserver io, int theFacingBehavior, boolean isFromFiles)
           throws Exception 
   {
       try
       {
         CustomNpcAnimations returnValue = new CustomNpcAnimations();
         returnValue.facingBehavior = theFacingBehavior;
         // Set id 1 with a nonzero behavior makes draw use the directional branches and the west
         // and east arrays.
         returnValue.animationSetId = 1;
         String inputter;
         inputter = in.readLine();
         if (inputter == null) {
            return null;
         }
         int sizeOfArray = Integer.parseInt(inputter.trim());
         returnValue.westAnimation = new CustomImageDataII[sizeOfArray];
         for (int i = 0; i < sizeOfArray; i++) {
            inputter = in.readLine();
            if (inputter == null) {
               return returnValue;
            }
            if (isFromFiles) {
               returnValue.westAnimation[i] =
                       PlayerCharacterEditorPanel.convertStringToImage(
                           inputter, io);
            }
            else {
               returnValue.westAnimation[i] =
                        PlayerCharacterEditorPanel.convertStringToImageResource(
                           inputter, io);
            }
         }
         // The second count line starts the east block, read the same way as the west block above.
         inputter = in.readLine();
         sizeOfArray = Integer.parseInt(inputter.trim());
         returnValue.eastAnimation = new CustomImageDataII[sizeOfArray];
         for (int i = 0; i < sizeOfArray; i++) {
            inputter = in.readLine();
            if (inputter == null) {
               return returnValue;
            }
            if (isFromFiles) {
               returnValue.eastAnimation[i] =
                       PlayerCharacterEditorPanel.convertStringToImage(
                           inputter, io);
            }
            else {
               returnValue.eastAnimation[i] =
                        PlayerCharacterEditorPanel.convertStringToImageResource(
                           inputter, io);
            }
         }
         return returnValue;
       }
       catch (Exception e)
       {
          // The stack trace is printed and the exception rethrown, so the caller still sees the
          // failure.
          e.printStackTrace();
          throw e;
       }
   }
   
   //</editor-fold>
   
   /**
    * The constructor is used to create animations in which only 1 animation
    * is needed.  After the creation is done, draw and update can be called
    * on it.
    * @param imArray
    */
   public CustomNpcAnimations(CustomImageDataII[] imArray) {
      // Makes a single-animation instance equivalent to a file with behavior 0; frame starts at 0.
      this.facingBehavior = 0;
      this.animationSetId = 0;
      this.neutralAnimation = imArray;
   }
   
   
   /**
    * Leaves frame possibly past the end; the wrap happens only at the next draw.
    */
   public void update() {
      this.frame++;
   }
   
   public void draw(Graphics g, int xPos, int yPos, int playerXPos,
           int playerYPos, boolean isInteractingWithPlayer, int absoluteX,
           int absoluteY) {
      // Either field being 0 selects the neutral array, so a two-direction object with behavior 0
      // still draws neutral frames.
      if (this.facingBehavior == 0 || animationSetId == 0) {
         if (this.frame >= this.neutralAnimation.length) {
            this.frame = 0;
         }
         this.neutralAnimation[this.frame].
                 drawObject(g, xPos, yPos);
      }
      else if (this.facingBehavior == 1) {
         // Only X positions are compared; absoluteY and playerYPos are not read, and xPos and yPos
         // only place the image. With absoluteX 100 and player X 150, east is drawn; at equal X,
         // west is drawn.
         if (absoluteX < playerXPos) {
            if (this.frame >= this.eastAnimation.length) {
               this.frame = 0;
            }
            this.eastAnimation[this.frame].
                    drawObject(g, xPos, yPos);
         }
         else {
            if (this.frame >= this.westAnimation.length) {
               this.frame = 0;
            }
            this.westAnimation[this.frame].
                    drawObject(g, xPos, yPos);
         }
      }
      else if (this.facingBehavior == 2) {
         // Behavior 2 turns toward the player only while interacting and otherwise stays on the
         // west frames.
         if (isInteractingWithPlayer) {
            if (absoluteX < playerXPos) {
               if (this.frame >= this.eastAnimation.length) {
                  this.frame = 0;
               }
               this.eastAnimation[this.frame].
                       drawObject(g, xPos, yPos);
            }
            else {
               if (this.frame >= this.westAnimation.length) {
                  this.frame = 0;
               }
               this.westAnimation[this.frame].
                       drawObject(g, xPos, yPos);
            }
         }
         else {
            if (this.frame >= this.westAnimation.length) {
               this.frame = 0;
            }
            this.westAnimation[this.frame].
                    drawObject(g, xPos, yPos);
         }
      }
      else if (this.facingBehavior == 3) {
         // Behavior 3 turns toward the player while interacting like behavior 2, but falls back to
         // the east frames otherwise.
         if (isInteractingWithPlayer) {
            if (absoluteX < playerXPos) {
               if (this.frame >= this.eastAnimation.length) {
                  this.frame = 0;
               }
               this.eastAnimation[this.frame].
                       drawObject(g, xPos, yPos);
            }
            else {
               if (this.frame >= this.westAnimation.length) {
                  this.frame = 0;
               }
               this.westAnimation[this.frame].
                       drawObject(g, xPos, yPos);
            }
         }
         else {
            if (this.frame >= this.eastAnimation.length) {
               this.frame = 0;
            }
            this.eastAnimation[this.frame].
                    drawObject(g, xPos, yPos);
         }
      }
   }
   
   /**
    * Folds every array into one rectangle, keeping the largest desired width and the largest
    * desired height separately, so they may come from different frames. Frames of 32x48 and 40x20
    * give 40x48. The x and y values are always 0.
    */
   public IntRect getWidthAndHeight() {
      IntRect returnValue = new IntRect(0, 0, 0, 0);
      returnValue = retrieveWidthAndHeightOfArray(neutralAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(northAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(northNorthEastAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(northEastAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(eastNorthEastAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(eastAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(eastSouthEastAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(southEastAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(southSouthEastAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(southAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(southSouthWestAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(southWestAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(westSouthWestAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(westAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(westNorthWestAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(northWestAnimation, returnValue);
      returnValue = retrieveWidthAndHeightOfArray(northNorthWestAnimation, returnValue);
      return returnValue;
   }
   
   /**
    * Compares each frame's desired width and height with the running rectangle and replaces only
    * the dimension that is larger.
    */
   private IntRect retrieveWidthAndHeightOfArray(CustomImageDataII[] array, IntRect origRect) {
      if (array == null) {
         return origRect;
      }
      IntRect returnValue = origRect;
      for (CustomImageDataII image : array) {
         if (image.getDesiredWidth() > returnValue.width()) {
            returnValue = new IntRect(0, 0, image.getDesiredWidth(), returnValue.height());
         }
         if (image.getDesiredHeight() > returnValue.height()) {
            returnValue = new IntRect(0, 0, returnValue.width(), image.getDesiredHeight());
         }
      }
      
      return returnValue;
   }
   
   /**
    * Walks the same format as readSpeakerNpcFromFile so the reader stays aligned with what
    * follows. Each image line goes to retrieveFileLengthsForString, which fills fileLengths. The
    * io and isFromFiles arguments are not passed on; null and false are used instead.
    */
   public static void retrieveFileLengths(BufferedReader in, 
           ImageObserver io, boolean isFromFiles,
           HashMap<String, Long> fileLengths)
           throws Exception 
   {
      String inputter = in.readLine();

      // Unlike the loader, a missing label throws here instead of showing a dialog and returning
      // null.
      if (!inputter.contains("facingBehavior:")) {
         throw new Exception("There was an error reading the"
                 + " animations for an NPC while preparing packing");
      }
      int facingBehavior =
         Integer.parseInt(inputter.substring(15).trim());
      switch (facingBehavior) {
         case 0:
            retrieveFileLengthsOneAnimation(in, null, facingBehavior, 
                     false, fileLengths);
            break;
         case 1:
         case 2:
         case 3:
            retrieveFileLengthsLeftRightAnimations(in, null, 
                    facingBehavior, false, fileLengths);
            break;
         // An unknown behavior shows a dialog and returns normally, without reading the lines that
         // follow the header.
         default:
            JOptionPane.showMessageDialog(null, "Error occurred; while "
                    + "loading a SpeakerNPC, the facing behavior was wrong: " +
                     facingBehavior, "Error", JOptionPane.ERROR_MESSAGE);
            break;
      }
   }
   
   
   /**
    * This method is for when there has just been one animation from the 
    * file.
    * @param in
    * @param io
    * @param theFacingBehavior
    * @param isFromFiles
    * @param fileLengths
    * @throws Exception 
    */
   private static void retrieveFileLengthsOneAnimation(BufferedReader in, 
           ImageObserver io, int theFacingBehavior, boolean isFromFiles,
           HashMap<String, Long> fileLengths)
           throws Exception 
   {
      String inputter;
      inputter = in.readLine();
      if (inputter == null) {
         return;
      }
      int sizeOfArray = Integer.parseInt(inputter.trim());
      // Every image line is consumed even though no image is built, so the stream position matches
      // the loader's.
      for (int i = 0; i < sizeOfArray; i++) {
         inputter = in.readLine();
         if (inputter == null) {
            return;
         }
         PlayerCharacterEditorPanel.retrieveFileLengthsForString(inputter, 
                 null, fileLengths);
      }
   }
   
   private static void retrieveFileLengthsLeftRightAnimations(BufferedReader in, 
           ImageObserver io, int theFacingBehavior, boolean isFromFiles,
           HashMap<String, Long> fileLengths)
           throws Exception 
   {
      try
      {
         String inputter;
         inputter = in.readLine();
         if (inputter == null) {
            return;
         }
         int sizeOfArray = Integer.parseInt(inputter.trim());
         for (int i = 0; i < sizeOfArray; i++) {
            inputter = in.readLine();
            if (inputter == null) {
               return;
            }
            PlayerCharacterEditorPanel.retrieveFileLengthsForString(inputter, 
                    null, fileLengths);
         }
         // This count line is checked for end of input before parsing, and the method returns
         // quietly if it is missing.
         inputter = in.readLine();
         if (inputter == null) {
            return;
         }
         sizeOfArray = Integer.parseInt(inputter.trim());
         for (int i = 0; i < sizeOfArray; i++) {
            inputter = in.readLine();
            if (inputter == null) {
               return;
            }
            PlayerCharacterEditorPanel.retrieveFileLengthsForString(inputter, 
                    null, fileLengths);
         }
      }
      catch (Exception e)
      {
         // The trace is printed and the same exception rethrown to the caller.
         e.printStackTrace();
         throw e;
      }
   }
   
}
