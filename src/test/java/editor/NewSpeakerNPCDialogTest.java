/*
 * Exercises the speaker NPC wizard end to end. A filled wizard gets one bad field or a bad dialog
 * chain, its OK handler runs, and the message it pops up is captured and answered by a watcher
 * thread. A good wizard's results are built into a palette object, placed, written out and read
 * back by the game's NPC reader, which checks position, hitbox, speaker style and the dialog text.
 */
package editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.CustomImageDataII;
import game.CustomNpc;
import game.Dialog;
import game.DummyDialogSpeakerRepository;
import game.IntRect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class NewSpeakerNPCDialogTest {
	
	/**
	 * Each entry opens with a backslash-delimited speaker tag, and the literal backslash-n inside
	 * the first one splits its text into two dialogs, as the last test shows.
	 */
	private static final String[] CHAIN = { "\\Npc:Bob Smith\\Hello there, \\nneighbour!", "\\pc:t\\Hi, Bob." };
	/** CHAIN as text pasted from a CRLF file */
	private static final String[] CRLF_CHAIN = { CHAIN[0] + "\r", CHAIN[1] + "\r" };
	
	/**
	 * A filled-in wizard, as the editor opens it to edit an NPC: one 48x48 frame on magenta, hitbox
	 * 31x41 at offsets 3/5, mirrored, name "Bob Smith" bold, size 20, blue.
	 */
	private static NewSpeakerNPCDialog filledWizard(String[] chain) throws Exception {
		File file = File.createTempFile("npcframe", ".png");
		file.deleteOnExit();
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(image, "png", file);
		CustomImageDataII[] frames = { new CustomImageDataII(file, Color.magenta, null) };
		// The faceplate comes from the same 48x48 file at 50x50; the last test reads back a width
		// of 50.
		CustomImageDataII faceplate = new CustomImageDataII(file, null, null, 50, 50);
		// One parent JDialog owns the wizard and is also handed to the speaker repository.
		JDialog parent = new JDialog();
		return new NewSpeakerNPCDialog(parent, null, frames, null, NewSpeakerNPCDialog.ONLY_ONE_ANIMATION, 31, 41, 3, 5, true,
				chain, faceplate, "Bob Smith", true, 20, Color.blue, null, false, new DummyDialogSpeakerRepository(parent, 0));
	}
	
	/**
	 * Searches depth first for a text area holding the given text, so a field is found by the
	 * value filled into it and not by its position; the first match wins if two fields hold the
	 * same text.
	 */
	private static JTextArea fieldHolding(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextArea && text.equals(((JTextArea) child).getText()))
				return (JTextArea) child;
			if (child instanceof Container) {
				JTextArea found = fieldHolding((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first JOptionPane found in a depth-first walk, or null.
	 */
	private static JOptionPane optionPaneIn(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane found = optionPaneIn((Container) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}
	
	/**
	 * Does what the OK button does; returns the message the wizard shows (after closing it), or null.
	 */
	private static String pressOk(NewSpeakerNPCDialog wizard) throws Exception {
		// A one-element array lets the watcher thread hand the message back to this thread.
		final String[] message = new String[1];
		// If the OK handler shows a modal message, this call would not return until it is
		// answered; the watcher polls every 50 ms for a showing dialog holding an unanswered pane,
		// records its message, and answers OK on the event thread.
		Thread closer = new Thread() {
			public void run() {
				try {
					while (true) {
						for (Window w : Window.getWindows()) {
							final JOptionPane pane = w.isShowing() && w instanceof JDialog ? optionPaneIn(((JDialog) w).getContentPane()) : null;
							// UNINITIALIZED_VALUE marks a pane no one has answered yet, so a pane
							// already answered is not taken a second time.
							if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
								message[0] = String.valueOf(pane.getMessage());
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										pane.setValue(JOptionPane.OK_OPTION);
									}
								});
								return;
							}
						}
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					return;
				}
			}
		};
		closer.start();
		wizard.okWasClicked();
		// When no message appeared, the watcher is still polling, so it is interrupted; join makes
		// sure message[0] is read only after the thread has ended.
		closer.interrupt();
		closer.join();
		return message[0];
	}
	
	@Test
	public void emptyFieldGetsTheWizardsMessage() throws Exception {
		NewSpeakerNPCDialog wizard = filledWizard(CHAIN);
		// The hitbox width field is found by the 31 the wizard was filled with, then cleared.
		fieldHolding(wizard, "31").setText("");
		String message = pressOk(wizard);
		assertNotNull(message);
		assertTrue(message, message.contains("hitbox width isn't a number"));
		// A failed OK leaves the wizard counted as cancelled.
		assertTrue(wizard.wasCancelled());
	}
	
	@Test
	public void poundSignInNameGetsTheWizardsMessage() throws Exception {
		NewSpeakerNPCDialog wizard = filledWizard(CHAIN);
		fieldHolding(wizard, "Bob Smith").setText("Bob#1");
		String message = pressOk(wizard);
		assertNotNull(message);
		assertTrue(message, message.contains("pound sign \"#\" in the NPC name"));
		assertTrue(wizard.wasCancelled());
	}
	
	@Test
	public void dialogMayNotHoldSaveFileKeysOrUnknownSpeakers() throws Exception {
		// A single message lists every problem: "/npc" and "/dialogChain" in the text, a '#' in
		// the dialog, and the unknown speaker Nobody, but no complaint about the name, which is
		// valid.
		String message = pressOk(filledWizard(new String[] { "Hi /npc", "# /dialogChain", "\\Npc:Nobody\\Hi" }));
		assertNotNull(message);
		assertTrue(message, message.contains("\"/npc\""));
		assertTrue(message, message.contains("\"/dialogChain\""));
		assertTrue(message, message.contains("pound sign \"#\" in the dialog"));
		assertTrue(message, message.contains("\\Npc:Nobody\\"));
		assertFalse(message, message.contains("NPC name"));
	}
	
	@Test
	public void speakerTagsCutShortGetTheWizardsMessage() throws Exception {
		NewSpeakerNPCDialog wizard = filledWizard(new String[] { "\\Npc:Bob Smith Hello", "Hi \\pc:" });
		String message = pressOk(wizard);
		assertNotNull(message);
		assertTrue(message, message.contains("no closing backslash: \\Npc:Bob Smith Hello"));
		// The expected text keeps two spaces before the cut-off tag.
		assertTrue(message, message.contains("with no key:  \\pc:"));
		assertTrue(wizard.wasCancelled());
	}
	
	@Test
	public void npcWrittenByTheEditorIsReadBackByTheGame() throws Exception {
		NewSpeakerNPCDialog wizard = filledWizard(CRLF_CHAIN);
		assertNull(pressOk(wizard));
		assertFalse(wizard.wasCancelled());
		assertArrayEquals(CHAIN, wizard.getResultDialogChain());
		// as EditorPalette.justCompletedSpeakerNpcWizard builds the palette entry
		CustomImageDataII[] frames = wizard.getResultNeutralAnimation();
		SpeakerNpcPaletteObject paletteObject = new SpeakerNpcPaletteObject(new IntRect(0, 0, 48, 48), 2, 1, frames,
				wizard.getResultRightAnimation(), wizard.getResultWhichBehavior(), wizard.getResultHitboxWidth(),
				wizard.getResultHitboxHeight(), wizard.getResultHitboxXOffset(), wizard.getResultHitboxYOffset(),
				wizard.isResultHitboxXMirrored(), wizard.getResultDialogChain(), wizard.getResultFaceplate(),
				wizard.getResultNpcName(), wizard.isResultNpcNameBolded(), wizard.getResultNpcNameSize(),
				wizard.getResultNpcNameColor(), false);
		SpeakerNpcScreenObject placed = (SpeakerNpcScreenObject) paletteObject.create(400, 300, null);
		
		StringWriter text = new StringWriter();
		BufferedWriter out = new BufferedWriter(text);
		// The marker line after the NPC checks that the game's reader stops at the end of the
		// NPC's block.
		placed.writeOutToFile(out, false);
		out.write("nextObject:");
		out.newLine();
		out.close();
		
		BufferedReader in = new BufferedReader(new StringReader(text.toString()));
		// The header line is consumed here, as a room loader would, before CustomNpc.readFromFile
		// takes the rest.
		assertEquals("SpeakerNPC:", in.readLine());
		CustomNpc npc = CustomNpc.readFromFile(in, null, true, false);
		assertEquals("nextObject:", in.readLine());
		
		assertEquals("Bob Smith", npc.asDialogSpeaker(0).getName());
		assertEquals(400, npc.getxPos());
		assertEquals(300, npc.getyPos());
		IntRect hitbox = npc.getCurrentPosCollisionRect();
		assertEquals(31, hitbox.width());
		assertEquals(41, hitbox.height());
		// Integer division gives 31 / 2 = 15, so the hitbox starts at 400 - 15 + 3 = 388: centred
		// on x, then shifted by the x offset.
		assertEquals(400 - 31 / 2 + 3, hitbox.getMinX());
		assertTrue(npc.asDialogSpeaker(0).isBold());
		assertEquals(20, npc.asDialogSpeaker(0).getTextSize());
		assertEquals(Color.blue, npc.asDialogSpeaker(0).getColor());
		assertEquals(50, npc.asDialogSpeaker(0).getFaceplate().getImage().getWidth());
		
		// behavior and dialogChain are private and read through reflection, so renaming either
		// field breaks this test at run time.
		Field behaviorField = CustomNpc.class.getDeclaredField("behavior");
		behaviorField.setAccessible(true);
		Object behavior = behaviorField.get(npc);
		Field chainField = behavior.getClass().getDeclaredField("dialogChain");
		chainField.setAccessible(true);
		Dialog d = (Dialog) chainField.get(behavior);
		assertEquals("Bob Smith", d.getSpeakerData().name);
		StringBuilder shown = new StringBuilder();
		for (; d != null; d = d.getNextDialog())
			shown.append(d.getText()).append('|');
		// Walking getNextDialog shows the speaker tags removed and the backslash-n split: "Hello
		// there, ", "neighbour!" and "Hi, Bob." in order.
		assertEquals("Hello there, |neighbour!|Hi, Bob.|", shown.toString());
	}
}
