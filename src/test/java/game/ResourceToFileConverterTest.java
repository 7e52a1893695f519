/*
 * Runs the level converter's main in a child JVM whose working directory is a temporary folder,
 * feeding it a level in resource form and requiring the file it writes to hold the same level in
 * file form, line for line.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceToFileConverterTest
{
	/**
	 * Directory prefix that each image name gains, so a bare name like brick becomes this prefix
	 * plus brick.GIF.
	 */
	static final String IMAGES = "C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\";
	
	// the same level in resource form and in file form; each converter turns one into the other
	static final List<String> RESOURCE_FORM = Arrays.asList("blockDef:", "graphic:brick", "/blockDef",
			"staticBlocks", "background:sky", "foreground:grass*1", "/staticBlocks",
			"door", "graphic:gate*2", "/door", "block:", "graphic:lift", "/block",
			"bgImage:/images/hills.GIF", "music:/sounds/theme.wav");
	/**
	 * A trailing *n count stays after the added .GIF, as grass*1 becomes grass.GIF*1, while lines
	 * such as blockDef: and /door pass through unchanged.
	 */
	static final List<String> FILE_FORM = Arrays.asList("blockDef:", "graphic:" + IMAGES + "brick.GIF", "/blockDef",
			"staticBlocks", "background:" + IMAGES + "sky.GIF", "foreground:" + IMAGES + "grass.GIF*1", "/staticBlocks",
			"door", "graphic:" + IMAGES + "gate.GIF*2", "/door", "block:", "graphic:" + IMAGES + "lift.GIF", "/block",
			"bgImage:" + IMAGES + "hills.GIF", "music:C:\\WFMeltdown Project\\wfMeltdown\\src\\sounds\\theme.wav");
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	// runs the main in its own JVM, so that the Windows paths of the code are file names in dir
	static void runMain(Class<?> c, File dir) throws Exception
	{
		// Reusing the test's own java binary and class path lets the child find the converter
		// class, and merging stderr into stdout puts any stack trace into printed so the check
		// below fails.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), c.getName()).directory(dir).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps a full pipe from stalling the child.
		String printed = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		assertEquals("done.", printed.trim());
	}
	
	@Test(timeout = 60000)
	public void mainRewritesResourceNamesAsPathsOnDisk() throws Exception
	{
		File dir = tmp.getRoot();
		Files.write(new File(dir, "C:\\WFMeltdown Project\\wfMeltdown\\src\\levelData\\weatherfactory resource").toPath(), RESOURCE_FORM);
		runMain(ResourceToFileConverter.class, dir);
		assertEquals(FILE_FORM, Files.readAllLines(new File(dir, "C:\\WFMeltdown\\weatherfactory outputFile").toPath()));
	}
}
