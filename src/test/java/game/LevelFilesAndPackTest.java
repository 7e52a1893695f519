/*
 * Writes a level text with the rooms wiese and halle joined by doors. It loads that level straight
 * from disk, packs it with PackerUnpacker, loads the pack, and checks LevelData's starting-point
 * check. Modal message boxes and the folder chooser block the thread that shows them. So a daemon
 * thread polls the open windows, answers them on the event thread and records each message in
 * dialogs. The cut-short test runs main in a second JVM, because that load ends the process with
 * status 1, and then reads what it printed.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A level made of files (two rooms, images on disk, one with a non-ASCII name), loaded, packed and
 * unpacked; a thread answers the dialogs and the folder chooser the calls show.
 */
public class LevelFilesAndPackTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Messages of the option panes answered, in order. The list is synchronized because the
	 * answerer thread adds to it while the test thread reads it.
	 */
	private static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The folder the answerer picks in a file chooser; it is volatile because the test thread sets
	 * it and the event thread reads it.
	 */
	private static volatile File chosenFolder;
	/**
	 * Built once for the class; answerDialogs runs first so that any dialog opened while the panel
	 * is built is answered too.
	 */
	private static PonyPanel panel;
	private static Thread answerer;
	private File art;
	private File level;

	@BeforeClass
	public static void startPanelAndDialogAnswerer() throws Exception
	{
		answerDialogs();
		panel = new PonyPanel(new JFrame());
	}

	@AfterClass
	public static void stopDialogAnswerer()
	{
		answerer.interrupt();
	}

	@Before
	public void writeLevel() throws Exception
	{
		// dialogs is static, so each test starts from an empty list.
		dialogs.clear();
		art = tmp.newFolder("art");
		// Each pair is a bundled image and the file name it is copied under.
		String[][] images = {{"brick", "ziegel-ä"}, {"grass", "grass"}, {"gate", "gate"}, {"arena", "arena"}};
		for(String[] image : images)
		{
			Files.copy(getClass().getResourceAsStream("/images/levelart/" + image[0] + ".GIF"), new File(art, image[1] + ".GIF").toPath());
		}
		// Every graphic line in the level names an absolute path under art; the pack tests check
		// that unpacking replaces these paths.
		String artPath = art.getPath() + "/";
		level = new File(tmp.getRoot(), "level.lvl");
		// wiese's grid has B at both ends of its first row and a full second row, 2 + 6 = 8 static
		// blocks. halle has one row of three G, 3 blocks. These counts are the ones
		// assertLevelLoaded expects.
		Files.write(level.toPath(), ("file\nlevelName:Zwei Räume\nfirstRoom:wiese\nlevelStartSpawnX:96\nlevelStartSpawnY:300\n"
				+ "room:\nroomName:wiese\ntileWidth:32\ntileHeight:32\nblockDef:B\ngraphic:" + artPath + "ziegel-ä.GIF\ntransparent:null\nsolid\n/blockDef\n"
				+ "staticBlocks\nB....B\nBBBBBB\n/staticBlocks\ndoor\ngraphic:" + artPath + "gate.GIF*null\nx:150\ny:32\ndestRoom:halle\ndestX:96\ndestY:300\n/door\n/room\n"
				+ "room:\nroomName:halle\ntileWidth:32\ntileHeight:32\nblockDef:G\ngraphic:" + artPath + "grass.GIF\ntransparent:null\nsolid\n/blockDef\n"
				+ "staticBlocks\nbackground:" + artPath + "arena.GIF\nGGG\n/staticBlocks\ndoor\ngraphic:" + artPath + "gate.GIF*null\nx:32\ny:32\ndestRoom:wiese\ndestX:120\ndestY:300\n/door\n/room\n").getBytes());
	}

	@Test(timeout = 60000)
	public void diskLevelLoadsRoomsDoorsAndImages() throws Exception
	{
		LevelData data = new LevelData(level.getPath(), panel, true);
		assertLevelLoaded(data);
		// Loading a plain level from disk shows no message box.
		assertEquals(Arrays.asList(), dialogs);
	}

	@Test(timeout = 60000)
	public void packThenLoadFromPackUnpacksIntoTheChosenFolder() throws Exception
	{
		File pack = new File(tmp.getRoot(), "level.pack");
		// pack reports success as true; the pack file is then loaded through the same LevelData
		// constructor as a level path.
		assertTrue(new PackerUnpacker().pack(level.getPath(), pack.getPath()));
		// Set before loading, so that the answerer picks this folder when the unpacking asks for
		// one.
		chosenFolder = tmp.newFolder("unpacked");
		LevelData data = new LevelData(pack.getPath(), panel, true);
		// The loaded level's file name is the unpacked level.lvl inside the chosen folder, not the
		// pack.
		assertEquals(new File(chosenFolder, "level.lvl").getPath(), data.getFileName());
		assertEquals("Zwei Räume", data.getName());
		assertLevelLoaded(data);
		// The image with the non-ASCII name must come out of the pack byte for byte. Exactly one
		// message box, about the packfile, appears on this path.
		assertArrayEquals(Files.readAllBytes(new File(art, "ziegel-ä.GIF").toPath()), Files.readAllBytes(new File(chosenFolder, "ziegel-ä.GIF").toPath()));
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0).contains("packfile"));
	}

	@Test(timeout = 60000)
	public void packKeepsEveryByteOfTheLevelAndUnpackRestoresEveryPathOfALine() throws Exception
	{
		// a comment saved in ISO-8859-1 (its byte 0xE4 is no UTF-8) and a comment naming two packed files
		String artPath = art.getPath() + "/";
		// ISO-8859-1 maps each byte to exactly one char and back, so decoding and re-encoding
		// keeps the original level bytes unchanged while the comment lines are added.
		String text = new String(Files.readAllBytes(level.toPath()), "ISO-8859-1") + "# R\u00e4ume\n# art: " + artPath + "gate.GIF " + artPath + "grass.GIF\n";
		Files.write(level.toPath(), text.getBytes("ISO-8859-1"));
		File pack = new File(tmp.getRoot(), "level.pack");
		assertTrue(new PackerUnpacker().pack(level.getPath(), pack.getPath()));
		chosenFolder = tmp.newFolder("unpacked");
		assertLevelLoaded(new LevelData(pack.getPath(), panel, true));
		// Every occurrence of the art folder path, including both in the one comment line, must
		// become the unpack folder's path; every other byte must match.
		assertEquals(text.replace(artPath, chosenFolder.getPath() + "/"), new String(Files.readAllBytes(new File(chosenFolder, "level.lvl").toPath()), "ISO-8859-1"));
	}

	@Test(timeout = 120000)
	public void packCutShortEndsInTheLoadErrorDialogAndExit() throws Exception
	{
		File pack = new File(tmp.getRoot(), "level.pack");
		assertTrue(new PackerUnpacker().pack(level.getPath(), pack.getPath()));
		byte[] bytes = Files.readAllBytes(pack.toPath());
		// "pack", "**level.lvl", the main text's length, the main text: cut off its last byte and every file after it
		String[] head = new String(bytes, 0, 100).split("\n", 4);
		// The offset just past the main text is the three header lengths, plus their three newline
		// bytes, plus the length the third line states. For example, lines of 4, 11 and 3
		// characters stating 700 give 4 + 11 + 3 + 3 + 700 = 721.
		int textEnd = head[0].length() + head[1].length() + head[2].length() + 3 + Integer.parseInt(head[2]);
		// Keeping textEnd - 1 bytes drops the main text's last byte and everything after it.
		Files.write(pack.toPath(), Arrays.copyOf(bytes, textEnd - 1));
		File folder = tmp.newFolder("unpacked");
		// The child JVM reuses this test's class path and runs main below with the pack and the
		// folder. Merging stderr into stdout lets the DIALOG lines and any stack trace be read as
		// one stream.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				LevelFilesAndPackTest.class.getName(), pack.getPath(), folder.getPath()).redirectErrorStream(true).start();
		String printed = new String(p.getInputStream().readAllBytes());
		// main exits with status 0 once loading returns, so status 1 shows that the load itself
		// ended the JVM.
		assertEquals(printed, 1, p.waitFor());
		assertTrue(printed, printed.contains("DIALOG Error: "));
		// level.lvl is still written to the folder even though its text was cut short.
		assertTrue(new File(folder, "level.lvl").isFile());
	}

	@Test(timeout = 60000)
	public void startingPointCheckAcceptsTheLevelAndRefusesOneWithoutAStart() throws Exception
	{
		assertTrue(LevelData.checkLevelStartingPointDisplayDialogIfNot(level.getPath()));
		assertEquals(Arrays.asList(), dialogs);
		File noStart = new File(tmp.getRoot(), "nostart.lvl");
		// Removing the spawn Y line leaves only the X, and the check refuses that level.
		Files.write(noStart.toPath(), new String(Files.readAllBytes(level.toPath())).replace("levelStartSpawnY:300\n", "").getBytes());
		assertFalse(LevelData.checkLevelStartingPointDisplayDialogIfNot(noStart.getPath()));
		assertEquals(Arrays.asList("Unable to find a starting point in this level; it cannot be loaded."), dialogs);
	}

	/**
	 * The child JVM of the cut-short test: loads the pack given, unpacking it into the folder given.
	 */
	public static void main(String[] args) throws Exception
	{
		// Set before the answerer starts, so the first chooser it answers gets this folder.
		chosenFolder = new File(args[1]);
		answerDialogs();
		// Any message shown while loading is printed by the answerer as a DIALOG line, which the
		// parent reads.
		new LevelData(args[0], new PonyPanel(new JFrame()), true);
		System.out.println("loaded");
		System.exit(0);
	}

	/**
	 * Checks the block counts parsed, the doors linking the two rooms, and that a door's collision
	 * width equals the gate image's pixel width, so the image was really read from disk.
	 */
	private void assertLevelLoaded(LevelData data) throws Exception
	{
		RoomData wiese = data.getRoom("wiese");
		RoomData halle = data.getRoom("halle");
		assertEquals(8, wiese.getStaticBlocks().size());
		assertEquals(3, halle.getStaticBlocks().size());
		assertEquals(halle, wiese.getDoors().get(0).getDestinationRoom());
		assertEquals(wiese, halle.getDoors().get(0).getDestinationRoom());
		int doorWidth = ImageIO.read(new File(art, "gate.GIF")).getWidth();
		assertEquals(doorWidth, wiese.getDoors().get(0).getCollisionRect().width());
		assertTrue(data.isFromFiles());
	}

	/**
	 * Presses OK on every message box (noting its message, printed in the child JVM) and picks
	 * chosenFolder in every file chooser.
	 */
	private static void answerDialogs()
	{
		// Polls every 100 ms. An interrupt during the sleep ends the thread, which is how
		// stopDialogAnswerer stops it.
		answerer = new Thread()
		{
			public void run()
			{
				Set<Window> seen = new HashSet<Window>();
				while(true)
				{
					try
					{
						Thread.sleep(100);
					}
					catch(InterruptedException e)
					{
						return;
					}
					for(final Window w : Window.getWindows())
					{
						// a dialog is answered from its second look on: hidden sooner, its modal loop may not have begun
						if(w instanceof JDialog && w.isShowing() && !seen.add(w))
						{
							// The Swing components are read and changed only on the event thread.
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane pane = find(w, JOptionPane.class);
									JFileChooser chooser = find(w, JFileChooser.class);
									// A pane still at UNINITIALIZED_VALUE has not been answered
									// yet; setting its value to OK closes its dialog.
									if(pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
									{
										dialogs.add(String.valueOf(pane.getMessage()));
										System.out.println("DIALOG " + pane.getMessage());
										pane.setValue(JOptionPane.OK_OPTION);
									}
									else if(pane != null)
									{
										// A pane that already has a value but whose dialog still
										// shows is hidden directly.
										w.setVisible(false);
									}
									else if(chooser != null && chooser.isShowing())
									{
										// approveSelection hands the chosen folder back to the
										// code that showed the chooser.
										chooser.setSelectedFile(chosenFolder);
										chooser.approveSelection();
									}
								}
							});
						}
					}
				}
			}
		};
		// As a daemon, the thread does not keep a JVM running once the tests or main finish.
		answerer.setDaemon(true);
		answerer.start();
	}

	/**
	 * Depth-first search for the first component of the given kind. A match inside a child
	 * container is searched for twice, once to test for it and once to return it.
	 */
	private static <T> T find(Container c, Class<T> kind)
	{
		for(Component child : c.getComponents())
		{
			if(kind.isInstance(child))
			{
				return kind.cast(child);
			}
			if(child instanceof Container && find((Container)child, kind) != null)
			{
				return find((Container)child, kind);
			}
		}
		return null;
	}
}
