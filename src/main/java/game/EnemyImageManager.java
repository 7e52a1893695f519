/*
 * Loads every enemy sprite once in the constructor and afterwards only hands out references to it.
 * For each of seven colour groups it loads ten left-facing and ten right-facing frames and records
 * a width and height from the left frames. It also loads an alternate image and a matching flash
 * image for each group. Two damage-flash images, one left and one right, complete the set. The
 * getters return the stored arrays and images directly, so a caller writing into a returned array
 * changes what every other caller sees.
 */
package game;

import java.awt.Color;
import java.awt.Graphics;

public class EnemyImageManager
{
	/**
	 * The black and violet frame arrays are allocated here, while the other five groups are
	 * allocated at the start of the constructor. Field initializers run before the constructor
	 * body, so all fourteen arrays exist before any loop fills them.
	 */
	private CustomImageDataII[] blackEnemyImagesLeft = new CustomImageDataII[10];
	private CustomImageDataII[] blackEnemyImagesRight = new CustomImageDataII[10];
	/**
	 * Each loop pass overwrites this field, so after construction it holds the desired size of
	 * left frame 10. The same holds for every colour's width and height fields.
	 */
	private int blackEnemyWidth;
	private int blackEnemyHeight;
	private CustomImageDataII blackEnemyAlternateImage;
	private CustomImageDataII blackEnemyAlternateFlashImage;
	
	private CustomImageDataII[] greenEnemyImagesLeft;
	private CustomImageDataII[] greenEnemyImagesRight;
	private int greenEnemyWidth;
	private int greenEnemyHeight;
	private CustomImageDataII greenEnemyAlternateImage;
	private CustomImageDataII greenEnemyAlternateFlashImage;
	
	private CustomImageDataII[] yellowEnemyImagesLeft;
	private CustomImageDataII[] yellowEnemyImagesRight;
	private int yellowEnemyWidth;
	private int yellowEnemyHeight;
	private CustomImageDataII yellowEnemyAlternateImage;
	private CustomImageDataII yellowEnemyAlternateFlashImage;
	
	private CustomImageDataII[] blueEnemyImagesLeft;
	private CustomImageDataII[] blueEnemyImagesRight;
	private int blueEnemyWidth;
	private int blueEnemyHeight;
	private CustomImageDataII blueEnemyAlternateImage;
	private CustomImageDataII blueEnemyAlternateFlashImage;
	
	private CustomImageDataII[] violetEnemyImagesLeft = new CustomImageDataII[10];
	private CustomImageDataII[] violetEnemyImagesRight = new CustomImageDataII[10];
	private int violetEnemyWidth;
	private int violetEnemyHeight;
	private CustomImageDataII violetEnemyAlternateImage;
	private CustomImageDataII violetEnemyAlternateFlashImage;
	
	private CustomImageDataII[] redEnemyImagesLeft;
	private CustomImageDataII[] redEnemyImagesRight;
	private int redEnemyWidth;
	private int redEnemyHeight;
	private CustomImageDataII redEnemyAlternateImage;
	private CustomImageDataII redEnemyAlternateFlashImage;
	
	private CustomImageDataII[] orangeEnemyImagesLeft;
	private CustomImageDataII[] orangeEnemyImagesRight;
	private int orangeEnemyWidth;
	private int orangeEnemyHeight;
	private CustomImageDataII orangeEnemyAlternateImage;
	private CustomImageDataII orangeEnemyAlternateFlashImage;
	
	private CustomImageDataII leftTornadoEnemyFlash;
	private CustomImageDataII rightTornadoEnemyFlash;
	
	public EnemyImageManager(PonyPanel ponyPanel)
	{
		this.redEnemyImagesLeft = new CustomImageDataII[10];
		this.redEnemyImagesRight = new CustomImageDataII[10];
		
		this.greenEnemyImagesLeft = new CustomImageDataII[10];
		this.greenEnemyImagesRight = new CustomImageDataII[10];
		
		this.yellowEnemyImagesLeft = new CustomImageDataII[10];
		this.yellowEnemyImagesRight = new CustomImageDataII[10];
		
		this.blueEnemyImagesLeft = new CustomImageDataII[10];
		this.blueEnemyImagesRight = new CustomImageDataII[10];
		
		this.orangeEnemyImagesLeft = new CustomImageDataII[10];
		this.orangeEnemyImagesRight = new CustomImageDataII[10];
		
		// Each loop builds its path as prefix + (i+1) + ".GIF". With i running from 0 to 9, i = 0
		// gives the prefix followed by "1.GIF" and i = 9 gives "10.GIF", so frame n lands at index
		// n-1.
		String enemyGraphicDirLeft = "/images/enemy/elemental L ten ";
		String enemyGraphicDirRight = "/images/enemy/elemental R ten ";
		
		for(int i = 0; i < 10; i++)
		{
			blackEnemyImagesLeft[i] = new CustomImageDataII(enemyGraphicDirLeft + (i+1) + ".GIF", Color.WHITE, ponyPanel);
			// Only the left frames set the size. The right frames are never measured, and after
			// the last pass the values are those of frame 10.
			blackEnemyWidth = blackEnemyImagesLeft[i].getDesiredWidth();
			blackEnemyHeight = blackEnemyImagesLeft[i].getDesiredHeight();
			blackEnemyImagesRight[i] = new CustomImageDataII(enemyGraphicDirRight + (i+1) + ".GIF", Color.WHITE, ponyPanel);
		}
		
		// Color.white and Color.WHITE refer to the same constant, so every image in this class
		// gets the same second argument.
		blackEnemyAlternateImage = new CustomImageDataII("/images/enemy/agate corners pink2.GIF", Color.white, ponyPanel);
		blackEnemyAlternateFlashImage = new CustomImageDataII("/images/enemy/agate corners flash.GIF", Color.white, ponyPanel);
		
		
		
		// Both prefix variables are reassigned before each colour's loop. Missing one would load
		// the previous colour's frames into this group.
		enemyGraphicDirLeft = "/images/enemy/red/elemental L red ";
		enemyGraphicDirRight = "/images/enemy/red/elemental R red ";
		
		for(int i = 0; i < 10; i++)
		{
			redEnemyImagesLeft[i] = new CustomImageDataII(enemyGraphicDirLeft + (i+1) + ".GIF", Color.WHITE, ponyPanel);
			redEnemyWidth = redEnemyImagesLeft[i].getDesiredWidth();
			redEnemyHeight = redEnemyImagesLeft[i].getDesiredHeight();
			redEnemyImagesRight[i] = new CustomImageDataII(enemyGraphicDirRight + (i+1) + ".GIF", Color.WHITE, ponyPanel);
		}

		redEnemyAlternateImage = new CustomImageDataII("/images/enemy/red/ruby corners2.GIF", Color.white, ponyPanel);
		redEnemyAlternateFlashImage = new CustomImageDataII("/images/enemy/red/ruby corners2 flash.GIF", Color.white, ponyPanel);
		
		
		
		enemyGraphicDirLeft = "/images/enemy/green/elemental L green ";
		enemyGraphicDirRight = "/images/enemy/green/elemental R green ";
		
		for(int i = 0; i < 10; i++)
		{
			greenEnemyImagesLeft[i] = new CustomImageDataII(enemyGraphicDirLeft + (i+1) + ".GIF", Color.WHITE, ponyPanel);
			greenEnemyWidth = greenEnemyImagesLeft[i].getDesiredWidth();
			greenEnemyHeight = greenEnemyImagesLeft[i].getDesiredHeight();
			greenEnemyImagesRight[i] = new CustomImageDataII(enemyGraphicDirRight + (i+1) + ".GIF", Color.WHITE, ponyPanel);
		}
		
		greenEnemyAlternateImage = new CustomImageDataII("/images/enemy/green/peridot corners.GIF", Color.white, ponyPanel);
		greenEnemyAlternateFlashImage = new CustomImageDataII("/images/enemy/green/peridot corners flash.GIF", Color.white, ponyPanel);
		
		
		
		enemyGraphicDirLeft = "/images/enemy/yellow/elemental L yellow ";
		enemyGraphicDirRight = "/images/enemy/yellow/elemental R yellow ";
		
		for(int i = 0; i < 10; i++)
		{
			yellowEnemyImagesLeft[i] = new CustomImageDataII(enemyGraphicDirLeft + (i+1) + ".GIF", Color.WHITE, ponyPanel);
			yellowEnemyWidth = yellowEnemyImagesLeft[i].getDesiredWidth();
			yellowEnemyHeight = yellowEnemyImagesLeft[i].getDesiredHeight();
			yellowEnemyImagesRight[i] = new CustomImageDataII(enemyGraphicDirRight + (i+1) + ".GIF", Color.WHITE, ponyPanel);
		}
		
		yellowEnemyAlternateImage = new CustomImageDataII("/images/enemy/yellow/topaz corners.GIF", Color.white, ponyPanel);
		yellowEnemyAlternateFlashImage = new CustomImageDataII("/images/enemy/yellow/topaz corners flash.GIF", Color.white, ponyPanel);
		
		
		
		enemyGraphicDirLeft = "/images/enemy/blue/elemental L blue ";
		enemyGraphicDirRight = "/images/enemy/blue/elemental R blue ";
		
		for(int i = 0; i < 10; i++)
		{
			blueEnemyImagesLeft[i] = new CustomImageDataII(enemyGraphicDirLeft + (i+1) + ".GIF", Color.WHITE, ponyPanel);
			blueEnemyWidth = blueEnemyImagesLeft[i].getDesiredWidth();
			blueEnemyHeight = blueEnemyImagesLeft[i].getDesiredHeight();
			blueEnemyImagesRight[i] = new CustomImageDataII(enemyGraphicDirRight + (i+1) + ".GIF", Color.WHITE, ponyPanel);
		}
		
		blueEnemyAlternateImage = new CustomImageDataII("/images/enemy/blue/sapphire corners2.GIF", Color.WHITE, ponyPanel);
		blueEnemyAlternateFlashImage = new CustomImageDataII("/images/enemy/blue/sapphire corners flash.GIF", Color.WHITE, ponyPanel);
		
		
		
		enemyGraphicDirLeft = "/images/enemy/violet/elemental L violet ";
		enemyGraphicDirRight = "/images/enemy/violet/elemental R violet ";
		
		for(int i = 0; i < 10; i++)
		{
			violetEnemyImagesLeft[i] = new CustomImageDataII(enemyGraphicDirLeft + (i+1) + ".GIF", Color.WHITE, ponyPanel);
			violetEnemyWidth = violetEnemyImagesLeft[i].getDesiredWidth();
			violetEnemyHeight = violetEnemyImagesLeft[i].getDesiredHeight();
			violetEnemyImagesRight[i] = new CustomImageDataII(enemyGraphicDirRight + (i+1) + ".GIF", Color.WHITE, ponyPanel);
		}
		
		violetEnemyAlternateImage = new CustomImageDataII("/images/enemy/violet/amethyst corners3.GIF", Color.WHITE, ponyPanel);
		violetEnemyAlternateFlashImage = new CustomImageDataII("/images/enemy/violet/amethyst corners flash.GIF", Color.WHITE, ponyPanel);
		
		
		
		// Unlike the other coloured groups, the orange prefixes contain the same " ten " part as
		// the black group's.
		enemyGraphicDirLeft = "/images/enemy/orange/elemental L ten orange ";
		enemyGraphicDirRight = "/images/enemy/orange/elemental R ten orange ";
		
		for(int i = 0; i < 10; i++)
		{
			orangeEnemyImagesLeft[i] = new CustomImageDataII(enemyGraphicDirLeft + (i+1) + ".GIF", Color.WHITE, ponyPanel);
			orangeEnemyWidth = orangeEnemyImagesLeft[i].getDesiredWidth();
			orangeEnemyHeight = orangeEnemyImagesLeft[i].getDesiredHeight();
			orangeEnemyImagesRight[i] = new CustomImageDataII(enemyGraphicDirRight + (i+1) + ".GIF", Color.WHITE, ponyPanel);
		}
		
		orangeEnemyAlternateImage = new CustomImageDataII("/images/enemy/orange/citrine corners2.GIF", Color.WHITE, ponyPanel);
		orangeEnemyAlternateFlashImage = new CustomImageDataII("/images/enemy/orange/citrine corners2 flash.GIF", Color.WHITE, ponyPanel);
		
		
		// These two flash images belong to no colour group; a separate pair of getters returns
		// them.
		leftTornadoEnemyFlash = new CustomImageDataII("/images/enemy/elemental L damageFlash.GIF", Color.WHITE, ponyPanel);
		rightTornadoEnemyFlash = new CustomImageDataII("/images/enemy/elemental R damageFlash.GIF", Color.WHITE, ponyPanel);
	}
	
	/**
	 * Takes a Graphics and a panel size but has an empty body, so calling it changes nothing.
	 */
	public void primeAllImages(Graphics g, int panelWidth, int panelHeight)
	{
	}
	
	/**
	 * Returns the internal array itself, not a copy, so writing into it changes the frames every
	 * later caller gets. Index i holds frame i+1.
	 */
	public CustomImageDataII[] getVioletEnemyImagesLeft()
	{
		return violetEnemyImagesLeft;
	}
	
	public CustomImageDataII[] getVioletEnemyImagesRight()
	{
		return violetEnemyImagesRight;
	}
	
	/**
	 * Reflects the desired size of violet left frame 10 as read during construction.
	 */
	public int getVioletEnemyWidth()
	{
		return violetEnemyWidth;
	}
	
	public int getVioletEnemyHeight()
	{
		return violetEnemyHeight;
	}
	
	public CustomImageDataII getAlternateVioletEnemyImage()
	{
		return violetEnemyAlternateImage;
	}
	
	public CustomImageDataII getAlternateVioletEnemyFlashImage()
	{
		return violetEnemyAlternateFlashImage;
	}
	
	
	
	/**
	 * The green accessors work like the violet ones: shared ten-frame arrays and a size taken from
	 * the last left frame.
	 */
	public CustomImageDataII[] getGreenEnemyImagesLeft()
	{
		return greenEnemyImagesLeft;
	}
	
	public CustomImageDataII[] getGreenEnemyImagesRight()
	{
		return greenEnemyImagesRight;
	}
	
	public int getGreenEnemyWidth()
	{
		return greenEnemyWidth;
	}
	
	public int getGreenEnemyHeight()
	{
		return greenEnemyHeight;
	}
	
	/**
	 * The alternate and flash images are single instances loaded once, so each getter returns the
	 * same object on every call.
	 */
	public CustomImageDataII getAlternateGreenEnemyImage()
	{
		return greenEnemyAlternateImage;
	}
	
	public CustomImageDataII getAlternateGreenEnemyFlashImage()
	{
		return greenEnemyAlternateFlashImage;
	}
	
	
	
	/**
	 * The blue arrays are likewise returned by reference, and the width and height come from blue
	 * left frame 10.
	 */
	public CustomImageDataII[] getBlueEnemyImagesLeft()
	{
		return blueEnemyImagesLeft;
	}
	
	public CustomImageDataII[] getBlueEnemyImagesRight()
	{
		return blueEnemyImagesRight;
	}
	
	public int getBlueEnemyWidth()
	{
		return blueEnemyWidth;
	}
	
	public int getBlueEnemyHeight()
	{
		return blueEnemyHeight;
	}
	
	public CustomImageDataII getAlternateBlueEnemyImage()
	{
		return blueEnemyAlternateImage;
	}
	
	public CustomImageDataII getAlternateBlueEnemyFlashImage()
	{
		return blueEnemyAlternateFlashImage;
	}
	
	
	
	/**
	 * The red frames come from the red subfolder, ten per direction, with sizes from red left
	 * frame 10.
	 */
	public CustomImageDataII[] getRedEnemyImagesLeft()
	{
		return redEnemyImagesLeft;
	}
	
	public CustomImageDataII[] getRedEnemyImagesRight()
	{
		return redEnemyImagesRight;
	}
	
	public int getRedEnemyWidth()
	{
		return redEnemyWidth;
	}
	
	public int getRedEnemyHeight()
	{
		return redEnemyHeight;
	}
	
	public CustomImageDataII getAlternateRedEnemyImage()
	{
		return redEnemyAlternateImage;
	}
	
	public CustomImageDataII getAlternateRedEnemyFlashImage()
	{
		return redEnemyAlternateFlashImage;
	}
	
	
	
	/**
	 * The yellow accessors follow the same pattern, and changes to a returned array are visible to
	 * all callers.
	 */
	public CustomImageDataII[] getYellowEnemyImagesLeft()
	{
		return yellowEnemyImagesLeft;
	}
	
	public CustomImageDataII[] getYellowEnemyImagesRight()
	{
		return yellowEnemyImagesRight;
	}
	
	public int getYellowEnemyWidth()
	{
		return yellowEnemyWidth;
	}
	
	public int getYellowEnemyHeight()
	{
		return yellowEnemyHeight;
	}
	
	public CustomImageDataII getAlternateYellowEnemyImage()
	{
		return yellowEnemyAlternateImage;
	}
	
	public CustomImageDataII getAlternateYellowEnemyFlashImage()
	{
		return yellowEnemyAlternateFlashImage;
	}
	
	
	
	
	
	/**
	 * The black frames are loaded directly from the enemy folder, with no colour subfolder, yet
	 * are exposed just like the other groups.
	 */
	public CustomImageDataII[] getBlackEnemyImagesLeft()
	{
		return blackEnemyImagesLeft;
	}
	
	public CustomImageDataII[] getBlackEnemyImagesRight()
	{
		return blackEnemyImagesRight;
	}
	
	public int getBlackEnemyWidth()
	{
		return blackEnemyWidth;
	}
	
	public int getBlackEnemyHeight()
	{
		return blackEnemyHeight;
	}
	
	public CustomImageDataII getAlternateBlackEnemyImage()
	{
		return blackEnemyAlternateImage;
	}
	
	public CustomImageDataII getAlternateBlackEnemyFlashImage()
	{
		return blackEnemyAlternateFlashImage;
	}
	
	
	
	/**
	 * The left and right flash images have separate getters, matching the left and right split of
	 * the frame arrays.
	 */
	public CustomImageDataII getLeftTornadoEnemyFlash()
	{
		return leftTornadoEnemyFlash;
	}
	
	public CustomImageDataII getRightTornadoEnemyFlash()
	{
		return rightTornadoEnemyFlash;
	}
	
	
	
	/**
	 * The orange arrays are returned by reference, and their size comes from orange left frame 10.
	 */
	public CustomImageDataII[] getOrangeEnemyImagesLeft()
	{
		return orangeEnemyImagesLeft;
	}
	
	public CustomImageDataII[] getOrangeEnemyImagesRight()
	{
		return orangeEnemyImagesRight;
	}
	
	public int getOrangeEnemyWidth()
	{
		return orangeEnemyWidth;
	}
	
	public int getOrangeEnemyHeight()
	{
		return orangeEnemyHeight;
	}
	
	public CustomImageDataII getAlternateOrangeEnemyImage()
	{
		return orangeEnemyAlternateImage;
	}
	
	/**
	 * The last orange getter returns the same flash instance on every call, like every other
	 * single-image getter here.
	 */
	public CustomImageDataII getAlternateOrangeEnemyFlashImage()
	{
		return orangeEnemyAlternateFlashImage;
	}
}
