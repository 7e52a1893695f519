/*
 * Loops a sound clip as background music. A volatile flag is set by start/startFromBeginning and
 * cleared by pause. Looping needs either run on its own thread or repeated calls to
 * checkToSeeIfShouldLoop. Each of these rewinds to frame 0 when the clip nears its end or has
 * stopped while the flag is set. A null clip, left by a failed load, turns the playback methods
 * into no-ops.
 */
package game;

import javax.sound.sampled.Clip;
import javax.swing.JOptionPane;

public class BackgroundMusic implements Runnable
{
  private Clip bgm1;
  /**
   * Volatile so that pause on one thread stops the run loop on another.
   */
  private volatile boolean threadShouldRun;
  private String name;
  public static BackgroundMusic getDefault()
  {
    BackgroundMusic returnValue = new BackgroundMusic("/sounds/rainbow factory original instrumental.wav");
    return returnValue;
  }

  public void run()
  {
    while(threadShouldRun && bgm1 != null)
    {
      // Rewinds within 10 frames of the end (e.g. position 990 of length 1000) or when the clip
      // stopped on its own while still meant to play.
      if( bgm1.getFramePosition() + 10 >= bgm1.getFrameLength() || //reached end of clip. go back to beginning
        (!bgm1.isRunning() && threadShouldRun))
      {
        bgm1.setFramePosition(0);
        if(!bgm1.isRunning())
          bgm1.start();
      }
      // Busy-polls without sleeping until pause clears the flag.
      Thread.yield();
    }
  }
  
  public void checkToSeeIfShouldLoop()
  {
    if(threadShouldRun && bgm1 != null)
    {
      if( bgm1.getFramePosition() + 10 >= bgm1.getFrameLength() || //reached end of clip. go back to beginning
        (!bgm1.isRunning() && threadShouldRun))
      {
        bgm1.setFramePosition(0);
        if(!bgm1.isRunning())
          bgm1.start();
      }
    }
  }//end checkToSeeIfShouldLoop
  
  public void start()
  {
    threadShouldRun = true;
    if(bgm1 == null)
      return;
    bgm1.start();
  }
  
  public void startFromBeginning()
  {
    threadShouldRun = true;
    if(bgm1 == null)
      return;
    bgm1.setFramePosition(0);
    bgm1.start();
  }
  
  /**
   * Checks only the flag, not whether the clip is actually playing.
   */
  public void startIfNotAlreadyStarted()
  {
    if(!threadShouldRun)
      start();
  }
  
  public void pause()
  {
    threadShouldRun = false;
    if(bgm1 == null)
      return;
    bgm1.stop();
  }
  
  public BackgroundMusic(String theBGM)
  {
    AudioManager am = new AudioManager();
    bgm1 = am.loadGivenClipViaURL(theBGM);
    threadShouldRun = false;
    name = theBGM;
  }//end constructor
  
  public boolean isRunning()
  {
    return threadShouldRun;
  }

  /**
   * Leaves name null, so equals treats any two instances built this way as equal.
   */
  public BackgroundMusic(String theBGM, boolean dummy)
  {
    AudioManager am = new AudioManager();
    try
    {
      bgm1 = am.loadGivenClip(theBGM);
    }
    catch(Exception e)
    {
      JOptionPane.showMessageDialog(null, "<html>Error while trying to load the background music file " + theBGM + ". "
      + " <br>Stack trace (stack traces are helpful for programmers trying to figure out what happened):<br>" + PonyPanel.formatStackTrace(e)
      + "</html>", "Error loading music", JOptionPane.ERROR_MESSAGE);
    }
    threadShouldRun = false;
  }//end constructor
  
  public void dispose()
  {
    if(bgm1 == null)
      return;
    bgm1.stop();
    bgm1.close();
  }
  
  /**
   * Overloads rather than overrides Object.equals, so collections calling equals(Object) use
   * identity instead.
   */
  public boolean equals(BackgroundMusic other)
  {
    //a null other is never equal
    if(other == null)
      return false;
    //only the other name is null
    else if(other.name == null && name != null)
      return false;
    //both names are null
    else if(other.name == null && name == null)
      return true;
    else
      return other.name.equals(name);
  }//end equals method
  
    
}
