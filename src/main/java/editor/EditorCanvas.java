/*
 * Draws a room editor's canvas and turns mouse input into edits of the room's layers. Painting
 * draws the room with its parallax layers, grid and ordinary-layer objects from the layer control
 * panel's visibility settings, or, in odd anchor modes, the parallax layer image alone. A press
 * goes to anchorPointClicked while an anchor mode is set, and otherwise places, erases or selects
 * an object in the edited layer's list; drags then move the selection. Anchor setting needs
 * setAnchorPointParallaxData and setAnchorParallaxLayerIndex before setAnchorPointSetMode, because
 * painting, sizing and clicks read that layer whenever the mode is not 0. Parallax drawing and
 * click mapping both use the viewport centre, which is only as current as the last
 * determineCenterOfViewport call.
 */
package editor;

import game.CustomImageDataII;
import game.IntRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The room drawing area. It draws the room, the parallax layers and the objects of the layers,
 * places and moves objects with the palette's tools and collects the anchor points of a parallax
 * layer by clicks.
 */
public class EditorCanvas extends JPanel {
	/**
	 * Supplies the layer control panel, the palette and the frame that the canvas reads on every
	 * paint and click.
	 */
	private RoomEditorPanel parent;
	/**
	 * The room's pixel size is its tile size times its size in tiles, in every size and drawing
	 * calculation here.
	 */
	private NewRoomDataObject roomData;

	// the objects of the ordinary layers, indexed by LayerControlPanel's layer numbers
	private ArrayList<ArrayList<ScreenObject>> layerObjects;

	// null while an ordinary layer is edited
	private EditorParallaxLayerData editingParallaxLayer;

	// 0 = not setting anchors. 1 main anchor on the layer image, 2 main anchor in the room,
	// 3 horizontal anchor on the layer image, 4 in the room, 5 vertical anchor on the layer
	// image, 6 in the room; odd modes show the layer image at the canvas's upper left corner
	private int anchorPointSetMode = 0;
	/**
	 * Must be non-null whenever anchorPointSetMode is not 0; getPreferredSize, paintComponent and
	 * anchorPointClicked dereference it without checking.
	 */
	private EditorParallaxLayerData anchorPointParallaxData;
	/**
	 * Handed to showParallaxLayer once the sixth anchor is set, so it must match the layer in
	 * anchorPointParallaxData.
	 */
	private int anchorParallaxLayerIndex = -1;

	/**
	 * Indexed by anchorPointSetMode; the null at 0 is never read, because the banner is only
	 * painted for modes 1 to 6.
	 */
	private static final String[] ANCHOR_PROMPTS = {null,
		"Click the anchor point on the layer image",
		"Click where the anchor point lies in the room",
		"Click the horizontal anchor on the layer image (left or right of the anchor point)",
		"Click where the horizontal anchor lies in the room",
		"Click the vertical anchor on the layer image (above or below the anchor point)",
		"Click where the vertical anchor lies in the room"};

	/**
	 * Markers drawn at (-39, -40) from each anchor, white being transparent; the large ones go on
	 * the layer image and the small ones in the room.
	 */
	private CustomImageDataII anchorPointMainImage;
	private CustomImageDataII anchorPointHorizontalImage;
	private CustomImageDataII anchorPointVerticalImage;
	private CustomImageDataII anchorPointMainSmallImage;
	private CustomImageDataII anchorPointHorizontalSmallImage;
	private CustomImageDataII anchorPointVerticalSmallImage;

	// the room point at the centre of the visible part, the centre of the parallax calculation
	private int viewportCenterX;
	/**
	 * Filled by determineCenterOfViewport; until then both stay 0 and layers are placed as if the
	 * view were centred on the room's upper left corner.
	 */
	private int viewportCenterY;

	/**
	 * The single selected object; lastDragPoint is in the same object coordinates and is null
	 * whenever no drag is under way.
	 */
	private ScreenObject selectedObject;
	private Point lastDragPoint;

	public EditorCanvas(RoomEditorPanel theParent) {
		parent = theParent;

		// a new room has 50 by 20 tiles of 32 pixels until its settings are changed
		roomData = new NewRoomDataObject();
		roomData.setRoomName("room");
		roomData.setTileWidth(32);
		roomData.setTileHeight(32);
		roomData.setRoomWidth(50);
		roomData.setRoomHeight(20);

		layerObjects = new ArrayList<ArrayList<ScreenObject>>();
		// One list per ordinary layer, so the layer constants used to index it must lie from 0 to
		// 5.
		for (int i = 0; i < 6; i++)
			layerObjects.add(new ArrayList<ScreenObject>());

		// Read from class resources; the parent panel serves as the image observer.
		anchorPointMainImage = new CustomImageDataII("/images/anchor main.GIF", Color.white, parent);
		anchorPointHorizontalImage = new CustomImageDataII("/images/anchor horizontal.GIF", Color.white, parent);
		anchorPointVerticalImage = new CustomImageDataII("/images/anchor vertical.GIF", Color.white, parent);
		anchorPointMainSmallImage = new CustomImageDataII("/images/anchor main small.GIF", Color.white, parent);
		anchorPointHorizontalSmallImage = new CustomImageDataII("/images/anchor horizontal small.GIF", Color.white, parent);
		anchorPointVerticalSmallImage = new CustomImageDataII("/images/anchor vertical small.GIF", Color.white, parent);

		setBackground(Color.gray);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				mousePressedOnCanvas(e.getPoint());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Ending the drag here makes later drag events do nothing until a new press
				// selects something.
				lastDragPoint = null;
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				mouseDraggedOnCanvas(e.getPoint());
			}
		});
	}

	@Override
	public Dimension getPreferredSize() {
		// A new room gives 50 * 32 = 1600 by 20 * 32 = 640 pixels.
		int width = roomData.getTileWidth() * roomData.getRoomWidth();
		int height = roomData.getTileHeight() * roomData.getRoomHeight();
		// While the layer image is shown, the canvas grows to cover it as well: a 2000 by 500
		// image gives 2000 by 640, so the scroll pane can reach every pixel.
		if (anchorPointSetMode % 2 == 1) {
			CustomImageDataII layerImage = anchorPointParallaxData.getLayerBackgroundImage();
			width = Math.max(width, layerImage.getDesiredWidth());
			height = Math.max(height, layerImage.getDesiredHeight());
		}
		return new Dimension(width, height);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color origCol = g.getColor();
		if (anchorPointSetMode % 2 == 1)
			drawLayerImageForAnchors(g);
		else drawRoom(g);
		if (anchorPointSetMode != 0) {
			// The banner is placed at the top of the visible rectangle, not at 0, so it stays on
			// screen while the canvas is scrolled.
			Rectangle view = getVisibleRect();
			g.setColor(new Color(255, 255, 200));
			g.fillRect(view.x, view.y, view.width, 24);
			g.setColor(Color.black);
			g.drawString("Anchor " + anchorPointSetMode + " of 6: " + ANCHOR_PROMPTS[anchorPointSetMode],
					view.x + 8, view.y + 17);
		}
		g.setColor(origCol);
	}

	private void drawRoom(Graphics g) {
		LayerControlPanel lcp = parent.getLayerControlPanel();
		int roomWidth = roomData.getTileWidth() * roomData.getRoomWidth();
		int roomHeight = roomData.getTileHeight() * roomData.getRoomHeight();
		if (lcp.shouldShowBackground())
			g.setColor(new Color(150, 200, 255));
		else g.setColor(Color.white);
		g.fillRect(0, 0, roomWidth, roomHeight);

		// Parallax layers from the back (index 0) to the front. In the parallax view the edited
		// layer is drawn whole and the others only if their eye says so; elsewhere the
		// multilayered background's eye decides: open draws every layer, half open only those
		// shown on other layers, shut none.
		boolean showingParallax = lcp.isShowingBgParallaxLayers();
		Boolean multiVisible = lcp.getMultiLayeredBgVisible();
		// Index 0 is drawn first, so higher indices appear over lower ones.
		for (int i = 0; i < lcp.getBgParallaxLayerCount(); i++) {
			EditorParallaxLayerData layer = lcp.getBgParallaxDataAtIndex(i);
			if (anchorPointSetMode != 0 && layer == anchorPointParallaxData)
				continue; // its anchors are being set, so it has no place in the room yet
			if (showingParallax && layer == editingParallaxLayer)
				layer.drawLayer(g, viewportCenterX, viewportCenterY, true);
			else if (!showingParallax && multiVisible != null && multiVisible)
				layer.drawLayer(g, viewportCenterX, viewportCenterY, true);
			else if (showingParallax || multiVisible != null)
				layer.drawLayerClone(g, viewportCenterX, viewportCenterY);
		}

		if (lcp.shouldShowForeground()) {
			g.setColor(new Color(0, 0, 0, 40));
			// The loops use <= so the room's right and bottom edges get a line too; the alpha of
			// 40 keeps the grid faint over the layers.
			for (int x = 0; x <= roomWidth; x += roomData.getTileWidth())
				g.drawLine(x, 0, x, roomHeight);
			for (int y = 0; y <= roomHeight; y += roomData.getTileHeight())
				g.drawLine(0, y, roomWidth, y);
		}
		g.setColor(Color.black);
		// The 1 subtracted keeps the border inside the room's pixels.
		g.drawRect(0, 0, roomWidth - 1, roomHeight - 1);

		// the ordinary layers, back to front; the layer being edited is always shown
		int[] layers = {LayerControlPanel.BLOCK_LAYER, LayerControlPanel.CONVEYOR_LAYER, LayerControlPanel.DOOR_LAYER,
				LayerControlPanel.COMMENTARY_LAYER, LayerControlPanel.ENEMY_LAYER, LayerControlPanel.WIDGET_LAYER};
		// Kept parallel to layers: each flag must stay at the same position as the layer it
		// controls.
		boolean[] visible = {lcp.shouldShowStaticBlocks(), lcp.shouldShowConveyorsAndMovingBlocks(),
				lcp.shouldShowWidgetsDoorsAndItems(), lcp.shouldShowCommentaryOnlyObjects(), lcp.shouldShowEnemiesAndNPCs(),
				lcp.shouldShowForegroundWidgets()};
		for (int i = 0; i < layers.length; i++) {
			// Outside the parallax view the current layer is drawn even when its flag hides it, so
			// the user sees what they edit.
			if (visible[i] || (!showingParallax && lcp.getCurrentLayer() == layers[i])) {
				for (ScreenObject so : layerObjects.get(layers[i]))
					so.draw(g);
			}
		}

		// the room anchors set so far
		if (anchorPointSetMode != 0 && anchorPointParallaxData.getForegroundAnchorPoint() != null) {
			Point anchor = anchorPointParallaxData.getForegroundAnchorPoint();
			anchorPointMainSmallImage.drawObjectFromUpperLeftCorner(g, anchor.x - 39, anchor.y - 40);
			if (anchorPointSetMode > 4)
				anchorPointHorizontalSmallImage.drawObjectFromUpperLeftCorner(g,
						anchorPointParallaxData.getForegroundHorizontalAnchor() - 39, anchor.y - 40);
		}
	}

	private void drawLayerImageForAnchors(Graphics g) {
		CustomImageDataII layerImage = anchorPointParallaxData.getLayerBackgroundImage();
		// Drawing at (0, 0) makes a click's canvas point the same as a layer-image pixel, so
		// clicks in odd modes are stored unchanged.
		layerImage.drawObjectFromUpperLeftCorner(g, 0, 0);
		g.setColor(Color.black);
		g.drawRect(0, 0, layerImage.getDesiredWidth() - 1, layerImage.getDesiredHeight() - 1);
		Point anchor = anchorPointParallaxData.getLayerAnchorPoint();
		if (anchor == null)
			return;
		anchorPointMainImage.drawObjectFromUpperLeftCorner(g, anchor.x - 39, anchor.y - 40);
		// From mode 4 on, the horizontal anchor stored in mode 3 is shown.
		if (anchorPointSetMode > 3)
			anchorPointHorizontalImage.drawObjectFromUpperLeftCorner(g,
					anchorPointParallaxData.getLayerHorizontalAnchor() - 39, anchor.y - 40);
	}

	private void anchorPointClicked(Point p) {
		EditorParallaxLayerData layer = anchorPointParallaxData;
		// Each click stores the value that the current mode asks for, alternating between the
		// layer image (odd modes) and the room (even modes).
		switch (anchorPointSetMode) {
		case 1:
			layer.setLayerAnchorPoint(p);
			break;
		case 2:
			layer.setForegroundAnchorPoint(p);
			break;
		case 3:
			layer.setLayerHorizontalAnchor(p.x);
			break;
		case 4:
			// the room distance between the anchors divides the scroll ratio
			if (p.x == layer.getForegroundAnchorPoint().x) {
				JOptionPane.showMessageDialog(parent, "The horizontal anchor must lie left or right of the anchor point.");
				// Returning before the mode advances makes the user repeat this same step.
				return;
			}
			layer.setForegroundHorizontalAnchor(p.x);
			break;
		case 5:
			layer.setLayerVerticalAnchor(p.y);
			break;
		case 6:
			if (p.y == layer.getForegroundAnchorPoint().y) {
				JOptionPane.showMessageDialog(parent, "The vertical anchor must lie above or below the anchor point.");
				return;
			}
			layer.setForegroundVerticalAnchor(p.y);
			break;
		}
		// The mode changes between odd and even here, so the canvas switches between the layer
		// image and the room and its preferred size may change; hence the revalidate below.
		if (anchorPointSetMode < 6) {
			anchorPointSetMode++;
			showAnchorArea();
		} else {
			// all six are set: edit the layer in the parallax view
			anchorPointSetMode = 0;
			anchorPointParallaxData = null;
			useDefaultCursor();
			parent.getLayerControlPanel().showParallaxLayer(anchorParallaxLayerIndex);
			beginEditingParallaxLayer(layer);
			parent.getEditorPalette().unselectEverything();
			parent.getEditorPalette().readjustWidthAndHeight();
		}
		revalidate();
		parent.repaint();
	}

	/**
	 * Scrolls to the layer's anchor point (or its upper left corner) while the layer image is shown.
	 */
	private void showAnchorArea() {
		if (anchorPointSetMode % 2 == 0)
			return;
		// Revalidating first lets the canvas take the layer image's size before scrolling, so the
		// target rectangle lies inside it.
		revalidate();
		Point anchor = anchorPointParallaxData.getLayerAnchorPoint();
		if (anchor == null)
			scrollRectToVisible(new Rectangle(0, 0, 1, 1));
		else scrollRectToVisible(new Rectangle(anchor.x - 100, anchor.y - 100, 200, 200));
	}

	private ArrayList<ScreenObject> getCurrentScreenObjects() {
		if (parent.getLayerControlPanel().isShowingBgParallaxLayers()) {
			// In the parallax view with no layer picked, nothing can be placed or selected.
			if (editingParallaxLayer == null)
				return null;
			return editingParallaxLayer.getScreenObjects();
		}
		return layerObjects.get(parent.getLayerControlPanel().getCurrentLayer());
	}

	/**
	 * Turns a canvas point into the coordinates of the edited layer's objects: room pixels, or
	 * layer-image pixels on a parallax layer (null while that layer has no anchors).
	 */
	private Point toObjectCoordinates(Point p) {
		if (!parent.getLayerControlPanel().isShowingBgParallaxLayers())
			return p;
		EditorParallaxLayerData layer = editingParallaxLayer;
		if (layer == null || !layer.validateLayerAnchorsSet())
			return null;
		// the same placement as EditorParallaxLayerData.drawLayer
		Point fg = layer.getForegroundAnchorPoint();
		Point bg = layer.getLayerAnchorPoint();
		// The BigDecimal scale of 15 is set before multiplying, and intValue truncates toward 0.
		// Ratio 0.5, viewport centre x 1000 and anchors fg.x 400, bg.x 100 give 0.5 * 600 + 300 =
		// 600, so a click at x 650 is layer x 50.
		int layerLeftX = layer.getHorizontalScrollRatio().multiply(new BigDecimal(viewportCenterX - fg.x).setScale(15)).intValue()
				+ (fg.x - bg.x);
		int layerTopY = layer.getVerticalScrollRatio().multiply(new BigDecimal(viewportCenterY - fg.y).setScale(15)).intValue()
				+ (fg.y - bg.y);
		return new Point(p.x - layerLeftX, p.y - layerTopY);
	}

	private void mousePressedOnCanvas(Point p) {
		// An anchor mode takes every press, so no object can be placed or selected until all six
		// anchors are set.
		if (anchorPointSetMode != 0) {
			anchorPointClicked(p);
			return;
		}
		ArrayList<ScreenObject> objects = getCurrentScreenObjects();
		Point objectPoint = toObjectCoordinates(p);
		if (objects == null || objectPoint == null)
			return;
		PaletteObject tool = parent.getEditorPalette().getSelectedPaletteObject();
		// A placing tool creates the object at the click; no hit test is made.
		if (tool instanceof ScreenPaletteObject) {
			objects.add(((ScreenPaletteObject) tool).create(objectPoint.x, objectPoint.y, parent));
			repaint();
			return;
		}
		// the topmost object under the click
		ScreenObject clicked = null;
		// Searched from the end because later objects are drawn over earlier ones.
		for (int i = objects.size() - 1; i >= 0 && clicked == null; i--) {
			if (objects.get(i).getClickRect().contains(objectPoint))
				clicked = objects.get(i);
		}
		// A static block tool with a blank char erases; speaker NPCs and widgets are also removed
		// from their palette objects so those stay in step with the room.
		if (tool instanceof StaticBlockPaletteObject && ((StaticBlockPaletteObject) tool).getBlockChar() == ' ') {
			if (clicked != null) {
				objects.remove(clicked);
				if (clicked instanceof SpeakerNpcScreenObject)
					((SpeakerNpcScreenObject) clicked).getPaletteObject().delete(clicked);
				else if (clicked instanceof WidgetScreenObject)
					((WidgetScreenObject) clicked).getPaletteObject().delete(clicked);
				if (clicked == selectedObject)
					selectedObject = null;
			}
		} else {
			// Any other tool selects the clicked object, or clears the selection when the click
			// hits nothing.
			unselectEverything();
			if (clicked != null) {
				clicked.setSelected(true);
				selectedObject = clicked;
				lastDragPoint = objectPoint;
			}
		}
		repaint();
	}

	private void mouseDraggedOnCanvas(Point p) {
		if (anchorPointSetMode != 0 || selectedObject == null || lastDragPoint == null)
			return;
		Point objectPoint = toObjectCoordinates(p);
		if (objectPoint == null)
			return;
		// The object moves by the pointer's change since the last event: minimum corner (100, 40),
		// last point (110, 50) and new point (115, 48) give (105, 38).
		IntRect rect = selectedObject.getClickRect();
		selectedObject.setClickRect(new IntRect(rect.getMinX() + objectPoint.x - lastDragPoint.x,
				rect.getMinY() + objectPoint.y - lastDragPoint.y, rect.width(), rect.height()));
		lastDragPoint = objectPoint;
		repaint();
	}

	void unselectEverything() {
		// Clears the flags on every ordinary and parallax layer, not only the one being edited.
		for (ArrayList<ScreenObject> objects : layerObjects) {
			for (ScreenObject so : objects)
				so.setSelected(false);
		}
		LayerControlPanel lcp = parent.getLayerControlPanel();
		for (int i = 0; i < lcp.getBgParallaxLayerCount(); i++) {
			for (ScreenObject so : lcp.getBgParallaxDataAtIndex(i).getScreenObjects())
				so.setSelected(false);
		}
		selectedObject = null;
		lastDragPoint = null;
		repaint();
	}

	/**
	 * Puts a copy of the selected object over it and selects the copy, ready to be dragged.
	 */
	void cloneSelection() {
		ArrayList<ScreenObject> objects = getCurrentScreenObjects();
		// Only a cloneable object in the edited layer's list can be copied.
		if (objects == null || !objects.contains(selectedObject) || !(selectedObject instanceof CloneableScreenObject))
			return;
		ScreenObject copy = (ScreenObject) ((CloneableScreenObject) selectedObject).clone(parent);
		selectedObject.setSelected(false);
		// Added at the end, the copy is drawn on top and is the first hit when clicked.
		objects.add(copy);
		copy.setSelected(true);
		selectedObject = copy;
		repaint();
	}

	/**
	 * Moves the selected object one step later (forward, drawn over) or earlier in drawing order.
	 */
	void moveSelectionInDrawingOrder(boolean forward) {
		ArrayList<ScreenObject> objects = getCurrentScreenObjects();
		if (objects == null)
			return;
		int index = objects.indexOf(selectedObject);
		int newIndex = forward ? index + 1 : index - 1;
		// An object already first or last, or no selection, leaves the order as it is.
		if (index == -1 || newIndex < 0 || newIndex >= objects.size())
			return;
		Collections.swap(objects, index, newIndex);
		repaint();
	}

	public int getAnchorPointSetMode() {
		return anchorPointSetMode;
	}

	public void setAnchorPointSetMode(int mode) {
		anchorPointSetMode = mode;
		// Mode 0 does not reset the cursor; callers use useDefaultCursor for that, as
		// anchorPointClicked does.
		if (mode != 0) {
			unselectEverything();
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			showAnchorArea();
		}
		revalidate();
		repaint();
	}

	public void setAnchorPointParallaxData(EditorParallaxLayerData layer) {
		anchorPointParallaxData = layer;
	}

	public void setAnchorParallaxLayerIndex(int index) {
		anchorParallaxLayerIndex = index;
	}

	public void beginEditingParallaxLayer(EditorParallaxLayerData layer) {
		unselectEverything();
		editingParallaxLayer = layer;
		repaint();
	}

	public void beginEditingNonParallaxLayer() {
		unselectEverything();
		editingParallaxLayer = null;
		repaint();
	}

	public void useDefaultCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	public void determineCenterOfViewport() {
		Rectangle view = getVisibleRect();
		// A visible rectangle at (200, 0) of size 800 by 600 gives the centre (600, 300).
		viewportCenterX = view.x + view.width / 2;
		viewportCenterY = view.y + view.height / 2;
	}

	/**
	 * Lets the user change the room's name, tile size and size in tiles.
	 */
	public void reOpenNewRoomWizardForEdit() {
		JTextField nameField = new JTextField(roomData.getRoomName());
		JTextField tileWidthField = new JTextField(Integer.toString(roomData.getTileWidth()));
		JTextField tileHeightField = new JTextField(Integer.toString(roomData.getTileHeight()));
		JTextField roomWidthField = new JTextField(Integer.toString(roomData.getRoomWidth()));
		JTextField roomHeightField = new JTextField(Integer.toString(roomData.getRoomHeight()));
		JPanel panel = new JPanel(new GridLayout(5, 2));
		panel.add(new JLabel("Room name:"));
		panel.add(nameField);
		panel.add(new JLabel("Tile width (pixels):"));
		panel.add(tileWidthField);
		panel.add(new JLabel("Tile height (pixels):"));
		panel.add(tileHeightField);
		panel.add(new JLabel("Room width (tiles):"));
		panel.add(roomWidthField);
		panel.add(new JLabel("Room height (tiles):"));
		panel.add(roomHeightField);
		if (JOptionPane.showConfirmDialog(parent.getFrame(), panel, "Room settings",
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		int tileWidth, tileHeight, roomWidth, roomHeight;
		try {
			tileWidth = Integer.parseInt(tileWidthField.getText().trim());
			tileHeight = Integer.parseInt(tileHeightField.getText().trim());
			roomWidth = Integer.parseInt(roomWidthField.getText().trim());
			roomHeight = Integer.parseInt(roomHeightField.getText().trim());
		} catch (NumberFormatException e) {
			// Any unreadable field sets all four to 0 so the single check below rejects the whole
			// edit.
			tileWidth = 0;
			tileHeight = 0;
			roomWidth = 0;
			roomHeight = 0;
		}
		if (tileWidth <= 0 || tileHeight <= 0 || roomWidth <= 0 || roomHeight <= 0) {
			JOptionPane.showMessageDialog(parent.getFrame(),
					"The sizes must be whole numbers above 0; the room settings were left as they were.");
			return;
		}
		// Nothing is stored unless all four sizes are valid; the name is only trimmed.
		roomData.setRoomName(nameField.getText().trim());
		roomData.setTileWidth(tileWidth);
		roomData.setTileHeight(tileHeight);
		roomData.setRoomWidth(roomWidth);
		roomData.setRoomHeight(roomHeight);
		revalidate();
		repaint();
	}

	/**
	 * Asks for a file and writes the visible part of the canvas to it as a PNG image.
	 */
	public void writeOutViewToImageFile() {
		FileDialog fd = new FileDialog(parent.getFrame(), "Save the view as a PNG image", FileDialog.SAVE);
		fd.setVisible(true);
		// Either part is null when the user cancels the dialog.
		if (fd.getFile() == null || fd.getDirectory() == null)
			return;
		Rectangle view = getVisibleRect();
		BufferedImage image = new BufferedImage(view.width, view.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// Translating by the visible rectangle's corner paints that part into an image of its
		// size; an anchor mode's banner is included as well.
		g.translate(-view.x, -view.y);
		g.setClip(view.x, view.y, view.width, view.height);
		paintComponent(g);
		g.dispose();
		try {
			ImageIO.write(image, "png", new File(fd.getDirectory(), fd.getFile()));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent.getFrame(), "The image could not be written: " + e.getMessage(),
					"Error occurred", JOptionPane.WARNING_MESSAGE);
		}
	}

	public CustomImageDataII getAnchorPointMainImage() {
		return anchorPointMainImage;
	}

	public CustomImageDataII getAnchorPointHorizontalImage() {
		return anchorPointHorizontalImage;
	}

	public CustomImageDataII getAnchorPointVerticalImage() {
		return anchorPointVerticalImage;
	}

	public CustomImageDataII getAnchorPointMainSmallImage() {
		return anchorPointMainSmallImage;
	}

	public CustomImageDataII getAnchorPointHorizontalSmallImage() {
		return anchorPointHorizontalSmallImage;
	}

	public CustomImageDataII getAnchorPointVerticalSmallImage() {
		return anchorPointVerticalSmallImage;
	}
}
