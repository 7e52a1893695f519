/*
 * Three static entry points form a pipeline that passes data only through text files on disk, with
 * no shared fields. mainOld gathers the file names that two level files reference, through
 * RoomData.retrieveFileLengths, and writes them one per line. mainOld2 reads a list of used paths,
 * walks a folder tree with searchDirectory and writes every file not on that list. main then reads
 * the list that mainOld2 writes and deletes each path on it.
 */
package game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import javax.swing.JOptionPane;

//finds the files the levels use, lists the files they don't use, and deletes those

public class NeededUnneededFileAnalyzer
{
    /**
     * Names go into the keys of fileLengths, so a file that both level files reference is written
     * once; HashMap order leaves the output list unsorted.
     */
    public static void mainOld(String[] args)
    {
        String origFile = "C:\\WFMeltdown Project\\wfMeltdown\\weatherfactory resource but not";
        BufferedReader bufferedIn = null;
        try
        {
            bufferedIn = new BufferedReader(new FileReader(origFile));
        }
        catch (FileNotFoundException fnfe)
        {
            JOptionPane.showMessageDialog(null, "Error:  file " + origFile + " not found", "File not found", JOptionPane.ERROR_MESSAGE);
            return;
        }
        HashMap<String, Long> fileLengths = new HashMap<String, Long>();
        BufferedWriter out = null;
        try
        {
            //read in start coordinates, ignore them
            bufferedIn.readLine();
            // retrieveFileLengths reads one entry a call and returns whether more remain, so the
            // loop keeps calling it until it reports false.
            boolean moreFiles = true;
            while (moreFiles)
                moreFiles = RoomData.retrieveFileLengths(bufferedIn, origFile, null, null, true, fileLengths);
            bufferedIn.close();
            // The same map is reused for the second level file, so its names merge with those from
            // the first.
            bufferedIn = new BufferedReader(new FileReader("C:\\WFMeltdown Project\\wfMeltdown\\tutorial but not"));
            moreFiles = true;
            while (moreFiles)
                moreFiles = RoomData.retrieveFileLengths(bufferedIn, "C:\\WFMeltdown Project\\wfMeltdown\\tutorial but not", null, null, true, fileLengths);
            bufferedIn.close();
            out = new BufferedWriter(new FileWriter("C:\\WFMeltdown Project\\wfMeltdown\\actuallyUsedFiles.txt"));
            for (String s : fileLengths.keySet())
            {
                System.out.println("a file that we use: <<" + s + ">>");
                out.write(s);
                out.newLine();
            }
            out.flush(); out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try { bufferedIn.close(); } catch (Exception e) { }
            try { if (out != null) out.close(); } catch (Exception e) { }
        }
    }

    /**
     * Trimming each line of the used list matches the trimmed absolute paths that searchDirectory
     * compares, so trailing spaces in the list do not cause a file to count as unused.
     */
    public static void mainOld2(String[] args)
    {
        BufferedReader usedFilesIn = null;
        BufferedWriter out = null;
        try
        {
            usedFilesIn = new BufferedReader(new FileReader("C:\\WFMeltdown\\used files.txt"));
            HashSet<String> usedFiles = new HashSet<String>();
            String line = "";
            while ((line = usedFilesIn.readLine()) != null)
                usedFiles.add(line.trim());
            usedFilesIn.close();
            // TreeSet keeps the unused paths unique and sorted, so polling with pollFirst writes
            // them in ascending order and empties the set.
            TreeSet<String> unusedFiles = new TreeSet<String>();
            File baseDir = new File("C:\\WFMeltdown Project\\wfMeltdown");
            searchDirectory(baseDir, unusedFiles, usedFiles);

            out = new BufferedWriter(new FileWriter("C:\\WFMeltdown\\unconfirmed unused files.txt"));
            while (!unusedFiles.isEmpty())
            {
                out.write(unusedFiles.pollFirst());
                out.newLine();
            }
            out.flush(); out.close();
            System.out.println("done");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try { if (usedFilesIn != null) usedFilesIn.close(); } catch (Exception e) { }
            try { if (out != null) out.close(); } catch (Exception e) { }
        }
    }

    /**
     * Recurses into every subfolder. Names containing java, class, project or prefs in any case,
     * and the two level resource names (case-sensitive), are never reported. Any other file whose
     * absolute path is missing from usedFiles is added.
     */
    private static void searchDirectory(File dir, TreeSet<String> unusedFiles, HashSet<String> usedFiles) throws Exception
    {
        for (File f : dir.listFiles())
        {
            if (f.isDirectory())
                searchDirectory(f, unusedFiles, usedFiles);
            else
            {
                if (!f.getName().toLowerCase().contains("java") && !f.getName().toLowerCase().contains("class") && !f.getName().toLowerCase().contains("project") && !f.getName().toLowerCase().contains("prefs") && !f.getName().contains("tutorial.lvl") && !f.getName().contains("weatherfactory resource"))  
                {
                    if (!usedFiles.contains(f.getAbsolutePath().trim()))
                        unusedFiles.add(f.getAbsolutePath().trim());
                }
            }
        }
    }

    /**
     * A failed delete only prints the path and moves on, so one undeletable file does not stop the
     * rest of the list.
     */
    public static void main(String[] args)
    {
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new FileReader("C:\\WFMeltdown\\unconfirmed unused files.txt"));
            String line = "";
            File tempFile = null;
            while ((line = in.readLine()) != null)
            {
                //leave files under bin directories alone
                if ((line.contains("\\bin\\")) || (line.contains("/bin/")))
                    continue;
                tempFile = new File(line);
                if (!tempFile.delete())
                    System.out.println("couldn't delete " + line);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Returning here skips the final done message when the list cannot be read.
            return;
        }
        finally
        {
            try { if (in != null) in.close(); } catch (Exception e) { }
        }
        System.out.println("done.  time to refresh");
    }
}
