/*
 * Shows a compass-rose picker. The user first picks a set of animation directions from a combo
 * box, then hovers and clicks on a drawn rose to choose one direction within that set. The combo
 * box holds CompassRoseDirectionPermission entries. The chosen entry picks the background image
 * and decides, through determineDirection, how a mouse point relative to the drawing area's centre
 * maps to a direction code. Mouse motion over the inner drawing panel sets a hover image, a press
 * sets the selected image and currentSelectedDirection, and the inner panel paints background,
 * hover and selection in that order. Each change of selection, including a reset to -1, is passed
 * to the registered CompassRoseListener objects.
 */
package editor;

import game.CustomImageDataII;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class CompassRosePanel extends JPanel {
	private JComboBox availableDirections;		// available sets of directions
	/**
	 * Backing model of availableDirections, kept as a field so insistOnOneAllowedDirectionSet can
	 * empty and refill the choices.
	 */
	private DefaultComboBoxModel listModel;
	
	// Compass directions
	// Neutral may or may not be included in a particular panel
	public static final int NEUTRAL					= 0;
	/**
	 * Direction codes run counterclockwise from north (1) through west (5), south (9) and east
	 * (13) back to north-northeast (16); -1 is used elsewhere in this class for no direction.
	 */
	public static final int NORTH					= 1;
	public static final int NORTH_NORTHWEST			= 2;
	public static final int NORTHWEST				= 3;
	public static final int WEST_NORTHWEST			= 4;
	public static final int WEST					= 5;
	public static final int WEST_SOUTHWEST			= 6;
	public static final int SOUTHWEST				= 7;
	public static final int SOUTH_SOUTHWEST			= 8;
	public static final int SOUTH					= 9;
	public static final int SOUTH_SOUTHEAST			= 10;
	public static final int SOUTHEAST				= 11;
	public static final int EAST_SOUTHEAST			= 12;
	public static final int EAST					= 13;
	public static final int EAST_NORTHEAST			= 14;
	public static final int NORTHEAST				= 15;
	public static final int NORTH_NORTHEAST			= 16;
	
	// ways the compass can split up, for sets of animations
	public static final int ONE_ANIMATION_ONLY							= 0;
	/**
	 * Set codes are ordered by growing coverage, and isValidDirection relies on that order through
	 * >= comparisons. The constructor loop also walks them as a range from ONE_ANIMATION_ONLY to
	 * SIXTEEN_DIRECTIONS_AND_NEUTRAL, so any new set must keep that ordering in mind.
	 */
	public static final int LEFT_RIGHT									= 1;
	public static final int LEFT_RIGHT_NEUTRAL							= 2;
	public static final int CARDINAL_DIRECTIONS							= 3;
	public static final int CARDINAL_DIRECTIONS_AND_NEUTRAL				= 4;
	public static final int EIGHT_DIRECTIONS							= 5;
	public static final int EIGHT_DIRECTIONS_AND_NEUTRAL				= 6;
	public static final int SIXTEEN_DIRECTIONS							= 7;
	public static final int SIXTEEN_DIRECTIONS_AND_NEUTRAL				= 8;
	
	// background images; the one that is in use is compassImage
	private CustomImageDataII compassRoseSixteen;
	/**
	 * Each background pairs a full rose with a NoCenter variant; getBackgroundForImage uses the
	 * NoCenter one for the sets that have no neutral region.
	 */
	private CustomImageDataII compassRoseSixteenNoCenter;
	private CustomImageDataII compassRoseEight;
	private CustomImageDataII compassRoseEightNoCenter;
	private CustomImageDataII compassRoseFour;
	private CustomImageDataII compassRoseFourNoCenter;
	private CustomImageDataII compassRoseTwo;
	private CustomImageDataII compassRoseTwoNoCenter;
	private CustomImageDataII compassRoseCenter;
	
	// this following are used to define when the cursor is over a particular part and when it's selected
	private CustomImageDataII neutralLit, neutralRed;
	/**
	 * Red images mark the hovered region and are chosen by moveHappened, while Lit images mark the
	 * clicked region and are chosen by clickHappened, one of each per direction code.
	 */
	private CustomImageDataII northLit, northRed;
	private CustomImageDataII northNortheastLit, northNortheastRed;
	private CustomImageDataII northeastLit, northeastRed;
	private CustomImageDataII eastNortheastLit, eastNortheastRed;
	private CustomImageDataII eastLit, eastRed;
	private CustomImageDataII eastSoutheastLit, eastSoutheastRed;
	private CustomImageDataII southeastLit, southeastRed;
	private CustomImageDataII southSoutheastLit, southSoutheastRed;
	private CustomImageDataII southLit, southRed;
	private CustomImageDataII southSouthwestLit, southSouthwestRed;
	private CustomImageDataII southwestLit, southwestRed;
	private CustomImageDataII westSouthwestLit, westSouthwestRed;
	private CustomImageDataII westLit, westRed;
	private CustomImageDataII westNorthwestLit, westNorthwestRed;
	private CustomImageDataII northwestLit, northwestRed;
	private CustomImageDataII northNorthwestLit, northNorthwestRed;
	
	private JPanel compassRosePanel;	// used to intercept mouse actions
	
	private CustomImageDataII compassImage;	// should be one of the previously loaded
	private CustomImageDataII cursorImage;
	private CustomImageDataII selectedImage;
	/**
	 * Region last hovered or clicked, or -1 when the pointer has left the panel; moveHappened
	 * compares against it to skip repainting while the pointer stays in one region.
	 */
	private int lastMouseOver = -1;
	/**
	 * Direction code of the last click, or -1 when none; it is reset to -1 whenever the set
	 * changes and the old direction no longer fits.
	 */
	private int currentSelectedDirection = -1;
		// should be considered read-only, as setting the private/protected data doesn't reset the internal information.
	
	// observer design pattern for output
	private ArrayList<CompassRoseListener> compassRoseListeners;
	
	
	// inner class used to store panel descriptions and codes
	public static class CompassRoseDirectionPermission {
		/**
		 * Set code stored as given; no range check is made here, and toString shows "----" for an
		 * unknown code.
		 */
		private int allowedDirections;	// as defined in the static declarations
		
		/**
		 * The combo box's default renderer displays entries through this text, so it is the label
		 * the user sees.
		 */
		public String toString() {
			switch (allowedDirections) {
				case ONE_ANIMATION_ONLY:
					return "Only One Animation";
					
				case LEFT_RIGHT:
					return "Left and Right Animations";
					
				case LEFT_RIGHT_NEUTRAL:
					return "Left, Right, and Neutral Animations";
					
				case CARDINAL_DIRECTIONS:
					return "Cardinal Direction Animations";
					
				case CARDINAL_DIRECTIONS_AND_NEUTRAL:
					return "Cardinal Direction And Neutral Animations";
					
				case EIGHT_DIRECTIONS:
					return "Animations in Eight Directions";
					
				case EIGHT_DIRECTIONS_AND_NEUTRAL:
					return "Animations in Eight Directions and Neutral";
					
				case SIXTEEN_DIRECTIONS:
					return "Animations in Sixteen Directions";
					
				case SIXTEEN_DIRECTIONS_AND_NEUTRAL:
					return "Animations in Sixteen Directions and Neutral";
					
				default:
					return "----";
			}
		}
		
		public CompassRoseDirectionPermission(int allowed) {
			allowedDirections = allowed;
		} // end constructor
		
		public int getSelection() {
			return allowedDirections;
		} // end getSelection
		
		// returns true if offeredDirection is a valid direction, given this set
		public boolean isValidDirection(int offeredDirection) {
			// Checks one direction against the set, grouping directions by ring. Neutral needs
			// ONE_ANIMATION_ONLY or a set with a centre, east and west need any set other than
			// ONE_ANIMATION_ONLY, north and south need code 3 or above, the diagonals 5 or above
			// and the in-between points 7 or above. For example, NORTHEAST with EIGHT_DIRECTIONS
			// (5) passes 5 >= 5, but with CARDINAL_DIRECTIONS_AND_NEUTRAL (4) it fails.
			switch(offeredDirection) {
				case NEUTRAL:
					switch (allowedDirections) {
						case ONE_ANIMATION_ONLY:
						case LEFT_RIGHT_NEUTRAL:
						case CARDINAL_DIRECTIONS_AND_NEUTRAL:
						case EIGHT_DIRECTIONS_AND_NEUTRAL:
						case SIXTEEN_DIRECTIONS_AND_NEUTRAL:
							return true;
							
						default:
							return false;
					}
					
				case EAST:
				case WEST:
					return allowedDirections == ONE_ANIMATION_ONLY ? false : true;
					
				case NORTH:
				case SOUTH:
					return allowedDirections >= CARDINAL_DIRECTIONS ? true : false;
					
				case NORTHEAST:
				case NORTHWEST:
				case SOUTHEAST:
				case SOUTHWEST:
					return allowedDirections >= EIGHT_DIRECTIONS ? true : false;
					
				case EAST_NORTHEAST:
				case EAST_SOUTHEAST:
				case WEST_NORTHWEST:
				case WEST_SOUTHWEST:
				case NORTH_NORTHEAST:
				case SOUTH_SOUTHEAST:
				case SOUTH_SOUTHWEST:
				case NORTH_NORTHWEST:
					return allowedDirections >= SIXTEEN_DIRECTIONS ? true : false;
					
				// Any other code, including -1 for no selection, is never valid.
				default:
					return false;
			}
		} // end isValidDirection
	} // end CompassRoseDirectionPermission
	
	
	
	// Constructor
	public CompassRosePanel(HashSet<Integer> directionsToAdd) {
		// init
		setLayout(new BorderLayout());
		// Created before any listener can be added, so the notification loops below always have a
		// list to iterate.
		compassRoseListeners = new ArrayList<CompassRoseListener>();
		// Organize the options
		JPanel topPanel = new JPanel();
		// Label and combo box stack vertically above the drawing area.
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		
		// top label
		JPanel labelPanel = new JPanel(new FlowLayout());
		labelPanel.add(new JLabel("Select available animation directions:"));
		topPanel.add(labelPanel);
		
		// combo box
		listModel = new DefaultComboBoxModel();
		availableDirections = new JComboBox(listModel);
		// A null set means every set is offered, and codes not present are skipped, so an empty
		// set leaves the combo box empty.
		for (int i = ONE_ANIMATION_ONLY; i <= SIXTEEN_DIRECTIONS_AND_NEUTRAL; i++)
			if (directionsToAdd == null || directionsToAdd.contains(i))
				listModel.addElement(new CompassRoseDirectionPermission(i));
		availableDirections.addItemListener(new ItemListener() {	// on selection, of course the CompassRoseDirectionPermission set changes
			public void itemStateChanged(ItemEvent event) {
				// getItem gives the entry this event concerns, and its code picks the background
				// for the drawing area.
				CompassRoseDirectionPermission c  = (CompassRoseDirectionPermission)event.getItem();
				compassImage = getBackgroundForImage(c.getSelection());
				
				// if selections are no longer valid, unselect
				if (!c.isValidDirection(currentSelectedDirection)) {
					currentSelectedDirection = -1;
					selectedImage = null;
					// The hover image is cleared but lastMouseOver is not, so the hover image
					// returns only once the pointer enters a different region.
					cursorImage = null;
					
					// notify listeners of unselection
					if (compassRoseListeners != null) {
						for (CompassRoseListener listener : compassRoseListeners)
							listener.compassRoseChanged(currentSelectedDirection);
					} // end if there are compassRoseListeners
				} // end if the selected image is no longer valid
				
				// Repaints the whole panel so the new background appears even when the selection
				// survived.
				repaint();
			}
		});
		JPanel comboBoxPanel = new JPanel(new FlowLayout());
		comboBoxPanel.add(availableDirections);
		topPanel.add(comboBoxPanel);
		
		// add top stuff
		add(topPanel, BorderLayout.NORTH);
		
		
		// load background images
		compassRoseSixteen = new CustomImageDataII("/images/compass rose sixteen.GIF", Color.red, this);
		// All nine backgrounds are built here in the constructor; later changes only swap which
		// one compassImage refers to.
		compassRoseSixteenNoCenter = new CustomImageDataII("/images/compass rose sixteen nocenter.GIF", Color.red, this);
		compassRoseEight = new CustomImageDataII("/images/compass rose eight.GIF", Color.red, this);
		compassRoseEightNoCenter = new CustomImageDataII("/images/compass rose eight nocenter.GIF", Color.red, this);
		compassRoseFour = new CustomImageDataII("/images/compass rose four.GIF", Color.red, this);
		compassRoseFourNoCenter = new CustomImageDataII("/images/compass rose four nocenter.GIF", Color.red, this);
		compassRoseTwo = new CustomImageDataII("/images/compass rose two.GIF", Color.red, this);
		compassRoseTwoNoCenter = new CustomImageDataII("/images/compass rose two nocenter.GIF", Color.red, this);
		compassRoseCenter = new CustomImageDataII("/images/compass rose center.GIF", Color.red, this);
		
		// create lit and red CustomImageDataII instances
		neutralLit = new CustomImageDataII("/images/compass rose neutralglow.GIF", Color.white, this);
		// Lit images exist for all seventeen codes 0 to 16, so every direction any set can return
		// has a selected picture.
		northLit = new CustomImageDataII("/images/compass rose northglow.GIF", Color.white, this);
		northNorthwestLit = new CustomImageDataII("/images/compass rose northnorthwestglow.GIF", Color.white, this);
		northwestLit = new CustomImageDataII("/images/compass rose northwestglow.GIF", Color.white, this);
		westNorthwestLit = new CustomImageDataII("/images/compass rose westnorthwestglow.GIF", Color.white, this);
		southLit = new CustomImageDataII("/images/compass rose southglow.GIF", Color.white, this);
		southSouthwestLit = new CustomImageDataII("/images/compass rose southsouthwestglow.GIF", Color.white, this);
		southwestLit = new CustomImageDataII("/images/compass rose southwestglow.GIF", Color.white, this);
		westSouthwestLit = new CustomImageDataII("/images/compass rose westsouthwestglow.GIF", Color.white, this);
		westLit = new CustomImageDataII("/images/compass rose westglow.GIF", Color.white, this);
		northNortheastLit = new CustomImageDataII("/images/compass rose northnortheastglow.GIF", Color.white, this);
		northeastLit = new CustomImageDataII("/images/compass rose northeastglow.GIF", Color.white, this);
		eastNortheastLit = new CustomImageDataII("/images/compass rose eastnortheastglow.GIF", Color.white, this);
		eastLit = new CustomImageDataII("/images/compass rose eastglow.GIF", Color.white, this);
		southSoutheastLit = new CustomImageDataII("/images/compass rose southsoutheastglow.GIF", Color.white, this);
		southeastLit = new CustomImageDataII("/images/compass rose southeastglow.GIF", Color.white, this);
		eastSoutheastLit = new CustomImageDataII("/images/compass rose eastsoutheastglow.GIF", Color.white, this);
		
		// Red images also cover all seventeen codes, matching the cases in moveHappened.
		neutralRed = new CustomImageDataII("/images/compass rose neutral red.GIF", Color.white, this);
		northRed = new CustomImageDataII("/images/compass rose north red.GIF", Color.white, this);
		northNorthwestRed = new CustomImageDataII("/images/compass rose northnorthwest red.GIF", Color.white, this);
		northwestRed = new CustomImageDataII("/images/compass rose northwest red.GIF", Color.white, this);
		westNorthwestRed = new CustomImageDataII("/images/compass rose westnorthwest red.GIF", Color.white, this);
		southRed = new CustomImageDataII("/images/compass rose south red.GIF", Color.white, this);
		southSouthwestRed = new CustomImageDataII("/images/compass rose southsouthwest red.GIF", Color.white, this);
		southwestRed = new CustomImageDataII("/images/compass rose southwest red.GIF", Color.white, this);
		westSouthwestRed = new CustomImageDataII("/images/compass rose westsouthwest red.GIF", Color.white, this);
		westRed = new CustomImageDataII("/images/compass rose west red.GIF", Color.white, this);
		northNortheastRed = new CustomImageDataII("/images/compass rose northnortheast red.GIF", Color.white, this);
		northeastRed = new CustomImageDataII("/images/compass rose northeast red.GIF", Color.white, this);
		eastNortheastRed = new CustomImageDataII("/images/compass rose eastnortheast red.GIF", Color.white, this);
		eastRed = new CustomImageDataII("/images/compass rose east red.GIF", Color.white, this);
		southSoutheastRed = new CustomImageDataII("/images/compass rose southsoutheast red.GIF", Color.white, this);
		southeastRed = new CustomImageDataII("/images/compass rose southeast red.GIF", Color.white, this);
		eastSoutheastRed = new CustomImageDataII("/images/compass rose eastsoutheast red.GIF", Color.white, this);
		
		// initial images
		compassImage = compassRoseCenter;	// initially draw only the center of the compass rose
		cursorImage = null;
		selectedImage = neutralLit;	// the user hasn't selected one, so set this as a default choice
		
		// create Listener for mouse actions (for internal use only, so we can redraw)
		MouseInputAdapter mouseListener = new MouseInputAdapter() {
			// Motion and press both go through the public methods so the region logic lives in one
			// place; drags are not handled, so a press followed by a drag selects only the pressed
			// region.
			public void mouseMoved(MouseEvent e) {
				moveHappened(e);
			}
			
			public void mousePressed(MouseEvent e) {
				clickHappened(e);
			}
			
			public void mouseExited(MouseEvent e) {
				// Leaving the drawing area drops the hover image and forgets the region, so
				// re-entering into the same region lights it again.
				cursorImage = null;
				lastMouseOver = -1;
				repaint();
			}
		}; // end mouse listener
		
		// add mouse listener to a panel (to prevent mouse clicks from affecting other features)
		compassRosePanel = new JPanel() {
			// Draws three layers in order, so the selected image sits on the hover image, which
			// sits on the background. A null layer is skipped, which is how a null background or a
			// cleared selection shows as nothing.
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				// determine center of this panel
				int x = getCompassRosePanelWidth() / 2;
				int y = getCompassRosePanelHeight() / 2;
				
				// draw images
				if (compassImage != null)
					compassImage.drawObject(g, x, y);
				if (cursorImage != null)
					cursorImage.drawObject(g, x, y);
				if (selectedImage != null)
					selectedImage.drawObject(g, x, y);
			}
		};
		compassRosePanel.addMouseListener(mouseListener);	// track mouse events occurring within the custom component only
		// mouseMoved events arrive only through a motion listener, so the same adapter is
		// registered a second time here.
		compassRosePanel.addMouseMotionListener(mouseListener);
		add(compassRosePanel, BorderLayout.CENTER);
	} // end beginning constructor
	
	
	
	// methods for interface work
	
	// handles when the mouse is being moved, moving across specified boundaries to highlight those regions
	public void moveHappened(MouseEvent e) {
		// Coordinates are relative to the inner panel because the listener is attached to that
		// panel, which matches the sizes used for the centre.
		int currentCompassRoseDirection = determineDirection(e.getX(), e.getY(), getCompassRosePanelWidth() / 2, getCompassRosePanelHeight() / 2);

		// Staying inside one region causes no repaint, so most motion events end here.
		if (currentCompassRoseDirection == lastMouseOver)
			return;
		
		// There is no default branch: a -1 result (an empty combo box or an unknown set code)
		// keeps the previous hover image while lastMouseOver becomes -1.
		switch (currentCompassRoseDirection) {
			case NEUTRAL:
				cursorImage = neutralRed;
				break;
				
			case NORTH:
				cursorImage = northRed;
				break;
				
			case NORTH_NORTHWEST:
				cursorImage = northNorthwestRed;
				break;
				
			case NORTHWEST:
				cursorImage = northwestRed;
				break;
				
			case WEST_NORTHWEST:
				cursorImage = westNorthwestRed;
				break;
				
			case WEST:
				cursorImage = westRed;
				break;
				
			case WEST_SOUTHWEST:
				cursorImage = westSouthwestRed;
				break;
				
			case SOUTHWEST:
				cursorImage = southwestRed;
				break;
				
			case SOUTH_SOUTHWEST:
				cursorImage = southSouthwestRed;
				break;
				
			case SOUTH:
				cursorImage = southRed;
				break;
				
			case SOUTH_SOUTHEAST:
				cursorImage = southSoutheastRed;
				break;
				
			case SOUTHEAST:
				cursorImage = southeastRed;
				break;
				
			case EAST_SOUTHEAST:
				cursorImage = eastSoutheastRed;
				break;
				
			case EAST:
				cursorImage = eastRed;
				break;
				
			case EAST_NORTHEAST:
				cursorImage = eastNortheastRed;
				break;
				
			case NORTHEAST:
				cursorImage = northeastRed;
				break;
				
			case NORTH_NORTHEAST:
				cursorImage = northNortheastRed;
				break;
		} // end switch
		
		lastMouseOver = currentCompassRoseDirection;
		// paintImmediately paints synchronously instead of queuing a repaint, so the hover follows
		// the pointer at once; it covers only the inner panel.
		compassRosePanel.paintImmediately(0, 0, getCompassRosePanelWidth(), getCompassRosePanelHeight());
	} // end moveHappened
	
	
	// handles when the mouse is being clicked, finalizing the direction chosen
	public void clickHappened(MouseEvent e) {
		// determine the boundary selected
		int currentCompassRoseDirection = determineDirection(e.getX(), e.getY(), getCompassRosePanelWidth() / 2, getCompassRosePanelHeight() / 2);
		// Pressing the region that is already selected does nothing and sends no notification.
		if (currentCompassRoseDirection == currentSelectedDirection)
			return;
		// switch on the selected boundary
		switch (currentCompassRoseDirection) {
			case NEUTRAL:
				selectedImage = neutralLit;
				break;
				
			case NORTH:
				selectedImage = northLit;
				break;
				
			case NORTH_NORTHWEST:
				selectedImage = northNorthwestLit;
				break;
				
			case NORTHWEST:
				selectedImage = northwestLit;
				break;
				
			case WEST_NORTHWEST:
				selectedImage = westNorthwestLit;
				break;
				
			case WEST:
				selectedImage = westLit;
				break;
				
			case WEST_SOUTHWEST:
				selectedImage = westSouthwestLit;
				break;
				
			case SOUTHWEST:
				selectedImage = southwestLit;
				break;
				
			case SOUTH_SOUTHWEST:
				selectedImage = southSouthwestLit;
				break;
				
			case SOUTH:
				selectedImage = southLit;
				break;
				
			case SOUTH_SOUTHEAST:
				selectedImage = southSoutheastLit;
				break;
				
			case SOUTHEAST:
				selectedImage = southeastLit;
				break;
				
			case EAST_SOUTHEAST:
				selectedImage = eastSoutheastLit;
				break;
				
			case EAST:
				selectedImage = eastLit;
				break;
				
			case EAST_NORTHEAST:
				selectedImage = eastNortheastLit;
				break;
				
			case NORTHEAST:
				selectedImage = northeastLit;
				break;
				
			case NORTH_NORTHEAST:
				selectedImage = northNortheastLit;
				break;
				
			default:
				// Reached for -1 when the combo box has no selection; the old selected image
				// stays, but the code below still records and reports -1.
				System.out.println("There was a problem; the compass rose direction was: " + currentCompassRoseDirection);
				break;
		}
		
		// set determined direction
		currentSelectedDirection = currentCompassRoseDirection;
		// lastMouseOver is synced so that the next small move inside the clicked region does not
		// redraw the hover image.
		lastMouseOver = currentCompassRoseDirection;
		
		// notify listeners
		for (CompassRoseListener listener : compassRoseListeners)
			listener.compassRoseChanged(currentCompassRoseDirection);
		
		// repaint this object
		repaint();
	} // end clickHappened
	
	
	// returns the width of the compassRosePanel
	public int getCompassRosePanelWidth() {
		// Returns zero before the panel is laid out, which puts the centre at (0, 0).
		return compassRosePanel.getWidth();
	}
	
	// returns the height of the compassRosePanel
	public int getCompassRosePanelHeight() {
		return compassRosePanel.getHeight();
	}
	
	
	// determine the compass rose direction being displayed
	// accepts the mouse x and y coordinates and the current center x and y coordinates
	public int determineDirection(int xPos, int yPos, int centerX, int centerY) {
		// determine coordinate values used to determine direction
		int relativeX = xPos - centerX;
		// Swing's y grows downward, so a negative relativeY means above the centre and maps to the
		// northern half.
		int relativeY = yPos - centerY;
		double absoluteRiseOverRun = Double.NaN;	// stays NaN when the mouse is directly above or below the center
		if (relativeX != 0)
			absoluteRiseOverRun = Math.abs(((double) relativeY) / relativeX);
		
		// Regions depend on the chosen set; with an empty combo box there is no region and -1
		// comes back.
		CompassRoseDirectionPermission selected = (CompassRoseDirectionPermission) availableDirections.getSelectedItem();
		if (selected == null)
			return -1;
		
		// Every branch returns only directions that isValidDirection accepts for the same set, so
		// a click can never select a direction outside the set.
		switch (selected.getSelection()) {
			case ONE_ANIMATION_ONLY:
				return NEUTRAL;
				
			case LEFT_RIGHT:
				if (relativeX < 0)
					return WEST;
				else
					return EAST;
					
			case LEFT_RIGHT_NEUTRAL:
				// Here the neutral zone is a vertical strip within 15 pixels either side of the
				// centre, not a circle; for example, relativeX = -14 gives NEUTRAL at any height,
				// and -15 gives WEST.
				if (Math.abs(relativeX) < 15)
					return NEUTRAL;
				if (relativeX < 0)
					return WEST;
				else
					return EAST;
					
			case CARDINAL_DIRECTIONS:
				// A slope of 1 is the 45-degree line; ties and points straight above or below go
				// to north or south. For example, relativeX = 20, relativeY = -20 gives slope 1
				// and NORTH, while relativeY = -19 gives 0.95 and EAST.
				if (Double.isNaN(absoluteRiseOverRun) || absoluteRiseOverRun >= 1) {
					if (relativeY < 0)
						return NORTH;
					else
						return SOUTH;
				} else {
					if (relativeX < 0)
						return WEST;
					else
						return EAST;
				}
				
			case CARDINAL_DIRECTIONS_AND_NEUTRAL:
				// A squared distance below 225 means within 15 pixels of the centre. For example,
				// (9, -12) gives 81 + 144 = 225, which is already outside, and with slope 12/9 ≈
				// 1.33 it yields NORTH.
				if ((relativeX * relativeX) + (relativeY * relativeY) < 225)
					return NEUTRAL;
				if (Double.isNaN(absoluteRiseOverRun) || absoluteRiseOverRun >= 1) {
					if (relativeY < 0)
						return NORTH;
					else
						return SOUTH;
				} else {
					if (relativeX < 0)
						return WEST;
					else
						return EAST;
				}
				
			case EIGHT_DIRECTIONS:
				// Slopes above 2.5 count as vertical, those between 0.4 and 2.5 as diagonal, and
				// 0.4 or less as horizontal. For example, relativeX = -10, relativeY = 20 gives
				// slope 2, and with relativeX < 0 and relativeY >= 0 the result is SOUTHWEST.
				if (Double.isNaN(absoluteRiseOverRun) || absoluteRiseOverRun > 2.5) {
					if (relativeY < 0)
						return NORTH;
					else
						return SOUTH;
				} else if (absoluteRiseOverRun > 0.4) {
					if (relativeX < 0)
						if (relativeY < 0)
							return NORTHWEST;
						else
							return SOUTHWEST;
					else
						if (relativeY < 0)
							return NORTHEAST;
						else
							return SOUTHEAST;
				} else {
					if (relativeX < 0)
						return WEST;
					else
						return EAST;
				}
				
			case EIGHT_DIRECTIONS_AND_NEUTRAL:
				// Same 15-pixel neutral circle as the cardinal set, followed by the same eight-way
				// slope bands.
				if ((relativeX * relativeX) + (relativeY * relativeY) < 225)
					return NEUTRAL;
				if (Double.isNaN(absoluteRiseOverRun) || absoluteRiseOverRun > 2.5) {
					if (relativeY < 0)
						return NORTH;
					else
						return SOUTH;
				} else if (absoluteRiseOverRun > 0.4) {
					if (relativeX < 0)
						if (relativeY < 0)
							return NORTHWEST;
						else
							return SOUTHWEST;
					else
						if (relativeY < 0)
							return NORTHEAST;
						else
							return SOUTHEAST;
				} else {
					if (relativeX < 0)
						return WEST;
					else
						return EAST;
				}
				
			case SIXTEEN_DIRECTIONS:
				// Five slope bands split each quadrant: above 5 is vertical, above 1.5 the point
				// between north or south and the diagonal, above 0.67 the diagonal, above 0.2 the
				// point between the diagonal and east or west, and the rest horizontal. For
				// example, relativeX = 10, relativeY = -8 gives 0.8 and NORTHEAST, while relativeY
				// = -5 gives 0.5 and EAST_NORTHEAST.
				if (Double.isNaN(absoluteRiseOverRun) || absoluteRiseOverRun > 5) {
					if (relativeY < 0)
						return NORTH;
					else
						return SOUTH;
				} else if (absoluteRiseOverRun > 1.5) {
					if (relativeX < 0)
						if (relativeY < 0)
							return NORTH_NORTHWEST;
						else
							return SOUTH_SOUTHWEST;
					else
						if (relativeY < 0)
							return NORTH_NORTHEAST;
						else
							return SOUTH_SOUTHEAST;
				} else if (absoluteRiseOverRun > 0.67) {
					if (relativeX < 0)
						if (relativeY < 0)
							return NORTHWEST;
						else
							return SOUTHWEST;
					else
						if (relativeY < 0)
							return NORTHEAST;
						else
							return SOUTHEAST;
				} else if (absoluteRiseOverRun > 0.2) {
					if (relativeX < 0)
						if (relativeY < 0)
							return WEST_NORTHWEST;
						else
							return WEST_SOUTHWEST;
					else
						if (relativeY < 0)
							return EAST_NORTHEAST;
						else
							return EAST_SOUTHEAST;
				} else {
					if (relativeX < 0)
						return WEST;
					else
						return EAST;
				}
				
			case SIXTEEN_DIRECTIONS_AND_NEUTRAL:
				// Neutral circle first, then the sixteen-way bands unchanged.
				if ((relativeX * relativeX) + (relativeY * relativeY) < 225)
					return NEUTRAL;
				if (Double.isNaN(absoluteRiseOverRun) || absoluteRiseOverRun > 5) {
					if (relativeY < 0)
						return NORTH;
					else
						return SOUTH;
				} else if (absoluteRiseOverRun > 1.5) {
					if (relativeX < 0)
						if (relativeY < 0)
							return NORTH_NORTHWEST;
						else
							return SOUTH_SOUTHWEST;
					else
						if (relativeY < 0)
							return NORTH_NORTHEAST;
						else
							return SOUTH_SOUTHEAST;
				} else if (absoluteRiseOverRun > 0.67) {
					if (relativeX < 0)
						if (relativeY < 0)
							return NORTHWEST;
						else
							return SOUTHWEST;
					else
						if (relativeY < 0)
							return NORTHEAST;
						else
							return SOUTHEAST;
				} else if (absoluteRiseOverRun > 0.2) {
					if (relativeX < 0)
						if (relativeY < 0)
							return WEST_NORTHWEST;
						else
							return WEST_SOUTHWEST;
					else
						if (relativeY < 0)
							return EAST_NORTHEAST;
						else
							return EAST_SOUTHEAST;
				} else {
					if (relativeX < 0)
						return WEST;
					else
						return EAST;
				}
				
			default:
				// Reached only for a set code outside the known range.
				return -1;
		} // end determining drawBoundaries
	} // end determineDirection
	
	
	// method to get the current selected direction
	public int getCurrentSelectedDirection() {
		// Returns -1 while nothing is chosen; a set change or insistOnOneAllowedDirectionSet can
		// reset it without any click.
		return currentSelectedDirection;
	}
	
	
	// tester method
	public static void main(String[] args) {
		JFrame testFrame = new JFrame();
		// Passing null offers every set in the combo box.
		testFrame.setContentPane(new CompassRosePanel(null));
		
		testFrame.setSize(new Dimension(300, 300));
		
		WindowAdapter wa = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// testFrame is effectively final, which lets this anonymous class refer to it.
				testFrame.dispose();
			}
		};
		testFrame.addWindowListener(wa);
		
		testFrame.setVisible(true);
	} // end main
	
	
	
	// MISC METHODS
	
	// returns the background to use, given a specified background descriptor
	private CustomImageDataII getBackgroundForImage(int backgroundSelection) {
		// Sets with a neutral region get the full rose and the others get the NoCenter variant; an
		// unknown code returns null, which paintComponent skips, leaving no background.
		switch (backgroundSelection) {
			case ONE_ANIMATION_ONLY:
				return compassRoseCenter;
				
			case LEFT_RIGHT:
				return compassRoseTwoNoCenter;
				
			case LEFT_RIGHT_NEUTRAL:
				return compassRoseTwo;
				
			case CARDINAL_DIRECTIONS:
				return compassRoseFourNoCenter;
				
			case CARDINAL_DIRECTIONS_AND_NEUTRAL:
				return compassRoseFour;
				
			case EIGHT_DIRECTIONS:
				return compassRoseEightNoCenter;
				
			case EIGHT_DIRECTIONS_AND_NEUTRAL:
				return compassRoseEight;
				
			case SIXTEEN_DIRECTIONS:
				return compassRoseSixteenNoCenter;
				
			case SIXTEEN_DIRECTIONS_AND_NEUTRAL:
				return compassRoseSixteen;
			
			default:
				return null;
		}
	}
	
	// method to add a listener to the CompassRosePanel
	public void addCompassRoseListener(CompassRoseListener newListener) {
		// Listeners are notified in the order they were added; adding the same listener twice
		// makes it receive each change twice.
		compassRoseListeners.add(newListener);
	}
	
	
	// restricts the choice of direction sets to the single given set
	public void insistOnOneAllowedDirectionSet(int whichDirectionSet) {
		// Codes outside the known range are ignored and change nothing.
		if (whichDirectionSet < ONE_ANIMATION_ONLY || whichDirectionSet > SIXTEEN_DIRECTIONS_AND_NEUTRAL)
			return;
		
		// After this the combo box offers only the given set, whatever the constructor was given.
		listModel.removeAllElements();
		listModel.addElement(new CompassRoseDirectionPermission(whichDirectionSet));
		
		// the previous selection may no longer be valid, so unselect
		currentSelectedDirection = -1;
		// Only the selection is cleared here; the hover image and lastMouseOver are left as they
		// are.
		selectedImage = null;
		repaint();
		
		// notify listeners of unselection
		if (compassRoseListeners != null) {
			// Listeners always hear -1 first, so with ONE_ANIMATION_ONLY they get two
			// notifications: -1 and then NEUTRAL.
			for (CompassRoseListener listener : compassRoseListeners)
				listener.compassRoseChanged(currentSelectedDirection);
		} // end if there are compassRoseListeners
		
		// In ONE_ANIMATION_ONLY neutral is the only valid direction, so it is selected
		// automatically.
		if (whichDirectionSet == ONE_ANIMATION_ONLY) {
			currentSelectedDirection = NEUTRAL;
			// Matches the image a click on the neutral region would set, so the display agrees
			// with currentSelectedDirection.
			selectedImage = neutralLit;
			
			// notify listeners of new selection
			for (CompassRoseListener listener : compassRoseListeners)
				listener.compassRoseChanged(NEUTRAL);
			
			repaint();
		}
	} // end insistOnOneAllowedDirectionSet
	
} // end CompassRosePanel
