package editor;

import java.awt.image.ImageObserver;

/**
 * Each palette object creates screen objects and keeps track of the ones it made.
 */
public abstract class ScreenPaletteObject extends PaletteObject { //Represents an object in the palette. For example, box, land, platform, etc.  Each ScreenObject will have its own ScreenPaletteObject as well.

	//Returns a new ScreenObject that is an instance of this ScreenPaletteObject.
	public abstract ScreenObject create(int objX, int objY, ImageObserver io);
	
	/**
	 * Implementations should remove the given object from whatever they track; objects they never
	 * created are ignored.
	 */
	public abstract void delete(ScreenObject so);
}
