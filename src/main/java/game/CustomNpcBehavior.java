package game;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Per-NPC settings (movement goal, collision, drawing order, interaction) plus the update step
 * that moves the NPC toward its goal and resolves block collisions.
 */
public class CustomNpcBehavior {
	
	public CustomNpcBehavior(CustomImageDataII[] imageArray, boolean shouldDrawOverPlayer, boolean shouldDrawOverStaticBlocks, boolean shouldDrawOverRogueBlocks, CustomNpcBehaviorSwitchRule[] theSwitchRules, int thePlayerBulletReceiveRules, int theEnemyBulletReceiveRules, boolean gravityShouldApply, boolean shouldMoveThroughBlocks, boolean shouldBeTreatedAsSolidBlock, boolean shouldInjurePlayerOnContact, int maximumXSpeed, int maximumYSpeed, int desiredMovementGoalMode, int desiredMovementXParm, int desiredMovementYParm, String desiredMovementStrParm,  int desiredBehaviorOnInteraction) {
		this(new CustomNpcAnimations(imageArray), shouldDrawOverPlayer, shouldDrawOverStaticBlocks, shouldDrawOverRogueBlocks, theSwitchRules, thePlayerBulletReceiveRules, theEnemyBulletReceiveRules, gravityShouldApply, shouldMoveThroughBlocks, shouldBeTreatedAsSolidBlock, shouldInjurePlayerOnContact, maximumXSpeed, maximumYSpeed, desiredMovementGoalMode, desiredMovementXParm, desiredMovementYParm, desiredMovementStrParm, desiredBehaviorOnInteraction);
	}
	
	/**
	 * Stores every setting as given; no value is range-checked, and a null animations object is
	 * tolerated by update() but not by draw().
	 */
	public CustomNpcBehavior(CustomNpcAnimations theAnimations, boolean shouldDrawOverPlayer, boolean shouldDrawOverStaticBlocks, boolean shouldDrawOverRogueBlocks, CustomNpcBehaviorSwitchRule[] theSwitchRules, int thePlayerBulletReceiveRules, int theEnemyBulletReceiveRules, boolean gravityShouldApply, boolean shouldMoveThroughBlocks, boolean shouldBeTreatedAsSolidBlock, boolean shouldInjurePlayerOnContact, int maximumXSpeed, int maximumYSpeed, int desiredMovementGoalMode, int desiredMovementXParm, int desiredMovementYParm, String desiredMovementStrParm, int desiredBehaviorOnInteraction) {
		animations = theAnimations;
		currentImageFrame = 0;
		drawOverPlayer = shouldDrawOverPlayer;
		drawOverStaticBlocks = shouldDrawOverStaticBlocks;
		drawOverRogueBlocks = shouldDrawOverRogueBlocks;
		switchRules = theSwitchRules;
		playerBulletReceiveMode = thePlayerBulletReceiveRules;
		enemyBulletReceiveMode = theEnemyBulletReceiveRules;
		doesGravityApply = gravityShouldApply;
		canMoveThroughBlocks = shouldMoveThroughBlocks;
		isSolid = shouldBeTreatedAsSolidBlock;
		shouldInjure = shouldInjurePlayerOnContact;
		maxMoveSpeedX = maximumXSpeed;
		maxMoveSpeedY = maximumYSpeed;
		movementGoalMode = desiredMovementGoalMode;
		movementParameterX = desiredMovementXParm;
		movementParameterY = desiredMovementYParm;
		movementParameterName = desiredMovementStrParm;
		behaviorOnInteraction = desiredBehaviorOnInteraction;
		interactionHitboxes = new ArrayList<IntRect>();
	}
	
	/**
	 * Only the dialog behavior does anything here; any other behaviorOnInteraction value is
	 * ignored, and a null dialogChain is passed on unchanged.
	 */
	public void beginInteraction(PonyPanel ponyPanel, CustomNpc npcToNotify) {
		if(behaviorOnInteraction == INTERACTION_BEHAVIOR_DIALOG) {
			ponyPanel.beginDisplayingDialog(dialogChain, npcToNotify);
		}
	}
	
	/**
	 * Returns this behavior so the caller can keep or swap it; every path here returns this.
	 */
	public CustomNpcBehavior update(CustomNpc npc, PlayerSprite player, StaticBlockManager blockManager, ArrayList<SolidBlockSprite> blocks, boolean playerIsInteracting, PonyPanel ponyPanel) {
		int targetX = 0;
		int targetY = 0;
		int thisX = 0;
		int thisY = 0;
		
		//npc movement logic
		
		//see if player has interacted with this npc.  If they have, take whatever action applies for interacting
		//with this NPC (showing a dialog, etc.).
		
		if(playerIsInteracting) {
			// Interaction needs at least one hitbox: with an empty hitbox list the player can
			// never trigger it, even when interacting.
			if(behaviorOnInteraction != INTERACTION_BEHAVIOR_NONE) {
				if(interactionHitboxes.size() > 0) {
					IntRect playerRect = player.getCurrentPosCollisionRect();
					boolean shouldBeginInteraction = false;
					for(IntRect npcRect: interactionHitboxes) {
						if(npcRect.intersects(playerRect)) {
							shouldBeginInteraction = true;
							break;
						}
					}
					// Returning early skips movement and the animation update for this tick, so
					// the NPC freezes on the frame the interaction starts.
					if(shouldBeginInteraction) {
						beginInteraction(ponyPanel, npc);
						return this;
					}
				}
			}
		}
		
		switch(movementGoalMode) {
			case MOVE_GOAL_NONE:
				break;
			case MOVE_GOAL_PLAYER:
				//move toward the player.
				
				targetX = player.getxPos();
				targetY = player.getyPos();
				thisX = npc.getxPos();
				thisY = npc.getyPos();
				
				if(thisX < targetX) {
					// The step is capped so the NPC never overshoots the target: 3 pixels away
					// with max speed 2 moves 2, then 1. shouldAvoidMoveGoal flips the sign to move
					// away instead.
					npc.setNextXPos(thisX + ((shouldAvoidMoveGoal)?-1:1)*(Math.min(targetX-thisX, maxMoveSpeedX)));
				} else {
					// This branch also covers thisX == targetX, where the step is min(0, speed) =
					// 0.
					npc.setNextXPos(thisX - ((shouldAvoidMoveGoal)?-1:1)*(Math.min(thisX-targetX, maxMoveSpeedX)));
				}
				
				if(thisY < targetY) {
					npc.setNextYPos(thisY + ((shouldAvoidMoveGoal)?-1:1)*(Math.min(targetY-thisY, maxMoveSpeedY)));
				} else {
					npc.setNextYPos(thisY - ((shouldAvoidMoveGoal)?-1:1)*(Math.min(thisY-targetY, maxMoveSpeedY)));
				}
				
				break;
			case MOVE_GOAL_DIRECTION:
				break;
			default:
		}
		
		//check for a block that can be stood on, and if we find that the npc needs to move slightly
		//to stand on a block (or to get out from under a ceiling or wall), do that.
		
		if(canMoveThroughBlocks || movementGoalMode == MOVE_GOAL_NONE) {
			
		} else {
			// Direction is judged from the goal-derived next position, before any collision
			// correction below changes it.
			boolean isMovingDown = npc.getNextYPos() > npc.getyPos();
			boolean isMovingUp = npc.getNextYPos() < npc.getyPos();
			
			BlockInterface floorBlock = null;
			
			if(isMovingDown) {
				// Moving down uses the current-position lookup, moving up or staying uses the next
				// position; rogue blocks may then replace the static floor block found.
				floorBlock = blockManager.findFloorBlock(npc);
				floorBlock = npc.findAlternateFloorBlockFromRogueBlocksII(blocks, floorBlock, npc.getCurrentPosCollisionRect(), npc.getNextPosCollisionRect());
			} else {
				floorBlock = blockManager.findFloorBlockUseNextPos(npc);
				floorBlock = npc.findAlternateFloorBlockFromRogueBlocksII(blocks, floorBlock, npc.getCurrentPosCollisionRect(), npc.getNextPosCollisionRect());
			}
			// Next X is reset to current X while finding the ceiling, so the ceiling is found by
			// vertical movement alone, then restored.
			int npcNextXPos = npc.getNextXPos();
			npc.setNextXPos(npc.getxPos());
			BlockInterface ceilingBlock = null;
			if(isMovingUp) {
				ceilingBlock = blockManager.findCeilingBlock(npc);
				ceilingBlock = npc.findAlternateCeilingBlockFromRogueBlocks(blocks, ceilingBlock, npc.getNextPosCollisionRect());
			} else {
				ceilingBlock = blockManager.findCeilingBlockUseNextPos(npc);
				ceilingBlock = npc.findAlternateCeilingBlockFromRogueBlocks(blocks, ceilingBlock, npc.getNextPosCollisionRect());
			}
			npc.setNextXPos(npcNextXPos);
			
			boolean movedBecauseOfCeiling = false;
			boolean movedBecauseOfFloor = false;
			
			if(floorBlock != null) {
				//if there is a ceiling block, the difference between where this block and
				//floor block is located must be greater than this player's collision height.
				if(ceilingBlock != null) {
					if(floorBlock.getCollisionRectMinY() - ceilingBlock.getCollisionRectMaxY() < (npc.getCollisionHeight()+1)) {
						floorBlock.isPassThrough();
					}
				}
				int floorBlockCollisionRectMinY = floorBlock.getCollisionRectMinY();
				int npcNextMaxY = npc.getNextPosCollisionRect().getMaxY();
				// The NPC's bottom must end at least one pixel above the floor: floor minY 100 and
				// next maxY 103 lifts the NPC by 4, to maxY 99.
				if(floorBlockCollisionRectMinY-1 < npcNextMaxY) {
					npc.setNextYPos(npc.getNextYPos()-(npcNextMaxY-floorBlockCollisionRectMinY+1));
					movedBecauseOfFloor = true;
				}
			}
			if(ceilingBlock != null) {
				int ceilingBlockCollisionRectMaxY = ceilingBlock.getCollisionRectMaxY();
				int npcNextMinY = npc.getNextPosCollisionRect().getMinY();
				// Mirror of the floor rule: the NPC's top is pushed down to one pixel below the
				// ceiling's maxY.
				if(ceilingBlockCollisionRectMaxY+1 > npcNextMinY) {
					npc.setNextYPos(npc.getNextYPos()+(ceilingBlockCollisionRectMaxY+1-npcNextMinY));
					movedBecauseOfCeiling = true;
				}
			}
			
			// When both floor and ceiling pushed the NPC, it is placed at the midpoint of the
			// ceiling maxY and floor minY, e.g. 40 and 100 give 70.
			if(movedBecauseOfCeiling && movedBecauseOfFloor) {
				//this condition's true, choose some y position between both for now
				//...but, depending on what we're trying to achieve here,  we might want to center this player on
				//the floor block's collision box, instead, and tell them to crouch (or do something else)
				//if they must move back up.  collision rect vs height?  but is that how we want to do things, too?
				//what if we're trying to implement elevators and are just deactivating this function
				//for objects that follow elevators?
				npc.setNextYPos((ceilingBlock.getCollisionRectMaxY() + floorBlock.getCollisionRectMinY())/2);
			}
		
			//perform collision as if Y position is where we really want to be.
			
			boolean movedBecauseOfLeftWall = false;
			boolean movedBecauseOfRightWall = false;
			boolean isMovingLeft = npc.getNextXPos() < npc.getxPos();
			boolean isMovingRight = npc.getNextXPos() > npc.getxPos();
			
			// Left wall is the nearest wall edge on the left, taken as the larger of the static
			// wall and the right edge of any rogue block overlapping the NPC vertically.
			int leftWall;
			if(isMovingLeft) {
				leftWall = blockManager.getLeftWallUseCurrentPos(npc, npc.getCurrentPosCollisionRect());
				for(SolidBlockSprite s: blocks) {
					if(s.getCollisionRectMaxY() >= npc.getCurrentPosCollisionRect().getMinY() && s.getCollisionRectMinY() <= npc.getCurrentPosCollisionRect().getMaxY()) {
						if(s.getxPos() < npc.getxPos()) {
							if(s.getCollisionRectMaxX() > leftWall) {
								leftWall = s.getCollisionRectMaxX();
							}
						}
					}
				}
			} else {
				leftWall = blockManager.getLeftWallUseNextPos(npc, npc.getNextPosCollisionRect());
				for(SolidBlockSprite s: blocks) {
					if(s.getCollisionRectMaxY() >= npc.getNextPosCollisionRect().getMinY() && s.getCollisionRectMinY() <= npc.getNextPosCollisionRect().getMaxY()) {
						if(s.getxPos() < npc.getNextXPos()) {
							if(s.getCollisionRectMaxX() > leftWall) {
								leftWall = s.getCollisionRectMaxX();
							}
						}
					}
				}
			}
			// Right wall is the nearest edge on the right: the smaller of the static wall and the
			// left edges of vertically overlapping rogue blocks.
			int rightWall;
			if(isMovingRight) {
				rightWall = blockManager.getRightWallUseCurrentPos(npc, npc.getCurrentPosCollisionRect());
				for(SolidBlockSprite s: blocks) {
					if(s.getCollisionRectMaxY() >= npc.getCurrentPosCollisionRect().getMinY() && s.getCollisionRectMinY() <= npc.getCurrentPosCollisionRect().getMaxY()) {
						if(s.getxPos() > npc.getxPos()) {
							if(s.getCollisionRectMinX() < rightWall) {
								rightWall = s.getCollisionRectMinX();
							}
						}
					}
				}
			} else {
				rightWall = blockManager.getRightWallUseNextPos(npc, npc.getNextPosCollisionRect());
				for(SolidBlockSprite s: blocks) {
					if(s.getCollisionRectMaxY() >= npc.getNextPosCollisionRect().getMinY() && s.getCollisionRectMinY() <= npc.getNextPosCollisionRect().getMaxY()) {
						if(s.getxPos() > npc.getNextXPos()) {
							if(s.getCollisionRectMinX() < rightWall) {
								rightWall = s.getCollisionRectMinX();
							}
						}
					}
				}
			}
			
			int npcNextMaxX = npc.getNextPosCollisionRect().getMaxX();
			// Right is corrected before left, so if both apply the left push wins, unless the
			// averaging below replaces both.
			if(rightWall-1 < npcNextMaxX) {
				npc.setNextXPos(npc.getNextXPos()-(npcNextMaxX-rightWall+1));
				movedBecauseOfRightWall = true;
			}
			int npcNextMinX = npc.getNextPosCollisionRect().getMinX();
			if(leftWall+1 > npcNextMinX) {
				npc.setNextXPos(npc.getNextXPos()+(leftWall+1-npcNextMinX));
				movedBecauseOfLeftWall = true;
			}
			
			// Squeezed between walls, the NPC is placed at their midpoint, e.g. walls 10 and 50
			// give 30.
			if(movedBecauseOfLeftWall && movedBecauseOfRightWall) {
				//this condition's true; this player moved below and above where given windows
				//are, they are between two windows, at least for the moment.  Choose some value
				//which is in between or or the other, depending on how this
				//player moved in horizontal direction to get here.  For now, choose average
				npc.setNextXPos((leftWall + rightWall)/2);
				//we may want to extend this later to say that if this player is under a block,
				//they should always start crouching. Also, this isn't ideal for windows like 
				//moon block, where players next to each other shouldn't be crushed.
				//(although, these players could be treated this way when outside of the window.)
			}
				
		}
		
		// With MOVE_GOAL_NONE no position is committed, so next positions set elsewhere are
		// ignored.
		if(movementGoalMode != MOVE_GOAL_NONE) {
			npc.setxPos(npc.getNextXPos());
			npc.setyPos(npc.getNextYPos());
		}
		
		if(animations != null) {
			animations.update();
		}
		
		return this;
	}

	public void draw(Graphics g, int x, int y, int playerXPos, int playerYPos, boolean isInteractingWithPlayer, int absoluteX, int absoluteY) {
		animations.draw(g, x, y, playerXPos, playerYPos, isInteractingWithPlayer, absoluteX, absoluteY);
	}
	
	/**
	 * Builds a sample NPC from 12 numbered image files that chases the player at 2 pixels per tick
	 * on each axis, with no switch rules and no interaction.
	 */
	public static CustomNpcBehavior getDummyEvilSmiley(PonyPanel caller) {
		CustomImageDataII[] images = new CustomImageDataII[12];
		for(int i = 0; i < 12; ++i) {
			images[i] = new CustomImageDataII("/images/evilSmilie"+i+".GIF", Color.green, caller);
		}
		CustomNpcBehavior returnValue = new CustomNpcBehavior(images, true, true, true, null, BULLET_RECEIVE_NONE, BULLET_RECEIVE_NONE, false, false, false, false, 2, 2, MOVE_GOAL_PLAYER, 0, 0, null, INTERACTION_BEHAVIOR_NONE);
		return returnValue;
	}
	
	public boolean shouldDrawOverPlayer() {
		return drawOverPlayer;
	}
	
	public boolean shouldDrawOverStaticBlocks() {
		return drawOverStaticBlocks;
	}
	
	public boolean shouldDrawOverRogueBlocks() {
		return drawOverRogueBlocks;
	}
	
	public void addInteractionHitbox(IntRect newRect) {
		interactionHitboxes.add(newRect);
	}
	
	public void setDialogChain(Dialog d) {
		dialogChain = d;
	}
	
	private boolean isSolid;
	private boolean shouldInjure;
	private int maxMoveSpeedX;	//idea: completely forbid NPCs from moving diagonally, but add a speed var so speed of up/down is > that of left/right.
								//(and maybe instantly zero out the one that's smaller so this NPC can maybe use slopes?)
	private int maxMoveSpeedY;
	
	/**
	 * Only NONE and PLAYER are acted on in update(); the other modes produce no movement.
	 */
	public static final int MOVE_GOAL_NONE = 0;
	public static final int MOVE_GOAL_PLAYER = 1;
	public static final int MOVE_GOAL_DIRECTION = 2;
	public static final int MOVE_GOAL_OTHER_NPC = 3;
	public static final int MOVE_GOAL_PREDEFINED_POINT = 4;
	
	private int movementGoalMode;
	private int movementParameterX;
	private int movementParameterY;
	private String movementParameterName;
	private boolean shouldAvoidMoveGoal;
	
	private boolean doesGravityApply;
	private boolean canMoveThroughBlocks;
	
	private int playerBulletReceiveMode;
	private int enemyBulletReceiveMode;
	
	public static final int BULLET_RECEIVE_NONE = 0;
	public static final int BULLET_RECEIVE_BLOCK = 1;
	/**
	 * The misspelled name is the one any caller must use.
	 */
	public static final int BULLER_RECEIVE_DAMAGE = 2;
	
	private CustomNpcAnimations animations;
	private int currentImageFrame;
	
	private CustomNpcBehaviorSwitchRule[] switchRules = null;
	
	private boolean drawOverPlayer;
	private boolean drawOverStaticBlocks;
	private boolean drawOverRogueBlocks;
	
	private ArrayList<IntRect> interactionHitboxes;
	
	private Dialog dialogChain;
	
	private int behaviorOnInteraction;
	
	public static final int INTERACTION_BEHAVIOR_NONE = 0;
	public static final int INTERACTION_BEHAVIOR_DIALOG = 1;
}
