/*
 * Exercises dialogs in live settings: a preview window playing a dialog file key by key, the
 * newliner's sample main, and a conversation with the first level's NPC inside the running game.
 * The game test drives PonyPanel directly, calling tick and handing synthetic key events to its
 * key listeners, so timing depends only on how many ticks are run. The key counts in the asserts
 * tie each test to the dialog resources shipped with the game.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.Test;

public class DialogTest
{
	@Test
	public void previewPanelPlaysDialogTextToItsEndKeyByKey() throws Exception
	{
		JFrame frame = new JFrame();
		DialogDisplay display = new DialogDisplay(800, 112, 0, Color.white, Color.black, 1000, new DummyDialogSpeakerRepository(frame, 0), null);
		Dialog d = Dialog.readDialogFromFile(new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/dialogText.txt"))));
		DialogPreviewPanel panel = new DialogPreviewPanel(frame, display);
		frame.setContentPane(panel);
		frame.setSize(816, 150);
		frame.setVisible(true);
		panel.beginDispalyingDialog(d);
		int keys = 0;
		// Stops when the dialog ends or after 100 keys, so a display that never ends fails the
		// count assert instead of hanging.
		while(display.shouldDisplay() && keys < 100)
		{
			Thread.sleep(120);
			panel.keyWasPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
			keys++;
		}
		frame.dispose();
		// ten pieces wait for a key; at one character a second each needs a key to show it whole
		// and one to go on
		assertEquals(20, keys);
	}
	
	@Test
	public void autoNewlinerMainPrintsItsSampleWithoutNewlineTags()
	{
		// System.out is swapped for a buffer and restored in finally, so a failure inside main
		// cannot leave later tests printing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			DialogAutoNewliner.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// Each newline tag of the sample is gone, which is where the doubled spaces come from; the
		// speaker, clear and bold codes remain.
		assertEquals("This is some dialog.  \\Npc:Someone\\This is some more dialog, time to switch to another  That was a newline."
				+ "\\cAnd a clear.  And \\bBOLDED\\Band no longer.  Let's see if it worked.", printed.toString().trim());
	}
	
	/**
	 * Hands one key event straight to every listener registered on the panel, on the calling
	 * thread, without focus or the event queue.
	 */
	private static void key(PonyPanel panel, int code, boolean pressed)
	{
		KeyEvent e = new KeyEvent(panel, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		for(KeyListener listener : panel.getKeyListeners())
		{
			if(pressed)
				listener.keyPressed(e);
			else
				listener.keyReleased(e);
		}
	}
	
	/**
	 * Advances the game n steps by calling tick directly on this thread.
	 */
	private static void ticks(PonyPanel panel, int n)
	{
		for(int i = 0; i < n; i++)
		{
			panel.tick();
		}
	}
	
	@Test
	public void talkingToTheLevelsNpcHoldsThePlayerAndReturnsControlAtTheEnd() throws Exception
	{
		JFrame frame = new JFrame();
		PonyPanel panel = new PonyPanel(frame);
		panel.newGame();
		// Polls until the meadow's images are ready, for at most 200 × 50 ms = 10 s, and then goes
		// on either way.
		for(int i = 0; i < 200 && !CustomImageDataIIRepository.areAllImagesReadyForRoom("meadow"); i++)
		{
			Thread.sleep(50);
		}
		RoomData meadow = panel.getRespawnRoom();
		CustomNpc npc = meadow.getNpcs().get(0);
		PlayerSprite player = panel.getPlayerSprite();
		// Checks that a speaker repository built over the room's NPCs finds the name Meadow Pony.
		assertNotNull(new GameDialogSpeakerRepository(player, meadow.getNpcs(), panel, 488).getNPCDialogSpeaker("Meadow Pony"));
		// The player is put at the NPC's x by setting both its position and its next position; the
		// 20 ticks let it settle.
		player.setxPos(npc.getxPos());
		player.setNextXPos(npc.getxPos());
		ticks(panel, 20);
		
		// walking right while pressing the interact key
		key(panel, KeyEvent.VK_RIGHT, true);
		key(panel, KeyEvent.VK_DOWN, true);
		key(panel, KeyEvent.VK_DOWN, false);
		ticks(panel, 2);
		assertTrue(player.isCutscene());
		// While the dialog runs, the held right key must not move the player; this is checked
		// before every key press.
		int x = player.getxPos();
		int keys = 0;
		while(player.isCutscene() && keys < 50)
		{
			assertEquals(x, player.getxPos());
			key(panel, KeyEvent.VK_SPACE, true);
			key(panel, KeyEvent.VK_SPACE, false);
			keys++;
			ticks(panel, 1);
		}
		assertFalse(player.isCutscene());
		// the shipped dialog has two pieces: a key shows each whole, another goes on
		assertEquals(4, keys);
		// Right is still held, so once control returns the player walks on.
		ticks(panel, 3);
		assertTrue(player.getxPos() > x);
		key(panel, KeyEvent.VK_RIGHT, false);
		
		// dialogEnded re-armed the NPC: interacting again starts the dialog again
		player.setxPos(npc.getxPos());
		player.setNextXPos(npc.getxPos());
		ticks(panel, 2);
		key(panel, KeyEvent.VK_DOWN, true);
		ticks(panel, 2);
		assertTrue(player.isCutscene());
		// Shuts the panel down at the end of the test.
		panel.windowWasClosed();
	}
}
