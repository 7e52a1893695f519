/*
 * Loads every item image once, at construction, and hands the loaded objects out to whatever draws
 * items. The constructor is the only place images are created: a heart, a seven-frame checkpoint
 * animation built in a loop, and twenty gem pieces, each given Color.white and the panel. After
 * that the manager keeps no changing state. Each getter returns the same stored reference on every
 * call, so all callers share one set of images.
 */
package game;

import java.awt.Color;
import java.awt.Graphics;

/**
 * This class loads in all item images, and gives them to other classes that want to draw items.  If further item images need to be added, they will be loaded in, a new array and get method needs to be added.  Default images should also have a get method that returns them.
 *
 */
public class ItemImageManager {
	private CustomImageDataII heartImage; //for collecting a full heart to add to the health bar
	private CustomImageDataII[] checkpointImages; //animation frames of the checkpoint flag
	
	//magical hero items
	private CustomImageDataII rubySquareImage;
	/**
	 * Each of these fields holds one image, set once in the constructor; nothing in this class
	 * reassigns it afterwards.
	 */
	private CustomImageDataII agateNwImage;
	private CustomImageDataII agateNeImage;
	private CustomImageDataII agateSwImage;
	private CustomImageDataII agateSeImage;
	private CustomImageDataII peridotNwImage;
	private CustomImageDataII peridotNeImage;
	private CustomImageDataII peridotSwImage;
	private CustomImageDataII peridotSeImage;
	private CustomImageDataII topazPrismImage;
	private CustomImageDataII topazPointDownImage;
	private CustomImageDataII sapphireBoxImage;
	private CustomImageDataII sapphirePointLeftImage;
	private CustomImageDataII sapphirePointRightImage;
	private CustomImageDataII amethystRoundImage;
	private CustomImageDataII amethystKiteImage;
	private CustomImageDataII amethystPointLeftImage;
	private CustomImageDataII amethystPointRightImage;
	private CustomImageDataII citrineNorthwestSoutheastImage;
	private CustomImageDataII citrineNortheastSouthwestImage;
	
	/**
	 * Every field starts null and is filled only here, so the getters are useful only after
	 * construction finishes. If any image constructor throws, the whole manager is never created.
	 */
	public ItemImageManager(PonyPanel ponyPanel) {
		//initialize the item images
		//heart
		heartImage = new CustomImageDataII("/images/fullHeart.GIF",
				Color.white, ponyPanel);
		
		//checkpoint images
		checkpointImages = new CustomImageDataII[7];
		// The loop counts from 1 so the number in the file name matches the frame number, and
		// stores each frame one slot lower. For example, i = 1 loads checkflag1.GIF into index 0
		// and i = 7 loads checkflag7.GIF into index 6, so the array has no gaps.
		for (int i = 1; i <= 7; i++) {
			checkpointImages[i-1] = new CustomImageDataII("/images/checkflag" + i + ".GIF",
					Color.white, ponyPanel);
		}
		
		//magical hero items
		rubySquareImage = new CustomImageDataII("/images/items/ruby square2.GIF",
				Color.white, ponyPanel);
		// The agate and peridot pieces come in four compass-corner variants each, and every
		// direction is read from its own file.
		agateNwImage = new CustomImageDataII("/images/items/agate northwest pink2.GIF",
				Color.white, ponyPanel);
		agateNeImage = new CustomImageDataII("/images/items/agate northeast pink2.GIF",
				Color.white, ponyPanel);
		agateSwImage = new CustomImageDataII("/images/items/agate southwest pink2.GIF",
				Color.white, ponyPanel);
		agateSeImage = new CustomImageDataII("/images/items/agate southeast pink2.GIF",
				Color.white, ponyPanel);
		peridotNwImage = new CustomImageDataII("/images/items/peridot northwest.GIF",
				Color.white, ponyPanel);
		peridotNeImage = new CustomImageDataII("/images/items/peridot northeast.GIF",
				Color.white, ponyPanel);
		peridotSwImage = new CustomImageDataII("/images/items/peridot southwest.GIF",
				Color.white, ponyPanel);
		peridotSeImage = new CustomImageDataII("/images/items/peridot southeast.GIF",
				Color.white, ponyPanel);
		topazPrismImage = new CustomImageDataII("/images/items/topaz prism.GIF",
				Color.white, ponyPanel);
		topazPointDownImage = new CustomImageDataII("/images/items/topaz pointdown.GIF",
				Color.white, ponyPanel);
		sapphireBoxImage = new CustomImageDataII("/images/items/sapphire box2.GIF",
				Color.white, ponyPanel);
		sapphirePointLeftImage = new CustomImageDataII("/images/items/sapphire pointleft2.GIF",
				Color.white, ponyPanel);
		sapphirePointRightImage = new CustomImageDataII("/images/items/sapphire pointright2.GIF",
				Color.white, ponyPanel);
		amethystRoundImage = new CustomImageDataII("/images/items/amethyst round3.GIF",
				Color.white, ponyPanel);
		amethystKiteImage = new CustomImageDataII("/images/items/amethyst kite3.GIF",
				Color.white, ponyPanel);
		amethystPointLeftImage = new CustomImageDataII("/images/items/amethyst pointleft3.GIF",
				Color.white, ponyPanel);
		amethystPointRightImage = new CustomImageDataII("/images/items/amethyst pointright3.GIF",
				Color.white, ponyPanel);
		// Each citrine field names a diagonal pair but loads a single file: the
		// northwest-southeast field reads the northwest file, and the northeast-southwest field
		// reads the northeast file.
		citrineNorthwestSoutheastImage = new CustomImageDataII("/images/items/citrine northwest.GIF",
				Color.white, ponyPanel);
		citrineNortheastSouthwestImage = new CustomImageDataII("/images/items/citrine northeast.GIF",
				Color.white, ponyPanel);
	}
	
	//priming of the item images; currently does nothing
	public void primeAll(Graphics g, int panelWidth, int panelHeight) {
	}

		/**
		 * Getters return the stored object itself rather than a copy, so any change a caller makes
		 * to it is seen by every other user of this manager.
		 */
		public CustomImageDataII getHeartImage() {
			return heartImage;
		}

		/**
		 * This hands out the internal array itself, so a caller that writes into a slot replaces
		 * that checkpoint frame for everyone. The frames sit in animation order, from index 0
		 * through index 6.
		 */
		public CustomImageDataII[] getCheckpointImages() {
			return checkpointImages;
		}

		public CustomImageDataII getRubySquareImage() {
			return rubySquareImage;
		}

		public CustomImageDataII getAgateNwImage() {
			return agateNwImage;
		}

		public CustomImageDataII getAgateNeImage() {
			return agateNeImage;
		}

		public CustomImageDataII getAgateSwImage() {
			return agateSwImage;
		}

		public CustomImageDataII getAgateSeImage() {
			return agateSeImage;
		}

		public CustomImageDataII getPeridotNwImage() {
			return peridotNwImage;
		}

		public CustomImageDataII getPeridotNeImage() {
			return peridotNeImage;
		}

		public CustomImageDataII getPeridotSwImage() {
			return peridotSwImage;
		}

		public CustomImageDataII getPeridotSeImage() {
			return peridotSeImage;
		}

		public CustomImageDataII getTopazPrismImage() {
			return topazPrismImage;
		}

		public CustomImageDataII getTopazPointDownImage() {
			return topazPointDownImage;
		}

		public CustomImageDataII getSapphireBoxImage() {
			return sapphireBoxImage;
		}

		public CustomImageDataII getSapphirePointLeftImage() {
			return sapphirePointLeftImage;
		}

		public CustomImageDataII getSapphirePointRightImage() {
			return sapphirePointRightImage;
		}

		public CustomImageDataII getAmethystRoundImage() {
			return amethystRoundImage;
		}

		public CustomImageDataII getAmethystKiteImage() {
			return amethystKiteImage;
		}

		public CustomImageDataII getAmethystPointLeftImage() {
			return amethystPointLeftImage;
		}

		public CustomImageDataII getAmethystPointRightImage() {
			return amethystPointRightImage;
		}

		public CustomImageDataII getCitrineNorthwestSoutheastImage() {
			return citrineNorthwestSoutheastImage;
		}

		public CustomImageDataII getCitrineNortheastSouthwestImage() {
			return citrineNortheastSouthwestImage;
		}
}
