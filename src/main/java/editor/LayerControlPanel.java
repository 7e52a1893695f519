package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  The panel container on the left side of the screen that hosts the layer buttons like static blocks,
 *  doors, items, background, etc as well as buttons to export out the map.
 */
public class LayerControlPanel extends JPanel {

	private RoomEditorPanel parent;



	// Here are the images we use to draw the layer buttons
	private CustomImageDataII openEyeButton;
	private CustomImageDataII halfOpenEyeButton;
	private CustomImageDataII invertedShutEyeButton;
	private CustomImageDataII shutEyeButton;
	private CustomImageDataII pencilButton;
	private CustomImageDataII backgroundButton;
	private CustomImageDataII multilayeredBgButton;
	private CustomImageDataII foregroundButton;
	private CustomImageDataII staticBlockButton;
	private CustomImageDataII doorButton;
	private CustomImageDataII commentaryButton;
	private CustomImageDataII enemyButton;
	private CustomImageDataII conveyorButton;
	private CustomImageDataII foreWidgetButton;
	private CustomImageDataII exportImageButton;
	
	private CustomImageDataII bgParallaxScrollUpButton;
	private CustomImageDataII bgParallaxAddLayerButton;
	private CustomImageDataII bgParallaxCollapseMenuButton;
	private CustomImageDataII bgParallaxManageLayersButton;
	private CustomImageDataII bgParallaxEraseLayersButton;
	private CustomImageDataII bgParallaxScrollDownButton;


	// Here are the constants of various layers
	public static final int BLOCK_LAYER = 0;
	public static final int DOOR_LAYER = 1;
	public static final int COMMENTARY_LAYER = 2;
	public static final int ENEMY_LAYER = 3;
	
	public static final int CONVEYOR_LAYER = 5;

	public static final int WIDGET_LAYER = 4;

	public static final int BUTTON_X_POSITION = 70;
	public static final int EYE_X_POSITION = 155;

	private int currentLayer;
	
	// -1 means we aren't editing a parallax layer
	private int currentParallaxLayer = -1;

	// Which show/hide background and layers other things are a matter for these to decide
	private boolean backgroundVisible;
	
	// Cycles between true, false and null (hidden),
	// which is why it is a Boolean rather than a boolean
	private Boolean multilayeredBgVisible = null;
	

	private boolean foregroundVisible = true;
	private boolean staticBlockVisible = true;
	private boolean doorVisible;
	private boolean commentaryVisible;
	private boolean enemyVisible;
	private boolean conveyorVisible;
	private boolean foreWidgetVisible;

	// Here are the click rectangles for when we click on the eyes or the layers themselves
	private IntRect backgroundEyeClickRect = new IntRect(139, 19, 33, 22);
	private IntRect multilayeredBgEyeClickRect = new IntRect(EYE_X_POSITION - 16, BUTTON_X_POSITION - 11, 
			33, 22);
	private IntRect foregroundEyeClickRect = new IntRect(EYE_X_POSITION - 16, 
			BUTTON_X_POSITION + 29, 33, 22);
	private IntRect staticBlockEyeClickRect = new IntRect(EYE_X_POSITION - 16, 
			BUTTON_X_POSITION + 109, 33, 22);
	private IntRect doorEyeClickRect = new IntRect(EYE_X_POSITION - 16, 
			BUTTON_X_POSITION + 149, 33, 22);
	private IntRect commentaryEyeClickRect = new IntRect(EYE_X_POSITION - 16, 
			BUTTON_X_POSITION + 189, 33, 22);
	private IntRect enemyEyeClickRect = new IntRect(EYE_X_POSITION - 16, 
			BUTTON_X_POSITION + 229, 33, 22);

	private IntRect conveyorEyeClickRect = new IntRect(EYE_X_POSITION - 16, 
			BUTTON_X_POSITION + 269, 33, 22);

	private IntRect forewidgetEyeClickRect = new IntRect(EYE_X_POSITION - 16, 
			BUTTON_X_POSITION + 309, 33, 22);

	private IntRect backgroundLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION - 55, 118, 30);
	private IntRect multilayeredBgLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION - 15, 118, 30);
	private IntRect foregroundLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION + 25, 118, 30);
	private IntRect staticBlockLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION + 104, 118, 30);
	private IntRect doorLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION + 144, 118, 30);
	private IntRect commentaryLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION + 184, 118, 30);
	private IntRect enemyLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION + 224, 118, 30);
	private IntRect conveyorLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION + 264, 118, 30);
	private IntRect forewidgetLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION + 304, 118, 30);
	

	

	private IntRect exportViewClickRect = new IntRect(EYE_X_POSITION - 16 - 128, 
			BUTTON_X_POSITION + 384, 118, 30);
	
	// Here are the click rectangles for the parallax view
	private IntRect scrollUpClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION - 55, 118, 30);
	private IntRect addLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION - 15, 118, 30);
	private IntRect collapseParallaxClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 25, 118, 30);
	
	
	private IntRect parallaxLayerOneClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 65, 118, 30);
	private IntRect parallaxLayerTwoClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 105, 118, 30);
	private IntRect parallaxLayerThreeClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 145, 118, 30);
	private IntRect parallaxLayerFourClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 185, 118, 30);
	private IntRect parallaxLayerFiveClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 225, 118, 30);
	private IntRect parallaxLayerSixClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 265, 118, 30);
	
	private IntRect parallaxLayerOneEyeClickRect = new IntRect(EYE_X_POSITION - 16, BUTTON_X_POSITION + 69, 33, 22);
	private IntRect parallaxLayerTwoEyeClickRect = new IntRect(EYE_X_POSITION - 16, BUTTON_X_POSITION + 109, 33, 22);
	private IntRect parallaxLayerThreeEyeClickRect = new IntRect(EYE_X_POSITION - 16, BUTTON_X_POSITION + 149, 33, 22);
	private IntRect parallaxLayerFourEyeClickRect = new IntRect(EYE_X_POSITION - 16, BUTTON_X_POSITION + 189, 33, 22);
	private IntRect parallaxLayerFiveEyeClickRect = new IntRect(EYE_X_POSITION - 16, BUTTON_X_POSITION + 229, 33, 22);
	private IntRect parallaxLayerSixEyeClickRect = new IntRect(EYE_X_POSITION - 16, BUTTON_X_POSITION + 269, 33, 22);
	
	private IntRect manageParallaxClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 305, 118, 30);
	private IntRect eraseLayerClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 345, 118, 30);
	private IntRect scrollDownClickRect = new IntRect(EYE_X_POSITION - 16 - 128, BUTTON_X_POSITION + 385, 118, 30);
	
	
	
	
	
	
	// Here we maintain the various parallax layers we have
	private ArrayList<EditorParallaxLayerData> backgroundParallaxLayers;
	
	// What of the backgroundParallaxLayers' data are we allowed to see at the
	// moment
	private int parallaxScrollPosition = 0;
	
	// Should we show the parallax UI or the normal UI at the moment?
	private boolean isShowingBackgroundParallax;


	/**
	 *  @param thePanel our top-level panel that contains us
	 *  */
	public LayerControlPanel(RoomEditorPanel thePanel) {
		// The constructor fixes the panel at 175 by 400 pixels, because every click rectangle and
		// draw position below is an absolute pixel offset that assumes this width and height.
		parent = thePanel;
		
		// The parallax list starts empty, so the count drawn beside the multilayered-background
		// button starts at 0 and the panel opens in the standard, non-parallax view.
		backgroundParallaxLayers = new ArrayList<>();
		isShowingBackgroundParallax = false;

		// Each button image is built with a colour argument; the eyes, pencil and most layer
		// buttons use white, the background buttons yellow, the foreground red and the parallax
		// menu buttons cyan.
		openEyeButton = new CustomImageDataII("/images/THE_OPEN_EYE.GIF", Color.WHITE, this);
		halfOpenEyeButton = new CustomImageDataII("/images/THE_HALF_OPEN_EYE.GIF", Color.WHITE, this);
		shutEyeButton = new CustomImageDataII("/images/THE_SHUT_EYE.GIF", Color.WHITE, this);
		invertedShutEyeButton = new CustomImageDataII("/images/THE_CLOSED_EYE.GIF", Color.WHITE, this);

		pencilButton = new CustomImageDataII("/images/pencil.GIF", Color.WHITE, this);
		backgroundButton = new CustomImageDataII("/images/bgLayer.GIF", Color.YELLOW, this);
		multilayeredBgButton = new CustomImageDataII("/images/multiBgLayer.GIF", Color.YELLOW, this);
		
		foregroundButton = new CustomImageDataII("/images/foregroundLayer.GIF", Color.RED, this);
		staticBlockButton = new CustomImageDataII("/images/blockLayer.GIF", Color.WHITE, this);
		doorButton = new CustomImageDataII("/images/doorLayer.GIF", Color.WHITE, this);
		commentaryButton = new CustomImageDataII("/images/commentLayer.GIF", Color.WHITE, this);
		enemyButton = new CustomImageDataII("/images/enemyLayer2.GIF", Color.WHITE, this);

		conveyorButton = new CustomImageDataII("/images/conveyorLayer.GIF", Color.WHITE, this);

		foreWidgetButton = new CustomImageDataII("/images/frontLayer.GIF", Color.WHITE, this);
		exportImageButton = new CustomImageDataII("/images/exportView2.GIF", Color.white, this);
		
		bgParallaxScrollUpButton = new CustomImageDataII("/images/scrollUpLayer.GIF", Color.cyan, this);
		bgParallaxAddLayerButton = new CustomImageDataII("/images/addMultiLayer.GIF", Color.cyan, this);
		bgParallaxCollapseMenuButton = new CustomImageDataII("/images/collapseMultiLayer.GIF", Color.cyan, this);
		bgParallaxManageLayersButton = new CustomImageDataII("/images/manageMultiLayer.GIF", Color.cyan, this);
		bgParallaxEraseLayersButton = new CustomImageDataII("/images/eraseMultiLayer.GIF", Color.cyan, this);
		bgParallaxScrollDownButton = new CustomImageDataII("/images/scrollDownLayer.GIF", Color.cyan, this);


		setPreferredSize(new Dimension(175, 400));
		setMinimumSize(new Dimension(175, 400));
		setMaximumSize(new Dimension(175, 400));

		// Use anonymous inner class to add mouse listener
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				clickHappened(e);
			}
		});
	}

	/**
	 *  Handles when we click anywhere on the layer-control panel on the left side of the room editor screen
	 *  @param e the MouseEvent object containing knowledge of where we clicked on the panel
	 */
	public void clickHappened(MouseEvent e) {
		// First, make darn sure we don't have a half-finished anchor point
		// setting operation going on
		if (parent.getEditorCanvas().getAnchorPointSetMode() != 0) {
			// While the editor canvas reports a nonzero anchor-point mode, every click on this
			// panel is refused, so layers cannot change in the middle of that operation.
			JOptionPane.showMessageDialog(this,
					"Sorry, but you need to finish setting all the anchor points right now.",
					"Still setting anchor points", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Remember to check if we are showing the parallax background or not
		if (isShowingBackgroundParallax)
			clickHappenedBackgroundParallax(e);
		else clickHappenedMain(e);
	}
	
	/** Handles when we click on the layer-control panel while we are showing the 
	 * parallax background menu
	 * @param e the MouseEvent object providing us with information on where we clicked
	 */
	private void clickHappenedBackgroundParallax(MouseEvent e) {
		// In the parallax view, rows are fixed slots 40 pixels apart, and slot k (0 to 5) stands
		// for list index parallaxScrollPosition + k.
		Point p = new Point(e.getX(), e.getY());
		
		// The add-layer wizard is modal, so setVisible blocks until the user closes it; the wizard
		// is given the top-level panel, which lets it call back into addParallaxLayer.
		if (addLayerClickRect.contains(p)) {
			// Display the new-layer dialog to walk the user through setting up a new layer
			JDialog dialog = new JDialog();
			NewParallaxLayerSetupWizard wizard = new NewParallaxLayerSetupWizard(dialog, parent);
			dialog.setContentPane(wizard);
			dialog.setPreferredSize(new Dimension(500, 300));
			dialog.setSize(new Dimension(500, 300));
			dialog.setModal(true);
			dialog.setVisible(true);
			dialog.dispose();
			return;
		}
		
		if (collapseParallaxClickRect.contains(p)) {
			stopShowingParallaxLayer();
			return;
		}
		
		// This branch does not return, so the checks below still run against the same click point
		// after the list has shrunk.
		if (eraseLayerClickRect.contains(p)) {
			int layerToErase = ParallaxLayerEraseDialog.getIndexToErase(backgroundParallaxLayers);
			
			// The erase dialog returns -1 when the user cancels; any other value is taken as an
			// index into backgroundParallaxLayers.
			if (layerToErase != -1) {
				// Erase the layer if the user didn't cancel the operation
				
				// And if the user was editing that layer, we should be sure 
				// to kick them out of editing it
				if (layerToErase == currentParallaxLayer) {
					currentParallaxLayer = -1;
					parent.getEditorCanvas().beginEditingNonParallaxLayer();
				} else if (layerToErase < currentParallaxLayer)
					currentParallaxLayer--;
				
				backgroundParallaxLayers.remove(layerToErase);
				parent.repaint();
			}
		}
		
		// Scrolling moves a whole page of six rows at a time, so parallaxScrollPosition stays a
		// multiple of 6. With 14 layers the positions are 0, 6 and 12.
		if (scrollUpClickRect.contains(p) && parallaxScrollPosition > 0) {
			parallaxScrollPosition -= 6;
			parent.repaint();
		}
		// The page moves down only while layers exist past the visible six. With 14 layers at
		// position 6, 6 + 6 = 12 < 14, so the next page starts at 12; at position 12, 18 is not
		// below 14 and nothing moves.
		if (scrollDownClickRect.contains(p) && parallaxScrollPosition + 6 < backgroundParallaxLayers.size()) {
			parallaxScrollPosition += 6;
			parent.repaint();
		}
		// The size check keeps an empty slot on the last page from selecting an index that does
		// not exist.
		if (parallaxLayerOneClickRect.contains(p) && parallaxScrollPosition + 0 < backgroundParallaxLayers.size()) {
			
			// Selecting the row first makes the canvas edit this layer even when the settings
			// wizard is also opened below.
			currentParallaxLayer = parallaxScrollPosition + 0;
			parent.getEditorCanvas().beginEditingParallaxLayer(getSelectedBgParallaxLayer());
			
			// Check if ye dialog should pop up
			if (e.getX() < 41) {

				JDialog dialog = new JDialog();
				NewParallaxLayerSetupWizard wizard = new NewParallaxLayerSetupWizard(dialog, parent, 
						backgroundParallaxLayers.get(currentParallaxLayer), currentParallaxLayer);
				dialog.setContentPane(wizard);
				// This first slot's wizard is sized 600 wide, while the other slots and the
				// add-layer wizard use 500.
				dialog.setPreferredSize(new Dimension(600, 300));
				dialog.setSize(new Dimension(600, 300));
				dialog.setModal(true);

				dialog.setVisible(true);
				dialog.dispose();

				return;
			}
		}
		if (parallaxLayerOneEyeClickRect.contains(p) && parallaxScrollPosition + 0 < backgroundParallaxLayers.size()) {
			
			// The eye rectangles sit to the right of the row rectangles, at x 139 to 172 against
			// 11 to 129, so a single click hits either the eye or the row, never both.
			backgroundParallaxLayers.get(parallaxScrollPosition + 0).toggleShowOnOtherLayers();
			parent.repaint();
		}
		
		if (parallaxLayerTwoClickRect.contains(p) && parallaxScrollPosition + 1 < backgroundParallaxLayers.size()) {
			currentParallaxLayer = parallaxScrollPosition + 1;
			parent.getEditorCanvas().beginEditingParallaxLayer(getSelectedBgParallaxLayer());
			// Check if ye dialog should pop up
			if (e.getX() < 41) {
				

				JDialog dialog = new JDialog();
				NewParallaxLayerSetupWizard wizard = new NewParallaxLayerSetupWizard(dialog, parent, 
						backgroundParallaxLayers.get(currentParallaxLayer), currentParallaxLayer);
				dialog.setContentPane(wizard);
				dialog.setPreferredSize(new Dimension(500, 300));
				dialog.setSize(new Dimension(500, 300));
				dialog.setModal(true);

				dialog.setVisible(true);
				dialog.dispose();

				return;
			}
		}
		if (parallaxLayerTwoEyeClickRect.contains(p) && parallaxScrollPosition + 1 < backgroundParallaxLayers.size()) {
			backgroundParallaxLayers.get(parallaxScrollPosition + 1).toggleShowOnOtherLayers();
			parent.repaint();
		}
		if (parallaxLayerThreeClickRect.contains(p) && parallaxScrollPosition + 2 < backgroundParallaxLayers.size()) {
			currentParallaxLayer = parallaxScrollPosition + 2;
			parent.getEditorCanvas().beginEditingParallaxLayer(getSelectedBgParallaxLayer());
			// Check if ye dialog should pop up
			if (e.getX() < 41) {
				
				JDialog dialog = new JDialog();
				NewParallaxLayerSetupWizard wizard = new NewParallaxLayerSetupWizard(dialog, parent, 
						backgroundParallaxLayers.get(currentParallaxLayer), currentParallaxLayer);
				dialog.setContentPane(wizard);
				dialog.setPreferredSize(new Dimension(500, 300));
				dialog.setSize(new Dimension(500, 300));
				dialog.setModal(true);

				dialog.setVisible(true);
				dialog.dispose();

				return;
			}
		}
		if (parallaxLayerThreeEyeClickRect.contains(p) && parallaxScrollPosition + 2 < backgroundParallaxLayers.size()) {
			backgroundParallaxLayers.get(parallaxScrollPosition + 2).toggleShowOnOtherLayers();
			parent.repaint();
		}
		if (parallaxLayerFourClickRect.contains(p) && parallaxScrollPosition + 3 < backgroundParallaxLayers.size()) {
			currentParallaxLayer = parallaxScrollPosition + 3;
			parent.getEditorCanvas().beginEditingParallaxLayer(getSelectedBgParallaxLayer());
			// Check if ye dialog should pop up
			if (e.getX() < 41) {
				
				JDialog dialog = new JDialog();
				NewParallaxLayerSetupWizard wizard = new NewParallaxLayerSetupWizard(dialog, parent, 
						backgroundParallaxLayers.get(currentParallaxLayer), currentParallaxLayer);
				dialog.setContentPane(wizard);
				dialog.setPreferredSize(new Dimension(500, 300));
				dialog.setSize(new Dimension(500, 300));
				dialog.setModal(true);

				dialog.setVisible(true);
				dialog.dispose();

				return;
			}
		}
		if (parallaxLayerFourEyeClickRect.contains(p) && parallaxScrollPosition + 3 < backgroundParallaxLayers.size()) {
			backgroundParallaxLayers.get(parallaxScrollPosition + 3).toggleShowOnOtherLayers();
			parent.repaint();
		}
		if (parallaxLayerFiveClickRect.contains(p) && parallaxScrollPosition + 4 < backgroundParallaxLayers.size()) {
			currentParallaxLayer = parallaxScrollPosition + 4;
			parent.getEditorCanvas().beginEditingParallaxLayer(getSelectedBgParallaxLayer());
			// Check if ye dialog should pop up
			if (e.getX() < 41) {
				
				JDialog dialog = new JDialog();
				NewParallaxLayerSetupWizard wizard = new NewParallaxLayerSetupWizard(dialog, parent, 
						backgroundParallaxLayers.get(currentParallaxLayer), currentParallaxLayer);
				dialog.setContentPane(wizard);
				dialog.setPreferredSize(new Dimension(500, 300));
				dialog.setSize(new Dimension(500, 300));
				dialog.setModal(true);

				dialog.setVisible(true);
				dialog.dispose();

				return;
			}
		}
		if (parallaxLayerFiveEyeClickRect.contains(p) && parallaxScrollPosition + 4 < backgroundParallaxLayers.size()) {
			backgroundParallaxLayers.get(parallaxScrollPosition + 4).toggleShowOnOtherLayers();
			parent.repaint();
		}
		if ( parallaxLayerSixClickRect.contains(p) && parallaxScrollPosition + 5 < backgroundParallaxLayers.size()) {
			currentParallaxLayer = parallaxScrollPosition + 5;
			parent.getEditorCanvas().beginEditingParallaxLayer(getSelectedBgParallaxLayer());
			// Check if ye dialog should pop up
			if (e.getX() < 41) {
				
				JDialog dialog = new JDialog();
				NewParallaxLayerSetupWizard wizard = new NewParallaxLayerSetupWizard(dialog, parent, 
						backgroundParallaxLayers.get(currentParallaxLayer), currentParallaxLayer);
				dialog.setContentPane(wizard);
				dialog.setPreferredSize(new Dimension(500, 300));
				dialog.setSize(new Dimension(500, 300));
				dialog.setModal(true);

				dialog.setVisible(true);
				dialog.dispose();

				return;
			}
		}
		if ( parallaxLayerSixEyeClickRect.contains(p) && parallaxScrollPosition + 5 < backgroundParallaxLayers.size()) {
			backgroundParallaxLayers.get(parallaxScrollPosition + 5).toggleShowOnOtherLayers();
			parent.repaint();
		}
		
		// The manage wizard receives this panel, and the new order comes back through
		// reorderParallaxLayerObjects.
		if (manageParallaxClickRect.contains(p)) {
			// Allow the user to switch the order of parallax layer
			ManageLayersWizard.popUp(backgroundParallaxLayers, this);
		}

		// Every parallax click ends by resizing the palette, except the branches above that return
		// early.
		parent.getEditorPalette().readjustWidthAndHeight();
	}

	/**
	 * This method handles when the user clicks on the layer control panel, but
	 * we aren't showing the background parallax info
	 * 
	 * @param e
	 *            The MouseEvent information containing knowledge of where the
	 *            user clicked
	 */
	private void clickHappenedMain(MouseEvent e) {
		// Any selection on the main editor is dropped before a layer-panel click is handled, so no
		// selected object carries over into another layer.
		parent.unselectEverything();

		Point p = new Point(e.getX(), e.getY());

		if (foregroundEyeClickRect.contains(p)) {
			foregroundVisible = !foregroundVisible;
			// Toggling the foreground asks the canvas to recompute the centre of its viewport.
			parent.getEditorCanvas().determineCenterOfViewport();
		}
		
		// The multilayered background cycles through three states: null (hidden), then true
		// (visible), then false, drawn as the half-open eye, then back to null.
		if (multilayeredBgEyeClickRect.contains(p)) {
			if (multilayeredBgVisible == null)
				multilayeredBgVisible = true;
			else if (multilayeredBgVisible)
				multilayeredBgVisible = false;
			else multilayeredBgVisible = null;
		}
		// Clicking the multilayered-background row switches this panel to the parallax menu and
		// returns at once, so no other rectangle is tested for this click.
		if (multilayeredBgLayerClickRect.contains(p)) {
			// We are going to start showing the background-parallax information
			isShowingBackgroundParallax = true;
			
			parent.repaint();
			return;
		}

		if (backgroundEyeClickRect.contains(p)) {
			backgroundVisible = !backgroundVisible;
		}

		// Handle changing how much of the background and foreground is shown
		if (backgroundLayerClickRect.contains(p) || foregroundLayerClickRect.contains(p)) {
			// The background and foreground rows share one action: they reopen the room wizard so
			// its settings can be edited.
			parent.getEditorCanvas().reOpenNewRoomWizardForEdit();
		}

		// The layer being edited cannot be hidden, so its eye click is ignored; the pencil is
		// drawn in place of that layer's eye.
		if (staticBlockEyeClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			if (currentLayer != BLOCK_LAYER)
				staticBlockVisible = !staticBlockVisible;
		}

		// Selecting a layer always makes it visible, and the palette selection and cursor are
		// reset only when the layer actually changes.
		if (staticBlockLayerClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			staticBlockVisible = true;
			if (currentLayer != BLOCK_LAYER) {
				currentLayer = BLOCK_LAYER;
				parent.getEditorPalette().unselectEverything();
				parent.getEditorCanvas().useDefaultCursor();
			}

			// Fix the editor palette
			parent.getEditorPalette().readjustWidthAndHeight();
		}

		if (doorEyeClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			if (currentLayer != DOOR_LAYER)
				doorVisible = !doorVisible;
		}

		if (doorLayerClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			doorVisible = true;
			if (currentLayer != DOOR_LAYER) {

				currentLayer = DOOR_LAYER;
				parent.getEditorPalette().unselectEverything();
				parent.getEditorCanvas().useDefaultCursor();
			}

			// Fix the editor palette
			parent.getEditorPalette().readjustWidthAndHeight();
		}

		if (commentaryEyeClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			if (currentLayer != COMMENTARY_LAYER)
				commentaryVisible = !commentaryVisible;
		}

		if (commentaryLayerClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			commentaryVisible = true;
			if (currentLayer != COMMENTARY_LAYER) {
				currentLayer = COMMENTARY_LAYER;
				parent.getEditorPalette().unselectEverything();
				parent.getEditorCanvas().useDefaultCursor();
			}

			// Fix the editor palette
			parent.getEditorPalette().readjustWidthAndHeight();
		}
		if (enemyEyeClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			if (currentLayer != ENEMY_LAYER)
				enemyVisible = !enemyVisible;
		}

		if (enemyLayerClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			enemyVisible = true;
			if (currentLayer != ENEMY_LAYER) {
				currentLayer = ENEMY_LAYER;
				parent.getEditorPalette().unselectEverything();
				parent.getEditorCanvas().useDefaultCursor();
			}

			// Fix the editor palette
			parent.getEditorPalette().readjustWidthAndHeight();
		}

		if (conveyorEyeClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			if (currentLayer != CONVEYOR_LAYER)
				conveyorVisible = !conveyorVisible;
		}

		if (conveyorLayerClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			conveyorVisible = true;
			if (currentLayer != CONVEYOR_LAYER) {
				currentLayer = CONVEYOR_LAYER;
				parent.getEditorPalette().unselectEverything();
				parent.getEditorCanvas().useDefaultCursor();
			}

			// Fix the editor palette
			parent.getEditorPalette().readjustWidthAndHeight();
		}

		if (forewidgetEyeClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			if (currentLayer != WIDGET_LAYER)
				foreWidgetVisible = !foreWidgetVisible;
		}

		if (forewidgetLayerClickRect.contains(p)) {
			// We can't hide the current layer, though, so check for this here
			foreWidgetVisible = true;
			if (currentLayer != WIDGET_LAYER) {
				currentLayer = WIDGET_LAYER;
				parent.getEditorPalette().unselectEverything();
				parent.getEditorCanvas().useDefaultCursor();
			}

			// Fix the editor palette
			parent.getEditorPalette().readjustWidthAndHeight();
		}

		// The export dialog is modal; getSelection is read after it closes and before it is
		// disposed. A selection of 0 writes the view to an image, 1 exports palette objects and 2
		// imports them; any other value does nothing.
		if (exportViewClickRect.contains(p)) {
			ExportImportDialog eid = new ExportImportDialog(parent.getFrame());
			eid.setModal(true);
			eid.setPreferredSize(new Dimension(300, 400));
			eid.setMaximumSize(new Dimension(300, 400));
			eid.setMinimumSize(new Dimension(300, 400));
			eid.setVisible(true);

			int selection = eid.getSelection();
			eid.dispose();

			if (selection == 0) {
				parent.getEditorCanvas().writeOutViewToImageFile();
			} else if (selection == 1) {
				JDialog exportDialog = new JDialog(parent.getFrame());
				ExportPaletteObjectPanel exportPanel = new ExportPaletteObjectPanel(parent, exportDialog);
				exportDialog.setContentPane(exportPanel);
				exportDialog.setPreferredSize(new Dimension(700, 600));
				exportDialog.setMaximumSize(new Dimension(700, 600));
				exportDialog.setMinimumSize(new Dimension(700, 600));
				exportDialog.setModal(true);

				// Populate the static blocks
				for (PaletteObject po : parent.getEditorPalette().getStaticBlockPaletteObjects())
					exportPanel.getStaticPanel().addExportable(po);

				for (PaletteObject po : parent.getEditorPalette().getDoorPaletteObjects())
					exportPanel.getDoorPanel().addExportable(po);
				
				for (PaletteObject po : parent.getEditorPalette().getCommentaryPaletteObjects())
					exportPanel.getCommentPanel().addExportable(po);
				for (PaletteObject po : parent.getEditorPalette().getEnemyPaletteObjects())
					exportPanel.getEnemyPanel().addExportable(po);
				for (PaletteObject po : parent.getEditorPalette().getConveyorPaletteObjects())
					exportPanel.getConveyorPanel().addExportable(po);

				for (PaletteObject po : parent.getEditorPalette().getWidgetPaletteObjects())
					exportPanel.getWidgetPanel().addExportable(po);
				

				exportDialog.setVisible(true);
				exportDialog.dispose();
			} else if (selection == 2) {
				FileDialog fd = new FileDialog(parent.getFrame());
				fd.setModal(true);
				fd.setMode(FileDialog.LOAD);
				fd.setVisible(true);

				// A cancelled file dialog yields a null file or directory, and this early return
				// skips the repaint at the end of the method.
				if (fd.getFile() == null || fd.getDirectory() == null)
					return;

				try {
					// Open an input stream and read in the file contents
					BufferedReader in = new BufferedReader(new FileReader(fd.getDirectory() + fd.getFile()));

					// The palette reads the objects straight from the reader, and any exception
					// while loading is reported to the user with a warning dialog instead of being
					// thrown further.
					try {
						parent.getEditorPalette().loadPaletteObjects(in);
					} finally {
						in.close();
					}
				} catch (Exception ee) {
					JOptionPane.showMessageDialog(this, "Error while importing palette objects!", "Error occurred",
							JOptionPane.WARNING_MESSAGE);
				}

				fd.dispose();
			}
		}

		parent.repaint();
	}

	/**
	 * Here we render everything in the control panel
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The view painted here must match the handler chosen in clickHappened, because both
		// panels reuse the same screen rectangles for different buttons.
		if (isShowingBackgroundParallax)
			drawBackgroundParallaxLayers(g);
		else drawStandardLayers(g);
	}
	
	/** Here we draw the background-parallax menu buttons and layer buttons.
	 * This method is called when we use the parallax view
	 * @param g Graphics object to draw upon
	 */
	private void drawBackgroundParallaxLayers(Graphics g) {
		// The original colour is saved here and restored at the end, so the highlight colours do
		// not leak into whatever paints next with this Graphics object.
		Color origCol = g.getColor();

		// The scroll arrows are drawn only under the same conditions that let the click handler
		// scroll, so an arrow is shown exactly when it works.
		if (parallaxScrollPosition > 0) {
			bgParallaxScrollUpButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION - 40);
		} 

		bgParallaxAddLayerButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION);
		bgParallaxCollapseMenuButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 40);
		
		bgParallaxManageLayersButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 320);
		bgParallaxEraseLayersButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 360);
		
		if (parallaxScrollPosition + 6 < backgroundParallaxLayers.size()) {
			bgParallaxScrollDownButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 400);
		} 

		// At most six rows are drawn: from the scroll position up to the next page or the end of
		// the list, whichever comes first.
		for (int i = parallaxScrollPosition; i < parallaxScrollPosition + 6 
				&& i < backgroundParallaxLayers.size(); i++) {

			// Because the scroll position is a multiple of 6, i % 6 equals the slot offset i -
			// parallaxScrollPosition, and it picks that slot's rectangles.
			switch(i % 6) {
			case 0: 
				// The row icons are drawn at rows 80 + 40k below the button-row origin, matching
				// the slot rectangles, which step by 40 from +65.
				backgroundParallaxLayers.get(i).getLayerIcon().
					drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 80);
				
				// A parallax layer's eye is two-state: the half-open eye when the layer shows
				// while other layers are edited, and the closed eye when it does not.
				if (backgroundParallaxLayers.get(i).shouldShowOnOtherLayers() )
					halfOpenEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerOneEyeClickRect.getMinX(),
						parallaxLayerOneEyeClickRect.getMinY());
				else invertedShutEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerOneEyeClickRect.getMinX(),
						parallaxLayerOneEyeClickRect.getMinY());
				
				// The selected layer is framed by four rectangles, each one pixel further out and
				// two pixels taller (34, 36, 38, 40), shading from red to light pink.
				if (i == currentParallaxLayer) {
					g.setColor(Color.red);
					g.drawRect(parallaxLayerOneClickRect.getMinX() - 2, 
							parallaxLayerOneClickRect.getMinY() - 2,
							200, 34);
					
					g.setColor(new Color(255, 0, 128));
					g.drawRect(parallaxLayerOneClickRect.getMinX() - 3, 
							parallaxLayerOneClickRect.getMinY() - 3,
							200, 36);
					
					g.setColor(Color.magenta);
					g.drawRect(parallaxLayerOneClickRect.getMinX() - 4, 
							parallaxLayerOneClickRect.getMinY() - 4,
							200, 38);
					
					g.setColor(new Color(255, 128, 255));
					g.drawRect(parallaxLayerOneClickRect.getMinX() - 5, 
							parallaxLayerOneClickRect.getMinY() - 5,
							200, 40);
				}
				
				break;
			case 1: 
				backgroundParallaxLayers.get(i).getLayerIcon().drawObject(g, 
						BUTTON_X_POSITION, BUTTON_X_POSITION + 80 + 40);
				
				if (backgroundParallaxLayers.get(i).shouldShowOnOtherLayers() )
					halfOpenEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerTwoEyeClickRect.getMinX(),
						parallaxLayerTwoEyeClickRect.getMinY());
				else invertedShutEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerTwoEyeClickRect.getMinX(),
						parallaxLayerTwoEyeClickRect.getMinY());
				
				if (i == currentParallaxLayer) {
					g.setColor(Color.red);
					g.drawRect(parallaxLayerTwoClickRect.getMinX() - 2, 
							parallaxLayerTwoClickRect.getMinY() - 2,
							200, 34);
					
					g.setColor(new Color(255, 0, 128));
					g.drawRect(parallaxLayerTwoClickRect.getMinX() - 3, 
							parallaxLayerTwoClickRect.getMinY() - 3,
							200, 36);
					
					g.setColor(Color.magenta);
					g.drawRect(parallaxLayerTwoClickRect.getMinX() - 4, 
							parallaxLayerTwoClickRect.getMinY() - 4,
							200, 38);
					
					g.setColor(new Color(255, 128, 255));
					g.drawRect(parallaxLayerTwoClickRect.getMinX() - 5, 
							parallaxLayerTwoClickRect.getMinY() - 5,
							200, 40);
				}
				
				break;
			case 2: 
				backgroundParallaxLayers.get(i).getLayerIcon().drawObject(g, 
						BUTTON_X_POSITION, BUTTON_X_POSITION + 80 + 80);
				
				if (backgroundParallaxLayers.get(i).shouldShowOnOtherLayers() )
					halfOpenEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerThreeEyeClickRect.getMinX(),
						parallaxLayerThreeEyeClickRect.getMinY());
				else invertedShutEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerThreeEyeClickRect.getMinX(),
						parallaxLayerThreeEyeClickRect.getMinY());
				
				if (i == currentParallaxLayer) {
					g.setColor(Color.red);
					g.drawRect(parallaxLayerThreeClickRect.getMinX() - 2, 
							parallaxLayerThreeClickRect.getMinY() - 2,
							200, 34);
					
					g.setColor(new Color(255, 0, 128));
					g.drawRect(parallaxLayerThreeClickRect.getMinX() - 3, 
							parallaxLayerThreeClickRect.getMinY() - 3,
							200, 36);
					
					g.setColor(Color.magenta);
					g.drawRect(parallaxLayerThreeClickRect.getMinX() - 4, 
							parallaxLayerThreeClickRect.getMinY() - 4,
							200, 38);
					
					g.setColor(new Color(255, 128, 255));
					g.drawRect(parallaxLayerThreeClickRect.getMinX() - 5, 
							parallaxLayerThreeClickRect.getMinY() - 5,
							200, 40);
				}
				break;
			case 3: 
				backgroundParallaxLayers.get(i).getLayerIcon().drawObject(g, 
						BUTTON_X_POSITION, BUTTON_X_POSITION + 80 + 80 + 40);
				
				if (backgroundParallaxLayers.get(i).shouldShowOnOtherLayers() )
					halfOpenEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerFourEyeClickRect.getMinX(),
						parallaxLayerFourEyeClickRect.getMinY());
				else invertedShutEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerFourEyeClickRect.getMinX(),
						parallaxLayerFourEyeClickRect.getMinY());
				
				if (i == currentParallaxLayer) {
					g.setColor(Color.red);
					g.drawRect(parallaxLayerFourClickRect.getMinX() - 2, 
							parallaxLayerFourClickRect.getMinY() - 2,
							200, 34);
					
					g.setColor(new Color(255, 0, 128));
					g.drawRect(parallaxLayerFourClickRect.getMinX() - 3, 
							parallaxLayerFourClickRect.getMinY() - 3,
							200, 36);
					
					g.setColor(Color.magenta);
					g.drawRect(parallaxLayerFourClickRect.getMinX() - 4, 
							parallaxLayerFourClickRect.getMinY() - 4,
							200, 38);
					
					g.setColor(new Color(255, 128, 255));
					g.drawRect(parallaxLayerFourClickRect.getMinX() - 5, 
							parallaxLayerFourClickRect.getMinY() - 5,
							200, 40);
				}
				break;
			case 4: 
				backgroundParallaxLayers.get(i).getLayerIcon().drawObject(g, 
						BUTTON_X_POSITION, BUTTON_X_POSITION + 80 + 80 + 40 + 40);
				
				if (backgroundParallaxLayers.get(i).shouldShowOnOtherLayers() )
					halfOpenEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerFiveEyeClickRect.getMinX(),
						parallaxLayerFiveEyeClickRect.getMinY());
				else invertedShutEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerFiveEyeClickRect.getMinX(),
						parallaxLayerFiveEyeClickRect.getMinY());
				
				if (i == currentParallaxLayer) {
					g.setColor(Color.red);
					g.drawRect(parallaxLayerFiveClickRect.getMinX() - 2, 
							parallaxLayerFiveClickRect.getMinY() - 2,
							200, 34);
					
					g.setColor(new Color(255, 0, 128));
					g.drawRect(parallaxLayerFiveClickRect.getMinX() - 3, 
							parallaxLayerFiveClickRect.getMinY() - 3,
							200, 36);
					
					g.setColor(Color.magenta);
					g.drawRect(parallaxLayerFiveClickRect.getMinX() - 4, 
							parallaxLayerFiveClickRect.getMinY() - 4,
							200, 38);
					
					g.setColor(new Color(255, 128, 255));
					g.drawRect(parallaxLayerFiveClickRect.getMinX() - 5, 
							parallaxLayerFiveClickRect.getMinY() - 5,
							200, 40);
				}
				break;
			case 5: 
				backgroundParallaxLayers.get(i).getLayerIcon().drawObject(g, 
						BUTTON_X_POSITION, BUTTON_X_POSITION + 80 + 80 + 40 + 40 + 40);
				
				if (backgroundParallaxLayers.get(i).shouldShowOnOtherLayers() )
					halfOpenEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerSixEyeClickRect.getMinX(),
						parallaxLayerSixEyeClickRect.getMinY());
				else invertedShutEyeButton.drawObjectFromUpperLeftCorner(g, 
						parallaxLayerSixEyeClickRect.getMinX(),
						parallaxLayerSixEyeClickRect.getMinY());
				
				if (i == currentParallaxLayer) {
					g.setColor(Color.red);
					g.drawRect(parallaxLayerSixClickRect.getMinX() - 2, 
							parallaxLayerSixClickRect.getMinY() - 2,
							200, 34);
					
					g.setColor(new Color(255, 0, 128));
					g.drawRect(parallaxLayerSixClickRect.getMinX() - 3, 
							parallaxLayerSixClickRect.getMinY() - 3,
							200, 36);
					
					g.setColor(Color.magenta);
					g.drawRect(parallaxLayerSixClickRect.getMinX() - 4, 
							parallaxLayerSixClickRect.getMinY() - 4,
							200, 38);
					
					g.setColor(new Color(255, 128, 255));
					g.drawRect(parallaxLayerSixClickRect.getMinX() - 5, 
							parallaxLayerSixClickRect.getMinY() - 5,
							200, 40);
				}
				break;
			}
		}
		
		
		

		g.setColor(origCol);
	}

	/** Here we draw the standard, non-multi-layered background layers like static blocks,
	 * doors, etc. 
	 * @param g Graphics object to draw on
	 */
	private void drawStandardLayers(Graphics g) {
		Color origCol = g.getColor();

		// Rows are drawn 40 pixels apart, starting from BUTTON_X_POSITION - 40 = 30. The
		// foreground and static-block rows are 80 apart, which leaves one empty row between them.
		backgroundButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION - 40);
		if (backgroundVisible)
			openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION - 40);
		else shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION - 40);
		
		multilayeredBgButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION);
		if (multilayeredBgVisible == null)
			shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION);
		else if (multilayeredBgVisible)
			openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION);
		else halfOpenEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION);
		
		// Show how many layers the multilayered background has
		Font origFont = g.getFont();
		g.setColor(Color.yellow);
		g.setFont(new Font(origFont.getName(), origFont.getStyle(), 24));
		// The number of parallax layers is drawn over the multilayered-background button.
		g.drawString(Integer.toString(backgroundParallaxLayers.size()), 
				BUTTON_X_POSITION + 30, BUTTON_X_POSITION + 7);
		g.setFont(origFont);

		foregroundButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 40);
		if (foregroundVisible)
			openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 40);
		else shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 40);

		staticBlockButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 120);
		// The four framing rectangles here are hard-coded at x 6 to 9. Each following layer row
		// uses the same values shifted down by another 40 pixels.
		if (currentLayer == BLOCK_LAYER) {
			pencilButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 120);
			g.setColor(Color.red);
			g.drawRect(9, 173, 200, 34);
			g.setColor(new Color(255, 0, 128));
			g.drawRect(8, 172, 200, 36);
			g.setColor(Color.magenta);
			g.drawRect(7, 171, 200, 38);
			g.setColor(new Color(255, 128, 255));
			g.drawRect(6, 170, 200, 40);
		} else {
			if (staticBlockVisible)
				openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 120);
			else shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 120);
		}

		doorButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 160);
		if (currentLayer == DOOR_LAYER) {
			pencilButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 160);
			g.setColor(Color.red);
			g.drawRect(9, 173 + 40, 200, 34);
			g.setColor(new Color(255, 0, 128));
			g.drawRect(8, 172 + 40, 200, 36);
			g.setColor(Color.magenta);
			g.drawRect(7, 171 + 40, 200, 38);
			g.setColor(new Color(255, 128, 255));
			g.drawRect(6, 170 + 40, 200, 40);
		} else {
			if (doorVisible)
				openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 160);
			else shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 160);
		}

		commentaryButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 200);
		if (currentLayer == COMMENTARY_LAYER) {
			pencilButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 200);
			g.setColor(Color.red);
			g.drawRect(9, 173 + 80, 200, 34);
			g.setColor(new Color(255, 0, 128));
			g.drawRect(8, 172 + 80, 200, 36);
			g.setColor(Color.magenta);
			g.drawRect(7, 171 + 80, 200, 38);
			g.setColor(new Color(255, 128, 255));
			g.drawRect(6, 170 + 80, 200, 40);
		} else {
			if (commentaryVisible)
				openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 200);
			else shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 200);
		}
		
		enemyButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 240);
		if (currentLayer == ENEMY_LAYER) {
			pencilButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 240);
			g.setColor(Color.red);
			g.drawRect(9, 173 + 120, 200, 34);
			g.setColor(new Color(255, 0, 128));
			g.drawRect(8, 172 + 120, 200, 36);
			g.setColor(Color.magenta);
			g.drawRect(7, 171 + 120, 200, 38);
			g.setColor(new Color(255, 128, 255));
			g.drawRect(6, 170 + 120, 200, 40);
		} else {
			if (enemyVisible)
				openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 240);
			else shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 240);
		}

		conveyorButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 280);
		if (currentLayer == CONVEYOR_LAYER) {
			pencilButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 280);
			g.setColor(Color.red);
			g.drawRect(9, 173 + 160, 200, 34);
			g.setColor(new Color(255, 0, 128));
			g.drawRect(8, 172 + 160, 200, 36);
			g.setColor(Color.magenta);
			g.drawRect(7, 171 + 160, 200, 38);
			g.setColor(new Color(255, 128, 255));
			g.drawRect(6, 170 + 160, 200, 40);
		} else {
			if (conveyorVisible)
				openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 280);
			else shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 280);
		}

		foreWidgetButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 320);
		if (currentLayer == WIDGET_LAYER) {
			pencilButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 320);
			g.setColor(Color.red);
			g.drawRect(9, 173 + 200, 200, 34);
			g.setColor(new Color(255, 0, 128));
			g.drawRect(8, 172 + 200, 200, 36);
			g.setColor(Color.magenta);
			g.drawRect(7, 171 + 200, 200, 38);
			g.setColor(new Color(255, 128, 255));
			g.drawRect(6, 170 + 200, 200, 40);
		} else {
			if (foreWidgetVisible)
				openEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 320);
			else shutEyeButton.drawObject(g, EYE_X_POSITION, BUTTON_X_POSITION + 320);
		}

		exportImageButton.drawObject(g, BUTTON_X_POSITION, BUTTON_X_POSITION + 400);

		g.setColor(origCol);
	}

	/**
	 * Here we export whether we should show the background layer or not
	 */
	public boolean shouldShowBackground() {
		return backgroundVisible;
	}

	/**
	 * Here we export whether we should show the foreground layer or not
	 */
	public boolean shouldShowForeground() {
		return foregroundVisible;
	}

	/**
	 * Here we export whether we should show the static blocks or not
	 */
	public boolean shouldShowStaticBlocks() {
		return staticBlockVisible;
	}

	/**
	 * Here we export whether we should show the widgets/doors/items layer or
	 * not
	 */
	public boolean shouldShowWidgetsDoorsAndItems() {
		// This method returns the door layer's visibility flag.
		return doorVisible;
	}

	public boolean shouldShowCommentaryOnlyObjects() {
		return commentaryVisible;
	}

	/**
	 * Returns whether the panel thinks we should show enemies and NPCs
	 * @return a boolean signifying whether the panel thinks we 
	 * should show enemies and NPCs
	 */
	public boolean shouldShowEnemiesAndNPCs() {
		return enemyVisible;
	}
	
	/**
	 * Returns whether the panel thinks we should show conveyors and moving blocks
	 * @return a boolean signifying whether the panel thinks we should show moving blocks and conveyors
	 */
	public boolean shouldShowConveyorsAndMovingBlocks() {
		return conveyorVisible;
	}
	public boolean shouldShowForegroundWidgets() {
		return foreWidgetVisible;
	}

	public int getCurrentLayer() {
		return currentLayer;
	}

	/**
	 * Unlike a click on the door row, this switch makes no cursor change and no palette resize; it
	 * only makes the door layer visible, selects it and repaints this panel.
	 */
	public void switchToDoorLayer() {
		doorVisible = true;
		if (currentLayer != DOOR_LAYER) {

			currentLayer = DOOR_LAYER;
			parent.getEditorPalette().unselectEverything();
		}
		repaint();
	}

	public void switchToCommentaryLayer() {
		commentaryVisible = true;
		if (currentLayer != COMMENTARY_LAYER) {
			currentLayer = COMMENTARY_LAYER;
			parent.getEditorPalette().unselectEverything();
		}
		repaint();
	}
	
	/** Here we add a new layer from the new background-parallax layer dialog
	 * @param theBackground the background we apply to the new parallax layer
	 * @param theIcon the icon of the parallax layer to display on button
	 * @param theIconName the name of the icon used to display the button
	 * @param location the location to place the parallax layer
	 */
	public void addParallaxLayer(CustomImageDataII theBackground, CustomImageDataII theIcon,
			String theIconName, int location) {
		
		int thePaddingBetweenObjects = 
			parent.getEditorPalette().getPaddingBetweenObjects();
		int thePaddingFromObjectToBorder =
			parent.getEditorPalette().getPaddingFromObjectToBorder();
		
		int theBorderThickness = parent.getEditorPalette().getBorderThickness();
		
		// The new layer takes its padding and border values from the editor palette at the time it
		// is created.
		EditorParallaxLayerData newbie = 
			new EditorParallaxLayerData(theBackground, theIcon, theIconName, 
					thePaddingBetweenObjects, thePaddingFromObjectToBorder, 
					theBorderThickness, parent);
		
		// A location at or past the end of the list appends the new layer; otherwise it is
		// inserted there and later layers shift up one index. A negative location would throw from
		// ArrayList.add.
		if (backgroundParallaxLayers.size() <= location)
			backgroundParallaxLayers.add(newbie);
		else backgroundParallaxLayers.add(location, newbie);
		parent.repaint();
	}
	
	/**
	 * Returns the index of the selected background-parallax layer
	 * @return an integer signifying the selected background-parallax layer
	 */
	public int getSelectedParallaxLayerIndex() {
		return currentParallaxLayer;
	}
	
	/** Sets the currently-selected background parallax layer
	 * @param index the index of the background-parallax layer to make active
	 */
	public void setSelectedParallaxLayerIndex(int index) {
		// An out-of-range index is ignored, and the current selection stays as it is.
		if (index < 0 || index >= backgroundParallaxLayers.size())
			return;
		currentParallaxLayer = index;
	}
	
	/**Tells us whether we are showing background parallax layers or not
	 * @return a boolean telling us whether we are showing background parallax layers
	 */
	public boolean isShowingBgParallaxLayers() {
		return isShowingBackgroundParallax;
	}
	
	/** Retrieves a background layer from our list of background layers
	 * @param index the index of the background layer to get
	 * @return the background-parallax layer at the passed-in location
	 */
	public EditorParallaxLayerData getBgParallaxDataAtIndex(int index) {
		// An out-of-range index returns null instead of throwing, so getSelectedBgParallaxLayer
		// gives null while nothing is selected (-1).
		if (index < 0 || index >= backgroundParallaxLayers.size())
			return null;
		return backgroundParallaxLayers.get(index);
	}
	
	/**
	 * 
	 * @return returns the number of background parallax layers
	 */
	public int getBgParallaxLayerCount() {
		return backgroundParallaxLayers.size();
	}
	
	/** Returns the selected background parallax layer
	 * @return the currently selected parallax layer
	 */
	public EditorParallaxLayerData getSelectedBgParallaxLayer() {
		return getBgParallaxDataAtIndex(currentParallaxLayer);
	}
	
	/** Stops showing the parallax layers so that we may return to showing the main,
	 * non-background-parallax layers
	 */
	public void stopShowingParallaxLayer() {
		// Leaving the parallax view always clears the parallax selection and puts the canvas back
		// on the ordinary layers.
		isShowingBackgroundParallax = false;
		currentParallaxLayer = -1;
		parent.getEditorCanvas().beginEditingNonParallaxLayer();
		parent.getEditorCanvas().useDefaultCursor();
		parent.unselectEverything();
		parent.readjustPaletteWidthAndHeight();
		parent.repaint();
	}
	
	/** Selects the given parallax layer and switches to the parallax view
	 * @param index the index of the background parallax layer
	 * to select
	 */
	public void showParallaxLayer(int index) {
		// An out-of-range index leaves both the selection and the view unchanged. This method does
		// not repaint, so the caller must repaint.
		if (index < 0 || index >= backgroundParallaxLayers.size())
			return;
		currentParallaxLayer = index;
		isShowingBackgroundParallax = true;
	}
	
	/** Reorders our background parallax layers so they show up in a new order
	 * @param newOrder the new order we should use
	 */
	public void reorderParallaxLayerObjects(EditorParallaxLayerData[] newOrder) {
		// The selection is cleared because indices have no meaning after reordering. The list is
		// refilled in the order of the array passed in.
		currentParallaxLayer = -1;
		parent.getEditorCanvas().beginEditingNonParallaxLayer();
		backgroundParallaxLayers.clear();
		for (EditorParallaxLayerData p : newOrder)
			backgroundParallaxLayers.add(p);
		parent.repaint();
	}
	
	/** Tells us whether we should have a multilayered background visible or
	 * inert
	 * @return true if the multilayered background is visible, false
	 * if inert, and null if it is hidden
	 */
	public Boolean getMultiLayeredBgVisible() {
		return multilayeredBgVisible;
	}
	
	/** Adds in a new background parallax layer to the end of our array
	 * @param newLayer the new layer to add
	 */
	public void addBgParallaxLayer(EditorParallaxLayerData newLayer) {
		// Unlike addParallaxLayer, this appends without a repaint and does not touch the
		// selection.
		backgroundParallaxLayers.add(newLayer);
	}
}
