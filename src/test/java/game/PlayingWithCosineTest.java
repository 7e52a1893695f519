/*
 * Checks PlayingWithCosine's colour functions. Between neighbouring milliseconds, and across the
 * wrap, the full-cycle colour may change by at most 3 per channel. scalarToColor must hit the five
 * pure colours at quarter steps and return null outside 0 to 1. The rainbow window is read back
 * from the screen with a Robot.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;

import javax.swing.JFrame;

import org.junit.Test;

public class PlayingWithCosineTest
{
	private static void assertClose(Color a, Color b, String where)
	{
		// Allows a difference of at most 3 in each of red, green and blue; the failure message
		// names the step and both colours.
		assertTrue(where + ": " + a + " then " + b, Math.abs(a.getRed() - b.getRed()) <= 3
				&& Math.abs(a.getGreen() - b.getGreen()) <= 3 && Math.abs(a.getBlue() - b.getBlue()) <= 3);
	}
	
	@Test
	public void fullCycleRunsWithoutJumpsAndEndsWhereItStarts()
	{
		// DialogDisplay cycles (ms % 2000) / 2000.0 through it, so every step and the wrap must be small
		for (int ms = 1; ms < 2000; ms++)
		{
			// Compares ms - 1 with ms for ms from 1 to 1999, which covers every step of the 2000
			// ms cycle except the wrap, tested next.
			assertClose(PlayingWithCosine.scalarToColorFullCycle((ms - 1) / 2000.0), PlayingWithCosine.scalarToColorFullCycle(ms / 2000.0), "ms " + ms);
		}
		assertClose(PlayingWithCosine.scalarToColorFullCycle(1999 / 2000.0), PlayingWithCosine.scalarToColorFullCycle(0), "wrap");
		assertEquals(Color.RED, PlayingWithCosine.scalarToColorFullCycle(0));
	}
	
	@Test
	public void theRainbowWindowShowsTheArcWithoutAResize() throws Exception
	{
		PlayingWithCosine.drawRainbow();
		// Takes the most recently created frame as the rainbow window.
		JFrame frame = (JFrame)Frame.getFrames()[Frame.getFrames().length - 1];
		Robot robot = new Robot();
		// waitForIdle lets the window finish painting before its pixels are read.
		robot.waitForIdle();
		// the label sits 5 px below the panel's top, centred, and the outer band one row into it;
		// down the middle of the arc each row is the next band
		Point arcTop = frame.getContentPane().getLocationOnScreen();
		arcTop.translate(frame.getContentPane().getWidth() / 2, 6);
		// Samples every tenth band: pixel y of band b is arcTop.y + b, and its colour must be the
		// pastel colour for b over the arc's pixel length.
		for(int band = 0; band < PlayingWithCosine.RAINBOW_PIXEL_LENGTH; band += 10)
		{
			assertEquals(PlayingWithCosine.scalarToPastelColor(band / (double) PlayingWithCosine.RAINBOW_PIXEL_LENGTH), robot.getPixelColor(arcTop.x, arcTop.y + band));
		}
		frame.dispose();
	}

	@Test
	public void scalarToColorRunsRedYellowGreenBlueMagentaAndRefusesOutOfRange()
	{
		assertEquals(Color.RED, PlayingWithCosine.scalarToColor(0));
		assertEquals(Color.YELLOW, PlayingWithCosine.scalarToColor(.25));
		assertEquals(Color.GREEN, PlayingWithCosine.scalarToColor(.5));
		assertEquals(Color.BLUE, PlayingWithCosine.scalarToColor(.75));
		assertEquals(Color.MAGENTA, PlayingWithCosine.scalarToColor(1));
		assertNull(PlayingWithCosine.scalarToColor(-.01));
		assertNull(PlayingWithCosine.scalarToColor(1.01));
	}
}
