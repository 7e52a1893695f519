package game;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Image data class that creates/uses the images of a ponyBullet when it is a fireball.<br>
 * It is a good example of how the ProjectileAfterImageData works if you need to create a new subclass of it.
 *
 */
public class FireballImageData implements ProjectileAfterimageData {
	private Queue<AfterImage> afterImages; //for making a smoke effect
	private static CustomImageDataII[] redFireballImages; //for the fireball's animation
	private static CustomImageDataII[] orangeFireballImages; //for the fireball's animation
	private static CustomImageDataII[] yellowFireballImages; //for the fireball's animation
	private static CustomImageDataII[] greenFireballImages; //for the fireball's animation
	private static CustomImageDataII[] blueFireballImages; //for the fireball's animation
	private static CustomImageDataII[] purpleFireballImages; //for the fireball's animation
	private static CustomImageDataII[] silverFireballImages; //for the fireball's animation
	private static final Object lock = new Object(); //used to prevent multithreading issues when images are initializing
	private static final int FRAMES_PER_AFTERIMAGE_SPAWN = 2; //basically every 2 frames spawn an afterimage
	private int afterimageToggleCount = 0; //keeps track of how many frames since the last afterimage spawn
	private int color;//which color the fireball is.  Stores based on its class static values
	
	/**The color constant for a fireball to be red.*/
	public static final int FIREBALL_RED = 0;
	/**The color constant for a fireball to be orange.*/
	public static final int FIREBALL_ORANGE = 1;
	/**The color constant for a fireball to be yellow.*/
	public static final int FIREBALL_YELLOW = 2;
	/**The color constant for a fireball to be green.*/
	public static final int FIREBALL_GREEN = 3;
	/**The color constant for a fireball to be blue.*/
	public static final int FIREBALL_BLUE = 4;
	/**The color constant for a fireball to be violet.*/
	public static final int FIREBALL_VIOLET = 5;
	/**The color constant for a fireball to be silver.*/
	public static final int FIREBALL_SILVER = 6;
	
	private static boolean imagesInitialized = false; //makes sure that we don't initialize twice

	/**
	 * initializes the images of the fireball<br>
	 */
	public static void initializeImage(ImageObserver io) {
		//load each color's animation frames into its own array
		redFireballImages = new CustomImageDataII[7];
		redFireballImages[0] = new CustomImageDataII("/images/bullet/C red fireball 1.GIF", Color.green, io);
		redFireballImages[1] = new CustomImageDataII("/images/bullet/C red fireball 2.GIF", Color.green, io);
		redFireballImages[2] = new CustomImageDataII("/images/bullet/C red fireball 3.GIF", Color.green, io);
		redFireballImages[3] = new CustomImageDataII("/images/bullet/B red fireball 4.GIF", Color.green, io);
		redFireballImages[4] = new CustomImageDataII("/images/bullet/B red fireball 5.GIF", Color.green, io);
		redFireballImages[5] = new CustomImageDataII("/images/bullet/B red fireball 6.GIF", Color.green, io);
		redFireballImages[6] = new CustomImageDataII("/images/bullet/B red fireball 7.GIF", Color.green, io);
		
		orangeFireballImages = new CustomImageDataII[7];
		orangeFireballImages[0] = new CustomImageDataII("/images/bullet/B orange fireball 1.GIF", Color.green, io);
		orangeFireballImages[1] = new CustomImageDataII("/images/bullet/B orange fireball 2.GIF", Color.green, io);
		orangeFireballImages[2] = new CustomImageDataII("/images/bullet/B orange fireball 3.GIF", Color.green, io);
		orangeFireballImages[3] = new CustomImageDataII("/images/bullet/B orange fireball 4.GIF", Color.green, io);
		orangeFireballImages[4] = new CustomImageDataII("/images/bullet/B orange fireball 5.GIF", Color.green, io);
		orangeFireballImages[5] = new CustomImageDataII("/images/bullet/B orange fireball 6.GIF", Color.green, io);
		orangeFireballImages[6] = new CustomImageDataII("/images/bullet/B orange fireball 7.GIF", Color.green, io);
		
		yellowFireballImages = new CustomImageDataII[7];
		yellowFireballImages[0] = new CustomImageDataII("/images/bullet/B yellow fireball 1.GIF", Color.green, io);
		yellowFireballImages[1] = new CustomImageDataII("/images/bullet/B yellow fireball 2.GIF", Color.green, io);
		yellowFireballImages[2] = new CustomImageDataII("/images/bullet/B yellow fireball 3.GIF", Color.green, io);
		yellowFireballImages[3] = new CustomImageDataII("/images/bullet/B yellow fireball 4.GIF", Color.green, io);
		yellowFireballImages[4] = new CustomImageDataII("/images/bullet/B yellow fireball 5.GIF", Color.green, io);
		yellowFireballImages[5] = new CustomImageDataII("/images/bullet/B yellow fireball 6.GIF", Color.green, io);
		yellowFireballImages[6] = new CustomImageDataII("/images/bullet/B yellow fireball 7.GIF", Color.green, io);
		
		greenFireballImages = new CustomImageDataII[7];
		greenFireballImages[0] = new CustomImageDataII("/images/bullet/B green fireball 1.GIF", Color.magenta, io);
		greenFireballImages[1] = new CustomImageDataII("/images/bullet/B green fireball 2.GIF", Color.magenta, io);
		greenFireballImages[2] = new CustomImageDataII("/images/bullet/B green fireball 3.GIF", Color.magenta, io);
		greenFireballImages[3] = new CustomImageDataII("/images/bullet/B green fireball 4.GIF", Color.magenta, io);
		greenFireballImages[4] = new CustomImageDataII("/images/bullet/B green fireball 5.GIF", Color.magenta, io);
		greenFireballImages[5] = new CustomImageDataII("/images/bullet/B green fireball 6.GIF", Color.magenta, io);
		greenFireballImages[6] = new CustomImageDataII("/images/bullet/B green fireball 7.GIF", Color.magenta, io);
		
		blueFireballImages = new CustomImageDataII[7];
		blueFireballImages[0] = new CustomImageDataII("/images/bullet/B blue fireball 1.GIF", Color.green, io);
		blueFireballImages[1] = new CustomImageDataII("/images/bullet/B blue fireball 2.GIF", Color.green, io);
		blueFireballImages[2] = new CustomImageDataII("/images/bullet/B blue fireball 3.GIF", Color.green, io);
		blueFireballImages[3] = new CustomImageDataII("/images/bullet/B blue fireball 4.GIF", Color.green, io);
		blueFireballImages[4] = new CustomImageDataII("/images/bullet/B blue fireball 5.GIF", Color.green, io);
		blueFireballImages[5] = new CustomImageDataII("/images/bullet/B blue fireball 6.GIF", Color.green, io);
		blueFireballImages[6] = new CustomImageDataII("/images/bullet/B blue fireball 7.GIF", Color.green, io);
		
		purpleFireballImages = new CustomImageDataII[7];
		purpleFireballImages[0] = new CustomImageDataII("/images/bullet/B purple fireball 1.GIF", Color.green, io);
		purpleFireballImages[1] = new CustomImageDataII("/images/bullet/B purple fireball 2.GIF", Color.green, io);
		purpleFireballImages[2] = new CustomImageDataII("/images/bullet/B purple fireball 3.GIF", Color.green, io);
		purpleFireballImages[3] = new CustomImageDataII("/images/bullet/B purple fireball 4.GIF", Color.green, io);
		purpleFireballImages[4] = new CustomImageDataII("/images/bullet/B purple fireball 5.GIF", Color.green, io);
		purpleFireballImages[5] = new CustomImageDataII("/images/bullet/B purple fireball 6.GIF", Color.green, io);
		purpleFireballImages[6] = new CustomImageDataII("/images/bullet/B purple fireball 7.GIF", Color.green, io);
		
		silverFireballImages = new CustomImageDataII[7];
		silverFireballImages[0] = new CustomImageDataII("/images/bullet/B silver fireball 1.GIF", Color.green, io);
		silverFireballImages[1] = new CustomImageDataII("/images/bullet/B silver fireball 2.GIF", Color.green, io);
		silverFireballImages[2] = new CustomImageDataII("/images/bullet/B silver fireball 3.GIF", Color.green, io);
		silverFireballImages[3] = new CustomImageDataII("/images/bullet/B silver fireball 4.GIF", Color.green, io);
		silverFireballImages[4] = new CustomImageDataII("/images/bullet/B silver fireball 5.GIF", Color.green, io);
		silverFireballImages[5] = new CustomImageDataII("/images/bullet/B silver fireball 6.GIF", Color.green, io);
		silverFireballImages[6] = new CustomImageDataII("/images/bullet/B silver fireball 7.GIF", Color.green, io);
		// The flag is set only after all seven arrays are filled, so a constructor that sees it
		// true never finds a null array.
		imagesInitialized = true;
	}
	
	/*
	 * A fading copy of the fireball that drifts slowly and advances through the animation frames as it ages
	 */
	private class AfterImage {
		//xPos and yPos represents the top left corner
		public int xPos; //x position for where the afterimage starts
		public int yPos; //y position for where the afterimage starts
		public int decay = 0; //the index of the image in the afterimage array to draw
		private int xVelocity; //x direction of the afterimage's movement
		private int yVelocity; //y direction of the afterimage's movement
		
		public AfterImage(int theXPos, int theYPos) {
			xPos = theXPos;
			yPos = theYPos;
			xVelocity = (int)(Math.random() * 3) - 1; //move by -1, 0, or 1
			yVelocity = (int)(Math.random() * 3) - 1; //move by -1, 0, or 1
		}
		
		public void update() {
			decay++;
			xPos += xVelocity;
			yPos += yVelocity;
		}
		
		public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight) {
			CustomImageDataII[] imageArray = null;
			// Any color value outside 0 to 5, including FIREBALL_SILVER, falls to the default and
			// uses the silver frames.
			switch(color) {
				case FIREBALL_RED:
					imageArray = FireballImageData.redFireballImages;
					break;
				case FIREBALL_ORANGE:
					imageArray = FireballImageData.orangeFireballImages;
					break;
				case FIREBALL_YELLOW:
					imageArray = FireballImageData.yellowFireballImages;
					break;
				case FIREBALL_GREEN:
					imageArray = FireballImageData.greenFireballImages;
					break;
				case FIREBALL_BLUE:
					imageArray = FireballImageData.blueFireballImages;
					break;
				case FIREBALL_VIOLET:
					imageArray = FireballImageData.purpleFireballImages;
					break;
				default:
					imageArray = FireballImageData.silverFireballImages;
			}
			if (imageArray != null) {
				// An afterimage whose decay has reached the array length is skipped rather than
				// drawn, which avoids an index past the last frame.
				if (imageArray.length > decay) {
					// The world position is shifted so the player sits at the panel center: with a
					// panel width of 800, playerX 1000 and xPos 1010, the image is drawn at x 410.
					imageArray[decay].drawObject(g,
						panelWidth / 2 + (xPos - playerX),
						panelHeight / 2 + (yPos - playerY));
				}
			}
		} //end of draw method
		
	} //end of AfterImage class
	
	public FireballImageData(ImageObserver io, int theColor) {
		// The lock makes sure two fireballs created at the same time on different threads do not
		// both load the shared static arrays. Calling initializeImage directly bypasses this lock.
		synchronized (lock) { //allows only one thread to run this block of code at a time
			if (!imagesInitialized) initializeImage(io);
		}
		afterImages = new LinkedList<AfterImage>();
		
		color = theColor;
	}
	
	/**
	 * Called once per frame; a position of Integer.MIN_VALUE means the fireball is gone, so no new
	 * afterimage spawns but existing ones keep aging.
	 */
	public void update(int newXPos, int newYPos) {
		boolean shouldSpawnAfterimage = false;
		// The counter keeps growing while the position is Integer.MIN_VALUE, so the first valid
		// frame afterwards spawns an afterimage at once.
		afterimageToggleCount++;
		//every (FRAMES_PER_AFTERIMAGE_SPAWN) frames a smoke image will spawn where the fireball was and doesn't rotate.  The afterimage will move randomly at a very slow pace.  Once the image is too old, it disappears.
		if (afterimageToggleCount >= FRAMES_PER_AFTERIMAGE_SPAWN && newXPos != Integer.MIN_VALUE && newYPos != Integer.MIN_VALUE) {//used MIN_VALUE as a weird coordinate to indicate that the item doesn't exist
			shouldSpawnAfterimage = true;
			afterimageToggleCount = 0; //reset afterimage counting
		}
		
		//make sure the smoke effect isn't trying to show too many afterimages, and drop one that has aged past its last frame
		if ((shouldSpawnAfterimage && afterImages.size() + 1 > FireballImageData.orangeFireballImages.length) || (!afterImages.isEmpty() && afterImages.peek().decay >= FireballImageData.orangeFireballImages.length)) {
			afterImages.poll();
		}
	
		//grab each afterimage and update them
		Iterator<AfterImage> it = afterImages.iterator();
		while (it.hasNext()) {
			AfterImage drawItem = it.next();
			drawItem.update();
		}

		if (shouldSpawnAfterimage) {
			afterImages.add(new AfterImage(newXPos, newYPos)); //add a new afterimage
		}
		
	}//end of update object

	public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight, int bulletX, int bulletY) {
		// Afterimages are drawn before the bullet so the fireball itself ends up on top of its
		// smoke.
		Iterator<AfterImage> it = afterImages.iterator();
		while (it.hasNext()) {
			AfterImage drawItem = it.next();
			drawItem.draw(g, playerX, playerY, panelWidth, panelHeight);
		}
		// A coordinate of Integer.MIN_VALUE means the fireball no longer exists, so only its
		// remaining smoke is drawn.
		if (bulletX != Integer.MIN_VALUE && bulletY != Integer.MIN_VALUE) {
			CustomImageDataII[] imageArray = null;
			switch(color) {
				case FIREBALL_RED:
					imageArray = FireballImageData.redFireballImages;
					break;
				case FIREBALL_ORANGE:
					imageArray = FireballImageData.orangeFireballImages;
					break;
				case FIREBALL_YELLOW:
					imageArray = FireballImageData.yellowFireballImages;
					break;
				case FIREBALL_GREEN:
					imageArray = FireballImageData.greenFireballImages;
					break;
				case FIREBALL_BLUE:
					imageArray = FireballImageData.blueFireballImages;
					break;
				case FIREBALL_VIOLET:
					imageArray = FireballImageData.purpleFireballImages;
					break;
				default:
					imageArray = FireballImageData.silverFireballImages;
			}
			if (imageArray != null) {
				if (imageArray.length > 0) {
					// The moving fireball always uses frame 0; the later frames are only shown by
					// the aging afterimages.
					imageArray[0].drawObject(g,
							panelWidth / 2 + (bulletX - playerX),
							panelHeight / 2 + (bulletY - playerY));
				}
			}
		}
		
		
	} //end of draw method
	
	/*
	 * @return a flag if all of the smoke afterimages have disappeared.
	 */
	public boolean hasSmokeCleared() {
		// This stays false for as long as any afterimage is still in the queue; one whose decay is
		// past the last frame is dropped by the next update.
		return afterImages.isEmpty();
	}

}
