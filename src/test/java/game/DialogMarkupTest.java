/*
 * Checks that backslash tags in dialog text are parsed into a linked chain of Dialog pieces, that
 * a chain can be read from a text stream, that DialogAutoNewliner wraps long text, and that
 * DialogDisplay responds to keys. Each test builds its input in memory and walks the result with
 * getNextDialog. Each step asserts the flags that the tag before a piece gave to that piece. The
 * shared off-screen Graphics2D supplies the font metrics that the newliner and the display measure
 * text with.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import org.junit.Test;

public class DialogMarkupTest
{
	/**
	 * An 800 by 112 ARGB canvas, the same size as the display built below, so text can be measured
	 * without any window on screen.
	 */
	private Graphics2D g = new BufferedImage(800, 112, BufferedImage.TYPE_INT_ARGB).createGraphics();
	
	/**
	 * Copies the given lines into the mutable list that readDialogFromList takes, one element per
	 * line.
	 */
	private static Dialog parse(String... lines) throws Exception
	{
		return Dialog.readDialogFromList(new ArrayList<String>(Arrays.asList(lines)));
	}
	
	@Test
	public void tagsSetBoldColourSizeSpeakerWaitAndClearForTheFollowingPieces() throws Exception
	{
		// Each doubled backslash in the Java source is one backslash in the markup. Each tag ends
		// the piece before it, which gives six pieces: A, B, C, D, E and \F. The doubled backslash
		// before F stays in the text as one literal backslash.
		Dialog d = parse("A\\bB\\B\\h255,0,0\\C\\s30\\D\\w\\Npc:Pin\\E\\n\\\\F");
		assertEquals("A", d.getText());
		assertFalse(d.isBold());
		d = d.getNextDialog();
		assertTrue(d.isBold());
		d = d.getNextDialog();
		assertEquals("C", d.getText());
		// The \B tag turns bold off again for C, whose colour comes from the three comma-separated
		// RGB values of \h.
		assertFalse(d.isBold());
		assertEquals(new Color(255, 0, 0), d.getTextColor());
		d = d.getNextDialog();
		assertEquals(30, d.getTextSize());
		// \w waits; the speaker tag after it makes the wait a clear
		assertTrue(d.waitAtEnd() && d.clearAfterWait());
		d = d.getNextDialog();
		assertEquals("E", d.getText());
		assertEquals("Pin", d.getSpeakerData().name);
		// The speaker set by \Npc:Pin before E is reported on E itself, and the \n after E marks
		// that piece's end as a newline.
		assertTrue(d.newlineAtEnd());
		d = d.getNextDialog();
		assertEquals("\\F", d.getText());
		// the last piece always waits and clears
		assertTrue(d.waitAtEnd() && d.clearAfterWait());
		assertNull(d.getNextDialog());
	}
	
	@Test
	public void blankLineKeepsTheRestOfTheChainAndReadingStopsAtTheWritersEndLine() throws Exception
	{
		// The \pc:t\ tag names a speaker by its key t. The empty line between the two text lines
		// must not end the chain. The reader must consume /dialogChain and stop there, leaving
		// /npc as the next line.
		BufferedReader in = new BufferedReader(new StringReader("\\pc:t\\Line one.\n\nLine three.\n/dialogChain\n/npc\n"));
		Dialog d = Dialog.readDialogFromFile(in);
		assertEquals('t', d.getSpeakerData().key);
		assertEquals("Line one.", d.getText());
		assertEquals("Line three.", d.getNextDialog().getText());
		assertEquals("/npc", in.readLine());
	}
	
	@Test
	public void autoNewlinerBreaksLongTextAndAddsNoEmptyBoxBeforeALeadingSpeaker() throws Exception
	{
		DummyDialogSpeakerRepository repository = new DummyDialogSpeakerRepository(null, 0);
		// A text that fits in one box gains only the closing \c, with no empty box before the
		// leading speaker code.
		assertEquals("\\pc:t\\Hello there.\\c", DialogAutoNewliner.autoNewline("\\pc:t\\Hello there.", g, repository, "N", false, 18));
		// Sixty-one copies of "word" are far more than one box holds, so both line breaks and box
		// breaks are forced.
		StringBuffer words = new StringBuffer("word");
		for(int i = 0; i < 60; i++)
		{
			words.append(" word");
		}
		String wrapped = DialogAutoNewliner.autoNewline(words.toString(), g, repository, "N", false, 18);
		// lines end in \n, full boxes (and the end) in \c
		assertTrue(wrapped.contains(" \\nword") && wrapped.contains(" \\cword") && wrapped.endsWith("word\\c"));
		// Only the \n between a and b is a newline tag and becomes a space. The backslashes before
		// "no" and "nope" close speaker codes, so those letters stay as text.
		assertEquals("a b \\pc:t\\no \\unknownspeaker\\nope", DialogAutoNewliner.removeExistingNewlines("a\\nb \\pc:t\\no \\unknownspeaker\\nope"));
	}
	
	@Test
	public void autoNewlinerStartsANewBoxBeforeAClearOrSpeakerCodeWhenTheBoxIsFull() throws Exception
	{
		DummyDialogSpeakerRepository repository = new DummyDialogSpeakerRepository(null, 0);
		// One clear code and five speaker-style codes, cycled so that each is tried at many line
		// positions as the text grows by one word per pass.
		String[] codes = {"\\c", "\\xspeaker\\", "\\pc:t\\", "\\Npc:Pin\\", "\\unknownspeaker\\", "\\CurrentNPC\\"};
		StringBuffer words = new StringBuffer("word");
		for(int i = 0; i < 60; i++)
		{
			words.append(" word");
			// each box holds at most three lines, also the one a code ends
			String wrapped = DialogAutoNewliner.autoNewline(words + codes[i % codes.length] + "end", g, repository, "N", false, 18);
			// split takes a regular expression, so the four backslashes in the source match one
			// literal backslash before c or n.
			for(String box : wrapped.split("\\\\c"))
			{
				assertTrue(wrapped, box.split("\\\\n").length <= 3);
			}
		}
	}
	
	@Test
	public void displayKeepsItsDelayPerCharacterAndEndsOnTheLastKey() throws Exception
	{
		// The twenty updates run before any key is pressed, so the key handling is tested on a
		// display that is already in progress.
		DialogDisplay display = new DialogDisplay(800, 112, 0, Color.white, Color.black, 60000, new DummyDialogSpeakerRepository(null, 0), null);
		display.beginDisplayingDialog(parse("Hi there"), g);
		for(int i = 0; i < 20; i++)
		{
			display.update(g);
		}
		// A space-key press whose source JPanel is never shown.
		KeyEvent key = new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ');
		// the first key shows the rest of the text at once, the second one ends the dialog
		display.keyWasPressed(key, g);
		assertTrue(display.shouldDisplay());
		display.keyWasPressed(key, g);
		assertFalse(display.shouldDisplay());
	}
}
