/*
 * Represents a collectible or marker item in the world, such as a heart, a checkpoint flag or a
 * gem piece. Either constructor takes the item's image set from an ItemImageManager based on its
 * type, and sizes a centered collision box from the largest frame. The second constructor also
 * sets the item moving, with a starting velocity and gravity values. Each update first runs the
 * inherited bounce physics for moving items, then steps to the next animation frame. draw places
 * the current frame on screen relative to the player's position.
 */
package game;

import java.awt.Graphics;

public class ItemSprite extends BouncingObject{
	// List of images for this item type
	private CustomImageDataII[] images;
		
	// Our item type
	private int itemType;
	
	// Frame in the animation we are currently on
	private int currentFrame;
	
	// names of item constants
	public static final int HEART = 0, 			// Item types
							CHECKPOINT_FLAG = 1,
							BOSS_CHECKPOINT_FLAG = 2,
							RUBY_SQUARE = 3,
							AGATE_NW = 4, AGATE_NE = 5,
							AGATE_SW = 6, AGATE_SE = 7,
							PERIDOT_NW = 8, PERIDOT_NE = 9,
							PERIDOT_SW = 10, PERIDOT_SE = 11,
							TOPAZ_PRISM = 12, TOPAZ_POINTDOWN = 13,
							SAPPHIRE_BOX = 14, SAPPHIRE_POINTLEFT = 15, SAPPHIRE_POINTRIGHT = 16,
							AMETHYST_ROUND = 17, AMETHYST_KITE = 18,
							AMETHYST_POINTLEFT = 19, AMETHYST_POINTRIGHT = 20,
							CITRINE_NORTHWEST_SOUTHEAST = 21, CITRINE_NORTHEAST_SOUTHWEST = 22;

	
	/**
	 * Largest desired width and height across all frames, so the collision box covers every frame.
	 * If the image array is empty, both stay at Integer.MIN_VALUE.
	 */
	private int width, height;
	
	/**
	 * Only the moving-item constructor sets these, so stationary items report 0 from getGravity
	 * and getMaxGravity.
	 */
	private int gravity;
	private int maxGravity;
	
	
	/**
	 * Builds a stationary item: inMotion is left untouched, and velocity, gravity and maxGravity
	 * are not set here.
	 */
	public ItemSprite(int kind, int xLoc, int yLoc, ItemImageManager manager){
		itemType = kind;
		switch (itemType){
		// Both flag types share the manager's checkpoint frame array. The array reference is
		// stored as returned, with no copy made here.
		case CHECKPOINT_FLAG: case BOSS_CHECKPOINT_FLAG:
            images = manager.getCheckpointImages();
            break;
        // Each gem type is wrapped in a one-element array, so update returns early and
        // currentFrame stays 0.
        case RUBY_SQUARE:
            images = new CustomImageDataII[1];
            images[0] = manager.getRubySquareImage();
            break;
        case AGATE_NW:
            images = new CustomImageDataII[1];
            images[0] = manager.getAgateNwImage();
            break;
        case AGATE_NE:
            images = new CustomImageDataII[1];
            images[0] = manager.getAgateNeImage();
            break;
        case AGATE_SW:
            images = new CustomImageDataII[1];
            images[0] = manager.getAgateSwImage();
            break;
        case AGATE_SE:
            images = new CustomImageDataII[1];
            images[0] = manager.getAgateSeImage();
            break;
        case PERIDOT_NW:
            images = new CustomImageDataII[1];
            images[0] = manager.getPeridotNwImage();
            break;
        case PERIDOT_NE:
            images = new CustomImageDataII[1];
            images[0] = manager.getPeridotNeImage();
            break;
        case PERIDOT_SW:
            images = new CustomImageDataII[1];
            images[0] = manager.getPeridotSwImage();
            break;
        case PERIDOT_SE:
            images = new CustomImageDataII[1];
            images[0] = manager.getPeridotSeImage();
            break;
        case TOPAZ_PRISM:
            images = new CustomImageDataII[1];
            images[0] = manager.getTopazPrismImage();
            break;
        case TOPAZ_POINTDOWN:
            images = new CustomImageDataII[1];
            images[0] = manager.getTopazPointDownImage();
            break;
        case SAPPHIRE_BOX:
            images = new CustomImageDataII[1];
            images[0] = manager.getSapphireBoxImage();
            break;
        case SAPPHIRE_POINTLEFT:
            images = new CustomImageDataII[1];
            images[0] = manager.getSapphirePointLeftImage();
            break;
        case SAPPHIRE_POINTRIGHT:
            images = new CustomImageDataII[1];
            images[0] = manager.getSapphirePointRightImage();
            break;
        case AMETHYST_ROUND:
            images = new CustomImageDataII[1];
            images[0] = manager.getAmethystRoundImage();
            break;
        case AMETHYST_KITE:
            images = new CustomImageDataII[1];
            images[0] = manager.getAmethystKiteImage();
            break;
        case AMETHYST_POINTLEFT:
            images = new CustomImageDataII[1];
            images[0] = manager.getAmethystPointLeftImage();
            break;
        case AMETHYST_POINTRIGHT:
            images = new CustomImageDataII[1];
            images[0] = manager.getAmethystPointRightImage();
            break;
        case CITRINE_NORTHWEST_SOUTHEAST:
            images = new CustomImageDataII[1];
            images[0] = manager.getCitrineNorthwestSoutheastImage();
            break;
        case CITRINE_NORTHEAST_SOUTHWEST:
            images = new CustomImageDataII[1];
            images[0] = manager.getCitrineNortheastSouthwestImage();
            break;
		default:
			// Hearts and any unknown type use the heart image
			images = new CustomImageDataII[1];
			images[0] = manager.getHeartImage();
		}
			
		currentFrame = 0;
													
		xPos = xLoc;
		yPos = yLoc;

		// Starting at Integer.MIN_VALUE means the first frame's size always wins the first
		// Math.max. For example, frames of 16x24 and 20x18 give width 20 and height 24.
		width = Integer.MIN_VALUE;
		height = Integer.MIN_VALUE;
		
		for (CustomImageDataII cid : images){
			width = Math.max(width, cid.getDesiredWidth());
			height = Math.max(height, cid.getDesiredHeight());
		}
	}
	
	// For items that are in motion
	public ItemSprite(int kind, int xLoc, int yLoc, ItemImageManager manager,
					  int initVelocityX, int initVelocityY,
					  int theGravity, int theMaxGravity){
		// Setting inMotion makes update call updateBounce on every tick.
		inMotion = true;
		
		itemType = kind;
		
		// These are exposed through getGravity and getMaxGravity overrides rather than used
		// directly in this class.
		gravity = theGravity;
		maxGravity = theMaxGravity;
		
		// This image selection repeats the one in the stationary constructor. Any change to the
		// type-to-image mapping must be made in both places, or moving and stationary items of one
		// type will look different.
		switch (itemType){
		case CHECKPOINT_FLAG: case BOSS_CHECKPOINT_FLAG:
            images = manager.getCheckpointImages();
            break;
        case RUBY_SQUARE:
            images = new CustomImageDataII[1];
            images[0] = manager.getRubySquareImage();
            break;
        case AGATE_NW:
            images = new CustomImageDataII[1];
            images[0] = manager.getAgateNwImage();
            break;
        case AGATE_NE:
            images = new CustomImageDataII[1];
            images[0] = manager.getAgateNeImage();
            break;
        case AGATE_SW:
            images = new CustomImageDataII[1];
            images[0] = manager.getAgateSwImage();
            break;
        case AGATE_SE:
            images = new CustomImageDataII[1];
            images[0] = manager.getAgateSeImage();
            break;
        case PERIDOT_NW:
            images = new CustomImageDataII[1];
            images[0] = manager.getPeridotNwImage();
            break;
        case PERIDOT_NE:
            images = new CustomImageDataII[1];
            images[0] = manager.getPeridotNeImage();
            break;
        case PERIDOT_SW:
            images = new CustomImageDataII[1];
            images[0] = manager.getPeridotSwImage();
            break;
        case PERIDOT_SE:
            images = new CustomImageDataII[1];
            images[0] = manager.getPeridotSeImage();
            break;
        case TOPAZ_PRISM:
            images = new CustomImageDataII[1];
            images[0] = manager.getTopazPrismImage();
            break;
        case TOPAZ_POINTDOWN:
            images = new CustomImageDataII[1];
            images[0] = manager.getTopazPointDownImage();
            break;
        case SAPPHIRE_BOX:
            images = new CustomImageDataII[1];
            images[0] = manager.getSapphireBoxImage();
            break;
        case SAPPHIRE_POINTLEFT:
            images = new CustomImageDataII[1];
            images[0] = manager.getSapphirePointLeftImage();
            break;
        case SAPPHIRE_POINTRIGHT:
            images = new CustomImageDataII[1];
            images[0] = manager.getSapphirePointRightImage();
            break;
        case AMETHYST_ROUND:
            images = new CustomImageDataII[1];
            images[0] = manager.getAmethystRoundImage();
            break;
        case AMETHYST_KITE:
            images = new CustomImageDataII[1];
            images[0] = manager.getAmethystKiteImage();
            break;
        case AMETHYST_POINTLEFT:
            images = new CustomImageDataII[1];
            images[0] = manager.getAmethystPointLeftImage();
            break;
        case AMETHYST_POINTRIGHT:
            images = new CustomImageDataII[1];
            images[0] = manager.getAmethystPointRightImage();
            break;
        case CITRINE_NORTHWEST_SOUTHEAST:
            images = new CustomImageDataII[1];
            images[0] = manager.getCitrineNorthwestSoutheastImage();
            break;
        case CITRINE_NORTHEAST_SOUTHWEST:
            images = new CustomImageDataII[1];
            images[0] = manager.getCitrineNortheastSouthwestImage();
            break;
		default:
			// Hearts and any unknown type use the heart image
			images = new CustomImageDataII[1];
			images[0] = manager.getHeartImage();
		}
			
		currentFrame = 0;
													
		xPos = xLoc;
		yPos = yLoc;
		
		width = Integer.MIN_VALUE;
		height = Integer.MIN_VALUE;
		
		for (CustomImageDataII cid : images){
			width = Math.max(width, cid.getDesiredWidth());
			height = Math.max(height, cid.getDesiredHeight());
		}
		
		// The starting velocity is assigned only here, after position and size are set.
		velocityX = initVelocityX;
		velocityY = initVelocityY;
	}
	
	@Override
	public IntRect getCollisionRect(){
		// The box is centered on the item's position. For example, xPos 100 with width 20 gives a
		// left edge of 90. Integer division makes odd sizes lean right: width 15 gives a left edge
		// of xPos-7 and a right edge of xPos+8.
		return new IntRect(	xPos - (width/2), yPos - (height/2),
							width, height);
	}
	
	public int getItemType(){
		return itemType;
	}
	
	/**
	 * Draws the item so that the player sits at the center of the panel. For example, with
	 * panelWidth 640, xPos 300 and playerX 250, the x passed to drawObject is 320+50=370.
	 */
	public void draw(Graphics g,
					 int playerX, int playerY,
					 int panelWidth, int panelHeight){
		// Draw our item at the correct position relative to the player
		images[currentFrame].drawObject(g,
									    panelWidth/2 + (xPos-playerX),
									    panelHeight/2 + (yPos-playerY));
	}
	
	/**
	 * Movement is applied before the frame advances. Stationary items skip physics entirely and
	 * only animate.
	 */
	public void update(StaticBlockManager blockManager){
		if (inMotion){
			updateBounce(blockManager);
		}
		
		// We can exit if only 1 frame
		if (images.length == 1){
			return;
		}
		
		// Wraps the frame index back to the start. With 4 frames, frame 3 goes to 0. Each update
		// call advances exactly one frame.
		currentFrame = (currentFrame + 1) % images.length;
	}
	
	
	@Override
	public IntRect getNextPosCollisionRect() {
		// Same centering as getCollisionRect, but placed at the next position held in the
		// inherited nextXPos and nextYPos fields.
		return new IntRect(nextXPos - (width/2), nextYPos - (height/2), width, height);
	}

	@Override
	public int getCollisionWidth() {
		return width;
	}

	@Override
	public IntRect getCurrentPosCollisionRect() {
		// The current-position box is the same as the one getCollisionRect builds.
		return getCollisionRect();
	}

	@Override
	public int getCollisionHeight() {
		return height;
	}

	/**
	 * Returns the internal array itself, so any change a caller makes to its elements changes what
	 * draw renders.
	 */
	public CustomImageDataII[] getImages() {
		return images;
	}

	@Override
	public int getMaxGravity() {
		// Returns 0 for items made with the stationary constructor.
		return maxGravity;
	}
	
	@Override
	public int getGravity() {
		// Returns 0 for items made with the stationary constructor.
		return gravity;
	}
}
