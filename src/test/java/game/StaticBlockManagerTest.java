/*
 * Checks how the block manager picks floor, ceiling and wall tiles around a body, from its current
 * or its next position, using 32x32 tiles and a 20x20 test body whose edges are easy to work out.
 * Pass-through tiles must act only as floors reached from above.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class StaticBlockManagerTest
{
	/** A 20x20 body centred on its position. */
	static class Body extends CollidableObject
	{
		/**
		 * nextX and nextY start equal to the position; tests move only them to ask the
		 * next-position queries about a step not yet taken.
		 */
		int x, y, nextX, nextY;

		Body(int theX, int theY)
		{
			x = nextX = theX;
			y = nextY = theY;
		}

		public int getxPos() { return x; }
		public int getyPos() { return y; }
		public int getNextXPos() { return nextX; }
		public int getNextYPos() { return nextY; }
		public int getCollisionWidth() { return 20; }
		public int getCollisionHeight() { return 20; }
		/**
		 * Both rects start at the centre minus 10, so a body at y 160 covers 150..169.
		 */
		public IntRect getNextPosCollisionRect() { return new IntRect(nextX - 10, nextY - 10, 20, 20); }
		public IntRect getCurrentPosCollisionRect() { return new IntRect(x - 10, y - 10, 20, 20); }
	}

	/** A 32x32 tile centred on (x, y): it spans x-16..x+15 and y-16..y+15. */
	static SolidBlockSprite tile(int x, int y, boolean passThru)
	{
		return new SolidBlockSprite(null, 32, 32, x, y, passThru);
	}

	static StaticBlockManager manager(SolidBlockSprite... tiles)
	{
		return new StaticBlockManager(new ArrayList<SolidBlockSprite>(Arrays.asList(tiles)));
	}

	@Test
	public void floorIsTheHighestTileUnderTheBodyEvenWhenTheFeetHaveSunkIn()
	{
		SolidBlockSprite near = tile(100, 200, false);
		SolidBlockSprite far = tile(100, 300, false);
		// The far tile is listed first, so the right answer cannot come from list order alone.
		StaticBlockManager m = manager(far, tile(200, 200, false), near);
		Body b = new Body(100, 160);
		assertSame(near, m.findFloorBlock(b));
		b.nextY = 180; // next rect 170..189 reaches 6 pixels into the tile's top at 184
		assertSame(near, m.findFloorBlockUseNextPos(b));
		assertNull(m.findFloorBlock(new Body(400, 160)));
	}

	@Test
	public void ceilingIsTheLowestSolidTileOverTheBody()
	{
		SolidBlockSprite near = tile(100, 100, false);
		// Tiles both higher up and below the body are listed; only the one just above, spanning
		// 84..115, should be chosen.
		StaticBlockManager m = manager(tile(100, 0, false), near, tile(100, 300, false));
		Body b = new Body(100, 140);
		assertSame(near, m.findCeilingBlock(b));
		b.nextY = 120; // next rect 110..129 has jumped into the tile's bottom at 115
		assertSame(near, m.findCeilingBlockUseNextPos(b));
		assertNull(m.findCeilingBlock(new Body(400, 140)));
	}

	@Test
	public void passThroughTileIsAFloorOnlyFromAboveAndNeverACeilingOrWall()
	{
		SolidBlockSprite platform = tile(100, 200, true);
		SolidBlockSprite ground = tile(100, 300, false);
		// The tiles at x 60 and 140 span 44..75 and 124..155 and share rows with the body at y
		// 200, yet as pass-through tiles they give no wall.
		StaticBlockManager m = manager(platform, ground, tile(60, 200, true), tile(140, 200, true));
		assertSame(platform, m.findFloorBlock(new Body(100, 173))); // bottom 182 is above the top 184
		// Rect 180..199 already crosses the platform's top at 184, so the platform is skipped and
		// the solid tile below is found.
		assertSame(ground, m.findFloorBlock(new Body(100, 190))); // jumping up through it
		assertNull(m.findCeilingBlock(new Body(100, 240)));
		Body beside = new Body(100, 200);
		IntRect r = beside.getCurrentPosCollisionRect();
		assertEquals(Integer.MIN_VALUE, m.getLeftWallUseCurrentPos(beside, r));
		assertEquals(Integer.MAX_VALUE, m.getRightWallUseNextPos(beside, r));
	}

	@Test
	public void wallsAreTheNearestEdgesBesideTheBodyOrExtremesWhenNone()
	{
		StaticBlockManager m = manager(tile(0, 160, false), tile(40, 160, false), tile(160, 160, false),
				tile(200, 160, false), tile(100, 100, false));
		Body b = new Body(100, 160); // rect 90..109 x 150..169
		// The tile at 40 spans 24..55 and the one at 0 ends at 15, so the nearer right edge 55 is
		// the left wall; likewise the tile at 160 gives left edge 144, nearer than the 184 of the
		// tile at 200.
		assertEquals(55, m.getLeftWallUseCurrentPos(b, b.getCurrentPosCollisionRect()));
		assertEquals(144, m.getRightWallUseCurrentPos(b, b.getCurrentPosCollisionRect()));
		b.nextX = 140; // next rect 130..149 has walked into the tile at 144
		assertEquals(144, m.getRightWallUseNextPos(b, b.getNextPosCollisionRect()));
		assertEquals(55, m.getLeftWallUseNextPos(b, b.getNextPosCollisionRect()));
		Body above = new Body(100, 60); // rect 50..69: beside none of the tiles
		assertEquals(Integer.MIN_VALUE, m.getLeftWallUseCurrentPos(above, above.getCurrentPosCollisionRect()));
		assertEquals(Integer.MAX_VALUE, m.getRightWallUseCurrentPos(above, above.getCurrentPosCollisionRect()));
	}
}
