package game;

import editor.CustomAnimationPanel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * A repository class for preloading and holding CustomImageDataII objects
 */
public class CustomImageDataIIRepository
{
    /**
     * A HashMap of all loaded CustomImageDataII objects.  The key is the value
     * returned from CustomImageDataIIRepository.convertImageToKey(anImage).
     */
    private static HashMap<String, CustomImageDataII> imageRepository
            = new HashMap<String, CustomImageDataII>();
    
    /**
     * A HashMap containing ArrayLists of CustomImageDataII that belong to 
     * each room.  This is used so that when a room is entered, that room's
     * images don't get deleted even if they aren't needed in another room.
     * 
     * The key to the HashMap is the RoomData.roomName value.
     */
    private static HashMap<String, ArrayList<CustomImageDataII>> imagesByRoom
            = new HashMap<String, ArrayList<CustomImageDataII>>();
    
    /**
     * The imageRepository key of each image loaded at its natural size, under the key from
     * convertFileNameAndColorToKey, since its width and height are known only once it is read.
     */
    private static HashMap<String, String> naturalSizeKeys
            = new HashMap<String, String>();
    
    /**
     * The thread used by firePurgeThread()
     */
    private static PurgeThread purgeThread = null;
    
    /**
     * A HashMap of pointers to all currently running CustomImageDataIIRepository.LoadingThread
     * objects.  The key is the name of the room that they're loading.
     */
    private static HashMap<String, LoadingThread> loadingThreads
            = new HashMap<String, LoadingThread>();
    
    /**
     * A DateFormat object that can be used to report human-readable dates and times.
     */
    private static DateFormat df
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Sends signals to any running threads telling them to shut down,
     * suspends execution until all such threads end, and then clears all of
     * the repositories.
     */
    public static void purgeEverything()
    {
        // stop the purge thread and wait for it to end
        if (purgeThread != null)
        {
            // stopThread only clears a flag that the purge thread polls between images, so this
            // loop spins until its run() method sets isRunning back to false.
            purgeThread.stopThread();
            // The busy-wait keeps the repositories from being cleared while the purge thread is
            // still walking them.
            while (purgeThread.isRunning())
            {
                // do nothing, just wait for the loop to die
            }
        }
        // stop the loading threads and wait for them to end
        LoadingThread thread = null;
        Set<String> keySet = null;
        keySet = loadingThreads.keySet();
        ArrayList<String> keySetSafe = new ArrayList<String>();
        // The keys are copied into a separate list because removing entries while iterating the
        // live keySet would throw a ConcurrentModificationException.
        keySetSafe.addAll(keySet);
        for (String key : keySetSafe)
        {
            // A loading thread checks its stop flag only after finishing the current image, so
            // this wait can last as long as one image read and resize.
            thread = loadingThreads.get(key);
            if (thread != null && thread.isRunning())
            {
                thread.stopThread();
                while (thread.isRunning())
                {
                    // do nothing.
                }
            }
            loadingThreads.remove(key);
        }
        // After every entry has been removed, the field is also pointed at a fresh map so nothing
        // keeps a reference to the old contents.
        loadingThreads = new HashMap<String, LoadingThread>();
        // clear imagesByRoom
        keySet = imagesByRoom.keySet();
        // The key set is copied again for the same reason as above; each room list is emptied
        // before its entry is dropped.
        keySetSafe = new ArrayList<String>();
        keySetSafe.addAll(keySet);
        for (String key : keySetSafe)
        {
            if (imagesByRoom.get(key) != null)
            {
                imagesByRoom.get(key).clear();
                imagesByRoom.remove(key);
            }
        }
        // The same fresh-map replacement is used as for loadingThreads.
        imagesByRoom = new HashMap<String, ArrayList<CustomImageDataII>>();
        // clear imageRepository
        keySet = imageRepository.keySet();
        // The keys are copied before removing entries so iteration over the repository stays
        // valid.
        keySetSafe = new ArrayList<String>();
        keySetSafe.addAll(keySet);
        for (String key : keySetSafe)
        {
            if (imageRepository.get(key) != null)
            {
                if (imageRepository.get(key).getImage() != null)
                {
                    // flush releases the image's cached pixel resources before the reference is
                    // dropped; setting the image to null marks the entry as unloaded.
                    imageRepository.get(key).getImage().flush();
                    imageRepository.get(key).setImage(null);
                }
            }
            imageRepository.remove(key);
        }
        // The same fresh-map replacement is used as for the other two repositories.
        imageRepository = new HashMap<String, CustomImageDataII>();
    }
    
    /**
     * Starts a thread that will search for all roomData objects
     * whose images aren't needed (i.e. the pony isn't in those rooms and can't
     * get to them from where it is) and deletes them (flushes them).
     * @param theRoomData The room that the pony currently is in.
     * @param thePanel The main PonyPanel.
     */
    public static void firePurgeThread(RoomData theRoomData, PonyPanel thePanel)
    {
        // if the purge thread is already running, kill it off.
        if (purgeThread != null)
        {
            // This has the same effect as stopThread(); only one purge thread is tracked, so the
            // old one must finish before the field is overwritten.
            purgeThread.shouldContinue = false;
            while (purgeThread.isRunning())
            {
                // Yielding gives the old purge thread a chance to reach its next stop check while
                // this thread waits.
                Thread.yield();
            }
        }
        // fire off a new, improved version.
        purgeThread = new PurgeThread(theRoomData, thePanel);
        // The purge runs on its own thread at minimum priority so it competes as little as
        // possible with the rest of the game.
        Thread t = new Thread(purgeThread);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
    /**
     * Used to manually insert a new CustomImageDataII object into the
     * repositories.
     * @param image The CustomImageDataII object to insert.
     * @param roomName The name of the room that the image will be associated with.
     */
    public static void addImage(CustomImageDataII image, String roomName)
    {
        // The image is stored under its full key of file name, color, width and height.
        imageRepository.put(convertImageToKey(image), image);
        // The room list is looked up by room name; a room without one gets a new list here.
        ArrayList<CustomImageDataII> allImagesForRoom = imagesByRoom.get(roomName);
        if (allImagesForRoom == null)
        {
            allImagesForRoom = new ArrayList<CustomImageDataII>();
            imagesByRoom.put(roomName, allImagesForRoom);
        }
        allImagesForRoom.add(image);
    }
    
    /**
     * Used to query whether or not the LoadingThread object that's loading
     * the images for a given room has finished loading all of the images.
     * @param roomName The name of the room to query regarding the images
     * for that room.
     * @return True if all images for that room are loaded or null.  False if
     * there are images that aren't yet loaded.
     */
    public static boolean areAllImagesReadyForRoom(String roomName)
    {
        // The room's list is the set of images that must be non-null for the room to count as
        // ready.
        ArrayList<CustomImageDataII> allImagesForRoom = imagesByRoom.get(roomName);
        // if room doesn't exist go no further in checking, otherwise we get null
        // pointer exceptions
        if (allImagesForRoom == null)
        {
            // A room with no registered images counts as ready, so a caller waiting on it never
            // blocks.
            return true;
        }
        // check each image and see if it's null.
        for (CustomImageDataII image : allImagesForRoom)
        {
            // A null image means it was never loaded, was purged, or failed to load; any one of
            // these makes the room not ready.
            if (image.getImage() == null)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * If the given room is being loaded, returns the percent progress that
     * has been achieved in loading the images for this room.
     * @param roomName The room to check on the progress of
     * @return If this room has a loading thread, returns the progress that
     * loading thread has made in loading the images for the room.  If the room
     * doesn't have a corresoponding loading thread, return Double.NaN instead.
     */
    public static double getRoomProgress(String roomName)
    {
        // Only rooms that have had a loading thread registered have an entry here.
        LoadingThread l = loadingThreads.get(roomName);
        if (l == null)
        {
            // NaN means there is no loading thread. Callers must test it with Double.isNaN,
            // because NaN never compares equal to anything, itself included.
            return Double.NaN;
        }
        else
        {
            return l.getPercentLoaded();
        }
    }
    
    /**
     * Registers a new loading thread for a specific room, telling any
     * loading thread already running for that room to stop.  The new thread
     * is not started here.
     * @param theRoomName The name of the room whose images will be loaded.
     * @param shouldBeFromFile True if the images should come from files.
     * @param thePanel The main PonyPanel.
     */
    public static void fireOffLoadingThread(String theRoomName, boolean shouldBeFromFile, PonyPanel thePanel)
    {
        // The old thread is only told to stop and is not waited for; it may still be finishing its
        // current image when the new one is registered.
        LoadingThread existingThread = loadingThreads.get(theRoomName);
        if (existingThread != null && existingThread.isRunning())
        {
            existingThread.stopThread();
        }
        LoadingThread newThread = new LoadingThread(theRoomName, shouldBeFromFile, thePanel);
        // The new thread replaces the map entry but is not started, so it reports isRunning false
        // and 0.0 progress until someone runs it.
        loadingThreads.put(theRoomName, newThread);
    }
    
    /**
     * Thread for loading all of the not yet loaded images for a given room.
     */
    public static class LoadingThread implements Runnable
    {
        /**
         * The name of the room whose images will be loaded.
         */
        private String roomName;
        
        /**
         * True if the images are meant to be loaded from files rather than
         * from embedded resources.
         */
        private boolean isFromFile;
        
        /**
         * True if the thread is running, false otherwise
         */
        private volatile boolean isRunning;
        
        /**
         * If false, tells the thread to go ahead and die.
         */
        private volatile boolean shouldRun;
        
        /**
         * A number from 0 to 1, indicating how much of the room's images
         * have been loaded yet.  Useful for displaying load screens.
         */
        private double percentLoaded;
        
        /**
         * A PonyPanel, passed along when images are resized.
         */
        private PonyPanel ponyPanel;
        
        /**
         * Constructor that sets the values of member variables
         * @param theRoomName The name of the room whose images will be loaded.
         * @param shouldBeFromFile True if the images should come from files.
         * @param thePanel The main PonyPanel.
         */
        public LoadingThread(String theRoomName, boolean shouldBeFromFile, PonyPanel thePanel)
        {
            // All state is set before the Runnable is handed to a Thread; isRunning starts false
            // and becomes true only inside run().
            roomName = theRoomName;
            isFromFile = shouldBeFromFile;
            isRunning = false;
            shouldRun = true;
            percentLoaded = 0.0;
            ponyPanel = thePanel;
        }
        
        /**
         * Does all of the image loading for the thread.  Loads all images with
         * a matching roomName which are currently null.
         */
        @Override
        public void run()
        {
            try
            {
                // isRunning is set first so that waiting callers see the thread as busy for the
                // whole load.
                isRunning = true;
                // The room's list is read once at the start; its images are the only ones this
                // thread loads.
                ArrayList<CustomImageDataII> allImagesForRoom = imagesByRoom.get(roomName);
                if (allImagesForRoom == null)
                {
                    // if there are no images associated with this roomName, get outta here.
                    isRunning = false;
                    // isRunning has to be reset on every return path, or callers spinning on
                    // isRunning() would wait forever.
                    return;
                }
                // attempt to load any images that are currently null, ignore
                // images that already have non-null images in them.
                percentLoaded = 0.0;
                int numberOfImagesLoaded = 0;
                // The denominator counts every image in the room, and images already loaded count
                // as loaded. With 4 images of which 2 were already loaded, loading the other 2
                // brings percentLoaded to 4 / 4 = 1.0.
                int numberOfImagesToLoad = allImagesForRoom.size();
                // Only images whose BufferedImage is null are read; images that already have
                // pixels are left as they are.
                for (CustomImageDataII anImage : allImagesForRoom)
                {
                    if (anImage.getImage() == null)
                    {
                        try
                        {
                            // load the file into memory
                            BufferedImage rawImage = null;
                            // isResource selects between the file system and the class path.
                            // Resource names are resolved relative to the CustomImageDataII class.
                            if (!anImage.isResource())
                            {
                                rawImage = ImageIO.read(new File(anImage.getFileName()));
                            }
                            else
                            {
                                rawImage = ImageIO.read(CustomImageDataII.class.getResource(anImage.getFileName()));
                            }

                            // make color transparent if necessary
                            if (anImage.getTransparentColor() != null)
                            {
                                // Transparency is applied to the raw pixels before any resize
                                // happens.
                                rawImage = CustomImageDataII.makeImageTransparent(rawImage, anImage.getTransparentColor());
                            }

                            // resize if necessary
                            if ((rawImage.getWidth() != anImage.getDesiredWidth()) 
                                    || (rawImage.getHeight() != anImage.getDesiredHeight()))
                            {
                                // Resizing happens only when the loaded size differs from the
                                // desired size, so an image already at the requested size is kept
                                // as read.
                                rawImage = CustomImageDataII.resizeImage(rawImage, anImage.getDesiredWidth(), anImage.getDesiredHeight(), ponyPanel);
                            }
                            // store the image in the CustomImageDataII object so it doesn't
                            // have to be reloaded
                            anImage.setImage(rawImage);
                            
                            // update the number of images we've loaded,
                            numberOfImagesLoaded += 1;
                            // Progress is updated after each successful load. For example, the 3rd
                            // of 4 images gives 3.0 / 4.0 = 0.75. A failed image never adds to the
                            // count.
                            percentLoaded = (1.0 * numberOfImagesLoaded) / (1.0 * numberOfImagesToLoad);
                        }
                        catch (Exception e)
                        {
                            // the image is left as null, so the room is never ready; say why.
                            JOptionPane.showMessageDialog(null, "<html>Could not load the image "
                                    + anImage.getFileName() + ":<br>" + e + "</html>",
                                    "Error", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    else
                    {
                        numberOfImagesLoaded += 1;
                        percentLoaded = (1.0 * numberOfImagesLoaded) / (1.0 * numberOfImagesToLoad);
                    }
                    // The stop flag is checked once per image, after that image finishes, so
                    // stopThread takes effect only between images.
                    if (!shouldRun)
                    {
                        isRunning = false;
                        return;
                    }
                }
                // A normal finish clears isRunning so fireLoadingThreads can start a new thread
                // for this room later.
                isRunning = false;
                return;
            }
            catch (Throwable t)
            {
                // this code will return the complete stack trace that led to
                // the crash.
                String traceRaw = PonyPanel.formatStackTrace(t);
                // The dialog text is HTML, so line breaks in the stack trace are turned into <br>
                // tags to keep them visible.
                traceRaw = traceRaw.replace("\n", "<br>");
                JOptionPane.showMessageDialog(null, "<html>An error occurred in the loading thread:"
                + "<br><br>" + traceRaw + "</html>",
                        "Error", JOptionPane.ERROR_MESSAGE);
                // Any unexpected Throwable in the loader ends the whole program after the message
                // is dismissed.
                System.exit(1);
            }
        }
        
        /**
         * Returns true if the thread is running, false otherwise.
         * @return true if the thread is running, false otherwise.
         */
        public boolean isRunning()
        {
            return isRunning;
        }
        
        /**
         * Sends a signal to the thread to stop running at its convenience
         */
        public void stopThread()
        {
            // Setting this only asks the thread to stop; it stops at the next check in run(),
            // after the current image.
            shouldRun = false;
        }
        
        /**
         * A number from 0 to 1, indicating how much of the room's images
         * have been loaded yet.  Useful for displaying load screens.
         */
        public double getPercentLoaded()
        {
            // The value is 0.0 until the first image loads and reaches 1.0 only if every image in
            // the room was loaded by this thread.
            return percentLoaded;
        }
    }
    
    /**
     * A thread that, if running, will search for all roomData objects
     * whose images aren't needed (i.e. the pony isn't in those rooms and can't
     * get to them from where it is) and deletes them (flushes them).
     */
    public static class PurgeThread implements Runnable
    {
        /**
         * The room that the pony currently is in.
         */
        private RoomData roomData;
        
        /**
         * If false, the thread should just terminate at its earliest
         * convenience.
         */
        private volatile boolean shouldContinue;
        
        /**
         * A reference to the main PonyPanel, which is used to look up the
         * respawn room.
         */
        private PonyPanel panel;
        
        /**
         * True if the thread is currently running.
         */
        private volatile boolean isRunning;
        
        /**
         * Constructor that accepts the roomData for the pony's current position.
         * @param theRoomData The room that the pony currently is in.
         * @param thePanel The main PonyPanel.
         */
        public PurgeThread(RoomData theRoomData, PonyPanel thePanel)
        {
            // The constructor only stores state; isRunning becomes true once run() starts on a
            // Thread.
            roomData = theRoomData;
            shouldContinue = true;
            panel = thePanel;
            isRunning = false;
        }
        
        /**
         * Searches all images that aren't in the current room, the respawn
         * room or in rooms that are one door away, and removes them.
         * 
         * This does not completely purge all images, it just purges all
         * images that aren't needed.
         */
        @Override
        public void run()
        {
            // isRunning is set before any work so firePurgeThread and purgeEverything see the
            // thread as busy.
            isRunning = true;
            try
            {
                // The set holds repository keys for every image that must keep its pixels: those
                // of the current room, the respawn room and each room one door away.
                HashSet<String> imagesToBeSpared = new HashSet<String>();
                ArrayList<CustomImageDataII> imageList;
                imageList = imagesByRoom.get(roomData.getRoomName());
                if (imageList != null)
                {
                    for (CustomImageDataII anImage : imageList)
                    {
                        // The stop flag is checked after each spared key, so a stop request
                        // returns without flushing anything.
                        imagesToBeSpared.add(convertImageToKey(anImage));
                        if (!shouldContinue)
                        {
                            isRunning = false;
                            return;
                        }
                    }
                }
                // spare the images of the respawn room too
                RoomData respawnRoom = panel.getRespawnRoom();
                // When there is no respawn room, only the current room and its neighbours are
                // spared.
                if (respawnRoom != null)
                {
                    imageList = imagesByRoom.get(respawnRoom.getRoomName());
                    if (imageList != null)
                    {
                        for (CustomImageDataII anImage : imageList)
                        {
                            imagesToBeSpared.add(convertImageToKey(anImage));
                        }
                    }
                }
                // mark the images of all rooms behind this room's doors as untouchables as well
                ArrayList<DoorSprite> doors = roomData.getDoors();
                // Each door's destination room is spared so the next room can be entered without a
                // full reload.
                for (DoorSprite door : doors)
                {
                    // this shouldn't be null, but just in case we check.
                    if (door.getDestinationRoom() != null)
                    {
                        imageList = imagesByRoom.get(door.getDestinationRoom().getRoomName());
                        if (imageList != null)
                        {
                            for (CustomImageDataII anImage : imageList)
                            {
                                imagesToBeSpared.add(convertImageToKey(anImage));
                            }
                        }
                        // A stop request is honoured before any images are flushed, so stopping
                        // early never leaves the current rooms partly purged.
                        if (!shouldContinue)
                        {
                            isRunning = false;
                            return;
                        }
                    }
                }

                // then search the image repository and delete everything
                // that isn't an untouchable
                Set<String> allImageKeys = imageRepository.keySet();
                // we make a new arraylist so the programmer doesn't have to
                // worry with concurrent modification
                BufferedImage bi = null;
                ArrayList<String> allImageKeysSafe = new ArrayList<String>();
                // The key list is copied so the repository can change while this loop walks it.
                allImageKeysSafe.addAll(allImageKeys);
                for (String key : allImageKeysSafe)
                {
                    // The stop flag is checked before each key, so a stop request can leave some
                    // unneeded images unflushed.
                    if (!shouldContinue)
                    {
                        isRunning = false;
                        return;
                    }
                    // Images whose keys were collected above keep their pixels.
                    if (imagesToBeSpared.contains(key))
                    {
                        // in the list of untouchables, ignore.
                    }
                    else
                    {
                        // not in the untouchable list, purge
                        if (imageRepository.get(key) == null)
                        {
                            bi = null;
                        }
                        else
                        {
                            // A purged entry stays in the repository with a null image, which is
                            // what LoadingThread checks to decide what to reload.
                            bi = imageRepository.get(key).getImage();
                        }
                        // if an image is currently being used, then too bad it
                        // will simply continue to exist and there will be 
                        // multiple copies of it in memory.
                        if (bi != null)
                        {
                            // flush frees cached resources, but any code still holding the
                            // BufferedImage can keep using it.
                            bi.flush();
                        }
                        imageRepository.get(key).setImage(null);
                    }
                }
            }
            catch (Throwable t)
            {
                // this code will return the complete stack trace that led to
                // the crash.
                String traceRaw = PonyPanel.formatStackTrace(t);
                // HTML line breaks keep the stack trace readable inside the message dialog.
                traceRaw = traceRaw.replace("\n", "<br>");
                JOptionPane.showMessageDialog(null, "<html>An error occurred in the purge thread:"
                + "<br><br>" + traceRaw + "</html>",
                        "Error", JOptionPane.ERROR_MESSAGE);
                // A failure while purging ends the whole program after the dialog is closed.
                System.exit(1);
            }
            // This is reached after normal completion; the early returns above reset isRunning
            // themselves.
            isRunning = false;
        }
        
        /**
         * Stops the thread from running as soon as it possibly can.
         */
        public void stopThread()
        {
            // Only the flag is cleared; run() notices it at its next check.
            shouldContinue = false;
        }
        
        /**
         * Returns whether or not the thread is running.
         * @return True if the thread is running, false otherwise.
         */
        public boolean isRunning()
        {
            return isRunning;
        }
    }//end of Purgethread
    
    /**
     * Converts the values held in the given image into a String containing
     * all of those values which can then be used as a key to either of the
     * repositories.
     * @param image The image to be converted into a key.
     * @return A key corresponding to the data held in the image.
     */
    public static String convertImageToKey(CustomImageDataII image)
    {
        return convertFileNameColorAndSizeToKey(image.getFileName(), image.getTransparentColor(), image.getDesiredWidth(), image.getDesiredHeight());
    }
    
    /**
     * Returns the key that convertImageToKey gives an image of the given file name, color and size.
     */
    private static String convertFileNameColorAndSizeToKey(String fileName, Color transColor, int width, int height)
    {
        // a key looks like: fileName*transColor*width*height
        String returnValue = fileName + "*";
        // For example, file "tree.png" with width 32 and height 48 gives "tree.png*", then the
        // color text, then "*32*48". Two images that differ only in size therefore get different
        // keys.
        returnValue += CustomAnimationPanel.convertColorToString(transColor) + "*";
        returnValue += width + "*" + height;
        return returnValue;
    }
    
    /**
     * Converts the given file and transparent color into a String key corresponding
     * to the raw image that has the given file name and transparent color.
     * @param theFile The file that the image should be loaded from
     * @param transColor The transparent color that the file/fileName has.
     * @return The key for the file and color.
     */
    public static String convertFileAndColorToKey(File theFile, Color transColor)
    {
        // a key looks like: filePathAndName*transColor*rawFile
        // the word "rawFile" on the end is to prevent possible collisions
        // between images loaded from resources and from files outside of
        // the jar file.
        String returnValue = theFile.getAbsolutePath() + "*";
        // The absolute path is used so that two relative names for the same file give the same
        // key.
        returnValue += CustomAnimationPanel.convertColorToString(transColor) + "*rawFile";
        return returnValue;
    }
    
    /**
     * Returns the value of the key that corresponds to the given file name
     * and color.
     * @param theFileName The path and file name that the image should be loaded from
     * @param transColor The transparent color that the fileName has.
     * @return The key for the file name and color.
     */
    public static String convertFileNameAndColorToKey(String theFileName, Color transColor)
    {
        // a key looks like: fileName*transColor*rawPath
        String returnValue = theFileName + "*";
        // The "rawPath" suffix keeps these keys apart from the "rawFile" keys and from size-based
        // image keys.
        returnValue += CustomAnimationPanel.convertColorToString(transColor) + "*rawPath";
        return returnValue;
    }
    
    /**
     * Attempts to locate the image in the imageRepository.  If it doesn't
     * exist, it creates a new CustomImageDataII and inserts it into both
     * the imageRepository and imagesByRoom.
     * 
     * If it does exist, adds it to the imagesByRoom list for the current room
     * if it isn't already in there
     * @param fileName The name of the file to load the image from.
     * @param transColor The transparent color in the image.
     * @param thePanel The PonyPanel that contains all of the image data.
     * @param roomName The name of the room that the image belongs to.
     * @return If an image with the same filename and color already exists in the
     * repository, returns the existing object.  Otherwise creates a new
     * CustomImageDataII, inserts it, and returns that object.
     */
    public static CustomImageDataII loadImage(String fileName, Color transColor, PonyPanel thePanel, String roomName)
    {
        // The natural size is not known before the image is read, so the full key is found
        // through the file name and color.
        String key = naturalSizeKeys.get(convertFileNameAndColorToKey(fileName, transColor));
        if (imageRepository.containsKey(key))
        {
            // if the repository contains the image, fetch it and return that.
            CustomImageDataII returnValue = imageRepository.get(key);
            // check to see if the image is already in the list of images for
            // this room.
            boolean alreadyExistsInRoom = false;
            // A room seen for the first time gets a new list, which the put below stores.
            ArrayList<CustomImageDataII> roomImages = imagesByRoom.get(roomName);
            if (roomImages == null)
            {
                roomImages = new ArrayList<CustomImageDataII>();
            }
            for (CustomImageDataII anImage : roomImages)
            {
                // Each entry is compared by key so the same image is listed for a room only once.
                if (key.equals(convertImageToKey(anImage)))
                {
                    alreadyExistsInRoom = true;
                    break;
                }
            }
            // if the image isn't yet in the imagesByRoom, add it.
            if (!alreadyExistsInRoom)
            {
                roomImages.add(returnValue);
            }
            // The put always happens, so a list created above is stored for the room.
            imagesByRoom.put(roomName, roomImages);
            return returnValue;
        }
        else
        {
            // if wasn't already in the repositories, create it and insert it
            // into both repositories.
            CustomImageDataII returnValue = new CustomImageDataII(fileName, transColor, thePanel);
            // The constructor produces pixels that are flushed and dropped right away, leaving the
            // entry unloaded until a LoadingThread reads it.
            returnValue.getImage().flush();
            returnValue.setImage(null);
            // The entry is stored under its full image key, including the size.
            imageRepository.put(convertImageToKey(returnValue), returnValue);
            naturalSizeKeys.put(convertFileNameAndColorToKey(fileName, transColor), convertImageToKey(returnValue));
            ArrayList<CustomImageDataII> roomImages = imagesByRoom.get(roomName);
            if (roomImages == null)
            {
                roomImages = new ArrayList<CustomImageDataII>();
            }
            roomImages.add(returnValue);
            // Storing the list registers the room, so later calls to areAllImagesReadyForRoom and
            // LoadingThread see this image.
            imagesByRoom.put(roomName, roomImages);
            return returnValue;
        }
    }
    
    /**
     * Attempts to locate the image in the imageRepository.  If it doesn't
     * exist, it creates a new CustomImageDataII and inserts it into both
     * the imageRepository and imagesByRoom.
     * 
     * If it does exist, adds it to the imagesByRoom list for the current room
     * if it isn't already in there
     * @param theFile The file to load the image from.
     * @param transColor The transparent color in the image.
     * @param thePanel The PonyPanel that contains all of the image data.
     * @param roomName The name of the room that the image belongs to.
     * @param fileName The file name used to look the image up.
     * @return If an image with the same filename and color already exists in the
     * repository, returns the existing object.  Otherwise creates a new
     * CustomImageDataII, inserts it, and returns that object.
     */
    public static CustomImageDataII loadImage(File theFile, Color transColor, PonyPanel thePanel, String roomName, String fileName)
    {
        // The lookup key comes from fileName, not from theFile.
        String key = naturalSizeKeys.get(convertFileNameAndColorToKey(fileName, transColor));
        if (imageRepository.containsKey(key))
        {
            // if the repository contains the image, fetch it and return that.
            CustomImageDataII returnValue = imageRepository.get(key);
            // check to see if the image is already in the list of images for
            // this room.
            boolean alreadyExistsInRoom = false;
            ArrayList<CustomImageDataII> roomImages = imagesByRoom.get(roomName);
            if (roomImages == null)
            {
                roomImages = new ArrayList<CustomImageDataII>();
            }
            for (CustomImageDataII anImage : roomImages)
            {
                if (key.equals(convertImageToKey(anImage)))
                {
                    alreadyExistsInRoom = true;
                    break;
                }
            }
            // if the image isn't yet in the imagesByRoom, add it.
            if (!alreadyExistsInRoom)
            {
                roomImages.add(returnValue);
            }
            imagesByRoom.put(roomName, roomImages);
            return returnValue;
        }
        else
        {
            // if wasn't already in the repositories, create it and insert it
            // into both repositories.
            CustomImageDataII returnValue = new CustomImageDataII(theFile, transColor, thePanel);
            // The pixels are cleared right after construction so that loading is deferred to a
            // LoadingThread.
            returnValue.getImage().flush();
            returnValue.setImage(null);
            imageRepository.put(convertImageToKey(returnValue), returnValue);
            naturalSizeKeys.put(convertFileNameAndColorToKey(fileName, transColor), convertImageToKey(returnValue));
            ArrayList<CustomImageDataII> roomImages = imagesByRoom.get(roomName);
            if (roomImages == null)
            {
                roomImages = new ArrayList<CustomImageDataII>();
            }
            roomImages.add(returnValue);
            imagesByRoom.put(roomName, roomImages);
            return returnValue;
        }
    }
    
    /**
     * Attempts to locate the image in the imageRepository.  If it doesn't
     * exist, it creates a new CustomImageDataII and inserts it into both
     * the imageRepository and imagesByRoom.
     * 
     * If it does exist, adds it to the imagesByRoom list for the current room
     * if it isn't already in there
     * @param fileName The name of the file to load the image from.
     * @param transColor The transparent color in the image.
     * @param thePanel The PonyPanel that contains all of the image data.
     * @param width The desired width of the image
     * @param height The desired height of the image
     * @param roomName The name of the room that the image belongs to.
     * @return If an image with the same filename, color and size already exists in the
     * repository, returns the existing object.  Otherwise creates a new
     * CustomImageDataII, inserts it, and returns that object.
     */
    public static CustomImageDataII loadImage(String fileName, Color transColor, PonyPanel thePanel, int width, int height, String roomName)
    {
        // The lookup key has the form of convertImageToKey: file name, color, width and height.
        String key = convertFileNameColorAndSizeToKey(fileName, transColor, width, height);
        if (imageRepository.containsKey(key))
        {
            // if the repository contains the image, fetch it and return that.
            CustomImageDataII returnValue = imageRepository.get(key);
            // check to see if the image is already in the list of images for
            // this room.
            boolean alreadyExistsInRoom = false;
            ArrayList<CustomImageDataII> roomImages = imagesByRoom.get(roomName);
            if (roomImages == null)
            {
                roomImages = new ArrayList<CustomImageDataII>();
            }
            for (CustomImageDataII anImage : roomImages)
            {
                if (key.equals(convertImageToKey(anImage)))
                {
                    alreadyExistsInRoom = true;
                    break;
                }
            }
            // if the image isn't yet in the imagesByRoom, add it.
            if (!alreadyExistsInRoom)
            {
                roomImages.add(returnValue);
            }
            imagesByRoom.put(roomName, roomImages);
            return returnValue;
        }
        else
        {
            // if wasn't already in the repositories, create it and insert it
            // into both repositories.
            CustomImageDataII returnValue = new CustomImageDataII(fileName, transColor, thePanel, width, height);
            // Clearing the pixels here defers the real load at the requested size to a
            // LoadingThread.
            returnValue.getImage().flush();
            returnValue.setImage(null);
            imageRepository.put(convertImageToKey(returnValue), returnValue);
            ArrayList<CustomImageDataII> roomImages = imagesByRoom.get(roomName);
            if (roomImages == null)
            {
                roomImages = new ArrayList<CustomImageDataII>();
            }
            roomImages.add(returnValue);
            imagesByRoom.put(roomName, roomImages);
            return returnValue;
        }
    }
    
    /**
     * Attempts to locate the image in the imageRepository.  If it doesn't
     * exist, it creates a new CustomImageDataII and inserts it into both
     * the imageRepository and imagesByRoom.
     * 
     * If it does exist, adds it to the imagesByRoom list for the current room
     * if it isn't already in there
     * @param theFile The file to load the image from.
     * @param transColor The transparent color in the image.
     * @param thePanel The PonyPanel that contains all of the image data.
     * @param width The desired width of the image
     * @param height The desired height of the image
     * @param roomName The name of the room that the image belongs to.
     * @param fileName The file name used to look the image up.
     * @return If an image with the same filename, color and size already exists in the
     * repository, returns the existing object.  Otherwise creates a new
     * CustomImageDataII, inserts it, and returns that object.
     */
    public static CustomImageDataII loadImage(File theFile, Color transColor, PonyPanel thePanel, int width, int height, String roomName, String fileName)
    {
        // The lookup uses the fileName argument, the color and the size.
        String key = convertFileNameColorAndSizeToKey(fileName, transColor, width, height);
        if (imageRepository.containsKey(key))
        {
            // if the repository contains the image, fetch it and return that.
            CustomImageDataII returnValue = imageRepository.get(key);
            // check to see if the image is already in the list of images for
            // this room.
            boolean alreadyExistsInRoom = false;
            ArrayList<CustomImageDataII> roomImages = imagesByRoom.get(roomName);
            if (roomImages == null)
            {
                roomImages = new ArrayList<CustomImageDataII>();
            }
            // Duplicate check by key, same as the other overloads.
            for (int i = 0; i < roomImages.size(); i += 1)
            {
                if (key.equals(convertImageToKey(roomImages.get(i))))
                {
                    alreadyExistsInRoom = true;
                    break;
                }
            }
            // if the image isn't yet in the imagesByRoom, add it.
            if (!alreadyExistsInRoom)
            {
                roomImages.add(returnValue);
            }
            imagesByRoom.put(roomName, roomImages);
            return returnValue;
        }
        else
        {
            // if wasn't already in the repositories, create it and insert it
            // into both repositories.
            CustomImageDataII returnValue = new CustomImageDataII(theFile, transColor, thePanel, width, height);
            // Clearing the pixels defers the load to a LoadingThread.
            returnValue.getImage().flush();
            returnValue.setImage(null);
            imageRepository.put(convertImageToKey(returnValue), returnValue);
            ArrayList<CustomImageDataII> roomImages = imagesByRoom.get(roomName);
            if (roomImages == null)
            {
                roomImages = new ArrayList<CustomImageDataII>();
            }
            roomImages.add(returnValue);
            imagesByRoom.put(roomName, roomImages);
            return returnValue;
        }
    }
    
    /**
     * Fires off LoadingThreads to load all the images associated with the
     * given RoomData object, and all of the rooms connected to that room via
     * exit doors.
     * @param roomData The room whose images should be loaded.
     * @param shouldBeFromFile True if the images should come from files.
     * @param thePanel The main PonyPanel.
     */
    public static void fireLoadingThreads(RoomData roomData, boolean shouldBeFromFile, PonyPanel thePanel)
    {
        // This guard recreates the map if it has been set to null.
        if (loadingThreads == null)
        {
            loadingThreads = new HashMap<String, LoadingThread>();
        }
        // load images for the current room
        LoadingThread tempThread = loadingThreads.get(roomData.getRoomName());
        // A new thread is started only if none is running for the room; a finished thread is
        // replaced, so images purged since then get reloaded.
        if (tempThread == null || (!tempThread.isRunning()))
        {
            tempThread = new LoadingThread(roomData.getRoomName(), shouldBeFromFile, thePanel);
            Thread t = new Thread(tempThread);
            // Loaders run at minimum priority to stay behind the game's own work.
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
            loadingThreads.put(roomData.getRoomName(), tempThread);
        }
        // load images for all the rooms connected to the current room by exit doors
        ArrayList<DoorSprite> doors = roomData.getDoors();
        // A room with null doors loads only its own images.
        if (doors == null)
        {
            // if the current room, for some reason, doesn't have doors,
            // abort.
            return;
        }
        for (DoorSprite aDoor : doors)
        {
            // Doors without a destination room are skipped.
            if (aDoor.getDestinationRoom() != null)
            {
                // if a loading thread is already running for this room's
                // images, leave it alone
                tempThread = loadingThreads.get(aDoor.getDestinationRoom().getRoomName());
                // A loader that is still running for a neighbouring room is left alone rather than
                // restarted.
                if (tempThread == null || (!tempThread.isRunning()))
                {
                    // if the room isn't currently being loaded, then load it.
                    tempThread = new LoadingThread(aDoor.getDestinationRoom().getRoomName(), shouldBeFromFile, thePanel);
                    Thread t = new Thread(tempThread);
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.start();
                    loadingThreads.put(aDoor.getDestinationRoom().getRoomName(), tempThread);
                }
            }
        }
    }
    
    /**
     * Similar to fireLoadingThreads(), but it only fires off threads for the
     * given room.  This cuts down on the preemptive loading of images.
     * @param roomName The name of the room whose images should be loaded.
     * @param shouldBeFromFile True if the images should come from files.
     * @param thePanel The main PonyPanel.
     */
    public static void fireLoadingThreadsRoomOnly(String roomName, boolean shouldBeFromFile, PonyPanel thePanel)
    {
        if (loadingThreads == null)
        {
            loadingThreads = new HashMap<String, LoadingThread>();
        }
        // load images for the current room
        LoadingThread tempThread = loadingThreads.get(roomName);
        // A running loader for this room is kept; otherwise a new one is started and registered.
        if (tempThread == null || (!tempThread.isRunning()))
        {
            tempThread = new LoadingThread(roomName, shouldBeFromFile, thePanel);
            Thread t = new Thread(tempThread);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
            loadingThreads.put(roomName, tempThread);
        }
    }
}
