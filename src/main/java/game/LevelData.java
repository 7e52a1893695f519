/*
 * Parses a line-based level description, read from disk or from a classpath resource, into a map
 * of rooms keyed by name, a start room and spawn point, music, a rain flag and an optional list of
 * custom playable characters. The public constructor parses on the calling thread and ends the
 * program on errors, while loadLevelThreaded returns an empty object at once and fills it from a
 * background thread that callers poll through loadingComplete() and levelLoadGotError(). Static
 * helpers walk the same line format without building a level, to gather file lengths or to check
 * for a start point. After loading, manageAudioLoading runs a PurgeThread that loads audio for the
 * current room and its neighbours and purges it everywhere else.
 */
package game;

import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class LevelData {

	/**
	 * Keyed by each room's own getRoomName(), so a later room with the same name replaces the
	 * earlier one.
	 */
	private HashMap<String, RoomData> rooms;
	private String levelName;
	private String levelStartRoomName;
	private int levelStartX;
	private int levelStartY;
	private BackgroundMusic bgm;
	private boolean shouldHaveRain;
	//Did we finish all loading?
	private volatile boolean loadingComplete = false;
	/**
	 * When set, getBgm() returns the shared default track and ignores bgm.
	 */
	private boolean usingDefaultMusic = false;
	
	private String fileName;
	private boolean loadedFromFiles;
	
	/**
	 * Set only by LevelLoadThread when parsing throws, so callers can stop polling for completion.
	 */
	private volatile boolean levelLoadGotError = false;
	
	/**
	 * The most recent audio manager, kept so the next manageAudioLoading call can stop it before
	 * starting another.
	 */
	private PurgeThread purgeThread = null;
	
	/**
	 * Stays null until a "characters:" section is read.
	 */
	private ArrayList<CustomPlayableCharacterData> customCharacters;

	
	/**
	 * Parses the level on its own thread into a LevelData that the caller already holds; the
	 * reader is opened beforehand so open errors reach the caller.
	 */
	private static class LevelLoadThread extends Thread {
		
		private BufferedReader in = null;
		private LevelData levelData = null;

		private boolean fromFiles = false;
		private String fileToLoad = null;
		private PonyPanel ponyPanel;
		
		public LevelLoadThread(BufferedReader theIn, LevelData theLevelData,
				boolean isFromFiles, String fileName, PonyPanel thePanel) {
			this.in = theIn;
			this.levelData = theLevelData;
			this.fromFiles = isFromFiles;
			fileToLoad = fileName;
			ponyPanel = thePanel;
		}

		@Override
		public void run() {
			
			try {
				// The first line is kept in inputter and goes through the key checks below as
				// well, so a key on line one is still parsed.
				String inputter = in.readLine();
				// A first line of "file" forces disk loading for music and rooms; a "pack" first
				// line gets no special handling on this path.
				if(inputter.equalsIgnoreCase("file")) {
					fromFiles = true;
				}
				
				levelData.fileName = fileToLoad;
				levelData.loadedFromFiles = fromFiles;
				levelData.shouldHaveRain = false;
				
				while(inputter != null) {
					// Any line containing '#' anywhere is skipped whole as a comment.
					if(!inputter.contains("#")) {
						// Each key is assumed to start its line: "levelName:" and "firstRoom:" are
						// both 10 characters, so "levelName: Forest" gives substring(10) "
						// Forest", trimmed to "Forest".
						if(inputter.contains("levelName:")) {
							//The level name
							levelData.levelName = inputter.substring(10).trim();
						} else if(inputter.contains("firstRoom:")) {
							//The starting room name
							levelData.levelStartRoomName = inputter.substring(10).trim();
						} else if(inputter.contains("levelStartSpawnX:")) {
							//The starting point
							levelData.levelStartX = Integer.parseInt(inputter.substring(17).trim());
						} else if(inputter.contains("levelStartSpawnY:")) {
							// "levelStartSpawnY:" is 17 characters; "levelStartSpawnY: 240" parses
							// to 240, and a non-number throws and marks the load as failed.
							levelData.levelStartY = Integer.parseInt(inputter.substring(17).trim());
						} else if(inputter.contains("room:")) {
							// The shared reader is handed over mid-stream; whatever lines RoomData
							// consumes are not seen again by this loop.
							RoomData newRoom = new RoomData(in, fileToLoad, levelData, ponyPanel, fromFiles);
							levelData.rooms.put(newRoom.getRoomName(), newRoom);
						} else if(inputter.contains("music:")) {
							// "music:nomusic" is compared without trimming while a bare "music:"
							// is trimmed, and both clear the music; substring(6) drops the six
							// characters of "music:".
							if(!inputter.equalsIgnoreCase("music:nomusic") && !inputter.trim().equalsIgnoreCase("music:")) {
								if(inputter.equalsIgnoreCase("music:default")) {
									levelData.usingDefaultMusic = true;
								} else {
									if(fromFiles) {
										levelData.bgm = new BackgroundMusic(inputter.substring(6), false);
									} else {
										levelData.bgm = new BackgroundMusic(inputter.substring(6));
									}
								}
							} else {
								levelData.bgm = null;
							}
						} else if(inputter.contains("norain")) {
							// "norain" must be tested before "rain" because "norain" also contains
							// "rain" and would otherwise turn rain on.
							levelData.shouldHaveRain = false;
						} else if(inputter.contains("rain")) {
							levelData.shouldHaveRain = true;
						} else if(inputter.trim().equalsIgnoreCase("characters:")) {
							//Track down character data
							levelData.loadCustomCharacters(in, fromFiles, ponyPanel);
						}
					}
					inputter = in.readLine();
				}
				// Only reached when every line parsed, so pollers never see completion after an
				// error.
				levelData.loadingComplete = true;
			} catch(Exception e) {

				// Any failure, parse or I/O, lands here; the partly filled level is left as it is.
				levelData.levelLoadGotError = true;
			} finally {
				try { in.close(); } catch(Exception e) { };
			}
			
		}
		
	}
	
	
	/**
	 * Opens the reader synchronously, so a missing file throws to the caller, then starts the
	 * parse thread and returns the still-empty LevelData at once.
	 */
	public static LevelData loadLevelThreaded(final String fileToLoad,
			                                  final PonyPanel ponyPanel, boolean fromFiles)
			                                		  throws IOException {
		
		//Synchronous data
		final LevelData returnValue = new LevelData();
		
		//Asynchronous data
		BufferedReader in = null;
		
		if(fromFiles) {
			in = new BufferedReader(new FileReader(fileToLoad));
		} else {
			// Resource paths resolve relative to this class's package unless they begin with a
			// slash.
			URL url = LevelData.class.getResource(fileToLoad);
			in = new BufferedReader(new InputStreamReader(url.openStream()));
		}
		
		LevelLoadThread thread = new LevelLoadThread(
				                    in, returnValue, fromFiles,
				                    fileToLoad, ponyPanel);
		
		thread.start();
		
		return returnValue;		
	}
	
	
	/**
	 * Used only by the threaded loader, which fills the fields later from its thread.
	 */
	private LevelData() {
		rooms = new HashMap<String, RoomData>();
	}
	
	
	/**
	 * Synchronous parse into this object; every error shows a dialog and then ends the program
	 * through System.exit.
	 */
	private void populateData(String fileToLoad, PonyPanel ponyPanel, boolean fromFiles) {
		fileName = fileToLoad;
		loadedFromFiles = fromFiles;
		rooms = new HashMap<String, RoomData>();
		
		BufferedReader in = null;
		
		try {
			if(fromFiles) {
				in = new BufferedReader(new FileReader(fileToLoad));
			} else {
				URL url = LevelData.class.getResource(fileToLoad);
				in = new BufferedReader(new InputStreamReader(url.openStream()));
			}
			String inputter = in.readLine();
			if(inputter.equalsIgnoreCase("file")) {
				fromFiles = true;
			} else {
				// A "pack" first line is unpacked into a chosen directory and the unpacked main
				// file is parsed instead, through a recursive call with fromFiles true.
				if(inputter.trim().equalsIgnoreCase("pack")) {
					JOptionPane.showMessageDialog(null,
							"<html>Program has detected that this is a packfile.<br><br>" +
							"Please select a directory to unpack it into (this may take several minutes)</html>",
							"", JOptionPane.INFORMATION_MESSAGE);
					//Post a directory select dialog box here
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fileChooser.setMultiSelectionEnabled(false);
					int response = fileChooser.showSaveDialog(ponyPanel);
					// On cancel, the method returns with loadingComplete still false.
					if(response == JFileChooser.CANCEL_OPTION) {
						//User cancelled, go home
						BusyPanel.hideWaitBox();
						return;
					}
					//OK, that last screen is done, let's keep going
					String targetDir = fileChooser.getSelectedFile().getAbsolutePath();
					//Unpack the directory
					PackerUnpacker unpacker = new PackerUnpacker();
					//Close the file so we unpack
					in.close();
					// The reader is closed first so the packfile is no longer held open while it
					// is unpacked; the finally block closes it a second time, which a closed
					// reader ignores.
					boolean unpackingWorked = unpacker.unpack(targetDir, fileToLoad);
					BusyPanel.hideWaitBox();
					// If unpacking fails nothing is parsed and loadingComplete stays false.
					if(unpackingWorked) {
						//It's made it to filesystem! Let's get started
						populateData(unpacker.getMainFileName(), ponyPanel, true);
					}
					return;
				}
			}
			
			RoomData newRoom;
			
			boolean loadedCustomCharacters = false;
			
			// Rain defaults to off unless a "rain" line appears.
			shouldHaveRain = false;
			
			while(inputter != null) {
				if(!inputter.contains("#")) {
					if(inputter.contains("levelName:")) {
						//The level name
						levelName = inputter.substring(10).trim();
					} else if(inputter.contains("firstRoom:")) {
						//The starting room name
						levelStartRoomName = inputter.substring(10).trim();
					} else if(inputter.contains("levelStartSpawnX:")) {
						//The starting point
						levelStartX = Integer.parseInt(inputter.substring(17).trim());
					} else if(inputter.contains("levelStartSpawnY:")) {
						levelStartY = Integer.parseInt(inputter.substring(17).trim());
					} else if(inputter.contains("room:")) {
						newRoom = new RoomData(in, fileToLoad, this, ponyPanel, fromFiles);
						rooms.put(newRoom.getRoomName(), newRoom);
					} else if(inputter.contains("music:")) {
						if(!inputter.equalsIgnoreCase("music:nomusic") && !inputter.trim().equalsIgnoreCase("music:")) {
							if(inputter.equalsIgnoreCase("music:default")) {
								usingDefaultMusic = true;
							} else {
								if(fromFiles) {
									bgm = new BackgroundMusic(inputter.substring(6), false);
								} else {
									bgm = new BackgroundMusic(inputter.substring(6));
								}
							}
						} else {
							bgm = null;
						}
					} else if(inputter.contains("norain")) {
						shouldHaveRain = false;
					} else if(inputter.contains("rain")) {
						shouldHaveRain = true;
					} else if(inputter.trim().equalsIgnoreCase("characters:")) {
						loadedCustomCharacters = true;
						//Track down character data
						loadCustomCharacters(in, fromFiles, ponyPanel);
					}
				}
				inputter = in.readLine();
			}
			
			// A level with no "characters:" section tells the player sprite to fall back to its
			// non-custom characters.
			if(!loadedCustomCharacters) {
				//Didn't load one here? Just switch us to an old level
				ponyPanel.getPlayerSprite().loadingLevelNoCustomCharacters();
			}
			
			loadingComplete = true;
			
		} catch(FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, "File not found: " + e.getMessage(), "File not found", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} catch(IOException e) {
			JOptionPane.showMessageDialog(null, "Input/Output error: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, "Error: " + e.getMessage() + PonyPanel.formatStackTrace(e), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} finally {
			if(in != null) {
				try { in.close(); } catch(Exception e) { };
			}
		}
	}
	
	
	/**
	 * Blocks until parsing, and any unpacking, finishes.
	 */
	public LevelData(String fileToLoad, PonyPanel ponyPanel, boolean fromFiles) {

		populateData(fileToLoad, ponyPanel, fromFiles);
		

	}
	
	public RoomData getRoom(String roomName) {
		return rooms.get(roomName);
	}
	
	public String getName() {
		return levelName;
	}
	
	
	/**
	 * Asks each room to prime its images against the given Graphics.
	 */
	public void primeAll(Graphics g) {

		Set<String> roomNames = rooms.keySet();
		
		//Prime all of the images!
		for(String roomName : roomNames) {
			RoomData rd = rooms.get(roomName);
			if(rd != null) {
				rd.primeAll(g);
			}
		}
		
	}


	public String getLevelStartRoomName() {
		return levelStartRoomName;
	}

	
	public int getLevelStartX() {
		return levelStartX;
	}

	
	public int getLevelStartY() {
		return levelStartY;
	}

	
	public BackgroundMusic getBgm() {
		// The default-music flag wins even if a later music line also set bgm.
		if(usingDefaultMusic) {
			return BackgroundMusic.getDefault();
		}
		return bgm;
	}
	
	
	public boolean shouldHaveRain() {
		return shouldHaveRain;
	}
	
	
	public boolean levelLoadGotError() {
		return levelLoadGotError;
	}
	
	
	public boolean loadingComplete() {
		return loadingComplete;
	}
	
	
	/**
	 * Always reads from disk and passes fromFiles as false to the room and character readers,
	 * collecting sizes into fileLengths without building any level.
	 */
	public static void retrieveFileLengths(String fileToLoad, PonyPanel ponyPanel, HashMap<String, Long> fileLengths) {

		//Open the level file, but do NOT populate it - instead, just see what files are being used
		
		BufferedReader in = null;
		
		try {
			in = new BufferedReader(new FileReader(fileToLoad));
			
			String inputter = in.readLine();
			
			// A do-while because the first line is read before the loop; each continue jumps to
			// the condition, which reads the next line.
			do {
				if(!inputter.contains("#")) {
					if(inputter.contains("levelName:")) {
						continue;
					} else if(inputter.contains("firstRoom:")) {
						continue;
					} else if(inputter.contains("levelStartSpawnX:")) {
						continue;
					} else if(inputter.contains("levelStartSpawnY:")) {
						continue;
					} else if(inputter.contains("room:")) {
						RoomData.retrieveFileLengths(in, fileToLoad, null, ponyPanel, false, fileLengths);
					} else if(inputter.contains("music:")) {
						// "nomusic", an empty "music:" and "default" name no file, so only other
						// music lines add a length.
						if(!inputter.equalsIgnoreCase("music:nomusic") && !inputter.trim().equalsIgnoreCase("music:") 
								&& !inputter.equalsIgnoreCase("music:default")) {
							AudioManager.retrieveFileLength(inputter.substring(6), fileLengths);
						}
					} else if(inputter.contains("norain")) {
						continue;
					} else if(inputter.contains("rain")) {
						continue;
					} else if(inputter.trim().equalsIgnoreCase("characters:")) {
						retrieveFileLengthsForCharacters(in, false, ponyPanel, fileLengths);
					}
				}
			} while((inputter = in.readLine()) != null);
		} catch(FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, "File not found: " + e.getMessage(), "File not found", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} catch(IOException e) {
			JOptionPane.showMessageDialog(null, "Input/Output error: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, "Error: " + e.getMessage() + PonyPanel.formatStackTrace(e), "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} finally {
			if(in != null) {
				try { in.close(); } catch(Exception e) { };
			}
		}
		
	}


	public String getFileName() {
		return fileName;
	}
	

	public boolean isFromFiles() {
		return loadedFromFiles;
	}


	/**
	 * Shows every room name in one dialog, for checking what a level loaded.
	 */
	public void soundOffAllRooms() {
		//DELME for level debugging
		StringBuffer allRooms = new StringBuffer();
		allRooms.append("<html><><>DELME the size of the rooms: " + rooms.size());
		allRooms.append("<br><br>");
		Set<String> roomNames = rooms.keySet();
		for(String roomName : roomNames) {
			allRooms.append("A room name: <<" + roomName + ">><br>");
		}
		allRooms.append("</html>");
		JOptionPane.showMessageDialog(null, allRooms.toString());
	}


	public void resetAllGoals() {
		Set<String> roomNames = rooms.keySet();
		// Iterates over a copy of the names so the loop does not walk the live key set while goals
		// are reset.
		ArrayList<String> roomNamesSafe = new ArrayList<String>();
		roomNamesSafe.addAll(roomNames);
		
		RoomData rd = null;
		for(String roomName : roomNamesSafe) {
			rd = rooms.get(roomName);
			if(rd != null && rd.getGoal() != null) {
				rd.getGoal().resetGoalButton();
			}
		}

	}


	/**
	 * A radio plays on in the rooms next to its own, so the pause reaches the radios of every room.
	 */
	public void setRadiosGamePaused(boolean paused) {
		// Each room's radios are reached through rooms.values(), so rooms with no radios are
		// simply passed over.
		for(RoomData rd : rooms.values()) {
			for(RadioSprite radio : rd.getRadios()) {
				radio.setGamePaused(paused);
			}
		}
	}


	/**
	 * Scans the whole file, comment lines included, and returns true only if a start room and both
	 * spawn coordinates were found; otherwise it shows a warning and returns false.
	 */
	public static boolean checkLevelStartingPointDisplayDialogIfNot(String fileToLoad) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(fileToLoad));
			String levelStartRoomName = null;
			// -1 marks a coordinate as not found, so a real spawn coordinate of -1 is treated as
			// missing.
			int levelStartX = -1;
			int levelStartY = -1;
			String inputter = null;
			
			while((inputter = in.readLine()) != null) {
				if(inputter.contains("firstRoom:")) {
					levelStartRoomName = inputter.substring(10).trim();
				} else if(inputter.contains("levelStartSpawnX:")) {
					levelStartX = Integer.parseInt(inputter.substring(17).trim());
				} else if(inputter.contains("levelStartSpawnY:")) {
					levelStartY = Integer.parseInt(inputter.substring(17).trim());
				}
			}
			
			//Check to see if we failed
			if(levelStartX == -1 || levelStartY == -1 || levelStartRoomName == null) {
				//We failed
			} else {
				//We're home free
				return true;
			}
			
		} catch(Exception e) {
			// After the error dialog, control falls through to the warning below and the method
			// returns false.
			String traceRaw = PonyPanel.formatStackTrace(e);
			//Newlines in JOptionPane don't behave for HTML, so let's convert them
			traceRaw = traceRaw.replace("\n", "<br>");
			JOptionPane.showMessageDialog(null, "<html>An error occurred while checking to see if this" +
					" file can be loaded:<br><br>" + traceRaw + "</html>",
					"Error", JOptionPane.ERROR_MESSAGE);
		} finally {
			if(in != null) {
				try { in.close(); } catch(Exception e) { };
			}
		}
		
		//Let the user know we failed
		JOptionPane.showMessageDialog(null, "Unable to find a starting point in this level; it cannot be loaded.",
				"Unable to load file", JOptionPane.WARNING_MESSAGE);
		
		return false;
	}

	
	/**
	 * Stops any earlier audio manager before starting a new one, so only the latest room's request
	 * keeps running.
	 */
	public void manageAudioLoading(String roomBeingLoaded) {

		//Get rid of our last thread
		if(purgeThread != null) {
			purgeThread.interrupt();
			purgeThread = null;
		}

		// If the room name is not in the map, rooms.get gives null and every room is then purged.
		purgeThread = new PurgeThread(rooms.get(roomBeingLoaded));
		
		//This is NOT gonna be reliable, but then again, it's just a manager
		Thread t = new Thread(purgeThread);
		t.start();
	}
	
	
	/**
	 * Inner class because it reads the enclosing level's rooms map.
	 */
	public class PurgeThread implements Runnable {

		//This room will not be purged
		private RoomData roomToBeSpared;
		
		/**
		 * Checked between rooms, so interrupt() stops work only at the next room boundary, never
		 * inside a single load or purge.
		 */
		private boolean shouldStop;
		
		
		public PurgeThread(RoomData r) {
			roomToBeSpared = r;
			shouldStop = false;
		}

		
		public void run() {

			//Spare the room AND all connected rooms

			ArrayList<RoomData> roomsToBePurged = new ArrayList<RoomData>();
			ArrayList<RoomData> roomsToBeLoaded = new ArrayList<RoomData>();
			Set<String> roomNames = rooms.keySet();

			//Sort all rooms into the load and purge lists
			for(String r : roomNames) {
				
				if(shouldStop) return;
				
				// For example, with spared room "A" connecting to "B", rooms "A" and "B" go to the
				// load list and "C" to the purge list.
				if(roomToBeSpared == null ||
						(!roomToBeSpared.getRoomName().equals(r) && !roomToBeSpared.connectsTo(r))) {
					//We aren't the room or a connected room (or there is no room to spare), we go into the purge list
					roomsToBePurged.add(rooms.get(r));
				} else {
					//We ARE the room OR a connected room, we go into the load list
					roomsToBeLoaded.add(rooms.get(r));
				}
				
			}
			
	
			// Loads finish before any purge starts, so the rooms about to be needed get their
			// audio first.
			for(RoomData r : roomsToBeLoaded) {
				if(shouldStop) return;
				r.loadAudio();
			}
			
			
			for(RoomData r : roomsToBePurged) {
				if(shouldStop) return;
				r.purgeAudio();
			}
			
		}
		
		
		public void interrupt() {
			shouldStop = true;
		}
		
	}


	/**
	 * Reads character entries until a "/characters" line or the end of input; the ImageObserver is
	 * passed on to each character reader.
	 */
	public void loadCustomCharacters(BufferedReader in, boolean isFromFiles,
			                         ImageObserver io) throws Exception {
		
		// Clears the old list in place, so a list obtained earlier from getCustomCharacters
		// becomes empty.
		if(customCharacters != null) {
			customCharacters.clear();
		}
		
		customCharacters = new ArrayList<CustomPlayableCharacterData>();
		
		//Read till we catch /characters (or finish)
		String inputter;
		
		while((inputter = in.readLine()) != null) {
			
			if(inputter.trim().contains("character:")) {
				//If this isn't a blank, that is
				char activationKey = inputter.charAt(10);
				CustomPlayableCharacterData newChar =
						CustomPlayableCharacterData.readFromFile(in, io, activationKey, isFromFiles);
				// A null result from the character reader ends the section early, keeping the
				// characters read so far.
				if(newChar == null) {
					return;
				}
				// Characters are kept in file order.
				customCharacters.add(newChar);
			} else if(inputter.trim().equals("charNoCompleta:")) {
				//Just read until /character, we're done here
				while((inputter = in.readLine()) != null && !inputter.contains("/character")) { }
			}
			
			// The inner skip loop stops at any line containing "/character", which "/characters"
			// also contains, so this check still ends the section when the skip reaches it.
			if(inputter.contains("/characters")) {
				return;
			}
		}
		
	}
	
	
	/**
	 * Mirrors loadCustomCharacters but only adds file sizes to fileLengths and keeps no character
	 * data.
	 */
	public static void retrieveFileLengthsForCharacters(BufferedReader in,
			                                    boolean isFromFiles,
			                                    ImageObserver io,
			                                    HashMap<String, Long> fileLengths)
			                                		throws Exception {

		String inputter;
		
		while((inputter = in.readLine()) != null) {
			
			if(inputter.trim().contains("character:")) {
				//If this isn't a blank, that is
				char activationKey = inputter.charAt(10);
				CustomPlayableCharacterData.retrieveFileLengths(
						                    in, io, activationKey,
						                    isFromFiles, fileLengths);
			} else if(inputter.trim().equals("charNoCompleta:")) {
				//Just read until /character, we're done here
				while((inputter = in.readLine()) != null && !inputter.contains("/character")) { }
			}
			
			// Ends the section the same way as loadCustomCharacters, including after a skipped
			// incomplete character.
			if(inputter.contains("/characters")) {
				return;
			}
		}
		
	}


	/**
	 * Returns the live list itself, or null when the level had no characters section.
	 */
	public ArrayList<CustomPlayableCharacterData> getCustomCharacters() {
		return customCharacters;
	}

}
