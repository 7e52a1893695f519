package editor;

import game.CustomImageDataII;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.io.BufferedReader;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The room editor: the layer strip on the left, the room canvas in the middle and the palette
 * of the current layer under it.
 */
public class RoomEditorPanel extends JPanel {
	private JFrame frame;
	private LayerControlPanel layerControlPanel;
	private EditorCanvas editorCanvas;
	private EditorPalette editorPalette;

	public RoomEditorPanel(JFrame theFrame) {
		frame = theFrame;
		layerControlPanel = new LayerControlPanel(this);
		editorCanvas = new EditorCanvas(this);
		editorPalette = new EditorPalette(this);

		final JScrollPane canvasScrollPane = new JScrollPane(editorCanvas);
		// Every scroll or resize of the viewport recomputes the centre the canvas keeps before
		// repainting.
		canvasScrollPane.getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				editorCanvas.determineCenterOfViewport();
				editorCanvas.repaint();
			}
		});
		JPanel roomAndPalettePanel = new JPanel(new BorderLayout());
		roomAndPalettePanel.add(canvasScrollPane, BorderLayout.CENTER);
		roomAndPalettePanel.add(new JScrollPane(editorPalette), BorderLayout.SOUTH);

		// The layer strip sits at WEST, which gives it the whole height of the panel, so the
		// buttons it draws below its 400-pixel preferred height can be clicked too.
		setLayout(new BorderLayout());
		add(layerControlPanel, BorderLayout.WEST);
		add(roomAndPalettePanel, BorderLayout.CENTER);
		// Run after the palette has been added to the layout.
		editorPalette.readjustWidthAndHeight();
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("Room Editor");
		frame.setContentPane(new RoomEditorPanel(frame));
		// Closing the window ends the program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1200, 800);
		frame.setVisible(true);
	}

	public EditorCanvas getEditorCanvas() {
		return editorCanvas;
	}

	public EditorPalette getEditorPalette() {
		return editorPalette;
	}

	public LayerControlPanel getLayerControlPanel() {
		return layerControlPanel;
	}

	public Frame getFrame() {
		return frame;
	}

	public void unselectEverything() {
		editorCanvas.unselectEverything();
		editorPalette.unselectEverything();
	}

	public void readjustPaletteWidthAndHeight() {
		editorPalette.readjustWidthAndHeight();
	}

	/**
	 * Reads one widget block (the "bgwidget:" line already read) through "/bgwidget": it adds the
	 * widget's centre, with the read order as depth, to the entry of the map its widgetName names,
	 * making the entry from the block's frames the first time the name is met.
	 */
	public void loadWidget(BufferedReader in, HashMap<String, WidgetLoadData> widgets, String layerTag,
			RoomEditorPanel theEditorPanel, RoomEditorPanel.WidgetCounter counter) throws Exception {
		String widgetName = null;
		// x and y stay -1 when their lines are missing; the block is still accepted.
		int x = -1;
		int y = -1;
		CustomImageDataII[] frames = null;
		String inputter;
		// The loop ends at any line containing "/bgwidget" or at the end of input; a block cut
		// short is caught only by the check below.
		while ((inputter = in.readLine()) != null && !inputter.contains("/bgwidget")) {
			inputter = inputter.trim();
			// 11, 2 and 7 are the lengths of "widgetName:", "x:" and "frames:".
			if (inputter.startsWith("widgetName:"))
				widgetName = inputter.substring(11).trim();
			else if (inputter.startsWith("x:"))
				x = Integer.parseInt(inputter.substring(2).trim());
			else if (inputter.startsWith("y:"))
				y = Integer.parseInt(inputter.substring(2).trim());
			else if (inputter.startsWith("frames:")) {
				frames = new CustomImageDataII[Integer.parseInt(inputter.substring(7).trim())];
				for (int i = 0; i < frames.length; i++)
					frames[i] = PlayerCharacterEditorPanel.convertStringToImage(in.readLine().trim(), theEditorPanel);
			}
		}
		if (widgetName == null || frames == null || frames.length == 0)
			throw new Exception("Incomplete bgwidget block in " + layerTag);
		// Later blocks with the same name keep the first block's frames; only their positions are
		// added.
		WidgetLoadData loadData = widgets.get(widgetName);
		if (loadData == null) {
			loadData = new WidgetLoadData(frames);
			widgets.put(widgetName, loadData);
		}
		loadData.addSpawnPoint(new SpawnPointAndDepth(x, y, counter.next()));
	}

	/**
	 * A place where a loaded object stands, with its position in the drawing order.
	 */
	public static class SpawnPointAndDepth extends Point {
		public int depth;

		public SpawnPointAndDepth(int x, int y, int theDepth) {
			super(x, y);
			depth = theDepth;
		}
	}

	/**
	 * Counts the objects read for one layer, so each gets its read order as depth.
	 */
	public static class WidgetCounter {
		private int count = 0;

		int next() {
			// The first call returns 0, so depths count up from 0 in read order.
			return count++;
		}
	}

	/**
	 * A screen object with its depth, sorted by ascending depth.
	 */
	public static class ScreenObjectAndDepth implements Comparable<ScreenObjectAndDepth> {
		public ScreenObject toBeAdded;
		private int depth;

		public ScreenObjectAndDepth(ScreenObject theScreenObject, int theDepth) {
			toBeAdded = theScreenObject;
			depth = theDepth;
		}

		public int compareTo(ScreenObjectAndDepth other) {
			// Integer.compare cannot overflow the way a subtraction of depths could.
			return Integer.compare(depth, other.depth);
		}
	}
}
