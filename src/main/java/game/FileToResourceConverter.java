/*
 * Rewrites a level resource text file line by line, turning absolute image and sound file paths
 * into the shorter resource-style names the game reads. Both entry points read one hard-coded
 * input file and write a new output file, copying every line in order and adding a line break
 * after each. Boolean flags track which section the reader is inside; a section is entered on its
 * opening line and left on its closing line, and the flags decide how each line in between is
 * rewritten. mainOld is a separate pass that strips image extensions and the /images/ prefix
 * rather than absolute paths.
 */
package game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileToResourceConverter {
	public static final void mainOld(String args[])
	{
		BufferedReader in = null;
		BufferedWriter out = null;
		try
		{
			in = new BufferedReader(new FileReader(new File("C:\\WFMeltdown Project\\wfMeltdown\\weatherfactory resource backup")));
			out = new BufferedWriter(new FileWriter(new File("C:\\WFMeltdown Project\\wfMeltdown\\weatherfactory resource")));
			String inputter = null;
			// True between a section's opening line and its closing line; the opening line is
			// written unchanged and the closing line is stripped like the lines inside.
			boolean gifDeletingMode = false;
			while ((inputter = in.readLine()) != null)
			{
				//handle the background and foreground images for static blocks
				if (inputter.contains("background:") || inputter.contains("foreground:"))
				{
					// Removes every occurrence, so '/images/sky/cloud.GIF' becomes
					// '/images/sky/cloud' and then 'sky/cloud'.
					String imageName = inputter.replace(".GIF", "");
					imageName = imageName.replace("/images/", "");
					imageName = imageName.replace(".bmp", "");
					imageName = imageName.replace(".gif", "");
					out.write(imageName);
				}
				else
				{
					//use gifDeletingMode by finding either blockDef: block:
					//movingBlock: or door or comment_door to enter
					if (!gifDeletingMode)
					{
						//check for entering gifDeletingMode
						out.write(inputter);
						// Matching is case-sensitive, so 'movingBlock:' does not also match
						// 'block:'; 'door' and 'comment_door' must be the whole trimmed line.
						if (inputter.contains("blockDef:") || inputter.contains("block:") || inputter.contains("movingBlock:") || inputter.trim().equals("door") || inputter.trim().equals("comment_door"))
						{
							gifDeletingMode = true;
						}
					}
					else
					{
						String imageName = inputter.replace(".GIF", "");
						imageName = imageName.replace("/images/", "");
						imageName = imageName.replace(".bmp", "");
						imageName = imageName.replace(".gif", "");
						out.write(imageName);
						//check for exiting gifDeletingMode
						if (inputter.contains("/blockDef") || inputter.trim().equals("/block") || inputter.trim().equals("/door") || inputter.trim().equals("/movingBlock"))
						{
							gifDeletingMode = false;
						}
					}
				}
				out.newLine();
			}
		    out.flush();
		    out.close();
		    in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (out != null) out.close(); } catch (Exception e) { }
			try { if (in != null) in.close(); } catch (Exception e) { }
		}
	}
	/**
	 * The order of the else-if tests matters: an open section handles every line until its own
	 * closing line, and outside a section the closing staticBlocks test comes before the opening
	 * one because '/staticBlocks' also contains 'staticBlocks'.
	 */
	public static void main(String args[])
	{
		BufferedWriter out = null;
		BufferedReader in = null;
		try
		{ 
			out = new BufferedWriter(new FileWriter(new File("C:\\WFMeltdown Project\\wfMeltdown\\src\\levelData\\weatherfactory resource new")));
			in = new BufferedReader(new FileReader(new File("C:\\WFMeltdown\\weatherfactory outputFile 4.txt")));
			String inputter = null;
			//each parsing mode is entered on its opening line and left on its closing line;
			//within a mode the absolute image path is stripped from graphic entries
			boolean blockDefHandlingMode = false;
			boolean staticBlocksMode = false;
			boolean doorHandlingMode = false;
			boolean movingBlockHandlineMode = false;
			while ((inputter = in.readLine()) != null)
			{
				if (blockDefHandlingMode)
				{
					if (inputter.contains("/blockDef"))
					{
						//deactivate blockDefHandlingMode
						blockDefHandlingMode = false;
						out.write(inputter);
					}
					else if (inputter.contains("graphic:"))
					{
						//plays in blockDef mode
						String result = inputter.replace("graphic:C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\", "graphic:");
						result = result.replace(".GIF", "");
						out.write(result);
					}
					else
					{
						out.write(inputter);
					}
				}
				else if (movingBlockHandlineMode)
				{
					// Either closing tag ends this section, so a section opened by 'block:' is
					// closed by '/block'.
					if (inputter.contains("/movingBlock") || inputter.contains("/block"))
					{
						movingBlockHandlineMode = false;
						out.write(inputter);
					}
					else if (inputter.contains("graphic:"))
					{
						//plays in block mode.
						String result = inputter.replace(":C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\", ":");
						result = result.replace(".GIF", "");
						out.write(result);
					}
					else
					{
						out.write(inputter);
					}
				}
				else if (doorHandlingMode)
				{
					if (inputter.trim().equals("/door"))
					{
						doorHandlingMode = false;
						out.write(inputter);
					}
					else if (inputter.contains("graphic:"))
					{
						//Door mode
						String[] result = inputter.split("\\*");
						String alt = result[0].replace("C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\", "");
						alt = alt.replace(".GIF", "");
						out.write(alt);
						out.write("*");
						out.write(result[1]);
					}
					else
					{
						out.write(inputter);
					}
				}
				else if (inputter.contains("movingBlock:") || inputter.contains("block:"))
				{
					movingBlockHandlineMode = true;
					out.write(inputter);
				}
				else if (inputter.contains("/staticBlocks"))
				{
					//deactivate staticBlocksMode parsing
					staticBlocksMode = false;
					out.write(inputter);
				}
				else if (inputter.contains("staticBlocks"))
				{
					staticBlocksMode = true;
					out.write(inputter);
				}
				else if (inputter.contains("blockDef:"))
				{
					blockDefHandlingMode = true;
					out.write(inputter);
				}
				else if (inputter.trim().equals("door") || inputter.trim().equals("comment_door"))
				{
					doorHandlingMode = true;
					out.write(inputter);
				}
				else if (inputter.contains("foreground:") && staticBlocksMode)
				{
					//plays in staticBlocks mode
					String[] result = inputter.split("\\*");
					String alt = result[0].replace("foreground:C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\", "foreground:");
					alt = alt.replace(".GIF", "");
					out.write(alt);
					out.write("*");
					out.write(result[1]);
				}
				else if (inputter.contains("background:") && staticBlocksMode)
				{
					//plays in staticBlocks mode
					String result = inputter.replace("background:C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\", "background:");
					result = result.replace(".GIF", "");
					out.write(result);
				}
				else
				{
					// Lines outside any section keep a leading slash: the image directory becomes
					// '/images/' and the sound directory '/sounds/', with the image case tested
					// first.
					if (inputter.contains("C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\"))
					{
						//plays in default mode.
						String result = inputter.replace("C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\", "/images/");
						out.write(result);
					}
					else if (inputter.contains("C:\\WFMeltdown Project\\wfMeltdown\\src\\sounds\\"))
					{
						//plays in default mode.
						String result = inputter.replace("C:\\WFMeltdown Project\\wfMeltdown\\src\\sounds\\", "/sounds/");
						out.write(result);
					}
					else
					{
						out.write(inputter);
					}
				}
				out.newLine();
			}
		    out.flush();
		    out.close();
		    in.close();
		    System.out.println("done.");
		}
		catch (Exception e)
		{
			// Any I/O or parse failure prints its stack trace and ends the run; lines already
			// buffered are flushed when the finally block closes the writer.
			e.printStackTrace();
		}
		finally
		{
			try { if (out != null) out.close(); } catch (Exception e) { }
			try { if (in != null) in.close(); } catch (Exception e) { }
		}
	}
}
