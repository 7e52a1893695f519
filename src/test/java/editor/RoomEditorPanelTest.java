/*
 * Drives the room editor end to end on the Swing event thread, pressing fixed points of the layer
 * control panel, canvas and palette and checking the editor's state. A press that opens a modal
 * dialog blocks until the dialog closes, so the answer for that dialog is armed first with
 * whenShown. Its timer keeps firing because a modal dialog pumps events while it shows. An answer
 * that opens a further dialog arms the next answer before its own click, so the chain unwinds as
 * each dialog closes. Images go to a temporary folder that the rule deletes after each test.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editor, driven through the clicks its panels take; the dialogs they open are
 * answered by timers, as a user would answer them.
 */
public class RoomEditorPanelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set up anew on the event thread before each test and disposed after it.
	 */
	private JFrame frame;
	private RoomEditorPanel editor;
	private LayerControlPanel lcp;
	private EditorCanvas canvas;

	/**
	 * Lets test bodies throw checked exceptions, which a Runnable cannot.
	 */
	private interface Job {
		void run() throws Exception;
	}

	/**
	 * Runs the job on the event thread and waits for it. A checked or runtime exception is carried
	 * out through the one-slot array and rethrown here. An assertion error is not caught and
	 * reaches the caller wrapped in the InvocationTargetException of invokeAndWait.
	 */
	private static void onEdt(final Job job) throws Exception {
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					job.run();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	/**
	 * Every test starts from a new editor shown in a 1200 by 800 frame and keeps handles to its
	 * layer control panel and canvas.
	 */
	@Before
	public void openEditor() throws Exception {
		onEdt(new Job() {
			public void run() throws Exception {
				frame = new JFrame("Room Editor");
				editor = new RoomEditorPanel(frame);
				frame.setContentPane(editor);
				frame.setSize(1200, 800);
				frame.setVisible(true);
				lcp = editor.getLayerControlPanel();
				canvas = editor.getEditorCanvas();
			}
		});
	}

	@After
	public void closeEditor() throws Exception {
		onEdt(new Job() {
			public void run() {
				frame.dispose();
			}
		});
	}

	/**
	 * Sends a lone left-button press, with no release, to the component in its own coordinates.
	 * Dispatch is synchronous, so if the handler shows a modal dialog this call returns only after
	 * the dialog closes.
	 */
	private static void press(Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	/**
	 * Depth-first search below c in child order, not counting c itself; the get(0) and get(1)
	 * picks elsewhere rely on this order.
	 */
	private static <T> ArrayList<T> all(Container c, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/**
	 * First button in tree order whose text matches exactly; the test fails when there is none.
	 */
	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText()))
				return b;
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * The answer to the first window that shows holding a component of the given kind, or being
	 * one.
	 */
	private abstract static class Answer {
		/**
		 * Class matched against the window itself and against every component inside it.
		 */
		private Class<?> kind;

		Answer(Class<?> theKind) {
			kind = theKind;
		}

		abstract void give(Window w) throws Exception;
	}

	/**
	 * Gives the answer once its window has been up for a few ticks (a modal dialog shown from
	 * another thread settles first).
	 */
	private static void whenShown(final Answer answer) {
		// Polls every 100 ms, so an answer lands no sooner than about 400 ms after its window
		// shows.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(new ActionListener() {
			// Grows only when a showing window matches, because the condition short-circuits
			// before the increment; the answer is given on the fourth match.
			private int ticksUp = 0;

			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && (answer.kind.isInstance(w) || !all(w, answer.kind).isEmpty()) && ++ticksUp > 3) {
						// Stopped before the answer runs, so a give that blocks on further dialogs
						// is never re-entered by this timer.
						timer.stop();
						try {
							answer.give(w);
						} catch (Exception failure) {
							// actionPerformed cannot throw checked exceptions, so a failure goes
							// out unchecked on the event thread.
							throw new RuntimeException(failure);
						}
						// Only the first matching window gets the answer.
						return;
					}
				}
			}
		});
		timer.start();
	}

	/**
	 * Chooses the files in the next file chooser.
	 */
	private static void chooseFiles(final File... files) {
		whenShown(new Answer(JFileChooser.class) {
			void give(Window w) {
				JFileChooser chooser = all(w, JFileChooser.class).get(0);
				// approveSelection closes the chooser as if its approve button had been pressed,
				// so the blocked call that showed it returns with these files.
				chooser.setSelectedFiles(files);
				chooser.approveSelection();
			}
		});
	}

	/**
	 * Names the file in the next file dialog and closes it, a second after it shows (the native
	 * dialog opens on its own thread).
	 */
	private static void saveAs(final File file) {
		whenShown(new Answer(FileDialog.class) {
			void give(final Window w) {
				// The native dialog is answered one more second after the four ticks whenShown
				// already waits.
				Timer later = new Timer(1000, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						((FileDialog) w).setDirectory(file.getParent() + File.separator);
						((FileDialog) w).setFile(file.getName());
						// Hiding the dialog ends its modal show, leaving the directory and name
						// set above as its choice.
						w.setVisible(false);
					}
				});
				later.setRepeats(false);
				later.start();
			}
		});
	}

	/**
	 * Writes a w by h PNG of one colour into the temporary folder.
	 */
	private File makeImage(String name, int w, int h, Color color) throws Exception {
		BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = picture.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		File file = new File(folder.getRoot(), name);
		ImageIO.write(picture, "png", file);
		return file;
	}

	/**
	 * Adds a layer with the parallax view's add button and the new-layer wizard, then sets its six
	 * anchors with clicks on the canvas.
	 */
	private EditorParallaxLayerData addLayer(final File image, final int icon, int... anchorClicks) {
		// The wizard's answer is armed before the press that opens it. Inside it, each nested
		// answer is armed before the click that would block on its dialog.
		whenShown(new Answer(NewParallaxLayerSetupWizard.class) {
			void give(Window w) {
				Container wizard = ((JDialog) w).getContentPane();
				ArrayList<JTextField> fields = all(wizard, JTextField.class);
				// The first three text fields take the image path and a 400 by 300 size, the size
				// of both images that addTwoLayers makes.
				fields.get(0).setText(image.getPath());
				fields.get(1).setText("400");
				fields.get(2).setText("300");
				whenShown(new Answer(BackgroundColorPopUpPanel.class) {
					void give(Window v) {
						all(v, JColorChooser.class).get(0).setColor(Color.magenta);
						button(v, "OK").doClick();
					}
				});
				button(wizard, "Change...").doClick();
				all(wizard, JComboBox.class).get(0).setSelectedIndex(icon);
				whenShown(new Answer(JOptionPane.class) { // "First, set the anchor point ..."
					void give(Window v) {
						v.dispose();
					}
				});
				button(wizard, "Ok").doClick();
			}
		});
		// Returns once the wizard chain above has closed; the new layer is then the selected one.
		press(lcp, 60, 70);
		EditorParallaxLayerData layer = lcp.getSelectedBgParallaxLayer();
		// Clicks come in x, y pairs, and each pair sets the next of the six anchors in turn.
		for (int i = 0; i < anchorClicks.length; i += 2)
			press(canvas, anchorClicks[i], anchorClicks[i + 1]);
		return layer;
	}

	// layer image (50, 40) on room (300, 200); ratios 1 - 100/200 and 1 - 50/100
	private static final int[] MOUNTAIN_ANCHORS = {50, 40, 300, 200, 150, 40, 500, 200, 50, 90, 300, 300};
	// equal spreads and points: layer pixels are canvas pixels
	private static final int[] TREE_ANCHORS = {100, 100, 100, 100, 300, 100, 300, 100, 100, 300, 100, 300};

	/**
	 * Mountains are added first and trees second, so the trees sit at index 1 and stay selected.
	 */
	private EditorParallaxLayerData[] addTwoLayers() throws Exception {
		final File mountains = makeImage("mountains.png", 400, 300, Color.blue);
		final File trees = makeImage("trees.png", 400, 300, Color.green);
		press(lcp, 60, 70); // the multilayered background's row opens the parallax view
		return new EditorParallaxLayerData[] {addLayer(mountains, 18, MOUNTAIN_ANCHORS), addLayer(trees, 27, TREE_ANCHORS)};
	}

	@Test
	public void startShowsEveryLayerButton() throws Exception {
		onEdt(new Job() {
			public void run() throws Exception {
				assertEquals(0, lcp.getX());
				assertEquals(175, lcp.getWidth());
				assertTrue(lcp.getHeight() > 485); // the lowest buttons end at 484 and 485
				assertTrue(canvas.isShowing() && editor.getEditorPalette().isShowing());
			}
		});
	}

	@Test
	public void layerRowsSwitchLayersAndEyesToggle() throws Exception {
		onEdt(new Job() {
			public void run() throws Exception {
				press(lcp, 60, 229); // door row
				assertEquals(LayerControlPanel.DOOR_LAYER, lcp.getCurrentLayer());
				press(lcp, LayerControlPanel.EYE_X_POSITION, 230); // the edited layer's eye does not hide it
				assertTrue(lcp.shouldShowWidgetsDoorsAndItems());
				press(lcp, LayerControlPanel.EYE_X_POSITION, 190);
				assertFalse(lcp.shouldShowStaticBlocks());
				press(lcp, LayerControlPanel.EYE_X_POSITION, 310);
				assertTrue(lcp.shouldShowEnemiesAndNPCs());
				press(lcp, LayerControlPanel.EYE_X_POSITION, 70);
				assertEquals(Boolean.TRUE, lcp.getMultiLayeredBgVisible());
			}
		});
	}

	@Test
	public void twoLayersAddedAndAnchoredByClicks() throws Exception {
		onEdt(new Job() {
			public void run() throws Exception {
				EditorParallaxLayerData[] layers = addTwoLayers();
				// The newer layer sits at index 1 and is the selected one.
				assertEquals(2, lcp.getBgParallaxLayerCount());
				assertSame(layers[1], lcp.getBgParallaxDataAtIndex(1));
				assertEquals(1, lcp.getSelectedParallaxLayerIndex());
				// After all six anchor clicks the canvas reports anchor mode 0.
				assertEquals(0, canvas.getAnchorPointSetMode());
				EditorParallaxLayerData mountain = layers[0];
				assertEquals(new Point(50, 40), mountain.getLayerAnchorPoint());
				assertEquals(new Point(300, 200), mountain.getForegroundAnchorPoint());
				assertEquals(150, mountain.getLayerHorizontalAnchor());
				assertEquals(500, mountain.getForegroundHorizontalAnchor());
				assertEquals(90, mountain.getLayerVerticalAnchor());
				assertEquals(300, mountain.getForegroundVerticalAnchor());
				// Horizontal spreads are 150 - 50 = 100 on the layer and 500 - 300 = 200 in the
				// foreground, so the ratio is 1 - 100/200 = 50%, printed with three decimals.
				assertEquals("50.000%", mountain.getHorizontalScrollRatioPercent());
			}
		});
	}

	@Test
	public void layerEditedInItsWizard() throws Exception {
		onEdt(new Job() {
			public void run() throws Exception {
				EditorParallaxLayerData mountain = addTwoLayers()[0];
				whenShown(new Answer(NewParallaxLayerSetupWizard.class) {
					void give(Window w) {
						// The second text field is the width, set to 400 when the layer was added.
						all(w, JTextField.class).get(1).setText("500");
						button(w, "Apply").doClick();
					}
				});
				press(lcp, 25, 150); // the left end of the first row opens the edit wizard
				// Apply changes the image's desired width, selects the edited first layer and
				// leaves its anchors as they were clicked.
				assertEquals(500, mountain.getLayerBackgroundImage().getDesiredWidth());
				assertEquals(0, lcp.getSelectedParallaxLayerIndex());
				assertEquals(150, mountain.getLayerHorizontalAnchor());
			}
		});
	}

	@Test
	public void layersReorderedAndTheCanvasLeavesTheUnselectedLayer() throws Exception {
		onEdt(new Job() {
			public void run() throws Exception {
				EditorParallaxLayerData[] layers = addTwoLayers();
				// The widget lies at (200, 150) on the trees layer, where the canvas presses below
				// land.
				WidgetScreenObject widget = placeWidget(layers[1]);
				press(lcp, 80, 190); // select the trees
				press(canvas, 200, 150);
				assertTrue(widget.isSelected());
				whenShown(new Answer(ManageLayersWizard.class) {
					void give(Window w) {
						// Selects the second entry and moves it back, which swaps the two layers.
						all(w, JList.class).get(0).setSelectedIndex(1);
						button(w, "Move Layer Back").doClick();
						button(w, "Ok").doClick();
					}
				});
				// Opens the manage-layers wizard answered above and returns after its Ok.
				press(lcp, 60, 390);
				assertSame(layers[1], lcp.getBgParallaxDataAtIndex(0));
				assertSame(layers[0], lcp.getBgParallaxDataAtIndex(1));
				// After the reorder no layer is selected, so a canvas press no longer reaches the
				// trees' widget.
				assertNull(lcp.getSelectedBgParallaxLayer());
				press(canvas, 200, 150);
				assertFalse(widget.isSelected());
			}
		});
	}

	@Test
	public void layerErasedAndTheSelectionFollows() throws Exception {
		onEdt(new Job() {
			public void run() throws Exception {
				EditorParallaxLayerData[] layers = addTwoLayers();
				WidgetScreenObject widget = placeWidget(layers[1]);
				eraseLayer(0); // below the selected trees
				assertEquals(1, lcp.getBgParallaxLayerCount());
				// Erasing a layer below the selected one keeps the same layer selected, though its
				// index drops from 1 to 0.
				assertSame(layers[1], lcp.getSelectedBgParallaxLayer());
				eraseLayer(0); // the selected one
				// Erasing the selected layer leaves the index at -1, and the canvas press then
				// selects nothing.
				assertEquals(-1, lcp.getSelectedParallaxLayerIndex());
				press(canvas, 200, 150);
				assertFalse(widget.isSelected());
			}
		});
	}

	/**
	 * Picks the layer by its index in the erase dialog's combo box; the press opens that dialog
	 * and blocks until the answer has run.
	 */
	private void eraseLayer(final int index) {
		whenShown(new Answer(ParallaxLayerEraseDialog.class) {
			void give(Window w) {
				all(w, JComboBox.class).get(0).setSelectedIndex(index);
				button(w, "Erase").doClick();
			}
		});
		press(lcp, 60, 430);
	}

	private WidgetScreenObject placeWidget(EditorParallaxLayerData layer) throws Exception {
		// A widget kind for the layer with one 40 by 40 red frame. It is added to the layer's
		// palette, and one widget of it is placed at (200, 150).
		WidgetScreenPaletteObject po = EditorPalette.addBgParallaxWidgetStatic(new game.CustomImageDataII[] {
				new game.CustomImageDataII(makeImage("w.png", 40, 40, Color.red), null, editor)}, layer, editor, 2, 3, 5);
		layer.getPaletteObjects().add(po);
		WidgetScreenObject widget = (WidgetScreenObject) po.create(200, 150, editor);
		layer.getScreenObjects().add(widget);
		return widget;
	}

	/**
	 * An unanswered dialog would keep a press blocked for good; the time limit fails the test
	 * instead.
	 */
	@Test(timeout = 60000)
	public void parallaxPaletteEditButtonGivesAWidgetKindNewFrames() throws Exception {
		final File wider = makeImage("wide.png", 60, 30, Color.yellow);
		onEdt(new Job() {
			public void run() throws Exception {
				EditorParallaxLayerData trees = addTwoLayers()[1];
				WidgetScreenObject widget = placeWidget(trees);
				WidgetScreenPaletteObject kind = widget.getPaletteObject();
				EditorPalette palette = editor.getEditorPalette();
				int width = trees.getPaletteWidth();
				// A press just inside the kind's click rectangle selects it, so the edit button
				// acts on it.
				press(palette, kind.getClickRect().getMinX() + 1, kind.getClickRect().getMinY() + 1);
				// Armed before the edit press, which opens a file chooser for the new frames.
				chooseFiles(wider);
				press(palette, 160, 35); // the edit button
				assertEquals(wider.getPath(), kind.getFrames()[0].getFileName());
				assertEquals(60, kind.getClickRect().width());
				// The palette grows by the 20 px that the new frame is wider than the old one: 60
				// against 40.
				assertEquals(width + 20, trees.getPaletteWidth());
				// the placed widget, 40x40 at (200,150), keeps its centre
				assertEquals(170, widget.getClickRect().getMinX());
				// The 60 by 30 rectangle keeps the 40 by 40 widget's centre, so x is 200 - 60/2 =
				// 170 and y is 150 - 30/2 = 135.
				assertEquals(135, widget.getClickRect().getMinY());
				assertEquals(30, widget.getClickRect().height());
			}
		});
	}

	/**
	 * Fills in the NPC wizard that shows next (one frame, which is also the face image, the name
	 * and the dialog chain) and presses its OK.
	 */
	private void answerNpcWizard(final File image, final String name, final String chain) {
		whenShown(new Answer(NewSpeakerNPCDialog.class) {
			void give(Window w) {
				// Each answer is armed just before the button whose dialog it answers: a file
				// chooser for the frames, then a file dialog for the face, both given the same
				// image.
				chooseFiles(image);
				button(w, "Add Frames...").doClick();
				saveAs(image);
				button(w, "Browse Face Image...").doClick();
				// The name field is found by its placeholder text.
				for (JTextArea field : all(w, JTextArea.class)) {
					if (field.getText().equals("[NPC name here]"))
						field.setText(name);
				}
				// The chain goes in the first text area of the dialog chain panel.
				all(all(w, DialogChainPanel.class).get(0), JTextArea.class).get(0).setText(chain);
				button(w, "OK").doClick();
			}
		});
	}

	@Test(timeout = 60000)
	public void npcWizardFromThePaletteKnowsTheRoomsNpcsAndARenameReachesTheirChains() throws Exception {
		final File guard = makeImage("guard.png", 40, 40, Color.orange);
		onEdt(new Job() {
			public void run() throws Exception {
				press(lcp, 60, 320); // the enemy layer
				EditorPalette palette = editor.getEditorPalette();
				answerNpcWizard(guard, "Guard Bob", "Halt!");
				press(palette, 95, 35); // the new button
				// Ann's chain opens with Bob as speaker, written as \Npc:Guard Bob\ between
				// backslashes; the rename below must rewrite this tag.
				answerNpcWizard(guard, "Guard Ann", "\\Npc:Guard Bob\\Who goes there?");
				press(palette, 95, 35);
				ArrayList<PaletteObject> npcs = palette.getEnemyPaletteObjects();
				// The two new NPCs are the last two enemy palette objects, with Bob before Ann.
				SpeakerNpcPaletteObject bob = (SpeakerNpcPaletteObject) npcs.get(npcs.size() - 2);
				SpeakerNpcPaletteObject ann = (SpeakerNpcPaletteObject) npcs.get(npcs.size() - 1);
				assertEquals("Guard Ann", ann.getName());

				// Selects Bob in the palette so the edit button opens his wizard.
				press(palette, bob.getClickRect().getMinX() + 1, bob.getClickRect().getMinY() + 1);
				whenShown(new Answer(NewSpeakerNPCDialog.class) {
					void give(Window w) {
						for (JTextArea field : all(w, JTextArea.class)) {
							if (field.getText().equals("Guard Bob"))
								field.setText("Guard Rob");
						}
						button(w, "OK").doClick();
					}
				});
				press(palette, 160, 35); // the edit button
				assertEquals("Guard Rob", bob.getName());
				// The rename reaches Ann's chain, there are still two NPCs, and the old name no
				// longer resolves to a speaker.
				assertEquals("\\Npc:Guard Rob\\Who goes there?", ann.getDialogChain()[0]);
				assertEquals(2, palette.retrieveNPCs().size());
				assertNull(palette.getNPCDialogSpeaker("Guard Bob"));
			}
		});
	}

	@Test(timeout = 60000)
	public void insertSpeakerListsThePalettesNpcsAndPreviewShowsTheirFace() throws Exception {
		final File guard = makeImage("guard.png", 40, 40, Color.orange);
		// Filled in by answers on the event thread and checked after onEdt returns.
		final ArrayList<String> listed = new ArrayList<String>();
		final String[] chain = new String[1];
		// The preview panel is painted into this image so its pixels can be read.
		final BufferedImage preview = new BufferedImage(800, 112, BufferedImage.TYPE_INT_RGB);
		onEdt(new Job() {
			public void run() throws Exception {
				press(lcp, 60, 320); // the enemy layer
				EditorPalette palette = editor.getEditorPalette();
				answerNpcWizard(guard, "Guard Bob", "Halt!");
				press(palette, 95, 35);
				whenShown(new Answer(NewSpeakerNPCDialog.class) {
					void give(final Window wizard) {
						// Insert Speaker... opens the speaker-kind selector, and its An NPC...
						// button opens the NPC selector, whose combo box entries are recorded
						// before OK.
						whenShown(new Answer(DialogSpeakerSelectionWizard.DialogSpeakerKindSelector.class) {
							void give(Window kinds) {
								whenShown(new Answer(DialogSpeakerSelectionWizard.DialogSpeakerNPCSelector.class) {
									void give(Window npcs) {
										JComboBox<?> speakers = all(npcs, JComboBox.class).get(0);
										for (int i = 0; i < speakers.getItemCount(); i++)
											listed.add(speakers.getItemAt(i).toString());
										button(npcs, "OK").doClick();
									}
								});
								button(kinds, "An NPC...").doClick();
								button(kinds, "OK").doClick();
							}
						});
						DialogChainPanel chainPanel = all(wizard, DialogChainPanel.class).get(0);
						// Returns once the selector chain has closed, with Bob's speaker tag now
						// in the chain text.
						button(chainPanel, "Insert Speaker...").doClick();
						JTextArea text = all(chainPanel, JTextArea.class).get(0);
						text.append("Who goes there?");
						chain[0] = text.getText();
						whenShown(new Answer(game.DialogPreviewPanel.class) {
							void give(Window w) {
								all(w, game.DialogPreviewPanel.class).get(0).paint(preview.getGraphics());
								w.dispose();
								// Cancel closes the wizard, which ends the palette press that
								// opened it.
								button(wizard, "Cancel").doClick();
							}
						});
						button(chainPanel, "Preview").doClick();
					}
				});
				press(palette, 95, 35);
			}
		});
		// Bob is the only NPC offered, and the inserted tag comes before the appended text.
		assertEquals("[Guard Bob]", listed.toString());
		assertEquals("\\Npc:Guard Bob\\Who goes there?", chain[0]);
		// the speaker's face image is drawn 15 px in from the box's corner
		assertEquals(Color.orange.getRGB(), preview.getRGB(30, 30));
	}

	@Test
	public void viewExportedToAnImageFile() throws Exception {
		final File file = new File(folder.getRoot(), "view.png");
		onEdt(new Job() {
			public void run() throws Exception {
				whenShown(new Answer(ExportImportDialog.class) {
					void give(Window w) {
						saveAs(file);
						// The file dialog answer is armed before the export button that opens it.
						button(w, "Export the view as an image").doClick();
					}
				});
				// Opens the export and import dialog answered above.
				press(lcp, 60, 469);
				BufferedImage view = ImageIO.read(file);
				// The exported image has the size of the canvas's visible part.
				assertEquals(canvas.getVisibleRect().width, view.getWidth());
				assertEquals(canvas.getVisibleRect().height, view.getHeight());
			}
		});
	}

	@Test
	public void paletteObjectsExportedAndImportedBack() throws Exception {
		final File widgetFrame = makeImage("w1.png", 40, 40, Color.red);
		final File exported = new File(folder.getRoot(), "palette.txt");
		onEdt(new Job() {
			public void run() throws Exception {
				press(lcp, 60, 389); // the front widget layer
				// A chooser answer written out in full; it picks the one frame for the new palette
				// button.
				whenShown(new Answer(JFileChooser.class) {
					void give(Window w) {
						JFileChooser chooser = all(w, JFileChooser.class).get(0);
						chooser.setSelectedFiles(new File[] {widgetFrame});
						chooser.approveSelection();
					}
				});
				press(editor.getEditorPalette(), 95, 35); // its new button
				ArrayList<PaletteObject> widgets = editor.getEditorPalette().getWidgetPaletteObjects();
				// Palette size before the export and import round trip.
				int count = widgets.size();

				whenShown(new Answer(ExportImportDialog.class) {
					void give(Window w) {
						// Export palette objects opens a further panel, and its Export... button
						// asks for the file.
						whenShown(new Answer(ExportPaletteObjectPanel.class) {
							void give(Window v) {
								saveAs(exported);
								button(v, "Export...").doClick();
							}
						});
						button(w, "Export palette objects").doClick();
					}
				});
				press(lcp, 60, 469);
				// The frame is written as path*null*40*40: no transparent colour, then its 40 by
				// 40 size.
				assertTrue(new String(Files.readAllBytes(exported.toPath())).contains(widgetFrame.getPath() + "*null*40*40"));

				whenShown(new Answer(ExportImportDialog.class) {
					void give(Window w) {
						// Import reads back the same file, chosen through the file dialog.
						saveAs(exported);
						button(w, "Import palette objects").doClick();
					}
				});
				press(lcp, 60, 469);
				// widgets is the palette's own list, so the imported kind shows up in it, appended
				// at the end with the frame the file names.
				assertEquals(count + 1, widgets.size());
				assertEquals(widgetFrame.getPath(), ((WidgetScreenPaletteObject) widgets.get(count)).getFrames()[0].getFileName());
			}
		});
	}

	/**
	 * Runs outside onEdt, so main shows the wizard from the test thread while the timers answer it
	 * on the event thread.
	 */
	@Test
	public void wizardMainRunsAndAnswersEmptyAndWrongFields() throws Exception {
		final ArrayList<String> messages = new ArrayList<String>();
		whenShown(new Answer(NewParallaxLayerSetupWizard.class) {
			void give(Window w) {
				Container wizard = ((JDialog) w).getContentPane();
				whenShown(new Answer(JOptionPane.class) {
					void give(Window v) {
						messages.add(all(v, JOptionPane.class).get(0).getMessage().toString());
						v.dispose();
					}
				});
				// Ok with an empty width brings up a message, which the answer armed just before
				// records and dismisses.
				button(wizard, "Ok").doClick();
				all(wizard, JTextField.class).get(1).setText("wide");
				whenShown(new Answer(JOptionPane.class) {
					void give(Window v) {
						messages.add(all(v, JOptionPane.class).get(0).getMessage().toString());
						v.dispose();
					}
				});
				// A width that is not a number brings up the second message; Cancel then closes
				// the wizard.
				button(wizard, "Ok").doClick();
				button(wizard, "Cancel").doClick();
			}
		});
		NewParallaxLayerSetupWizard.main(new String[0]);
		// The messages are read after main returns, in the order the two Ok presses raised them.
		assertTrue(messages.get(0).contains("No width for the layer was entered"));
		assertTrue(messages.get(1).contains("The given width was not a number"));
	}
}
