/*
 * A standalone demo that maps a 0 to 1 value onto rainbow colors and paints a pastel rainbow arc
 * in a window. main calls drawRainbow, which shows a frame and waits before drawing into an
 * off-screen image taken from the panel. It stacks shrinking filled circles colored by
 * scalarToPastelColor, blanks the middle with white, and shows the result as a label. The three
 * mapping functions split the range into bands and ramp one channel per band.
 */
package game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlayingWithCosine
{
	
	public static final double YELLOW_POINT = .25;
	public static final double GREEN_POINT = .5;
	public static final double BLUE_POINT = .75;
	
	public static final int RAINBOW_PIXEL_LENGTH = 35;
	
	public static final int RAINBOW_DIAMETER = 770;
	
	public static void main(String[] args)
	{
		
		for(int i = 0; i < 100; i++)
		{
			double temp = (i * 2 * Math.PI) / 100d;
		}
		
		
		drawRainbow();
		
	}
	
	/**
	 * @param scalar A number between 0 and 1, inclusive. It represents the position along the rainbow spectrum.
	 * @return null if the number is out of bounds; a Color otherwise.
	 */
	public static Color scalarToColor(double scalar)
	{
		if(scalar < 0 || scalar > 1)
		{
			return null;
		}
		
		int red;
		int green;
		int blue;
		
		// The bands run red to yellow to green to blue to magenta. For example, 0.125 gives green
		// = (int)(255 * 0.5) = 127, so the result is (255, 127, 0).
		if(scalar <= YELLOW_POINT)
		{
			red = 255;
			green = (int)(255d * scalar / YELLOW_POINT);
			blue = 0;
		}
		else if(scalar <= GREEN_POINT)
		{
			red = (int)(255 * (1 - ((scalar - YELLOW_POINT) / (GREEN_POINT - YELLOW_POINT))));
			green = 255;
			blue = 0;
		}
		else if(scalar <= BLUE_POINT)
		{
			red = 0;
			green = (int)(255d * (1 - (scalar - GREEN_POINT) / (BLUE_POINT - GREEN_POINT)));
			blue = (int)(255d * ((scalar - GREEN_POINT) / (BLUE_POINT - GREEN_POINT)));
		}
		else
		{
			red = (int)(255d * ((scalar - BLUE_POINT) / (1 - BLUE_POINT)));
			green = 0;
			blue = 255;
		}
		
		return new Color(red, green, blue);
	}
	
	public static void drawRainbow()
	{
		JFrame frame = new JFrame();
		
		JPanel panel = new JPanel();
		frame.setContentPane(panel);
		frame.setMaximumSize(new Dimension(820, 435));
		frame.setMinimumSize(new Dimension(820, 435));
		frame.setPreferredSize(new Dimension(820, 435));
		frame.setVisible(true);
		
		try
		{
			// Component.createImage returns null while the panel is not displayable, so the pause
			// gives the window time to appear first.
			Thread.sleep(2000);
		}
		catch(Throwable t)
		{}
		
		// The image height is half the diameter, 385, so only the top half of each circle is kept,
		// which forms an arc.
		Image image = panel.createImage(RAINBOW_DIAMETER, RAINBOW_DIAMETER / 2);
		Graphics g = image.getGraphics();
		
		g.setColor(Color.white);
		g.fillRect(0, 0, RAINBOW_DIAMETER, 385);
		
		for(int x = 0; x < RAINBOW_PIXEL_LENGTH; x++)
		{
			// x runs from 0 to 34, so the scalar never reaches 1 and the last ring is about 34/35
			// along the spectrum.
			double scalar = (double) x / RAINBOW_PIXEL_LENGTH;
			
			g.setColor(scalarToPastelColor(scalar));
			// Each circle is inset one pixel more than the last and covers it, leaving a one-pixel
			// ring of each color.
			g.fillOval(x, x, RAINBOW_DIAMETER - (2 * x), RAINBOW_DIAMETER - (2 * x));
		}
		
		g.setColor(Color.WHITE);
		// Blanks the inside of the 35-pixel band, so only the rainbow ring remains.
		g.fillOval(RAINBOW_PIXEL_LENGTH, RAINBOW_PIXEL_LENGTH, RAINBOW_DIAMETER - (2 * RAINBOW_PIXEL_LENGTH), RAINBOW_DIAMETER - (2 * RAINBOW_PIXEL_LENGTH));
		
		
		ImageIcon icon = new ImageIcon(image);
		JLabel label = new JLabel(icon);
		panel.add(label);
		// the panel is already showing, so the new label is laid out only when asked
		panel.revalidate();
		panel.repaint();
		
	}
	
	/**
	 * @param scalar A number between 0 and 1, inclusive. It represents the position along the rainbow spectrum.
	 * @return null if the number is out of bounds; a Color otherwise.
	 */
	public static Color scalarToPastelColor(double scalar)
	{
		if(scalar < 0 || scalar > 1)
		{
			return null;
		}
		
		int red;
		int green;
		int blue;
		
		if(scalar <= YELLOW_POINT)
		{
			red = 255;
			// Same bands as scalarToColor, but each channel is kept between 100 and 255 for softer
			// tones.
			green = 100 + (int)(155d * scalar / YELLOW_POINT);
			blue = 100;
		}
		else if(scalar <= GREEN_POINT)
		{
			red = 100 + (int)(155 * (1 - ((scalar - YELLOW_POINT) / (GREEN_POINT - YELLOW_POINT))));
			green = 255;
			blue = 100;
		}
		else if(scalar <= BLUE_POINT)
		{
			red = 100;
			green = 100 + (int)(155d * (1 - (scalar - GREEN_POINT) / (BLUE_POINT - GREEN_POINT)));
			blue = 100 + (int)(155d * ((scalar - GREEN_POINT) / (BLUE_POINT - GREEN_POINT)));
		}
		else
		{
			red = 100 + (int)(155d * ((scalar - BLUE_POINT) / (1 - BLUE_POINT)));
			green = 100;
			blue = 255;
		}
		
		return new Color(red, green, blue);
	}
	
	/**
	 * Five bands of 0.2 that return to red at 1. For example, 0.1 gives (255, 127, 0). There is no
	 * range check, so a value such as 1.1 yields blue -127, and the Color constructor throws
	 * IllegalArgumentException.
	 */
	public static Color scalarToColorFullCycle(double scalar)
	{
		
		if(scalar < .2)
		{
			return new Color(255, (int)(scalar * 5 * 255), 0);
		}
		if(scalar < .4)
		{
			return new Color((int)((.4 - scalar) * 5 * 255), 255, 0);
		}
		if(scalar < .6)
		{
			return new Color(0, (int)((.6 - scalar) * 5 * 255), (int)((scalar - .4) * 5 * 255));
		}
		if(scalar < .8)
		{
			return new Color((int)((scalar - .6) * 5 * 255), 0, 255);
		}
		return new Color(255, 0, (int)((1 - scalar) * 5 * 255));
	}
	
}
