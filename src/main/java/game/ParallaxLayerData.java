/*
 * Parses one parallax background layer from a room data file and draws it shifted against the
 * player's position. readFromFile reads lines from the shared reader until the closing marker or
 * end of stream. It collects the image name, size, transparent color and two sets of anchor
 * values, and passes the same reader to WidgetSprite for each widget entry. If any required value
 * is missing it returns null; otherwise it builds the image and stores the anchors. draw turns the
 * player's distance from the foreground anchor into a layer offset using the scroll ratios, then
 * paints the image and the widgets at that offset.
 */
package game;

import editor.CustomAnimationPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ParallaxLayerData
{
	
	/**
	 * Built from a File or from the bare name, depending on the fromFiles flag given to
	 * readFromFile.
	 */
	private CustomImageDataII layerBackgroundImage;
	
	/**
	 * When the player stands exactly on the foreground anchor, draw places this layer pixel at
	 * screen position (400, 244), which is where the player is drawn.
	 */
	private Point layerAnchorPoint;
	private Point foregroundAnchorPoint;
	
	/**
	 * Each ratio is formed from the distance between this value and the matching anchor point
	 * coordinate.
	 */
	private int layerHorizontalAnchor;
	private int foregroundHorizontalAnchor;
	
	private int layerVerticalAnchor;
	private int foregroundVerticalAnchor;
	
	
	/**
	 * Drawn after the background image, at the same offset, so widgets appear on top of it.
	 */
	private ArrayList<WidgetSprite> widgetList;
	
	
	private ParallaxLayerData()
	{}
	
	
	/**
	 * Reads from a room data file as appropriate.
	 **/
	public static ParallaxLayerData readFromFile(BufferedReader in, PonyPanel thePonyPanel, boolean fromFiles, String theRoomName) throws Exception
	{
		// The constructor is private, so every instance comes from here, and it is returned only
		// when fully filled in.
		ParallaxLayerData returnValue = new ParallaxLayerData();
		
		returnValue.widgetList = new ArrayList<WidgetSprite>();
		
		
		String bgFileName = null;
		int bgWidth = -1;
		int bgHeight = -1;
		Color bgTransColor = null;
		
		int layerAnchorX = -1;
		int layerAnchorY = -1;
		int layerAnchorHorizontal = -1;
		int layerAnchorVertical = -1;
		
		int foregroundAnchorX = -1;
		int foregroundAnchorY = -1;
		int foregroundAnchorHorizontal = -1;
		int foregroundAnchorVertical = -1;
		
		String inputter;
		while((inputter = in.readLine()) != null)
		{
			// A line with "#" anywhere in it is skipped, even if it also holds a key.
			if(inputter.contains("#"))
			{
				continue;
			}
			if(inputter.contains("/parallaxBgLayer"))
			{
				break;
			}
			else if(inputter.contains("width:"))
			{
				// A key is matched anywhere in the line, but its value is cut at a fixed offset
				// equal to the key's length, so the key must start the line. With leading
				// whitespace the cut keeps part of the key, and parseInt throws a
				// NumberFormatException that propagates to the caller.
				bgWidth = Integer.parseInt(inputter.substring(6).trim());
			}
			else if(inputter.contains("height:"))
			{
				bgHeight = Integer.parseInt(inputter.substring(7).trim());
			}
			else if(inputter.contains("bgImage:"))
			{
				bgFileName = inputter.substring(8).trim();
			}
			else if(inputter.contains("transparent:"))
			{
				bgTransColor = CustomAnimationPanel.convertStringToColor(inputter.substring(12).trim());
			}
			else if(inputter.contains("bgAnchorX:"))
			{
				layerAnchorX = Integer.parseInt(inputter.substring(10).trim());
			}
			else if(inputter.contains("bgAnchorY:"))
			{
				layerAnchorY = Integer.parseInt(inputter.substring(10).trim());
			}
			else if(inputter.contains("bgAnchorHorizontal:"))
			{
				layerAnchorHorizontal = Integer.parseInt(inputter.substring(19).trim());
			}
			else if(inputter.contains("bgAnchorVertical:"))
			{
				layerAnchorVertical = Integer.parseInt(inputter.substring(17).trim());
			}
			else if(inputter.contains("fgAnchorX:"))
			{
				foregroundAnchorX = Integer.parseInt(inputter.substring(10).trim());
			}
			else if(inputter.contains("fgAnchorY:"))
			{
				foregroundAnchorY = Integer.parseInt(inputter.substring(10).trim());
			}
			else if(inputter.contains("fgAnchorHorizontal:"))
			{
				foregroundAnchorHorizontal = Integer.parseInt(inputter.substring(19).trim());
			}
			else if(inputter.contains("fgAnchorVertical:"))
			{
				foregroundAnchorVertical = Integer.parseInt(inputter.substring(17).trim());
			}
			else if(inputter.contains("bgwidget:"))
			{
				// The reader is handed over so the widget can read its own entries, and this loop
				// continues from wherever that constructor leaves the stream.
				returnValue.widgetList.add(new WidgetSprite(in, thePonyPanel, fromFiles, theRoomName));
			}
			else if(inputter.contains("layerIcon:"))
			{
				//Unimplemented...
			}
			
		}
		
		// The value -1 marks "not read", so an entry whose value is actually -1 counts as missing
		// and makes the whole layer null.
		if(bgFileName == null || bgTransColor == null || bgWidth == -1 || bgHeight == -1
				|| layerAnchorX == -1 || layerAnchorY == -1 || layerAnchorHorizontal == -1 || layerAnchorVertical == -1
				|| foregroundAnchorX == -1 || foregroundAnchorY == -1 || foregroundAnchorHorizontal == -1 || foregroundAnchorVertical == -1)
		{
			return null;
		}
		
		if(fromFiles)
		{
			returnValue.layerBackgroundImage = new CustomImageDataII(new File(bgFileName), bgTransColor, thePonyPanel, bgWidth, bgHeight);
		}
		else
		{
			returnValue.layerBackgroundImage = new CustomImageDataII(bgFileName, bgTransColor, thePonyPanel, bgWidth, bgHeight);
		}
		
		returnValue.layerAnchorPoint = new Point(layerAnchorX, layerAnchorY);
		returnValue.layerHorizontalAnchor = layerAnchorHorizontal;
		returnValue.layerVerticalAnchor = layerAnchorVertical;
		
		returnValue.foregroundAnchorPoint = new Point(foregroundAnchorX, foregroundAnchorY);
		returnValue.foregroundHorizontalAnchor = foregroundAnchorHorizontal;
		returnValue.foregroundVerticalAnchor = foregroundAnchorVertical;
		
		return returnValue;
	}
	
	
	public void draw(Graphics g, int playerX, int playerY)
	{
		if(foregroundVerticalAnchor == -1 || foregroundHorizontalAnchor == -1 || foregroundAnchorPoint == null
				|| layerVerticalAnchor == -1 || layerHorizontalAnchor == -1 || layerAnchorPoint == null)
		{
			return;
		}
		
		int mainCenterXToForeAnchorX = playerX - foregroundAnchorPoint.x;
		// Worked case: layer anchor x 100 with horizontal anchor 50, and foreground anchor x 300
		// with horizontal anchor 100, give a ratio of 1 - 50/200 = 0.75. For a player at x 700,
		// the distance is 400 and the scaled distance is 300, so backLeftX = 300 + (300 - 100) =
		// 500. intValue truncates toward zero.
		int backCenterXToBackAnchorX = getHorizontalScrollRatio().multiply(new BigDecimal(mainCenterXToForeAnchorX).setScale(15)).intValue();
		int backLeftX = backCenterXToBackAnchorX + (foregroundAnchorPoint.x - layerAnchorPoint.x);
		int mainCenterYToForeAnchorY = playerY - foregroundAnchorPoint.y;
		int backCenterYToBackAnchorY = getVerticalScrollRatio().multiply(new BigDecimal(mainCenterYToForeAnchorY).setScale(15)).intValue();
		int backTopY = backCenterYToBackAnchorY + (foregroundAnchorPoint.y - layerAnchorPoint.y);
		
		
		// Subtracting (playerX - 400) and (playerY - 244) converts world coordinates into screen
		// coordinates with the player at (400, 244). In the example above the image is drawn at x
		// 500 - 300 = 200.
		layerBackgroundImage.drawObjectFromUpperLeftCorner(g, backLeftX - (playerX - 400), backTopY - (playerY - 244));
		
		
		//Iterate through widgets with regard to parallax scrolling.
		for(int i = 0; i < widgetList.size(); i++)
		{
			widgetList.get(i).drawForParallax(g, backLeftX - (playerX - 400), backTopY - (playerY - 244), 800, 488);
		}
	}
	/**
	 * One minus the ratio of the layer's anchor distance to the foreground's anchor distance,
	 * computed at scale 15 with half-up rounding. If the foreground anchor point equals its
	 * horizontal anchor, the denominator is zero and divide throws an ArithmeticException.
	 */
	public BigDecimal getHorizontalScrollRatio()
	{
		int horizontalDifferenceBackground = Math.abs(layerAnchorPoint.x - layerHorizontalAnchor);
		int horizontalDifferenceForeground = Math.abs(foregroundAnchorPoint.x - foregroundHorizontalAnchor);
		
		BigDecimal numerator = new BigDecimal(horizontalDifferenceBackground);
		BigDecimal denominator = new BigDecimal(horizontalDifferenceForeground);
		
		return new BigDecimal(1).setScale(15).subtract(numerator.setScale(15).divide(denominator.setScale(15), BigDecimal.ROUND_HALF_UP));
	}
	/**
	 * Returns the bare quotient without subtracting it from one, so the example in draw gives 0.25
	 * here.
	 */
	public BigDecimal getHorizontalScrollRatioForGame()
	{
		int horizontalDifferenceBackground = Math.abs(layerAnchorPoint.x - layerHorizontalAnchor);
		int horizontalDifferenceForeground = Math.abs(foregroundAnchorPoint.x - foregroundHorizontalAnchor);
		
		BigDecimal numerator = new BigDecimal(horizontalDifferenceBackground);
		BigDecimal denominator = new BigDecimal(horizontalDifferenceForeground);
		
		return numerator.setScale(15).divide(denominator.setScale(15), BigDecimal.ROUND_HALF_UP);
	}
	public BigDecimal getVerticalScrollRatio()
	{
		int verticalDifferenceBackground = Math.abs(layerAnchorPoint.y - layerVerticalAnchor);
		int verticalDifferenceForeground = Math.abs(foregroundAnchorPoint.y - foregroundVerticalAnchor);
		
		BigDecimal numerator = new BigDecimal(verticalDifferenceBackground);
		BigDecimal denominator = new BigDecimal(verticalDifferenceForeground);
		
		return new BigDecimal(1).setScale(15).subtract(numerator.setScale(15).divide(denominator.setScale(15), BigDecimal.ROUND_HALF_UP));
	}
	public BigDecimal getVerticalScrollRatioForGame()
	{
		int verticalDifferenceBackground = Math.abs(layerAnchorPoint.y - layerVerticalAnchor);
		int verticalDifferenceForeground = Math.abs(foregroundAnchorPoint.y - foregroundVerticalAnchor);
		
		BigDecimal numerator = new BigDecimal(verticalDifferenceBackground);
		BigDecimal denominator = new BigDecimal(verticalDifferenceForeground);
		
		return numerator.setScale(15).divide(denominator.setScale(15), BigDecimal.ROUND_HALF_UP);
	}
	
	
}
