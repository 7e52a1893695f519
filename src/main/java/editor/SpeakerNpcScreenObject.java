/*
 * Places a speaker NPC from the editor palette onto the level as a clickable, drawable rectangle
 * and writes it out as a tagged text block. The constructor centres the palette object's
 * click-rect size on the chosen point. Drawing, cloning and writing all read from that rectangle.
 * Every other written value (hitbox, animations, faceplate, name styling, dialog) comes from the
 * shared palette object. So screen objects built from one palette object write identical NPC data
 * apart from position.
 */
package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.io.BufferedWriter;

public class SpeakerNpcScreenObject extends ScreenObject implements CloneableScreenObject
{
  /**
   * Position and size on the editor canvas; drawing uses its upper-left corner and writing uses
   * its centre.
   */
  private IntRect clickRect;
  private boolean isSelected;
  /**
   * Held by reference, not copied, so later changes to the palette object show up in draw, clone
   * and writeOutToFile.
   */
  private SpeakerNpcPaletteObject paletteObject;
  
  public SpeakerNpcScreenObject(SpeakerNpcPaletteObject thePaletteObject, int centerX, int centerY)
  {
    paletteObject = thePaletteObject;
    isSelected = false;
    IntRect rawRect = paletteObject.getClickRect();
    int width = rawRect.width();
    int height = rawRect.height();
    // Converts the given centre to an upper-left corner with integer halving, e.g. width 31,
    // height 20 at centre (100, 50) gives a rect starting at (85, 40).
    clickRect = new IntRect(centerX - (width / 2), centerY - (height / 2), width, height);
  }//end constructor

  public void draw(Graphics g)
  {
    if(paletteObject.getImage() != null)
    {
      // Skipped when the palette object has no image, but the selection overlay below is still
      // drawn.
      paletteObject.getImage().drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
    }
    if(isSelected)
    {
      drawSelectionOverObject(g);
    }
  }
  
  public IntRect getClickRect()
  {
    return clickRect;
  }
  
  public void setClickRect(IntRect newRect)
  {
    // Replacing the rectangle moves the object, because both the written x/y and clone's placement
    // come from this rectangle's centre.
    clickRect = newRect;
  }
  
  public void setSelected(boolean is)
  {
    isSelected = is;
  }

  public boolean isSelected()
  {
    return isSelected;
  }

  /*
   * draw at higher layer number == draw over if same x, y position
   */
  public int getLayer()
  {
    return 14;
  }//end method getLayer
  
  public SpeakerNpcPaletteObject getPaletteObject()
  {
    return paletteObject;
  }
  
  /**
   * Writes a tag line, then one "key:value" line per field. The animation section holds either one
   * count followed by that many neutral frames, or a left count with its frames followed by a
   * right count with its frames. Dialog lines end with "/dialogChain" and the whole block ends
   * with "/npc". Write failures propagate as exceptions.
   */
  public void writeOutToFile(BufferedWriter out, boolean isCommentary) throws Exception
  { 
    if(isCommentary)
    {
      out.write("CommentarySpeakerNPC:"); //name of tag
    }
    else
    {
      out.write("SpeakerNPC:"); //name of tag
    }
    out.newLine();
    
    out.write("x:");
    //the center of the click rect is written out as the position
    Point center = clickRect.getCenter();
    out.write(Integer.toString(center.x));
    out.newLine(); 
    
    out.write("y:");
    out.write(Integer.toString(center.y));
    out.newLine(); 
    
    out.write("hitboxWidth:");
    out.write(Integer.toString(paletteObject.getHitboxWidth()));
    out.newLine(); 
    
    out.write("hitboxHeight:");
    out.write(Integer.toString(paletteObject.getHitboxHeight()));
    out.newLine(); 
    
    out.write("hitboxXOffset:");
    out.write(Integer.toString(paletteObject.getHitboxXOffset()));
    out.newLine(); 
    
    out.write("hitboxYOffset:");
    out.write(Integer.toString(paletteObject.getHitboxYOffset()));
    out.newLine();
    
    out.write("hitboxXMirrored:");
    out.write(Boolean.toString(paletteObject.isHitboxXMirrored()));
    out.newLine();
    
    out.write("NpcAnimation:");
    out.newLine();
    
    out.write("facingBehavior:"); 
    out.write(Integer.toString(paletteObject.getFacingBehavior()));
    out.newLine();
    
    // The branch chosen here decides how many frame lists the reader must expect: one when facing
    // behavior is ONLY_ONE_ANIMATION, otherwise two.
    if(paletteObject.getFacingBehavior() == NewSpeakerNPCDialog.ONLY_ONE_ANIMATION)
    {
      out.write(Integer.toString(paletteObject.getNeutralAnimationArray().length));
      out.newLine(); 

      for(CustomImageDataII c : paletteObject.getNeutralAnimationArray())
      {
        // Each frame line is fileName*transparentColor*desiredWidth*desiredHeight, with "*" as the
        // separator.
        out.write(c.getFileName());
        out.write("*");
        out.write(CustomAnimationPanel.convertColorToString(c.getTransparentColor()));
        out.write("*");
        out.write(Integer.toString(c.getDesiredWidth()));
        out.write("*");
        out.write(Integer.toString(c.getDesiredHeight()));
        out.newLine(); 
      }
    }
    else
    {
      out.write(Integer.toString(paletteObject.getLeftAnimationArray().length));
      out.newLine(); 

      for(CustomImageDataII c : paletteObject.getLeftAnimationArray())
      {
        out.write(c.getFileName());
        out.write("*");
        out.write(CustomAnimationPanel.convertColorToString(c.getTransparentColor()));
        out.write("*");
        out.write(Integer.toString(c.getDesiredWidth()));
        out.write("*");
        out.write(Integer.toString(c.getDesiredHeight()));
        out.newLine(); 
      }
      
      out.write(Integer.toString(paletteObject.getRightAnimationArray().length));
      out.newLine(); 

      for(CustomImageDataII c : paletteObject.getRightAnimationArray())
      {
        out.write(c.getFileName());
        out.write("*");
        out.write(CustomAnimationPanel.convertColorToString(c.getTransparentColor()));
        out.write("*");
        out.write(Integer.toString(c.getDesiredWidth()));
        out.write("*");
        out.write(Integer.toString(c.getDesiredHeight()));
        out.newLine(); 
      }
    }
    
    out.write("faceplate:");
    out.write(paletteObject.getFaceplate().getFileName());
    out.newLine(); 
    
    out.write("NPC_name:");
    out.write(paletteObject.getName());
    out.newLine(); 
    
    out.write("NPC_name_bold:");
    out.write(Boolean.toString(paletteObject.isNameBolded()));
    out.newLine(); 
    
    out.write("NPC_name_size:");
    out.write(Integer.toString(paletteObject.getNameSize()));
    out.newLine(); 
    
    out.write("NPC_name_color:");
    out.write(CustomAnimationPanel.convertColorToString(paletteObject.getNameColor()));
    out.newLine(); 
      
    out.write("dialogChain:");
    out.newLine();
    
    for(String s : paletteObject.getDialogChain())
    {
      out.write(s);
      out.newLine();
    }
    
    out.write("/dialogChain");
    out.newLine();
    
    out.write("/npc");
    out.newLine();
  }//end writeOutToFile
  
  /**
   * Builds a fresh object through the palette object's create at this object's current centre. The
   * cast requires create to return a SpeakerNpcScreenObject.
   */
  public CloneableScreenObject clone(ImageObserver io)
  {
    Point center = clickRect.getCenter();
    SpeakerNpcScreenObject returnValue = (SpeakerNpcScreenObject) paletteObject.create(center.x, center.y, io);
    return returnValue;
  }//end clone
  
}
