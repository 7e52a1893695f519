package game;

import editor.PlayerCharacterEditorPanel;

import java.awt.Graphics;
import java.io.BufferedReader;
import java.util.HashMap;

/**
 * An animated widget on a parallax layer, read from a bgwidget: block:
 * widgetName:<key>, x:<int>, y:<int> (its centre in layer-image pixels), frames:<n> followed by
 * n image lines (file*colour*width*height), then /bgwidget.
 */
public class WidgetSprite
{
	/**
	 * Each frame stays up for this many ticks (draws).
	 */
	private static final int TICKS_PER_FRAME = 2;

	private int xPos;
	private int yPos;
	private CustomImageDataII[] frames;
	private int tick;

	/**
	 * Reads the lines after the bgwidget: line through /bgwidget. The widgetName: line only groups
	 * widgets in the editor, so the game skips it.
	 */
	public WidgetSprite(BufferedReader in, PonyPanel panel, boolean fromFiles, String roomName) throws Exception
	{
		// An empty array, not null, so a block with no frames: line loads and simply draws
		// nothing.
		frames = new CustomImageDataII[0];
		String inputter;
		// The x:, y: and frames: lines may come in any order. Lines that match none of them are
		// skipped.
		while((inputter = in.readLine()) != null && !inputter.trim().equals("/bgwidget"))
		{
			inputter = inputter.trim();
			if(inputter.startsWith("x:"))
			{
				xPos = Integer.parseInt(inputter.substring(2).trim());
			}
			else if(inputter.startsWith("y:"))
			{
				yPos = Integer.parseInt(inputter.substring(2).trim());
			}
			else if(inputter.startsWith("frames:"))
			{
				// A count of zero leaves no frames. A negative count throws
				// NegativeArraySizeException.
				frames = new CustomImageDataII[Integer.parseInt(inputter.substring(7).trim())];
				for(int i = 0; i < frames.length; i++)
				{
					// The n image lines must follow straight on. Input that ends among them throws
					// when trim is called on null.
					String line = in.readLine().trim();
					if(fromFiles)
					{
						frames[i] = PlayerCharacterEditorPanel.convertStringToImage(line, panel);
					}
					else
					{
						frames[i] = PlayerCharacterEditorPanel.convertStringToImageResource(line, panel);
					}
				}
			}
		}
		tick = 0;
	}

	/**
	 * Walks the same block through /bgwidget, recording the length of each frame's file.
	 */
	public static void retrieveFileLengths(BufferedReader in, PonyPanel panel, boolean fromFiles, String roomName, HashMap<String, Long> fileLengths) throws Exception
	{
		String inputter;
		while((inputter = in.readLine()) != null && !inputter.trim().equals("/bgwidget"))
		{
			inputter = inputter.trim();
			if(inputter.startsWith("frames:"))
			{
				int count = Integer.parseInt(inputter.substring(7).trim());
				for(int i = 0; i < count; i++)
				{
					PlayerCharacterEditorPanel.retrieveFileLengthsForString(in.readLine().trim(), panel, fileLengths);
				}
			}
		}
	}

	/**
	 * Draws the current frame centred on the widget's place in the layer, whose upper left corner
	 * is at (layerLeftX, layerTopY) on screen, and moves the animation on by one tick. Nothing is
	 * drawn when the frame lies wholly outside the viewWidth x viewHeight view.
	 */
	public void drawForParallax(Graphics g, int layerLeftX, int layerTopY, int viewWidth, int viewHeight)
	{
		if(frames.length == 0)
		{
			return;
		}
		// With TICKS_PER_FRAME 2 and three frames, ticks 0-1 show frame 0, ticks 2-3 frame 1, and
		// ticks 4-5 frame 2.
		CustomImageDataII frame = frames[(tick / TICKS_PER_FRAME) % frames.length];
		tick++;
		// Wrapping at TICKS_PER_FRAME * frames.length keeps tick small and the frame index in
		// range.
		if(tick >= TICKS_PER_FRAME * frames.length)
		{
			tick = 0;
		}

		int drawX = layerLeftX + xPos;
		int drawY = layerTopY + yPos;
		// The +1 rounds odd sizes up, so a width of 7 gives halfW 4.
		int halfW = frame.getDesiredWidth()/2 + 1;
		int halfH = frame.getDesiredHeight()/2 + 1;
		// The tick has already moved on, so widgets off screen stay in step with those on it.
		if(drawX + halfW < 0 || drawX - halfW > viewWidth || drawY + halfH < 0 || drawY - halfH > viewHeight)
		{
			return;
		}
		frame.drawObject(g, drawX, drawY);
	}
}
