package game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JOptionPane;

//the packer-unpacker.

//pack format:
//'pack' + new line
//for every file (main file first):
// packed filename + new line
// length of the file + new line
// contents of the file (followed immediately by a newline)
//packed filenames:
// ** replaces the folder of the main file, * the folder of any other file.
// if a name is already taken, *c[number]_[rest of filename without path] (or **c...) is used instead.



public class PackerUnpacker
{
    private String mainFileName = null;
    private HashMap<String, String> unpackedFilenames = new HashMap<String, String>();

    public boolean pack(String origFile, String outFile)
    {
        BusyPanel.showWaitBox(BusyPanel.PREPARE, null);
        HashMap<String, Long> fileLengths = new HashMap<String, Long>();
        FileInputStream fis = null;
        FileOutputStream out = null;
        try
        {
            // Fills fileLengths with every file the level uses; the main file is added just below.
            LevelData.retrieveFileLengths(origFile, null, fileLengths);  //puts files and lengths into hashmap fileLengths

            StringBuffer mainFileContents = new StringBuffer();
            fis = new FileInputStream(origFile);
            int inputChar;
            long sizeOfMainFile = 0;
            // Each byte is turned into one char (ISO-8859-1), so bytes of any value pass through
            // unchanged; writeText writes them back the same way and measures length from the rewritten text.
            while ((inputChar = fis.read()) != -1)
            {
                sizeOfMainFile++;
                mainFileContents.append((char)inputChar);
            }
            fis.close();
            fileLengths.put(origFile, sizeOfMainFile);

            String mainFileContentsStr = mainFileContents.toString();
            //up to this point we've constructed a file map mapping filenames to (currently) file sizes

            HashMap<String, String> smallToBigNames = new HashMap<String, String>();
            HashMap<String, String> bigToSmallNames = new HashMap<String, String>();  //for faster writing

            // Gives each file a short packed name; the main file's name starts with "**".
            determineBestFileNames(smallToBigNames, bigToSmallNames, fileLengths, origFile);
            //big file names changed to small names in mainFileContents
            Set<String> bigFileNames = bigToSmallNames.keySet();
            // Long paths in the level text are swapped for the short names, so the packfile holds
            // no folder paths; both are matched as their bytes in the platform charset, one char a byte.
            for (String bigName : bigFileNames)
                mainFileContentsStr = mainFileContentsStr.replace(new String(bigName.getBytes(), "ISO-8859-1"), new String(bigToSmallNames.get(bigName).getBytes(), "ISO-8859-1"));

            fileLengths.remove(origFile); //copy is there, shouldn't be a big deal

            BusyPanel.hideWaitBox();
            BusyPanel.showWaitBox(BusyPanel.PACK, null);

            //Write out all our content, just like a champ
            out = new FileOutputStream(outFile);
            out.write("pack\n".getBytes());
            writeText(origFile, sizeOfMainFile, out, bigToSmallNames, mainFileContentsStr);

            //the main file has already been written; drop it from the name maps
            smallToBigNames.remove(bigToSmallNames.remove(origFile));
            Set<String> bigNames = bigToSmallNames.keySet();
            for (String bigName : bigNames)
            {
                writeBinaryFileContents(bigName, fileLengths.get(bigName), out, bigToSmallNames);
            }
            out.close();
        }
        catch (Exception e)
        {
            BusyPanel.hideWaitBox();
            JOptionPane.showMessageDialog(null, "Error while loading from file " + origFile, "I/O Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        finally
        {
            try { if (fis != null) fis.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
        }
        BusyPanel.hideWaitBox();
        return true;
    }

    //part of pack
    public void determineBestFileNames(HashMap<String, String> smallToBigNames, HashMap<String, String> bigToSmallNames, HashMap<String, Long> binaryFileLengths, String nameOfMainFile)
    {
        int indexOfSlash = -1;
        String tempName = null;
        Set<String> keys = binaryFileLengths.keySet();
        for (String key : keys)
        {
            //figure out which slash is last
            indexOfSlash = Math.max(key.lastIndexOf('/'), key.lastIndexOf('\\'));
            // The name is cut after the last slash, whether it is '/' or '\\'.
            tempName = (nameOfMainFile.equals(key) ? "**" : "*") + key.substring(indexOfSlash + 1);

            int i = 0;
            //pick a numbered name while the short name is already taken by another file
            while (!key.equals(smallToBigNames.get(tempName)) && smallToBigNames.containsKey(tempName))
                tempName = (nameOfMainFile.equals(key) ? "**c" : "*c") + i++ + "_" + key.substring(indexOfSlash + 1);

            smallToBigNames.put(tempName, key);
            bigToSmallNames.put(key, tempName);
        }
    }

    //part of pack
    public void writeBinaryFileContents(String fileName, long length, OutputStream out, HashMap<String, String> bigToSmallNames) throws IOException
    {
        out.write(bigToSmallNames.get(fileName).getBytes());
        out.write("\n".getBytes());

        out.write(Long.toString(length).getBytes());
        out.write("\n".getBytes());

        //now we write content
        FileInputStream in = new FileInputStream(fileName);
        int value;
        long countOfChars = 0;
        while ((value = in.read()) != -1)
        {
            out.write(value);
            countOfChars++;
        }

        out.write("\n".getBytes());  //make it look nice
        in.close();
    }

    //part of pack
    public void writeText(String fileName, long length, OutputStream out, HashMap<String, String> bigToSmallNames, String text) throws IOException
    {
        out.write(bigToSmallNames.get(fileName).getBytes());
        out.write("\n".getBytes());

        // Length written is the byte count of the rewritten text, not the original size passed in
        // as length; each char of the text is one byte.
        out.write(Integer.toString(text.getBytes("ISO-8859-1").length).getBytes());
        out.write("\n".getBytes());

        out.write(text.getBytes("ISO-8859-1"));
        out.write("\n".getBytes());  //make it look nice
    }

    //returns true if successful
    public boolean unpack(String folder, String packedFileName)
    {
        boolean returnValue = false;
        FileInputStream in = null;
        try
        {
            BusyPanel.showWaitBox(BusyPanel.UNPACK, null);
            in = new FileInputStream(packedFileName);
            //read until we get to the end of the "pack" line
            String line = readLineFromStream(in);
            if (!(line.trim().equalsIgnoreCase("pack")))
            {
                JOptionPane.showMessageDialog(null, "The selected file doesn't appear to be a packfile.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            //unpack files one by one until there are no more
            while (unpackBinaryFile(in, folder))
               ;
            in.close();
            cleanseMainFile();
            //yep, end of packfile, time to go home
            BusyPanel.hideWaitBox();
            returnValue = true;
        }
        catch (FileNotFoundException e)
        {
            JOptionPane.showMessageDialog(null, "Error; a file was not found while unpacking: " + e.getMessage());
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(null, "Error; there was an input/output error while unpacking: " + e.getMessage());
        }
        finally
        {
            BusyPanel.hideWaitBox();
            try { if (in != null) in.close(); } catch (IOException e) { }
        }
        return returnValue;
    }
    
    //Returns true iff it just finished unpacking a file
    public boolean unpackBinaryFile(InputStream in, String folder) throws IOException
    {
        // A file body is followed by a newline, so an empty line here means the separator was
        // read; a second empty line or end of stream means the pack is finished.
        String line = readLineFromStream(in);
        //an empty line may be the newline after the previous file; read once more.
        //return if there is still no name.
        if ((line != null) && (line.length() == 0))
        {
            line = readLineFromStream(in);
            if ((line == null) || (line.length() == 0))
                return false;
        }
            
        String fileName;
        // Only the main file carries "**"; its path is saved for cleanseMainFile.
        if (line.contains("**"))
        {
            //create the main file in the folder and use that as the folder name
            fileName = line.replace("**", folder + "/");
            mainFileName = fileName;
        }
        else
        {
            fileName = line.replace("*", folder + "/");
            // Maps each short name to its unpacked path so cleanseMainFile can write the real
            // paths back into the level.
            unpackedFilenames.put(line.trim(), fileName.trim());
        }
            
        // The target must lie inside the folder; other paths throw before any bytes are written.
        FileOutputStream out = new FileOutputStream(fileInsideFolder(folder, fileName));
        line = readLineFromStream(in);
        //INCOMPLETE PACKFILE CASE:
        //an empty line here means the file has no length; only its stub has been created.
        if ((line == null) || (line.length() == 0))
        {
            out.close();
            return false;
        }

        long countOfChars;
        try
        {
            countOfChars = Long.parseLong(line);
        }
        catch (NumberFormatException e)
        {
            out.close();
            throw e;
        }

        //bytes are copied as-is
        int value = -1;
        boolean returnValue = true;
        // A stream that ends early stops the copy and returns false, which ends the unpacking
        // loop.
        for (long i = 0; i < countOfChars; i++)
        {
            value = in.read();
            if (value == -1)
            {
                returnValue = false;
                break;
            }
            out.write(value);
        }
        out.flush();
        out.close();
        return returnValue;
    }

    private static File fileInsideFolder(String folder, String fileName) throws IOException
    {
        File base = new File(folder + "/").getCanonicalFile();
        File target = new File(fileName).getCanonicalFile();
        // Canonical paths resolve ".." so a packed name cannot point outside the folder; the
        // folder itself is also refused.
        if (!target.toPath().startsWith(base.toPath()) || target.equals(base))
            throw new IOException("packed file name points outside the target folder: " + fileName);
        return target;
    }

    private String readLineFromStream(InputStream in) throws IOException
    {
        //you can guarantee returned output will not contain CR/LF.
        //Windows uses CR/LF and Linux uses LF to denote "end of line".
        ArrayList<Byte> byteArray = new ArrayList<Byte>();
        int value = in.read();
        // Stops at LF (10) or CR (13); with CR/LF the LF is left behind and is read later as an
        // empty line.
        while ((value != -1) && (value != 10) && (value != 13))
        {
            byteArray.add(new Byte((byte)value));
            value = in.read();
        }
        return convertByteArrayListToString(byteArray);
    }
    
    private String convertByteArrayListToString(ArrayList<Byte> arrayList)
    {
        byte[] returnValue = new byte[arrayList.size()];
        for (int i = 0; i < returnValue.length; i++)
            returnValue[i] = arrayList.get(i);
        return new String(returnValue);
    }

    public String getMainFileName()
    {
        return mainFileName;
    }

    //takes mainFileName and unpackedFilenames and replaces all smallNames with bigNames in the main file
    private void cleanseMainFile() throws IOException
    {
        // Main file must already be unpacked; mainFileName is null if the pack had no "**" entry.
        // It is read and written one char a byte (ISO-8859-1), like pack wrote it, so every byte is kept.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mainFileName), "ISO-8859-1"));
        ArrayList<String> newLines = new ArrayList<String>();
        String line = null;
        Set<String> allSmallNames = unpackedFilenames.keySet();
        while ((line = reader.readLine()) != null)
        {
            //every small name on each line is replaced
            for (String s: allSmallNames)
            {
                String smallName = new String(s.getBytes(), "ISO-8859-1");
                if (line.contains(smallName))
                {
                    line = line.replace(smallName, new String(unpackedFilenames.get(s).getBytes(), "ISO-8859-1"));
                }
            }
            newLines.add(line);
        }
        reader.close();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mainFileName), "ISO-8859-1"));
        for (String s: newLines)
        {
            writer.write(s);
            writer.newLine();
        }
        writer.flush();
        writer.close();
    }

    public static int numberOfRooms = 0;
}
