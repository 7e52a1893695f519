/*
 * Copies a level description line by line, turning image names and /images/ and /sounds/ paths
 * into absolute paths on disk. Boolean flags track which section the current line is in: block
 * definitions, moving blocks, doors or static blocks. Each section has its own rule for graphic
 * lines, and every other line is copied unchanged. Both files are closed whether the copy succeeds
 * or fails.
 */
package game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Converts a level file that refers to bundled resources into one that
 * refers to the image and sound files on disk.
 */
public class ResourceToFileConverter {

	
	public static void main(String[] args) {
		BufferedReader in = null;
		BufferedWriter out = null;
		try {
			in = new BufferedReader(
					new FileReader(
							new File("C:\\WFMeltdown Project\\wfMeltdown\\src\\levelData\\weatherfactory resource")));
					out = new BufferedWriter(
							new FileWriter(
									new File("C:\\WFMeltdown\\weatherfactory outputFile")));
			
			String inputter = null;
			// Each section flag is set by its opening line and cleared by its closing line. The
			// flags are tested before any opening line, so inside a section only its closing line
			// and its graphic lines get special handling. staticBlocksMode works differently: it
			// only controls whether foreground and background lines are rewritten.
			boolean blockDefHandlingMode = false;
			boolean staticBlocksMode = false;
			boolean doorHandlingMode = false;
			boolean movingBlockHandlineMode = false;
			while ((inputter = in.readLine()) != null) {
				if (blockDefHandlingMode) {
					
					if (inputter.contains("/blockDef")) {
						blockDefHandlingMode = false;
						out.write(inputter);
						out.newLine();
					} else if (inputter.contains("graphic:")) {
						out.write("graphic:C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\");
						// substring(8) drops the "graphic:" prefix, so "graphic:brick" becomes the
						// images folder plus "brick.GIF".
						out.write(inputter.substring(8));
						out.write(".GIF");
						out.newLine();
					} else {
						out.write(inputter);
						out.newLine();
					}
					
				} else if (movingBlockHandlineMode) {
					
					if (inputter.contains("/movingBlock") ||
							inputter.contains("/block")) {
						movingBlockHandlineMode = false;
						out.write(inputter);
						out.newLine();
					} else if (inputter.contains("graphic:")) {
						out.write("graphic:C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\");
						out.write(inputter.substring(8));
						out.write(".GIF");
						out.newLine();
					} else {
						out.write(inputter);
						out.newLine();
					}
					
				} else if (doorHandlingMode) {
					
					if (inputter.contains("/door")) {
						doorHandlingMode = false;
						out.write(inputter);
						out.newLine();
					} else if (inputter.contains("graphic:")) {
						String subString = inputter.substring(8);
						// A door graphic value has a suffix after '*'. Only the part before the
						// '*' gets the folder and extension, so "graphic:door*2" becomes the
						// images folder plus "door.GIF*2".
						String[] strArr = subString.split("\\*");
						out.write("graphic:C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\");
						out.write(strArr[0]);
						out.write(".GIF*");
						out.write(strArr[1]);
						out.newLine();
					} else {
						out.write(inputter);
						out.newLine();
					}
					
				} else if (inputter.contains("movingBlock:") || 
						inputter.contains("block:")) {
					movingBlockHandlineMode = true;
					out.write(inputter);
					out.newLine();
				} else if (inputter.contains("/staticBlocks")) {
					staticBlocksMode = false;
					out.write(inputter);
					out.newLine();
				} else if (inputter.contains("staticBlocks")) {
					staticBlocksMode = true;
					out.write(inputter);
					out.newLine();
				} else if (inputter.contains("blockDef:")) {
					blockDefHandlingMode = true;
					out.write(inputter);
					out.newLine();
				} else if (inputter.trim().equals("door") || inputter.trim().equals("comment_door")) {
					doorHandlingMode = true;
					out.write(inputter);
					out.newLine();
				} else if (inputter.contains("foreground:") && staticBlocksMode) {
					// "foreground:" and "background:" are both 11 characters long, so
					// substring(11) leaves just the value, for example "wall*1" gives
					// "wall.GIF*1".
					String str = inputter.substring(11);
					String[] strArr = str.split("\\*");
					out.write("foreground:C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\");
					out.write(strArr[0]);
					out.write(".GIF*");
					out.write(strArr[1]);
					out.newLine();
				} else if (inputter.contains("background:") && staticBlocksMode) {
					String str = inputter.substring(11);
					out.write("background:C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\");
					out.write(str);
					out.write(".GIF");
					out.newLine();					
				} else if (inputter.contains("/images/")) {
					// replace rewrites every occurrence in the line, not only the first.
					out.write(inputter.replace("/images/", "C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\"));
					out.newLine();
				} else if (inputter.contains("/sounds/")) {
					out.write(inputter.replace("/sounds/", "C:\\WFMeltdown Project\\wfMeltdown\\src\\sounds\\"));
					out.newLine();
				} else {
					out.write(inputter);
					out.newLine();
				}
				
				
        	}
			// After an exception the finally below still closes both files, so the lines written
			// so far reach the output.
			out.flush();
			out.close();
			in.close();
			System.out.println("done.");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing an already closed stream has no effect, so this is harmless after the normal
			// path. Errors are ignored so that a failed close on one stream still lets the other
			// close.
			try { if (out != null) out.close(); } catch (Exception e) { }
			try { if (in != null) in.close(); } catch (Exception e) { }
		}
	}	
}
