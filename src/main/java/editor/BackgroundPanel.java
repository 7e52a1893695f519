package editor;

import javax.swing.JPanel;

/**
 * The panel that previews a room's background; ListedImage.letUserSelectImage passes it as the
 * image observer of the background it scales to the 800x488 game view.
 */
public class BackgroundPanel extends JPanel {
}
