/*
 * Runs NeededUnneededFileAnalyzer's main in a second JVM whose working folder is a temporary one,
 * so that it finds the list file written there under the fixed name it reads. The list names one
 * file at the top of the folder and one inside a bin folder. The test expects the first to be
 * deleted, the second kept, and only the closing message printed.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NeededUnneededFileAnalyzerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test(timeout = 60000)
	public void mainDeletesListedFilesButSparesBinFolders() throws Exception
	{
		File dir = tmp.getRoot();
		File unused = tmp.newFile("unused.GIF");
		File inBin = new File(tmp.newFolder("bin"), "kept.GIF");
		// The kept file gets one byte of content, so it is a non-empty file on disk.
		Files.write(inBin.toPath(), new byte[] {1});
		Files.write(new File(dir, "C:\\WFMeltdown\\unconfirmed unused files.txt").toPath(),
				Arrays.asList(unused.getPath(), inBin.getPath()));
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), NeededUnneededFileAnalyzer.class.getName()).directory(dir).redirectErrorStream(true).start();
		String printed = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		assertEquals("done.  time to refresh", printed.trim());
		assertFalse(unused.exists());
		assertTrue(inBin.exists());
	}
}
