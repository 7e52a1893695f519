package game;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JOptionPane;

import editor.CustomAnimationPanel;

/**
 * Shared description of a block type (image, size, pass-through flag) from which placed block
 * sprites are created.
 */
public class SolidBlockTemplate {

	private CustomImageDataII image;
	private int width;
	private int height;
	private boolean isPassThrough;
	
	public SolidBlockTemplate(String imageName, int theWidth, int theHeight, String transparentColorStr, 
			boolean shouldBePassThrough, PonyPanel ponyPanel) {
		Color transparentColor = CustomAnimationPanel.convertStringToColor(transparentColorStr);
		image = new CustomImageDataII("/images/" + imageName + ".GIF", 
				transparentColor, ponyPanel);
		width = theWidth;
		height = theHeight;
		isPassThrough = shouldBePassThrough;
	}
	
    private SolidBlockTemplate() {
		
	}

    /**
     * Create a SolidBlockSprite out of this template.
     *  
     * @param xPos int x-position of block to be created
     * @param yPos int y-position of block to be created
     * @return {@link SolidBlockSprite}
     */
    public SolidBlockSprite createSolidBlockSprite(int xPos, int yPos) {
        SolidBlockSprite returnValue =
                new SolidBlockSprite(
                        this.image,
                        width,
                        height,
                        xPos,
                        yPos,
                        isPassThrough
                );
        
        return returnValue;
    }
	
    /**
     * Creates a SolidBlockTemplate using the given BufferedReader
     * 
     * @param in BufferedReader
     * @param tileWidth int width of a tile
     * @param tileHeight int height of a tile
     * @param ponyPanel
     * @param fromFiles if true, looks in local directory; if false, looks in jar
     * @param roomName String name of the room
     * @return                  SolidBlockTemplate or (on error) null
     * @throws  IOException 
     */
    public static SolidBlockTemplate readFromBufferedReader(BufferedReader in,
            int tileWidth, int tileHeight, PonyPanel ponyPanel, boolean fromFiles,
            String roomName)
            throws IOException {
        String inputter = null;
        String theImageName = null;
        String transparentColor = null;
        Boolean shouldBePassThru = null;
        
        try {
            while ((inputter = in.readLine()) != null) {

                if (inputter.contains("/blockDef")) {
                    break;
                } else if (inputter.contains("graphic:")) {
                    // The offset 8 skips "graphic:", and the trimmed rest is the image name, or a
                    // full path when loading from files.
                    theImageName = inputter.substring(8).trim();
                    continue;
                }

                // The "graphic:" check above comes first, so a graphic line that also contains
                // "transparent:" is taken as a graphic.
                if (inputter.contains("transparent:")) {
                    transparentColor = inputter.substring(12).trim();
                    continue;
                } else {
                    // "passThru" is tested before "solid", so a line containing both counts as
                    // pass-through; any later matching line overrides an earlier one.
                    if (inputter.contains("passThru")) {
                        shouldBePassThru = true;
                        continue;
                    } else if (inputter.contains("solid")) {
                        shouldBePassThru = false;
                        continue;
                    }
                }

            }

            // The graphic, the transparent color and either "passThru" or "solid" must all appear
            // before "/blockDef" or the end of input; otherwise there is no template and no dialog
            // is shown.
            if (shouldBePassThru == null || transparentColor == null
                    || theImageName == null) {
                return null;
            } else {
                //We can now either create a CustomImageDataII or retrieve it.
                SolidBlockTemplate returnValue =
                        new SolidBlockTemplate();
                
                // The tile size passed in is used as the block size, so every block from this
                // method has the dimensions of one tile.
                returnValue.width = tileWidth;
                returnValue.height = tileHeight;
                returnValue.isPassThrough = shouldBePassThru;
                Color transColor = CustomAnimationPanel
                        .convertStringToColor(transparentColor);

                if (fromFiles) {
                    // Loaded from disk, the name is used as given as a file path; from the jar it
                    // gets the "/images/" prefix and ".GIF" suffix instead.
                    returnValue.image = CustomImageDataIIRepository
                            .loadImage(new File(theImageName), transColor,
                                    ponyPanel, tileWidth, tileHeight, roomName,
                                    theImageName);
                    return returnValue;
                } else {
                    CustomImageDataII cid = CustomImageDataIIRepository
                            .loadImage(
                                    "/images/" + theImageName + ".GIF",
                                    transColor, ponyPanel, tileWidth,
                                    tileHeight, roomName);
                    returnValue.image = cid;
                    return returnValue;
                }
            } // this is where we finish if everything is OK.

        } catch (IndexOutOfBoundsException ioobe) {
            // Catching these exceptions here shows the offending line to the user and returns
            // null, so callers must handle a null template.
            JOptionPane.showMessageDialog(null,
                "<html>Error:  a line in the file wasn't long enough: <br>"
                    + inputter + ".</html>", "Error",
            JOptionPane.ERROR_MESSAGE);
            return null;
        } catch (NumberFormatException mfe) {
            JOptionPane.showMessageDialog(null,
                "<html>Error:  the computer was expecting a number in the<br>file, "
                        + "but it didn't find one.<br>This from line: " + inputter
                        + "</html>", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        } catch (NullPointerException nurupo) {
            JOptionPane.showMessageDialog(null,
                "<html>Error:  null pointer exception.</html>", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    /**
     * Retrieves the file lengths for each file referenced in the given 
     * BufferedReader.
     * 
     * @param in BufferedReader
     * @param tileWidth int width of tile
     * @param tileHeight int height of tile
     * @param ponyPanel PonyPanel
     * @param fromFiles boolean true = from harddrive, false = from jar
     * @param roomName String
     * @param fileLengths map that receives the length of each image file, keyed by file name
     * @throws IOException
     */
    public static void retrieveFileLengths(BufferedReader in,
            int tileWidth, int tileHeight, PonyPanel ponyPanel,
            boolean fromFiles,
            String roomName, HashMap<String, Long> fileLengths)
            throws IOException {
        // The transparent color and pass-through flag are declared but never read here; only
        // graphic lines are acted on.
        String inputter = null;
        String theImageName = null;
        String transparentColor = null;
        Boolean shouldBePassThru = null;
        
        try {
            // Consumes lines through the "/blockDef" line, leaving the reader at the same position
            // that readFromBufferedReader would.
            while ((inputter = in.readLine()) != null) {

                if (inputter.contains("/blockDef")) {
                    break;
                } else if (inputter.contains("graphic:")) {
                    theImageName = inputter.substring(8).trim();
                    // The graphic value is opened as a local path, so fromFiles is not consulted
                    // and a missing file raises an IOException to the caller.
                    FileInputStream fis = new FileInputStream(theImageName);
                    long lengthOfFile = 0;
                    // Counts the length one byte at a time; a file of N bytes takes N reads, and
                    // an empty file records 0.
                    while (fis.read() != -1) {
                        lengthOfFile++;
                    }
                    // The stream is closed only when the count finishes; an IOException from read
                    // leaves it open.
                    fis.close();
                    
                    // A name seen twice keeps only the length of the last read.
                    fileLengths.put(theImageName, lengthOfFile);
                    continue;
                }

                if (inputter.contains("transparent:")) {
                    continue;
                } else if (inputter.contains("passThru")) {
                    continue;
                } else if (inputter.contains("solid")) {
                    continue;
                }

            }

            
        } catch (IndexOutOfBoundsException ioobe) {
            JOptionPane.showMessageDialog(null,
                "<html>Error:  a line in the file wasn't long enough: <br>"
                    + inputter + ".</html>", "Error",
            JOptionPane.ERROR_MESSAGE);
        } catch (NumberFormatException mfe) {
            JOptionPane.showMessageDialog(null,
                "<html>Error:  the computer was expecting a number in the<br>file, "
                        + "but it didn't find one.<br>This from line: " + inputter
                        + "</html>", "Error", JOptionPane.ERROR_MESSAGE);
        } catch (NullPointerException nurupo) {
            JOptionPane.showMessageDialog(null,
                "<html>Error:  null pointer exception.</html>", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
	
}
