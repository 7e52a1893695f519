package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.io.BufferedWriter;

/**
 * this class represents an orange enemy placed by the user in the editor
 */
public class OrangeEnemyScreenObject extends ScreenObject implements CloneableScreenObject, VariableGraphicEnemyScreenObject {
											
	private IntRect clickRect; //this is the rectangle that represents the clickable region of this object.
															//And this is the same rectangle as its draw rectangle, as expected.
	
	private boolean isSelected;
	
	public static final int ENEMY_WIDTH = 64;
	public static final int ENEMY_HEIGHT = 64;
	
	private boolean shouldUseTornadoGraphic = false;
	
	private static CustomImageDataII orangeEnemyImageTornado;
	private static CustomImageDataII orangeEnemyImageGems;
	
	/**
	 * Both images load together, so the constructor's check that either one is null reloads both.
	 * Synchronized so two constructors on different threads do not load them at the same time.
	 */
	private static synchronized void loadOrangeEnemyImage(ImageObserver io) {
		// White is passed as the color to treat as transparent in these images.
		orangeEnemyImageTornado = new CustomImageDataII("/images/enemy/orange/elemental R ten orange 1.GIF", Color.white, io);
		orangeEnemyImageGems = new CustomImageDataII("/images/enemy/orange/citrine corners2.GIF", Color.white, io);
	}
	
	//IO is an ImageObserver that is required to load the correct image for this enemy.
	public OrangeEnemyScreenObject(int x, int y, ImageObserver io, boolean tornadoGraphic) {
		//Load the image:
		if (orangeEnemyImageTornado == null || orangeEnemyImageGems == null) {
			// The observer from the first constructor that sees a null image is the one used for
			// loading; later observers are ignored.
			loadOrangeEnemyImage(io);
		}
		
		//Create the clickRect:
		clickRect = new IntRect(x - ENEMY_WIDTH / 2, y - ENEMY_HEIGHT / 2, ENEMY_WIDTH, ENEMY_HEIGHT);
		
		//Set isSelected to false.
		isSelected = false;
		
		//Set if the orange enemy is going to be shown as using the tornado graphic or not:
		shouldUseTornadoGraphic = tornadoGraphic;
	}
	
	@Override
	public void draw(Graphics g) {
		//Draws this enemy at the center point of the clickRect (coordinate (x, y), as expected.
		if (usesTornadoGraphic()) {
			if (orangeEnemyImageTornado != null) {
				// Drawing uses the rectangle's upper-left corner, which works because the
				// constructor offset x and y by half the 64-pixel size. For example, center (100,
				// 100) draws from (68, 68).
				orangeEnemyImageTornado.drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
			}
		} else {
			if (orangeEnemyImageGems != null) {
				orangeEnemyImageGems.drawObjectFromUpperLeftCorner(g, clickRect.getMinX(), clickRect.getMinY());
			}
		}
		
		//If this object is selected, draw selection over object.
		if (isSelected) {
			drawSelectionOverObject(g);
		}
	}

	@Override
	public IntRect getClickRect() {
		return clickRect;
	}

	@Override
	public void setClickRect(IntRect newRect) {
		//The clickRect shouldn't resize itself.
	}
	
	@Override
	public void setSelected(boolean is) {
		isSelected = is;
	}
	
	@Override
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Writes one enemy block: "enemy:", x, y, "orange", "dir:l", an optional "tornado", then
	 * "/enemy" and a blank line. A reader has to expect that line order. The direction written is
	 * always "l".
	 */
	public void writeOutToFile(BufferedWriter out) throws Exception {
		//Write out that this is an enemy:
		out.write("enemy:");
		out.newLine();
		
		//Write out the position of the enemy (base it on the center position of the ClickRect:
		Point centerPoint = clickRect.getCenter();
		out.write("x:");
		out.write(Integer.toString(centerPoint.x));
		out.newLine();
		out.write("y:");
		out.write(Integer.toString(centerPoint.y));
		out.newLine();
		
		//Write out that this enemy is an orange enemy:
		out.write("orange");
		out.newLine();
		
		//Write out the current facing direction.
		out.write("dir:l");
		out.newLine();
		
		//If this orange enemy is using the tornado graphic, write that out:
		if (usesTornadoGraphic()) {
			out.write("tornado");
			out.newLine();
		}
		
		//Write out the end tag:
		out.write("/enemy");
		out.newLine();
		out.newLine();
	}
	
	@Override
	public OrangeEnemyScreenObject clone(ImageObserver io) {
		// The clone is rebuilt from the center point, so it lands in the same place. It keeps the
		// tornado flag but not the selection state.
		Point centerPoint = clickRect.getCenter();
		OrangeEnemyScreenObject returnValue = new OrangeEnemyScreenObject(centerPoint.x, centerPoint.y, io, shouldUseTornadoGraphic);
		return returnValue;
	}
	
	@Override
	public int getLayer() {
		// A fixed layer value; every orange enemy shares it.
		return 14;
	}
	
	@Override
	public boolean usesTornadoGraphic() {
		return shouldUseTornadoGraphic;
	}
	
	@Override
	public void setUsesTornadoGraphic(boolean should) {
		shouldUseTornadoGraphic = should;
	}

}
