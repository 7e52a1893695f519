/*
 * Scans a fixed image folder for names containing "filly left " but not "base", and counts those
 * numbered above 68. The count and the cleanup flag are not written out anywhere. The first
 * exception ends the whole scan silently.
 */
package editor;

import java.io.BufferedReader;
import java.io.File;

public class Renamer { //This is just a simple utility class that scans image files.

	public static void main(String[] args) {
		File dir = new File("C:\\WFMeltdown Project\\wfMeltdown\\src\\images\\");
		
		File[] files = dir.listFiles();
		
		BufferedReader in = null;
		
		int renamedFiles = 0;
		boolean wantToDoCleanup = false;
		
		try {
			//Do it:
			for (File f: files) {
				//Count the filly images numbered above 68:
				
				if (f.getName().contains("filly left ") && !f.getName().contains("base")) {
					if (f.getName().contains("filly left 0")) {
						wantToDoCleanup = true;
					}
					
					int index = f.getName().indexOf("filly left ");
					
					// Skips past the 11 characters of "filly left ", so "filly left 70_.GIF"
					// leaves "70_.GIF", which is then cut to "70", and 70 > 68 counts the file.
					index += 11;
					
					String tempStr = f.getName().substring(0, index);
					
					tempStr = f.getName().substring(index);
					
					index = tempStr.indexOf("_.GIF");
					
					if (index >= 0) {
						tempStr = tempStr.substring(0, index);
						
						index = Integer.parseInt(tempStr.trim());
						
						if (index > 68) {
							renamedFiles++;
						}
					}
					
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Left-pads with zeros to three digits: 7 gives "007", 42 gives "042", and 123 stays "123".
	 */
	private static String ensureThreeDigits(int num) {
		if (num < 10) {
			return "00" + num;
		} else if (num < 100) {
			return "0" + num;
		} else {
			return Integer.toString(num);
		}
	}
	
}
