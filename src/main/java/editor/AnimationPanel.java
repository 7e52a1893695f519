/*
 * Contract for a panel holding a default transparent color and reacting to list selection changes.
 */
package editor;

import java.awt.Color;

public interface AnimationPanel {
	public Color getDefaultTransparentColor();
	public void setDefaultTransparentColor(Color theColor);
	public void listSelectionChanged();
}
