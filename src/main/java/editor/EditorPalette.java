/*
 * Keeps one button palette per ordinary layer and, in the parallax view, shows the selected
 * parallax layer's own palette instead; which palette is current is worked out from
 * LayerControlPanel on every call, never cached. Objects are only appended, each getting its click
 * rectangle from nextClickRect, which places it right of everything already in the list; relayout
 * repeats that pass when one object changes size. Speaker NPC entries arrive through the two
 * dialog callbacks or loadPaletteObjects, and each of those paths ends with npcListChanged, which
 * rebuilds the speaker list the repository methods serve. Player-character and unknown-speaker
 * queries are passed on to a DummyDialogSpeakerRepository.
 */
package editor;

import game.CustomImageDataII;
import game.DialogSpeaker;
import game.DialogSpeakerRepository;
import game.DummyDialogSpeakerRepository;
import game.IntRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The palette under the room canvas: the buttons of the current layer, or of the selected
 * parallax layer while the layer strip shows the parallax view. A click chooses a tool or an
 * object to place; the new, edit, duplicate and forward/backward buttons act at once. It is the
 * speaker repository of the NPC wizard: its NPC speakers are the speaker NPCs of the enemy and
 * commentary palettes.
 */
public class EditorPalette extends JPanel implements DialogSpeakerRepository {
	/**
	 * Supplies the layer control panel, the canvas, the frame and the owner for image loading; it
	 * is used by nearly every method, so it must be set before any of them runs.
	 */
	private RoomEditorPanel parent;

	// one list per ordinary layer, indexed by LayerControlPanel's layer numbers
	private ArrayList<ArrayList<PaletteObject>> palettes;

	/**
	 * Survives layer switches, so it may point into a palette that is not shown;
	 * getSelectedPaletteObject filters that case out.
	 */
	private PaletteObject selectedObject;

	/**
	 * The three spacings drive all layout: with these values the first object of an empty palette
	 * lands at x = 0 + 2 + 3 = 5 and every object at y = 2 + 3 + 5 = 10.
	 */
	private int paddingBetweenObjects = 5;
	private int paddingFromObjectToBorder = 3;
	private int borderThickness = 2;

	// the player characters and the unknown speaker
	private DialogSpeakerRepository speakerRepository;
	/**
	 * retrieveNPCs hands out this list itself, and npcListChanged assigns a fresh list rather than
	 * clearing it, so a reference obtained earlier keeps the old speakers.
	 */
	private ArrayList<DialogSpeaker> npcSpeakers = new ArrayList<DialogSpeaker>();

	/**
	 * Palettes are appended in loop order, so palettes.get(n) serves layer n only while
	 * LayerControlPanel's layer numbers run from 0 to 5.
	 */
	public EditorPalette(RoomEditorPanel theParent) {
		parent = theParent;
		palettes = new ArrayList<ArrayList<PaletteObject>>();
		// the six palettes share one copy of each tool image
		CustomImageDataII selectImage = new CustomImageDataII("/images/select_parallax.GIF", Color.white, parent);
		CustomImageDataII newImage = new CustomImageDataII("/images/new_parallax.GIF", Color.white, parent);
		CustomImageDataII editImage = new CustomImageDataII("/images/edit_parallax.GIF", Color.white, parent);
		CustomImageDataII duplicateImage = new CustomImageDataII("/images/duplicate_selection.GIF", Color.white, parent);
		CustomImageDataII eraserImage = new CustomImageDataII("/images/eraser.GIF", Color.white, parent);
		// Order of the adds is the order on screen, because each nextClickRect call measures what
		// was added before it: select, new, edit, forward/backward (123x84), duplicate, eraser
		// (40x40).
		for (int i = 0; i < 6; i++) {
			ArrayList<PaletteObject> palette = new ArrayList<PaletteObject>();
			palette.add(new ObjectSelectPaletteObject(nextClickRect(palette, 50, 50), paddingFromObjectToBorder,
					borderThickness, parent, selectImage));
			// Only the commentary, enemy and widget palettes get a new button, and of those only
			// commentary and enemy get an edit button.
			if (i == LayerControlPanel.COMMENTARY_LAYER || i == LayerControlPanel.ENEMY_LAYER
					|| i == LayerControlPanel.WIDGET_LAYER)
				addTool(palette, newImage, 50, '\0', true, false, false);
			if (i == LayerControlPanel.COMMENTARY_LAYER || i == LayerControlPanel.ENEMY_LAYER)
				addTool(palette, editImage, 50, '\0', false, true, false);
			palette.add(new ForwardBackwardPaletteObject(parent, nextClickRect(palette, 123, 84),
					paddingFromObjectToBorder, borderThickness));
			addTool(palette, duplicateImage, 50, '\0', false, true, true);
			// The eraser is the only tool built with a space as its block character; all others
			// get '\0'.
			addTool(palette, eraserImage, 40, ' ', false, false, false);
			palettes.add(palette);
		}
		speakerRepository = new DummyDialogSpeakerRepository(parent, 0);
		setBackground(new Color(60, 60, 60));

		// Reacts on press, not on release, so a button acts as soon as the mouse goes down.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				clickHappened(e.getPoint());
			}
		});
	}

	/**
	 * Builds a square tool of the given size at the palette's right end; the two booleans go to
	 * the constructor, while the clone flag is set afterwards.
	 */
	private void addTool(ArrayList<PaletteObject> palette, CustomImageDataII toolImage, int size, char blockChar,
			boolean opensWizard, boolean editsSelection, boolean isCloneButton) {
		StaticBlockPaletteObject tool = new StaticBlockPaletteObject(nextClickRect(palette, size, size), blockChar,
				paddingFromObjectToBorder, borderThickness, parent, toolImage, opensWizard, editsSelection);
		tool.setCloneButton(isCloneButton);
		palette.add(tool);
	}

	/**
	 * The width the objects of a palette take, with their borders and paddings.
	 */
	private int getWidthOf(ArrayList<PaletteObject> palette) {
		// Takes the largest right edge over all objects plus the space one object needs after it,
		// so list order does not matter; an empty palette gives 0.
		int width = 0;
		for (PaletteObject po : palette)
			width = Math.max(width, po.getClickRect().getMaxX() + 1 + paddingFromObjectToBorder + borderThickness
					+ paddingBetweenObjects);
		return width;
	}

	private int getHeightOf(ArrayList<PaletteObject> palette) {
		int height = 0;
		for (PaletteObject po : palette)
			height = Math.max(height, po.getClickRect().getMaxY() + 1 + paddingFromObjectToBorder + borderThickness
					+ paddingBetweenObjects);
		return height;
	}

	/**
	 * The click rectangle for a new object at the right end of a palette, laid out as
	 * EditorParallaxLayerData lays out its buttons.
	 */
	private IntRect nextClickRect(ArrayList<PaletteObject> palette, int width, int height) {
		// The x starts past the palette's current width; the y is the same for every object, so a
		// palette is a single row.
		return new IntRect(getWidthOf(palette) + borderThickness + paddingFromObjectToBorder,
				borderThickness + paddingFromObjectToBorder + paddingBetweenObjects, width, height);
	}

	/**
	 * Lays a palette out again from its left end, after an object in it changed size.
	 */
	private void relayout(ArrayList<PaletteObject> palette) {
		// Rebuilds positions against a growing list so each object is placed after those before
		// it, keeping every width, height and the list order; only the clickRect fields are
		// replaced.
		ArrayList<PaletteObject> laidOut = new ArrayList<PaletteObject>();
		for (PaletteObject po : palette) {
			po.clickRect = nextClickRect(laidOut, po.getClickRect().width(), po.getClickRect().height());
			laidOut.add(po);
		}
	}

	/**
	 * Returns null in the parallax view when no parallax layer is selected; every caller checks
	 * for that.
	 */
	private ArrayList<PaletteObject> getCurrentPaletteObjects() {
		LayerControlPanel lcp = parent.getLayerControlPanel();
		if (lcp.isShowingBgParallaxLayers()) {
			if (lcp.getSelectedBgParallaxLayer() == null)
				return null;
			return lcp.getSelectedBgParallaxLayer().getPaletteObjects();
		}
		return palettes.get(lcp.getCurrentLayer());
	}

	/**
	 * The chosen tool or object to place, if it belongs to the palette now shown.
	 */
	PaletteObject getSelectedPaletteObject() {
		ArrayList<PaletteObject> current = getCurrentPaletteObjects();
		if (current == null || !current.contains(selectedObject))
			return null;
		return selectedObject;
	}

	/**
	 * Clicks are ignored while the canvas is in an anchor-point mode other than 0, or when no
	 * palette is shown.
	 */
	private void clickHappened(Point p) {
		ArrayList<PaletteObject> current = getCurrentPaletteObjects();
		if (current == null || parent.getEditorCanvas().getAnchorPointSetMode() != 0)
			return;
		PaletteObject clicked = null;
		// The loop does not stop at the first hit, so where rectangles overlap the last object in
		// the list wins.
		for (PaletteObject po : current) {
			if (po.getClickRect().contains(p))
				clicked = po;
		}
		if (clicked == null)
			return;
		// Anchor-show and forward/backward buttons act at once and leave the selection as it was;
		// forward/backward receives only the y coordinate of the press.
		if (clicked instanceof EditorParallaxLayerData.AnchorShowPaletteObject) {
			((EditorParallaxLayerData.AnchorShowPaletteObject) clicked).click();
			return;
		}
		if (clicked instanceof ForwardBackwardPaletteObject) {
			((ForwardBackwardPaletteObject) clicked).click(p.y);
			return;
		}
		// A StaticBlockPaletteObject whose click returns false also leaves the selection
		// unchanged.
		if (clicked instanceof StaticBlockPaletteObject && !((StaticBlockPaletteObject) clicked).click())
			return;
		// Clearing first, across every palette including the parallax ones, keeps at most one
		// object marked as selected.
		unselectEverything();
		clicked.isSelected = true;
		selectedObject = clicked;
		// The select tool handles its own click; any other chosen object switches the canvas to a
		// crosshair cursor.
		if (clicked instanceof ObjectSelectPaletteObject)
			((ObjectSelectPaletteObject) clicked).click();
		else parent.getEditorCanvas().setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		ArrayList<PaletteObject> current = getCurrentPaletteObjects();
		if (current == null)
			return;
		for (PaletteObject po : current)
			po.draw(g);
	}

	/**
	 * Three cases: the parallax view takes the layer's stored palette width and height instead of
	 * measuring; an ordinary layer is measured; with no parallax layer selected the width is 0 and
	 * the block palette's height is used.
	 */
	public void readjustWidthAndHeight() {
		LayerControlPanel lcp = parent.getLayerControlPanel();
		ArrayList<PaletteObject> current = getCurrentPaletteObjects();
		Dimension size;
		if (lcp.isShowingBgParallaxLayers() && current != null)
			size = new Dimension(lcp.getSelectedBgParallaxLayer().getPaletteWidth(),
					lcp.getSelectedBgParallaxLayer().getPaletteHeight());
		else if (current != null)
			size = new Dimension(getWidthOf(current), getHeightOf(current));
		else size = new Dimension(0, getHeightOf(palettes.get(LayerControlPanel.BLOCK_LAYER)));
		setPreferredSize(size);
		// the palette's scroll pane is a validate root, so the editor lays it out again
		parent.revalidate();
		repaint();
	}

	/**
	 * Clears the flag on the six palettes and on every parallax layer's palette, then drops
	 * selectedObject.
	 */
	public void unselectEverything() {
		for (ArrayList<PaletteObject> palette : palettes) {
			for (PaletteObject po : palette)
				po.isSelected = false;
		}
		LayerControlPanel lcp = parent.getLayerControlPanel();
		for (int i = 0; i < lcp.getBgParallaxLayerCount(); i++) {
			for (PaletteObject po : lcp.getBgParallaxDataAtIndex(i).getPaletteObjects())
				po.isSelected = false;
		}
		selectedObject = null;
		repaint();
	}

	/**
	 * The new button: a widget from chosen frame images on a parallax layer or the widget layer,
	 * a speaker NPC on the commentary and enemy layers.
	 */
	void openNewObjectWizard() {
		// The parallax view is tested first, so it wins whatever the current ordinary layer is.
		LayerControlPanel lcp = parent.getLayerControlPanel();
		int layer = lcp.getCurrentLayer();
		if (lcp.isShowingBgParallaxLayers() || layer == LayerControlPanel.WIDGET_LAYER) {
			CustomImageDataII[] frames = chooseWidgetFrames();
			if (frames == null)
				return;
			if (lcp.isShowingBgParallaxLayers()) {
				EditorParallaxLayerData parallaxLayer = lcp.getSelectedBgParallaxLayer();
				// A failure is reported in a message box and nothing is added to the layer.
				try {
					parallaxLayer.getPaletteObjects().add(addBgParallaxWidgetStatic(frames, parallaxLayer, parent,
							borderThickness, paddingFromObjectToBorder, paddingBetweenObjects));
				} catch (Exception e) {
					JOptionPane.showMessageDialog(parent, "The widget could not be made: " + e.getMessage());
				}
			} else {
				ArrayList<PaletteObject> palette = palettes.get(LayerControlPanel.WIDGET_LAYER);
				// The entry takes the size of the first chosen frame.
				palette.add(new WidgetScreenPaletteObject(nextClickRect(palette, frames[0].getDesiredWidth(),
						frames[0].getDesiredHeight()), paddingFromObjectToBorder, borderThickness, frames));
			}
			readjustWidthAndHeight();
		} else if (layer == LayerControlPanel.COMMENTARY_LAYER || layer == LayerControlPanel.ENEMY_LAYER) {
			// setVisible on a modal dialog blocks until it closes, so dispose runs only
			// afterwards; the result comes back through justCompletedSpeakerNpcWizard.
			JDialog dialog = new JDialog(parent.getFrame());
			dialog.setContentPane(new NewSpeakerNPCDialog(dialog, this, layer == LayerControlPanel.COMMENTARY_LAYER,
					this));
			dialog.setSize(new Dimension(900, 700));
			dialog.setModal(true);
			dialog.setVisible(true);
			dialog.dispose();
		}
	}

	/**
	 * Asks for a widget's frame images; null when none were chosen.
	 */
	private CustomImageDataII[] chooseWidgetFrames() {
		// Returns null both when the chooser is cancelled and when it is approved with no file
		// selected.
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Choose the widget's frame images (in name order)");
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(parent.getFrame()) != JFileChooser.APPROVE_OPTION
				|| chooser.getSelectedFiles().length == 0)
			return null;
		File[] files = chooser.getSelectedFiles();
		// Files are ordered by File's path comparison, which is textual, so frame10 sorts before
		// frame2.
		Arrays.sort(files);
		CustomImageDataII[] frames = new CustomImageDataII[files.length];
		for (int i = 0; i < files.length; i++)
			frames[i] = new CustomImageDataII(files[i], null, parent);
		return frames;
	}

	/**
	 * The edit button: opens the speaker NPC chosen in the palette in the NPC dialog, or asks for
	 * new frames of the widget kind chosen in a parallax layer's palette.
	 */
	void editSelection() {
		// Only an object in the palette now shown can be edited, because getSelectedPaletteObject
		// returns null otherwise.
		PaletteObject chosen = getSelectedPaletteObject();
		if (chosen instanceof WidgetScreenPaletteObject) {
			CustomImageDataII[] frames = chooseWidgetFrames();
			if (frames == null)
				return;
			WidgetScreenPaletteObject widget = (WidgetScreenPaletteObject) chosen;
			widget.setFrames(frames);
			// The widget keeps its top-left corner and takes the first new frame's size; relayout
			// then shifts the objects after it.
			widget.clickRect = new IntRect(widget.getClickRect().getMinX(), widget.getClickRect().getMinY(),
					frames[0].getDesiredWidth(), frames[0].getDesiredHeight());
			ArrayList<PaletteObject> palette = getCurrentPaletteObjects();
			relayout(palette);
			// The measured size is stored on the selected parallax layer, whose palette dimensions
			// readjustWidthAndHeight reads in the parallax view.
			EditorParallaxLayerData layer = parent.getLayerControlPanel().getSelectedBgParallaxLayer();
			layer.setPaletteWidth(getWidthOf(palette));
			layer.setPaletteHeight(getHeightOf(palette));
			readjustWidthAndHeight();
			parent.repaint();
			return;
		}
		if (!(chosen instanceof SpeakerNpcPaletteObject)) {
			JOptionPane.showMessageDialog(parent, "Choose a speaker NPC or a widget in the palette first, then click edit.");
			return;
		}
		SpeakerNpcPaletteObject npc = (SpeakerNpcPaletteObject) chosen;
		JDialog dialog = new JDialog(parent.getFrame());
		// With the single-animation behavior the neutral frames fill the dialog's first animation
		// slot; otherwise the left frames do.
		CustomImageDataII[] animationOne = npc.getFacingBehavior() == NewSpeakerNPCDialog.ONLY_ONE_ANIMATION ? npc.getNeutralAnimationArray()
				: npc.getLeftAnimationArray();
		dialog.setContentPane(new NewSpeakerNPCDialog(dialog, this, animationOne, npc.getRightAnimationArray(),
				npc.getFacingBehavior(), npc.getHitboxWidth(), npc.getHitboxHeight(), npc.getHitboxXOffset(),
				npc.getHitboxYOffset(), npc.isHitboxXMirrored(), npc.getDialogChain(), npc.getFaceplate(), npc.getName(),
				npc.isNameBolded(), npc.getNameSize(), npc.getNameColor(), npc, npc.isCommentary(), this));
		dialog.setSize(new Dimension(900, 700));
		dialog.setModal(true);
		dialog.setVisible(true);
		dialog.dispose();
	}

	/**
	 * Makes the palette entry of a widget of a parallax layer, laid out after the layer's palette
	 * (whose width and height it updates); the caller adds it to the layer.
	 */
	public static WidgetScreenPaletteObject addBgParallaxWidgetStatic(CustomImageDataII[] frames,
			EditorParallaxLayerData layer, RoomEditorPanel theParent, int theBorderThickness,
			int thePaddingFromObjectToBorder, int thePaddingBetweenObjects) throws Exception {
		// Placement uses the layer's stored palette width rather than measuring its objects.
		// Example with spacings 2, 3, 5 and stored width 0: a 40x30 widget goes to (5, 10), the
		// width becomes 0 + 40 + 4 + 5 + 6 = 55, and the height is raised to at least 30 + 4 + 10
		// + 6 = 50.
		int width = frames[0].getDesiredWidth();
		int height = frames[0].getDesiredHeight();
		IntRect clickRect = new IntRect(layer.getPaletteWidth() + theBorderThickness + thePaddingFromObjectToBorder,
				theBorderThickness + thePaddingFromObjectToBorder + thePaddingBetweenObjects, width, height);
		WidgetScreenPaletteObject newbie = new WidgetScreenPaletteObject(clickRect, thePaddingFromObjectToBorder,
				theBorderThickness, frames);
		layer.setPaletteWidth(layer.getPaletteWidth() + width + theBorderThickness * 2 + thePaddingBetweenObjects
				+ thePaddingFromObjectToBorder * 2);
		int newHeight = height + theBorderThickness * 2 + thePaddingBetweenObjects * 2 + thePaddingFromObjectToBorder * 2;
		if (layer.getPaletteHeight() < newHeight)
			layer.setPaletteHeight(newHeight);
		return newbie;
	}

	/**
	 * Called when a new-NPC dialog closes: unless it was cancelled, its NPC joins the commentary
	 * or the enemy palette.
	 */
	public void justCompletedSpeakerNpcWizard(NewSpeakerNPCDialog dialog, boolean toCommentaryPalette) {
		// A cancelled dialog adds nothing and leaves the speaker list as it was.
		if (dialog.wasCancelled())
			return;
		ArrayList<PaletteObject> palette = palettes.get(toCommentaryPalette ? LayerControlPanel.COMMENTARY_LAYER
				: LayerControlPanel.ENEMY_LAYER);
		// The entry is sized from the first frame of the neutral or the left animation, chosen by
		// facing behavior as in editSelection.
		CustomImageDataII[] animationOne = dialog.getResultWhichBehavior() == NewSpeakerNPCDialog.ONLY_ONE_ANIMATION ? dialog.getResultNeutralAnimation()
				: dialog.getResultLeftAnimation();
		palette.add(new SpeakerNpcPaletteObject(nextClickRect(palette, animationOne[0].getDesiredWidth(),
				animationOne[0].getDesiredHeight()), paddingFromObjectToBorder, borderThickness, animationOne,
				dialog.getResultRightAnimation(), dialog.getResultWhichBehavior(), dialog.getResultHitboxWidth(),
				dialog.getResultHitboxHeight(), dialog.getResultHitboxXOffset(), dialog.getResultHitboxYOffset(),
				dialog.isResultHitboxXMirrored(), dialog.getResultDialogChain(), dialog.getResultFaceplate(),
				dialog.getResultNpcName(), dialog.isResultNpcNameBolded(), dialog.getResultNpcNameSize(),
				dialog.getResultNpcNameColor(), toCommentaryPalette));
		// The speaker list is rebuilt before resizing, so the new NPC can be found by name at
		// once.
		npcListChanged();
		readjustWidthAndHeight();
	}

	/**
	 * Called when an edit-NPC dialog finishes with OK: the NPC takes the dialog's results and its
	 * placed copies are resized.
	 */
	public void justCompletedSpeakerNpcWizard(NewSpeakerNPCDialog dialog, SpeakerNpcPaletteObject npc) {
		npc.setFacingBehavior(dialog.getResultWhichBehavior());
		npc.setNeutralAnimationArray(dialog.getResultNeutralAnimation());
		npc.setLeftAnimationArray(dialog.getResultLeftAnimation());
		npc.setRightAnimationArray(dialog.getResultRightAnimation());
		npc.setHitboxWidth(dialog.getResultHitboxWidth());
		npc.setHitboxHeight(dialog.getResultHitboxHeight());
		npc.setHitboxXOffset(dialog.getResultHitboxXOffset());
		npc.setHitboxYOffset(dialog.getResultHitboxYOffset());
		npc.setHitboxXMirrored(dialog.isResultHitboxXMirrored());
		npc.setDialogChain(dialog.getResultDialogChain());
		npc.setFaceplate(dialog.getResultFaceplate());
		npc.setName(dialog.getResultNpcName());
		npc.setNameBolded(dialog.isResultNpcNameBolded());
		npc.setNameSize(dialog.getResultNpcNameSize());
		npc.setNameColor(dialog.getResultNpcNameColor());
		// The new size is read from getImage after altered and keeps the top-left corner; relayout
		// then moves the NPCs that follow in the same palette.
		npc.altered();
		npc.clickRect = new IntRect(npc.getClickRect().getMinX(), npc.getClickRect().getMinY(),
				npc.getImage().getDesiredWidth(), npc.getImage().getDesiredHeight());
		relayout(palettes.get(npc.isCommentary() ? LayerControlPanel.COMMENTARY_LAYER : LayerControlPanel.ENEMY_LAYER));
		npcListChanged();
		readjustWidthAndHeight();
		parent.repaint();
	}

	/**
	 * Reads palette objects written by ExportPaletteObjectPanel: speaker NPC blocks (as
	 * SpeakerNpcScreenObject writes them) join the enemy palette, commentary ones the commentary
	 * palette, bgwidget blocks the widget palette. Other lines are skipped.
	 */
	public void loadPaletteObjects(BufferedReader in) throws Exception {
		// kept in the order the widgets are first met
		LinkedHashMap<String, WidgetLoadData> widgets = new LinkedHashMap<String, WidgetLoadData>();
		// One counter is shared by every loadWidget call of this load.
		RoomEditorPanel.WidgetCounter counter = new RoomEditorPanel.WidgetCounter();
		String inputter;
		// Markers are found anywhere in a line; "CommentarySpeakerNPC:" also contains
		// "SpeakerNPC:", which is why the commentary test sits inside the first branch.
		while ((inputter = in.readLine()) != null) {
			if (inputter.contains("SpeakerNPC:")) {
				boolean isCommentary = inputter.contains("CommentarySpeakerNPC:");
				ArrayList<PaletteObject> palette = palettes.get(isCommentary ? LayerControlPanel.COMMENTARY_LAYER
						: LayerControlPanel.ENEMY_LAYER);
				// readSpeakerNpc consumes lines through "/npc"; if it throws, the load stops, the
				// NPCs added before stay, and no widgets are added.
				palette.add(readSpeakerNpc(in, palette, isCommentary));
			} else if (inputter.contains("bgwidget:")) {
				parent.loadWidget(in, widgets, "palette file", parent, counter);
			}
		}
		ArrayList<PaletteObject> widgetPalette = palettes.get(LayerControlPanel.WIDGET_LAYER);
		// Widget entries are built only after the whole file is read, one per map entry, sized
		// from each widget's first frame.
		for (WidgetLoadData widget : widgets.values()) {
			CustomImageDataII[] frames = widget.getImageArray();
			widgetPalette.add(new WidgetScreenPaletteObject(nextClickRect(widgetPalette, frames[0].getDesiredWidth(),
					frames[0].getDesiredHeight()), paddingFromObjectToBorder, borderThickness, frames));
		}
		npcListChanged();
		readjustWidthAndHeight();
	}

	/**
	 * Reads one speaker NPC block after its opening line, through "/npc".
	 */
	private SpeakerNpcPaletteObject readSpeakerNpc(BufferedReader in, ArrayList<PaletteObject> palette,
			boolean isCommentary) throws Exception {
		// These defaults stand for any key the block leaves out.
		int hitboxWidth = 0, hitboxHeight = 0, hitboxXOffset = 0, hitboxYOffset = 0, facingBehavior = 0;
		int nameSize = 0;
		boolean hitboxXMirrored = false, nameBold = false;
		CustomImageDataII[] animationOne = null;
		CustomImageDataII[] animationTwo = null;
		CustomImageDataII faceplate = null;
		String name = null;
		Color nameColor = null;
		ArrayList<String> dialogChain = new ArrayList<String>();
		String inputter;
		// Reading ends at "/npc" or at the end of the stream, and unknown keys are skipped;
		// "NPC_name:" does not match "NPC_name_bold:" because the ninth character differs.
		while ((inputter = in.readLine()) != null && !inputter.equals("/npc")) {
			if (inputter.startsWith("hitboxWidth:"))
				hitboxWidth = Integer.parseInt(inputter.substring(12).trim());
			else if (inputter.startsWith("hitboxHeight:"))
				hitboxHeight = Integer.parseInt(inputter.substring(13).trim());
			else if (inputter.startsWith("hitboxXOffset:"))
				hitboxXOffset = Integer.parseInt(inputter.substring(14).trim());
			else if (inputter.startsWith("hitboxYOffset:"))
				hitboxYOffset = Integer.parseInt(inputter.substring(14).trim());
			else if (inputter.startsWith("hitboxXMirrored:"))
				hitboxXMirrored = Boolean.parseBoolean(inputter.substring(16).trim());
			else if (inputter.startsWith("facingBehavior:")) {
				// The frame lists follow the facingBehavior line directly: one list for the
				// single-animation behavior, two for any other.
				facingBehavior = Integer.parseInt(inputter.substring(15).trim());
				animationOne = readFrames(in);
				if (facingBehavior != NewSpeakerNPCDialog.ONLY_ONE_ANIMATION)
					animationTwo = readFrames(in);
			} else if (inputter.startsWith("faceplate:"))
				faceplate = new CustomImageDataII(new File(inputter.substring(10).trim()), null, parent, 50, 50);
			else if (inputter.startsWith("NPC_name:"))
				name = inputter.substring(9).trim();
			else if (inputter.startsWith("NPC_name_bold:"))
				nameBold = Boolean.parseBoolean(inputter.substring(14).trim());
			else if (inputter.startsWith("NPC_name_size:"))
				nameSize = Integer.parseInt(inputter.substring(14).trim());
			else if (inputter.startsWith("NPC_name_color:"))
				nameColor = CustomAnimationPanel.convertStringToColor(inputter.substring(15).trim());
			else if (inputter.startsWith("dialogChain:")) {
				// Dialog chain lines are kept untrimmed until "/dialogChain".
				while ((inputter = in.readLine()) != null && !inputter.equals("/dialogChain"))
					dialogChain.add(inputter);
			}
		}
		// A block must have a name and at least one frame in its first animation, because that
		// frame sizes the click rectangle.
		if (animationOne == null || animationOne.length == 0 || name == null)
			throw new Exception("Incomplete speaker NPC block");
		return new SpeakerNpcPaletteObject(nextClickRect(palette, animationOne[0].getDesiredWidth(),
				animationOne[0].getDesiredHeight()), paddingFromObjectToBorder, borderThickness, animationOne,
				animationTwo, facingBehavior, hitboxWidth, hitboxHeight, hitboxXOffset, hitboxYOffset, hitboxXMirrored,
				dialogChain.toArray(new String[0]), faceplate, name, nameBold, nameSize, nameColor, isCommentary);
	}

	/**
	 * Reads a frame count line and that many image lines.
	 */
	private CustomImageDataII[] readFrames(BufferedReader in) throws Exception {
		// A count of 0 gives an empty array, which readSpeakerNpc rejects when it is the first
		// animation.
		CustomImageDataII[] frames = new CustomImageDataII[Integer.parseInt(in.readLine().trim())];
		for (int i = 0; i < frames.length; i++)
			frames[i] = PlayerCharacterEditorPanel.convertStringToImage(in.readLine(), parent);
		return frames;
	}

	/**
	 * These getters return the live palette lists, so changes made through them show in the
	 * palette.
	 */
	public ArrayList<PaletteObject> getStaticBlockPaletteObjects() {
		return palettes.get(LayerControlPanel.BLOCK_LAYER);
	}

	public ArrayList<PaletteObject> getDoorPaletteObjects() {
		return palettes.get(LayerControlPanel.DOOR_LAYER);
	}

	public ArrayList<PaletteObject> getCommentaryPaletteObjects() {
		return palettes.get(LayerControlPanel.COMMENTARY_LAYER);
	}

	public ArrayList<PaletteObject> getEnemyPaletteObjects() {
		return palettes.get(LayerControlPanel.ENEMY_LAYER);
	}

	public ArrayList<PaletteObject> getConveyorPaletteObjects() {
		return palettes.get(LayerControlPanel.CONVEYOR_LAYER);
	}

	public ArrayList<PaletteObject> getWidgetPaletteObjects() {
		return palettes.get(LayerControlPanel.WIDGET_LAYER);
	}

	public int getPaddingBetweenObjects() {
		return paddingBetweenObjects;
	}

	public int getPaddingFromObjectToBorder() {
		return paddingFromObjectToBorder;
	}

	public int getBorderThickness() {
		return borderThickness;
	}

	@Override
	public DialogSpeaker getPlayerCharacterDialogSpeaker(char key) {
		return speakerRepository.getPlayerCharacterDialogSpeaker(key);
	}

	@Override
	public DialogSpeaker getNPCDialogSpeaker(String name) {
		// Returns the first speaker with that name, or null; enemy NPCs come before commentary
		// ones, so on a duplicate name the enemy one wins.
		for (DialogSpeaker speaker : npcSpeakers) {
			if (speaker.getName().equals(name))
				return speaker;
		}
		return null;
	}

	@Override
	public Collection<DialogSpeaker> retrievePlayerCharacters() {
		return speakerRepository.retrievePlayerCharacters();
	}

	@Override
	public Collection<DialogSpeaker> retrieveNPCs() {
		return npcSpeakers;
	}

	@Override
	public DialogSpeaker getUnknownSpeaker() {
		return speakerRepository.getUnknownSpeaker();
	}

	@Override
	public void resetVerticalOffsetsForAllSpeakers() {
		speakerRepository.resetVerticalOffsetsForAllSpeakers();
		// Passes the reset on to the player-character repository, then sets the dialog location of
		// each NPC speaker to -1.
		for (DialogSpeaker speaker : npcSpeakers)
			speaker.setVerticalLocationOfDialog(-1);
	}

	@Override
	public void playerListChanged() {
		speakerRepository.playerListChanged();
	}

	/**
	 * Builds the NPC speakers again from the speaker NPCs of the enemy and commentary palettes.
	 */
	@Override
	public void npcListChanged() {
		npcSpeakers = new ArrayList<DialogSpeaker>();
		// Enemy speakers are added first, then commentary speakers, each in palette order; other
		// palette objects are skipped.
		for (int layer : new int[] { LayerControlPanel.ENEMY_LAYER, LayerControlPanel.COMMENTARY_LAYER }) {
			for (PaletteObject po : palettes.get(layer)) {
				if (po instanceof SpeakerNpcPaletteObject)
					npcSpeakers.add(((SpeakerNpcPaletteObject) po).toDialogSpeaker(0));
			}
		}
	}
}
