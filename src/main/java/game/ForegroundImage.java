package game;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * This background class is responsible for using and providing the background image.  Put any code that is to read, prime, and/or draw the image here.
 *
 */

public class ForegroundImage	{
	private BufferedImage foreground; //image for the background picture
	public ForegroundImage() {
	}
	public void populateDummyBackground(PonyPanel ponyPanel) {
		// This passes null as the color argument, unlike the other images, which pass a color
		// here.
		CustomImageDataII tempforeground = new CustomImageDataII("/images/background.GIF", null, ponyPanel);
		foreground = tempforeground.getImage();
	}
	
	public void draw(Graphics g, int xPos, int yPos, int panelWidth, int panelHeight) {

		// The source rectangle is panel-sized and centered on xPos, yPos, so the image is copied
		// 1:1 with that point at the panel center. For example, with xPos 500 and a panel width of
		// 800, the source spans x from 100 to 900. Any part outside the image is left undrawn.
		g.drawImage(foreground, 0, 0, panelWidth, panelHeight, //where to draw on panel
				xPos - (panelWidth / 2), yPos - (panelHeight / 2), //location of upper left corner of part of image to be drawn
				xPos + (panelWidth / 2), yPos + (panelHeight / 2), //location of bottom right corner of part of image to be drawn
				null);
	}

	public void drawForBlocks(Graphics g, int xPos, int yPos, int panelWidth, int panelHeight) {

		g.drawImage(foreground, 0, 0, panelWidth, panelHeight, //where to draw on panel
				xPos - (panelWidth / 2), yPos - (panelHeight / 2), //location of upper left corner of part of image to be drawn
				xPos + (panelWidth / 2), yPos + (panelHeight / 2), //location of bottom right corner of part of image to be drawn
				null);
	}

	public BufferedImage getForeground() {
		return foreground;
	}
	public void setForeground(BufferedImage foreground) {
		this.foreground = foreground;
	}
	
	//prime the image by drawing it once off-screen
	public void primeImage(Graphics g,int panelWidth, int panelHeight) {
		// The destination rectangle lies entirely at negative coordinates, so nothing shows on the
		// panel. For example, with an image width of 100 and a panel width of 800, it spans x from
		// -1000 to -900. foreground must already be loaded here, or getWidth fails on null.
		g.drawImage(foreground, -foreground.getWidth() * 2 - panelWidth, -foreground.getHeight() * 2 - panelHeight, -foreground.getWidth() - panelWidth, -foreground.getHeight() - panelHeight, 0, 0, foreground.getWidth(), foreground.getHeight(), null);
	}
}
