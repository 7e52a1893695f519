/*
 * Drives the compass rose through real Swing mouse events on the event thread, and checks which
 * direction image shows by painting the rose area into an image and reading single pixels.
 * openRose opens the demo frame through main, setsOf and getComponent(1) reach the direction-set
 * box and the rose area by their positions in the component tree, and mouse dispatches synthetic
 * presses and moves. Each test disposes its frame in a finally block, so a failed assertion still
 * closes the window.
 */
package editor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CompassRosePanelTest {
	private static int colourOf(String image) throws Exception {
		// Pixel (0, 0) of a compass rose image is taken as that image's colour, to compare with
		// one painted pixel of the rose area.
		return ImageIO.read(CompassRosePanelTest.class.getResource("/images/compass rose " + image + ".GIF")).getRGB(0, 0);
	}

	private static int colourAt(Component c, int x, int y) {
		// Painting into an off-screen RGB image of the component's size lets a pixel be read
		// without grabbing the screen.
		BufferedImage shown = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		c.paint(shown.getGraphics());
		return shown.getRGB(x, y);
	}

	private static JFrame openRose() {
		CompassRosePanel.main(new String[0]);
		// main does not return its frame, so the last frame listed is taken as the one it just
		// opened.
		JFrame frame = (JFrame) Frame.getFrames()[Frame.getFrames().length - 1];
		// validate lays the frame out, so the rose area's width and height, used for its centre,
		// are settled before the tests read them.
		frame.validate();
		return frame;
	}

	// the direction sets, above the rose
	private static JComboBox<?> setsOf(CompassRosePanel rose) {
		// The path runs content pane child 0, its child 1, then that child's first component; a
		// change to the panel's layout order breaks this cast.
		return (JComboBox<?>) ((Container) ((Container) rose.getComponent(0)).getComponent(1)).getComponent(0);
	}

	private static void mouse(Component c, int id, int x, int y) {
		// Button 1, click count 1, no modifiers; dispatchEvent delivers it at once to the
		// component's mouse listeners.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void hoverLightsAndAClickPicksADirectionThatASetChangeClearsWhenTheSetLacksIt() throws Exception {
		// invokeAndWait runs the whole test on the event thread; a RuntimeException thrown inside
		// comes back wrapped in an InvocationTargetException, which fails the test.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame frame = null;
				try {
					frame = openRose();
					CompassRosePanel rose = (CompassRosePanel) frame.getContentPane();
					JComboBox<?> sets = setsOf(rose);
					Component roseArea = rose.getComponent(1);
					int x = roseArea.getWidth() / 2;
					int y = roseArea.getHeight() / 2;
					// The set is chosen before the listener is added, so told records only the
					// changes that follow.
					sets.setSelectedIndex(CompassRosePanel.EIGHT_DIRECTIONS);
					final ArrayList<Integer> told = new ArrayList<Integer>();
					rose.addCompassRoseListener(new CompassRoseListener() {
						public void compassRoseChanged(int newValue) {
							told.add(newValue);
						}
					});

					// the hover image is larger than the lit one over it
					mouse(roseArea, MouseEvent.MOUSE_MOVED, x - 50, y);
					assertEquals(colourOf("west red"), colourAt(roseArea, x - 50, y));
					mouse(roseArea, MouseEvent.MOUSE_PRESSED, x - 50, y);
					// A press 50 pixels left of centre selects WEST, and the centre of the rose
					// then shows the west glow.
					assertEquals(CompassRosePanel.WEST, rose.getCurrentSelectedDirection());
					assertEquals(colourOf("westglow"), colourAt(roseArea, x, y));

					sets.setSelectedIndex(CompassRosePanel.CARDINAL_DIRECTIONS);
					// The cardinal set still holds WEST, so the selection survives the switch.
					assertEquals(CompassRosePanel.WEST, rose.getCurrentSelectedDirection());
					sets.setSelectedIndex(CompassRosePanel.ONE_ANIMATION_ONLY);
					assertEquals(-1, rose.getCurrentSelectedDirection());
					// The listener heard 5 for the press and -1 when the one-animation set cleared
					// WEST, and nothing for the cardinal switch, which kept the selection.
					assertEquals("[5, -1]", told.toString());
				} catch (Exception e) {
					throw new RuntimeException(e);
				} finally {
					if (frame != null)
						frame.dispose();
				}
			}
		});
	}

	@Test
	public void aSetChangeLeavesNoOldDrawingAndAnInsistedSetShowsNoSelection() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame frame = null;
				try {
					frame = openRose();
					CompassRosePanel rose = (CompassRosePanel) frame.getContentPane();
					JComboBox<?> sets = setsOf(rose);
					Component roseArea = rose.getComponent(1);
					int x = roseArea.getWidth() / 2;
					int y = roseArea.getHeight() / 2;

					// painted twice into one buffer, as Swing reuses its back buffer
					sets.setSelectedIndex(CompassRosePanel.EIGHT_DIRECTIONS);
					BufferedImage shown = new BufferedImage(roseArea.getWidth(), roseArea.getHeight(), BufferedImage.TYPE_INT_RGB);
					roseArea.paint(shown.getGraphics());
					sets.setSelectedIndex(CompassRosePanel.ONE_ANIMATION_ONLY);
					roseArea.paint(shown.getGraphics());
					// After the switch, 60 pixels left of centre shows only background, so nothing
					// from the eight-direction drawing is left in the reused buffer.
					assertEquals(roseArea.getBackground().getRGB(), shown.getRGB(x - 60, y));

					rose.insistOnOneAllowedDirectionSet(CompassRosePanel.LEFT_RIGHT);
					mouse(roseArea, MouseEvent.MOUSE_PRESSED, x + 50, y);
					// With only left and right allowed, a press 50 pixels right of centre selects
					// EAST.
					assertEquals(CompassRosePanel.EAST, rose.getCurrentSelectedDirection());
					assertEquals(colourOf("eastglow"), colourAt(roseArea, x, y));
					rose.insistOnOneAllowedDirectionSet(CompassRosePanel.LEFT_RIGHT);
					// Insisting on the same set a second time clears the selection to -1, and the
					// centre falls back to the image with no centre lit.
					assertEquals(-1, rose.getCurrentSelectedDirection());
					assertEquals(colourOf("two nocenter"), colourAt(roseArea, x, y));
				} catch (Exception e) {
					throw new RuntimeException(e);
				} finally {
					if (frame != null)
						frame.dispose();
				}
			}
		});
	}
}
