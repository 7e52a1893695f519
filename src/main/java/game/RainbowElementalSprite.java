/*
 * Runs a boss encounter: a cloud sweeps back and forth along a half-circle arc above a fixed focus
 * point, sits under a rainbow image and drops lightning bolts down to the focus level. The caller
 * drives it with one update per tick and one draw per frame, and calls takeDamage when its own
 * collision checks against getCollisionRect hit. update moves through set stages: hidden until the
 * player enters a trigger zone, nine spawn ticks, then the fight (arc movement, random strikes,
 * pulling hearts and the player back, spawning enemies), then eight despawn ticks before isAlive
 * turns false. currentIndex, the position tables and lightningTicks are written by update and read
 * by draw and by the rectangle and state queries.
 */
package game;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

public class RainbowElementalSprite {
	
	/**
	 * Nine clones of rainbowImage, made in the constructor and shown one per tick by draw while
	 * spawnFrame runs from 0 to 8.
	 */
	private CustomImageDataII[] rainbowSpawnImages;
	private CustomImageDataII rainbowImage;
	/**
	 * Indexed by frameOfDeath; its length of 8, together with cloudDespawnImages, fixes how many
	 * ticks the death animation lasts.
	 */
	private CustomImageDataII[] rainbowDespawnImages;
	
	private CustomImageDataII[] cloudSpawnImages;
	private CustomImageDataII cloudImage;
	private CustomImageDataII[] cloudDespawnImages;
	private CustomImageDataII cloudFlashImage;
	
	/**
	 * One entry per arc step, filled once in the constructor; the cloud is always drawn and
	 * collided at the entry chosen by currentIndex.
	 */
	private int[] xPositions;
	private int[] yPositions;
	private int currentIndex;
	/**
	 * 'r' makes update raise currentIndex each tick; any other value makes it lower currentIndex.
	 */
	private char direction;
	
	public static final int MAX_POSITIONS=200;
	public static final long EYE_PAUSE=1000;
	
	public static final int MOVEMENT_RADIUS=365;
	
	private int xPos;
	private int yPos;
	
	public static final int MIN_MOVEMENT=10;
	/**
	 * Equals 190, so the bounce logic in update keeps currentIndex between 10 and 189 and the
	 * cloud never reaches either end of the arc.
	 */
	public static final int MAX_MOVEMENT=MAX_POSITIONS-MIN_MOVEMENT;
	
	public static final int MAX_BOSS_HP=100;
	public static final int HP_DOWN_BEFORE_INVULNERABLE=15;
	
	private int hp;
	/**
	 * Starts at 85 and falls by 15 each time hp reaches it (85, 70, 55 and so on); takeDamage
	 * clamps hp to this value, so one hit can cost at most the rest of the current 15-point band.
	 */
	private int nextLowestHpInvulnerabilityThreshold;
	private long lastTimeDamaged=Long.MIN_VALUE;
	private long lastTimeMadeInvulnerable=Long.MIN_VALUE;
	
	public static final long FLASHING_DURATION=500;
	public static final long INVULNERABLE_DURATION=2000;
	public static final int LIGHTNING_WIDTH=16;
	public static final long INVULERABLE_DURATION_TICKS=40;
	/**
	 * Starts at 41, above the limit of 40, so the boss begins vulnerable; takeDamage resets it to
	 * 0 and update counts it up, which gives 41 invulnerable ticks (0 through 40).
	 */
	private long invulnerableTicks=INVULERABLE_DURATION_TICKS+1;
	public static final int BOSS_CLOUD_WIDTH=112;
	public static final int BOSS_CLOUD_HEIGHT=103;
	
	private int frame=0;
	/**
	 * Bound of the frame counter that update cycles through 0 to 9; draw uses it to time the
	 * damage flash.
	 */
	private int MAX_FRAMES=10;
	
	/**
	 * True while update is still counting invulnerableTicks up from 0 after a threshold was
	 * crossed.
	 */
	public boolean isInvulnerable(){
		
		if (invulnerableTicks<=INVULERABLE_DURATION_TICKS){
			return true;
		}
		
		return false;
	}
	
	public boolean isVisible(){
		return isVisible;
	}
	
	
	
	public static final long LIGHTNING_OVERALL_DURATION=2500;
	public static final long LIGHTNING_DISPLAY_THRESHOLD=800;
	public static final long LIGHTNING_CHARGEUP=1000;
	
	private long startedLightning=Long.MIN_VALUE;
	
	public static final long LIGHTNING_CHARGEUP_TICKS=20;
	public static final long LIGHTNING_DISPLAY_THRESHOLD_TICKS=16;
	public static final long LIGHTNING_OVERALL_DURATION_TICKS=50;
	/**
	 * Phase counter for a strike: 0 to 20 is the charge ring, 16 to 50 the drawn bolt, 20 to 50
	 * the damaging bolt, and anything above 50 is idle, where updateFiring may start a new strike.
	 */
	private long lightningTicks=LIGHTNING_OVERALL_DURATION_TICKS+1;
	
	public static final int PIXELS_BETWEEN_LIGHTNING_POINTS=30;
	
	private boolean isDying=false;
	private boolean isAlive=false;
	
	/**
	 * Index into both despawn arrays; it stays at Integer.MIN_VALUE until takeDamage sets it to 0.
	 */
	private int frameOfDeath;
	
	public static final int LINE_LIGHTNING_POINTS=10;//Number of points used to create non-linear lightning line
	
	private int flagSpawnX;
	private int flagSpawnY;
	/**
	 * Set when the player strays beyond playerTractorBeamRadius, and cleared only once update has
	 * walked the player onto the safe spot.
	 */
	private boolean movingPlayerToSafeSpot=false;
	private static final int MAX_SAFE_SPOT_STEP=5;
	
	private boolean isVisible=false;
	/**
	 * 0 to 8 means the spawn animation is playing; 9 means the fight has started.
	 */
	private int spawnFrame=0;
	private static final int SPAWN_X_TOLERANCE=40;
	
	/**
	 * Holds the constructor's spawnEnemies value; anything other than SPAWN_TWO or SPAWN_SIX is
	 * handled like NO_SPAWNING for images, radius and spawning.
	 */
	private int kind;
	
	
	/**
	 * Tracks only the enemies this boss created, so the cap on live enemies and the duplicate
	 * check count nothing else on the panel.
	 */
	private ArrayList<EnemySprite> enemies=null;
	
	public static final int NO_SPAWNING=0;
	public static final int SPAWN_TWO=1;
	public static final int SPAWN_SIX=2;
	
	/**
	 * Sets both the player leash distance and, at three quarters of its value, the distance from
	 * which hearts are pulled in.
	 */
	private int playerTractorBeamRadius;
	private static final int NO_SPAWNING_HURT_RADIUS=345;
	private static final int SPAWNING_TWO_HURT_RADIUS=345;
	private static final int SPAWNING_SIX_HURT_RADIUS=320;
	private static final int ITEM_MAX_STEP=10;
	
	/**
	 * The focus point is the centre of the arc and the ground level for bolts; the safe spot is
	 * where the player is carried after leaving the arena.
	 */
	public RainbowElementalSprite(int focusX, int focusY, int safeSpotX, int safeSpotY, int spawnEnemies, PonyPanel ponyPanel){
		
		xPos=focusX;
		yPos=focusY;
		
		flagSpawnX=safeSpotX;
		flagSpawnY=safeSpotY;
		
		
		kind=spawnEnemies;
		
		enemies=new ArrayList<EnemySprite>();
		
		// No charge or strike is active at start.
		lightningTicks=LIGHTNING_OVERALL_DURATION_TICKS+1;
		
		String rainbowImageStr=null;
		
		// The enemy mode picks both the rainbow art and the leash radius, so the arena shrinks to
		// 320 only in six-enemy mode.
		if (kind==SPAWN_TWO){
			rainbowImageStr="/images/boss/med_rainbow.GIF";
			playerTractorBeamRadius=SPAWNING_TWO_HURT_RADIUS;
		}else if (kind==SPAWN_SIX){
			rainbowImageStr="/images/boss/rainbow2.GIF";
			playerTractorBeamRadius=SPAWNING_SIX_HURT_RADIUS;
		}else{
			rainbowImageStr="/images/boss/small_rainbow.GIF";
			playerTractorBeamRadius=NO_SPAWNING_HURT_RADIUS;
		}
		
		rainbowImage=new CustomImageDataII(rainbowImageStr,Color.black,ponyPanel);
		rainbowSpawnImages=new CustomImageDataII[9];
		
		// Each clone gets step i (0 to 8) out of 10 with the flag false; draw shows them in this
		// order.
		for (int i=0;i<9;i++){
			rainbowSpawnImages[i]=rainbowImage.createCloneThatIsMoreTransparent(i, 10, false);
		}
		
		String rainbowDespawnImagesStr=null;
		
		if (kind==SPAWN_TWO){
			rainbowDespawnImagesStr="/images/boss/med_rainbow despawn ";
		}else if (kind==SPAWN_SIX){
			rainbowDespawnImagesStr="/images/boss/rainbow_despawn_";
		}else{
			rainbowDespawnImagesStr="/images/boss/small_rainbow_desp ";
		}
		
		rainbowDespawnImages=new CustomImageDataII[8];
		for (int i=0;i<8;i++){
			rainbowDespawnImages[i]=new CustomImageDataII(rainbowDespawnImagesStr+(i+1)+".GIF",Color.black,ponyPanel);
		}
		
		
		
		
		
		
		cloudImage=new CustomImageDataII("/images/boss/cloud spawn A 3.GIF",Color.white,ponyPanel);
		cloudFlashImage=new CustomImageDataII("/images/boss/cloud flash.GIF",Color.white,ponyPanel);
		
		
		cloudSpawnImages=new CustomImageDataII[9];
		
		
		cloudSpawnImages[0]=new CustomImageDataII("/images/boss/cloud spawn 1.GIF",Color.white,ponyPanel);
		cloudSpawnImages[1]=new CustomImageDataII("/images/boss/cloud spawn 2.GIF",Color.white,ponyPanel);
		cloudSpawnImages[2]=new CustomImageDataII("/images/boss/cloud spawn 3.GIF",Color.white,ponyPanel);
		cloudSpawnImages[3]=new CustomImageDataII("/images/boss/cloud spawn 4.GIF",Color.white,ponyPanel);
		cloudSpawnImages[4]=new CustomImageDataII("/images/boss/cloud spawn 5.GIF",Color.white,ponyPanel);
		cloudSpawnImages[5]=new CustomImageDataII("/images/boss/cloud spawn 6.GIF",Color.white,ponyPanel);
		cloudSpawnImages[6]=new CustomImageDataII("/images/boss/cloud spawn 7.GIF",Color.white, ponyPanel);
		
		cloudSpawnImages[7]=new CustomImageDataII("/images/boss/cloud spawn A 1.GIF",Color.white,ponyPanel);
		cloudSpawnImages[8]=new CustomImageDataII("/images/boss/cloud spawn A 2.GIF",Color.white,ponyPanel);
	
		
		
		
		
		cloudDespawnImages=new CustomImageDataII[8];
		// Filled in reverse: slot 0 receives step 7 with the flag true and slot 7 receives step 0,
		// so draw plays them from the step-7 clone first.
		for (int i=7;i>=0;i--){
			cloudDespawnImages[7-i]=cloudImage.createCloneThatIsMoreTransparent(i,8,(i==7));
		}
		
		
		// Starts at index 150, three quarters along the arc, and moves right, as set on the next
		// line.
		currentIndex=MAX_POSITIONS*3/4;
	
		direction='r';
		xPositions=new int[MAX_POSITIONS];
		yPositions=new int[MAX_POSITIONS];
		
		//half circle of positions around the focus point
		for (int i=0;i<MAX_POSITIONS;i++){
			// angle runs from 0 to just under pi; i=0 gives (focusX-365, focusY), i=100 gives
			// (focusX, focusY-365) and i=150 about (focusX+258, focusY-258), and because screen y
			// grows downward the arc lies above the focus.
			double angle=(i*(Math.PI/MAX_POSITIONS));
			xPositions[i]=(int)(-Math.cos(angle)*MOVEMENT_RADIUS)+focusX;
			yPositions[i]=(int)(-Math.sin(angle)*MOVEMENT_RADIUS)+focusY;
		}
		
		hp=MAX_BOSS_HP;
		// With the defaults this is 85, the first hp value that starts an invulnerable spell.
		nextLowestHpInvulnerabilityThreshold=MAX_BOSS_HP-HP_DOWN_BEFORE_INVULNERABLE;
		
		isDying=false;
		isAlive=true;
		frameOfDeath=Integer.MIN_VALUE;
		
		isVisible=false;
		spawnFrame=0;
	}
	
	public boolean isDying(){
		return isDying;
	}
	
	public boolean isAlive(){
		return isAlive;
	}
	
	/**
	 * Draws a jagged bolt as ten points: the exact start, eight jittered points spaced evenly
	 * along the straight line, and the exact destination.
	 */
	private void drawLightningLine(Graphics g, int startX, int startY, int destinationX, int destinationY, int beamWidth, Color col){
		
		IntPoint[] points=new IntPoint[LINE_LIGHTNING_POINTS];
		// Integer division drops the remainder: for a span of 255 each step is 25, so the eighth
		// point sits near 200 and the last segment makes up the rest.
		int xFactor=(destinationX-startX)/LINE_LIGHTNING_POINTS;
		int yFactor=(destinationY-startY)/LINE_LIGHTNING_POINTS;
		
		for (int i=0;i<LINE_LIGHTNING_POINTS-1;i++){
			if (i==0){
				points[i]=new IntPoint(startX,startY);
			}else{
				// The offset is truncated toward zero, so for beamWidth 30 it falls between -14
				// and 14.
				int xOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
				int yOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
			
				points[i]=new IntPoint(xOffSet+startX+i*xFactor,yOffSet+startY+i*yFactor);
			}
			
		}
		
		// Set apart from the loop so the bolt always ends exactly on the target despite the jitter
		// and the rounding.
		points[points.length-1]=new IntPoint(destinationX,destinationY);
		
		
		Color origColor=g.getColor();
		g.setColor(col);
		for (int i=0;i<points.length-1;i++){
			g.drawLine(points[i].x,points[i].y,points[i+1].x,points[i+1].y);
		}
		
		g.setColor(origColor);
		
	}
	
	
	/**
	 * One game tick. It returns early while the boss is hidden, while it is spawning and once the
	 * death animation has finished; on the other paths the heart pull, movement, player leash and
	 * enemy spawning all run in that order, and they still run while dying.
	 */
	public void update(PonyPanel panel, PlayerSprite player, EnemyImageManager enemyImageManager, ArrayList<ItemSprite> items){
		
		if (!isVisible){
			// The boss appears only when the player is within 40 pixels of the focus x and
			// vertically between the focus and the top of the arc.
			if (Math.abs(player.getxPos()-xPos)<=SPAWN_X_TOLERANCE&&player.getyPos()<=yPos&&player.getyPos()>=yPos-MOVEMENT_RADIUS){
				isVisible=true;
			}
			return;
		}
		
		//update spawning
		if (spawnFrame<9){
			spawnFrame++;
			return;
		}
		
		// Counts up only after takeDamage has reset the counter to 0, stopping once it passes 40.
		if (isInvulnerable()){
			invulnerableTicks++;
		}
		
		// When frameOfDeath reaches 8 the boss is marked dead; firing stops while dying, but the
		// cloud keeps moving.
		if (isDying){
			frameOfDeath++;
			if (frameOfDeath>=cloudDespawnImages.length || frameOfDeath>=rainbowDespawnImages.length){
				isAlive=false;
				return;
			}
		}else{
			updateFiring(panel);
		}
		
		//drag hearts above the focus back toward it once they drift too far away
		ItemSprite item=null;
		for (int k=0;k<items.size();k++){
			item=items.get(k);
			if (item.getItemType()==ItemSprite.HEART){
				if (item.getyPos()<yPos){
					
					int distance=(int)Math.sqrt((xPos-item.getxPos())*(xPos-item.getxPos())+
							(yPos-item.getyPos())*(yPos-item.getyPos()));
					// Only hearts above the boss's focus and farther than 3/4 of the hurt
					// radius (about 258 for radius 345) are moved; each tick they are pulled down
					// and sideways toward the focus x.
					if (distance>playerTractorBeamRadius*3/4){
						
						// A directly vertical item only moves down.
						if (xPos==item.getxPos()){
							item.setYPos(item.getyPos()+ITEM_MAX_STEP);	
						}else{
							// dy can't be 0 here because only items above yPos get this far; for
							// dx 200 and dy 50 the slope is 4, which gives xStep 10 and yStep
							// ceil(2.5)=3.
							double slope=(Math.abs(item.getxPos()-xPos)*1.0)/(Math.abs(item.getyPos()-yPos));
						
							int xStep=0;
							int yStep=0;
						
							// The axis with the larger distance gets the fixed step of 10 and the
							// other gets it scaled down, so neither step exceeds 10. Example: dx 50,
							// dy 100 gives slope 0.5, yStep 10, xStep 5.
							if (slope>1){
								xStep=ITEM_MAX_STEP;
								yStep=(int)Math.ceil(ITEM_MAX_STEP/slope);
							}else{
								yStep=ITEM_MAX_STEP;
								xStep=(int)Math.ceil(ITEM_MAX_STEP*slope);
							}
							
							if (xPos>item.getxPos()){
								item.setXPos(item.getxPos()+xStep);
							}else{
								item.setXPos(item.getxPos()-xStep);
							}
							item.setYPos(item.getyPos()+yStep);
						}
					}
				}
			}
		}
		
		// A counter that runs 0 to 9 and is read only by the flash timing in draw.
		frame++;
		if (frame>=MAX_FRAMES){
			frame=0;
		}
		
		
		
		
		// Bounce example: moving right from 189 gives 190, which is at least MAX_MOVEMENT, so the
		// index jumps to 188 and turns left; moving left from 10 gives 9, which jumps to 11 and
		// turns right.
		if (direction=='r'){
			currentIndex++;
			if (currentIndex>=MAX_MOVEMENT){
				currentIndex=MAX_MOVEMENT-2;
				direction='l';
			}
		}else{
			currentIndex--;
			if (currentIndex<MIN_MOVEMENT){
				currentIndex=MIN_MOVEMENT+1;
				direction='r';
			}
		}
		
		
		//player left the arena: carry them back to the safe spot
		if (Math.sqrt((xPos-player.getxPos())*(xPos-player.getxPos())+
				(yPos-player.getyPos())*(yPos-player.getyPos()))
					>playerTractorBeamRadius){
			
			// The distance is checked every tick, so cutscene and falling mode are set again on
			// each tick that the player is still outside the radius.
			movingPlayerToSafeSpot=true;
			player.setCutsceneMode();
			player.setVerticalMode(PlayerSprite.FALLING);
		}
		
		if (movingPlayerToSafeSpot){
			
			// Each axis moves 5 pixels a tick and snaps once it is closer than 5; for example, 7
			// away steps to 2 and then snaps onto the spot.
			if (Math.abs(player.getxPos()-flagSpawnX)<MAX_SAFE_SPOT_STEP){
				player.setxPos(flagSpawnX);
			}else{
				if (player.getxPos()>flagSpawnX){
					player.setxPos(player.getxPos()-MAX_SAFE_SPOT_STEP);
				}else{
					player.setxPos(player.getxPos()+MAX_SAFE_SPOT_STEP);
				}
				
			}
			
			if (Math.abs(player.getyPos()-flagSpawnY)<MAX_SAFE_SPOT_STEP){
				player.setyPos(flagSpawnY);
			}else{
				if (player.getyPos()>flagSpawnY){
					player.setyPos(player.getyPos()-MAX_SAFE_SPOT_STEP);
				}else{
					player.setyPos(player.getyPos()+MAX_SAFE_SPOT_STEP);
				}
				
			}
			
			// Arrival is the only exit: the cutscene ends and the player is charged one hit for
			// leaving the arena.
			if (player.getxPos()==flagSpawnX && player.getyPos()==flagSpawnY){
				movingPlayerToSafeSpot=false;
				player.endCutsceneMode();
				player.takeDamage();
			}
		}
		
		//spawn enemies
		if (kind==SPAWN_SIX){
			
			
			// Dead enemies are dropped so they free up room under the cap; k-- keeps the loop from
			// skipping the element that moves into the removed slot.
			for (int k=0;k<enemies.size();k++){
				if (enemies.get(k).getHP()<=0){
					enemies.remove(k);
					k--;
				}
			}
			
			
			// The spawn indices work out, with integer division, to 150, 50, 66, 133, 33 and 166,
			// all inside the 10 to 189 range the cloud reaches. At most one enemy is added per
			// tick, and none if a tracked enemy already has this arc point's x.
			if (enemies.size()<6){
				
				if (currentIndex==3*MAX_POSITIONS/4){
					if (!spawnedEnemyExistsAtCurrentPosition()){
						EnemySprite newEnemy=new EnemySprite();
						newEnemy.popupate(xPositions[currentIndex],yPositions[currentIndex],5,yPositions[currentIndex],yPos,'d',enemyImageManager,panel,true);
						enemies.add(newEnemy);
						panel.addEnemy(newEnemy);
					}
					return;
				}else if (currentIndex==MAX_POSITIONS/4){
					if (!spawnedEnemyExistsAtCurrentPosition()){
						EnemySprite newEnemy=new EnemySprite();
						newEnemy.popupate(xPositions[currentIndex],yPositions[currentIndex],5,yPositions[currentIndex],yPos,'d',enemyImageManager,panel,true);
						enemies.add(newEnemy);
						panel.addEnemy(newEnemy);
					}
					return;
				}else if (currentIndex==MAX_POSITIONS*16/48){//sixteen 48ths
					if (!spawnedEnemyExistsAtCurrentPosition()){
						EnemySprite newEnemy=new EnemySprite();
						newEnemy.popupate(xPositions[currentIndex],yPositions[currentIndex],5,yPositions[currentIndex],yPos,'d',enemyImageManager,panel,true);
						enemies.add(newEnemy);
						panel.addEnemy(newEnemy);
					}
					return;
					}else if (currentIndex==MAX_POSITIONS*32/48){//thirty two 48ths
						if (!spawnedEnemyExistsAtCurrentPosition()){
							EnemySprite newEnemy=new EnemySprite();
							newEnemy.popupate(xPositions[currentIndex],yPositions[currentIndex],5,yPositions[currentIndex],yPos,'d',enemyImageManager,panel,true);
							enemies.add(newEnemy);
							panel.addEnemy(newEnemy);
						}
						return;
					
				}else if (currentIndex==MAX_POSITIONS*8/48){//eight 48ths
					if (!spawnedEnemyExistsAtCurrentPosition()){
						EnemySprite newEnemy=new EnemySprite();
						newEnemy.popupate(xPositions[currentIndex],yPositions[currentIndex],5,yPositions[currentIndex],yPos,'d',enemyImageManager,panel,true);
						enemies.add(newEnemy);
						panel.addEnemy(newEnemy);
					}
					return;
				}else if (currentIndex==MAX_POSITIONS*40/48){//forty 48ths
					if (!spawnedEnemyExistsAtCurrentPosition()){
						EnemySprite newEnemy=new EnemySprite();
						newEnemy.popupate(xPositions[currentIndex],yPositions[currentIndex],5,yPositions[currentIndex],yPos,'d',enemyImageManager,panel,true);
						enemies.add(newEnemy);
						panel.addEnemy(newEnemy);
					}
					return;
					
				}
				
				
				
			}
			
		}else if (kind==SPAWN_TWO){
			
			for (int k=0;k<enemies.size();k++){
				if (enemies.get(k).getHP()<=0){
					enemies.remove(k);
					k--;
				}
			}
			
			if (enemies.size()<2){
				
				// The same spawn step as above, using only the two quarter points 150 and 50 and a
				// cap of two live enemies.
				if (currentIndex==3*MAX_POSITIONS/4){
					if (!spawnedEnemyExistsAtCurrentPosition()){
						EnemySprite newEnemy=new EnemySprite();
						newEnemy.popupate(xPositions[currentIndex],yPositions[currentIndex],5,yPositions[currentIndex],yPos,'d',enemyImageManager,panel,true);
						enemies.add(newEnemy);
						panel.addEnemy(newEnemy);
					}
					return;
				}else if (currentIndex==MAX_POSITIONS/4){
					if (!spawnedEnemyExistsAtCurrentPosition()){
						EnemySprite newEnemy=new EnemySprite();
						newEnemy.popupate(xPositions[currentIndex],yPositions[currentIndex],5,yPositions[currentIndex],yPos,'d',enemyImageManager,panel,true);
						enemies.add(newEnemy);
						panel.addEnemy(newEnemy);
					}
					return;
				}
				
			}
			
		}
		
		
	}
	
	
	/**
	 * Matches on x only, comparing each tracked enemy's current x with the x of the cloud's
	 * current arc point.
	 */
	private boolean spawnedEnemyExistsAtCurrentPosition(){
		
		for (int i=0;i<enemies.size();i++){
			if (enemies.get(i).getxPos()==xPositions[currentIndex]){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Renders with the player at the panel centre: each world point is drawn at panel centre plus
	 * its offset from the player. It only reads state, so the animations advance only when update
	 * runs.
	 */
	public void draw(Graphics g, PlayerSprite player, int panelWidth, int panelHeight){
		
		if (!isVisible){
			return;
		}
		
		if (spawnFrame<9){
			// The rainbow is drawn 200 pixels above the focus, and the cloud at its current arc
			// point.
			rainbowSpawnImages[spawnFrame].drawObject(g, panelWidth/2+(xPos-player.getxPos()), panelHeight/2+(yPos-200-player.getyPos()));
			cloudSpawnImages[spawnFrame].drawObject(g,panelWidth/2+(xPositions[currentIndex]-player.getxPos()) , panelHeight/2+(yPositions[currentIndex]-player.getyPos()));
			return;
		}
		
		
		if (isDying){
			
			// Guards the gap between update reaching 8 and isAlive being read, so the arrays are
			// not read past their end.
			if (frameOfDeath>=rainbowDespawnImages.length ||frameOfDeath>=cloudDespawnImages.length){
				return;
			}
			
			rainbowDespawnImages[frameOfDeath].drawObject(g, panelWidth/2+(xPos-player.getxPos()), panelHeight/2+(yPos-200-player.getyPos()));
			cloudDespawnImages[frameOfDeath].drawObject(g,panelWidth/2+(xPositions[currentIndex]-player.getxPos()) , panelHeight/2+(yPositions[currentIndex]-player.getyPos()));
			
			
			
			return;
		}
		
		
		
		// A new random colour is drawn every frame, and all lightning in this frame shares it.
		Color lightningColor=PlayingWithCosine.scalarToColor(Math.random());
		
		// While the player is being carried, bolts run from the player at screen centre to the two
		// quarter points of the arc, and each pair is drawn twice with a ring around the player,
		// so the jitter looks denser.
		if (movingPlayerToSafeSpot){
			drawLightningLine(g,panelWidth/2,panelHeight/2,panelWidth/2+(xPositions[3*MAX_POSITIONS/4]-player.getxPos()),
					panelHeight/2+(yPositions[3*MAX_POSITIONS/4]-player.getyPos()),PIXELS_BETWEEN_LIGHTNING_POINTS,lightningColor);
			drawLightningLine(g,panelWidth/2,panelHeight/2,panelWidth/2+(xPositions[MAX_POSITIONS/4]-player.getxPos()),
					panelHeight/2+(yPositions[MAX_POSITIONS/4]-player.getyPos()),PIXELS_BETWEEN_LIGHTNING_POINTS,lightningColor);
			
			drawLightningChargeEight(PIXELS_BETWEEN_LIGHTNING_POINTS,panelWidth/2,panelHeight/2,lightningColor,g,2*PIXELS_BETWEEN_LIGHTNING_POINTS/3);
			
			drawLightningLine(g,panelWidth/2,panelHeight/2,panelWidth/2+(xPositions[3*MAX_POSITIONS/4]-player.getxPos()),
					panelHeight/2+(yPositions[3*MAX_POSITIONS/4]-player.getyPos()),PIXELS_BETWEEN_LIGHTNING_POINTS,lightningColor);
			drawLightningLine(g,panelWidth/2,panelHeight/2,panelWidth/2+(xPositions[MAX_POSITIONS/4]-player.getxPos()),
					panelHeight/2+(yPositions[MAX_POSITIONS/4]-player.getyPos()),PIXELS_BETWEEN_LIGHTNING_POINTS,lightningColor);
			
			drawLightningChargeEight(PIXELS_BETWEEN_LIGHTNING_POINTS,panelWidth/2,panelHeight/2,lightningColor,g,2*PIXELS_BETWEEN_LIGHTNING_POINTS/3);
			
		}
		
		rainbowImage.drawObject(g, panelWidth/2+(xPos-player.getxPos()), panelHeight/2+(yPos-200-player.getyPos()));
		
		
		
		// The same bolt is drawn twice with beam widths 20 and 30; the random jitter makes the two
		// copies differ.
		if (isLightningingForDraw()){
			int xDraw=panelWidth/2+(xPositions[currentIndex]-player.getxPos());
			int yDraw=panelHeight/2+(yPositions[currentIndex]-player.getyPos());
			
			int yDrawBase=panelHeight/2+(yPos-player.getyPos());
			
			
			
			drawLightning(xDraw,yDraw,yDrawBase,g,PIXELS_BETWEEN_LIGHTNING_POINTS*2/3,lightningColor);
			drawLightning(xDraw,yDraw,yDrawBase,g,PIXELS_BETWEEN_LIGHTNING_POINTS,lightningColor);
			
			
		}
		
		
		// For 500 ms after a hit, the flash image shows on frames 0, 1, 5 and 6 of each 10-frame
		// cycle, and the normal cloud on the rest.
		if (System.currentTimeMillis()<lastTimeDamaged+FLASHING_DURATION){//flashing
			if (frame%5<=1){
				cloudFlashImage.drawObject(g,panelWidth/2+(xPositions[currentIndex]-player.getxPos()) , panelHeight/2+(yPositions[currentIndex]-player.getyPos()));	
			}else{
				cloudImage.drawObject(g,panelWidth/2+(xPositions[currentIndex]-player.getxPos()) , panelHeight/2+(yPositions[currentIndex]-player.getyPos()));
			}
			
			
			
		}else{
		
			cloudImage.drawObject(g,panelWidth/2+(xPositions[currentIndex]-player.getxPos()) , panelHeight/2+(yPositions[currentIndex]-player.getyPos()));
		
			
		
		}
		

			
			
			// A radius-65 ring around the cloud marks the charge phase before the bolt can hit.
			if (isCharging()){
				drawLightningChargeTwelve(65,
						panelWidth/2+(xPositions[currentIndex]-player.getxPos()) , panelHeight/2+(yPositions[currentIndex]-player.getyPos()),
						lightningColor,g, PIXELS_BETWEEN_LIGHTNING_POINTS);
			}
			
			// A white radius-80 ring marks the invulnerable spell; beam width 16 keeps its jitter
			// between -7 and 7.
			if (isInvulnerable()){
				drawLightningChargeSixteen(80,
					panelWidth/2+(xPositions[currentIndex]-player.getxPos()),
					panelHeight/2+(yPositions[currentIndex]-player.getyPos()),Color.white,g,PIXELS_BETWEEN_LIGHTNING_POINTS*8/15);
			}
			
	}
	
	/**
	 * True for lightningTicks 0 to 20; the initial value of 51 keeps it false until updateFiring
	 * starts a strike.
	 */
	public boolean isCharging(){
		if (lightningTicks<=LIGHTNING_CHARGEUP_TICKS){
			return true;
		}
		return false;
	}
	
	/**
	 * The coordinates can be changed after creation, so the ring methods jitter the points in
	 * place.
	 */
	public class IntPoint{
		public int x;
		public int y;
		public IntPoint(int theX, int theY){
			x=theX;
			y=theY;
		}
	}
	
	/**
	 * Builds a closed 12-point ring from integer fractions of the radius; for radius 65 the first
	 * points are (x, y-65), (x+26, y-52), (x+52, y-26) and (x+65, y), and each point is then
	 * jittered and the last joined back to the first.
	 */
	public void drawLightningChargeTwelve(int radius, int xDraw, int yDraw, Color color, Graphics g, int beamWidth){
		IntPoint[] pointArray=new IntPoint[12];
		pointArray[0]=new IntPoint(xDraw,yDraw-radius);
		pointArray[1]=new IntPoint(xDraw+radius*2/5,yDraw-radius*4/5);
		pointArray[2]=new IntPoint(xDraw+radius*4/5,yDraw-radius*2/5);
		pointArray[3]=new IntPoint(xDraw+radius,yDraw);
		pointArray[4]=new IntPoint(xDraw+radius*4/5,yDraw+radius*2/5);
		pointArray[5]=new IntPoint(xDraw+radius*2/5,yDraw+radius*4/5);
		pointArray[6]=new IntPoint(xDraw,yDraw+radius);
		pointArray[7]=new IntPoint(xDraw-radius*2/5,yDraw+radius*4/5);
		pointArray[8]=new IntPoint(xDraw-radius*4/5,yDraw+radius*2/5);
		pointArray[9]=new IntPoint(xDraw-radius,yDraw);
		pointArray[10]=new IntPoint(xDraw-radius*4/5,yDraw-radius*2/5);
		pointArray[11]=new IntPoint(xDraw-radius*2/5,yDraw-radius*4/5);
		
		for (int i=0;i<pointArray.length;i++){
			int xOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
			int yOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
			
			pointArray[i].x+=xOffSet;
			pointArray[i].y+=yOffSet;
		}
		
		Color origColor=g.getColor();
		g.setColor(color);
		for (int i=0;i<pointArray.length-1;i++){
			g.drawLine(pointArray[i].x,pointArray[i].y,pointArray[i+1].x,pointArray[i+1].y);
		}
		g.drawLine(pointArray[0].x,pointArray[0].y,pointArray[pointArray.length-1].x,pointArray[pointArray.length-1].y);
		g.setColor(origColor);
	}
	
	/**
	 * Same approach as the 12-point ring, adding the 3/4-radius points so the outline is closer to
	 * round.
	 */
	public void drawLightningChargeSixteen(int radius, int xDraw, int yDraw, Color color, Graphics g, int beamWidth){
		IntPoint[] pointArray=new IntPoint[16];
		pointArray[0]=new IntPoint(xDraw,yDraw-radius);
		pointArray[1]=new IntPoint(xDraw+radius*2/5,yDraw-radius*4/5);
		pointArray[2]=new IntPoint(xDraw+radius*3/4,yDraw-radius*3/4);
		pointArray[3]=new IntPoint(xDraw+radius*4/5,yDraw-radius*2/5);
		pointArray[4]=new IntPoint(xDraw+radius,yDraw);
		pointArray[5]=new IntPoint(xDraw+radius*4/5,yDraw+radius*2/5);
		pointArray[6]=new IntPoint(xDraw+radius*3/4,yDraw+radius*3/4);
		pointArray[7]=new IntPoint(xDraw+radius*2/5,yDraw+radius*4/5);
		pointArray[8]=new IntPoint(xDraw,yDraw+radius);
		pointArray[9]=new IntPoint(xDraw-radius*2/5,yDraw+radius*4/5);
		pointArray[10]=new IntPoint(xDraw-radius*3/4,yDraw+radius*3/4);
		pointArray[11]=new IntPoint(xDraw-radius*4/5,yDraw+radius*2/5);
		pointArray[12]=new IntPoint(xDraw-radius,yDraw);
		pointArray[13]=new IntPoint(xDraw-radius*4/5,yDraw-radius*2/5);
		pointArray[14]=new IntPoint(xDraw-radius*3/4,yDraw-radius*3/4);
		pointArray[15]=new IntPoint(xDraw-radius*2/5,yDraw-radius*4/5);
		
		for (int i=0;i<pointArray.length;i++){
			int xOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
			int yOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
			
			pointArray[i].x+=xOffSet;
			pointArray[i].y+=yOffSet;
		}
		
		Color origColor=g.getColor();
		g.setColor(color);
		for (int i=0;i<pointArray.length-1;i++){
			g.drawLine(pointArray[i].x,pointArray[i].y,pointArray[i+1].x,pointArray[i+1].y);
		}
		g.drawLine(pointArray[0].x,pointArray[0].y,pointArray[pointArray.length-1].x,pointArray[pointArray.length-1].y);
		g.setColor(origColor);
	}
	
	/**
	 * A coarser 8-point ring built from the axis points and the 3/4-radius diagonals.
	 */
	public void drawLightningChargeEight(int radius, int xDraw, int yDraw, Color color, Graphics g, int beamWidth){
		IntPoint[] pointArray=new IntPoint[8];
		pointArray[0]=new IntPoint(xDraw,yDraw-radius);
		pointArray[1]=new IntPoint(xDraw+radius*3/4,yDraw-radius*3/4);
		pointArray[2]=new IntPoint(xDraw+radius,yDraw);
		pointArray[3]=new IntPoint(xDraw+radius*3/4,yDraw+radius*3/4);
		pointArray[4]=new IntPoint(xDraw,yDraw+radius);
		pointArray[5]=new IntPoint(xDraw-radius*3/4,yDraw+radius*3/4);
		pointArray[6]=new IntPoint(xDraw-radius,yDraw);
		pointArray[7]=new IntPoint(xDraw-radius*3/4,yDraw-radius*3/4);
		
		for (int i=0;i<pointArray.length;i++){
			int xOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
			int yOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
			
			pointArray[i].x+=xOffSet;
			pointArray[i].y+=yOffSet;
		}
		
		Color origColor=g.getColor();
		g.setColor(color);
		for (int i=0;i<pointArray.length-1;i++){
			g.drawLine(pointArray[i].x,pointArray[i].y,pointArray[i+1].x,pointArray[i+1].y);
		}
		g.drawLine(pointArray[0].x,pointArray[0].y,pointArray[pointArray.length-1].x,pointArray[pointArray.length-1].y);
		g.setColor(origColor);
	}
	
	
	/**
	 * Ignored while hidden or invulnerable. Example: at hp 100 with threshold 85, a hit of 20
	 * leaves 80, which is clamped to 85; the threshold drops to 70 and invulnerability starts.
	 */
	public void takeDamage(int damage){
		if (!isInvulnerable()&&isVisible()){
			hp-=damage;
			lastTimeDamaged=System.currentTimeMillis();
			if (hp<=nextLowestHpInvulnerabilityThreshold){
				hp=nextLowestHpInvulnerabilityThreshold;
				
				nextLowestHpInvulnerabilityThreshold-=HP_DOWN_BEFORE_INVULNERABLE;
				
				invulnerableTicks=0;
			}
			// hp can drop to 0 or below only after the threshold has fallen past 10 (to -5), so
			// the boss has to get through every 15-point band first.
			if (hp<=0){
				isDying=true;
				frameOfDeath=0;
				// Moves the strike counter past 50, so no charge ring or bolt is drawn or reported
				// during the death animation.
				lightningTicks=LIGHTNING_OVERALL_DURATION_TICKS+1;
			}
		}
	}
	
	/**
	 * A 112 by 103 box centred on the cloud's current arc point, in world coordinates.
	 */
	public IntRect getCollisionRect(){
		int xPosCenter=xPositions[currentIndex];
		int yPosCenter=yPositions[currentIndex];
		
		return new IntRect(xPosCenter-BOSS_CLOUD_WIDTH/2,yPosCenter-BOSS_CLOUD_HEIGHT/2,
				BOSS_CLOUD_WIDTH,BOSS_CLOUD_HEIGHT);
	}
	
	/**
	 * Builds a bolt from the ground upward: the first point is exact at the focus level, the
	 * middle points are jittered and spaced 30 pixels apart, and the final point is exactly on the
	 * cloud.
	 */
	public void drawLightning(int xDraw, int yDraw, int yDrawBase, Graphics g, int beamWidth, Color color){
		ArrayList<IntPoint> pointArray=new ArrayList<IntPoint>();
		
		// At index 150 the cloud is 258 pixels above the focus, giving 8 points plus the cloud
		// point; near the ends of the arc, at index 10, the drop is 57, giving 1.
		int countOfPoints=(yPos-yPositions[currentIndex])/PIXELS_BETWEEN_LIGHTNING_POINTS;
		
		for (int i=0;i<countOfPoints;i++){
			if (i==0){
				pointArray.add(new IntPoint(xDraw,yDrawBase));
			}else{
			
				int xOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
				int yOffSet=(int)(Math.random()*beamWidth-beamWidth/2);
			
				pointArray.add(new IntPoint(xOffSet+xDraw,yOffSet+yDrawBase-i*PIXELS_BETWEEN_LIGHTNING_POINTS));
			}
			
		}
		
		pointArray.add(new IntPoint(xDraw,yDraw));
		
		Color origColor=g.getColor();
		g.setColor(color);
		for (int i=0;i<pointArray.size()-1;i++){
			g.drawLine(pointArray.get(i).x,pointArray.get(i).y,pointArray.get(i+1).x,pointArray.get(i+1).y);
		}
		
		g.setColor(origColor);
	}
	
	
	/**
	 * While a strike is running or just ended, this only advances the counter; once it is above
	 * 51, each tick has a random chance to start a new strike.
	 */
	public void updateFiring(PonyPanel panel){
		
		
		
		if (lightningTicks<=LIGHTNING_OVERALL_DURATION_TICKS+1){
			lightningTicks++;
			return;
		}
		
		// random is 0 to 49, so the values 0 to 3 give a 4 in 50 (8%) chance per idle tick.
		int random=(int)(Math.random()*LIGHTNING_OVERALL_DURATION_TICKS);
		if (random<=3){
			lightningTicks=0;
		}
		
		
	}
	
	/**
	 * Damage starts at tick 20, when the charge ring ends, four ticks after the bolt becomes
	 * visible.
	 */
	public boolean isLightningingForDamage(){
		if (lightningTicks<=LIGHTNING_OVERALL_DURATION_TICKS && lightningTicks>=LIGHTNING_CHARGEUP_TICKS){
			return true;
		}
		return false;
	}
	
	/**
	 * Starts at tick 16, so the bolt shows briefly before it can hurt.
	 */
	public boolean isLightningingForDraw(){
		if (lightningTicks<=LIGHTNING_OVERALL_DURATION_TICKS&& lightningTicks>=LIGHTNING_DISPLAY_THRESHOLD_TICKS){
			return true;
		}
		return false;
	}
	
	public void primeImages(Graphics g, int panelWidth, int panelHeight){
	}
	
	public int getFlagSpawnX(){
		return flagSpawnX;
	}
	public int getFlagSpawnY(){
		return flagSpawnY;
	}
	
	/**
	 * A 16-pixel-wide column centred on the cloud's x, running down from the cloud to the focus
	 * level, which matches the drawn bolt.
	 */
	public IntRect getLightningRect(){
		return new IntRect(xPositions[currentIndex]-LIGHTNING_WIDTH/2,yPositions[currentIndex],
				LIGHTNING_WIDTH,yPos-yPositions[currentIndex]);
	}
	
	
	
	

}
