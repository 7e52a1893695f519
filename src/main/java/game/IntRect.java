package game;

import java.awt.Point;

/**
 * An immutable rectangle of whole pixels.  The max edges are the last pixels the rectangle
 * occupies (min + size - 1), and contains/intersects count those edges as inside.
 */
public class IntRect
{
	private final int minX;
	private final int minY;
	private final int width;
	private final int height;
	
	public IntRect(int theMinX, int theMinY, int theWidth, int theHeight)
	{
		minX = theMinX;
		minY = theMinY;
		width = theWidth;
		height = theHeight;
	}
	
	public int getMinX()
	{
		return minX;
	}
	
	public int getMinY()
	{
		return minY;
	}
	
	public int getMaxX()
	{
		// A width of 0 puts the max edge below the min edge, so the rect contains no point.
		return minX + width - 1;
	}
	
	public int getMaxY()
	{
		return minY + height - 1;
	}
	
	public int width()
	{
		return width;
	}
	
	public int height()
	{
		return height;
	}
	
	public Point getCenter()
	{
		// The centre rounds down. Widths 4 and 5 from min 0 both give x 2.
		return new Point(minX + width / 2, minY + height / 2);
	}
	
	public boolean contains(Point p)
	{
		return p.x >= minX && p.x <= getMaxX() && p.y >= minY && p.y <= getMaxY();
	}
	
	/**
	 * True when every pixel of the other rectangle lies inside this one.
	 */
	public boolean contains(IntRect other)
	{
		return other.getMinX() >= minX && other.getMaxX() <= getMaxX()
				&& other.getMinY() >= minY && other.getMaxY() <= getMaxY();
	}
	
	/**
	 * True when the two rectangles share at least one pixel.
	 */
	public boolean intersects(IntRect other)
	{
		// Rects at min 0 and min 10, each 10 wide, do not intersect (edges 9 and 10). Moving the
		// second to min 9 makes them share a pixel.
		return other.getMinX() <= getMaxX() && other.getMaxX() >= minX
				&& other.getMinY() <= getMaxY() && other.getMaxY() >= minY;
	}
}
