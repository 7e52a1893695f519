/*
 * Pins down IntRect's inclusive pixel arithmetic: a rectangle at x with width w covers x through x
 * + w - 1, and likewise for y and height. Containment of points and of rectangles, and
 * intersection, are each checked at the boundary pixel and at the pixel just outside it.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class IntRectTest
{
	@Test
	public void maxEdgesAreTheLastOccupiedPixelAndCenterIsMinPlusHalfSize()
	{
		IntRect r = new IntRect(10, 20, 5, 4);
		// 10 + 5 - 1 = 14 and 20 + 4 - 1 = 23. The centre is (10 + 5/2, 20 + 4/2) = (12, 22) with
		// integer halving.
		assertEquals(14, r.getMaxX());
		assertEquals(23, r.getMaxY());
		assertEquals(new Point(12, 22), r.getCenter());
		// BlueEnemyScreenObject builds (x-32, y-32, 64, 64) and saves getCenter() as x, y
		assertEquals(new Point(100, 200), new IntRect(100 - 32, 200 - 32, 64, 64).getCenter());
	}
	
	@Test
	public void containsPointIncludesEdgePixelsOnly()
	{
		IntRect r = new IntRect(10, 20, 5, 4);
		assertTrue(r.contains(new Point(10, 20)));
		assertTrue(r.contains(new Point(14, 23)));
		assertFalse(r.contains(new Point(15, 23)));
		assertFalse(r.contains(new Point(14, 24)));
		assertFalse(r.contains(new Point(9, 20)));
		assertFalse(r.contains(new Point(10, 19)));
	}
	
	@Test
	public void intersectsWhenSharingAPixelButNotWhenOneApart()
	{
		IntRect a = new IntRect(0, 0, 10, 10);
		// touchingCorner shares only pixel (9,9) with a. The two neighbours start at x 10 or y 10,
		// one past a's last pixel, 9.
		IntRect touchingCorner = new IntRect(9, 9, 5, 5);
		IntRect rightNeighbour = new IntRect(10, 0, 5, 10);
		IntRect floorBelow = new IntRect(0, 10, 10, 5);
		assertTrue(a.intersects(touchingCorner));
		assertTrue(touchingCorner.intersects(a));
		assertFalse(a.intersects(rightNeighbour));
		assertFalse(rightNeighbour.intersects(a));
		assertFalse(a.intersects(floorBelow));
		assertFalse(floorBelow.intersects(a));
	}
	
	@Test
	public void containsRectIsInclusiveAndOneWay()
	{
		IntRect door = new IntRect(0, 0, 10, 10);
		IntRect player = new IntRect(5, 5, 5, 5);
		assertTrue(door.contains(player));
		assertFalse(player.contains(door));
		assertTrue(door.contains(door));
		// Shifted right by one, this rectangle's last x is 10, one past the door's last x of 9.
		assertFalse(door.contains(new IntRect(6, 5, 5, 5)));
	}
}
