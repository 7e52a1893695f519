/*
 * Plays the first and fifth levels through a PonyPanel shown in a frame; each test advances the
 * game by running tick on the event thread and sends keys with dispatchEvent. The helpers share
 * the frame, panel and player set by start, so tests that use them call start first. close shuts
 * the panel down after each test. Private state such as the current room, the respawn point and
 * the enemy lists is read by reflection. The menu test runs PonyTestDriver in a child JVM, which
 * works the menu and dialogs and prints one summary line for the parent to check.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

/**
 * The game, played through PonyPanel in a frame built as PonyTestDriver builds it;
 * the loop's timer is stopped so that each test drives the ticks and keys itself.
 */
public class PonyPanelTest
{
	private JFrame frame;
	private PonyPanel panel;
	private PlayerSprite player;

	private void start(int levelNumber) throws Exception
	{
		frame = new JFrame();
		BusyPanel.showWaitBox(BusyPanel.PREPARE, frame);
		frame.setSize(816, 638);
		panel = new PonyPanel(frame);
		frame.setContentPane(panel);
		frame.setVisible(true);
		panel.setStartingLevel(levelNumber);
		panel.gameStart();
		((Timer)field(panel, "timer")).stop();
		player = panel.getPlayerSprite();
		// Ten ticks let the player drop onto the ground before the test begins.
		ticks(10);
	}

	@After
	public void close()
	{
		// Tests that never call start leave panel null, because JUnit makes a fresh instance for
		// each test.
		if(panel != null)
		{
			panel.windowWasClosed();
		}
	}

	/**
	 * Reads a private field declared on the object's own class, not on a superclass, through
	 * reflection.
	 */
	private static Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private RoomData room() throws Exception
	{
		return (RoomData)field(panel, "currentRoom");
	}

	/**
	 * Before each tick, waits up to 200 × 20 ms = 4 s for the current room's images, since the
	 * room can change between ticks. It then runs tick on the event thread and waits for it to
	 * finish.
	 */
	private void ticks(int n) throws Exception
	{
		Runnable tick = new Runnable()
		{
			public void run()
			{
				panel.tick();
			}
		};
		for(int i = 0; i < n; i++)
		{
			for(int w = 0; w < 200 && !CustomImageDataIIRepository.areAllImagesReadyForRoom(room().getRoomName()); w++)
			{
				Thread.sleep(20);
			}
			SwingUtilities.invokeAndWait(tick);
		}
	}

	private void key(final int code, final boolean pressed) throws Exception
	{
		// Digit and letter key codes equal their uppercase characters, so lowering them gives the
		// typed character; any other key gets CHAR_UNDEFINED.
		final char c = (code >= KeyEvent.VK_0 && code <= KeyEvent.VK_Z) ? Character.toLowerCase((char)code) : KeyEvent.CHAR_UNDEFINED;
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				panel.dispatchEvent(new KeyEvent(panel, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, c));
			}
		});
	}

	/**
	 * Press, one tick, release: the key is held for exactly one game step.
	 */
	private void tap(int code) throws Exception
	{
		key(code, true);
		ticks(1);
		key(code, false);
	}

	private void togglePause() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				panel.togglePauseGame();
			}
		});
	}

	/**
	 * Sets both the current and the next coordinates, then runs two ticks so the game reacts to
	 * where the player now stands.
	 */
	private void place(int x, int y) throws Exception
	{
		player.setxPos(x);
		player.setyPos(y);
		player.setNextXPos(x);
		player.setNextYPos(y);
		ticks(2);
	}

	@Test
	public void opensOnTheLevelWalksJumpsOntoAPlatformStopsAtWallsRidesAMoverAndSwitchesPony() throws Exception
	{
		start(1);
		assertTrue(frame.isShowing());
		assertEquals("meadow", room().getRoomName());
		// dropped at the start (96,380), the pony lands on the grass, whose top is y 416
		assertEquals(96, player.getxPos());
		// 395 = 416 - 21, the same 21-pixel offset used below for standing on the lift.
		assertEquals(395, player.getyPos());

		// walking right stops at the brick wall at x 448
		key(KeyEvent.VK_RIGHT, true);
		ticks(80);
		// x is read after 80 ticks and must not change in 10 more, so the walk has ended against
		// the wall.
		int x = player.getxPos();
		ticks(10);
		key(KeyEvent.VK_RIGHT, false);
		assertTrue(x > 300 && x < 448);
		assertEquals(x, player.getxPos());

		// a jump from under the pass-through platform (top y 320) goes through it and lands on it
		place(250, 395);
		key(KeyEvent.VK_UP, true);
		ticks(20);
		key(KeyEvent.VK_UP, false);
		ticks(30);
		// 299 = 320 - 21, standing on the platform's top.
		assertEquals(299, player.getyPos());

		MovingBlockSprite lift = room().getMovingBlocks().get(0);
		// Placed 21 px above the lift's collision top, the height at which the player stands on
		// it.
		place(lift.getxPos(), lift.getCollisionRectMinY() - 21);
		// The offset from the lift must survive 20 ticks while the lift moves, so the player is
		// carried along with it.
		int offset = player.getxPos() - lift.getxPos();
		int liftX = lift.getxPos();
		ticks(20);
		assertTrue(lift.getxPos() != liftX);
		assertEquals(offset, player.getxPos() - lift.getxPos());
		assertEquals(lift.getCollisionRectMinY() - 21, player.getyPos());

		// Keys 6 down to 1 pick each pony, with 15 ticks after each tap before the check.
		for(int pony = 6; pony >= 1; pony--)
		{
			tap(KeyEvent.VK_0 + pony);
			ticks(15);
			assertEquals(pony, player.getCurrentPony());
		}
	}

	@Test
	public void aJumpFromUnderTheLiftStopsAtItsBottomAndFallsBack() throws Exception
	{
		start(1);
		MovingBlockSprite lift = room().getMovingBlocks().get(0);
		place(lift.getxPos(), 395);
		int x = player.getxPos();
		// Tracks the smallest y reached during the jump; x must stay the same on every tick.
		int highest = 395;
		key(KeyEvent.VK_UP, true);
		for(int t = 0; t < 20; t++)
		{
			ticks(1);
			highest = Math.min(highest, player.getyPos());
			assertEquals(x, player.getxPos());
		}
		key(KeyEvent.VK_UP, false);
		ticks(20);
		// At its highest y, the player's collision top sits one pixel below the lift's last pixel:
		// highest + (collision min y - y) = lift max y + 1.
		assertEquals(lift.getCollisionRect().getMaxY() + 1, highest + player.getCurrentPosCollisionRect().getMinY() - player.getyPos());
		assertEquals(395, player.getyPos());
	}

	@Test
	public void takesDamageHealsAtAHeartSetsACheckpointKillsAnEnemyAndRespawnsThereAfterDying() throws Exception
	{
		start(1);
		EnemySprite enemy = room().getEnemies().get(0);
		// touching the enemy costs a heart
		place(enemy.getxPos(), 395);
		assertEquals(3, player.getCurrentPonyHP());
		// the heart floats on the platform at (256,300); a jump from under it, once the recoil
		// is over, takes it
		ticks(20);
		place(256, 395);
		key(KeyEvent.VK_UP, true);
		ticks(10);
		key(KeyEvent.VK_UP, false);
		assertEquals(4, player.getCurrentPonyHP());

		// No items remain, and the respawn point is now this room at x 640.
		place(640, 395);
		assertEquals(0, room().getItems().size());
		assertEquals(room(), panel.getRespawnRoom());
		assertEquals(640, field(panel, "respawnX"));

		ArrayList<?> fading = (ArrayList<?>)field(panel, "fadingEnemies");
		// Every 15 ticks, the player is put 150 px left of the enemy, turned right and fires; up
		// to 300 ticks are allowed for the kill.
		for(int t = 0; t < 300 && room().getEnemies().size() > 0; t++)
		{
			if(t % 15 == 0)
			{
				place(enemy.getxPos() - 150, 395);
				tap(KeyEvent.VK_RIGHT);
				tap(KeyEvent.VK_SPACE);
			}
			ticks(1);
		}
		assertEquals(0, room().getEnemies().size());
		// The killed enemy moves to fadingEnemies and is gone from there after 100 more ticks.
		assertEquals(1, fading.size());
		ticks(100);
		assertEquals(0, fading.size());

		// the hurtzone at x 1088 fires 20 ticks in 60; standing in it costs a heart each time
		place(1088, 395);
		ticks(60);
		assertEquals(3, player.getCurrentPonyHP());
		// Holds the player in the hurtzone until a death respawns it at x 640, for at most 600
		// ticks; the respawn brings HP back to 4.
		for(int t = 0; t < 600 && player.getxPos() != 640; t++)
		{
			player.setxPos(1088);
			player.setNextXPos(1088);
			ticks(1);
		}
		assertEquals(640, player.getxPos());
		assertEquals(4, player.getCurrentPonyHP());
	}

	@Test
	public void usesARadioAndADoorBeatsTheBossAndReachesTheGoal() throws Exception
	{
		start(1);
		place(1504, 395);
		RadioSprite radio = room().getRadios().get(0);
		// Down interacts with what the player stands at: here the radio, later the door.
		tap(KeyEvent.VK_DOWN);
		assertEquals(true, field(radio, "isOn"));

		place(1824, 395);
		tap(KeyEvent.VK_DOWN);
		ticks(1);
		assertEquals("arena", room().getRoomName());
		// The door puts the player at x 96 in the arena.
		assertEquals(96, player.getxPos());

		RainbowElementalSprite boss = room().getBoss();
		ticks(5);
		// Five ticks after entering, the boss is still hidden; standing at x 800 shows it.
		assertFalse(boss.isVisible());
		place(800, 395);
		assertTrue(boss.isVisible());
		boolean struck = false;
		for(int t = 0; t < 400 && !struck; t++)
		{
			int hp = player.getCurrentPonyHP();
			// Follows the boss's centre x, kept within 500 to 1100, until a lightning strike
			// lowers HP; healing after each check keeps the player alive.
			place(Math.max(500, Math.min(boss.getCollisionRect().getCenter().x, 1100)), 395);
			struck = boss.isLightningingForDamage() && player.getCurrentPonyHP() < hp;
			player.healAllToMax();
		}
		assertTrue(struck);
		// shots from the air, level with the cloud and 100 px nearer the focus (800,420): more
		// than 345 px from it the boss carries the player back to the safe spot (a hit's recoil
		// may take it there)
		for(int t = 0; t < 1500 && room().getBoss() != null; t++)
		{
			player.healAllToMax();
			int x = boss.getCollisionRect().getCenter().x;
			// Fires only on every third tick, when the boss is more than 130 px from x 800 and no
			// cutscene runs; the tap before placing sets the facing.
			if(t % 3 == 0 && Math.abs(x - 800) > 130 && !player.isCutscene())
			{
				tap(x < 800 ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT);
				place(x < 800 ? x + 100 : x - 100, boss.getCollisionRect().getCenter().y);
				tap(KeyEvent.VK_SPACE);
			}
			ticks(1);
		}
		assertNull(room().getBoss());
		// The beaten boss leaves a checkpoint flag as the room's first item.
		ItemSprite flag = room().getItems().get(0);
		assertEquals(ItemSprite.BOSS_CHECKPOINT_FLAG, flag.getItemType());

		place(1100, 395);
		key(KeyEvent.VK_RIGHT, true);
		ticks(20);
		key(KeyEvent.VK_RIGHT, false);
		// A positive levelCompleteTicks marks the goal as reached; 41 ticks later the next level's
		// room, plain, is current.
		assertTrue((Integer)field(panel, "levelCompleteTicks") > 0);
		ticks(41);
		assertEquals("plain", room().getRoomName());
	}

	@Test
	public void aBossKilledWhilePullingThePlayerBackGivesTheControlsBack() throws Exception
	{
		start(1);
		place(1824, 395);
		tap(KeyEvent.VK_DOWN);
		ticks(1);
		RainbowElementalSprite boss = room().getBoss();
		// six hits bring it to its last threshold; a seventh kills it
		for(int hits = 0; hits < 7; hits++)
		{
			// Before each hit, waits for at most 60 placements for the boss to be visible and not
			// invulnerable.
			for(int t = 0; t < 60 && (!boss.isVisible() || boss.isInvulnerable()); t++)
			{
				place(800, 395);
				player.healAllToMax();
			}
			if(hits == 6)
			{
				// more than 345 px from the focus (800,420) the pull starts
				place(300, 395);
				assertTrue(player.isCutscene());
			}
			// Each hit takes away HP_DOWN_BEFORE_INVULNERABLE.
			boss.takeDamage(RainbowElementalSprite.HP_DOWN_BEFORE_INVULNERABLE);
		}
		// Allows up to 20 ticks for the dead boss to be removed from the room.
		for(int t = 0; t < 20 && room().getBoss() != null; t++)
		{
			ticks(1);
		}
		assertNull(room().getBoss());
		assertFalse(player.isCutscene());
		int x = player.getxPos();
		key(KeyEvent.VK_RIGHT, true);
		ticks(5);
		key(KeyEvent.VK_RIGHT, false);
		assertTrue(player.getxPos() > x);
	}

	@Test
	public void pauseAlsoPausesAPlayingRadioHereOrNextDoorAndResumeRestartsIt() throws Exception
	{
		start(1);
		place(1504, 395);
		tap(KeyEvent.VK_DOWN);
		// The radio's music object is read by reflection to check whether it is playing.
		BackgroundMusic radioMusic = (BackgroundMusic)field(room().getRadios().get(0), "music");
		assertTrue(radioMusic.isRunning());
		togglePause();
		assertFalse(radioMusic.isRunning());
		togglePause();
		assertTrue(radioMusic.isRunning());

		// the meadow's radio plays on in the arena, and pause there stops it too
		place(1824, 395);
		tap(KeyEvent.VK_DOWN);
		assertEquals("arena", room().getRoomName());
		assertTrue(radioMusic.isRunning());
		togglePause();
		assertFalse(radioMusic.isRunning());
		togglePause();
		assertTrue(radioMusic.isRunning());
	}

	@Test
	public void anEnemyWithTheGemGraphicDiesWithTheCornerDeathOfItsColour() throws Exception
	{
		start(5);
		// 12 damage kills the enemy, which is in fadingEnemies after the next tick.
		room().getEnemies().get(0).takeDamage(12);
		ticks(1);
		FadingEnemySprite death = ((ArrayList<FadingEnemySprite>)field(panel, "fadingEnemies")).get(0);
		assertFalse(death.shouldUseTornadoGraphic());
		assertEquals(6, death.getBehavior());
		// drawn from its first frame: not yet counted down
		assertEquals(7, field(death, "framesToLiveSoToSpeak"));
	}

	@Test
	public void aLevelWithCharactersPlaysThemAndPauseStopsTheGame() throws Exception
	{
		start(5);
		// the level starts as its first character, Kite (k); j switches to Jewel, 1 is not a key
		tap(KeyEvent.VK_J);
		tap(KeyEvent.VK_1);
		assertEquals(PlayerSprite.CUSTOM, player.getCurrentPony());
		assertEquals('j', player.getCurrentCustomCharacterData().getActivationKey());
		// As Jewel the player has 8 HP.
		assertEquals(8, player.getCurrentPonyHP());
		tap(KeyEvent.VK_SPACE);
		// One space press fires exactly one bullet.
		assertEquals(1, ((ArrayList<?>)field(panel, "bullets")).size());

		int x = player.getxPos();
		togglePause();
		key(KeyEvent.VK_RIGHT, true);
		ticks(10);
		// While paused, ten ticks with right held leave x unchanged; after resuming, ten ticks
		// move the player ten times the character's speed.
		assertEquals(x, player.getxPos());
		togglePause();
		ticks(10);
		key(KeyEvent.VK_RIGHT, false);
		assertEquals(x + 10*player.getCurrentCustomCharacterData().getSpeed(), player.getxPos());
	}

	@Test
	public void theMenuStartsLevelsRefusesANonNumberAndExitAndClosingEndTheProgram() throws Exception
	{
		for(String way : new String[] {"exit", "close"})
		{
			// Runs main below in a child JVM, once ending through the exit menu item and once by
			// closing the window; each run must end with status 0 within 60 s.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
					PonyPanelTest.class.getName(), way).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			// main builds this line from the starting room, the rooms after four level choices,
			// the refusal message, the room after choosing level 5, and the pause state.
			assertTrue(out, out.contains("MENU meadow|meadow plain plain meadow |Please enter a positive whole number.|plain|paused"));
			assertEquals(0, p.exitValue());
		}
	}

	/**
	 * The child program of the menu test: PonyTestDriver with its menu worked by hand.
	 */
	public static void main(String[] args) throws Exception
	{
		PonyTestDriver.main(args);
		// The game frame is the JFrame whose content pane is a PonyPanel.
		JFrame f = null;
		for(Frame each : Frame.getFrames())
		{
			if(each instanceof JFrame && ((JFrame)each).getContentPane() instanceof PonyPanel)
			{
				f = (JFrame)each;
			}
		}
		PonyPanel game = (PonyPanel)f.getContentPane();
		JMenu menu = f.getJMenuBar().getMenu(0);
		String s = "MENU " + game.getRespawnRoom().getRoomName() + "|";
		// Items 0, 1, 2 and then 0 again each start a level; invokeAndWait returns only after the
		// click's action has run.
		for(int i : new int[] {0, 1, 2, 0})
		{
			SwingUtilities.invokeAndWait(click(menu.getItem(i)));
			s += game.getRespawnRoom().getRoomName() + " ";
		}
		// Item 3 asks for a level number in a modal dialog, so it is clicked with invokeLater. The
		// answer calls then type abc, record the refusal message and type 5.
		SwingUtilities.invokeLater(click(menu.getItem(3)));
		answer("abc");
		s += "|" + answer(null) + "|";
		answer("5");
		// waits for the menu action, which starts the game once its last dialog is closed
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
		s += game.getRespawnRoom().getRoomName();
		// Item 4 toggles pause, and the paused field shows the result.
		SwingUtilities.invokeAndWait(click(menu.getItem(4)));
		s += (Boolean)field(game, "paused") ? "|paused" : "|running";
		System.out.println(s);
		if(args[0].equals("exit"))
		{
			// Item 5 exits the program; the other way sends a window-closing event instead.
			SwingUtilities.invokeAndWait(click(menu.getItem(5)));
		}
		else
		{
			final Window w = f;
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				}
			});
		}
		// If neither way ends the program within 20 s, exit status 3 makes the parent's assert
		// fail.
		Thread.sleep(20000);
		System.exit(3);
	}

	/**
	 * A click of the menu item, for the event thread.
	 */
	private static Runnable click(final JMenuItem item)
	{
		return new Runnable()
		{
			public void run()
			{
				item.doClick();
			}
		};
	}

	/**
	 * Waits for an option pane's dialog, types the text (if any) and presses OK; returns the
	 * pane's message.
	 */
	private static Object answer(final String text) throws Exception
	{
		// Polls every 50 ms, for up to 10 s, for a showing dialog whose first content component is
		// an option pane.
		for(int t = 0; t < 200; t++)
		{
			Thread.sleep(50);
			for(Window w : Window.getWindows())
			{
				if(w instanceof JDialog && w.isShowing() && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					final JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							press(pane, text);
						}
					});
					// Waits for the dialog to close before returning its message.
					while(w.isShowing())
					{
						Thread.sleep(20);
					}
					return pane.getMessage();
				}
			}
		}
		// Returns null when no dialog appeared in time.
		return null;
	}

	/**
	 * Searches nested containers, filling every text field with the text when one is given and
	 * clicking the button labelled with the look and feel's OK text.
	 */
	private static void press(Container c, String text)
	{
		for(Component child : c.getComponents())
		{
			if(child instanceof JTextField && text != null)
			{
				((JTextField)child).setText(text);
			}
			else if(child instanceof AbstractButton && UIManager.getString("OptionPane.okButtonText").equals(((AbstractButton)child).getText()))
			{
				((AbstractButton)child).doClick();
			}
			else if(child instanceof Container)
			{
				press((Container)child, text);
			}
		}
	}

	@Test
	public void aStandingPlayerSunkIntoTheFloorIsLiftedOntoItByTheOlderUpdates() throws Exception
	{
		start(1);
		final ArrayList<SolidBlockSprite> blocks = room().getBlocks();
		final StaticBlockManager blockManager = room().getStaticBlockManager();
		for(int way = 0; way < 2; way++)
		{
			place(96, 395);
			// three pixels into the grass, whose top is y 416
			player.setyPos(398);
			// Way 0 uses updateII and way 1 uses updateIV; each must lift the player from 398 back
			// to 395.
			final boolean iv = way == 1;
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					if(iv)
					{
						player.updateIV(blocks, blockManager, false, false, false, new ArrayList<EnemySprite>());
					}
					else
					{
						player.updateII(blocks, blockManager, false, false, false, new ArrayList<EnemySprite>());
					}
				}
			});
			assertEquals(395, player.getyPos());
		}
	}

	@Test
	public void aFireballsSmokeClearsOnceTheFireballIsGone()
	{
		FireballImageData smoke = new FireballImageData(null, FireballImageData.FIREBALL_RED);
		for(int t = 0; t < 10; t++)
		{
			// Ten updates at (100,100) give the smoke a fireball; twenty updates at
			// Integer.MIN_VALUE, which this test uses for a gone fireball, must then let it clear.
			smoke.update(100, 100);
		}
		assertFalse(smoke.hasSmokeCleared());
		for(int t = 0; t < 20; t++)
		{
			smoke.update(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		assertTrue(smoke.hasSmokeCleared());
	}

	@Test
	public void aPointMissileWithoutAVectorDrawsItsLinesNearWhereTheyStarted()
	{
		// Created and last updated at Integer.MIN_VALUE, with one update at (100,100) in between.
		PointMissileSprite trail = new PointMissileSprite(PointMissileSprite.COLOR_RED, Integer.MIN_VALUE, Integer.MIN_VALUE);
		trail.update(100, 100);
		trail.update(Integer.MIN_VALUE, Integer.MIN_VALUE);
		BufferedImage canvas = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = canvas.getGraphics();
		trail.draw(g, 100, 100, 200, 200, 100, 100);
		g.dispose();
		int drawn = 0;
		// Every pixel that is not black must lie within 30 px of (100,100), and at least one pixel
		// must be drawn.
		for(int x = 0; x < 200; x++)
		{
			for(int y = 0; y < 200; y++)
			{
				if((canvas.getRGB(x, y) & 0xffffff) != 0)
				{
					drawn++;
					assertTrue(x + "," + y, Math.abs(x - 100) <= 30 && Math.abs(y - 100) <= 30);
				}
			}
		}
		assertTrue(drawn > 0);
	}

	@Test
	public void theBossPullsAHeartFarAboveItsFocusDownByAtMostTenPixelsATick() throws Exception
	{
		start(1);
		place(1824, 395);
		tap(KeyEvent.VK_DOWN);
		ticks(1);
		for(int t = 0; t < 10; t++)
		{
			place(800, 395);
		}
		// the focus is (800,420); the heart is 400 px above it and 20 px to the right
		ItemSprite heart = new ItemSprite(ItemSprite.HEART, 820, 20, panel.getItemImageManager());
		room().getItems().add(heart);
		ticks(1);
		// One tick moves the heart from (820,20) to (819,30): one pixel left, toward x 800, and
		// the full ten pixels down.
		assertEquals(819, heart.getxPos());
		assertEquals(30, heart.getyPos());
	}
}
