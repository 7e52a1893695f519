/*
 * Runs the game: the constructor builds the player, image managers, key listener and timer,
 * gameStart loads the chosen level through newGame and loadLevel, and each timer tick calls tick
 * and then repaint. tick does nothing while no room is set, the game is paused, the level-complete
 * countdown runs, the room's images are still loading or a dialog is showing; otherwise it updates
 * the room's sprites, bullets, items, boss and enemies in a fixed order. Key events only set flags
 * and queue dialog keys, which tick reads. Requests such as useDoor and playerDied only record
 * what to do, and tick acts on them once the player's update is done.
 */
package game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The game panel and loop: every 50 ms one tick moves the world of the current room, then the
 * panel is repainted. The world view is the upper 800x488 of the 800x600 panel, with the player
 * at its centre; the status strip (and the dialog box) lies below it.
 */
public class PonyPanel extends JPanel
{
	private static final int PANEL_WIDTH = 800;
	private static final int PANEL_HEIGHT = 600;
	private static final int VIEW_HEIGHT = 488;
	private static final int TICK_MILLIS = 50;
	/**
	 * At 50 ms a tick, 40 ticks hold the "Level complete!" message for 2 seconds before the next
	 * level loads.
	 */
	private static final int LEVEL_COMPLETE_TICKS = 40;

	/**
	 * The shipped levels and the numbers the menu's level choices are matched against: a number
	 * starts the highest shipped level not above it (the first one for smaller numbers).
	 */
	private static final int[] LEVEL_NUMBERS = {1, 5};
	/**
	 * Parallel to LEVEL_NUMBERS: the index chosen from the numbers picks the file at the same
	 * index.
	 */
	private static final String[] LEVEL_FILES = {"/levelData/level1.lvl", "/levelData/level5.lvl"};

	private JFrame frame;
	private Timer timer;

	private PlayerSprite player;
	private BulletImageManager bulletImageManager;
	private ItemImageManager itemImageManager;
	private EnemyImageManager enemyImageManager;
	private DialogDisplay display;
	private Graphics2D dialogGraphics;

	private int startingLevel = 1;
	private int currentLevelIndex;
	private LevelData level;
	private RoomData currentRoom;
	private BackgroundMusic bgm;
	private boolean bgmWasRunning;

	private RoomData respawnRoom;
	private int respawnX;
	private int respawnY;

	private ArrayList<BulletSprite> bullets = new ArrayList<BulletSprite>();
	private ArrayList<FadingEnemySprite> fadingEnemies = new ArrayList<FadingEnemySprite>();

	private boolean upHeld;
	private boolean leftHeld;
	private boolean rightHeld;
	private boolean downHeld;
	private boolean fireHeld;
	private boolean interactPressed;
	private boolean firePressed;
	private ArrayList<KeyEvent> dialogKeys = new ArrayList<KeyEvent>();

	private boolean paused;
	private boolean playerDied;
	private DoorSprite doorToUse;
	private int levelCompleteTicks;
	private boolean allLevelsComplete;

	public PonyPanel(JFrame theFrame) throws Exception
	{
		frame = theFrame;
		setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		setBackground(Color.black);
		setFocusable(true);

		player = new PlayerSprite(this);
		player.populateRaingear(this);
		player.populateNoRaingearOnlyImages(this);

		bulletImageManager = new BulletImageManager(this);
		itemImageManager = new ItemImageManager(this);
		enemyImageManager = new EnemyImageManager(this);
		FadingEnemySprite.initializeImages(this);

		// An off-screen graphics of the panel's size, handed only to the dialog display in tick
		// and beginDisplayingDialog, never to the panel's own painting.
		dialogGraphics = new BufferedImage(PANEL_WIDTH, PANEL_HEIGHT, BufferedImage.TYPE_INT_ARGB).createGraphics();
		// A display with no NPCs, so display is never null when keys arrive before the first level
		// is loaded.
		display = newDialogDisplay(new ArrayList<CustomNpc>());

		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				keyWasPressed(e);
			}

			public void keyReleased(KeyEvent e)
			{
				keyWasReleased(e);
			}
		});

		// A Swing Timer fires on the event dispatch thread, where the key listener also runs, so
		// tick and the key handlers share the input fields without locking.
		timer = new Timer(TICK_MILLIS, new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				tick();
				repaint();
			}
		});
	}

	/**
	 * Fits the frame around the panel (and the menu bar), loads the starting level and starts the
	 * loop.
	 */
	public void gameStart()
	{
		BusyPanel.hideWaitBox();
		frame.pack();
		requestFocusInWindow();
		newGame();
		timer.start();
	}

	public void setStartingLevel(int levelNumber)
	{
		startingLevel = levelNumber;
	}

	/**
	 * Starts the level chosen by setStartingLevel from its beginning.
	 */
	public void newGame()
	{
		// Keeps the last index whose number is not above startingLevel: 3 gives index 0
		// (level1.lvl), 5 or 9 give index 1, and 0 stays at the default 0.
		int index = 0;
		for(int i = 0; i < LEVEL_NUMBERS.length; i++)
		{
			if(LEVEL_NUMBERS[i] <= startingLevel)
			{
				index = i;
			}
		}
		loadLevel(index);
		paused = false;
		allLevelsComplete = false;
		requestFocusInWindow();
	}

	private void loadLevel(int index)
	{
		stopMusic();
		CustomImageDataIIRepository.purgeEverything();
		// Until enterRoom sets the room again, tick and paintComponent return at once.
		currentRoom = null;
		currentLevelIndex = index;
		level = new LevelData(LEVEL_FILES[index], this, false);

		if(level.getCustomCharacters() != null)
		{
			player.setCustomCharacters(level.getCustomCharacters());
		}
		player.loadingLevel(level.shouldHaveRain());
		player.healAllToMax();
		player.endCutsceneMode();
		player.setVerticalMode(PlayerSprite.FALLING);
		// The start room is also the first respawn point, until a checkpoint flag replaces it.
		respawnRoom = level.getRoom(level.getLevelStartRoomName());
		// The dialogs' speakers are the NPCs of every room the doors lead to from the start room.
		ArrayList<RoomData> levelRooms = new ArrayList<RoomData>();
		ArrayList<CustomNpc> levelNpcs = new ArrayList<CustomNpc>();
		levelRooms.add(respawnRoom);
		// A breadth-first walk: levelRooms grows while it is read, so an index loop is used
		// instead of for-each, and contains keeps rooms joined by doors both ways from being
		// visited twice.
		for(int i = 0; i < levelRooms.size(); i++)
		{
			levelNpcs.addAll(levelRooms.get(i).getNpcs());
			for(DoorSprite door : levelRooms.get(i).getDoors())
			{
				if(door.getDestinationRoom() != null && !levelRooms.contains(door.getDestinationRoom()))
				{
					levelRooms.add(door.getDestinationRoom());
				}
			}
		}
		display = newDialogDisplay(levelNpcs);
		respawnX = level.getLevelStartX();
		respawnY = level.getLevelStartY();
		levelCompleteTicks = 0;
		playerDied = false;
		doorToUse = null;

		bgm = level.getBgm();
		if(bgm != null)
		{
			bgm.start();
		}
		enterRoom(respawnRoom, respawnX, respawnY);
	}

	/**
	 * The dialog box below the view, showing at most one character a tick; its speakers are the
	 * given NPCs and the player's custom characters.
	 */
	private DialogDisplay newDialogDisplay(ArrayList<CustomNpc> npcs)
	{
		// The box's height is 600 - 488 = 112 pixels and its top is the bottom of the world view.
		return new DialogDisplay(PANEL_WIDTH, PANEL_HEIGHT - VIEW_HEIGHT, VIEW_HEIGHT, Color.white, Color.black, TICK_MILLIS/2,
				new GameDialogSpeakerRepository(player, npcs, this, VIEW_HEIGHT), null);
	}

	/**
	 * Bullets and fading enemies belong to the old room, so they are dropped. Setting the next
	 * position along with the current one makes both start at the arrival point.
	 */
	private void enterRoom(RoomData room, int x, int y)
	{
		bullets.clear();
		fadingEnemies.clear();
		player.setxPos(x);
		player.setyPos(y);
		player.setNextXPos(x);
		player.setNextYPos(y);
		currentRoom = room;
		room.loadAudio();
		level.manageAudioLoading(room.getRoomName());
		// tick and paintComponent wait on areAllImagesReadyForRoom until these loading threads
		// finish.
		CustomImageDataIIRepository.fireLoadingThreads(room, level.isFromFiles(), this);
		CustomImageDataIIRepository.firePurgeThread(room, this);
	}

	/**
	 * Pausing and disposing the music, then nulling it, makes later calls skip it; the level guard
	 * covers the first load, when there is no level yet.
	 */
	private void stopMusic()
	{
		if(bgm != null)
		{
			bgm.pause();
			bgm.dispose();
			bgm = null;
		}
		if(level != null)
		{
			level.manageAudioLoading(null);
		}
	}

	/**
	 * One tick of the game (50 ms).
	 */
	void tick()
	{
		if(currentRoom == null || paused || allLevelsComplete)
		{
			return;
		}
		if(bgm != null)
		{
			bgm.checkToSeeIfShouldLoop();
		}
		// The countdown freezes the world: each counting tick returns early, and at zero the next
		// file loads or, after the last one, allLevelsComplete stops all further ticks.
		if(levelCompleteTicks > 0)
		{
			levelCompleteTicks--;
			if(levelCompleteTicks == 0)
			{
				if(currentLevelIndex + 1 < LEVEL_FILES.length)
				{
					loadLevel(currentLevelIndex + 1);
				}
				else
				{
					stopMusic();
					allLevelsComplete = true;
				}
			}
			return;
		}
		if(!CustomImageDataIIRepository.areAllImagesReadyForRoom(currentRoom.getRoomName()))
		{
			return;
		}

		// While a dialog shows, the world stands still and the dialog takes at most one queued key
		// per tick.
		if(display.shouldDisplay())
		{
			if(dialogKeys.size() > 0)
			{
				display.keyWasPressed(dialogKeys.remove(0), dialogGraphics);
			}
			display.update(dialogGraphics);
			return;
		}
		// Keys queued just before the dialog closed are dropped so they do not reach a later
		// dialog.
		dialogKeys.clear();

		// Down and space presses are edge flags, so each is read and cleared here and counts for
		// exactly one tick; the held flags stay set until release.
		boolean interacting = interactPressed;
		interactPressed = false;
		boolean firing = firePressed;
		firePressed = false;

		RoomData room = currentRoom;
		StaticBlockManager blockManager = room.getStaticBlockManager();
		ArrayList<SolidBlockSprite> blocks = room.getBlocks();
		ArrayList<EnemySprite> enemies = room.getEnemies();
		ArrayList<ItemSprite> items = room.getItems();
		RainbowElementalSprite boss = room.getBoss();
		// A dead boss counts as absent for the player, bullets and the boss update.
		if(boss != null && !boss.isAlive())
		{
			boss = null;
		}

		// Moving blocks and hurtzones step before the player, so the player meets their positions
		// for this tick.
		for(MovingBlockSprite mbs : room.getMovingBlocks())
		{
			mbs.update(player);
		}
		for(HurtzoneSprite hz : room.getHurtzones())
		{
			hz.update();
		}

		// The player's update may call useDoor on this panel, which is acted on just below.
		player.updateVI(blocks, blockManager, upHeld, leftHeld, rightHeld, interacting, enemies, room.getDoors(), this,
				boss, room.getGoal(), firing, room.getRadios(), room.getHurtzones());

		if(doorToUse != null)
		{
			RoomData destination = doorToUse.getDestinationRoom();
			int x = doorToUse.getDestinationX();
			int y = doorToUse.getDestinationY();
			// Cleared before entering, so the next tick does not take the door again; a door whose
			// room is missing is dropped, but the rest of this tick is still skipped.
			doorToUse = null;
			if(destination != null)
			{
				enterRoom(destination, x, y);
			}
			return;
		}

		if(firing && !player.isCutscene())
		{
			if(player.getCurrentCustomCharacterData() != null)
			{
				// A custom character's bullet is built from its own data; otherwise the bullet
				// depends on the current pony.
				bullets.add(new BulletSprite(true, player.getFacing(), player.getxPos(), player.getyPos(), this, player.getCurrentCustomCharacterData()));
			}
			else
			{
				bullets.add(new BulletSprite(true, player.getCurrentPony(), player.getFacing(), player.getxPos(), player.getyPos(), bulletImageManager, this, 0));
			}
		}

		updateBullets(enemies, items, boss);

		// Removing at i and stepping i back keeps the next item from being skipped. Hearts heal,
		// checkpoint flags move the respawn point to the flag in this room, and every touched item
		// is removed.
		for(int i = 0; i < items.size(); i++)
		{
			ItemSprite item = items.get(i);
			item.update(blockManager);
			if(item.getCollisionRect().intersects(player.getCurrentPosCollisionRect()))
			{
				if(item.getItemType() == ItemSprite.HEART)
				{
					player.heal();
				}
				else if(item.getItemType() == ItemSprite.CHECKPOINT_FLAG || item.getItemType() == ItemSprite.BOSS_CHECKPOINT_FLAG)
				{
					respawnRoom = room;
					respawnX = item.getxPos();
					respawnY = item.getyPos();
				}
				items.remove(i);
				i--;
			}
		}

		if(boss != null)
		{
			boss.update(this, player, enemyImageManager, items);
			// The flag is added only on the tick the boss dies: from the next tick the check at
			// the top sets boss to null.
			if(!boss.isAlive())
			{
				items.add(new ItemSprite(ItemSprite.BOSS_CHECKPOINT_FLAG, boss.getFlagSpawnX(), boss.getFlagSpawnY(), itemImageManager));
				room.bossDefeated();
				// a boss gone while carrying the player back leaves nothing to end the carry
				player.endCutsceneMode();
			}
		}

		for(int i = 0; i < fadingEnemies.size(); i++)
		{
			if(fadingEnemies.get(i).updateReturnTrueIfDestroyable())
			{
				fadingEnemies.remove(i);
				i--;
			}
		}
		// An enemy at zero HP or less becomes a fading enemy at its place and is not updated
		// again; the two constructors follow the enemy's graphic choice.
		for(int i = 0; i < enemies.size(); i++)
		{
			EnemySprite enemy = enemies.get(i);
			if(enemy.getHP() <= 0)
			{
				fadingEnemies.add(enemy.shouldUseTornadoGraphic() ? new FadingEnemySprite(enemy.getxPos(), enemy.getyPos(), enemy.getFacing(), enemy.getBehavior())
						: new FadingEnemySprite(enemy.getxPos(), enemy.getyPos(), enemy.getBehavior()));
				enemies.remove(i);
				i--;
			}
			else
			{
				enemy.update(player);
			}
		}

		for(CustomNpc npc : room.getNpcs())
		{
			npc.update(player, blockManager, blocks, interacting, this);
		}

		// Reached only from ticks that are not counting down, so the countdown is set once.
		if(room.getGoal() != null && room.getGoal().isGoalReached())
		{
			levelCompleteTicks = LEVEL_COMPLETE_TICKS;
		}

		// Respawning last lets the rest of the tick finish on the room the player died in.
		if(playerDied)
		{
			respawn();
		}
	}

	/**
	 * A friendly bullet hurts at most one target: the first living enemy it overlaps, else a
	 * visible boss. Enemies killed earlier this tick are skipped by the HP check, since they are
	 * removed only later in tick. Other bullets are only moved and erased here.
	 */
	private void updateBullets(ArrayList<EnemySprite> enemies, ArrayList<ItemSprite> items, RainbowElementalSprite boss)
	{
		for(int i = 0; i < bullets.size(); i++)
		{
			BulletSprite bullet = bullets.get(i);
			bullet.update();
			boolean hit = false;
			IntRect rect = bullet.getCollisionRect();
			if(bullet.isFriendly())
			{
				for(EnemySprite enemy : enemies)
				{
					if(enemy.getHP() > 0 && rect.intersects(enemy.getCollisionRect()))
					{
						enemy.takeDamage(bullet.getDamage());
						hit = true;
						break;
					}
				}
				if(!hit && boss != null && boss.isVisible() && rect.intersects(boss.getCollisionRect()))
				{
					boss.takeDamage(bullet.getDamage());
					hit = true;
				}
				if(hit && bullet.shouldSpawnHeart())
				{
					// The heart starts at the centre of the bullet's rect, where the hit happened.
					items.add(new ItemSprite(ItemSprite.HEART, rect.getCenter().x, rect.getCenter().y, itemImageManager, 0, -5, 1, 10));
				}
			}
			if(hit || bullet.canErase(player, PANEL_WIDTH, VIEW_HEIGHT))
			{
				bullets.remove(i);
				i--;
			}
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A local copy keeps the whole paint on one room even if currentRoom changes meanwhile.
		RoomData room = currentRoom;
		if(room == null)
		{
			return;
		}
		int playerX = player.getxPos();
		int playerY = player.getyPos();

		if(!CustomImageDataIIRepository.areAllImagesReadyForRoom(room.getRoomName()))
		{
			double progress = CustomImageDataIIRepository.getRoomProgress(room.getRoomName());
			// A progress of 0.456 shows "Loading 45%"; a NaN progress shows just "Loading".
			drawMessage(g, "Loading" + (Double.isNaN(progress) ? "" : " " + (int)(progress*100) + "%"));
			return;
		}

		// The world is drawn into an 800x488 child graphics, clipped to the view so it cannot
		// spill into the status strip; it is disposed after use.
		Graphics world = g.create(0, 0, PANEL_WIDTH, VIEW_HEIGHT);
		for(ParallaxLayerData layer : room.getParallaxLayers())
		{
			layer.draw(world, playerX, playerY);
		}
		room.drawBackgrounds(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		for(SolidBlockSprite block : room.getStaticBlocks())
		{
			// Static blocks are culled: with the player at x 1000 and a block 32 wide, the block
			// is drawn only if its x lies within 1000 ± 432.
			if(Math.abs(block.getxPos() - playerX) <= PANEL_WIDTH/2 + block.getWidth() && Math.abs(block.getyPos() - playerY) <= VIEW_HEIGHT/2 + block.getHeight())
			{
				block.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
			}
		}
		for(SolidBlockSprite block : room.getBlocks())
		{
			block.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		if(room.getGoal() != null)
		{
			room.getGoal().draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		for(DoorSprite door : room.getDoors())
		{
			door.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		for(RadioSprite radio : room.getRadios())
		{
			radio.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		for(HurtzoneSprite hz : room.getHurtzones())
		{
			hz.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		for(ItemSprite item : room.getItems())
		{
			item.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		for(EnemySprite enemy : room.getEnemies())
		{
			enemy.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		for(CustomNpc npc : room.getNpcs())
		{
			npc.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		player.draw(world, PANEL_WIDTH, VIEW_HEIGHT, false, level.shouldHaveRain());
		for(BulletSprite bullet : bullets)
		{
			bullet.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		if(room.getBoss() != null)
		{
			room.getBoss().draw(world, player, PANEL_WIDTH, VIEW_HEIGHT);
		}
		for(FadingEnemySprite fading : fadingEnemies)
		{
			fading.draw(world, playerX, playerY, PANEL_WIDTH, VIEW_HEIGHT);
		}
		world.dispose();

		// Statuses and the dialog box draw on the full panel, below the world view.
		player.drawStatuses(g);
		display.draw(g);

		// Only one message shows, in this order of precedence.
		if(allLevelsComplete)
		{
			drawMessage(g, "All levels complete!");
		}
		else if(levelCompleteTicks > 0)
		{
			drawMessage(g, "Level complete!");
		}
		else if(paused)
		{
			drawMessage(g, "PAUSED");
		}
	}

	private void drawMessage(Graphics g, String message)
	{
		g.setFont(new Font("SansSerif", Font.BOLD, 36));
		int width = g.getFontMetrics().stringWidth(message);
		g.setColor(Color.black);
		// The black copy, 2 pixels down and right, is drawn first as a shadow behind the white
		// text, centred over the view.
		g.drawString(message, (PANEL_WIDTH - width)/2 + 2, VIEW_HEIGHT/2 + 2);
		g.setColor(Color.white);
		g.drawString(message, (PANEL_WIDTH - width)/2, VIEW_HEIGHT/2);
	}

	private void keyWasPressed(KeyEvent e)
	{
		// While a dialog shows, every key goes to the dialog and none moves the player.
		if(display.shouldDisplay())
		{
			dialogKeys.add(e);
			return;
		}
		switch(e.getKeyCode())
		{
		case KeyEvent.VK_UP:
			upHeld = true;
			break;
		case KeyEvent.VK_LEFT:
			leftHeld = true;
			break;
		case KeyEvent.VK_RIGHT:
			rightHeld = true;
			break;
		case KeyEvent.VK_DOWN:
			// The press flag is set only on the change from up to down, so key auto-repeat while
			// held does not interact or fire again.
			if(!downHeld)
			{
				interactPressed = true;
			}
			downHeld = true;
			break;
		case KeyEvent.VK_SPACE:
			if(!fireHeld)
			{
				firePressed = true;
			}
			fireHeld = true;
			break;
		default:
			// The number keys switch ponies only without custom characters;
			// checkButtonForSwitching sees every key not handled above.
			if(!player.hasCustomCharacters())
			{
				switch(e.getKeyChar())
				{
				case '1':
					player.switchToTwilight();
					break;
				case '2':
					player.switchToApplejack();
					break;
				case '3':
					player.switchToRainbowDash();
					break;
				case '4':
					player.switchToRarity();
					break;
				case '5':
					player.switchToFluttershy();
					break;
				case '6':
					player.switchToPinkiePie();
					break;
				}
			}
			player.checkButtonForSwitching(e);
		}
	}

	/**
	 * Not gated on the dialog, so a key released while a dialog shows does not stay held
	 * afterwards.
	 */
	private void keyWasReleased(KeyEvent e)
	{
		switch(e.getKeyCode())
		{
		case KeyEvent.VK_UP:
			upHeld = false;
			break;
		case KeyEvent.VK_LEFT:
			leftHeld = false;
			break;
		case KeyEvent.VK_RIGHT:
			rightHeld = false;
			break;
		case KeyEvent.VK_DOWN:
			downHeld = false;
			break;
		case KeyEvent.VK_SPACE:
			fireHeld = false;
			break;
		}
	}

	public void togglePauseGame()
	{
		paused = !paused;
		if(bgm != null)
		{
			if(paused)
			{
				// Remembers whether the music was playing, so unpausing does not start music that
				// was already stopped.
				bgmWasRunning = bgm.isRunning();
				bgm.pause();
			}
			else if(bgmWasRunning)
			{
				bgm.start();
			}
		}
		level.setRadiosGamePaused(paused);
		repaint();
	}

	public void exitGame()
	{
		windowWasClosed();
	}

	/**
	 * Stops the loop and the music and disposes the frame, whose windowClosed ends the program.
	 */
	public void windowWasClosed()
	{
		// The timer stops first so no tick runs while the music and audio are being released.
		timer.stop();
		stopMusic();
		if(currentRoom != null)
		{
			currentRoom.purgeAudio();
		}
		BusyPanel.endAll();
		frame.dispose();
	}

	public PlayerSprite getPlayerSprite()
	{
		return player;
	}

	public RoomData getRespawnRoom()
	{
		return respawnRoom;
	}

	EnemyImageManager getEnemyImageManager()
	{
		return enemyImageManager;
	}

	ItemImageManager getItemImageManager()
	{
		return itemImageManager;
	}

	/**
	 * Called by the player when it uses a door; the room changes once the player's update is done.
	 */
	public void useDoor(DoorSprite door)
	{
		// Only the first door asked for in a tick is kept; tick clears it after use.
		if(doorToUse == null)
		{
			doorToUse = door;
		}
	}

	public BackgroundMusic getBGM()
	{
		return bgm;
	}

	public void addEnemy(EnemySprite enemy)
	{
		// Added to the current room's list, so it is updated and drawn along with that room's
		// other enemies.
		currentRoom.getEnemies().add(enemy);
	}

	/**
	 * Shows an NPC's dialog; the player waits in cutscene mode until it ends. Ignored while a
	 * dialog is showing.
	 */
	public void beginDisplayingDialog(Dialog dialog, CustomNpc npc)
	{
		// tick returns early while the display shows, so the world stays frozen until the dialog
		// ends.
		if(display.shouldDisplay())
		{
			return;
		}
		display.setNpcToNotify(npc);
		display.setPlayerToNotify(player);
		player.setCutsceneMode();
		display.beginDisplayingDialog(dialog, dialogGraphics);
	}

	/**
	 * The player respawns at the end of the tick; further calls in the same tick change nothing.
	 */
	public void playerDied()
	{
		playerDied = true;
	}

	/**
	 * Puts the player back at the last checkpoint (or the level start) with full health.
	 */
	public void respawn()
	{
		playerDied = false;
		player.healAllToMax();
		player.endCutsceneMode();
		player.setVerticalMode(PlayerSprite.FALLING);
		// Another room is entered fully, which also clears bullets and fading enemies; in the same
		// room only bullets are cleared and the player moved.
		if(respawnRoom != currentRoom)
		{
			enterRoom(respawnRoom, respawnX, respawnY);
		}
		else
		{
			bullets.clear();
			player.setxPos(respawnX);
			player.setyPos(respawnY);
			player.setNextXPos(respawnX);
			player.setNextYPos(respawnY);
		}
	}

	/**
	 * The trace of t and its causes, one frame per line; &lt;, &gt; and &amp; are escaped so
	 * the text can go into an HTML dialog once the line breaks are made &lt;br&gt;.
	 */
	public static String formatStackTrace(Throwable t)
	{
		StringBuilder sb = new StringBuilder();
		Throwable current = t;
		// Walks the cause chain, labelling every throwable after the first with "Caused by: ".
		while(current != null)
		{
			if(current != t)
			{
				sb.append("Caused by: ");
			}
			sb.append(current.toString()).append("\n");
			for(StackTraceElement element : current.getStackTrace())
			{
				sb.append("    at ").append(element.toString()).append("\n");
			}
			current = current.getCause();
		}
		// "&" is replaced first; done later, it would also turn the "&" of each inserted "&lt;" or
		// "&gt;" into "&amp;".
		return sb.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
