/*
 * Holds one moving-block point's position, speed, direction character, min and max bounds, and
 * depth as mutable fields.
 */
package editor;

public class MovingBlockPointData
	{
	public int x,y,speed,min,max,depth;
	public char dir;

	public MovingBlockPointData (int theX, int theY, int theSpeed, char theDir, int theMin, int theMax, int theDepth)
		{
		x=theX;
		y=theY;
		speed=theSpeed;
		dir=theDir;
		min=theMin;
		max=theMax;
		depth=theDepth;
		}
	}
