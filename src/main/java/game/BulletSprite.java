/*
 * Models one projectile. A constructor fixes its owner, damage, direction and look, update() moves
 * it a fixed step each tick, and draw() renders it relative to the player. Built-in characters and
 * enemies use one image, and enemies also get an afterimage object that follows the bullet. Custom
 * characters use a frame animation instead. Callers are expected to call update() each tick, test
 * canErase() and getCollisionRect(), and call draw() when painting.
 */
package game;

import java.awt.Color;
import java.awt.Graphics;

public class BulletSprite
{
	/**
	 * Per-tick steps in pixels: 'l' and 'r' move 10 on x only, while 'p', 'w', 's' and 'e' move 9
	 * on x and 2 on y.
	 */
	public static final int BULLET_SPEED    = 10;
	public static final int BULLET_Y_SPREAD =  2;
	public static final int BULLET_X_SPREAD =  9;

	private char   direction;
	private boolean friendly;	
	private CustomImageDataII image;  //if animation is null, we use this one. Otherwise we ignore this member data.
	private int    damage;
	private int    originatingPony; //character number (see PlayerSprite)
	private boolean shouldSpawnHeart;


	private int xPos, yPos;
	
	private CustomImageDataII[] animation=null; //Used for player-made characters.
	private int animationFrame 					=            0; //Used for player-made characters.


	//The after image is told the bullet's XPos/YPos on every update.
	private ProjectileAfterimageData projectileAfterImageData = null; 

	public BulletSprite(boolean isFriendly, int fromCharacter, char theDir, int xStart, int yStart, BulletImageManager bim, PonyPanel ponyPanel, int fireballColor)
	{
		friendly        = isFriendly;		
		originatingPony = fromCharacter;

		// Each built-in character first tries the BulletImageManager image and loads its own GIF
		// only if that is null. Any other character number falls to default as an enemy bullet
		// with damage 1.
		switch (fromCharacter )  //if fromCharacter is from a pre-built character.
		{
			case PlayerSprite.TWILIGHT:
				// use the loaded in shared image;
				image = bim.getTwilightBulletImage();
				if ( image == null ) image = new CustomImageDataII( "/images/bullet/TS2.GIF", Color.WHITE, ponyPanel );
				damage = PlayerSprite.TWILIGHT_DAMAGE;
				break;
			case PlayerSprite.RAINBOW_DASH:
				image = null;
				if ( image == null ) image = new CustomImageDataII( "/images/bullet/RD2.GIF", Color.WHITE, ponyPanel );
				damage        = PlayerSprite.RAINBOW_DASH_DAMAGE;				
				break;
			case PlayerSprite.FLUTTERSHY:
				image = bim.getFluttershyBulletImage();
				if ( image == null ) image = new CustomImageDataII( "/images/bullet/FS2.GIF", Color.WHITE, ponyPanel );
				damage = PlayerSprite.FLUTTERSHY_DAMAGE;
				break;
			case PlayerSprite.PINKIE_PIE:
				image = bim.getPinkiePieBulletImage();
				if ( image == null ) image = new CustomImageDataII( "/images/bullet/PP2.GIF", Color.WHITE, ponyPanel );
				damage        = PlayerSprite.PINKIE_PIE_DAMAGE;
				break;
			case PlayerSprite.RARITY:
				image = bim.getRarityBulletImage();
				if ( image == null ) image = new CustomImageDataII( "/images/bullet/R2.GIF", Color.WHITE, ponyPanel );
				damage        = PlayerSprite.RARITY_DAMAGE;
				break;
			case PlayerSprite.APPLEJACK:
				image = bim.getApplejackBulletImage();
				if ( image == null ) image = new CustomImageDataII( "/images/bullet/AJ2.GIF", Color.WHITE, ponyPanel );
				damage        = PlayerSprite.APPLEJACK_DAMAGE;
				break;
			default:
				image = bim.getEnemyBulletImage();
				if ( image == null ) image = new CustomImageDataII( "/images/bullet/enemy2.GIF", Color.WHITE, ponyPanel );
				// Values above 6 give a cyan point-missile afterimage whose vector comes from the
				// direction, e.g. 'p' gives {-9, -2]. Values up to 6 give a fireball afterimage of
				// that color; either way draw() then shows the afterimage, not the image.
				if ( fireballColor > 6 ){
					 int[] vec = getDirectionalVector( theDir );

					 projectileAfterImageData = new PointMissileSprite( PointMissileSprite.COLOR_CYAN, vec[0], vec[1] );
				}
				else
				{
					 projectileAfterImageData = new FireballImageData( ponyPanel, fireballColor );
				}
				damage = 1;
				break;

		}
		
		direction           = theDir;
		xPos                = xStart;
		yPos                = yStart;
}

	//convenience wrapper, for when you know what direction you want, but not the vector numbers.
	private static int[] getDirectionalVector( char dir )
	{
		// Returns the offsets update() applies, as {x, y}: 'w' gives {-9, 2}, 'r' gives {10, 0},
		// and any unlisted char gives {0, 0}.
		int xVec=0;
		int yVec=0;
		switch( dir )
		{
			case 'l':
				xVec-=BULLET_SPEED;
				break;
			case 'p':
				xVec-=BULLET_X_SPREAD;
				yVec-=BULLET_Y_SPREAD;
				break;
			case 'w':
				xVec-=BULLET_X_SPREAD;
				yVec+=BULLET_Y_SPREAD;
				break;
			case 'r':
				xVec+=BULLET_SPEED;
				break;
			case 's':
				xVec+=BULLET_X_SPREAD;
				yVec-=BULLET_Y_SPREAD;
				break;
			case 'e':
				xVec+=BULLET_X_SPREAD;
				 yVec+=BULLET_Y_SPREAD;
				break;						
        }
		return new int[]{ xVec, yVec };
	}

	/*
	 * Updates my coordinates based on the direction.
	 */
	public void update()
	{
		// An unlisted direction char leaves the position unchanged. For example, 'e' from (100,
		// 50) reaches (109, 52) after one call.
		switch( direction )
		{
			case 'l':
				xPos-=BULLET_SPEED;
				break;
			case 'p':
				xPos-=BULLET_X_SPREAD;
				yPos-=BULLET_Y_SPREAD;
				break;
			case 'w':
				xPos-=BULLET_X_SPREAD;
				yPos+=BULLET_Y_SPREAD;
				break;
			case 'r':
				xPos+=BULLET_SPEED;
				break;
			case 's':
				xPos+=BULLET_X_SPREAD;
				yPos-=BULLET_Y_SPREAD;				
				break;
			case 'e':
				xPos+=BULLET_X_SPREAD;
				yPos+=BULLET_Y_SPREAD;
				break;						
        }

		// Runs after the move so the afterimage tracks the new position.
		if (  projectileAfterImageData != null ) projectileAfterImageData.update( xPos, yPos );


		if ( animation != null )
		{
			// Advances one frame per update and wraps, so a 4-frame animation cycles 0, 1, 2, 3,
			// 0.
			animationFrame++;
			if ( animationFrame >= animation.length ) animationFrame = 0;
		}
	}

	/**
	 * Uses integer division: with panelWidth 900 the limit is 600, so an x distance of 601 erases
	 * and 600 does not.
	 */
	public boolean canErase(PlayerSprite player, int panelWidth, int panelHeight )
	{
		// this is blind to the panel height; only the horizontal distance to the player counts.
		if ( Math.abs(player.getxPos() - xPos) > (2*panelWidth)/3 )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Centered on xPos, yPos: a 20x10 image at (100, 50) gives a rectangle at (90, 45) sized
	 * 20x10. Custom bullets take the size of their first animation frame.
	 */
	public IntRect getCollisionRect()
	{
		if ( animation == null )
		{
			return new IntRect( xPos - image.getDesiredWidth()/2, yPos - image.getDesiredHeight()/2, image.getDesiredWidth(), image.getDesiredHeight() );
		}
		else
		{
			//obviously inaccurate if we change the dimensions sequentially.
			return new IntRect( xPos - animation[0].getDesiredWidth()/2, yPos - animation[0].getDesiredHeight()/2, animation[0].getDesiredWidth(), animation[0].getDesiredHeight() );
		}
	}
	
	
	//Only called when drawing; no logic within.
	public void draw( Graphics g, int playerXPos, int playerYPos, int panelWidth, int panelHeight)
	{
		// The afterimage wins over animation and image. The player sits at the panel center: with
		// panelWidth 800, playerXPos 450 and xPos 500, x is drawn at 450.
		if ( projectileAfterImageData != null )
		{
			projectileAfterImageData.draw( g, playerXPos, playerYPos, panelWidth, panelHeight, xPos, yPos );
		}
		else if ( animation != null )
		{
			 animation[animationFrame].drawObject( g, panelWidth/2+(xPos-playerXPos), panelHeight/2+(yPos-playerYPos) );
		}
		else
		{
			image.drawObject( g, panelWidth/2+(xPos-playerXPos), panelHeight/2+(yPos-playerYPos) );
		}
	}

	public int getDamage()
	{
		return damage;
	}

	public boolean isFriendly()
	{
		return friendly;
	}

	public int getOriginatingPony() 
	{
		return originatingPony;
	}

	/**
	 * Custom-character bullets take the character's animation, attack power and heart flag. The
	 * image stays null and no afterimage is made, so draw() and getCollisionRect() go through the
	 * animation.
	 */
	public BulletSprite( boolean isFriendly, char theDir, int xStart, int yStart, PonyPanel ponyPanel, CustomPlayableCharacterData customCharData )
	{
		friendly        = isFriendly;		
		originatingPony = PlayerSprite.CUSTOM;

		animation  = customCharData.getBulletAnimation();
		damage      = customCharData.getAttackPower();
		// Only this constructor sets the flag; bullets from the other constructor keep false.
		shouldSpawnHeart = customCharData.isShotsShouldSpawnHearts();
		
		direction  = theDir;
		
		xPos       = xStart;
		yPos       = yStart;
	}

	public boolean shouldSpawnHeart() 
	{
		return shouldSpawnHeart;
	}

	public ProjectileAfterimageData getFireballData()
	{
		return projectileAfterImageData;
	}

}
