/*
 * Lets a screen object produce a copy of itself, given an ImageObserver.
 */
package editor;

import java.awt.image.ImageObserver;

public interface CloneableScreenObject{
	public CloneableScreenObject clone(ImageObserver io);
}
