package game;

//change behavior immediately upon receiving certain messages from the player (or other NPCs?)!  message text, including NPC text?
//hurt the player in a swatch of directions, do something else (like announcing that this npc has intentions to do stuff towards them) if this one is bulletproof, etc...

public class CustomNpcBehaviorSwitchRule {

	/**
	 * Kinds of condition that switch an NPC to another behavior, named by newBehavior.
	 */
	public static final int RULE_NONE = 0;
	public static final int RULE_TARGET_DISTANCE = 1;		//cause behavior switch when the player's within a certain distance horizontally, vertically, or both.
	
	//this absolutely should be a method of the level that causes all elevators and NPCs in a stage to switch their movement.
	public static final int RULE_HIT_WALL = 2;				//cause behavior switch when a block has been hit for the first time in this direction.  (or, instead, to change the direction of whatever way this player's currently moving.)
	
	//this also absolutely should use a method in the level to change the behavior of all occurrences of the same NPC.
	public static final int RULE_OFF_SCREEN = 3;			//cause behavior switch when NPC moves off of the screen.  This rule determines both the conditions with which to determine which direction will be switched off of the screen, and this NPC's behaviour once she is offscreen (although, maybe we don't want to handle the latter here.)
	
	//the condition long parm will represent the time that this behavior starts, or if equal to zero, NPCEngine's timer.
	public static final int RULE_TIME = 4;					//cause behavior switch once an amount of time has passed since that time.
	
	//need a way to change an NPC's (and player's) behaviour on a complete damage, as well as on specifically a bullet damage, being passed.
	//this can happen when this player takes any damage at all, not only when they're shooting...and, the reason for this is just so they can change their appearance
	
	public static final int RULE_DAMAGE = 5;				//cause behavior switch upon this NPC being injured.
	
	/**
	 * In the long parameters, the first holds a Y value and the second an X value.
	 */
	public static final int RULE_PLAYER_POS_CLOSE = 6;		//cause behavior switch once the player moves within the given range of the boss.  In the longs,
															//the first will be a Y value, and the second will be an X value.
	
	public static final int RULE_NPC_FACING = 7;			//cause behavior switch on a given condition regarding where this player's facing, or cause
															//this player to start or stop colliding with something based on which direction they're facing.
															
	public static final int RULE_PLAYER_FACING = 8;	
	
	public static final int RULE_BULLETS_FIRED = 9;			//cause behavior switch on a given condition regarding how many bullets this player needs to fire before a switch.
															//it's not unheard of for a window to have different behaviour if its ammo's running low,
															//to discourage players from just pumping bullets to fight it.
															
	public static final int RULE_MESSAGE_RECEIVED = 10;		//cause behavior switch on situations caused by player or NPCs sending this player a Message.
															//A message may or may not be passed along to the movement function, as some may be meant more
															//just to change the NPC's look or trigger stage conditions rather than be passed along as
															//movement.
															
	public static final int RULE_CRUSHED = 11;				//cause behavior switch on this NPC/player being crushed in multiple directions.
															
	
	
	/**
	 * One of the RULE_ constants above; isRuleInverted negates whether the condition is met.
	 */
	private int changeRule;
	private boolean isRuleInverted;		//this can be taken care of by the level or something that decides when to apply switching to this, 
										//but it may be convenient to add it here

	private long changeRuleLongParm1;
	/**
	 * The meaning of both long parameters depends on changeRule, as with RULE_TIME and
	 * RULE_PLAYER_POS_CLOSE above.
	 */
	private long changeRuleLongParm2;
	private String changeRuleStringParm;
	private String newBehavior;
}
