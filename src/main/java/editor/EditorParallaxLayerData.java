/*
 * Holds the editor's state for one parallax background layer. That state is its background image
 * and icon, the widgets placed on it, and two sets of anchors: a point plus separate horizontal
 * and vertical coordinates, one set on the layer and one on the foreground. The scroll ratios come
 * from these anchors. The constructors lay out a row of seven palette buttons by calling the add
 * methods in order, and each button is placed after the palette width built up so far. drawLayer
 * and drawLayerClone turn the anchor spreads into scroll ratios and shift the background by them
 * relative to a view centre. writeToFile and readFromFile save and load the layer as a block of
 * keyed lines ended by "/parallaxBgLayer", and retrieveFileLengths walks the same block only to
 * record file byte counts.
 */
package editor;

import game.CustomImageDataII;
import game.IntRect;
import game.WidgetSprite;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class EditorParallaxLayerData {
	
	/**
	 * Size of the anchor-visibility toggle in pixels. addAnchorToggleToPalette uses these for its
	 * click rectangle instead of the 50 by 50 used by the select, new, edit and clone buttons.
	 */
	public static final int WIDTH_OF_ANCHOR_TOGGLE = 63;
	public static final int HEIGHT_OF_ANCHOR_TOGGLE = 35;
	
	/**
	 * Objects placed on this layer. drawLayer draws only the WidgetScreenObject entries,
	 * writeToFile saves only those, and readFromFile refills the list in sorted depth order.
	 */
	private ArrayList<ScreenObject> screenObjects;
	/**
	 * Palette buttons in left-to-right order: the seven built-in buttons from the constructors,
	 * then one button per widget type when the layer is loaded by readFromFile.
	 */
	private ArrayList<PaletteObject> paletteObjects;
	private CustomImageDataII layerBackgroundImage;
	private CustomImageDataII layerIconImage;
	private String layerIconName;
	/**
	 * Anchor point on the background layer. It is null until set, and drawLayer draws nothing
	 * while it or the foreground point is null.
	 */
	private Point layerAnchorPoint;
	private Point foregroundAnchorPoint;
	
	//the vertical and horizontal positions of the anchor point for this layer
	private int layerHorizontalAnchor;
	/**
	 * Foreground counterpart of the layer's horizontal anchor. Its distance from
	 * foregroundAnchorPoint.x is the divisor of the horizontal scroll ratio.
	 */
	private int foregroundHorizontalAnchor;
	
	/**
	 * -1 means unset here too. validateLayerAnchorsSet, drawLayer and readFromFile all treat -1 as
	 * missing, so a real coordinate of -1 cannot be stored as set.
	 */
	private int layerVerticalAnchor;
	private int foregroundVerticalAnchor;
	/**
	 * Running palette size, grown by each add*ToPalette call. A new button's x position comes from
	 * the current width, so the order of those calls fixes the layout.
	 */
	private int paletteWidth, paletteHeight;
	
	private int paddingBetweenObjects;
	private int paddingFromObjectToBorder;
	private int borderThickness;
	private RoomEditorPanel parent;
	private AnchorShowPaletteObject anchorPointShowToggle;
	/**
	 * When false, drawLayer draws nothing unless its override flag is passed, and drawLayerClone
	 * draws nothing at all. readFromFile resets it to false.
	 */
	private boolean showOnOtherLayers = false;
	
	/**
	 * Starts with no placed objects, a zero palette size, null anchor points and all four anchor
	 * coordinates at -1, so the layer is neither drawn nor saved until every anchor is set.
	 */
	public EditorParallaxLayerData(CustomImageDataII theLayerBackgroundImage, CustomImageDataII theLayerControlImage,
			String theLayerIconName, int thePaddingBetweenObjects, int thePaddingFromObjectToBorder, int theBorderThickness,
			RoomEditorPanel theParent) {
		layerBackgroundImage = theLayerBackgroundImage;
		layerIconImage = theLayerControlImage;
		layerIconName = theLayerIconName;
		paddingBetweenObjects = thePaddingBetweenObjects;
		paddingFromObjectToBorder = thePaddingFromObjectToBorder;
		borderThickness = theBorderThickness;
		parent = theParent;
		screenObjects = new ArrayList<ScreenObject>();
		paletteWidth = 0;
		paletteHeight = 0;
		
		// The value -1 marks an unset anchor.
		this.layerHorizontalAnchor = -1;
		this.layerVerticalAnchor = -1;
		this.foregroundHorizontalAnchor = -1;
		this.foregroundVerticalAnchor = -1;
		
		// The list must exist before the add calls below, which append to it and measure it
		// through getHeightOfLargestItem.
		paletteObjects = new ArrayList<PaletteObject>();
		
		// Each button is placed at the width accumulated by the calls before it, so reordering
		// these calls reorders the buttons. addAnchorToggleToPalette must run before
		// showAnchorPoints, drawLayer or drawLayerClone, which read the toggle it creates.
		this.addMoveToPalette();
		this.addNewWidgetToPalette();
		this.addEditToPalette();
		this.addForwardBackwardToPalette();
		this.addCloneToPalette();
		this.addAnchorToggleToPalette();
		this.addEraserToPalette();
	}
	
	/**
	 * Places a 50 by 50 select button to the right of the existing buttons and grows the palette.
	 * Example: border 2, padding to border 3, padding between 4, empty palette. The rectangle
	 * starts at x 0+2+3 = 5, y 2+3+4 = 9, and the width grows by 50+4+4+6 = 64. Height 0 is below
	 * the tallest item of 50, so the height becomes 50+4+8+6 = 68.
	 */
	public void addMoveToPalette() {
		int newbieClickRectMinX = this.paletteWidth + this.borderThickness +
								this.paddingFromObjectToBorder;
		int newbieClickRectMinY = this.borderThickness + this.paddingFromObjectToBorder +
								this.paddingBetweenObjects;
		CustomImageDataII newImage = new CustomImageDataII("/images/select_parallax.GIF", Color.white, parent);
		int clickRectDesiredWidth = 50;
		int clickRectDesiredHeight = 50;
		IntRect clickRect = new IntRect(newbieClickRectMinX, newbieClickRectMinY,
									      clickRectDesiredWidth, clickRectDesiredHeight);
		

		ObjectSelectPaletteObject newbie = new ObjectSelectPaletteObject(clickRect, this.paddingFromObjectToBorder,
																			this.borderThickness, parent, newImage);
		this.paletteObjects.add(newbie);
		// Measured after the add, so the new button counts toward the tallest item.
		int maxHeight = this.getHeightOfLargestItem();
		this.paletteWidth += newbie.getClickRect().width() + this.borderThickness * 2 + 
								this.paddingBetweenObjects + this.paddingFromObjectToBorder * 2;
		// Compares the padded palette height with the unpadded tallest item, so the height changes
		// only when an item is taller than the current padded total. In the example above, later
		// 50-pixel buttons leave 68 unchanged.
		if (this.paletteHeight < maxHeight)
			this.paletteHeight = maxHeight + this.borderThickness * 2 + 
								this.paddingBetweenObjects * 2 + this.paddingFromObjectToBorder * 2;
	}
	
/**
 * Returns the tallest click rectangle among the palette buttons, or 0 when the palette is empty.
 */
private int getHeightOfLargestItem() {
		int returnValue = 0;
		for (int i = 0; i < this.paletteObjects.size(); i++) {
			if (returnValue < this.paletteObjects.get(i).getClickRect().height())
				returnValue = this.paletteObjects.get(i).getClickRect().height();
		}
		return returnValue;
	}
	
	/**
	 * Same layout steps as addMoveToPalette. This button is a StaticBlockPaletteObject given the
	 * null character and the flag pair true, false; the edit button passes false, true.
	 */
	public void addNewWidgetToPalette() {
		int newbieClickRectMinX = this.paletteWidth + this.borderThickness +
								this.paddingFromObjectToBorder;
		int newbieClickRectMinY = this.borderThickness + this.paddingFromObjectToBorder +
								this.paddingBetweenObjects;
		CustomImageDataII newImage = new CustomImageDataII("/images/new_parallax.GIF", Color.white, parent);
		int clickRectDesiredWidth = 50;
		int clickRectDesiredHeight = 50;
		IntRect clickRect = new IntRect(newbieClickRectMinX, newbieClickRectMinY,
									      clickRectDesiredWidth, clickRectDesiredHeight);
		
		StaticBlockPaletteObject newbie = new StaticBlockPaletteObject(clickRect, '\0',
				this.paddingFromObjectToBorder, this.borderThickness, parent, newImage, true, false);
		this.paletteObjects.add(newbie);
		int maxHeight = this.getHeightOfLargestItem();
		this.paletteWidth += newbie.getClickRect().width() + this.borderThickness * 2 + 
								this.paddingBetweenObjects + this.paddingFromObjectToBorder * 2;
		if (this.paletteHeight < maxHeight)
			this.paletteHeight = maxHeight + this.borderThickness * 2 + 
								this.paddingBetweenObjects * 2 + this.paddingFromObjectToBorder * 2;
	}
	
	/**
	 * Laid out like the new-widget button; only the image and the flag pair (false, true) differ.
	 */
	public void addEditToPalette() {
		int newbieClickRectMinX = this.paletteWidth + this.borderThickness +
								this.paddingFromObjectToBorder;
		int newbieClickRectMinY = this.borderThickness + this.paddingFromObjectToBorder +
								this.paddingBetweenObjects;
		CustomImageDataII newImage = new CustomImageDataII("/images/edit_parallax.GIF", Color.white, parent);
		int clickRectDesiredWidth = 50;
		int clickRectDesiredHeight = 50;
		IntRect clickRect = new IntRect(newbieClickRectMinX, newbieClickRectMinY,
									      clickRectDesiredWidth, clickRectDesiredHeight);
		
		StaticBlockPaletteObject newbie = new StaticBlockPaletteObject(clickRect, '\0',
				this.paddingFromObjectToBorder, this.borderThickness, parent, newImage, false, true);
		this.paletteObjects.add(newbie);
		int maxHeight = this.getHeightOfLargestItem();
		this.paletteWidth += newbie.getClickRect().width() + this.borderThickness * 2 + 
								this.paddingBetweenObjects + this.paddingFromObjectToBorder * 2;
		if (this.paletteHeight < maxHeight)
			this.paletteHeight = maxHeight + this.borderThickness * 2 + 
								this.paddingBetweenObjects * 2 + this.paddingFromObjectToBorder * 2;
	}
	/**
	 * Adds the forward/backward control at a fixed 123 by 84, the tallest built-in button, so this
	 * call sets the palette height. Continuing the example: x is 3*64 + 5 = 197, and 84 exceeds
	 * 68, so the height becomes 84+4+8+6 = 102.
	 */
	public void addForwardBackwardToPalette() {
		int newbieClickRectMinX = this.paletteWidth + this.borderThickness +
					this.paddingFromObjectToBorder;
		int newbieClickRectMinY = this.borderThickness + this.paddingFromObjectToBorder +
					this.paddingBetweenObjects;
		IntRect clickRect = new IntRect(newbieClickRectMinX, newbieClickRectMinY, 
				123, 84);	
		ForwardBackwardPaletteObject newbie = new ForwardBackwardPaletteObject(parent, 
				clickRect, this.paddingFromObjectToBorder, this.borderThickness);
		this.paletteObjects.add(newbie);
		int maxHeight = this.getHeightOfLargestItem();
		this.paletteWidth += newbie.getClickRect().width() + this.borderThickness * 2 + 
									this.paddingBetweenObjects + this.paddingFromObjectToBorder * 2;
			if (this.paletteHeight < maxHeight)
				this.paletteHeight = maxHeight + this.borderThickness * 2 + 
										this.paddingBetweenObjects * 2 + this.paddingFromObjectToBorder * 2;
	}
	
	/**
	 * Built like the edit button with the same flags, then marked through setCloneButton before it
	 * joins the palette.
	 */
	public void addCloneToPalette() {
		int newbieClickRectMinX = this.paletteWidth + this.borderThickness +
								this.paddingFromObjectToBorder;
		int newbieClickRectMinY = this.borderThickness + this.paddingFromObjectToBorder +
								this.paddingBetweenObjects;
		CustomImageDataII newImage = new CustomImageDataII("/images/duplicate_selection.GIF", Color.white, parent);
		int clickRectDesiredWidth = 50;
		int clickRectDesiredHeight = 50;
		IntRect clickRect = new IntRect(newbieClickRectMinX, newbieClickRectMinY,
									      clickRectDesiredWidth, clickRectDesiredHeight);
		
		StaticBlockPaletteObject newbie = new StaticBlockPaletteObject(clickRect, '\0',
																	   this.paddingFromObjectToBorder, this.borderThickness,
																	   parent, newImage, false, true);
		newbie.setCloneButton(true);
		this.paletteObjects.add(newbie);
		int maxHeight = this.getHeightOfLargestItem();
		this.paletteWidth += newbie.getClickRect().width() + this.borderThickness * 2 + 
								this.paddingBetweenObjects + this.paddingFromObjectToBorder * 2;
		if (this.paletteHeight < maxHeight)
			this.paletteHeight = maxHeight + this.borderThickness * 2 + 
								this.paddingBetweenObjects * 2 + this.paddingFromObjectToBorder * 2;
	}
	
	/**
	 * Keeps the toggle in anchorPointShowToggle as well as in the palette list, so its state can
	 * be read directly when drawing.
	 */
	public void addAnchorToggleToPalette() {
		int newbieClickRectMinX = this.paletteWidth + this.borderThickness +
								this.paddingFromObjectToBorder;
		int newbieClickRectMinY = this.borderThickness + this.paddingFromObjectToBorder +
								this.paddingBetweenObjects;
		int clickRectDesiredWidth = WIDTH_OF_ANCHOR_TOGGLE;
		int clickRectDesiredHeight = HEIGHT_OF_ANCHOR_TOGGLE;
		IntRect clickRect = new IntRect(newbieClickRectMinX, newbieClickRectMinY,
									      clickRectDesiredWidth, clickRectDesiredHeight);
		
		this.anchorPointShowToggle = new AnchorShowPaletteObject(clickRect, this.paddingFromObjectToBorder, this.borderThickness, parent);
		this.paletteObjects.add(this.anchorPointShowToggle);
		int maxHeight = this.getHeightOfLargestItem();
		this.paletteWidth += anchorPointShowToggle.getClickRect().width() + this.borderThickness * 2 + 
								this.paddingBetweenObjects + this.paddingFromObjectToBorder * 2;
		if (this.paletteHeight < maxHeight)
			this.paletteHeight = maxHeight + this.borderThickness * 2 + 
								this.paddingBetweenObjects * 2 + this.paddingFromObjectToBorder * 2;
	}
	
	/**
	 * Palette button that switches the anchor markers on and off; drawLayer and drawLayerClone
	 * read its isShowingAnchorpoints field directly. It starts in the showing state.
	 */
	public static class AnchorShowPaletteObject extends PaletteObject {
		private CustomImageDataII imageHidden, imageShown;
		private boolean isShowingAnchorpoints;
		private RoomEditorPanel parent;
		public AnchorShowPaletteObject(IntRect theClickRect, int theDistanceToBorder, int theBorderWidth,
											RoomEditorPanel theParent) {
			this.clickRect = theClickRect;
			this.distanceToBorder = theDistanceToBorder;
			this.borderWidth = theBorderWidth;
			this.imageHidden = new CustomImageDataII("/images/anchorpoints hidden.GIF", null, theParent);
			this.imageShown = new CustomImageDataII("/images/anchorpoints visible.GIF", null, theParent);
			this.isShowingAnchorpoints = true;
			this.parent = theParent;
		}
		/**
		 * Draws the image for the current state at the click rectangle's centre, then a border
		 * made of borderWidth one-pixel rectangles, each one pixel further out, starting
		 * distanceToBorder outside the rectangle. With distanceToBorder 3 and borderWidth 2, they
		 * sit 3 and 4 pixels out. The original colour is restored afterwards, and nothing is drawn
		 * while the click rectangle is null.
		 */
		@Override
		public void draw(Graphics g) {
			if (this.clickRect == null)
				return;
			Point p = this.clickRect.getCenter();
			if (this.isShowingAnchorpoints)
				this.imageShown.drawObjectIgnoreBounds(g, p.x, p.y);
			else
				this.imageHidden.drawObjectIgnoreBounds(g, p.x, p.y);
			java.awt.Color origCol = g.getColor();
			g.setColor(new java.awt.Color(200, 100, 100));
			for (int i = 0; i < this.borderWidth; i++)
				g.drawRect(this.clickRect.getMinX() - (this.distanceToBorder + i),
						   this.clickRect.getMinY() - (this.distanceToBorder + i ),
						   this.clickRect.width() + (this.distanceToBorder + i) * 2,
						   this.clickRect.height() + (this.distanceToBorder + i) * 2);
			
			g.setColor(origCol);
		}
		
		/**
		 * Flips the state and asks the panel to repaint, so the markers appear or vanish at once.
		 */
		public void click() {
			this.isShowingAnchorpoints = !this.isShowingAnchorpoints;
			this.parent.repaint();
		}
	}
	/**
	 * Reads the toggle created in the constructor and reflects its last click.
	 */
	public boolean showAnchorPoints() {
		return this.anchorPointShowToggle.isShowingAnchorpoints;
	}
	
	public void addEraserToPalette() {
		int newbieClickRectMinX = this.paletteWidth + this.borderThickness +
								this.paddingFromObjectToBorder;
		int newbieClickRectMinY = this.borderThickness + this.paddingFromObjectToBorder +
								this.paddingBetweenObjects;
		CustomImageDataII newImage = new CustomImageDataII("/images/eraser.GIF", Color.white, parent);
		int clickRectDesiredWidth = 40;
		int clickRectDesiredHeight = 40;
		IntRect clickRect = new IntRect(newbieClickRectMinX, newbieClickRectMinY,
									      clickRectDesiredWidth, clickRectDesiredHeight);
		
		StaticBlockPaletteObject newbie = new StaticBlockPaletteObject(clickRect, ' ',
				this.paddingFromObjectToBorder, this.borderThickness, parent, newImage, false, false);
		this.paletteObjects.add(newbie);
		int maxHeight = this.getHeightOfLargestItem();
		this.paletteWidth += newbie.getClickRect().width() + this.borderThickness * 2 + 
								this.paddingBetweenObjects + this.paddingFromObjectToBorder * 2;
		if (this.paletteHeight < maxHeight)
			this.paletteHeight = maxHeight + this.borderThickness * 2 + 
								this.paddingBetweenObjects * 2 + this.paddingFromObjectToBorder * 2;
	}
	
	public CustomImageDataII getLayerBackgroundImage() {
		return layerBackgroundImage;
	}

	public void setLayerBackgroundImage(CustomImageDataII layerBackgroundImage) {
		this.layerBackgroundImage = layerBackgroundImage;
	}

	/**
	 * Returns the layer to the unset state that validateLayerAnchorsSet and drawLayer check for:
	 * null points and -1 anchors.
	 */
	public void resetAnchorPointData() {
		this.layerAnchorPoint = null;
		this.foregroundAnchorPoint = null;
		this.layerHorizontalAnchor = -1;
		this.layerVerticalAnchor = -1;
		this.foregroundHorizontalAnchor = -1;
		this.foregroundVerticalAnchor = -1;
	}
	
	public Point getLayerAnchorPoint() {
		return layerAnchorPoint;
	}

	public void setLayerAnchorPoint(Point layerAnchorPoint) {
		this.layerAnchorPoint = layerAnchorPoint;
	}
	
	public Point getForegroundAnchorPoint() {
		return foregroundAnchorPoint;
	}

	public void setForegroundAnchorPoint(Point foregroundAnchorPoint) {
		this.foregroundAnchorPoint = foregroundAnchorPoint;
	}

	public int getLayerHorizontalAnchor() {
		return layerHorizontalAnchor;
	}

	public void setLayerHorizontalAnchor(int layerHorizontalAnchor) {
		this.layerHorizontalAnchor = layerHorizontalAnchor;
	}

	public int getForegroundHorizontalAnchor() {
		return foregroundHorizontalAnchor;
	}

	public void setForegroundHorizontalAnchor(int foregroundHorizontalAnchor) {
		this.foregroundHorizontalAnchor = foregroundHorizontalAnchor;
	}

	public int getLayerVerticalAnchor() {
		return layerVerticalAnchor;
	}

	public void setLayerVerticalAnchor(int layerVerticalAnchor) {
		this.layerVerticalAnchor = layerVerticalAnchor;
	}

	public int getForegroundVerticalAnchor() {
		return foregroundVerticalAnchor;
	}

	public void setForegroundVerticalAnchor(int foregroundVerticalAnchor) {
		this.foregroundVerticalAnchor = foregroundVerticalAnchor;
	}

	public ArrayList<ScreenObject> getScreenObjects() {
		return screenObjects;
	}

	public ArrayList<PaletteObject> getPaletteObjects() {
		return paletteObjects;
	}
	
	public CustomImageDataII getLayerIcon() {
		return layerIconImage;
	}
	
	public void setLayerIcon(CustomImageDataII icon) {
		this.layerIconImage = icon;
	}
	
	public void toggleShowOnOtherLayers() {
		this.showOnOtherLayers = !this.showOnOtherLayers;
	}
	
	public boolean shouldShowOnOtherLayers() {
		return this.showOnOtherLayers;
	}
	
	public int getPaletteWidth() {
		return paletteWidth;
	}

	public int getPaletteHeight() {
		return paletteHeight;
	}

	public void setPaletteWidth(int p) {
		this.paletteWidth = p;
	}
	public void setPaletteHeight(int p) {
		this.paletteHeight = p;
	}

	public String getLayerIconName() {
		return layerIconName;
	}

	public void setLayerIconName(String name) {
		this.layerIconName = name;
	}
	
	/**
	 * Returns 1 minus the ratio of the background's horizontal spread (anchor point x to
	 * horizontal anchor) to the foreground's, at scale 15 rounded half up. Example: background 100
	 * and 130 give 30, foreground 200 and 320 give 120, so the result is 1 - 0.25 =
	 * 0.750000000000000. A foreground spread of 0 makes BigDecimal.divide throw
	 * ArithmeticException, and a null anchor point throws NullPointerException.
	 */
	public BigDecimal getHorizontalScrollRatio() {
		int horizontalDifferenceBackground = Math.abs(layerAnchorPoint.x - layerHorizontalAnchor);
		int horizontalDifferenceForeground = Math.abs(foregroundAnchorPoint.x - foregroundHorizontalAnchor);
		BigDecimal numerator = new BigDecimal(horizontalDifferenceBackground);
		BigDecimal denominator = new BigDecimal(horizontalDifferenceForeground);
		return (new BigDecimal(1).setScale(15)).subtract(numerator.setScale(15).divide(denominator.setScale(15), BigDecimal.ROUND_HALF_UP));
	}
	
	public String getHorizontalScrollRatioPercent() {
			// Unlike getHorizontalScrollRatio, this gives the raw background/foreground spread
			// ratio as a percentage, not 1 minus it. Example: spreads 30 and 120 give "25.000%".
			int horizontalDifferenceBackground = Math.abs(layerAnchorPoint.x - layerHorizontalAnchor);
			// Math.abs makes the order of the two coordinates irrelevant, so the percentage is
			// never negative.
			int horizontalDifferenceForeground = Math.abs(foregroundAnchorPoint.x - foregroundHorizontalAnchor);
			BigDecimal numerator = new BigDecimal(horizontalDifferenceBackground);
			BigDecimal denominator = new BigDecimal(horizontalDifferenceForeground);
			// The value is multiplied by 100 before dividing, so the result is a percentage.
			BigDecimal rawRatio = numerator.multiply(new BigDecimal(100));
			// Rounds half up to six decimal places, giving the loop below a fixed number of digits
			// to cut.
			rawRatio = rawRatio.divide(denominator, 6, BigDecimal.ROUND_HALF_UP);
			String rawRatioStr = rawRatio.toString();
			StringBuffer returnValue = new StringBuffer();
			int placesPastDecimal = -1; // -1 = havent hit the decimal point yet
			// Copies characters up to and including the decimal point, then three more. The
			// remaining places are dropped, not rounded, so 33.333333 becomes 33.333.
			for (int i = 0; i < rawRatioStr.length() && placesPastDecimal < 3; i++) {
				returnValue.append(Character.toString(rawRatioStr.charAt(i)));
				if (placesPastDecimal >= 0)
					placesPastDecimal++; // just add the char as we are already past the decimal point
				else if (rawRatioStr.charAt(i) == '.')
					placesPastDecimal = 0;
			}
			return returnValue.toString() + "%";
		}
	
	/**
	 * Vertical counterpart of getHorizontalScrollRatio, using the y coordinates and the vertical
	 * anchors. The same zero-divisor and null cases apply.
	 */
	public BigDecimal getVerticalScrollRatio() {
		int verticalDifferenceBackground = Math.abs(layerAnchorPoint.y - layerVerticalAnchor);
		int verticalDifferenceForeground = Math.abs(foregroundAnchorPoint.y - foregroundVerticalAnchor);
		BigDecimal numerator = new BigDecimal(verticalDifferenceBackground);
		BigDecimal denominator = new BigDecimal(verticalDifferenceForeground);
		return (new BigDecimal(1).setScale(15)).subtract(numerator.setScale(15).divide(denominator.setScale(15), BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * Same formatting as getHorizontalScrollRatioPercent, on the vertical spreads: 100 times the
	 * background spread over the foreground spread, six places rounded half up, then cut to three.
	 */
	public String getVerticalScrollRatioPercent() {
		int verticalDifferenceBackground = Math.abs(layerAnchorPoint.y - layerVerticalAnchor);
		int verticalDifferenceForeground = Math.abs(foregroundAnchorPoint.y - foregroundVerticalAnchor);
		BigDecimal numerator = new BigDecimal(verticalDifferenceBackground);
		BigDecimal denominator = new BigDecimal(verticalDifferenceForeground);
		BigDecimal rawRatio = numerator.multiply(new BigDecimal(100));
		rawRatio = rawRatio.divide(denominator, 6, BigDecimal.ROUND_HALF_UP);
		String rawRatioStr = rawRatio.toString();
		StringBuffer returnValue = new StringBuffer();
		int placesPastDecimal = -1; // -1 = havent hit the decimal point yet
		for (int i = 0; i < rawRatioStr.length() && placesPastDecimal < 3; i++) {
			returnValue.append(Character.toString(rawRatioStr.charAt(i)));
			if (placesPastDecimal >= 0)
				placesPastDecimal++; // just add the char as we are already past the decimal point
			else if (rawRatioStr.charAt(i) == '.')
				placesPastDecimal = 0;
		}
		return returnValue.toString() + "%";
	}
	
	/**
	 * 
	 * @param g
	 * @param mainPanelCenterX - the x location of the center for the parallax scrolling calculation
	 * @param mainPanelCenterY - the y location of the center for the parallax scrolling calculation
	 */
	public void drawLayer(Graphics g, int mainPanelCenterX, int mainPanelCenterY, boolean overrideLayerSpecificShowFlag) {
		// Draws nothing unless the layer is shown (or the caller overrides that) and every anchor
		// value is set. Otherwise the background's upper-left corner goes at the view centre's
		// offset from the foreground anchor, scaled by the scroll ratio, plus the gap between the
		// foreground and layer anchor points.
		if ((!this.showOnOtherLayers && !overrideLayerSpecificShowFlag) || this.foregroundVerticalAnchor == -1
			|| this.foregroundHorizontalAnchor == -1 || this.foregroundAnchorPoint == null
			|| this.layerVerticalAnchor == -1 || this.layerHorizontalAnchor == -1 || this.layerAnchorPoint == null)
			return;
		int mainCenterXToForeAnchorX = mainPanelCenterX - this.foregroundAnchorPoint.x;
		// The offset is scaled by the ratio, and intValue then drops the fraction toward zero.
		// Example: ratio 0.75, centre x 400 and foreground anchor x 200 give 200 * 0.75 = 150.
		// With a layer anchor x of 100, backLeftX below is 150 + (200 - 100) = 250.
		int backCenterXToBackAnchorX = this.getHorizontalScrollRatio().multiply(new BigDecimal(mainCenterXToForeAnchorX).setScale(15)).intValue();
		int backLeftX = backCenterXToBackAnchorX + (this.foregroundAnchorPoint.x - this.layerAnchorPoint.x);
		int mainCenterYToForeAnchorY = mainPanelCenterY - this.foregroundAnchorPoint.y;
		int backCenterYToBackAnchorY = this.getVerticalScrollRatio().multiply(new BigDecimal(mainCenterYToForeAnchorY).setScale(15)).intValue();
		int backTopY = backCenterYToBackAnchorY + (this.foregroundAnchorPoint.y - this.layerAnchorPoint.y);
		// The background is drawn first, so widgets and markers appear on top of it.
		this.layerBackgroundImage.drawObjectFromUpperLeftCorner(g, backLeftX, backTopY);
		// Only widget objects are drawn, each relative to the background's upper-left corner so
		// they move with the layer.
		if (this.screenObjects != null) {
			for (ScreenObject so : this.screenObjects) {
				if (so instanceof WidgetScreenObject) {
					WidgetScreenObject wso = (WidgetScreenObject) so;
					wso.drawForParallaxLayer(g, backLeftX, backTopY);
				}
			}
		}
		// With the palette toggle off, the markers are skipped after the background and widgets
		// are already drawn.
		if (!this.anchorPointShowToggle.isShowingAnchorpoints)
			return;
		// backCenterXToBackAnchorX plus the foreground anchor x equals backLeftX plus the layer
		// anchor x, the layer anchor's position on screen. In the example that is 350, so the main
		// marker is drawn from 311, shifted left 39 and up 40.
		int mainAnchorLayerX = backCenterXToBackAnchorX + this.foregroundAnchorPoint.x - 39;
		int mainAnchorLayerY = backCenterYToBackAnchorY + this.foregroundAnchorPoint.y - 40; 
		this.parent.getEditorCanvas().getAnchorPointMainImage().drawObjectFromUpperLeftCorner(g, mainAnchorLayerX,
				mainAnchorLayerY);
		// The horizontal and vertical markers are drawn the layer's own anchor spread away from
		// the main marker, so their distance on screen matches the spread used in the scroll
		// ratio.
		int layerAnchorDifferenceX = this.layerAnchorPoint.x - this.layerHorizontalAnchor;
		int layerAnchorDifferenceY = this.layerAnchorPoint.y - this.layerVerticalAnchor;
		this.parent.getEditorCanvas().getAnchorPointHorizontalImage().drawObjectFromUpperLeftCorner(g, mainAnchorLayerX - layerAnchorDifferenceX,
				mainAnchorLayerY);
		this.parent.getEditorCanvas().getAnchorPointVerticalImage().drawObjectFromUpperLeftCorner(g, mainAnchorLayerX, 
				mainAnchorLayerY - layerAnchorDifferenceY);
		
		// draw anchor points in upper left corner of screen
		this.parent.getEditorCanvas().getAnchorPointMainSmallImage().drawObjectFromUpperLeftCorner(g, 
				this.foregroundAnchorPoint.x - 39, this.foregroundAnchorPoint.y - 40);
		// The small markers use only the foreground anchors, so unlike the markers above they do
		// not move with the view centre.
		this.parent.getEditorCanvas().getAnchorPointHorizontalSmallImage().drawObjectFromUpperLeftCorner(g, 
				this.foregroundHorizontalAnchor - 39, this.foregroundAnchorPoint.y - 40);
		this.parent.getEditorCanvas().getAnchorPointVerticalSmallImage().drawObjectFromUpperLeftCorner(g, 
				this.foregroundAnchorPoint.x - 39, this.foregroundVerticalAnchor - 40);
	}
	
	/**
	 * Same placement and marker drawing as drawLayer, but without the widgets and without checking
	 * the anchors. The caller needs a layer with complete anchors, since a null anchor point here
	 * throws NullPointerException.
	 */
	public void drawLayerClone(Graphics g, int mainPanelCenterX, int mainPanelCenterY) {
		if (!this.showOnOtherLayers)
			return; // only display layer if it should be visible
		// Same scaling as drawLayer: the centre's offset from the foreground anchor times the
		// horizontal ratio, with the fraction dropped by intValue.
		int mainCenterXToForeAnchorX = mainPanelCenterX - this.foregroundAnchorPoint.x;
		int backCenterXToBackAnchorX = this.getHorizontalScrollRatio().multiply(new BigDecimal(mainCenterXToForeAnchorX).setScale(15)).intValue();
		int backLeftX = backCenterXToBackAnchorX + (this.foregroundAnchorPoint.x - this.layerAnchorPoint.x);
		int mainCenterYToForeAnchorY = mainPanelCenterY - this.foregroundAnchorPoint.y;
		int backCenterYToBackAnchorY = this.getVerticalScrollRatio().multiply(new BigDecimal(mainCenterYToForeAnchorY).setScale(15)).intValue();
		int backTopY = backCenterYToBackAnchorY + (this.foregroundAnchorPoint.y - this.layerAnchorPoint.y);
		this.layerBackgroundImage.drawObjectFromUpperLeftCorner(g, backLeftX, backTopY);
		if (!this.anchorPointShowToggle.isShowingAnchorpoints)
			return;
		int mainAnchorLayerX = backCenterXToBackAnchorX + this.foregroundAnchorPoint.x - 39;
		int mainAnchorLayerY = backCenterYToBackAnchorY + this.foregroundAnchorPoint.y - 40; 
		this.parent.getEditorCanvas().getAnchorPointMainImage().drawObjectFromUpperLeftCorner(g, mainAnchorLayerX,
				mainAnchorLayerY);
		int layerAnchorDifferenceX = this.layerAnchorPoint.x - this.layerHorizontalAnchor;
		int layerAnchorDifferenceY = this.layerAnchorPoint.y - this.layerVerticalAnchor;
		this.parent.getEditorCanvas().getAnchorPointHorizontalImage().drawObjectFromUpperLeftCorner(g, mainAnchorLayerX - layerAnchorDifferenceX,
				mainAnchorLayerY);
		this.parent.getEditorCanvas().getAnchorPointVerticalImage().drawObjectFromUpperLeftCorner(g, mainAnchorLayerX, 
				mainAnchorLayerY - layerAnchorDifferenceY);
		
		// draw anchor points in upper left corner of screen
		this.parent.getEditorCanvas().getAnchorPointMainSmallImage().drawObjectFromUpperLeftCorner(g, 
				this.foregroundAnchorPoint.x - 39, this.foregroundAnchorPoint.y - 40);
		this.parent.getEditorCanvas().getAnchorPointHorizontalSmallImage().drawObjectFromUpperLeftCorner(g, 
				this.foregroundHorizontalAnchor - 39, this.foregroundAnchorPoint.y - 40);
		this.parent.getEditorCanvas().getAnchorPointVerticalSmallImage().drawObjectFromUpperLeftCorner(g, 
				this.foregroundAnchorPoint.x - 39, this.foregroundVerticalAnchor - 40);
	}

	/**
	 * True only when both anchor points are non-null and none of the four anchor coordinates is
	 * -1. writeToFile uses this to decide whether to save the layer at all.
	 */
	public boolean validateLayerAnchorsSet() {
		if (this.layerAnchorPoint == null || this.foregroundAnchorPoint == null)
			return false;
		if (this.layerHorizontalAnchor == -1 || this.layerVerticalAnchor == -1)
			return false;
		if (this.foregroundHorizontalAnchor == -1 || this.foregroundVerticalAnchor == -1)
			return false;
		return true;
	}
	
	/**
	 * Writes one keyed block: start marker, size, icon name, image file, transparent colour, the
	 * eight anchor values, the background widgets, and the end marker that readFromFile stops at.
	 * Each key begins its line, which readFromFile's fixed substring offsets depend on.
	 */
	public void writeToFile(BufferedWriter out) throws Exception {
		if (!this.validateLayerAnchorsSet()) {
			// this is actually OK so skip without exception - the reader needs to be aware of this rule though
			return;
		}
		out.newLine();
		out.write("parallaxBgLayer:");
		out.newLine();
		out.write("width:");
		out.write(Integer.toString(this.layerBackgroundImage.getDesiredWidth()));
		out.newLine();
		out.write("height:");
		out.write(Integer.toString(this.layerBackgroundImage.getDesiredHeight()));
		out.newLine();
		out.write("layerIcon:");
		out.write(this.layerIconName);
		out.newLine();
		out.write("bgImage:");
		out.write(this.layerBackgroundImage.getFileName());
		out.newLine();
		out.write("transparent:");
		out.write(CustomAnimationPanel.convertColorToString(this.layerBackgroundImage.getTransparentColor()));
		out.newLine();
		out.write("bgAnchorX:");
		out.write(Integer.toString(this.layerAnchorPoint.x));
		out.newLine();
		out.write("bgAnchorY:");
		out.write(Integer.toString(this.layerAnchorPoint.y));
		out.newLine();
		out.write("bgAnchorHorizontal:");
		out.write(Integer.toString(this.layerHorizontalAnchor));
		out.newLine();
		out.write("bgAnchorVertical:");
		out.write(Integer.toString(this.layerVerticalAnchor));
		out.newLine();
		out.write("fgAnchorX:");
		out.write(Integer.toString(this.foregroundAnchorPoint.x));
		out.newLine();
		out.write("fgAnchorY:");
		out.write(Integer.toString(this.foregroundAnchorPoint.y));
		out.newLine();
		out.write("fgAnchorHorizontal:");
		out.write(Integer.toString(this.foregroundHorizontalAnchor));
		out.newLine();
		out.write("fgAnchorVertical:");
		out.write(Integer.toString(this.foregroundVerticalAnchor));
		out.newLine();
		out.newLine();
		// add widgets
		for (int i = 0; i < this.screenObjects.size(); i++) {
			// Only WidgetScreenObject entries are saved, each followed by a blank line; other
			// screen objects on the layer are not written.
			if (this.screenObjects.get(i) instanceof WidgetScreenObject) {
				((WidgetScreenObject) this.screenObjects.get(i)).writeBgWidgetOutToFile(out);
				out.newLine();
			}
		}
		out.newLine();
		out.write("/parallaxBgLayer");
		out.newLine();
	}
	
	/**
	 * Used by readFromFile. It builds the same seven-button palette but sets no images or anchors,
	 * which readFromFile fills in afterwards. Until then, the anchor fields hold the int default 0
	 * rather than -1, and screenObjects is null.
	 */
	private EditorParallaxLayerData(int thePaddingBetweenObjects, int thePaddingFromObjectToBorder, int theBorderThickness, RoomEditorPanel theParent) {
		paletteObjects = new ArrayList<PaletteObject>();
		paddingBetweenObjects = thePaddingBetweenObjects;
		paddingFromObjectToBorder = thePaddingFromObjectToBorder;
		borderThickness = theBorderThickness;
		parent = theParent;
		this.addMoveToPalette();
		this.addNewWidgetToPalette();
		this.addEditToPalette();
		this.addForwardBackwardToPalette();
		this.addCloneToPalette();
		this.addAnchorToggleToPalette();
		this.addEraserToPalette();
	}
	
	/**
	 * Reads one layer block, stopping after the "/parallaxBgLayer" line or at end of input.
	 * Returns null if any of the thirteen required values is missing. Otherwise it builds the
	 * layer with its icon, background image, widget palette buttons and placed widgets.
	 */
	public static EditorParallaxLayerData readFromFile(BufferedReader in,
			RoomEditorPanel theEditorPanel, int thePaddingBetweenObjects, int thePaddingFromObjectToBorder, int theBorderThickness)
				throws Exception {
		EditorParallaxLayerData returnValue = new EditorParallaxLayerData(thePaddingBetweenObjects, thePaddingFromObjectToBorder, theBorderThickness, theEditorPanel);
		returnValue.borderThickness = theBorderThickness;
		returnValue.paddingBetweenObjects = thePaddingBetweenObjects;
		returnValue.paddingFromObjectToBorder = thePaddingFromObjectToBorder;
		String bgFileName = null;
		int bgWidth = -1;
		int bgHeight = -1;
		Color bgTransColor = null;
		int layerAnchorX = -1;
		int layerAnchorY = -1;
		int layerAnchorHorizontal = -1;
		int layerAnchorVertical = -1;
		
		int foregroundAnchorX = -1;
		int foregroundAnchorY = -1;
		int foregroundAnchorHorizontal = -1;
		int foregroundAnchorVertical = -1;	
		
		String bgLayerIcon = null;
		// The counter and the map are passed to every loadWidget call below; the map is walked
		// after the loop to rebuild the widgets.
		RoomEditorPanel.WidgetCounter widgetCounter = new RoomEditorPanel.WidgetCounter();
		HashMap<String, WidgetLoadData> backgroundWidgetLoadPalette = new HashMap<String, WidgetLoadData>();
		ArrayList<WidgetLoadData> orderedBackgroundWidgetLoadPalette = new ArrayList<WidgetLoadData>();
		String inputter;
		while ((inputter = in.readLine()) != null) {
			// Each line is tested with contains in this order, and only the first match applies. A
			// '#' anywhere in a line makes the whole line ignored. Values are cut at an offset
			// equal to the key's length ("width:" is 6 characters, hence substring(6)), so each
			// key must begin its line.
			if (inputter.contains("#"))
				; // ignore the comment
			else if (inputter.contains("/parallaxBgLayer"))
				break; // end the reading and loading block
			else if (inputter.contains("width:"))
				bgWidth = Integer.parseInt(inputter.substring(6).trim());
			else if (inputter.contains("height:"))
				bgHeight = Integer.parseInt(inputter.substring(7).trim());
			else if (inputter.contains("bgImage:"))
				bgFileName = inputter.substring(8).trim();
			else if (inputter.contains("transparent:"))
				bgTransColor = CustomAnimationPanel.convertStringToColor(inputter.substring(12).trim());
			else if (inputter.contains("bgAnchorX:"))
				layerAnchorX = Integer.parseInt(inputter.substring(10).trim());
			else if (inputter.contains("bgAnchorY:"))
				layerAnchorY = Integer.parseInt(inputter.substring(10).trim());
			else if (inputter.contains("bgAnchorHorizontal:"))
				layerAnchorHorizontal = Integer.parseInt(inputter.substring(19).trim());
			else if (inputter.contains("bgAnchorVertical:"))
				layerAnchorVertical = Integer.parseInt(inputter.substring(17).trim());
			else if (inputter.contains("fgAnchorX:"))
				foregroundAnchorX = Integer.parseInt(inputter.substring(10).trim());
			else if (inputter.contains("fgAnchorY:"))
				foregroundAnchorY = Integer.parseInt(inputter.substring(10).trim());
			else if (inputter.contains("fgAnchorHorizontal:"))
				foregroundAnchorHorizontal = Integer.parseInt(inputter.substring(19).trim());
			else if (inputter.contains("fgAnchorVertical:"))
				foregroundAnchorVertical = Integer.parseInt(inputter.substring(17).trim());
			else if (inputter.contains("bgwidget:"))
				theEditorPanel.loadWidget(in, backgroundWidgetLoadPalette, "parallaxBg", theEditorPanel, widgetCounter);
			else if (inputter.contains("layerIcon:"))
				bgLayerIcon = inputter.substring(10).trim();
		}
		// For the integer fields, a value of -1 counts as missing, including the width and height.
		if (bgFileName == null || bgTransColor == null || bgLayerIcon == null || bgWidth == -1 || bgHeight == -1 || layerAnchorX == -1 ||
				layerAnchorY == -1 || layerAnchorHorizontal == -1 || layerAnchorVertical == -1 || foregroundAnchorX == -1 ||
				foregroundAnchorY == -1 || foregroundAnchorHorizontal == -1 || foregroundAnchorVertical == -1)
			return null; // fail out of the parallax background load because we are missing relevant data
		// The icon is rebuilt from the stored name through an index, and the stored name is
		// replaced by the selector's own string form.
		int layerIndex = NewParallaxLayerSetupWizard.IconSelector.translateStringToIndex(bgLayerIcon);
		NewParallaxLayerSetupWizard.IconSelector is = new NewParallaxLayerSetupWizard.IconSelector(layerIndex, theEditorPanel);
		
		returnValue.layerIconImage = is.getIcon();
		returnValue.layerIconName = is.toString();
		returnValue.layerAnchorPoint = new Point(layerAnchorX, layerAnchorY);
		returnValue.layerHorizontalAnchor = layerAnchorHorizontal;
		returnValue.layerVerticalAnchor = layerAnchorVertical;
		returnValue.foregroundAnchorPoint = new Point(foregroundAnchorX, foregroundAnchorY);
		returnValue.foregroundHorizontalAnchor = foregroundAnchorHorizontal;
		returnValue.foregroundVerticalAnchor = foregroundAnchorVertical;
		// The image is loaded from the saved file path with the saved size and transparent colour.
		CustomImageDataII backgroundImage = new CustomImageDataII(new File(bgFileName), bgTransColor,
				theEditorPanel, bgWidth, bgHeight);
		returnValue.layerBackgroundImage = backgroundImage;
		returnValue.parent = theEditorPanel;
		returnValue.showOnOtherLayers = false;
		
		ArrayList<RoomEditorPanel.ScreenObjectAndDepth> screenObjectsAndDepths = new ArrayList<RoomEditorPanel.ScreenObjectAndDepth>();
		
		// reassemble all of the widget lists by looping through the backgroundWidgetLoadPalette
		Set<String> allBgWidgetKeys = backgroundWidgetLoadPalette.keySet();
		// HashMap iteration order is unspecified, so the order of the widget buttons added after
		// the built-in seven can differ between loads. The placed widgets get their order from the
		// sort below instead.
		WidgetLoadData tempWDL = null;
		ArrayList<RoomEditorPanel.SpawnPointAndDepth> spawnPoints = null;
		WidgetScreenPaletteObject tempWidgetPaletteObject = null;
		ScreenObject tempScreenObject = null;
		for (String bgWidgetKey : allBgWidgetKeys) {
			tempWDL = backgroundWidgetLoadPalette.get(bgWidgetKey);
			// One palette button per widget type, appended after the built-in buttons. Each saved
			// spawn point then creates a placed widget from that button, paired with its depth.
			tempWidgetPaletteObject = EditorPalette.addBgParallaxWidgetStatic(tempWDL.getImageArray(), returnValue, theEditorPanel, theBorderThickness, thePaddingFromObjectToBorder, thePaddingBetweenObjects);
			returnValue.paletteObjects.add(tempWidgetPaletteObject);
			spawnPoints = tempWDL.getSpawnPoints();
			for (RoomEditorPanel.SpawnPointAndDepth p : spawnPoints) {
				tempScreenObject = tempWidgetPaletteObject.create(p.x, p.y, theEditorPanel);
				screenObjectsAndDepths.add(new RoomEditorPanel.ScreenObjectAndDepth(tempScreenObject, p.depth));
			}
		}
		returnValue.screenObjects = new ArrayList<ScreenObject>();
		// Sorted by the natural ordering of the depth pairs before the widgets are copied into
		// screenObjects, so the saved depths, not map order, decide the final sequence.
		Collections.sort(screenObjectsAndDepths);
		for (RoomEditorPanel.ScreenObjectAndDepth s : screenObjectsAndDepths) {
			returnValue.screenObjects.add(s.toBeAdded);
		}
		return returnValue;
	}
	
	/**
	 * Scans one layer block like readFromFile, but only to record byte counts. The background
	 * file's length goes into fileLengths under its path, and each widget's files are handled by
	 * WidgetSprite.retrieveFileLengths with the same map.
	 */
	public static void retrieveFileLengths(BufferedReader in,
			RoomEditorPanel theEditorPanel, int thePaddingBetweenObjects, int thePaddingFromObjectToBorder,
			int theBorderThickness, HashMap<String, Long> fileLengths) throws Exception {
		String bgFileName = null;
		int bgWidth = -1;
		int bgHeight = -1;
		Color bgTransColor = null;
		int layerAnchorX = -1;
		int layerAnchorY = -1;
		int layerAnchorHorizontal = -1;
		int layerAnchorVertical = -1;
		
		int foregroundAnchorX = -1;
		int foregroundAnchorY = -1;
		int foregroundAnchorHorizontal = -1;
		int foregroundAnchorVertical = -1;	
		
		String bgLayerIcon = null;
		String inputter;
		// Lines matched by no branch, such as the layerIcon line, fall through and are skipped.
		while ((inputter = in.readLine()) != null) {
			if (inputter.contains("#"))
				; // ignore the comment
			else if (inputter.contains("/parallaxBgLayer"))
				break; // end the reading and loading block
			else if (inputter.contains("width:") || inputter.contains("height:"))
				; // size is not needed for the file lengths
			else if (inputter.contains("bgImage:"))
				bgFileName = inputter.substring(8).trim();
			else if (inputter.contains("transparent:") || inputter.contains("bgAnchorX:")
					|| inputter.contains("bgAnchorY:") || inputter.contains("bgAnchorHorizontal:")
					|| inputter.contains("bgAnchorVertical:") || inputter.contains("fgAnchorX:")
					|| inputter.contains("fgAnchorY:") || inputter.contains("fgAnchorHorizontal:")
					|| inputter.contains("fgAnchorVertical:"))
				; // anchor data is not needed for the file lengths
			else if (inputter.contains("bgwidget:"))
				WidgetSprite.retrieveFileLengths(in, null, false, null, fileLengths);
		}
		// Widget lengths have already been recorded during the loop, so only the background entry
		// is skipped here.
		if (bgFileName == null)
			return; // no background image in this parallax layer
		// Counts bytes by reading one at a time until read returns -1, so an empty file gives 0.
		FileInputStream fis = new FileInputStream(new File(bgFileName));
		long length = 0;
		while (fis.read() != -1)
			length++;
		fis.close();
		// An existing entry for the same path is replaced.
		fileLengths.put(bgFileName, new Long(length));
	}
	
}
