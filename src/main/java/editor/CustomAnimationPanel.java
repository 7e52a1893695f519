package editor;

import game.CustomImageDataII;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Edits the frames of one animation.
 */
public class CustomAnimationPanel extends JPanel implements AnimationPanel {
	
	/**
	 * Writes a colour as "red,green,blue"; null is written as "null".
	 */
	public static String convertColorToString(Color theColor) {
		if (theColor == null)
			return "null";
		return theColor.getRed() + "," + theColor.getGreen() + "," + theColor.getBlue();
	}
	
	/**
	 * Reads text written by convertColorToString.
	 * @return the colour, or null for "null" and for text that is not a colour.
	 */
	public static Color convertStringToColor(String theText) {
		if (theText == null)
			return null;
		// The text is trimmed, and so is each part. "255, 0 ,128" reads as a colour, while "1,2"
		// and "1,2,3,4" give null because of the part count.
		String[] parts = theText.trim().split(",");
		if (parts.length != 3)
			return null;
		try {
			return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
	
	private static final int PREVIEW_WIDTH = 240;
	private static final int PREVIEW_HEIGHT = 180;
	private static final int PREVIEW_MILLIS_PER_FRAME = 100;
	
	private JDialog parent;
	private String animationName;
	private boolean allowEmpty;
	private DefaultListModel<ListedCustomImage> frameListModel;
	private JList<ListedCustomImage> frameList;
	private JButton removeButton;
	private JButton upButton;
	private JButton downButton;
	private Color transparentColor;
	private MiniColorCanvas transparentColorCanvas;
	JTextField widthField;
	JTextField heightField;
	private JFileChooser fileChooser;
	private JPanel previewCanvas;
	private Timer previewTimer;
	private int previewIndex;
	/**
	 * The frames as the preview shows them; null until needed after a change.
	 */
	private BufferedImage[] transparentedImages;
	private CustomImageDataII[] finalResult;
	
	/**
	 * Starts with no frames and no transparent colour.
	 * @param theTitle shown on the panel's border
	 * @param theName names the animation in the file chooser and in messages
	 * @param shouldAllowEmpty whether validation accepts an animation with no frames
	 */
	public CustomAnimationPanel(JDialog theParent, String theTitle, String theName, boolean shouldAllowEmpty) {
		this(theParent, theTitle, theName, null, shouldAllowEmpty);
	}
	
	/**
	 * Starts with the given frames, their transparent colour and size; each frame is read again
	 * from where it came from so that the colour and size can still be changed.
	 */
	public CustomAnimationPanel(JDialog theParent, String theTitle, String theName, CustomImageDataII[] initialFrames,
			boolean shouldAllowEmpty) {
		parent = theParent;
		animationName = theName;
		allowEmpty = shouldAllowEmpty;
		setLayout(new BorderLayout());
		setBorder(javax.swing.BorderFactory.createTitledBorder(theTitle));
		
		// The checkerboard covers the whole area, so nothing behind it needs clearing first.
		previewCanvas = new JPanel() {
			public void paintComponent(Graphics g) {
				paintPreview(g, getWidth(), getHeight());
			}
		};
		previewCanvas.setPreferredSize(new Dimension(PREVIEW_WIDTH, PREVIEW_HEIGHT));
		JPanel previewPanel = new JPanel(new FlowLayout());
		previewPanel.add(previewCanvas);
		add(previewPanel, BorderLayout.NORTH);
		
		frameListModel = new DefaultListModel<ListedCustomImage>();
		frameList = new JList<ListedCustomImage>(frameListModel);
		frameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		frameList.setVisibleRowCount(6);
		frameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				listSelectionChanged();
			}
		});
		JScrollPane listScroller = new JScrollPane(frameList);
		listScroller.setPreferredSize(new Dimension(200, 120));
		JPanel framesPanel = new JPanel(new BorderLayout());
		framesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Frames"));
		framesPanel.add(listScroller, BorderLayout.CENTER);
		JPanel frameButtons = new JPanel(new GridLayout(4, 1));
		JButton addButton = new JButton("Add Frames...");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				letUserAddFrames();
			}
		});
		frameButtons.add(addButton);
		removeButton = new JButton("Remove");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedFrame();
			}
		});
		frameButtons.add(removeButton);
		upButton = new JButton("Move Up");
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveSelectedFrame(-1);
			}
		});
		frameButtons.add(upButton);
		downButton = new JButton("Move Down");
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveSelectedFrame(1);
			}
		});
		frameButtons.add(downButton);
		framesPanel.add(DialogChainPanel.wrapInFlowLayout(frameButtons), BorderLayout.EAST);
		add(framesPanel, BorderLayout.CENTER);
		
		JPanel settingsPanel = new JPanel(new GridLayout(2, 1));
		JPanel colorPanel = new JPanel(new FlowLayout());
		colorPanel.add(new JLabel("Transparent color:"));
		transparentColorCanvas = new MiniColorCanvas(null, null);
		transparentColorCanvas.setPreferredSize(new Dimension(30, 20));
		colorPanel.add(transparentColorCanvas);
		JButton chooseColorButton = new JButton("Choose...");
		chooseColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JDialog modal = new JDialog(parent);
				modal.setModal(true);
				// Magenta is the starting colour when none is set yet.
				BackgroundColorPopUpPanel popup = new BackgroundColorPopUpPanel(transparentColor == null ? Color.magenta : transparentColor, modal, false);
				modal.setVisible(true);
				if (popup.getResultColor() != null)
					setDefaultTransparentColor(popup.getResultColor());
			}
		});
		colorPanel.add(chooseColorButton);
		JButton noColorButton = new JButton("None");
		noColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDefaultTransparentColor(null);
			}
		});
		colorPanel.add(noColorButton);
		settingsPanel.add(colorPanel);
		
		JPanel sizePanel = new JPanel(new FlowLayout());
		widthField = new JTextField(4);
		heightField = new JTextField(4);
		// Every keystroke in either size field drops the cached preview frames.
		DocumentListener sizeListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				framesChanged();
			}
			public void removeUpdate(DocumentEvent e) {
				framesChanged();
			}
			public void changedUpdate(DocumentEvent e) {
				framesChanged();
			}
		};
		widthField.getDocument().addDocumentListener(sizeListener);
		heightField.getDocument().addDocumentListener(sizeListener);
		sizePanel.add(new JLabel("Width:"));
		sizePanel.add(widthField);
		sizePanel.add(new JLabel("Height:"));
		sizePanel.add(heightField);
		settingsPanel.add(sizePanel);
		add(settingsPanel, BorderLayout.SOUTH);
		
		// Colour and size come from the first frame only, and all frames share them from then on.
		// Null entries are skipped.
		if (initialFrames != null && initialFrames.length > 0) {
			setDefaultTransparentColor(initialFrames[0].getTransparentColor());
			widthField.setText(Integer.toString(initialFrames[0].getDesiredWidth()));
			heightField.setText(Integer.toString(initialFrames[0].getDesiredHeight()));
			for (CustomImageDataII frame : initialFrames) {
				if (frame != null)
					frameListModel.addElement(new ListedCustomImage(frame.getFileName(), readOriginalImage(frame), frame.isResource()));
			}
		}
		
		// Runs only while the panel is displayed; addNotify starts it and removeNotify stops it.
		// The index grows without bound and is reduced modulo the frame count when painting.
		previewTimer = new Timer(PREVIEW_MILLIS_PER_FRAME, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewIndex++;
				previewCanvas.repaint();
			}
		});
		// Sets the button states for the empty selection.
		listSelectionChanged();
	}
	
	/**
	 * The image as stored, before transparency and scaling; the frame's own image when it can no
	 * longer be read.
	 */
	private static BufferedImage readOriginalImage(CustomImageDataII frame) {
		BufferedImage original = null;
		try {
			// A resource name is looked up through this class, and any other name as a file path.
			// Any failure falls back to the frame's own image.
			if (frame.isResource()) {
				URL url = CustomAnimationPanel.class.getResource(frame.getFileName());
				if (url != null)
					original = ImageIO.read(url);
			} else {
				original = ImageIO.read(new File(frame.getFileName()));
			}
		} catch (Exception e) {
			original = null;
		}
		if (original == null)
			return frame.getImage();
		return original;
	}
	
	public void addNotify() {
		super.addNotify();
		previewTimer.start();
	}
	
	public void removeNotify() {
		previewTimer.stop();
		super.removeNotify();
	}
	
	public Color getDefaultTransparentColor() {
		return transparentColor;
	}
	
	public void setDefaultTransparentColor(Color theColor) {
		transparentColor = theColor;
		transparentColorCanvas.setSingleColor(theColor);
		transparentColorCanvas.repaint();
		framesChanged();
	}
	
	/**
	 * Enables the buttons that act on the selected frame.
	 */
	public void listSelectionChanged() {
		int index = frameList.getSelectedIndex();
		removeButton.setEnabled(index != -1);
		upButton.setEnabled(index > 0);
		downButton.setEnabled(index != -1 && index < frameListModel.getSize() - 1);
	}
	
	private void letUserAddFrames() {
		// Created once, so the chooser keeps its directory between uses. The filter offers only
		// suffixes ImageIO has readers for.
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setMultiSelectionEnabled(true);
			fileChooser.setFileFilter(new FileNameExtensionFilter("Images", ImageIO.getReaderFileSuffixes()));
			fileChooser.setDialogTitle("Add frames to the " + animationName);
		}
		if (fileChooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File[] files = fileChooser.getSelectedFiles();
		// Frames are usually numbered, so they are added in name order.
		Arrays.sort(files);
		for (File file : files) {
			BufferedImage image;
			try {
				image = ImageIO.read(file);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Error while reading file: " + file.getPath() + "\n" + e.getMessage(), "File Error", JOptionPane.ERROR_MESSAGE);
				continue;
			}
			// ImageIO.read returns null for a format it has no reader for. A bad file is reported
			// and skipped, and the rest are still added.
			if (image == null) {
				JOptionPane.showMessageDialog(this, "The given file was not a readable image format: " + file.getPath(), "File Error", JOptionPane.ERROR_MESSAGE);
				continue;
			}
			// The size fields are filled from the first readable image, and only when both are
			// empty.
			if (widthField.getText().trim().length() == 0 && heightField.getText().trim().length() == 0) {
				widthField.setText(Integer.toString(image.getWidth()));
				heightField.setText(Integer.toString(image.getHeight()));
			}
			// Changes to the model hold the panel's lock, the same lock getImageArray and
			// getTransparentedImageArray hold while reading it.
			synchronized (this) {
				frameListModel.addElement(new ListedCustomImage(file.getPath(), image, false));
			}
		}
		framesChanged();
		listSelectionChanged();
	}
	
	private void removeSelectedFrame() {
		int index = frameList.getSelectedIndex();
		if (index == -1)
			return;
		synchronized (this) {
			frameListModel.remove(index);
		}
		framesChanged();
		// Selects the row now at the removed position, or the last row. Removing row 4 of 5
		// selects row 3.
		if (frameListModel.getSize() > 0)
			frameList.setSelectedIndex(Math.min(index, frameListModel.getSize() - 1));
		listSelectionChanged();
	}
	
	/**
	 * Swaps the selected frame with its neighbour above (-1) or below (1).
	 */
	private void moveSelectedFrame(int step) {
		int index = frameList.getSelectedIndex();
		int other = index + step;
		if (index == -1 || other < 0 || other >= frameListModel.getSize())
			return;
		synchronized (this) {
			ListedCustomImage moved = frameListModel.get(index);
			frameListModel.set(index, frameListModel.get(other));
			frameListModel.set(other, moved);
		}
		framesChanged();
		// Selection follows the moved frame. The change fires listSelectionChanged, which updates
		// the buttons.
		frameList.setSelectedIndex(other);
	}
	
	private synchronized void framesChanged() {
		transparentedImages = null;
	}
	
	private void paintPreview(Graphics g, int width, int height) {
		// A checkerboard behind the frame shows which pixels are transparent.
		for (int y = 0; y < height; y += 8) {
			for (int x = 0; x < width; x += 8) {
				// x and y step by 8, so this alternates per cell. The cell at x=8, y=0 is gray and
				// the one at x=8, y=8 is white.
				g.setColor(((x + y) / 8) % 2 == 0 ? Color.white : Color.lightGray);
				g.fillRect(x, y, 8, 8);
			}
		}
		BufferedImage[] images = getTransparentedImageArray();
		if (images.length == 0) {
			g.setColor(Color.black);
			g.drawString("No frames", width / 2 - 30, height / 2);
			return;
		}
		// The modulo keeps the index valid when frames are removed, without resetting it.
		BufferedImage image = images[previewIndex % images.length];
		// Centred on the canvas; a frame larger than the canvas is cut off on every side.
		g.drawImage(image, width / 2 - image.getWidth() / 2, height / 2 - image.getHeight() / 2, this);
	}
	
	/**
	 * @return the frames in order (never null; empty when there are none)
	 */
	public synchronized ListedCustomImage[] getImageArray() {
		// A new array on each call, so callers can't reorder the list through it.
		ListedCustomImage[] returnValue = new ListedCustomImage[frameListModel.getSize()];
		frameListModel.copyInto(returnValue);
		return returnValue;
	}
	
	/**
	 * @return the readable frames with the transparent colour made clear, scaled to the width and
	 * height when both are valid (otherwise at their natural size); empty when there are none
	 */
	public synchronized BufferedImage[] getTransparentedImageArray() {
		if (transparentedImages == null) {
			Integer width = readSize(widthField);
			Integer height = readSize(heightField);
			ArrayList<BufferedImage> images = new ArrayList<BufferedImage>();
			for (int i = 0; i < frameListModel.getSize(); i++) {
				BufferedImage image = frameListModel.get(i).getImage();
				// Unreadable frames are left out here, so the preview can show fewer frames than
				// the list. Validation rejects them instead.
				if (image == null)
					continue;
				// Transparency is applied before scaling, so the colour is matched against the
				// original pixels.
				if (transparentColor != null)
					image = CustomImageDataII.makeImageTransparent(image, transparentColor);
				if (width != null && height != null && (image.getWidth() != width || image.getHeight() != height))
					image = CustomImageDataII.resizeImage(image, width, height, this);
				images.add(image);
			}
			transparentedImages = images.toArray(new BufferedImage[0]);
		}
		return transparentedImages;
	}
	
	/**
	 * @return the size in a field when it is a whole number above 0, otherwise null
	 */
	private static Integer readSize(JTextField field) {
		Integer size = PlayerCharacterEditorPanel.getNumericValue(field);
		if (size == null || size <= 0)
			return null;
		return size;
	}
	
	/**
	 * Checks that there are frames (unless the panel allows none), that every frame could be read
	 * and that width and height are whole numbers above 0; if so builds the final frames, which
	 * getFinalResult then returns.
	 * @param showMessage true shows a message saying what is wrong (the wizard passes false and gives its own)
	 * @return whether the final frames were built
	 */
	public boolean validateAndPopulateFinalResultIfWorked(boolean showMessage) {
		// Cleared first, so after a failed validation getFinalResult returns null.
		finalResult = null;
		ListedCustomImage[] frames = getImageArray();
		if (frames.length == 0) {
			if (!allowEmpty) {
				complain("The " + animationName + " has no frames.", showMessage);
				return false;
			}
			// Empty array, not null, so callers can tell an allowed empty animation from a
			// failure.
			finalResult = new CustomImageDataII[0];
			return true;
		}
		Integer width = readSize(widthField);
		Integer height = readSize(heightField);
		if (width == null || height == null) {
			complain("The width and height of the " + animationName + " must be whole numbers above 0.", showMessage);
			return false;
		}
		for (ListedCustomImage frame : frames) {
			if (frame.getImage() == null) {
				complain("The frame " + frame + " of the " + animationName + " couldn't be read.", showMessage);
				return false;
			}
		}
		CustomImageDataII[] result = new CustomImageDataII[frames.length];
		for (int i = 0; i < frames.length; i++)
			result[i] = new CustomImageDataII(frames[i].getImage(), width, height, transparentColor, parent,
					frames[i].getFileName(), frames[i].isResource());
		finalResult = result;
		return true;
	}
	
	private void complain(String message, boolean showMessage) {
		if (showMessage)
			JOptionPane.showMessageDialog(this, message, "Animation not ready", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * @return the frames built by the last successful validation, or null
	 */
	public CustomImageDataII[] getFinalResult() {
		return finalResult;
	}
}
