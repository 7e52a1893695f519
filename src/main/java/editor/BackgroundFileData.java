/*
 * Keeps an ordered list of background frame image file names, saves and loads it as a count line
 * followed by one name per line, and checks that each name points to a file ImageIO can decode.
 * readBackgroundFile replaces the current list, so a write followed by a read restores the same
 * names in the same order. getFilenameList hands out the live list, so changes a caller makes to
 * it affect what is later written and validated.
 */
package editor;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** 
 * A class that holds the list of image file names making up
 * the frames of the background.
 **/
public class BackgroundFileData{
	private ArrayList<String> backgroundFileNames;

	public BackgroundFileData(){
		backgroundFileNames = new ArrayList<String>();
	}

	public void addFileName(String fileName){
		backgroundFileNames.add(fileName);
	}

	public void writeBackgroundFile(BufferedWriter out) throws IOException{
		out.write(Integer.toString(backgroundFileNames.size()));
		out.newLine();
		for (String s : backgroundFileNames){
			out.write(s);
			out.newLine();
		}
	}

	public void readBackgroundFile(BufferedReader in) throws IOException{
		String sizeStr = in.readLine();
		// A first line that is not an integer, or a null line at end of stream, makes parseInt
		// throw NumberFormatException before the list is touched.
		int size = Integer.parseInt(sizeStr);
		if (backgroundFileNames == null){
			backgroundFileNames = new ArrayList<String>();
		}else{
			if (backgroundFileNames.size() > 0){
				backgroundFileNames.clear();
			}
		}
		for (int i=0; i<size; i++){
			// Each of the size following lines becomes one entry; if the stream ends early,
			// readLine returns null, which is stored and later reported as an unset frame by
			// validateAllFieldsSet.
			backgroundFileNames.add(in.readLine());
		}
	}

	public ArrayList<String> getFilenameList(){ return backgroundFileNames; }

	/**
	 * Returns null when every frame names an existing file that ImageIO can decode; otherwise
	 * returns a header line plus one tab-indented message per failing frame. An empty list gets a
	 * single message and returns early. Frames are numbered from zero, so the first frame is
	 * reported as the 0th.
	 */
	public String validateAllFieldsSet(){
		StringBuffer returnValue = new StringBuffer();
		returnValue.append("Errors under the Background data:\n");
		if ((backgroundFileNames == null) || (backgroundFileNames.size() == 0)){
			returnValue.append("\t>>There were no frames for the background!");
			return returnValue.toString();
		}
		boolean noErrorsFound = true;
		String tempFilename = null;
		File tempFile = null;
		Image tempImage = null;
		for (int i=0; i<backgroundFileNames.size(); i++){
			tempImage = null;
			tempFilename = backgroundFileNames.get(i);
			if ((tempFilename == null) || (tempFilename.length() <= 0)){
				returnValue.append("\t>>the "+convertToTH(i)+" frame has not been set.\n");
				noErrorsFound = false;
			}else{
				tempFile = new File(tempFilename);
				if (!tempFile.exists()){
					returnValue.append("\t>>the "+convertToTH(i)+
						" frame has been set to a non-existent file:  \""+tempFilename+"\".\n");
					noErrorsFound = false;
				}else{
					try{
						tempImage = ImageIO.read(tempFile);
						if (tempImage == null){
							returnValue.append("\t>>the "+convertToTH(i)+
								" frame was not an image:  \""+tempFilename+"\".\n");
							noErrorsFound = false;
						}
					}catch(IOException e){
						returnValue.append("\t>>the "+convertToTH(i)+
							" frame received an error when the validation procedure attempted to open the image file \""+tempFilename+"\".\n");
						noErrorsFound = false;
					}
				}
			}
		}
		if (noErrorsFound){
			return null;
		}else{
			return returnValue.toString();
		}
	}

	/**
	 * Appends an English ordinal suffix by looking at the last digit, with 11, 12 and 13 in the
	 * last two digits forced to th: 1 gives 1st, 11 gives 11th, 22 gives 22nd, 112 gives 112th.
	 */
	public String convertToTH(int orig){
		if (orig%10 == 1){
			if (orig % 100 == 11){
				return orig + "th";
			}else{
				return orig + "st";
			}
		}else if (orig%10 == 2){
			if (orig % 100 == 12){
				return orig + "th";
			}else{
				return orig + "nd";
			}
		}else if (orig%10 == 3){
			if (orig % 100 == 13){
				return orig + "th";
			}else{
				return orig + "rd";
			}
		}else{
			return orig + "th";
		}
	}
	
}
