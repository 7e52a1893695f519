/*
 * Holds a private image field and has a constructor that sets nothing.
 */
package editor;

import game.CustomImageDataII;

public class CanvasObject{

	private CustomImageDataII image;

	public CanvasObject(){} 

}
