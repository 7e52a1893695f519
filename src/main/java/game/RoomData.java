/*
 * Turns one room block of a level file into the room's blocks, sprites, images and radio
 * definitions, and can separately walk the same block only to collect file sizes. The constructor
 * reads one line at a time and dispatches on its keyword: key:value sections go through
 * readSection, the tile grid through readStaticBlocks, and blockDef, roomName and the tile sizes
 * must come before the grid and the images, since the grid looks up templates by character and
 * places tiles at multiples of the tile size. Every image loaded through loadImage is recorded so
 * primeAll can draw it once. Radio music is not loaded while parsing: loadAudio builds it with the
 * radios and purgeAudio disposes it, and both share the room's lock with getRadios.
 */
package game;

import editor.CustomAnimationPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One room of a level, read from the lines of a level file that follow a "room:" line up to and
 * including the room's "/room" line. The format is described in README.md (Level format).
 */
public class RoomData
{
	/**
	 * Passed to the image repository and the block templates, so it is null for anything loaded
	 * before the "roomName:" line.
	 */
	private String roomName;
	/**
	 * Zero until its line is read; blockDef templates and grid positions are computed from it at
	 * the time they are read.
	 */
	private int tileWidth;
	private int tileHeight;
	/**
	 * Chooses file paths or resource paths for images, and which BackgroundMusic constructor
	 * loadAudio uses.
	 */
	private boolean fromFiles;

	/**
	 * Keyed by the grid character; a second blockDef with the same character replaces the first.
	 */
	private HashMap<Character, SolidBlockTemplate> blockTemplates;
	private ArrayList<SolidBlockSprite> staticBlocks;
	private StaticBlockManager staticBlockManager;
	/**
	 * Placed and moving blocks (the "rogue" blocks the collision code looks through).
	 */
	private ArrayList<SolidBlockSprite> blocks;
	/**
	 * Each moving block is also in blocks, so it is both collided with and moved.
	 */
	private ArrayList<MovingBlockSprite> movingBlocks;

	private CustomImageDataII backgroundImage;
	private CustomImageDataII foregroundImage;
	private ForegroundImage background;
	private ForegroundImage foreground;
	private ArrayList<ParallaxLayerData> parallaxLayers;

	private ArrayList<DoorSprite> doors;
	/**
	 * The destination room of each door in file order, duplicates kept; connectsTo searches it.
	 */
	private ArrayList<String> doorDestinations;
	private GoalSprite goal;
	private ArrayList<ItemSprite> items;
	private ArrayList<EnemySprite> enemies;
	/**
	 * Null when the room has no "boss:" section or after bossDefeated.
	 */
	private RainbowElementalSprite boss;
	private ArrayList<HurtzoneSprite> hurtzones;
	private ArrayList<CustomNpc> npcs;

	/**
	 * Radios are built by loadAudio (their music is the room's audio) and dropped by purgeAudio.
	 */
	private ArrayList<RadioSprite> radios;
	/**
	 * Kept through purgeAudio so a later loadAudio can rebuild the same radios.
	 */
	private ArrayList<RadioData> radioData;
	/**
	 * One entry per radio built by loadAudio, in the same order; purgeAudio pauses and disposes
	 * each.
	 */
	private ArrayList<BackgroundMusic> radioMusic;
	private boolean audioLoaded;

	/**
	 * Every image this room registered with the repository, for primeAll.
	 */
	private ArrayList<CustomImageDataII> roomImages;

	/**
	 * What a "radio:" section gives: the image is loaded while parsing, the music only as its path
	 * text.
	 */
	private static class RadioData
	{
		private CustomImageDataII image;
		private int x;
		private int y;
		private String music;
	}

	/**
	 * Reads the room block that follows the "room:" line (already consumed by the caller) and
	 * leaves the reader after the "/room" line.
	 */
	public RoomData(BufferedReader in, String levelFileName, LevelData level, PonyPanel ponyPanel, boolean isFromFiles) throws Exception
	{
		fromFiles = isFromFiles;
		blockTemplates = new HashMap<Character, SolidBlockTemplate>();
		staticBlocks = new ArrayList<SolidBlockSprite>();
		blocks = new ArrayList<SolidBlockSprite>();
		movingBlocks = new ArrayList<MovingBlockSprite>();
		parallaxLayers = new ArrayList<ParallaxLayerData>();
		doors = new ArrayList<DoorSprite>();
		doorDestinations = new ArrayList<String>();
		items = new ArrayList<ItemSprite>();
		enemies = new ArrayList<EnemySprite>();
		hurtzones = new ArrayList<HurtzoneSprite>();
		npcs = new ArrayList<CustomNpc>();
		radios = new ArrayList<RadioSprite>();
		radioData = new ArrayList<RadioData>();
		radioMusic = new ArrayList<BackgroundMusic>();
		roomImages = new ArrayList<CustomImageDataII>();

		String inputter;
		// A line containing '#' anywhere is skipped whole, not just from the '#' on. Reaching the
		// end of input without "/room" leaves the room with whatever was read.
		while((inputter = in.readLine()) != null)
		{
			if(inputter.contains("#"))
			{
				continue;
			}
			String line = inputter.trim();
			if(line.equals("/room"))
			{
				break;
			}
			else if(line.startsWith("roomName:"))
			{
				// Drops the 9-character "roomName:" prefix, so "roomName: hall" gives "hall".
				roomName = line.substring(9).trim();
			}
			else if(line.startsWith("tileWidth:"))
			{
				tileWidth = Integer.parseInt(line.substring(10).trim());
			}
			else if(line.startsWith("tileHeight:"))
			{
				tileHeight = Integer.parseInt(line.substring(11).trim());
			}
			else if(line.startsWith("blockDef:"))
			{
				// The character after "blockDef:" is the grid key, so "blockDef: X" maps 'X'; the
				// template reader then consumes the definition's own lines.
				char key = line.substring(9).trim().charAt(0);
				SolidBlockTemplate template = SolidBlockTemplate.readFromBufferedReader(in, tileWidth, tileHeight, ponyPanel, fromFiles, roomName);
				if(template != null)
				{
					blockTemplates.put(key, template);
				}
			}
			else if(line.startsWith("staticBlocks"))
			{
				readStaticBlocks(in, ponyPanel);
			}
			else if(line.equals("block:") || line.equals("movingBlock:"))
			{
				boolean moving = line.equals("movingBlock:");
				// A required key that is absent comes back null, and Integer.parseInt then throws
				// NumberFormatException out of the constructor.
				HashMap<String, String> v = readSection(in, moving ? "/movingBlock" : "/block");
				int w = Integer.parseInt(v.get("width"));
				int h = Integer.parseInt(v.get("height"));
				Color trans = CustomAnimationPanel.convertStringToColor(v.get("transparent"));
				CustomImageDataII image = loadImage(graphicPath(v.get("graphic")), trans, w, h, ponyPanel);
				// Presence alone counts, so a bare "passThru" line with no value sets it.
				boolean passThru = v.containsKey("passThru");
				int x = Integer.parseInt(v.get("x"));
				int y = Integer.parseInt(v.get("y"));
				if(moving)
				{
					char dir = v.get("dir").charAt(0);
					// 'u' or 'd' gives north-south movement; any other direction character, such
					// as 'l' or 'r', gives east-west.
					int mode = (dir == 'u' || dir == 'd') ? MovingBlockSprite.MOVE_MODE_NORTH_SOUTH : MovingBlockSprite.MOVE_MODE_EAST_WEST;
					MovingBlockSprite mbs = new MovingBlockSprite(image, w, h, x, y, passThru, mode,
							Integer.parseInt(v.get("min")), Integer.parseInt(v.get("max")), dir, Integer.parseInt(v.get("speed")), v.get("name"));
					movingBlocks.add(mbs);
					blocks.add(mbs);
				}
				else
				{
					blocks.add(new SolidBlockSprite(image, w, h, x, y, passThru));
				}
			}
			else if(line.equals("door"))
			{
				HashMap<String, String> v = readSection(in, "/door");
				// The value is "name*colour"; with no '*' there is no second part and the next
				// line throws ArrayIndexOutOfBoundsException.
				String[] graphic = v.get("graphic").split("\\*");
				// A width of -1 selects loadImage's unscaled overload, and the door then takes its
				// size from the image's desired size.
				CustomImageDataII image = loadImage(graphicPath(graphic[0]), CustomAnimationPanel.convertStringToColor(graphic[1]), -1, -1, ponyPanel);
				String destination = v.get("destRoom");
				doors.add(new DoorSprite(image, image.getDesiredWidth(), image.getDesiredHeight(),
						Integer.parseInt(v.get("x")), Integer.parseInt(v.get("y")),
						destination, Integer.parseInt(v.get("destX")), Integer.parseInt(v.get("destY")), level));
				doorDestinations.add(destination);
			}
			else if(line.equals("comment_door"))
			{
				// The game has no commentary mode: commentary doors and NPCs are read and left out.
				readSection(in, "/door");
			}
			else if(line.startsWith("SpeakerNPC:") || line.startsWith("CommentarySpeakerNPC:"))
			{
				// Commentary NPCs are still read so the reader moves past their lines, then
				// dropped.
				boolean isCommentary = line.startsWith("CommentarySpeakerNPC:");
				CustomNpc npc = CustomNpc.readFromFile(in, ponyPanel, fromFiles, isCommentary);
				if(npc != null && !isCommentary)
				{
					npcs.add(npc);
				}
			}
			else if(line.startsWith("parallaxBgLayer:"))
			{
				ParallaxLayerData layer = ParallaxLayerData.readFromFile(in, ponyPanel, fromFiles, roomName);
				if(layer != null)
				{
					parallaxLayers.add(layer);
				}
			}
			else if(line.equals("enemy:"))
			{
				HashMap<String, String> v = readSection(in, "/enemy");
				int x = Integer.parseInt(v.get("x"));
				int y = Integer.parseInt(v.get("y"));
				// The moving axis decides which coordinate min and max default to: with dir 'u'
				// and y 300 and no min or max, both are 300, so the range is a single point.
				char dir = v.containsKey("dir") ? v.get("dir").charAt(0) : 'l';
				int along = (dir == 'u' || dir == 'd') ? y : x;
				int min = v.containsKey("min") ? Integer.parseInt(v.get("min")) : along;
				int max = v.containsKey("max") ? Integer.parseInt(v.get("max")) : along;
				// Stays 0 unless "blue" (4) or "orange" (6) is present; blue wins when both are.
				int behavior = 0;
				if(v.containsKey("blue"))
				{
					behavior = 4;
				}
				else if(v.containsKey("orange"))
				{
					behavior = 6;
				}
				EnemySprite enemy = new EnemySprite();
				enemy.popupate(x, y, behavior, min, max, dir, ponyPanel.getEnemyImageManager(), ponyPanel, v.containsKey("tornado"));
				enemies.add(enemy);
			}
			else if(line.equals("item:"))
			{
				HashMap<String, String> v = readSection(in, "/item");
				items.add(new ItemSprite(Integer.parseInt(v.get("type")), Integer.parseInt(v.get("x")), Integer.parseInt(v.get("y")), ponyPanel.getItemImageManager()));
			}
			else if(line.equals("goal:"))
			{
				HashMap<String, String> v = readSection(in, "/goal");
				// The goal image name is used as written, not passed through graphicPath as block
				// and door graphics are.
				CustomImageDataII image = loadImage(v.get("image"), CustomAnimationPanel.convertStringToColor(v.get("transparent")), -1, -1, ponyPanel);
				goal = new GoalSprite(image, image.getDesiredWidth(), image.getDesiredHeight(), Integer.parseInt(v.get("x")), Integer.parseInt(v.get("y")));
			}
			else if(line.equals("boss:"))
			{
				HashMap<String, String> v = readSection(in, "/boss");
				boss = new RainbowElementalSprite(Integer.parseInt(v.get("focusX")), Integer.parseInt(v.get("focusY")),
						Integer.parseInt(v.get("safeX")), Integer.parseInt(v.get("safeY")), Integer.parseInt(v.get("kind")), ponyPanel);
			}
			else if(line.equals("radio:"))
			{
				HashMap<String, String> v = readSection(in, "/radio");
				RadioData r = new RadioData();
				r.image = loadImage(v.get("image"), CustomAnimationPanel.convertStringToColor(v.get("transparent")), -1, -1, ponyPanel);
				r.x = Integer.parseInt(v.get("x"));
				r.y = Integer.parseInt(v.get("y"));
				r.music = v.get("music");
				radioData.add(r);
			}
			else if(line.equals("hurtzone:"))
			{
				HashMap<String, String> v = readSection(in, "/hurtzone");
				hurtzones.add(new HurtzoneSprite(Integer.parseInt(v.get("x")), Integer.parseInt(v.get("y")),
						Integer.parseInt(v.get("width")), Integer.parseInt(v.get("height")), Integer.parseInt(v.get("damage")),
						Integer.parseInt(v.get("ticksOn")), Integer.parseInt(v.get("ticksOff"))));
			}
		}

		// Built after the whole room is read, so it gets every grid block; this also runs when
		// input ended before "/room".
		staticBlockManager = new StaticBlockManager(staticBlocks);
	}

	/**
	 * The lines after "staticBlocks" up to "/staticBlocks": a background image, a foreground image
	 * and otherwise one row of the tile grid per line, top row first, one character per tile; a
	 * character that names a blockDef places that block, any other character leaves the tile empty.
	 */
	private void readStaticBlocks(BufferedReader in, PonyPanel ponyPanel) throws IOException
	{
		// Advances once per grid line; background, foreground, '#' lines and the end marker do not
		// count as rows.
		int row = 0;
		String inputter;
		while((inputter = in.readLine()) != null)
		{
			if(inputter.contains("#"))
			{
				continue;
			}
			// Matched with contains, so any line holding "/staticBlocks" ends the grid.
			if(inputter.contains("/staticBlocks"))
			{
				break;
			}
			else if(inputter.trim().startsWith("background:"))
			{
				// Drops the 11-character "background:" prefix; the background has no transparent
				// colour.
				backgroundImage = loadImage(graphicPath(inputter.trim().substring(11).trim()), null, -1, -1, ponyPanel);
				background = new ForegroundImage();
			}
			else if(inputter.trim().startsWith("foreground:"))
			{
				// Same "name*colour" form as door graphics; without '*' the lookup of parts[1]
				// throws.
				String[] parts = inputter.trim().substring(11).split("\\*");
				foregroundImage = loadImage(graphicPath(parts[0].trim()), CustomAnimationPanel.convertStringToColor(parts[1].trim()), -1, -1, ponyPanel);
				foreground = new ForegroundImage();
			}
			else
			{
				// The line is not trimmed, so leading spaces count as empty columns and shift the
				// row right.
				for(int col = 0; col < inputter.length(); col++)
				{
					SolidBlockTemplate template = blockTemplates.get(inputter.charAt(col));
					if(template != null)
					{
						// Blocks sit at tile centres: with 32-pixel tiles, column 2 of row 1 gives
						// x = 2*32 + 16 = 80 and y = 1*32 + 16 = 48.
						staticBlocks.add(template.createSolidBlockSprite(col*tileWidth + tileWidth/2, row*tileHeight + tileHeight/2));
					}
				}
				row++;
			}
		}
	}

	/**
	 * Reads "key:value" lines (and bare words, stored with an empty value) up to the end marker.
	 */
	private static HashMap<String, String> readSection(BufferedReader in, String endMarker) throws IOException
	{
		HashMap<String, String> values = new HashMap<String, String>();
		String inputter;
		while((inputter = in.readLine()) != null)
		{
			if(inputter.contains("#"))
			{
				continue;
			}
			String line = inputter.trim();
			if(line.equals(endMarker))
			{
				break;
			}
			// Splits at the first colon, so the value may itself hold colons; the key is not
			// trimmed, so "x :5" is stored under "x ". A repeated key keeps its last value.
			int colon = line.indexOf(':');
			if(colon == -1)
			{
				values.put(line, "");
			}
			else
			{
				values.put(line.substring(0, colon), line.substring(colon + 1).trim());
			}
		}
		// If input ends before the marker, whatever was read is returned.
		return values;
	}

	/**
	 * A bare image name ("graphic:", "background:", "foreground:") means /images/<name>.GIF in a
	 * resource level; in a level made of files it is the file's path.
	 */
	private String graphicPath(String name)
	{
		if(fromFiles)
		{
			return name;
		}
		// For example "brick" becomes "/images/brick.GIF".
		return "/images/" + name + ".GIF";
	}

	private CustomImageDataII loadImage(String path, Color trans, int w, int h, PonyPanel ponyPanel)
	{
		CustomImageDataII image;
		if(fromFiles)
		{
			if(w > 0)
			{
				image = CustomImageDataIIRepository.loadImage(new File(path), trans, ponyPanel, w, h, roomName, path);
			}
			else
			{
				image = CustomImageDataIIRepository.loadImage(new File(path), trans, ponyPanel, roomName, path);
			}
		}
		else
		{
			if(w > 0)
			{
				image = CustomImageDataIIRepository.loadImage(path, trans, ponyPanel, w, h, roomName);
			}
			else
			{
				image = CustomImageDataIIRepository.loadImage(path, trans, ponyPanel, roomName);
			}
		}
		// One entry per call, even when two calls name the same path.
		roomImages.add(image);
		return image;
	}

	/**
	 * Walks one room block as the constructor reads it, putting the byte length of every file it
	 * names into fileLengths under the path text as written. Lines before the room's content are
	 * passed over, so callers may also start before a "room:" line. Returns false when the input
	 * ended before a "/room" line.
	 */
	public static boolean retrieveFileLengths(BufferedReader in, String levelFileName, LevelData level, PonyPanel ponyPanel, boolean fromFiles, HashMap<String, Long> fileLengths) throws Exception
	{
		// Kept local because this pass builds nothing; the tile sizes are only handed on to the
		// template reader.
		int tileWidth = 0;
		int tileHeight = 0;
		String roomName = null;
		String inputter;
		while((inputter = in.readLine()) != null)
		{
			if(inputter.contains("#"))
			{
				continue;
			}
			String line = inputter.trim();
			if(line.equals("/room"))
			{
				return true;
			}
			else if(line.startsWith("roomName:"))
			{
				roomName = line.substring(9).trim();
			}
			else if(line.startsWith("tileWidth:"))
			{
				tileWidth = Integer.parseInt(line.substring(10).trim());
			}
			else if(line.startsWith("tileHeight:"))
			{
				tileHeight = Integer.parseInt(line.substring(11).trim());
			}
			else if(line.startsWith("blockDef:"))
			{
				SolidBlockTemplate.retrieveFileLengths(in, tileWidth, tileHeight, ponyPanel, fromFiles, roomName, fileLengths);
			}
			else if(line.startsWith("staticBlocks"))
			{
				// Tile rows are read and skipped; only background and foreground lines name files.
				while((inputter = in.readLine()) != null && !inputter.contains("/staticBlocks"))
				{
					if(inputter.contains("#"))
					{
						continue;
					}
					if(inputter.trim().startsWith("background:"))
					{
						AudioManager.retrieveFileLength(inputter.trim().substring(11).trim(), fileLengths);
					}
					else if(inputter.trim().startsWith("foreground:"))
					{
						AudioManager.retrieveFileLength(inputter.trim().substring(11).split("\\*")[0].trim(), fileLengths);
					}
				}
			}
			else if(line.equals("block:") || line.equals("movingBlock:"))
			{
				AudioManager.retrieveFileLength(readSection(in, line.equals("block:") ? "/block" : "/movingBlock").get("graphic"), fileLengths);
			}
			else if(line.equals("door") || line.equals("comment_door"))
			{
				// Commentary doors are counted here too, though the constructor drops them; only
				// the part before '*' is the file.
				AudioManager.retrieveFileLength(readSection(in, "/door").get("graphic").split("\\*")[0], fileLengths);
			}
			else if(line.startsWith("SpeakerNPC:") || line.startsWith("CommentarySpeakerNPC:"))
			{
				CustomNpc.retrieveFileLengths(in, fileLengths);
			}
			else if(line.startsWith("parallaxBgLayer:"))
			{
				while((inputter = in.readLine()) != null && !inputter.contains("/parallaxBgLayer"))
				{
					if(inputter.contains("#"))
					{
						continue;
					}
					if(inputter.contains("bgImage:"))
					{
						AudioManager.retrieveFileLength(inputter.substring(8).trim(), fileLengths);
					}
					else if(inputter.contains("bgwidget:"))
					{
						WidgetSprite.retrieveFileLengths(in, ponyPanel, fromFiles, roomName, fileLengths);
					}
				}
			}
			else if(line.equals("goal:"))
			{
				AudioManager.retrieveFileLength(readSection(in, "/goal").get("image"), fileLengths);
			}
			else if(line.equals("radio:"))
			{
				HashMap<String, String> v = readSection(in, "/radio");
				AudioManager.retrieveFileLength(v.get("image"), fileLengths);
				AudioManager.retrieveFileLength(v.get("music"), fileLengths);
			}
			else if(line.equals("enemy:") || line.equals("item:") || line.equals("boss:") || line.equals("hurtzone:"))
			{
				// The end marker is built from the keyword, so "enemy:" reads up to "/enemy";
				// these sections name no files and are read only to move past them.
				readSection(in, "/" + line.substring(0, line.length() - 1));
			}
		}
		return false;
	}

	public String getRoomName()
	{
		return roomName;
	}

	public ArrayList<DoorSprite> getDoors()
	{
		return doors;
	}

	/**
	 * True when one of this room's doors leads to the named room.
	 */
	public boolean connectsTo(String otherRoomName)
	{
		// List.contains uses equals, so the match is exact and case-sensitive.
		return doorDestinations.contains(otherRoomName);
	}

	/**
	 * Loads the room's audio, the music of its radios, and builds the radios; does nothing when
	 * already loaded.
	 */
	public synchronized void loadAudio()
	{
		if(audioLoaded)
		{
			return;
		}
		// The radios go into a fresh list assigned at the end, so a list obtained earlier from
		// getRadios is left unchanged; the rebuilt radios start switched off.
		ArrayList<RadioSprite> newRadios = new ArrayList<RadioSprite>();
		for(RadioData r : radioData)
		{
			BackgroundMusic music = fromFiles ? new BackgroundMusic(r.music, false) : new BackgroundMusic(r.music);
			radioMusic.add(music);
			// Each radio is sized by its image's desired size.
			newRadios.add(new RadioSprite(r.image, r.image.getDesiredWidth(), r.image.getDesiredHeight(), r.x, r.y, music));
		}
		radios = newRadios;
		audioLoaded = true;
	}

	/**
	 * Releases the radios' music; the radios are gone until the next loadAudio.
	 */
	public synchronized void purgeAudio()
	{
		if(!audioLoaded)
		{
			return;
		}
		// Replaced rather than cleared, so a list a caller still holds keeps its radios while
		// their music is disposed below.
		radios = new ArrayList<RadioSprite>();
		for(BackgroundMusic music : radioMusic)
		{
			// Paused before dispose so a playing radio stops first.
			music.pause();
			music.dispose();
		}
		// radioData stays, so the next loadAudio rebuilds the same radios with new music.
		radioMusic.clear();
		audioLoaded = false;
	}

	/**
	 * Draws every image of the room once, off-screen.
	 */
	public void primeAll(Graphics g)
	{
		for(CustomImageDataII image : roomImages)
		{
			// The offset puts the whole image above and left of the view: a 100 by 50 image is
			// drawn from (-1000, -700) to (-900, -650).
			image.drawObjectFromUpperLeftCorner(g, -image.getDesiredWidth()*2 - 800, -image.getDesiredHeight()*2 - 600);
		}
	}

	public GoalSprite getGoal()
	{
		return goal;
	}

	public ArrayList<SolidBlockSprite> getBlocks()
	{
		return blocks;
	}

	public ArrayList<MovingBlockSprite> getMovingBlocks()
	{
		return movingBlocks;
	}

	public ArrayList<SolidBlockSprite> getStaticBlocks()
	{
		return staticBlocks;
	}

	public StaticBlockManager getStaticBlockManager()
	{
		return staticBlockManager;
	}

	public ArrayList<ParallaxLayerData> getParallaxLayers()
	{
		return parallaxLayers;
	}

	/**
	 * Draws the background and then the foreground image (room pixels, the player's point at the
	 * centre of the view).
	 */
	public void drawBackgrounds(Graphics g, int playerX, int playerY, int viewWidth, int viewHeight)
	{
		// Each layer is drawn only when its line was in the grid section and its image is
		// available; the image is set again on every draw.
		if(background != null && backgroundImage.getImage() != null)
		{
			background.setForeground(backgroundImage.getImage());
			background.draw(g, playerX, playerY, viewWidth, viewHeight);
		}
		if(foreground != null && foregroundImage.getImage() != null)
		{
			foreground.setForeground(foregroundImage.getImage());
			foreground.draw(g, playerX, playerY, viewWidth, viewHeight);
		}
	}

	public ArrayList<ItemSprite> getItems()
	{
		return items;
	}

	public ArrayList<EnemySprite> getEnemies()
	{
		return enemies;
	}

	public RainbowElementalSprite getBoss()
	{
		return boss;
	}

	/**
	 * The boss has been beaten and stays gone.
	 */
	public void bossDefeated()
	{
		// Only the constructor sets it, so getBoss returns null from here on.
		boss = null;
	}

	public synchronized ArrayList<RadioSprite> getRadios()
	{
		return radios;
	}

	public ArrayList<HurtzoneSprite> getHurtzones()
	{
		return hurtzones;
	}

	public ArrayList<CustomNpc> getNpcs()
	{
		return npcs;
	}
}
