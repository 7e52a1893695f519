/*
 * Runs FileToResourceConverter's main in a temporary folder through a helper of
 * ResourceToFileConverterTest. The input is written under the fixed name main reads, and the file
 * it writes, under its fixed output name, must hold the resource-form lines.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToResourceConverterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test(timeout = 60000)
	public void mainRewritesPathsOnDiskAsResourceNames() throws Exception
	{
		File dir = tmp.getRoot();
		Files.write(new File(dir, "C:\\WFMeltdown\\weatherfactory outputFile 4.txt").toPath(), ResourceToFileConverterTest.FILE_FORM);
		ResourceToFileConverterTest.runMain(FileToResourceConverter.class, dir);
		assertEquals(ResourceToFileConverterTest.RESOURCE_FORM,
				Files.readAllLines(new File(dir, "C:\\WFMeltdown Project\\wfMeltdown\\src\\levelData\\weatherfactory resource new").toPath()));
	}
}
