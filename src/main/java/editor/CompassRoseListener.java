/*
 * Callback that receives the new integer value when a compass rose changes.
 */
package editor;

public interface CompassRoseListener{
	void compassRoseChanged(int newValue);
}
