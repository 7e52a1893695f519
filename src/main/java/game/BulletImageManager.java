/*
 * Loads bullet GIF images once and hands out the same instances through getters. Seven images are
 * built eagerly in the constructor, each from a resource path with white as its colour argument
 * and the panel as image observer. Callers share these objects rather than receiving copies made
 * per call, so any state changed on one image is seen by every caller of that getter. Each getter
 * returns the field set in the constructor.
 */
package game;

import java.awt.Color;
import java.awt.Graphics;

public class BulletImageManager
{
  private CustomImageDataII rainbowDashBulletImage;
  private CustomImageDataII applejackBulletImage;
  private CustomImageDataII fluttershyBulletImage;
  private CustomImageDataII rarityBulletImage;
  private CustomImageDataII pinkiePieBulletImage;
  private CustomImageDataII twilightBulletImage;
  private CustomImageDataII enemyBulletImage;

  public BulletImageManager(PonyPanel ponyPanel)
  {
    // Resource paths are built by concatenating a fixed prefix with the ".GIF" extension.
    applejackBulletImage = new CustomImageDataII("/images/bullet/AJ2" + ".GIF", Color.white, ponyPanel);
    fluttershyBulletImage = new CustomImageDataII("/images/bullet/FS2" + ".GIF", Color.white, ponyPanel);
    pinkiePieBulletImage = new CustomImageDataII("/images/bullet/PP2" + ".GIF", Color.white, ponyPanel);
    rainbowDashBulletImage = new CustomImageDataII("/images/bullet/RD2" + ".GIF", Color.white, ponyPanel);
    rarityBulletImage = new CustomImageDataII("/images/bullet/R2" + ".GIF", Color.white, ponyPanel);
    twilightBulletImage = new CustomImageDataII("/images/bullet/TS2" + ".GIF", Color.white, ponyPanel);
    enemyBulletImage = new CustomImageDataII("/images/bullet/enemy2" + ".GIF", Color.white, ponyPanel);
  }//constructor

  

  public CustomImageDataII getRainbowDashBulletImage()
  {
    return rainbowDashBulletImage;
  }

  
  
  public CustomImageDataII getApplejackBulletImage()
  {
    return applejackBulletImage;
  }
  
  
  public CustomImageDataII getFluttershyBulletImage()
  {
    return fluttershyBulletImage;
  }

    public CustomImageDataII getRarityBulletImage()
    {
      return rarityBulletImage;
    }

    public CustomImageDataII getPinkiePieBulletImage()
    {
      return pinkiePieBulletImage;
    }

    public CustomImageDataII getTwilightBulletImage()
    {
      return twilightBulletImage;
    }

    public CustomImageDataII getEnemyBulletImage()
    {
      return enemyBulletImage;
    }
  
  public void primeAll(Graphics g, int panelWidth, int panelHeight)
  {
  }//end primeAll method
}//end BulletImageManager class
