/*
 * Draws the short death animation left behind when an enemy is destroyed, one frame per game
 * update, placed relative to the player so the player stays at the centre of the panel.
 * initializeImages must load the shared frame arrays once before any instance is drawn, because
 * every instance reads those static arrays. A sprite is built either with a left or right facing,
 * which plays five frames, or as a corner death whose seven-frame set is chosen by its behavior
 * number. Each frame, the caller draws the sprite and then calls updateReturnTrueIfDestroyable,
 * and drops the sprite once that method returns true.
 */
package game;

import java.awt.Color;
import java.awt.Graphics;

/**
 * a class for ghostily spinning things of death
 *
 */
public class FadingEnemySprite {
    /**
     * Counts down from the frame count set by the constructor; draw turns it into a frame index,
     * and zero or less means the animation is over and nothing is drawn.
     */
    private int framesToLiveSoToSpeak;
    private int xPos;
    private int yPos;
    private char facing; //l, r, or c for a corner death
    /**
     * Selects the colour set for corner deaths in draw: 0 agate, 1 ruby, 2 peridot, 3 topaz, 4
     * sapphire, 5 amethyst, 6 citrine; any other value draws nothing.
     */
    private int behavior;
    
    //sprite images
    private static CustomImageDataII[] leftDeath;
    private static CustomImageDataII[] rightDeath;
    /**
     * Each corner set holds seven frames, indexed by 7 minus the remaining frame count; the
     * declaration order here differs from the behavior numbers used in draw, where agate is 0 and
     * ruby is 1.
     */
    private static CustomImageDataII[] rubyCornerDeath;
    private static CustomImageDataII[] agateCornerDeath;
    private static CustomImageDataII[] peridotCornerDeath;
    private static CustomImageDataII[] topazCornerDeath;
    private static CustomImageDataII[] sapphireCornerDeath;
    private static CustomImageDataII[] amethystCornerDeath;
    private static CustomImageDataII[] citrineCornerDeath;
    /**
     * Builds each frame with white as the second argument for every set and the panel as the
     * third; the left and right sets get five frames and each corner set seven, matching the frame
     * counts the two constructors start from.
     */
    public static void initializeImages(PonyPanel ponyPanel)
    {
        //fetch the enemy sprite images
        leftDeath = new CustomImageDataII[5];
        //try to load the image
        leftDeath[0] = new CustomImageDataII("/images/enemy/elemental L death 1.GIF", Color.WHITE, ponyPanel);
        leftDeath[1] = new CustomImageDataII("/images/enemy/elemental L death 2.GIF", Color.WHITE, ponyPanel);
        leftDeath[2] = new CustomImageDataII("/images/enemy/elemental L death 3.GIF", Color.WHITE, ponyPanel);
        leftDeath[3] = new CustomImageDataII("/images/enemy/elemental L death 4.GIF", Color.WHITE, ponyPanel);
        leftDeath[4] = new CustomImageDataII("/images/enemy/elemental L death 5.GIF", Color.WHITE, ponyPanel);
        rightDeath = new CustomImageDataII[5];
        //try to load the image
        rightDeath[0] = new CustomImageDataII("/images/enemy/elemental R death 1.GIF", Color.WHITE, ponyPanel);
        rightDeath[1] = new CustomImageDataII("/images/enemy/elemental R death 2.GIF", Color.WHITE, ponyPanel);
        rightDeath[2] = new CustomImageDataII("/images/enemy/elemental R death 3.GIF", Color.WHITE, ponyPanel);
        rightDeath[3] = new CustomImageDataII("/images/enemy/elemental R death 4.GIF", Color.WHITE, ponyPanel);
        rightDeath[4] = new CustomImageDataII("/images/enemy/elemental R death 5.GIF", Color.WHITE, ponyPanel);

        rubyCornerDeath = new CustomImageDataII[7];
        //try to load the images
        rubyCornerDeath[0] = new CustomImageDataII("/images/enemy/red/ruby corners2 dead 01.GIF", Color.white, ponyPanel);
        rubyCornerDeath[1] = new CustomImageDataII("/images/enemy/red/ruby corners2 dead 02.GIF", Color.white, ponyPanel);
        rubyCornerDeath[2] = new CustomImageDataII("/images/enemy/red/ruby corners2 dead 03.GIF", Color.white, ponyPanel);
        rubyCornerDeath[3] = new CustomImageDataII("/images/enemy/red/ruby corners2 dead 04.GIF", Color.white, ponyPanel);
        rubyCornerDeath[4] = new CustomImageDataII("/images/enemy/red/ruby corners2 dead 05.GIF", Color.white, ponyPanel);
        rubyCornerDeath[5] = new CustomImageDataII("/images/enemy/red/ruby corners2 dead 06.GIF", Color.white, ponyPanel);
        rubyCornerDeath[6] = new CustomImageDataII("/images/enemy/red/ruby corners2 dead 07.GIF", Color.white, ponyPanel);
        
        agateCornerDeath = new CustomImageDataII[7];
        //try to load the image
        agateCornerDeath[0] = new CustomImageDataII("/images/enemy/agate corners dead 01.GIF", Color.white, ponyPanel);
        agateCornerDeath[1] = new CustomImageDataII("/images/enemy/agate corners dead 02.GIF", Color.white, ponyPanel);
        agateCornerDeath[2] = new CustomImageDataII("/images/enemy/agate corners dead 03.GIF", Color.white, ponyPanel);
        agateCornerDeath[3] = new CustomImageDataII("/images/enemy/agate corners dead 04.GIF", Color.white, ponyPanel);
        agateCornerDeath[4] = new CustomImageDataII("/images/enemy/agate corners dead 05.GIF", Color.white, ponyPanel);
        agateCornerDeath[5] = new CustomImageDataII("/images/enemy/agate corners dead 06.GIF", Color.white, ponyPanel);
        agateCornerDeath[6] = new CustomImageDataII("/images/enemy/agate corners dead 07.GIF", Color.white, ponyPanel);

        peridotCornerDeath = new CustomImageDataII[7];
        //try to load the image
        peridotCornerDeath[0] = new CustomImageDataII("/images/enemy/green/peridot corners dead 01.GIF", Color.white, ponyPanel);
        peridotCornerDeath[1] = new CustomImageDataII("/images/enemy/green/peridot corners dead 02.GIF", Color.white, ponyPanel);
        peridotCornerDeath[2] = new CustomImageDataII("/images/enemy/green/peridot corners dead 03.GIF", Color.white, ponyPanel);
        peridotCornerDeath[3] = new CustomImageDataII("/images/enemy/green/peridot corners dead 04.GIF", Color.white, ponyPanel);
        peridotCornerDeath[4] = new CustomImageDataII("/images/enemy/green/peridot corners dead 05.GIF", Color.white, ponyPanel);
        peridotCornerDeath[5] = new CustomImageDataII("/images/enemy/green/peridot corners dead 06.GIF", Color.white, ponyPanel);
        peridotCornerDeath[6] = new CustomImageDataII("/images/enemy/green/peridot corners dead 07.GIF", Color.white, ponyPanel);

        topazCornerDeath = new CustomImageDataII[7];
        //try to load the image
        topazCornerDeath[0] = new CustomImageDataII("/images/enemy/yellow/topaz corners dead 01.GIF", Color.white, ponyPanel);
        topazCornerDeath[1] = new CustomImageDataII("/images/enemy/yellow/topaz corners dead 02.GIF", Color.white, ponyPanel);
        topazCornerDeath[2] = new CustomImageDataII("/images/enemy/yellow/topaz corners dead 03.GIF", Color.white, ponyPanel);
        topazCornerDeath[3] = new CustomImageDataII("/images/enemy/yellow/topaz corners dead 04.GIF", Color.white, ponyPanel);
        topazCornerDeath[4] = new CustomImageDataII("/images/enemy/yellow/topaz corners dead 05.GIF", Color.white, ponyPanel);
        topazCornerDeath[5] = new CustomImageDataII("/images/enemy/yellow/topaz corners dead 06.GIF", Color.white, ponyPanel);
        topazCornerDeath[6] = new CustomImageDataII("/images/enemy/yellow/topaz corners dead 07.GIF", Color.white, ponyPanel);

        sapphireCornerDeath = new CustomImageDataII[7];
        //try to load the image
        sapphireCornerDeath[0] = new CustomImageDataII("/images/enemy/blue/sapphire corners dead 01.GIF", Color.white, ponyPanel);
        sapphireCornerDeath[1] = new CustomImageDataII("/images/enemy/blue/sapphire corners dead 02.GIF", Color.white, ponyPanel);
        sapphireCornerDeath[2] = new CustomImageDataII("/images/enemy/blue/sapphire corners dead 03.GIF", Color.white, ponyPanel);
        sapphireCornerDeath[3] = new CustomImageDataII("/images/enemy/blue/sapphire corners dead 04.GIF", Color.white, ponyPanel);
        sapphireCornerDeath[4] = new CustomImageDataII("/images/enemy/blue/sapphire corners dead 05.GIF", Color.white, ponyPanel);
        sapphireCornerDeath[5] = new CustomImageDataII("/images/enemy/blue/sapphire corners dead 06.GIF", Color.white, ponyPanel);
        sapphireCornerDeath[6] = new CustomImageDataII("/images/enemy/blue/sapphire corners dead 07.GIF", Color.white, ponyPanel);

        amethystCornerDeath = new CustomImageDataII[7];
        //try to load the image
        amethystCornerDeath[0] = new CustomImageDataII("/images/enemy/violet/amethyst corners dead 01.GIF", Color.white, ponyPanel);
        amethystCornerDeath[1] = new CustomImageDataII("/images/enemy/violet/amethyst corners dead 02.GIF", Color.white, ponyPanel);
        amethystCornerDeath[2] = new CustomImageDataII("/images/enemy/violet/amethyst corners dead 03.GIF", Color.white, ponyPanel);
        amethystCornerDeath[3] = new CustomImageDataII("/images/enemy/violet/amethyst corners dead 04.GIF", Color.white, ponyPanel);
        amethystCornerDeath[4] = new CustomImageDataII("/images/enemy/violet/amethyst corners dead 05.GIF", Color.white, ponyPanel);
        amethystCornerDeath[5] = new CustomImageDataII("/images/enemy/violet/amethyst corners dead 06.GIF", Color.white, ponyPanel);
        amethystCornerDeath[6] = new CustomImageDataII("/images/enemy/violet/amethyst corners dead 07.GIF", Color.white, ponyPanel);

        citrineCornerDeath = new CustomImageDataII[7];
        //try to load the images
        citrineCornerDeath[0] = new CustomImageDataII("/images/enemy/orange/citrine corners2 dead 01.GIF", Color.white, ponyPanel);
        citrineCornerDeath[1] = new CustomImageDataII("/images/enemy/orange/citrine corners2 dead 02.GIF", Color.white, ponyPanel);
        citrineCornerDeath[2] = new CustomImageDataII("/images/enemy/orange/citrine corners2 dead 03.GIF", Color.white, ponyPanel);
        citrineCornerDeath[3] = new CustomImageDataII("/images/enemy/orange/citrine corners2 dead 04.GIF", Color.white, ponyPanel);
        citrineCornerDeath[4] = new CustomImageDataII("/images/enemy/orange/citrine corners2 dead 05.GIF", Color.white, ponyPanel);
        citrineCornerDeath[5] = new CustomImageDataII("/images/enemy/orange/citrine corners2 dead 06.GIF", Color.white, ponyPanel);
        citrineCornerDeath[6] = new CustomImageDataII("/images/enemy/orange/citrine corners2 dead 07.GIF", Color.white, ponyPanel);

    }
    
	/**
	 * Left or right death: starts at five frames so draw's index, 5 minus the count, runs 0 to 4
	 * across leftDeath or rightDeath. direction should be 'l' or 'r' for anything to appear, and
	 * draw uses theBehavior only when the facing is 'c'.
	 */
	public FadingEnemySprite(int xLoc, int yLoc, char direction, int theBehavior)
    {
    	xPos = xLoc;
    	yPos = yLoc;
    	facing = direction;
    	framesToLiveSoToSpeak = 5;
    	behavior = theBehavior;
    }
	
    /**
     * Corner death: facing is fixed to 'c' and seven frames are set, so draw steps through indices
     * 0 to 6 of the set picked by theBehavior.
     */
    public FadingEnemySprite(int xLoc, int yLoc, int theBehavior)
    {
    	xPos = xLoc;
    	yPos = yLoc;
    	facing = 'c';  //corner death animation, chosen by behavior
    	framesToLiveSoToSpeak = 7;
    	behavior = theBehavior;
    }
    
    /**
     * Converts world to screen coordinates by offsetting from the player: for an 800-wide panel,
     * playerX 1000 and xPos 1100, the frame is drawn at x 400 + 100 = 500. The countdown is not
     * changed here, so calling draw twice before an update repeats the same frame.
     */
    public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight)
    {
    	// Once the countdown reaches zero the index would run past the end of the array (7 - 0 =
    	// 7), so nothing is drawn.
    	if (framesToLiveSoToSpeak <= 0)
    	{
    		return;
    	}
    	if (facing == 'c')
    	{
    		switch(behavior)
    		{
    		case 0:
    			// The first draw after construction has seven frames left, giving index 0; after
    			// six updates one frame is left, giving index 6, the last image.
    			agateCornerDeath[7-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
    			break;
    		case 1:
    			rubyCornerDeath[7-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
    			break;
    		case 2:
    			peridotCornerDeath[7-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
    			break;
    		case 3:
    			topazCornerDeath[7-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
    			break;
    		case 4:
    			sapphireCornerDeath[7-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
    			break;
    		case 5:
    			amethystCornerDeath[7-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
    			break;
    		case 6:
    			citrineCornerDeath[7-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
    			break;
    			// Behavior values outside 0 to 6 skip drawing without error.
    			default:
    				break;
    		}
    	}
    	else
    	{
	    	switch(facing)
	    	{
	    	case 'l':
	    		// Five frames left gives index 0 and one frame left gives index 4; a facing other
	    		// than 'l' or 'r' falls through and draws nothing.
	    		leftDeath[5-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
	    		break;
	    	case 'r':
	    		rightDeath[5-framesToLiveSoToSpeak].drawObject(g, panelWidth/2 + (xPos-playerX), panelHeight/2 + (yPos-playerY));
	    		break;
	    	}
    	}
    }
    
    public static void primeImages(Graphics g, int panelWidth, int panelHeight)
    {
    }
    
    /**
     * Decrements the countdown and returns true when it reaches zero or below, telling the caller
     * the sprite can be removed. A corner sprite therefore reports true on its seventh call and a
     * left or right one on its fifth, so each frame is drawn once if draw precedes every update.
     */
    public boolean updateReturnTrueIfDestroyable()
    {
    	//sprite has reduced their life
    	
    	framesToLiveSoToSpeak--;
    	if (framesToLiveSoToSpeak <= 0)
    	{
    		return true;
    	}    	
    	return false;
    }

    public int getBehavior()
    {
    	//enemy behavior uses an int
    	return behavior;
    }
    
	public int getXPos() {
		return xPos;
	}

	public int getYPos() {
		return yPos;
	}
    /**
     * True for left and right deaths, false for corner deaths; the choice rests only on facing,
     * not on behavior.
     */
    public boolean shouldUseTornadoGraphic()
    {
    	//if the enemy is spinning, use the tornado graphic
    	if (facing != 'c')
    	{
    		return true;
    	}
    	return false;
    }
    
}
