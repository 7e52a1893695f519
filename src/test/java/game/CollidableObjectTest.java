/*
 * Checks how a body chooses a floor or ceiling from moving blocks against the static one it
 * already has. Blocks come from the static block tests' tile helper. Going by the tops and bottoms
 * noted below, a tile at y spans y - 16 to y + 15.
 */
package game;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CollidableObjectTest
{
	static final StaticBlockManagerTest.Body BODY = new StaticBlockManagerTest.Body(100, 160);

	static SolidBlockSprite block(int x, int y, boolean passThru)
	{
		return StaticBlockManagerTest.tile(x, y, passThru);
	}

	/**
	 * Mutable copy, so each finder gets an ordinary ArrayList.
	 */
	static ArrayList<SolidBlockSprite> list(SolidBlockSprite... blocks)
	{
		return new ArrayList<SolidBlockSprite>(Arrays.asList(blocks));
	}

	@Test
	public void rogueFloorReplacesTheStaticFloorOnlyWhenHigher()
	{
		SolidBlockSprite staticFloor = block(100, 300, false);
		SolidBlockSprite rogue = block(100, 200, false);
		IntRect rect = new IntRect(90, 150, 20, 20); // 90..109 x 150..169
		// Besides the rogue there is a block below the static floor, one off to the side and one
		// above the rect; only the rogue is under the rect and higher than the static floor.
		ArrayList<SolidBlockSprite> blocks = list(block(100, 400, false), block(200, 180, false), block(100, 120, false), rogue);
		assertSame(rogue, BODY.findAlternateFloorBlockFromRogueBlocks(blocks, staticFloor, rect));
		assertSame(staticFloor, BODY.findAlternateFloorBlockFromRogueBlocks(list(block(100, 400, false)), staticFloor, rect));
		// With no static floor, a rogue block still counts when the rect's bottom, 194, is already
		// past its top, 184.
		assertSame(rogue, BODY.findAlternateFloorBlockFromRogueBlocks(list(rogue), null, new IntRect(90, 175, 20, 20))); // feet sunk in
		assertNull(BODY.findAlternateFloorBlockFromRogueBlocks(list(block(200, 200, false)), null, rect));
		// II: a floor between the current rect and a next rect already past its top is not skipped
		IntRect next = new IntRect(90, 190, 20, 20);
		// The next rect, 190 to 209, is past the rogue's top, so checked alone it misses the
		// rogue; the II variant also weighs the current rect and finds it.
		assertSame(staticFloor, BODY.findAlternateFloorBlockFromRogueBlocks(list(rogue), staticFloor, next));
		assertSame(rogue, BODY.findAlternateFloorBlockFromRogueBlocksII(list(rogue), staticFloor, rect, next));
	}

	@Test
	public void passThroughRogueFloorCountsInIIIOnlyWhileTheRectIsAbove()
	{
		SolidBlockSprite staticFloor = block(100, 300, false);
		SolidBlockSprite platform = block(100, 200, true); // top 184
		// A rect bottom of 183 is still above the platform's top of 184, so the pass-through
		// platform is the floor. At 170 to 189 the rect has entered it and the static floor is
		// kept, while a solid block there still counts.
		assertSame(platform, BODY.findAlternateFloorBlockFromRogueBlocksIII(list(platform), staticFloor, new IntRect(90, 164, 20, 20)));
		assertSame(staticFloor, BODY.findAlternateFloorBlockFromRogueBlocksIII(list(platform), staticFloor, new IntRect(90, 170, 20, 20)));
		SolidBlockSprite solid = block(100, 200, false);
		assertSame(solid, BODY.findAlternateFloorBlockFromRogueBlocksIII(list(solid), staticFloor, new IntRect(90, 170, 20, 20)));
	}

	@Test
	public void rogueCeilingIsTheLowestSolidBlockAboveAndNeverPassThrough()
	{
		SolidBlockSprite staticCeiling = block(100, 0, false);
		SolidBlockSprite rogue = block(100, 100, false); // bottom 115
		IntRect rect = new IntRect(90, 130, 20, 20);
		// Of the rogue, a block below the rect and one off to the side, only the rogue has its
		// bottom, 115, above the rect's top, 130.
		assertSame(rogue, BODY.findAlternateCeilingBlockFromRogueBlocks(list(rogue, block(100, 300, false), block(200, 110, false)), staticCeiling, rect));
		// A pass-through block is never taken as a ceiling.
		assertSame(staticCeiling, BODY.findAlternateCeilingBlockFromRogueBlocks(list(block(100, 110, true)), staticCeiling, rect));
		assertSame(rogue, BODY.findAlternateCeilingBlockFromRogueBlocks(list(rogue), null, new IntRect(90, 110, 20, 20))); // head bumped in
		assertNull(BODY.findAlternateCeilingBlockFromRogueBlocks(list(block(100, 110, true)), null, rect));
	}
}
