/*
 * Builds the Swing form a room editor uses to add a background parallax layer or to change an
 * existing one, then applies the result to the room's layer control panel and editor canvas. One
 * constructor lays out the add form with a z-position chooser that lists every insertion slot; the
 * other fills the same fields from an existing layer and replaces the chooser with anchor-reset
 * and apply buttons. Button handlers check the width, height, image path and transparent color,
 * ask before placing a layer next to one with the same icon label, write the layer, switch the
 * editor canvas to anchor-point setting and dispose the enclosing dialog. The shared
 * duplicate-icon check tells the two modes apart by whether layerLocation is null.
 */
package editor;

import game.CustomImageDataII;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class NewParallaxLayerSetupWizard extends JPanel 
{
	/**
	 * Holds the chosen image path as text; the validation methods turn it back into a File. It is
	 * filled only by retrieveImageFile or, in edit mode, by the constructor.
	 */
	private JTextField backgroundField;

	/**
	 * Color holder given both to the preview canvas and to the color pop-up, so a color picked
	 * there is the one the validation step reads through getColor().
	 */
	private SharedColor transparentColor;

	private MicroColorCanvas transparentColorCanvas;
	/**
	 * Free text parsed with Integer.parseInt at validation time; retrieveImageFile overwrites both
	 * size fields with the size of the image it loads.
	 */
	private JTextField layerWidth;
	private JTextField layerHeight;
	/**
	 * Filled with IconSelector entries 0 to 30 in order, so a combo index equals the number
	 * translateStringToIndex returns for that entry's label.
	 */
	private JComboBox<IconSelector> layerGraphic;
	private DefaultComboBoxModel<IconSelector> listModelGraphic;
	
	/**
	 * Owner of the FileDialog and the message boxes, and the window disposed when the form
	 * finishes or is cancelled.
	 */
	private JDialog parent;
	private RoomEditorPanel roomData; 
	
	/**
	 * Built only by the add-layer constructor; in edit mode it stays null, and
	 * shouldCancelBecauseGivenIndexAbutsSameIcon uses that to pick the edit check.
	 */
	private JComboBox layerLocation;
	private DefaultComboBoxModel listModelLocation;
	
	// only used when editing layer
	private EditorParallaxLayerData layerToBeEdited; 
	/**
	 * Stays -1 in add mode; only the edit constructor sets it, to the edited layer's position in
	 * the layer list.
	 */
	private int indexToBeEdited = -1; 

	/**
	 * Add-layer form: four rows of image path, size, color plus icon label, and z-position, with
	 * Cancel and Ok along the bottom. The z-position choices are read from the room's existing
	 * layers once, here, so layers added while the form is open are not listed.
	 */
	public NewParallaxLayerSetupWizard(JDialog theParent, RoomEditorPanel theRoomData) 
	{
		parent = theParent;
		roomData = theRoomData; 

		JPanel mainPanel = new JPanel();

		// LAYOUT:
		mainPanel.setLayout(new GridLayout(4, 1));

		// LAYER BACKGROUND IMAGE
		JPanel backgroundImagePanel = new JPanel();
		backgroundImagePanel.setLayout(new BoxLayout(backgroundImagePanel, BoxLayout.X_AXIS));
		
		backgroundImagePanel.add(encaseInFlowLayout(new JLabel("Layer Image:")));
		backgroundField = new JTextField(200);
		Border backgroundFieldBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		backgroundField.setHorizontalAlignment(JTextField.CENTER); 
		backgroundField.setBorder(backgroundFieldBorder);
		backgroundField.setPreferredSize(new Dimension(100, 20));
		backgroundField.setEditable(false); // can't write in it; must browse
		backgroundImagePanel.add(encaseInFlowLayout(backgroundField));
		
		JButton backgroundImageBrowse = new JButton("Browse..."); 
		backgroundImageBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				retrieveImageFile(backgroundField);
			}
		});
		backgroundImagePanel.add(encaseInFlowLayout(backgroundImageBrowse));
		
		mainPanel.add(backgroundImagePanel);

		// LAYER WIDTH/HEIGHT
		JPanel sizePanel = new JPanel();
		sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));

		sizePanel.add(encaseInFlowLayout(new JLabel("layer width:")));
		layerWidth = new JTextField();
		layerWidth.setPreferredSize(new Dimension(100, 20));
		sizePanel.add(encaseInFlowLayout(layerWidth));
		
		sizePanel.add(encaseInFlowLayout(new JLabel("layer height:")));
		layerHeight = new JTextField();
		layerHeight.setPreferredSize(new Dimension(100, 20));
		sizePanel.add(encaseInFlowLayout(layerHeight));
		
		mainPanel.add(sizePanel);

		// LAYER TRANSPARENT COLOR/LAYER ICON
		JPanel colorAndLabelPanel = new JPanel();
		colorAndLabelPanel.setLayout(new BoxLayout(colorAndLabelPanel, BoxLayout.X_AXIS));

		colorAndLabelPanel.add(encaseInFlowLayout(new JLabel("layer transparent color:")));
		transparentColor = new SharedColor(); 
		transparentColorCanvas = new MicroColorCanvas(transparentColor);
		
		colorAndLabelPanel.add(encaseInFlowLayout(transparentColorCanvas));
		
		JButton colorChangeButton = new JButton("Change..."); 
		colorChangeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				BackgroundColorPopUpPanel.popUpColorSelectDialog(transparentColor, transparentColorCanvas); 
			}
		});
		colorAndLabelPanel.add(encaseInFlowLayout(colorChangeButton)); 

		colorAndLabelPanel.add(encaseInFlowLayout(new JLabel("Layer Label:")));
		listModelGraphic = new DefaultComboBoxModel<IconSelector>();
		
		// IconSelector's switch covers only 0 to 30; any higher index would match no case and
		// leave that entry with a null label and icon.
		for (int i = 0; i < 31; i++) // This # must match the number of icons in IconSelector
		{
			// The panel passes itself as the ImageObserver, which every AWT Component is, for
			// loading each icon image.
			listModelGraphic.addElement(new IconSelector(i, this));
		}
		
		layerGraphic = new JComboBox<IconSelector>(listModelGraphic);
		layerGraphic.setPreferredSize(new Dimension(100, 20));
		colorAndLabelPanel.add(encaseInFlowLayout(layerGraphic)); 
		
		mainPanel.add(colorAndLabelPanel);

		// LAYER's Z-POSITION ---------------------------------------
		JPanel locationPanel = new JPanel(new FlowLayout());
		locationPanel.add(new JLabel("Layer z-position:"));
		
		listModelLocation = new DefaultComboBoxModel();
		
		// fill in Location selector appropriately
		if (roomData.getLayerControlPanel().getBgParallaxLayerCount() != 0) // there are existing layers to position against
		{
			// Slot 0 puts the new layer behind layer 0, the first one in the list.
			listModelLocation.addElement(new LayerLocationSelector("Behind " + 
					roomData.getLayerControlPanel().getBgParallaxDataAtIndex(0).getLayerIconName(), 0));
			
			// Slot i lies between layers i-1 and i. With layers labelled Sun and Trees this adds
			// "Behind Trees and in front of Sun" with index 1, between "Behind Sun" (0) and "In
			// front of Trees" (2).
			for (int i = 1; i < roomData.getLayerControlPanel().getBgParallaxLayerCount(); i++)
			{
				listModelLocation.addElement(new LayerLocationSelector("Behind " + 
						roomData.getLayerControlPanel().getBgParallaxDataAtIndex(i).getLayerIconName() +
						" and in front of " + 
						roomData.getLayerControlPanel().getBgParallaxDataAtIndex(i - 1).getLayerIconName(), i)); 
			}
			
			// The last slot's index equals the layer count, so n existing layers give n+1 choices
			// numbered 0 to n.
			listModelLocation.addElement(new LayerLocationSelector("In front of " + 
					roomData.getLayerControlPanel().getBgParallaxDataAtIndex(
							roomData.getLayerControlPanel().getBgParallaxLayerCount() - 1).getLayerIconName(), 
					roomData.getLayerControlPanel().getBgParallaxLayerCount())); 
		}
		else
		{
			// With no layers there is one slot, index 0.
			listModelLocation.addElement(new LayerLocationSelector("First Parallax Layer", 0));
		}
		
		layerLocation = new JComboBox<LayerLocationSelector>(listModelLocation);
		// Selects the slot in front of every existing layer (index n), or the only slot when the
		// room has none.
		layerLocation.setSelectedIndex(listModelLocation.getSize() - 1); // this should select the LAST location as a default
		locationPanel.add(layerLocation); 
		
		mainPanel.add(locationPanel); 

		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
		// The empty panel in NORTH only adds space above the rows.
		add(new JPanel(), BorderLayout.NORTH);

		// Five equal cells: Cancel on the left, Ok on the right and three empty spacers between
		// them.
		JPanel bottomPanel = new JPanel(new GridLayout(1, 5));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				cancelWasClicked();
			}
		});
		bottomPanel.add(cancelButton);
		bottomPanel.add(new JPanel()); // adds nothing, just there to take up space
		bottomPanel.add(new JPanel()); // adds nothing, just there to take up space
		bottomPanel.add(new JPanel()); // adds nothing, just there to take up space
		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				okWasClickedForNewLayer();
			}
		});
		bottomPanel.add(okButton);
		
		add(bottomPanel, BorderLayout.SOUTH); 
	}
	
	/**
	 * Edit form for the layer at theOrigLayerDataIndex. It reads the layer's image file name,
	 * desired size, transparent color and icon label into the fields, so theOrigLayerData and its
	 * background image must not be null.
	 */
	public NewParallaxLayerSetupWizard(JDialog theParent, RoomEditorPanel theRoomData, 
			EditorParallaxLayerData theOrigLayerData, int theOrigLayerDataIndex)
	{
		parent = theParent;
		
		roomData = theRoomData;
		
		layerToBeEdited = theOrigLayerData; 
		
		indexToBeEdited = theOrigLayerDataIndex; 
		
		JPanel mainPanel = new JPanel();

		// LAYOUT:
		mainPanel.setLayout(new GridLayout(4, 1));

		// LAYER BACKGROUND IMAGE
		JPanel backgroundImagePanel = new JPanel();
		backgroundImagePanel.setLayout(new BoxLayout(backgroundImagePanel, BoxLayout.X_AXIS));
		
		backgroundImagePanel.add(encaseInFlowLayout(new JLabel("Layer Image:")));
		backgroundField = new JTextField(200);
		Border backgroundFieldBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
		backgroundField.setHorizontalAlignment(JTextField.CENTER); 
		backgroundField.setBorder(backgroundFieldBorder);
		backgroundField.setPreferredSize(new Dimension(100, 20));
		backgroundField.setEditable(false); // can't write in it; must browse
		// Uses the file name stored in the layer's image; the apply step opens a File from this
		// text and rejects it if nothing exists at that path.
		backgroundField.setText(layerToBeEdited.getLayerBackgroundImage().getFileName());
		backgroundImagePanel.add(encaseInFlowLayout(backgroundField));
		
		JButton backgroundImageBrowse = new JButton("Browse..."); 
		backgroundImageBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				retrieveImageFile(backgroundField);
			}
		});
		backgroundImagePanel.add(encaseInFlowLayout(backgroundImageBrowse));
		
		mainPanel.add(backgroundImagePanel);

		// LAYER WIDTH/HEIGHT
		JPanel sizePanel = new JPanel();
		sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));

		sizePanel.add(encaseInFlowLayout(new JLabel("layer width:")));
		layerWidth = new JTextField();
		layerWidth.setPreferredSize(new Dimension(100, 20));
		// Shows the layer's stored desired size, not the image's own size, so an earlier resize
		// carries over unless the user browses again.
		layerWidth.setText(Integer.toString(layerToBeEdited.getLayerBackgroundImage().getDesiredWidth()));
		sizePanel.add(encaseInFlowLayout(layerWidth));
		
		sizePanel.add(encaseInFlowLayout(new JLabel("layer height:")));
		layerHeight = new JTextField();
		layerHeight.setPreferredSize(new Dimension(100, 20));
		layerHeight.setText(Integer.toString(layerToBeEdited.getLayerBackgroundImage().getDesiredHeight()));
		sizePanel.add(encaseInFlowLayout(layerHeight));
		
		mainPanel.add(sizePanel);

		// LAYER TRANSPARENT COLOR/LAYER ICON
		JPanel colorAndLabelPanel = new JPanel();
		colorAndLabelPanel.setLayout(new BoxLayout(colorAndLabelPanel, BoxLayout.X_AXIS));

		colorAndLabelPanel.add(encaseInFlowLayout(new JLabel("layer transparent color:")));
		transparentColor = new SharedColor(); 
		
		transparentColorCanvas = new MicroColorCanvas(transparentColor);
		// The color is set after the canvas is built; the canvas was handed this same holder, so
		// it has the layer's color to show.
		transparentColor.setColor(layerToBeEdited.getLayerBackgroundImage().getTransparentColor()); 
		colorAndLabelPanel.add(encaseInFlowLayout(transparentColorCanvas));
		
		JButton colorChangeButton = new JButton("Change..."); 
		colorChangeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				BackgroundColorPopUpPanel.popUpColorSelectDialog(transparentColor, transparentColorCanvas); 
			}
		});
		colorAndLabelPanel.add(encaseInFlowLayout(colorChangeButton)); 
		
		colorAndLabelPanel.add(encaseInFlowLayout(new JLabel("Layer Label:")));
		listModelGraphic = new DefaultComboBoxModel<IconSelector>();
		
		for (int i = 0; i < 31; i++) // This # must match the number of icons in IconSelector
		{
			listModelGraphic.addElement(new IconSelector(i, this));
		}
		
		layerGraphic = new JComboBox<IconSelector>(listModelGraphic);
		layerGraphic.setPreferredSize(new Dimension(100, 20));
		// set selected label as previous label in edit layer
		String labelName = layerToBeEdited.getLayerIconName();
		// Returns -1 for a label that is not one of the 31 names, and setSelectedIndex(-1) then
		// leaves the combo with no selection.
		int index = IconSelector.translateStringToIndex(labelName); 
		layerGraphic.setSelectedIndex(index); 
		
		colorAndLabelPanel.add(encaseInFlowLayout(layerGraphic)); 
		
		mainPanel.add(colorAndLabelPanel);

		// LAYER's Z-POSITION ---------------NOT APPLICABLE WHEN EDITING! .. . . --------------------------
		JPanel locationPanel = new JPanel(new GridLayout(1, 2)); 
		
		JPanel changeAnchorPointsPanel = new JPanel(new FlowLayout());
		JButton changeAnchorPointsButton = new JButton("Reset Anchor Points");
		changeAnchorPointsButton.addActionListener(new ActionListener()
		{ 
			public void actionPerformed(ActionEvent e)
			{
				// Restarts anchor setup for the layer as it is, without applying any field
				// changes.
				changeEditLayerAnchorPoints();
			}
		});
		changeAnchorPointsPanel.add(changeAnchorPointsButton);
		locationPanel.add(changeAnchorPointsPanel);
		
		JPanel applyPanel = new JPanel(new FlowLayout());
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Applies field changes without touching the anchor points; the return value is
				// ignored here.
				applyWasClickedForEdit();
			}
		});
		applyPanel.add(applyButton);
		locationPanel.add(applyPanel);  
		
		mainPanel.add(locationPanel); 

		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
		add(new JPanel(), BorderLayout.NORTH);

		// Three cells: Cancel, a spacer, then the button that applies and restarts anchor setup.
		JPanel bottomPanel = new JPanel(new GridLayout(1, 3));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				cancelWasClicked();
			}
		});
		bottomPanel.add(cancelButton);
		bottomPanel.add(new JPanel()); // adds nothing, just there to take up space
		JButton okButton = new JButton("Apply & Reset Anchors");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				okWasClickedForEdit();
			}
		});
		bottomPanel.add(okButton);
		
		add(bottomPanel, BorderLayout.SOUTH); 
	}
	
	/**
	 * Pairs one of 31 fixed icon labels with its bundled GIF. The label is what toString gives the
	 * combo box and what is stored as a layer's icon name.
	 */
	public static class IconSelector 
	{
		private String layerString; 
		private CustomImageDataII layerIcon;

		/**
		 * Only which values 0 to 30 set the fields; the icon is loaded from the classpath path
		 * given, with observer passed on to CustomImageDataII.
		 */
		public IconSelector(int which, ImageObserver observer) 
		{
			switch (which) 
			{
	            case 0:  
	            	layerString = "Baloons"; 
	                layerIcon = new CustomImageDataII("/images/baloonMultiLayer.GIF", null, observer);
	                break;
	            case 1: 
	            	layerString = "Boats"; 
	                layerIcon = new CustomImageDataII("/images/boatsMultiLayer.GIF", null, observer);
	                break;
	            case 2: 
	            	layerString = "Bricks"; 
	                layerIcon = new CustomImageDataII("/images/brickMultiLayer.GIF", null, observer);
	                break;
	            case 3: 
	            	layerString = "Bridge"; 
	                layerIcon = new CustomImageDataII("/images/bridgeMultiLayer.GIF", null, observer);
	                break;
	            case 4: 
	            	layerString = "Bubbles"; 
	                layerIcon = new CustomImageDataII("/images/bubblesMultiLayer.GIF", null, observer);
	                break;
	            case 5: 
	            	layerString = "Chains"; 
	            	layerIcon = new CustomImageDataII("/images/chainMultiLayer.GIF", null, observer);
	                break;
				case 6:
					layerString = "Coins";
					layerIcon = new CustomImageDataII("/images/coinsMultiLayer.GIF", null, observer);
					break;
				case 7:
					layerString = "Corn";
					layerIcon = new CustomImageDataII("/images/cornMultiLayer.GIF", null, observer);
					break;
				case 8:
					layerString = "Drops";
					layerIcon = new CustomImageDataII("/images/dropsMultiLayer.GIF", null, observer);
					break;
				case 9:
					layerString = "Elephant";
					layerIcon = new CustomImageDataII("/images/elephantMultiLayer.GIF", null, observer);
					break;
				case 10:
					layerString = "Flag";
					layerIcon = new CustomImageDataII("/images/flagMultiLayer.GIF", null, observer);
					break;
				case 11:
					layerString = "Flowers";
					layerIcon = new CustomImageDataII("/images/flowersMultiLayer.GIF", null, observer);
					break;
				case 12:
					layerString = "Gears";
					layerIcon = new CustomImageDataII("/images/gearMultiLayer.GIF", null, observer);
					break;
				case 13:
					layerString = "Hands";
					layerIcon = new CustomImageDataII("/images/handsMultiLayer.GIF", null, observer);
					break;
				case 14:
					layerString = "Houses";
					layerIcon = new CustomImageDataII("/images/housesMultiLayer.GIF", null, observer);
					break;
				case 15:
					layerString = "Hydrant";
					layerIcon = new CustomImageDataII("/images/hydrantMultiLayer.GIF", null, observer);
					break;
				case 16:
					layerString = "Kitchen";
					layerIcon = new CustomImageDataII("/images/kitchenMultiLayer.GIF", null, observer);
					break;
				case 17:
					layerString = "Leaves";
					layerIcon = new CustomImageDataII("/images/leafMultiLayer.GIF", null, observer);
					break;
				case 18:
					layerString = "Mountain";
					layerIcon = new CustomImageDataII("/images/mountainMultiLayer.GIF", null, observer);
					break;
				case 19:
					layerString = "Night Sky";
					layerIcon = new CustomImageDataII("/images/nightMultiLayer.GIF", null, observer);
					break;
				case 20:
					layerString = "Pillars";
					layerIcon = new CustomImageDataII("/images/pillarMultiLayer.GIF", null, observer);
					break;
				case 21:
					layerString = "Planes";
					layerIcon = new CustomImageDataII("/images/planesMultiLayer.GIF", null, observer);
					break;
				case 22:
					layerString = "Rocks";
					layerIcon = new CustomImageDataII("/images/rocksMultiLayer.GIF", null, observer);
					break;
				case 23:
					layerString = "Skyline";
					layerIcon = new CustomImageDataII("/images/skylineMultiLayer.GIF", null, observer);
					break;
				case 24:
					layerString = "Storm";
					layerIcon = new CustomImageDataII("/images/stormMultiLayer.GIF", null, observer);
					break;
				case 25:
					layerString = "Sun";
					layerIcon = new CustomImageDataII("/images/sunMultiLayer.GIF", null, observer);
					break;
				case 26:
					layerString = "Traffic Cones";
					layerIcon = new CustomImageDataII("/images/trafficMultiLayer.GIF", null, observer);
					break;
				case 27:
					layerString = "Trees";
					layerIcon = new CustomImageDataII("/images/treeMultiLayer.GIF", null, observer);
					break;
				case 28:
					layerString = "Umbrellas";
					layerIcon = new CustomImageDataII("/images/umbrellaMultiLayer.GIF", null, observer);
					break;
				case 29:
					layerString = "Waterfall/Rainbow";
					layerIcon = new CustomImageDataII("/images/waterfallMultiLayer.GIF", null, observer);
					break;
				case 30:
					layerString = "Windmills";
					layerIcon = new CustomImageDataII("/images/windmillMultiLayer.GIF", null, observer);
					break;
	        }
		}
		
		/**
		 * This label is shown in the combo and compared by equals against each layer's
		 * getLayerIconName() in the duplicate-icon checks, so an edited label would no longer
		 * match stored layers.
		 */
		public String toString()
		{
			return layerString; 
		}
		
		public CustomImageDataII getIcon()
		{
			return layerIcon; 
		}
		
		/**
		 * Inverse of the constructor's switch: the first character narrows the search, then an
		 * exact, case-sensitive equals gives the index. For "Storm", 'S' picks the
		 * Skyline/Storm/Sun group and the second test returns 24.
		 */
		public static int translateStringToIndex(String name)
		{
			// An empty name makes charAt(0) throw StringIndexOutOfBoundsException, and a null name
			// throws NullPointerException.
			switch (name.charAt(0))
			{
				case 'B':
					if (name.equals("Baloons"))
					{
						return 0; 
					}
					else if (name.equals("Boats"))
					{
						return 1; 
					}
					else if (name.equals("Bricks"))
					{
						return 2; 
					}
					else if (name.equals("Bridge"))
					{
						return 3; 
					}
					else if (name.equals("Bubbles"))
					{
						return 4; 
					}
					break; 
				case 'C':
					if (name.equals("Chains"))
					{
						return 5; 
					}
					else if (name.equals("Coins"))
					{
						return 6; 
					}
					else if (name.equals("Corn"))
					{
						return 7; 
					}
					break; 
				case 'D':
					if (name.equals("Drops"))
					{
						return 8; 
					}
					break; 
				case 'E':
					if (name.equals("Elephant"))
					{
						return 9; 
					}
					break; 
				case 'F':
					if (name.equals("Flag"))
					{
						return 10; 
					}
					else if (name.equals("Flowers"))
					{
						return 11; 
					}
					break; 
				case 'G':
					if (name.equals("Gears"))
					{
						return 12; 
					}
					break;
				case 'H':
					if (name.equals("Hands"))
					{
						return 13; 
					}
					else if (name.equals("Houses"))
					{
						return 14; 
					}
					else if (name.equals("Hydrant"))
					{
						return 15; 
					}
					break;
				case 'K':
					if (name.equals("Kitchen"))
					{
						return 16; 
					}
					break;
				case 'L':
					if (name.equals("Leaves"))
					{
						return 17; 
					}
					break;
				case 'M':
					if (name.equals("Mountain"))
					{
						return 18; 
					}
					break;
				case 'N':
					if (name.equals("Night Sky"))
					{
						return 19; 
					}
					break;
				case 'P':
					if (name.equals("Pillars"))
					{
						return 20; 
					}
					else if (name.equals("Planes"))
					{
						return 21; 
					}
					break;
				case 'R':
					if (name.equals("Rocks"))
					{
						return 22; 
					}
					break;
				case 'S':
					if (name.equals("Skyline"))
					{
						return 23; 
					}
					else if (name.equals("Storm"))
					{
						return 24; 
					}
					else if (name.equals("Sun"))
					{
						return 25; 
					}
					break;
				case 'T':
					if (name.equals("Traffic Cones"))
					{
						return 26; 
					}
					else if (name.equals("Trees"))
					{
						return 27; 
					}
					break; 
				case 'U':
					if (name.equals("Umbrellas"))
					{
						return 28; 
					}
					break; 
				case 'W': 
					if (name.equals("Waterfall/Rainbow"))
					{
						return 29; 
					}
					else if (name.equals("Windmills"))
					{
						return 30; 
					}
					break; 
			}
			
			// Reached for any name whose first letter or full text matches no label, such as
			// "storm" in lower case.
			return -1; 
		}
	}
	
	/**
	 * a class to contain numbers and strings for user select in z-position comboBox  
	 */
	public class LayerLocationSelector
	{
		/**
		 * locationString is the text shown in the z-position combo; locationIndex is the insertion
		 * index handed to addParallaxLayer and then reused to fetch and select the new layer.
		 */
		private String locationString; 
		private int locationIndex; 
		
		public LayerLocationSelector(String name, int index)
		{
			locationIndex = index; 
			locationString = name; 
		}
		
		public int getIndex()
		{
			return locationIndex; 
		}
		
		public String toString()
		{
			return locationString; 
		}
	}
	
	/**
	 * Opens the add form in a standalone modal dialog against a fresh RoomEditorPanel.
	 */
	public static void main(String[] args) 
	{
		JDialog frame = new JDialog();
		NewParallaxLayerSetupWizard panel = new NewParallaxLayerSetupWizard(frame, new RoomEditorPanel(new javax.swing.JFrame()));
		frame.setContentPane(panel);

		frame.setPreferredSize(new Dimension(500, 300));
		frame.setSize(new Dimension(500, 300));
		frame.setModal(true);

		// setVisible on a modal dialog blocks until the dialog is closed; dispose then frees it.
		frame.setVisible(true);
		frame.dispose();
	}
	
	/**
	 * encases the given component c in a JPanel that has a flow layout.  This
	 * is so the JComponent stays it's prefered size and doesn't expand to try to
	 * fill the whole contentPane.
	 *
	 * @return the JPanel with a flow layout surrounding JComponent c.
	 */
	private JPanel encaseInFlowLayout(Component c)
	{
		JPanel returnValue = new JPanel();
		returnValue.setLayout(new FlowLayout());
		returnValue.add(c);

		return returnValue;
	}
	
	/**
	 * retrieves a File object and sets the given textField's text to the filename
	 * of the selected file.
	 *
	 * @param textField the textField where the filename should go
	 */
	private void retrieveImageFile(JTextField textField)
	{
		// Modal LOAD dialog, so setVisible below blocks until the user picks a file or cancels.
		FileDialog fd = new FileDialog(parent, "Select Image File", FileDialog.LOAD);
		fd.setModal(true);

		fd.setVisible(true);
		// Both parts are null when the dialog is cancelled; the fields are then left as they were.
		if (fd.getDirectory() != null && fd.getFile() != null)
		{
			textField.setEditable(true); // needed so setText() works
			textField.setText(fd.getDirectory() + fd.getFile());
			textField.setEditable(false);
			textField.repaint();
			
			// read in the file, and set the width/height fields to the size
			// of the image
			CustomImageDataII tempImage = new CustomImageDataII(new File(fd.getDirectory() + fd.getFile()), null, parent);
			// The image is loaded right away with no transparent color, only to fill width and
			// height with its desired size.
			layerWidth.setText(Integer.toString(tempImage.getDesiredWidth())); 
			layerHeight.setText(Integer.toString(tempImage.getDesiredHeight()));
		}

		// Disposed whether or not a file was chosen.
		fd.dispose();
	}
	
	/**
	 * takes care of disposing things when cancel is clicked
	 */
	private void cancelWasClicked()
	{
		// Only disposes the dialog; nothing in the room changes.
		if (parent != null)
		{
			parent.dispose();
		}
	}
	
	/**
	 * takes care of validation of data when OK is clicked
	 */
	private void okWasClickedForNewLayer()
	{
		// The -1 and null values are used only when every check passes, and each is then replaced.
		int width = -1;
		int height = -1;
		String imageFileName = null;
		Color bgTransparentColor = null;

		// Every failed check adds its own line, so the user sees all problems in one message
		// instead of one at a time.
		StringBuffer thingsThatWentWrong = new StringBuffer();
		boolean thingsWentWrong = false;
		
		// A field of blanks passes the length test, but trim() leaves an empty string, parseInt
		// throws, and the user is told the width was not a number.
		if (layerWidth != null && layerWidth.getText() != null && layerWidth.getText().length() > 0)
		{
			try
			{
				// A value beyond the int range, such as 99999999999, also throws
				// NumberFormatException and is reported as not a number.
				width = Integer.parseInt(layerWidth.getText().trim());
			}
			catch (NumberFormatException e)
			{
				thingsWentWrong = true;
				thingsThatWentWrong.append("<br>The given width was not a number");
			}
		}
		else
		{
			thingsWentWrong = true;
			thingsThatWentWrong.append("<br>No width for the layer was entered");
		}
		
		if (layerHeight != null && layerHeight.getText() != null && layerHeight.getText().length() > 0)
		{
			try
			{
				height = Integer.parseInt(layerHeight.getText().trim());
			}
			catch (NumberFormatException e)
			{
				thingsWentWrong = true;
				thingsThatWentWrong.append("<br>The given height was not a number");
			}
		}
		else
		{
			thingsWentWrong = true;
			thingsThatWentWrong.append("<br>No height for the layer was entered");
		}
		
		// The path must name an existing non-directory; the file is not opened as an image until
		// the layer is built below.
		if (backgroundField != null && backgroundField.getText() != null
				&& backgroundField.getText().length() != 0)
		{
			File file = new File(backgroundField.getText());
			if (!file.exists())
			{
				thingsWentWrong = true;
				thingsThatWentWrong.append("<br>The selected image file for the background wasn't a real file");
			}
			else if (file.isDirectory())
			{
				thingsWentWrong = true;
				thingsThatWentWrong.append("<br>The selected image file for the background wasn't a file, but a directory---how'd you do that?!");
			}
			else
			{
				imageFileName = backgroundField.getText();
			}
		}
		else
		{
			thingsWentWrong = true;
			thingsThatWentWrong.append("<br>No background image was selected");
		}

		// A missing color holder and a holder with a null color give the same error.
		if (transparentColor != null && transparentColor.getColor() != null)
		{
			bgTransparentColor = transparentColor.getColor();
		}
		else
		{
			thingsWentWrong = true;
			thingsThatWentWrong.append("<br>There was no transparent color selected for the layer");
		}
		
		if (thingsWentWrong)
		{
			// The text is wrapped in html tags so each <br> shows as a new line in the dialog.
			JOptionPane.showMessageDialog(parent, 
					"<html>Errors occurred in validation:<br>" + thingsThatWentWrong.toString() + "</html>"); 
			
			return; 
		}
		
		// if we reach here, then we KNOW we have valid
		// data entered by the user for creating the new layer.
		
		// the following statement can cancel the method
		if (shouldCancelBecauseGivenIndexAbutsSameIcon())
		{
			return; 
		}
		
		// With no room panel nothing is added, but the dialog below is still disposed.
		if (roomData != null)
		{
			// Builds the layer image at the entered size with the chosen transparent color, then
			// inserts it at the chosen slot with the selected icon and its label.
			roomData.getLayerControlPanel().addParallaxLayer(
					new CustomImageDataII(new File(imageFileName), bgTransparentColor, roomData, width, height),
					((IconSelector)layerGraphic.getSelectedItem()).getIcon(), 
					((IconSelector)layerGraphic.getSelectedItem()).toString(),
					((LayerLocationSelector)layerLocation.getSelectedItem()).getIndex()); 
			
			// grab the layer in question, so we can set up anchor point data
			// for it!
			EditorParallaxLayerData theLayer = roomData.getLayerControlPanel().
				getBgParallaxDataAtIndex(((LayerLocationSelector)layerLocation.getSelectedItem()).getIndex());
			
			// select new layer in layerControlPanel
			roomData.getLayerControlPanel().setSelectedParallaxLayerIndex(
					((LayerLocationSelector)layerLocation.getSelectedItem()).getIndex()); 
				
			// Done after the insert so the palette works from the new layer list.
			roomData.getEditorPalette().readjustWidthAndHeight();
			
			// Points the canvas at the new layer and its index before the mode is set, so the
			// anchor-setting mode acts on this layer.
			roomData.getEditorCanvas().setAnchorPointParallaxData(theLayer);

			roomData.getEditorCanvas().setAnchorParallaxLayerIndex(((LayerLocationSelector)layerLocation.getSelectedItem()).getIndex());
			
			roomData.getEditorCanvas().setAnchorPointSetMode(1);
			
			roomData.repaint(); 
			
			// Shown only after the canvas is in anchor-setting mode, telling the user what to
			// click first.
			JOptionPane.showMessageDialog(roomData, 
				"First, set the anchor point for the background layer"); 
		}
		
		parent.dispose(); 
	}
	
	/**
	 * sets data in parallax layer equal to data that's been changed, then
	 * forces user to set the anchor points again
	 */
	private void okWasClickedForEdit()
	{
		// Anchor setup restarts only if the apply passed validation and the user did not back out
		// at the duplicate-icon prompt.
		if (!applyWasClickedForEdit())
		{
			return; 
		}
		
		changeEditLayerAnchorPoints();
	}
	
	/**
	 * sets data in parallax layer equal to data that's been changed
	 * 
	 * @return true if the apply went through with no errors
	 */
	private boolean applyWasClickedForEdit()
	{
		// Runs the same checks as okWasClickedForNewLayer; the difference is that a valid result
		// replaces the edited layer's data in place instead of inserting a new layer.
		int width = -1;
		int height = -1;
		String imageFileName = null;
		Color bgTransparentColor = null;

		StringBuffer thingsThatWentWrong = new StringBuffer();
		boolean thingsWentWrong = false;
		
		if (layerWidth != null && layerWidth.getText() != null && layerWidth.getText().length() > 0)
		{
			try
			{
				width = Integer.parseInt(layerWidth.getText().trim());
			}
			catch (NumberFormatException e)
			{
				thingsWentWrong = true;
				thingsThatWentWrong.append("<br>The given width was not a number");
			}
		}
		else
		{
			thingsWentWrong = true;
			thingsThatWentWrong.append("<br>No width for the layer was entered");
		}
		
		if (layerHeight != null && layerHeight.getText() != null && layerHeight.getText().length() > 0)
		{
			try
			{
				height = Integer.parseInt(layerHeight.getText().trim());
			}
			catch (NumberFormatException e)
			{
				thingsWentWrong = true;
				thingsThatWentWrong.append("<br>The given height was not a number");
			}
		}
		else
		{
			thingsWentWrong = true;
			thingsThatWentWrong.append("<br>No height for the layer was entered");
		}
		
		if (backgroundField != null && backgroundField.getText() != null
				&& backgroundField.getText().length() != 0)
		{
			File file = new File(backgroundField.getText());
			if (!file.exists())
			{
				thingsWentWrong = true;
				thingsThatWentWrong.append("<br>The selected image file for the background wasn't a real file");
			}
			else if (file.isDirectory())
			{
				thingsWentWrong = true;
				thingsThatWentWrong.append("<br>The selected image file for the background wasn't a file, but a directory---how'd you do that?!");
			}
			else
			{
				imageFileName = backgroundField.getText();
			}
		}
		else
		{
			thingsWentWrong = true;
			thingsThatWentWrong.append("<br>No background image was selected");
		}

		if (transparentColor != null && transparentColor.getColor() != null)
		{
			bgTransparentColor = transparentColor.getColor();
		}
		else
		{
			thingsWentWrong = true;
			thingsThatWentWrong.append("<br>There was no transparent color selected for the layer");
		}
		
		if (thingsWentWrong)
		{
			JOptionPane.showMessageDialog(parent, 
					"<html>Errors occurred in validation:<br>" + thingsThatWentWrong.toString() + "</html>"); 
			
			return false;
		}
		
		// if we reach here, then we KNOW we have valid
		// data entered by the user for editing the layer.
		
		// the following statement can cancel the method
		if (shouldCancelBecauseGivenIndexAbutsSameIcon())
		{
			return false; 
		}
		
		// The layer keeps its list position and anchor points; only its image, icon and icon name
		// are replaced.
		if (layerToBeEdited != null)
		{
			// A new image object is built from the path, color and size, so the layer's old image
			// object is not changed.
			layerToBeEdited.setLayerBackgroundImage(
					new CustomImageDataII(new File(imageFileName), bgTransparentColor, roomData, width, height));
			layerToBeEdited.setLayerIcon(((IconSelector)layerGraphic.getSelectedItem()).getIcon()); 
			layerToBeEdited.setLayerIconName(((IconSelector)layerGraphic.getSelectedItem()).toString());
			
			roomData.repaint(); 
		}
		
		// The dialog closes before true is returned, so callers run their follow-up steps after
		// the form is gone.
		parent.dispose(); 
		
		return true; 
	}
	
	/**
	 * allows the user to change the background and foreground data of the layer
	 * that is being edited
	 */
	private void changeEditLayerAnchorPoints()
	{
		// With no room panel this does nothing, and the dialog stays open.
		if (roomData != null)
		{
			// Uses the layer and index saved by the edit constructor; in add mode these are null
			// and -1.
			roomData.getEditorCanvas().setAnchorPointParallaxData(layerToBeEdited);
			
			roomData.getEditorCanvas().setAnchorParallaxLayerIndex(indexToBeEdited); 
			
			// sets the anchor point data for this parallax layer back to default
			// don't have to set the index, b/c indexToBeEdited is set to the correct 
			// index when the user chooses to edit that layer
			if (layerToBeEdited != null)
			{
				// Anchor data is reset after the canvas is pointed at the layer, so the canvas
				// starts from the default anchors.
				layerToBeEdited.resetAnchorPointData(); 
			}
			
			roomData.getEditorCanvas().setAnchorPointSetMode(1);
			
			roomData.repaint(); 
			
			// The form is disposed before the message box, which is owned by the room panel and
			// not by this dialog.
			parent.dispose(); 
			
			JOptionPane.showMessageDialog(roomData, "First, set the anchor point for the background layer");
		}
	}
	
	/**
	 * @return true if the chosen index is next to a layer with the same icon
	 * 		and the user decides not to continue after being warned
	 * 
	 * 		returns false if the index is not next to a layer with the same icon,
	 * 		if there are no existing layers, or if the user says to continue anyway
	 */
	private boolean shouldCancelBecauseGivenIndexAbutsSameIcon()
	{
		// Only the add form builds layerLocation, so a null here means the edit form.
		if (layerLocation != null)
		{
			// The slots were added in index order, so the combo's selected index equals the slot's
			// getIndex().
			int desiredIndex = layerLocation.getSelectedIndex();
			int sizeOfExistingLayers = roomData.getLayerControlPanel().getBgParallaxLayerCount();
			
			// With no layers there is no neighbour, so nothing to warn about.
			if (sizeOfExistingLayers == 0)
			{
				return false; 
			}
			else if (desiredIndex == 0)
			{
				// Slot 0 has a single neighbour, layer 0, the one the new layer would sit behind.
				if (roomData.getLayerControlPanel().getBgParallaxDataAtIndex(0).
						getLayerIconName().equals(((IconSelector)layerGraphic.getSelectedItem()).toString()))
				{
					int returnValue = JOptionPane.showConfirmDialog(parent, 
							"The place where you're trying to insert the new layer already has a \"" + 
							roomData.getLayerControlPanel().getBgParallaxDataAtIndex(0).
								getLayerIconName() + "\" icon there.  Insert layer here, anyway?", 
							"Icon already exists",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE); 

					// Only an explicit No cancels; Yes or closing the prompt, which returns
					// CLOSED_OPTION, lets the insert go ahead.
					if (returnValue == JOptionPane.NO_OPTION)
					{
						return true; 
					}
					else
					{
						return false; 
					}
				}
			}
			else if (desiredIndex == sizeOfExistingLayers)
			{
				// The last slot's only neighbour is the last layer, at count minus one.
				if (roomData.getLayerControlPanel().getBgParallaxDataAtIndex(sizeOfExistingLayers - 1).
						getLayerIconName().equals(((IconSelector)layerGraphic.getSelectedItem()).toString()))
				{
					int returnValue = JOptionPane.showConfirmDialog(parent, 
							"The place where you're trying to insert the new layer already has a \"" + 
							roomData.getLayerControlPanel().getBgParallaxDataAtIndex(sizeOfExistingLayers - 1).
								getLayerIconName() + "\" icon there.  Insert layer here, anyway?", 
							"Icon already exists",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE); 

					if (returnValue == JOptionPane.NO_OPTION)
					{
						return true; 
					}
					else
					{
						return false; 
					}
				}
			}
			else if (roomData.getLayerControlPanel().getBgParallaxDataAtIndex(desiredIndex - 1).
					getLayerIconName().equals(((IconSelector)layerGraphic.getSelectedItem()).toString()) || 
				roomData.getLayerControlPanel().getBgParallaxDataAtIndex(desiredIndex).
					getLayerIconName().equals(((IconSelector)layerGraphic.getSelectedItem()).toString()))
			{
				// A middle slot i has two neighbours, layers i-1 and i; a match on either asks
				// once, naming the selected label.
				int returnValue = JOptionPane.showConfirmDialog(parent, 
						"The place where you're trying to insert the new layer already has a \"" + 
						((IconSelector)layerGraphic.getSelectedItem()).toString() + 
							"\" icon there.  Insert layer here, anyway?", 
						"Icon already exists",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE); 

				if (returnValue == JOptionPane.NO_OPTION)
				{
					return true; 
				}
				else
				{
					return false; 
				}
			}
			
			// Also reached when an end slot's single neighbour has a different label.
			return false; 
		}
		else // editing an existing layer: there is no z-position selector
		{
			// In edit mode the layer's own position is used in place of a slot.
			return shouldCancelBecauseGivenIndexAbutsSameIconEdit(); 
		}
	}
	

	/**
	 * @return true if the edited layer's index is next to a layer with the same icon
	 * 		AND the user decides not to continue after being warned
	 */
	private boolean shouldCancelBecauseGivenIndexAbutsSameIconEdit()
	{
		System.out.println();
		
		// Here the index is the edited layer itself, so its neighbours are index-1 and index+1 and
		// the layer's own old label is never compared. With three layers and index 1, layers 0 and
		// 2 are checked.
		int desiredIndex = indexToBeEdited;
		int sizeOfExistingLayers = roomData.getLayerControlPanel().getBgParallaxLayerCount();
		
		// An empty list means nothing to compare against.
		if (sizeOfExistingLayers == 0)
		{
			return false; 
		}
		else if (desiredIndex == 0)
		{
			// if there are 2+ elements, and the next element has the
			// same name as the one we typed, then ask the user if that's okay.
			if (sizeOfExistingLayers < 2)
			{
				// A single layer has no neighbour.
				return false; 
			}
			
			// The first layer's only neighbour is layer 1.
			if (roomData.getLayerControlPanel().getBgParallaxDataAtIndex(1).
					getLayerIconName().equals(((IconSelector)layerGraphic.getSelectedItem()).toString()))
			{
				int returnValue = JOptionPane.showConfirmDialog(parent, 
						"The place where you're trying to edit the layer already has a \"" + 
						roomData.getLayerControlPanel().getBgParallaxDataAtIndex(1).
							getLayerIconName() + "\" icon there.  Use this icon here, anyway?", 
						"Icon already exists",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE); 

				if (returnValue == JOptionPane.NO_OPTION)
				{
					return true; 
				}
				else
				{
					return false; 
				}
			}
		}
		else if (desiredIndex == sizeOfExistingLayers - 1)
		{
			// Catches the last-index case when the list holds one layer.
			if (sizeOfExistingLayers < 2)
			{
				return false; 
			}
			
			// The last layer's only neighbour is the one just before it, at count minus two.
			if (roomData.getLayerControlPanel().getBgParallaxDataAtIndex(sizeOfExistingLayers - 2).
					getLayerIconName().equals(((IconSelector)layerGraphic.getSelectedItem()).toString()))
			{
				int returnValue = JOptionPane.showConfirmDialog(parent, 
						"The place where you're trying to edit the layer already has a \"" + 
						roomData.getLayerControlPanel().getBgParallaxDataAtIndex(sizeOfExistingLayers - 2).
							getLayerIconName() + "\" icon there.  Use this icon here, anyway?", 
						"Icon already exists",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE); 

				if (returnValue == JOptionPane.NO_OPTION)
				{
					return true; 
				}
				else
				{
					return false; 
				}
			}
		}
		else if (roomData.getLayerControlPanel().getBgParallaxDataAtIndex(desiredIndex - 1).
				getLayerIconName().equals(((IconSelector)layerGraphic.getSelectedItem()).toString()) || 
				roomData.getLayerControlPanel().getBgParallaxDataAtIndex(desiredIndex + 1).
				getLayerIconName().equals(((IconSelector)layerGraphic.getSelectedItem()).toString()))
		{
			// Middle layers are compared with both neighbours, and one prompt covers a match on
			// either side.
			int returnValue = JOptionPane.showConfirmDialog(parent, 
					"The place where you're trying to edit the layer already has a \"" + 
					((IconSelector)layerGraphic.getSelectedItem()).toString() + 
					"\" icon there.  Use this icon here, anyway?", 
					"Icon already exists",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE); 

			if (returnValue == JOptionPane.NO_OPTION)
			{
				return true; 
			}
			else
			{
				return false; 
			}
		}
		
		// Reached when no neighbour shares the selected label.
		return false; 
	}
}
