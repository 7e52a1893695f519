/*
 * Places a fixed-size 64 by 64 blue enemy in the editor, drawn with one of two shared images
 * chosen by a tornado flag, and writes it out as a text block in the level file. The constructor
 * takes a center point and stores an upper-left click rectangle. Writing and cloning read the
 * center back from that rectangle. The two images are static and are loaded on a construction that
 * finds either of them missing.
 */
package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.io.BufferedWriter;

public class BlueEnemyScreenObject extends ScreenObject implements CloneableScreenObject, VariableGraphicEnemyScreenObject{
	private IntRect clickRect;
	private boolean isSelected;

	public static final int ENEMY_WIDTH = 64;
	public static final int ENEMY_HEIGHT = 64;

	private boolean shouldUseTornadoGraphic = false;
	private static CustomImageDataII blueEnemyImageTornado;
	private static CustomImageDataII blueEnemyImageGems;

	private synchronized static void loadBlueEnemyImage(ImageObserver io){
		blueEnemyImageTornado = new CustomImageDataII("/images/enemy/blue/elemental R blue 1.GIF", Color.white, io);
		blueEnemyImageGems = new CustomImageDataII("/images/enemy/blue/sapphire corners2.GIF", Color.white, io);
	}

	public BlueEnemyScreenObject(int x, int y, ImageObserver io, boolean tornadoGraphic){
		if ((blueEnemyImageTornado == null) || (blueEnemyImageGems == null)){
			loadBlueEnemyImage(io);
		}
		// x and y are the enemy's center; subtracting half the 64-pixel size gives the upper-left
		// corner, so a center of (100, 80) yields a rectangle starting at (68, 48).
		clickRect = new IntRect((x-32), (y-32), ENEMY_WIDTH, ENEMY_HEIGHT);
		isSelected = false;
		shouldUseTornadoGraphic = tornadoGraphic;
	}
	
	public void draw(Graphics g){
		if (usesTornadoGraphic()){
			// The null checks make a missing image leave the enemy undrawn instead of throwing.
			if (blueEnemyImageTornado != null){
				blueEnemyImageTornado.drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
			}
		}else{
			if (blueEnemyImageGems != null){
				blueEnemyImageGems.drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
			}
		}
		if (isSelected)
			drawSelectionOverObject(g);
	}
	
	public IntRect getClickRect(){ return clickRect; }
	public void setClickRect(IntRect newRect){
		//does nothing since blue enemies may not be resized
	}

	public void setSelected(boolean is){ isSelected = is; }
	public boolean isSelected(){ return isSelected; }

	/**
	 * Writes out the text form of this object used for
	 * storing it to a file.
	 */
	public void writeOutToFile(BufferedWriter out) throws Exception{
		out.write("enemy:");
		out.newLine();

		//write the x and y values of the centerpoint of this enemy
		Point centerPoint = clickRect.getCenter();
		out.write("x:");
		out.write(Integer.toString(centerPoint.x));
		out.newLine();
		out.write("y:");
		out.write(Integer.toString(centerPoint.y));
		out.newLine();

		// The full record is enemy:, x:, y:, the type name blue, a fixed dir:l line, an optional
		// tornado line, then /enemy and a blank line separating it from the next record.
		out.write("blue");
		out.newLine();
		out.write("dir:l");
		out.newLine();
		if (usesTornadoGraphic()){
			out.write("tornado");
			out.newLine();
		}
		out.write("/enemy");
		out.newLine();
		out.newLine();
	}

	public BlueEnemyScreenObject clone(ImageObserver io){
		Point centerPoint = clickRect.getCenter();
		// The copy is rebuilt from the center and the tornado flag, so it keeps the position and
		// graphic but starts unselected.
		BlueEnemyScreenObject returnValue = new BlueEnemyScreenObject(centerPoint.x, centerPoint.y, io, shouldUseTornadoGraphic);
		return returnValue;
	}

	public int getLayer(){
		return 14;
	}
	public boolean usesTornadoGraphic(){ return shouldUseTornadoGraphic; }
	public void setUsesTornadoGraphic(boolean should){ shouldUseTornadoGraphic = should; }
}
