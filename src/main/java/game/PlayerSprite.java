/*
 * Models the player of a side-view platformer. It holds the player's position, hitbox, health and
 * animation images for six built-in characters and for any custom characters, moves the player
 * each tick against static tiles, moving blocks and an optional goal, and draws both the sprite
 * and the status strip. Each update method starts from the committed position, applies the first
 * queued nudge from a moving block, runs the verticalMode state machine and commits yPos. It then
 * resolves horizontal motion, commits xPos, and finally checks enemies and crushing. nextXPos and
 * nextYPos hold the candidate position that getNextPosCollisionRect reports, so every update
 * resets them before adjusting them. The populate methods must run before draw, which picks an
 * image set from the rain and commentary flags, the vertical mode, the facing and the shared frame
 * counter.
 */
package game;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * Overrides CollidableObject's position, size and collision-rectangle getters, so any code that
 * treats the player as a collidable sees the hitbox computed here rather than the image bounds.
 */
public class PlayerSprite extends CollidableObject
{
    /**
     * xPos is the horizontal centre of the hitbox, because both rectangle methods start the
     * rectangle half the collision width to its left. The sprite is always drawn at the panel
     * centre, so this value is not a screen position.
     */
    private int xPos;
    /**
     * The hitbox top is yPos minus half the collision height plus blockCollisionRectYOffset, with
     * one more pixel taken off for odd heights. Changing the offset therefore moves the hitbox
     * without moving the drawn sprite.
     */
    private int yPos;
    /**
     * Walk arrays hold ten frames indexed by frame. This unprefixed set is filled either by
     * populateDummy, from the dry files, or by populateRaingear, from the UL/UR files. draw uses
     * it only when it is raining and commentaryOn is false.
     */
    private CustomImageDataII[] rightWalkApplejack;
    private CustomImageDataII[] leftWalkApplejack;
    private CustomImageDataII rightStandApplejack;
    private CustomImageDataII leftStandApplejack;
    private CustomImageDataII rightAirApplejack;
    private CustomImageDataII leftAirApplejack;
    private CustomImageDataII[] rightWalkTwilight;
    private CustomImageDataII[] leftWalkTwilight;
    private CustomImageDataII rightStandTwilight;
    private CustomImageDataII leftStandTwilight;
    private CustomImageDataII rightAirTwilight;
    private CustomImageDataII leftAirTwilight;


    private CustomImageDataII[] rightWalkRainbowDash;
    private CustomImageDataII[] leftWalkRainbowDash;
    private CustomImageDataII rightStandRainbowDash;
    private CustomImageDataII leftStandRainbowDash;
    private CustomImageDataII rightAirRainbowDash;
    private CustomImageDataII leftAirRainbowDash;

    private CustomImageDataII[] rightWalkRarity;
    private CustomImageDataII[] leftWalkRarity;
    private CustomImageDataII rightStandRarity;
    private CustomImageDataII leftStandRarity;
    private CustomImageDataII rightAirRarity;
    private CustomImageDataII leftAirRarity;

    private CustomImageDataII[] rightWalkFluttershy;
    private CustomImageDataII[] leftWalkFluttershy;
    private CustomImageDataII rightStandFluttershy;
    private CustomImageDataII leftStandFluttershy;
    private CustomImageDataII rightAirFluttershy;
    private CustomImageDataII leftAirFluttershy;

    private CustomImageDataII[] rightWalkPinkiePie;
    private CustomImageDataII[] leftWalkPinkiePie;
    private CustomImageDataII rightStandPinkiePie;
    private CustomImageDataII leftStandPinkiePie;
    private CustomImageDataII rightAirPinkiePie;
    private CustomImageDataII leftAirPinkiePie;

    /**
     * The noumbrella_ set is filled only by populateNoRaingearOnlyImages. draw uses it whenever
     * isRaining is false, whatever the commentary flag says.
     */
    private CustomImageDataII[] noumbrella_rightWalkApplejack;
    private CustomImageDataII[] noumbrella_leftWalkApplejack;
    private CustomImageDataII noumbrella_rightStandApplejack;
    private CustomImageDataII noumbrella_leftStandApplejack;
    private CustomImageDataII noumbrella_rightAirApplejack;
    private CustomImageDataII noumbrella_leftAirApplejack;
    private CustomImageDataII[] noumbrella_rightWalkTwilight;
    private CustomImageDataII[] noumbrella_leftWalkTwilight;
    private CustomImageDataII noumbrella_rightStandTwilight;
    private CustomImageDataII noumbrella_leftStandTwilight;
    private CustomImageDataII noumbrella_rightAirTwilight;
    private CustomImageDataII noumbrella_leftAirTwilight;


    private CustomImageDataII[] noumbrella_rightWalkRainbowDash;
    private CustomImageDataII[] noumbrella_leftWalkRainbowDash;
    private CustomImageDataII noumbrella_rightStandRainbowDash;
    private CustomImageDataII noumbrella_leftStandRainbowDash;
    private CustomImageDataII noumbrella_rightAirRainbowDash;
    private CustomImageDataII noumbrella_leftAirRainbowDash;

    private CustomImageDataII[] noumbrella_rightWalkRarity;
    private CustomImageDataII[] noumbrella_leftWalkRarity;
    private CustomImageDataII noumbrella_rightStandRarity;
    private CustomImageDataII noumbrella_leftStandRarity;
    private CustomImageDataII noumbrella_rightAirRarity;
    private CustomImageDataII noumbrella_leftAirRarity;

    private CustomImageDataII[] noumbrella_rightWalkFluttershy;
    private CustomImageDataII[] noumbrella_leftWalkFluttershy;
    private CustomImageDataII noumbrella_rightStandFluttershy;
    private CustomImageDataII noumbrella_leftStandFluttershy;
    private CustomImageDataII noumbrella_rightAirFluttershy;
    private CustomImageDataII noumbrella_leftAirFluttershy;

    private CustomImageDataII[] noumbrella_rightWalkPinkiePie;
    private CustomImageDataII[] noumbrella_leftWalkPinkiePie;
    private CustomImageDataII noumbrella_rightStandPinkiePie;
    private CustomImageDataII noumbrella_leftStandPinkiePie;
    private CustomImageDataII noumbrella_rightAirPinkiePie;
    private CustomImageDataII noumbrella_leftAirPinkiePie;

    /**
     * The raincoat_ set is filled only by populateRaingear, from the RL/RR files. draw uses it
     * when it is raining and commentaryOn is true.
     */
    private CustomImageDataII[] raincoat_rightWalkApplejack;
    private CustomImageDataII[] raincoat_leftWalkApplejack;
    private CustomImageDataII raincoat_rightStandApplejack;
    private CustomImageDataII raincoat_leftStandApplejack;
    private CustomImageDataII raincoat_rightAirApplejack;
    private CustomImageDataII raincoat_leftAirApplejack;
    private CustomImageDataII[] raincoat_rightWalkTwilight;
    private CustomImageDataII[] raincoat_leftWalkTwilight;
    private CustomImageDataII raincoat_rightStandTwilight;
    private CustomImageDataII raincoat_leftStandTwilight;
    private CustomImageDataII raincoat_rightAirTwilight;
    private CustomImageDataII raincoat_leftAirTwilight;


    private CustomImageDataII[] raincoat_rightWalkRainbowDash;
    private CustomImageDataII[] raincoat_leftWalkRainbowDash;
    private CustomImageDataII raincoat_rightStandRainbowDash;
    private CustomImageDataII raincoat_leftStandRainbowDash;
    private CustomImageDataII raincoat_rightAirRainbowDash;
    private CustomImageDataII raincoat_leftAirRainbowDash;

    private CustomImageDataII[] raincoat_rightWalkRarity;
    private CustomImageDataII[] raincoat_leftWalkRarity;
    private CustomImageDataII raincoat_rightStandRarity;
    private CustomImageDataII raincoat_leftStandRarity;
    private CustomImageDataII raincoat_rightAirRarity;
    private CustomImageDataII raincoat_leftAirRarity;

    private CustomImageDataII[] raincoat_rightWalkFluttershy;
    private CustomImageDataII[] raincoat_leftWalkFluttershy;
    private CustomImageDataII raincoat_rightStandFluttershy;
    private CustomImageDataII raincoat_leftStandFluttershy;
    private CustomImageDataII raincoat_rightAirFluttershy;
    private CustomImageDataII raincoat_leftAirFluttershy;

    private CustomImageDataII[] raincoat_rightWalkPinkiePie;
    private CustomImageDataII[] raincoat_leftWalkPinkiePie;
    private CustomImageDataII raincoat_rightStandPinkiePie;
    private CustomImageDataII raincoat_leftStandPinkiePie;
    private CustomImageDataII raincoat_rightAirPinkiePie;
    private CustomImageDataII raincoat_leftAirPinkiePie;


    /**
     * Background images for the six boards drawn by drawStatusesOld. Unlike the sprites, they are
     * loaded with a null colour argument.
     */
    private CustomImageDataII twilightStatBoardBack;
    private CustomImageDataII applejackStatBoardBack;
    private CustomImageDataII rainbowDashStatBoardBack;
    private CustomImageDataII rarityStatBoardBack;
    private CustomImageDataII fluttershyStatBoardBack;
    private CustomImageDataII pinkiePieStatBoardBack;

    /**
     * Heart images for the status strips. drawStatuses hands their raw images, together with
     * plusHeart's, to each custom character's faceplate.
     */
    private CustomImageDataII fullHeart;
    private CustomImageDataII emptyHeart;

    private CustomImageDataII plusHeart;

    /**
     * Pixels moved per tick, returned by getSpeed for the matching character. The same value
     * drives walking in every update method and sideways recoil after a hit.
     */
    public static final int TWILIGHT_SPEED = 6;
    public static final int APPLEJACK_SPEED = 5;
    public static final int RAINBOW_DASH_SPEED = 8;
    public static final int RARITY_SPEED = 6;
    public static final int FLUTTERSHY_SPEED = 5;
    public static final int PINKIE_PIE_SPEED = 7;

    public static final int TWILIGHT_DAMAGE = 5;
    public static final int APPLEJACK_DAMAGE = 5;
    public static final int RAINBOW_DASH_DAMAGE = 3;
    public static final int RARITY_DAMAGE = 4;
    public static final int FLUTTERSHY_DAMAGE = 6;
    public static final int PINKIE_PIE_DAMAGE = 3;

    /**
     * Values stored in currentPony. CUSTOM means the active character is
     * customCharacters.get(currentCustomCharacterIndex), so every switch over currentPony that
     * handles CUSTOM needs that list and index to be valid.
     */
    public static final int TWILIGHT = 1;
    public static final int APPLEJACK = 2;
    public static final int RAINBOW_DASH = 3;
    public static final int RARITY = 4;
    public static final int FLUTTERSHY = 5;
    public static final int PINKIE_PIE = 6;
    public static final int CUSTOM = 7;

    /**
     * Each cap is the starting HP that populate and healAllToMax restore, the ceiling that heal
     * clamps to, and the number of hearts drawStatusesOld draws for that character.
     */
    public static final int TWILIGHT_MAX_HP = 4;
    public static final int APPLEJACK_MAX_HP = 6;
    public static final int RAINBOW_DASH_MAX_HP = 3;
    public static final int RARITY_MAX_HP = 4;
    public static final int FLUTTERSHY_MAX_HP = 3;
    public static final int PINKIE_PIE_MAX_HP = 5;

    /**
     * Each built-in character keeps its own HP, so switching character never restores health.
     * takeDamage reports death when any one of these counters is at or below zero, not only the
     * active character's.
     */
    private int twilightHP;
    private int applejackHP;
    private int rainbowDashHP;
    private int rarityHP;
    private int fluttershyHP;
    private int pinkiePieHP;

    /**
     * frame indexes the ten-image walk arrays and cycles from 0 to 9 in the update methods. For
     * custom characters, draw steps and wraps it by each animation's own length instead.
     */
    private int currentPony;
    private int frame;

    /**
     * Counts draw calls while invulnerable, so that draw can skip one call in four and make the
     * sprite flicker.
     */
    private int countOfFramesSinceLastFlash = 0;

    /**
     * isMoving chooses walk images over stand images. It is cleared when input stops or a wall
     * blocks the horizontal move.
     */
    private boolean isMoving;

    /**
     * facing is 'r' or 'l'. It chooses the image side and, in takeDamage, the recoil direction.
     * Recoil movement never changes it.
     */
    private char facing = 'r';

    /**
     * Built-in hitbox size and vertical offset, set by the populate methods and by loadingLevel.
     * The two collision getters ignore the size fields whenever customCharacters is non-null.
     */
    private int blockCollisionWidth;
    private int blockCollisionHeight;

    private int blockCollisionRectYOffset;
    /** Not all sprites should have the sparkle centered exactly on same-numbered point as their center is placed.  This would make them too close to the ceiling if they're too tall. */
    private int sparkleYOffset;


    /**
     * Candidate position for the current move. Each update copies xPos and yPos into it, lets
     * nudges and physics adjust it, and then commits it. Floors, ceilings and walls are compared
     * against the rectangle built from it.
     */
    private int nextXPos = 0;
    private int nextYPos = 0;

    /**
     * Vertical state machine. NOT_FALLING rests on a floor, FALLING descends at most FALL_STEP per
     * tick, and JUMPING rises at most JUMP_STEP per tick while jumpTicks lasts. The two RECOILING
     * modes push the player sideways after a hit, opposite to facing, and also take the rising
     * branch in the update methods.
     */
    private int verticalMode;
    public static final int NOT_FALLING = 0;
    public static final int FALLING = 1;
    public static final int JUMPING = 2;
    public static final int RECOILING_LEFT = 3;
    public static final int RECOILING_RIGHT = 4;

    /**
     * jumpTicks is set to MAX_JUMP_TICKS on takeoff and zeroed by every takeDamage call.
     * damageRecoilTicks is set to 7 on a hit that does not kill and counts down at the end of each
     * update.
     */
    private int jumpTicks = 0;
    private int damageRecoilTicks = 0;

    /**
     * With no ceiling and the key held, a full jump rises 15 × 12 = 180 pixels. A fall moves at
     * most 10 pixels per tick and shortens its last step so that it stops exactly on the floor.
     */
    public static final int MAX_JUMP_TICKS = 15;
    public static final int JUMP_STEP = 12;
    public static final int FALL_STEP = 10;

    private long tickWhenPlayerLastDamaged;
    public static final long INVULNERABILITY_DURATION = 1500;
    public static final long INVULNERABILITY_DURATION_TICKS = 30;
    /**
     * Starts one past INVULNERABILITY_DURATION_TICKS so the player begins vulnerable. takeDamage
     * sets it to 0, and it then counts up to 31 in update or updateVI, giving roughly thirty ticks
     * of invulnerability.
     */
    private long invulnerabilityTicks = INVULNERABILITY_DURATION_TICKS + 1;


    /**
     * sparkleTicks counts from 10 down to 0 after a character switch. checkDrawSparkles shows
     * sparkleImages[10 - sparkleTicks], so the ten images play in file order.
     */
    private int sparkleTicks;
    private CustomImageDataII[] sparkleImages;

    /**
     * Nudges queued during a tick by moving blocks through pushPlayerX and pushPlayerY.
     * handleNudges applies at most one of them, and the update methods clear the list at their
     * end.
     */
    private ArrayList<Nudge> nudgesThisTick;

    /**
     * The panel that created the player. It receives the playerDied and respawn calls from the
     * damage and crush checks.
     */
    private PonyPanel ponyPanel;


    private final boolean squishy = true;
    /**
     * Counts consecutive ticks in which the committed position overlaps a tile or a solid block,
     * for the squish checks in updateV and updateVI. It can rise by two in one tick when both a
     * tile and a block overlap.
     */
    private int squishCount;
    private static final int SQUISH_THRESHOLD = 4;

    /**
     * While true, updateVI returns right after the sparkle countdown, so only movePlayerCutscene
     * moves the player.
     */
    private boolean isCutscene = false;

    /** handleNudges() will raise this boolean up under certain circumstances, ensuring that moving blocks will not keep you falling
     * through a surface */
    private boolean nudgeDownShouldIgnorePassThruBlocks = false;

    /**
     * null means only the six built-in characters exist, and setCustomCharacters never leaves an
     * empty list here. The index stays -1 until a custom character is chosen.
     */
    private ArrayList< CustomPlayableCharacterData > customCharacters = null;
    private int currentCustomCharacterIndex = -1;

    /**
     * Sets state only. No images, hitbox sizes or health are loaded, so a populate method must run
     * before draw or before any collision rectangle is built.
     */
    public PlayerSprite(PonyPanel caller)
    {
        currentPony = TWILIGHT;
        verticalMode = NOT_FALLING;
        sparkleTicks = 0;
        nudgesThisTick = new ArrayList<Nudge>();
        ponyPanel = caller;
        squishCount = 0;
        isCutscene = false;
        nudgeDownShouldIgnorePassThruBlocks = false;
    }

    /**
     * Loads the dry artwork into the unprefixed image set, sets the 28 × 25 hitbox at offset 9
     * with no sparkle offset, and resets health, the sparkle images, the position (300, 240), the
     * character and the frame. It does not fill the noumbrella_ set that draw reads when isRaining
     * is false.
     */
    public void populateDummy(PonyPanel ponyPanel)
    {
        // Applejack sprites

        rightWalkApplejack = new CustomImageDataII[10];
        leftWalkApplejack = new CustomImageDataII[10];
        leftStandApplejack = new CustomImageDataII("/images/AJ/L motionless.GIF", Color.magenta , ponyPanel);
        // The hitbox is 28 wide and 25 tall. Because the height is odd, both rectangle methods
        // take one more pixel off the top.
        blockCollisionHeight = 25;
        blockCollisionWidth = 28;
        blockCollisionRectYOffset = 9;
        sparkleYOffset = 0;
        rightStandApplejack = new CustomImageDataII("/images/AJ/R motionless.GIF", Color.magenta , ponyPanel);

        // Files are numbered 1 to 10 while array slots run from 0 to 9, hence the i-1 index.
        for(int i =1 ; i<=10;i++)
        {
            leftWalkApplejack[i-1] = new CustomImageDataII("/images/AJ/L "+i+".GIF",Color.magenta,ponyPanel);
            rightWalkApplejack[i-1] = new CustomImageDataII("/images/AJ/R "+i+".GIF",Color.magenta,ponyPanel);
        }


        leftAirApplejack = new CustomImageDataII("/images/AJ/L air.GIF", Color.magenta , ponyPanel);
        rightAirApplejack = new CustomImageDataII("/images/AJ/R air.GIF", Color.magenta , ponyPanel);

        // Twilight sprites
        leftStandTwilight = new CustomImageDataII("/images/TS/L motionless.GIF", Color.green , ponyPanel);
        rightStandTwilight = new CustomImageDataII("/images/TS/R motionless.GIF", Color.green , ponyPanel);

        leftWalkTwilight = new CustomImageDataII[10];
        rightWalkTwilight = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkTwilight[i-1] = new CustomImageDataII("/images/TS/L "+i+".GIF",Color.green,ponyPanel);
            rightWalkTwilight[i-1] = new CustomImageDataII("/images/TS/R "+i+".GIF",Color.green,ponyPanel);
        }
        leftAirTwilight = new CustomImageDataII("/images/TS/L air.GIF", Color.green , ponyPanel);
        rightAirTwilight = new CustomImageDataII("/images/TS/R air.GIF", Color.green , ponyPanel);

        // Pinkie Pie sprites
        leftStandPinkiePie = new CustomImageDataII("/images/PP/L motionless.GIF", Color.green , ponyPanel);
        rightStandPinkiePie = new CustomImageDataII("/images/PP/R motionless.GIF", Color.green , ponyPanel);

        leftWalkPinkiePie = new CustomImageDataII[10];
        rightWalkPinkiePie = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkPinkiePie[i-1] = new CustomImageDataII("/images/PP/L "+i+".GIF",Color.green,ponyPanel);
            rightWalkPinkiePie[i-1] = new CustomImageDataII("/images/PP/R "+i+".GIF",Color.green,ponyPanel);
        }

        leftAirPinkiePie = new CustomImageDataII("/images/PP/L air.GIF", Color.green , ponyPanel);
        rightAirPinkiePie = new CustomImageDataII("/images/PP/R air.GIF", Color.green , ponyPanel);

        // Fluttershy sprites
        leftStandFluttershy = new CustomImageDataII("/images/FS/L motionless.GIF", Color.green , ponyPanel);
        rightStandFluttershy = new CustomImageDataII("/images/FS/R motionless.GIF", Color.green , ponyPanel);

        leftWalkFluttershy = new CustomImageDataII[10];
        rightWalkFluttershy = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkFluttershy[i-1] = new CustomImageDataII("/images/FS/L "+i+".GIF",Color.green,ponyPanel);
            rightWalkFluttershy[i-1] = new CustomImageDataII("/images/FS/R "+i+".GIF",Color.green,ponyPanel);
        }

        leftAirFluttershy = new CustomImageDataII("/images/FS/L air.GIF", Color.green , ponyPanel);
        rightAirFluttershy = new CustomImageDataII("/images/FS/R air.GIF", Color.green , ponyPanel);

        // Rainbow dash sprites
        leftStandRainbowDash = new CustomImageDataII("/images/RD/L motionless.GIF", Color.green , ponyPanel);
        rightStandRainbowDash = new CustomImageDataII("/images/RD/R motionless.GIF", Color.green , ponyPanel);

        leftWalkRainbowDash = new CustomImageDataII[10];
        rightWalkRainbowDash = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkRainbowDash[i-1] = new CustomImageDataII("/images/RD/L "+i+".GIF",Color.green,ponyPanel);
            rightWalkRainbowDash[i-1] = new CustomImageDataII("/images/RD/R "+i+".GIF",Color.green,ponyPanel);
        }

        leftAirRainbowDash = new CustomImageDataII("/images/RD/L air.GIF", Color.green , ponyPanel);
        rightAirRainbowDash = new CustomImageDataII("/images/RD/R air.GIF", Color.green , ponyPanel);

        // Rarity sprites
        leftStandRarity = new CustomImageDataII("/images/R/L motionless.GIF", Color.green , ponyPanel);
        rightStandRarity = new CustomImageDataII("/images/R/R motionless.GIF", Color.green , ponyPanel);

        leftWalkRarity = new CustomImageDataII[10];
        rightWalkRarity = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkRarity[i-1] = new CustomImageDataII("/images/R/L "+i+".GIF",Color.green,ponyPanel);
            rightWalkRarity[i-1] = new CustomImageDataII("/images/R/R "+i+".GIF",Color.green,ponyPanel);
        }
        leftAirRarity = new CustomImageDataII("/images/R/L air.GIF", Color.green , ponyPanel);
        rightAirRarity = new CustomImageDataII("/images/R/R air.GIF", Color.green , ponyPanel);

        // Status board base images

        twilightStatBoardBack = new CustomImageDataII("/images/TS/Twilight Score.GIF", null , ponyPanel);
        applejackStatBoardBack = new CustomImageDataII("/images/AJ/Applejack Score.GIF", null , ponyPanel);
        rainbowDashStatBoardBack = new CustomImageDataII("/images/RD/Rainbow Dash Score.GIF", null , ponyPanel);
        rarityStatBoardBack = new CustomImageDataII("/images/R/Rarity Score.GIF", null , ponyPanel);
        fluttershyStatBoardBack = new CustomImageDataII("/images/FS/Fluttershy Score.GIF", null , ponyPanel);
        pinkiePieStatBoardBack = new CustomImageDataII("/images/PP/Pinkie Score.GIF", null , ponyPanel);

        // Health-system graphics
        fullHeart = new CustomImageDataII("/images/fullHeart2.GIF", Color.white , ponyPanel);
        emptyHeart = new CustomImageDataII("/images/brokenHeart2.GIF", Color.white , ponyPanel);
        plusHeart = new CustomImageDataII("/images/plus.GIF", Color.white , ponyPanel);
        // Every populate call resets all six HP values to their caps, so reloading images also
        // acts as a full heal.
        twilightHP = TWILIGHT_MAX_HP;
        applejackHP = APPLEJACK_MAX_HP;
        rainbowDashHP = RAINBOW_DASH_MAX_HP;
        rarityHP = RARITY_MAX_HP;
        fluttershyHP = FLUTTERSHY_MAX_HP;
        pinkiePieHP = PINKIE_PIE_MAX_HP;
        // Set to the smallest long value whenever images are loaded.
        tickWhenPlayerLastDamaged = Long.MIN_VALUE;

        // Sparkle graphics for character-switch
        sparkleTicks = 0;
        // Ten sparkle images are loaded from files numbered 1 to 10 into slots 0 to 9, matching
        // the 10 - sparkleTicks index used by checkDrawSparkles.
        sparkleImages = new CustomImageDataII[10];
        for(int i = 0; i < 10; i++)
        {
            sparkleImages[i] = new CustomImageDataII("/images/sparkles "+(i+1)+".GIF",Color.black , ponyPanel);
        }
        // Position, character and frame are reset here, so a populate call made after
        // setCustomCharacters switches back to TWILIGHT.
        xPos = 300;
        yPos = 240;
        currentPony = TWILIGHT;
        frame =0;

        isCutscene = false;
    }

    /**
     * Loads both rain image sets: the unprefixed set from the UL/UR files and the raincoat_ set
     * from the RL/RR files. It also sets hitbox offset 22 and sparkle offset 15, the same values
     * loadingLevel(true) uses. Health, sparkles, position and character are reset as in
     * populateDummy.
     */
    public void populateRaingear(PonyPanel ponyPanel)
    {
        // Applejack sprites

        rightWalkApplejack = new CustomImageDataII[10];
        leftWalkApplejack = new CustomImageDataII[10];
        raincoat_rightWalkApplejack = new CustomImageDataII[10];
        raincoat_leftWalkApplejack = new CustomImageDataII[10];
        leftStandApplejack = new CustomImageDataII("/images/AJ/ULmotionless.GIF", Color.magenta , ponyPanel);
        raincoat_leftStandApplejack = new CustomImageDataII("/images/AJ/RLmotionless.GIF", Color.magenta , ponyPanel);
        blockCollisionHeight = 25;
        blockCollisionWidth = 28;

        // Offset 22 instead of 9 places the hitbox 13 pixels lower relative to yPos for these
        // images.
        blockCollisionRectYOffset = 22;
        sparkleYOffset = 15;
        rightStandApplejack = new CustomImageDataII("/images/AJ/URmotionless.GIF", Color.magenta , ponyPanel);
        raincoat_rightStandApplejack = new CustomImageDataII("/images/AJ/RRmotionless.GIF", Color.magenta , ponyPanel);
        for(int i =1 ; i<=10;i++)
        {
            leftWalkApplejack[i-1] = new CustomImageDataII("/images/AJ/UL"+i+".GIF",Color.magenta,ponyPanel);
            raincoat_leftWalkApplejack[i-1] = new CustomImageDataII("/images/AJ/RL"+i+".GIF",Color.magenta,ponyPanel);
            rightWalkApplejack[i-1] = new CustomImageDataII("/images/AJ/UR"+i+".GIF",Color.magenta,ponyPanel);
            raincoat_rightWalkApplejack[i-1] = new CustomImageDataII("/images/AJ/RR"+i+".GIF",Color.magenta,ponyPanel);
        }

        leftAirApplejack = new CustomImageDataII("/images/AJ/ULair.GIF", Color.magenta , ponyPanel);
        raincoat_leftAirApplejack = new CustomImageDataII("/images/AJ/RLair.GIF", Color.magenta , ponyPanel);
        rightAirApplejack = new CustomImageDataII("/images/AJ/URair.GIF", Color.magenta , ponyPanel);
        raincoat_rightAirApplejack = new CustomImageDataII("/images/AJ/RRair.GIF", Color.magenta , ponyPanel);

        // Twilight sprites
        leftStandTwilight = new CustomImageDataII("/images/TS/ULmotionless.GIF", Color.green , ponyPanel);
        raincoat_leftStandTwilight = new CustomImageDataII("/images/TS/RLmotionless.GIF", Color.green , ponyPanel);
        rightStandTwilight = new CustomImageDataII("/images/TS/URmotionless.GIF", Color.green , ponyPanel);
        raincoat_rightStandTwilight = new CustomImageDataII("/images/TS/RRmotionless.GIF", Color.green , ponyPanel);


        leftWalkTwilight = new CustomImageDataII[10];
        rightWalkTwilight = new CustomImageDataII[10];
        raincoat_leftWalkTwilight = new CustomImageDataII[10];
        raincoat_rightWalkTwilight = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkTwilight[i-1] = new CustomImageDataII("/images/TS/UL"+i+".GIF",Color.green,ponyPanel);
            raincoat_leftWalkTwilight[i-1] = new CustomImageDataII("/images/TS/RL"+i+".GIF",Color.green,ponyPanel);
            rightWalkTwilight[i-1] = new CustomImageDataII("/images/TS/UR"+i+".GIF",Color.green,ponyPanel);
            raincoat_rightWalkTwilight[i-1] = new CustomImageDataII("/images/TS/RR"+i+".GIF",Color.green,ponyPanel);
        }
        leftAirTwilight = new CustomImageDataII("/images/TS/ULair.GIF", Color.green , ponyPanel);
        raincoat_leftAirTwilight = new CustomImageDataII("/images/TS/RLair.GIF", Color.green , ponyPanel);
        rightAirTwilight = new CustomImageDataII("/images/TS/URair.GIF", Color.green , ponyPanel);
        raincoat_rightAirTwilight = new CustomImageDataII("/images/TS/RRair.GIF", Color.green , ponyPanel);

        // Pinkie Pie sprites
        leftStandPinkiePie = new CustomImageDataII("/images/PP/ULmotionless.GIF", Color.green , ponyPanel);
        raincoat_leftStandPinkiePie = new CustomImageDataII("/images/PP/RLmotionless.GIF", Color.green , ponyPanel);
        rightStandPinkiePie = new CustomImageDataII("/images/PP/URmotionless.GIF", Color.green , ponyPanel);
        raincoat_rightStandPinkiePie = new CustomImageDataII("/images/PP/RRmotionless.GIF", Color.green , ponyPanel);


        leftWalkPinkiePie = new CustomImageDataII[10];
        rightWalkPinkiePie = new CustomImageDataII[10];
        raincoat_leftWalkPinkiePie = new CustomImageDataII[10];
        raincoat_rightWalkPinkiePie = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkPinkiePie[i-1] = new CustomImageDataII("/images/PP/UL"+i+".GIF",Color.green,ponyPanel);
            raincoat_leftWalkPinkiePie[i-1] = new CustomImageDataII("/images/PP/RL"+i+".GIF",Color.green,ponyPanel);
            rightWalkPinkiePie[i-1] = new CustomImageDataII("/images/PP/UR"+i+".GIF",Color.green,ponyPanel);
            raincoat_rightWalkPinkiePie[i-1] = new CustomImageDataII("/images/PP/RR"+i+".GIF",Color.green,ponyPanel);
        }

        leftAirPinkiePie = new CustomImageDataII("/images/PP/ULair.GIF", Color.green , ponyPanel);
        raincoat_leftAirPinkiePie = new CustomImageDataII("/images/PP/RLair.GIF", Color.green , ponyPanel);
        rightAirPinkiePie = new CustomImageDataII("/images/PP/URair.GIF", Color.green , ponyPanel);
        raincoat_rightAirPinkiePie = new CustomImageDataII("/images/PP/RRair.GIF", Color.green , ponyPanel);

        // Fluttershy sprites
        leftStandFluttershy = new CustomImageDataII("/images/FS/ULmotionless.GIF", Color.green , ponyPanel);
        raincoat_leftStandFluttershy = new CustomImageDataII("/images/FS/RLmotionless.GIF", Color.green , ponyPanel);
        rightStandFluttershy = new CustomImageDataII("/images/FS/URmotionless.GIF", Color.green , ponyPanel);
        raincoat_rightStandFluttershy = new CustomImageDataII("/images/FS/RRmotionless.GIF", Color.green , ponyPanel);


        leftWalkFluttershy = new CustomImageDataII[10];
        rightWalkFluttershy = new CustomImageDataII[10];
        raincoat_leftWalkFluttershy = new CustomImageDataII[10];
        raincoat_rightWalkFluttershy = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkFluttershy[i-1] = new CustomImageDataII("/images/FS/UL"+i+".GIF",Color.green,ponyPanel);
            raincoat_leftWalkFluttershy[i-1] = new CustomImageDataII("/images/FS/RL"+i+".GIF",Color.green,ponyPanel);
            rightWalkFluttershy[i-1] = new CustomImageDataII("/images/FS/UR"+i+".GIF",Color.green,ponyPanel);
            raincoat_rightWalkFluttershy[i-1] = new CustomImageDataII("/images/FS/RR"+i+".GIF",Color.green,ponyPanel);
        }

        leftAirFluttershy = new CustomImageDataII("/images/FS/ULair.GIF", Color.green , ponyPanel);
        raincoat_leftAirFluttershy = new CustomImageDataII("/images/FS/RLair.GIF", Color.green , ponyPanel);
        rightAirFluttershy = new CustomImageDataII("/images/FS/URair.GIF", Color.green , ponyPanel);
        raincoat_rightAirFluttershy = new CustomImageDataII("/images/FS/RRair.GIF", Color.green , ponyPanel);

        // Rainbow dash sprites
        leftStandRainbowDash = new CustomImageDataII("/images/RD/ULmotionless.GIF", Color.green , ponyPanel);
        raincoat_leftStandRainbowDash = new CustomImageDataII("/images/RD/RLmotionless.GIF", Color.green , ponyPanel);
        rightStandRainbowDash = new CustomImageDataII("/images/RD/URmotionless.GIF", Color.green , ponyPanel);
        raincoat_rightStandRainbowDash = new CustomImageDataII("/images/RD/RRmotionless.GIF", Color.green , ponyPanel);


        leftWalkRainbowDash = new CustomImageDataII[10];
        rightWalkRainbowDash = new CustomImageDataII[10];
        raincoat_leftWalkRainbowDash = new CustomImageDataII[10];
        raincoat_rightWalkRainbowDash = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkRainbowDash[i-1] = new CustomImageDataII("/images/RD/UL"+i+".GIF",Color.green,ponyPanel);
            raincoat_leftWalkRainbowDash[i-1] = new CustomImageDataII("/images/RD/RL"+i+".GIF",Color.green,ponyPanel);
            rightWalkRainbowDash[i-1] = new CustomImageDataII("/images/RD/UR"+i+".GIF",Color.green,ponyPanel);
            raincoat_rightWalkRainbowDash[i-1] = new CustomImageDataII("/images/RD/RR"+i+".GIF",Color.green,ponyPanel);
        }

        leftAirRainbowDash = new CustomImageDataII("/images/RD/ULair.GIF", Color.green , ponyPanel);
        raincoat_leftAirRainbowDash = new CustomImageDataII("/images/RD/RLair.GIF", Color.green , ponyPanel);
        rightAirRainbowDash = new CustomImageDataII("/images/RD/URair.GIF", Color.green , ponyPanel);
        raincoat_rightAirRainbowDash = new CustomImageDataII("/images/RD/RRair.GIF", Color.green , ponyPanel);

        // Rarity sprites
        leftStandRarity = new CustomImageDataII("/images/R/ULmotionless.GIF", Color.green , ponyPanel);
        raincoat_leftStandRarity = new CustomImageDataII("/images/R/RLmotionless.GIF", Color.green , ponyPanel);
        rightStandRarity = new CustomImageDataII("/images/R/URmotionless.GIF", Color.green , ponyPanel);
        raincoat_rightStandRarity = new CustomImageDataII("/images/R/RRmotionless.GIF", Color.green , ponyPanel);


        leftWalkRarity = new CustomImageDataII[10];
        rightWalkRarity = new CustomImageDataII[10];
        raincoat_leftWalkRarity = new CustomImageDataII[10];
        raincoat_rightWalkRarity = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            leftWalkRarity[i-1] = new CustomImageDataII("/images/R/UL"+i+".GIF",Color.green,ponyPanel);
            raincoat_leftWalkRarity[i-1] = new CustomImageDataII("/images/R/RL"+i+".GIF",Color.green,ponyPanel);
            rightWalkRarity[i-1] = new CustomImageDataII("/images/R/UR"+i+".GIF",Color.green,ponyPanel);
            raincoat_rightWalkRarity[i-1] = new CustomImageDataII("/images/R/RR"+i+".GIF",Color.green,ponyPanel);
        }
        leftAirRarity = new CustomImageDataII("/images/R/ULair.GIF", Color.green , ponyPanel);
        raincoat_leftAirRarity = new CustomImageDataII("/images/R/RLair.GIF", Color.green , ponyPanel);
        rightAirRarity = new CustomImageDataII("/images/R/URair.GIF", Color.green , ponyPanel);
        raincoat_rightAirRarity = new CustomImageDataII("/images/R/RRair.GIF", Color.green , ponyPanel);

        // Status board base images

        twilightStatBoardBack = new CustomImageDataII("/images/TS/Twilight Score.GIF", null , ponyPanel);
        applejackStatBoardBack = new CustomImageDataII("/images/AJ/Applejack Score.GIF", null , ponyPanel);
        rainbowDashStatBoardBack = new CustomImageDataII("/images/RD/Rainbow Dash Score.GIF", null , ponyPanel);
        rarityStatBoardBack = new CustomImageDataII("/images/R/Rarity Score.GIF", null , ponyPanel);
        fluttershyStatBoardBack = new CustomImageDataII("/images/FS/Fluttershy Score.GIF", null , ponyPanel);
        pinkiePieStatBoardBack = new CustomImageDataII("/images/PP/Pinkie Score.GIF", null , ponyPanel);

        // Health-system graphics
        fullHeart = new CustomImageDataII("/images/fullHeart2.GIF", Color.white , ponyPanel);
        emptyHeart = new CustomImageDataII("/images/brokenHeart2.GIF", Color.white , ponyPanel);
        plusHeart = new CustomImageDataII("/images/plus.GIF", Color.white , ponyPanel);
        twilightHP = TWILIGHT_MAX_HP;
        applejackHP = APPLEJACK_MAX_HP;
        rainbowDashHP = RAINBOW_DASH_MAX_HP;
        rarityHP = RARITY_MAX_HP;
        fluttershyHP = FLUTTERSHY_MAX_HP;
        pinkiePieHP = PINKIE_PIE_MAX_HP;
        tickWhenPlayerLastDamaged = Long.MIN_VALUE;

        // Sparkle graphics for character-switch
        sparkleTicks = 0;
        sparkleImages = new CustomImageDataII[10];
        for(int i = 0; i < 10; i++)
        {
            sparkleImages[i] = new CustomImageDataII("/images/sparkles "+(i+1)+".GIF",Color.black , ponyPanel);
        }
        xPos = 300;
        yPos = 240;
        currentPony = TWILIGHT;
        frame =0;

        isCutscene = false;
    }

    /**
     * Loads only the noumbrella_ set, from the same files populateDummy uses. It changes no
     * hitbox, health or position state, so it can follow populateRaingear without undoing its
     * settings.
     */
    public void populateNoRaingearOnlyImages(PonyPanel ponyPanel)
    {
        // Applejack sprites

        noumbrella_rightWalkApplejack = new CustomImageDataII[10];
        noumbrella_leftWalkApplejack = new CustomImageDataII[10];
        noumbrella_leftStandApplejack = new CustomImageDataII("/images/AJ/L motionless.GIF", Color.magenta , ponyPanel);
        noumbrella_rightStandApplejack = new CustomImageDataII("/images/AJ/R motionless.GIF", Color.magenta , ponyPanel);

        for(int i =1 ; i<=10;i++)
        {
            noumbrella_leftWalkApplejack[i-1] = new CustomImageDataII("/images/AJ/L "+i+".GIF",Color.magenta,ponyPanel);
            noumbrella_rightWalkApplejack[i-1] = new CustomImageDataII("/images/AJ/R "+i+".GIF",Color.magenta,ponyPanel);
        }


        noumbrella_leftAirApplejack = new CustomImageDataII("/images/AJ/L air.GIF", Color.magenta , ponyPanel);
        noumbrella_rightAirApplejack = new CustomImageDataII("/images/AJ/R air.GIF", Color.magenta , ponyPanel);

        // Twilight sprites
        noumbrella_leftStandTwilight = new CustomImageDataII("/images/TS/L motionless.GIF", Color.green , ponyPanel);
        noumbrella_rightStandTwilight = new CustomImageDataII("/images/TS/R motionless.GIF", Color.green , ponyPanel);

        noumbrella_leftWalkTwilight = new CustomImageDataII[10];
        noumbrella_rightWalkTwilight = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            noumbrella_leftWalkTwilight[i-1] = new CustomImageDataII("/images/TS/L "+i+".GIF",Color.green,ponyPanel);
            noumbrella_rightWalkTwilight[i-1] = new CustomImageDataII("/images/TS/R "+i+".GIF",Color.green,ponyPanel);
        }
        noumbrella_leftAirTwilight = new CustomImageDataII("/images/TS/L air.GIF", Color.green , ponyPanel);
        noumbrella_rightAirTwilight = new CustomImageDataII("/images/TS/R air.GIF", Color.green , ponyPanel);

        // Pinkie Pie sprites
        noumbrella_leftStandPinkiePie = new CustomImageDataII("/images/PP/L motionless.GIF", Color.green , ponyPanel);
        noumbrella_rightStandPinkiePie = new CustomImageDataII("/images/PP/R motionless.GIF", Color.green , ponyPanel);

        noumbrella_leftWalkPinkiePie = new CustomImageDataII[10];
        noumbrella_rightWalkPinkiePie = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            noumbrella_leftWalkPinkiePie[i-1] = new CustomImageDataII("/images/PP/L "+i+".GIF",Color.green,ponyPanel);
            noumbrella_rightWalkPinkiePie[i-1] = new CustomImageDataII("/images/PP/R "+i+".GIF",Color.green,ponyPanel);
        }

        noumbrella_leftAirPinkiePie = new CustomImageDataII("/images/PP/L air.GIF", Color.green , ponyPanel);
        noumbrella_rightAirPinkiePie = new CustomImageDataII("/images/PP/R air.GIF", Color.green , ponyPanel);

        // Fluttershy sprites
        noumbrella_leftStandFluttershy = new CustomImageDataII("/images/FS/L motionless.GIF", Color.green , ponyPanel);
        noumbrella_rightStandFluttershy = new CustomImageDataII("/images/FS/R motionless.GIF", Color.green , ponyPanel);

        noumbrella_leftWalkFluttershy = new CustomImageDataII[10];
        noumbrella_rightWalkFluttershy = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            noumbrella_leftWalkFluttershy[i-1] = new CustomImageDataII("/images/FS/L "+i+".GIF",Color.green,ponyPanel);
            noumbrella_rightWalkFluttershy[i-1] = new CustomImageDataII("/images/FS/R "+i+".GIF",Color.green,ponyPanel);
        }

        noumbrella_leftAirFluttershy = new CustomImageDataII("/images/FS/L air.GIF", Color.green , ponyPanel);
        noumbrella_rightAirFluttershy = new CustomImageDataII("/images/FS/R air.GIF", Color.green , ponyPanel);

        // Rainbow dash sprites
        noumbrella_leftStandRainbowDash = new CustomImageDataII("/images/RD/L motionless.GIF", Color.green , ponyPanel);
        noumbrella_rightStandRainbowDash = new CustomImageDataII("/images/RD/R motionless.GIF", Color.green , ponyPanel);

        noumbrella_leftWalkRainbowDash = new CustomImageDataII[10];
        noumbrella_rightWalkRainbowDash = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            noumbrella_leftWalkRainbowDash[i-1] = new CustomImageDataII("/images/RD/L "+i+".GIF",Color.green,ponyPanel);
            noumbrella_rightWalkRainbowDash[i-1] = new CustomImageDataII("/images/RD/R "+i+".GIF",Color.green,ponyPanel);
        }

        noumbrella_leftAirRainbowDash = new CustomImageDataII("/images/RD/L air.GIF", Color.green , ponyPanel);
        noumbrella_rightAirRainbowDash = new CustomImageDataII("/images/RD/R air.GIF", Color.green , ponyPanel);

        // Rarity sprites
        noumbrella_leftStandRarity = new CustomImageDataII("/images/R/L motionless.GIF", Color.green , ponyPanel);
        noumbrella_rightStandRarity = new CustomImageDataII("/images/R/R motionless.GIF", Color.green , ponyPanel);

        noumbrella_leftWalkRarity = new CustomImageDataII[10];
        noumbrella_rightWalkRarity = new CustomImageDataII[10];
        for(int i =1 ; i<=10;i++)
        {
            noumbrella_leftWalkRarity[i-1] = new CustomImageDataII("/images/R/L "+i+".GIF",Color.green,ponyPanel);
            noumbrella_rightWalkRarity[i-1] = new CustomImageDataII("/images/R/R "+i+".GIF",Color.green,ponyPanel);
        }
        noumbrella_leftAirRarity = new CustomImageDataII("/images/R/L air.GIF", Color.green , ponyPanel);
        noumbrella_rightAirRarity = new CustomImageDataII("/images/R/R air.GIF", Color.green , ponyPanel);
    }

    /**
     * Returns the active character's speed in pixels per tick. Custom characters supply their own
     * value, and an id outside the switch falls back to 2. The CUSTOM case reads the list at the
     * current index, so both must be valid.
     */
    public int getSpeed()
    {
        switch(currentPony)
        {
        case TWILIGHT:
            return TWILIGHT_SPEED;
        case APPLEJACK:
            return APPLEJACK_SPEED;
        case RAINBOW_DASH:
            return RAINBOW_DASH_SPEED;
        case RARITY:
            return RARITY_SPEED;
        case FLUTTERSHY:
            return FLUTTERSHY_SPEED;
        case PINKIE_PIE:
            return PINKIE_PIE_SPEED;
        case CUSTOM:
            return customCharacters.get(currentCustomCharacterIndex).getSpeed();
        }
        return 2;
    }


    /**
     * Tick for free eight-direction movement. It advances the shared frame and the invulnerability
     * counter, then commits nextXPos and nextYPos only when updatePositionRecurse found a
     * reachable position; otherwise the player stays where it was.
     */
    public void update(int direction, ArrayList< SolidBlockSprite > blocks, StaticBlockManager blockManager)
    {
        // Keeps frame in the range 0 to 9: from 9 it returns to 0 instead of reaching 10, which
        // would overrun the ten-image walk arrays.
        if(frame +1 >=10)
        {
            frame = 0;
        }
        else
        {
            frame++;
        }

        if(invulnerabilityTicks <= INVULNERABILITY_DURATION_TICKS)
        {
            invulnerabilityTicks++;
        }

        // The search starts at full speed. The recursion may settle on fewer pixels or on one axis
        // only, and whatever it finds is committed.
        if( updatePositionRecurse(direction,blocks,blockManager , getSpeed() ) )
        {
            xPos = nextXPos;
            yPos = nextYPos;
        }



    }

    /** Returns false if the player could not move in the given direction.
     * Directions: 0 = stand, 1 = up, then clockwise to 8 = up-left. */
    public boolean updatePositionRecurse(int direction, ArrayList< SolidBlockSprite > blocks, StaticBlockManager blockManager, int speed)
    {

        // Every call, including each recursive fallback, starts again from the committed position,
        // so a blocked candidate from an earlier attempt never leaks into the next one.
        nextXPos = xPos;
        nextYPos = yPos;

        // Directions 2, 3 and 4 face right and 6, 7 and 8 face left. Pure up or down keeps the
        // current facing. A diagonal sets facing before its collision test, so a blocked move
        // still turns the sprite.
        switch(direction)
        {
        case 0: // stand
            isMoving = false;
            break;
        case 1: // up
            isMoving = true;
            nextYPos = yPos - speed;
            break;
        case 2: // up-right
            isMoving = true;
            facing = 'r';
            nextYPos = yPos-speed;
            nextXPos = xPos+speed;
            break;
        case 3: // right
            isMoving = true;
            facing = 'r';
            nextXPos = xPos+speed;
            break;
        case 4: // down-right
            isMoving = true;
            facing = 'r';
            nextXPos = xPos +speed;
            nextYPos = yPos + speed;
            break;
        case 5: // down
            isMoving = true;
            nextYPos = yPos + speed;
            break;
        case 6: // down-left
            isMoving = true;
            facing = 'l';
            nextYPos = yPos + speed;
            nextXPos = xPos - speed;
            break;
        case 7: // left
            isMoving = true;
            facing = 'l';
            nextXPos = xPos - speed;
            break;
        case 8: // up-left
            isMoving = true;
            facing = 'l';
            nextXPos = xPos - speed;
            nextYPos = yPos - speed;
            break;

        }

        // Standing runs no collision test and always succeeds, leaving the candidate equal to the
        // current position.
        if(isMoving)
        {
            boolean blocked = false;
            // Static tiles are tested first. Moving blocks are scanned only when the tiles allow
            // the move, and the scan stops at the first block that blocks.
            if(blockManager.isCollisionWithTiles(this))
            {
                blocked = true;
            }

            if(!blocked)
                for(BlockInterface b : blocks)
                {
                    if(b.isPlayerSpriteBlocked(this))
                    {
                        blocked = true;
                        break;
                    }
                }
            if(blocked)
            {

                // A blocked diagonal first tries its vertical part, then its horizontal part, then
                // the same diagonal at half speed. For up-right at speed 6, the order is: up at 6
                // (which halves to 3 and then 1 on its own), right at 6, 3 and 1, then up-right at
                // 3, which repeats the whole pattern before trying speed 1.
                switch(direction)
                {

                //A blocked diagonal move first tries the straight vertical part, hoping we are on a slope
                case 2:
                case 8:
                    if(updatePositionRecurse(1,blocks,blockManager,speed))
                    {
                        return true;
                    }
                    break;
                case 6:
                case 4:
                    if(updatePositionRecurse(5,blocks,blockManager,speed))
                    {
                        return true;
                    }
                    break;
                }

                switch(direction)
                {

                case 2:
                case 4:
                    if(updatePositionRecurse(3,blocks,blockManager,speed))
                    {
                        return true;
                    }
                    break;
                case 6:
                case 8:
                    if(updatePositionRecurse(7,blocks,blockManager,speed))
                    {
                        return true;
                    }
                    break;
                }



                // Halving has a floor of 1, so speed 7 goes to 3 and then to 1. At speed 1 the
                // method returns false and leaves nextXPos and nextYPos at the last blocked
                // candidate, which update then ignores.
                if(speed > 1)
                {
                    return updatePositionRecurse(direction,blocks,blockManager , Math.max(1,speed/2) );

                }

                return false;



            }

        }

        return true;


    }





    /**
     * Draws the active character at the panel centre, one pixel up, using stand, walk or air
     * images. With isRaining false it uses the noumbrella_ images; with rain and commentaryOn it
     * uses the raincoat_ images; otherwise it uses the unprefixed set. While invulnerable, some
     * calls skip drawing so the sprite flickers.
     */
    public void draw(Graphics g, int panelWidth, int panelHeight, boolean commentaryOn , boolean isRaining)
    {
        if(isInvulnerbale())
        {
            // The counter cycles 0, 1, 2, 3. Calls at 0 to 2 draw; the call at 3 resets it and
            // returns before drawing anything, sparkles included. That hides one frame in four.
            if(countOfFramesSinceLastFlash > 2)
            {
                countOfFramesSinceLastFlash = 0;
                return;
            }
            countOfFramesSinceLastFlash++;
        }
        switch(currentPony)
        {
        case TWILIGHT:
            // Every vertical mode other than NOT_FALLING, including jumping and recoil, shows the
            // single air image for the current facing.
            if(verticalMode == NOT_FALLING)
            {
                drawInner(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftWalkTwilight :  commentaryOn ? raincoat_leftWalkTwilight : leftWalkTwilight), (!isRaining ? noumbrella_rightWalkTwilight : commentaryOn ? raincoat_rightWalkTwilight :  rightWalkTwilight), (!isRaining ? noumbrella_leftStandTwilight : commentaryOn ? raincoat_leftStandTwilight :  leftStandTwilight), (!isRaining ? noumbrella_rightStandTwilight : commentaryOn ? raincoat_rightStandTwilight :  rightStandTwilight)    );
            }
            else{
                drawAir(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftAirTwilight : commentaryOn ? raincoat_leftAirTwilight :  leftAirTwilight), (!isRaining ? noumbrella_rightAirTwilight :  commentaryOn ? raincoat_rightAirTwilight : rightAirTwilight) );
            }
            // Sparkles are drawn after the body, so they appear on top of the sprite.
            checkDrawSparkles(g,panelWidth,panelHeight);
            break;
        case APPLEJACK:
            if(verticalMode == NOT_FALLING)
            {
                drawInner(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftWalkApplejack : commentaryOn ? raincoat_leftWalkApplejack : leftWalkApplejack), (!isRaining ? noumbrella_rightWalkApplejack :  commentaryOn ? raincoat_rightWalkApplejack : rightWalkApplejack), (!isRaining ? noumbrella_leftStandApplejack : commentaryOn ? raincoat_leftStandApplejack :  leftStandApplejack), (!isRaining ? noumbrella_rightStandApplejack : commentaryOn ? raincoat_rightStandApplejack : rightStandApplejack)    );
            }
            else{
                drawAir(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftAirApplejack : commentaryOn ? raincoat_leftAirApplejack :  leftAirApplejack), (!isRaining ? noumbrella_rightAirApplejack :  commentaryOn ? raincoat_rightAirApplejack : rightAirApplejack) );
            }
            checkDrawSparkles(g,panelWidth,panelHeight);
            break;
        case RAINBOW_DASH:
            if(verticalMode == NOT_FALLING)
            {
                drawInner(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftWalkRainbowDash : commentaryOn ? raincoat_leftWalkRainbowDash :  leftWalkRainbowDash), (!isRaining ? noumbrella_rightWalkRainbowDash : commentaryOn ? raincoat_rightWalkRainbowDash :  rightWalkRainbowDash), (!isRaining ? noumbrella_leftStandRainbowDash : commentaryOn ? raincoat_leftStandRainbowDash :  leftStandRainbowDash), (!isRaining ? noumbrella_rightStandRainbowDash : commentaryOn ? raincoat_rightStandRainbowDash :  rightStandRainbowDash)    );
            }
            else{
                drawAir(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftAirRainbowDash : commentaryOn ? raincoat_leftAirRainbowDash :  leftAirRainbowDash), (!isRaining ? noumbrella_rightAirRainbowDash :  commentaryOn ? raincoat_rightAirRainbowDash : rightAirRainbowDash) );
            }
            checkDrawSparkles(g,panelWidth,panelHeight);
            break;
        case RARITY:
            if(verticalMode == NOT_FALLING)
            {
                drawInner(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftWalkRarity : commentaryOn ? raincoat_leftWalkRarity : leftWalkRarity), (!isRaining ? noumbrella_rightWalkRarity :  commentaryOn ? raincoat_rightWalkRarity :  rightWalkRarity), (!isRaining ? noumbrella_leftStandRarity : commentaryOn ? raincoat_leftStandRarity : leftStandRarity), (!isRaining ? noumbrella_rightStandRarity :  commentaryOn ? raincoat_rightStandRarity : rightStandRarity)    );
            }
            else{
                drawAir(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftAirRarity : commentaryOn ? raincoat_leftAirRarity :  leftAirRarity), (!isRaining ? noumbrella_rightAirRarity :  commentaryOn? raincoat_rightAirRarity :  rightAirRarity) );
            }
            checkDrawSparkles(g,panelWidth,panelHeight);
            break;
        case FLUTTERSHY:
            if(verticalMode == NOT_FALLING)
            {
                drawInner(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftWalkFluttershy : commentaryOn ? raincoat_leftWalkFluttershy : leftWalkFluttershy), (!isRaining ? noumbrella_rightWalkFluttershy : commentaryOn ? raincoat_rightWalkFluttershy : rightWalkFluttershy), (!isRaining ? noumbrella_leftStandFluttershy : commentaryOn ? raincoat_leftStandFluttershy : leftStandFluttershy), (!isRaining ? noumbrella_rightStandFluttershy :  commentaryOn ? raincoat_rightStandFluttershy : rightStandFluttershy)    );
            }
            else{
                drawAir(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftAirFluttershy : commentaryOn ? raincoat_leftAirFluttershy : leftAirFluttershy), (!isRaining ? noumbrella_rightAirFluttershy :  commentaryOn ? raincoat_rightAirFluttershy :  rightAirFluttershy) );
            }
            checkDrawSparkles(g,panelWidth,panelHeight);
            break;
        case PINKIE_PIE:
            if(verticalMode == NOT_FALLING)
            {
                drawInner(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftWalkPinkiePie : commentaryOn ? raincoat_leftWalkPinkiePie : leftWalkPinkiePie), (!isRaining ? noumbrella_rightWalkPinkiePie : commentaryOn ? raincoat_rightWalkPinkiePie : rightWalkPinkiePie), (!isRaining ? noumbrella_leftStandPinkiePie : commentaryOn ? raincoat_leftStandPinkiePie : leftStandPinkiePie), (!isRaining ? noumbrella_rightStandPinkiePie : commentaryOn ? raincoat_rightStandPinkiePie : rightStandPinkiePie)    );
            }
            else{
                drawAir(g,panelWidth,panelHeight,(!isRaining ? noumbrella_leftAirPinkiePie : commentaryOn ? raincoat_leftAirPinkiePie : leftAirPinkiePie), (!isRaining ? noumbrella_rightAirPinkiePie : commentaryOn ? raincoat_rightAirPinkiePie : rightAirPinkiePie) );
            }
            checkDrawSparkles(g,panelWidth,panelHeight);
            break;
        // Custom characters supply arrays for all six poses. Because the stand and air poses are
        // arrays too, they can animate, and facing and isMoving are read directly here instead of
        // through drawInner.
        case CUSTOM:
        {
            CustomPlayableCharacterData customChar = getCurrentCustomCharacterData();
            CustomImageDataII[] imageArray;
            if(verticalMode == NOT_FALLING)
            {
                if(getFacing() == 'l')
                {
                    if(isMoving)
                    {
                        imageArray = customChar.getLeftWalkAnimation();
                    }else
                    {
                        imageArray = customChar.getLeftStandAnimation();
                    }
                }else
                {
                    if(isMoving)
                    {
                        imageArray = customChar.getRightWalkAnimation();
                    }else
                    {
                        imageArray = customChar.getRightStandAnimation();
                    }
                }
            }else
            {
                if(getFacing() == 'l')
                {
                    imageArray = customChar.getLeftAirAnimation();
                }else
                {
                    imageArray = customChar.getRightAirAnimation();
                }
            }
            // frame is stepped here and wrapped at this animation's own length; for example, a
            // four-image walk cycles 0 to 3. A value left high by another animation restarts at 0
            // instead of overrunning the array. updateVI skips its own frame step while custom
            // characters exist, so this is the only stepping there.
            if(frame +1 >= imageArray.length)
            {
                frame = 0;
            }
            else{
                frame++;
            }
            imageArray[frame].drawObject(g, panelWidth / 2, panelHeight / 2 - 1);

            checkDrawSparkles(g,panelWidth,panelHeight);
        }
        break;
        }

    }

    /**
     * Draws nothing unless sparkleTicks is from 1 to 10. At 10 it shows sparkleImages[0] and at 1
     * sparkleImages[9]. The sparkle sits sparkleYOffset pixels below the panel centre, so a
     * negative offset lifts it.
     */
    public void checkDrawSparkles(Graphics g, int panelWidth, int panelHeight)
    {
        if(sparkleTicks <= 0 || sparkleTicks > 10)
        {
            return;
        }
        sparkleImages[ 10 - sparkleTicks].drawObject(g,panelWidth/2,sparkleYOffset+panelHeight/2);
    }


    /**
     * Picks a walk frame or a stand image from facing and isMoving. A facing other than 'l' or 'r'
     * draws nothing. The walk arrays need at least frame + 1 entries, which ten-image arrays with
     * frame from 0 to 9 satisfy.
     */
    public void drawInner(Graphics g, int panelWidth, int panelHeight, CustomImageDataII[] leftWalk, CustomImageDataII[] rightWalk, CustomImageDataII leftStand, CustomImageDataII rightStand)
    {
        switch(facing)
        {
        case 'l':
            if(isMoving)
            {
                leftWalk[frame].drawObject(g,panelWidth/2,panelHeight/2-1);

            }
            else
            {
                leftStand.drawObject(g, panelWidth/2, panelHeight/2-1);

            }

            break;
        case 'r':
            if(isMoving)
            {
                rightWalk[frame].drawObject(g,panelWidth/2,panelHeight/2-1);


            }
            else
            {
                rightStand.drawObject(g, panelWidth/2, panelHeight/2-1);

            }

            break;
        }

    }

    /**
     * Air images have a single frame, so frame is not used. Any facing other than 'l' or 'r' draws
     * nothing.
     */
    public void drawAir(Graphics g, int panelWidth, int panelHeight, CustomImageDataII leftAir, CustomImageDataII rightAir)
    {
        switch(facing)
        {
        case 'l':
            leftAir.drawObject(g,panelWidth/2,panelHeight/2-1);
            break;
        case 'r':
            rightAir.drawObject(g,panelWidth/2,panelHeight/2-1);
            break;
        }
    }

    @Override
    public int getxPos()
    {
        return xPos;
    }

    public void setxPos(int xPos)
    {
        this.xPos = xPos;
    }

    @Override
    public int getyPos()
    {
        return yPos;
    }

    public void setyPos(int yPos)
    {
        this.yPos = yPos;
    }

    /**
     * While customCharacters is non-null, this returns the current custom character's hitbox width
     * even if a built-in character was switched in. It therefore needs a valid
     * currentCustomCharacterIndex whenever the list exists.
     */
    @Override
    public int getCollisionWidth()
    {
        if(customCharacters != null)
        {
            return customCharacters.get(currentCustomCharacterIndex).getHitboxWidth();
        }else
        {
            return blockCollisionWidth;
        }
    }

    /**
     * Follows the same rule as getCollisionWidth: the custom hitbox height whenever the custom
     * list exists, otherwise the built-in height.
     */
    @Override
    public int getCollisionHeight()
    {
        if(customCharacters != null)
        {
            return customCharacters.get(currentCustomCharacterIndex).getHitboxHeight();
        }else
        {
            return blockCollisionHeight;
        }
    }

    @Override
    public int getNextXPos()
    {
        return nextXPos;
    }

    public void setNextXPos(int nextXPos)
    {
        this.nextXPos = nextXPos;
    }

    @Override
    public int getNextYPos()
    {
        return nextYPos;
    }

    public void setNextYPos(int nextYPos)
    {
        this.nextYPos = nextYPos;
    }

    /**
     * The ten-tick sparkle starts only when the character actually changes and no sparkle is
     * already playing, so rapid switching does not restart it. The switch itself always happens,
     * and the custom index is left unchanged.
     */
    public void switchToTwilight()
    {
        if( (currentPony != TWILIGHT) && (sparkleTicks == 0) )
        {
            sparkleTicks = 10;
        }
        currentPony = TWILIGHT;

    }

    /**
     * Same sparkle and switch rule as switchToTwilight; the other switchTo methods follow it too.
     */
    public void switchToApplejack()
    {
        if( (currentPony != APPLEJACK) && (sparkleTicks == 0) )
        {
            sparkleTicks = 10;
        }
        currentPony = APPLEJACK;

    }

    public void switchToRarity()
    {
        if( (currentPony != RARITY) && (sparkleTicks == 0) )
        {
            sparkleTicks = 10;
        }
        currentPony = RARITY;

    }

    public void switchToFluttershy()
    {
        if( (currentPony != FLUTTERSHY) && (sparkleTicks == 0) )
        {
            sparkleTicks = 10;
        }
        currentPony = FLUTTERSHY;

    }

    public void switchToPinkiePie()
    {
        if( (currentPony != PINKIE_PIE) && (sparkleTicks == 0) )
        {
            sparkleTicks = 10;
        }
        currentPony = PINKIE_PIE;

    }

    public void switchToRainbowDash()
    {
        if( (currentPony != RAINBOW_DASH) && (sparkleTicks == 0) )
        {
            sparkleTicks = 10;
        }
        currentPony = RAINBOW_DASH;

    }

    public void primeAllImages(Graphics g, int panelWidth, int panelHeight)
    {
    }

    public int getCurrentPony()
    {
        return currentPony;
    }



    public char getFacing()
    {
        return facing;
    }

    /**
     * Builds the rectangle at the candidate position. For the built-in 28 × 25 hitbox, x is
     * nextXPos - 14 and y is nextYPos - 12 + offset - 1; with offset 9 and nextYPos 240 the top is
     * 236. A custom character uses its own size and offset, and always subtracts one pixel.
     */
    @Override
    public IntRect getNextPosCollisionRect()
    {
        if(customCharacters != null && currentCustomCharacterIndex >= 0 && currentPony == CUSTOM)
        {
            CustomPlayableCharacterData customChar = customCharacters.get(currentCustomCharacterIndex);
            return new IntRect(  getNextXPos() - customChar.getHitboxWidth() / 2, getNextYPos() - customChar.getHitboxHeight() / 2  + customChar.getHitboxYOffset() - 1, customChar.getHitboxWidth(), customChar.getHitboxHeight() );
        }
        return new IntRect(getNextXPos() - getCollisionWidth() / 2, getNextYPos() - getCollisionHeight() / 2 + blockCollisionRectYOffset - (getCollisionHeight() % 2 == 1 ?  1 : 0), getCollisionWidth(), getCollisionHeight());
    }

    /**
     * Uses the same formula at xPos and yPos. The update methods fetch it again after committing
     * yPos, so later checks see the new height.
     */
    @Override
    public IntRect getCurrentPosCollisionRect()
    {
        if(customCharacters != null && currentCustomCharacterIndex >= 0 && currentPony == CUSTOM)
        {
            CustomPlayableCharacterData customChar = customCharacters.get(currentCustomCharacterIndex);
            return new IntRect(  getxPos() - customChar.getHitboxWidth() / 2, getyPos() - customChar.getHitboxHeight() / 2  + customChar.getHitboxYOffset() - 1, customChar.getHitboxWidth(), customChar.getHitboxHeight() );
        }
        return new IntRect(getxPos() - getCollisionWidth() / 2, getyPos() - getCollisionHeight() / 2  + blockCollisionRectYOffset - (getCollisionHeight() % 2 == 1 ?  1 : 0), getCollisionWidth(), getCollisionHeight());
    }

    /** Will move horizontally so as to NOT overlap with block, but as close to block as possible.
     * Post-condition: The player will have either moved to the right locus to abut the left side of the block, or the right side of the block. */
    public void movePlayerHorizontallyToAbutTheBlock(BlockInterface block)
    {
        // Works from the committed rectangle, not the candidate, and changes xPos directly.
        // Callers leave xPos alone after a blocked move, so this shift is the whole horizontal
        // movement for that tick.
        IntRect blockRect = block.getCollisionRect();
        IntRect playerRect = getCurrentPosCollisionRect();
        // The side is chosen by comparing the player's x with the block's x; a player exactly
        // level with the block is placed on its right.
        if(this.xPos < block.getxPos()) //We want to abut the left-side of the block
        {
            // Puts the player's max X two below the block's min X. For a block min X of 100 and a
            // player max X of 105, the difference is 98 - 105 = -7, so xPos drops by 7.
            int desiredRightSideForPlayer = blockRect.getMinX() - 2;
            int actualRightSideForPlayer = playerRect.getMaxX();
            int difference = desiredRightSideForPlayer - actualRightSideForPlayer;
            this.xPos += difference;
        }
        else //We want to abut the RIGHT-side of the block
        {
            // Mirror case: for a block max X of 200 and a player min X of 195, the difference is
            // 195 - 202 = -7. Subtracting it moves xPos 7 to the right.
            int desiredLeftSideForPlayer = blockRect.getMaxX() + 2;
            int actualLeftSideForPlayer = playerRect.getMinX();
            int difference = actualLeftSideForPlayer - desiredLeftSideForPlayer;
            this.xPos -= difference;
        }
    }

    /**
     * Orders the queued nudges by the top of their block, smallest first, and applies only the
     * first to nextXPos and nextYPos. The queue is not cleared here; each update method clears it
     * at its end.
     */
    public void handleNudges()
    {
        //Sort the nudges ascending by the y position of the block, then apply only the first one
        ArrayList< Nudge> newList = new ArrayList< Nudge >();
        Nudge n;
        boolean insertedCurrentBlockThisLoop = false;
        int currentBlockLoc;
        int currentBlockDirInt;
        int newListBlockDirInt;
        for(int nudgeIndex = 0; nudgeIndex < nudgesThisTick.size(); nudgeIndex++)
        {
            n = nudgesThisTick.get(nudgeIndex);
            insertedCurrentBlockThisLoop = false;
            // Insertion sort: each nudge goes before the first entry whose block top is larger, or
            // before an entry with an equal top and a lower direction rank.
            currentBlockLoc = n.getBlock().getCollisionRectMinY();
            for(int i = 0; i < newList.size(); i++)
            {
                if(currentBlockLoc < newList.get(i).getBlock().getCollisionRectMinY() )
                {
                    newList.add(i, n);
                    insertedCurrentBlockThisLoop = true;
                    // Setting i to the size ends the scan once the nudge has been inserted.
                    i = newList.size();
                }
                else if(currentBlockLoc == newList.get(i).getBlock().getCollisionRectMinY() )
                {
                    // Direction ranks used only for ties: 'u' is 4, 'r' is 3, 'l' is 2 and any
                    // other direction is 1, and higher ranks go first. For two blocks with top
                    // 100, a 'u' block's nudge is placed before an 'r' block's.
                    switch(n.getBlock().getDir())
                    {
                    case 'l':
                        currentBlockDirInt = 2;
                        break;
                    case 'r':
                        currentBlockDirInt = 3;
                        break;
                    case 'u':
                        currentBlockDirInt = 4;
                        break;
                    default:
                        currentBlockDirInt = 1;
                        break;
                    }
                    switch(newList.get(i).getBlock().getDir())
                    {
                    case 'l':
                        newListBlockDirInt = 2;
                        break;
                    case 'r':
                        newListBlockDirInt = 3;
                        break;
                    case 'u':
                        newListBlockDirInt = 4;
                        break;
                    default:
                        newListBlockDirInt = 1;
                        break;
                    }
                    if(currentBlockDirInt > newListBlockDirInt)
                    {
                        newList.add(i, n);
                        insertedCurrentBlockThisLoop = true;
                        i = newList.size();
                    }

                }
            }
            // A nudge that was not placed before any entry goes to the end. This also covers the
            // first nudge into an empty list and ties of equal rank, which keep their queue order.
            if(!insertedCurrentBlockThisLoop)
            {
                newList.add(n);
            }
        }
        if(newList.size() > 0)
        {
            // Only one push is applied per tick, so two blocks pushing at once never add their
            // offsets together.
            n = newList.get(0);
            this.nextXPos += n.getPlayerPushX();
            this.nextYPos += n.getPlayerPushY();
            // The pass-through flag is raised only for a downward push whose nudge asks for it.
            // Only updateVI clears it, at its start.
            if(n.getPlayerPushY() > 0)
            {
                if(n.shouldGoDownThroughPassThruFloors())
                {
                    nudgeDownShouldIgnorePassThruBlocks = true;
                }
            }
        }
    }

    /** Moves the player one tick: vertical movement first, then horizontal movement, then enemy contact. */
    public void updateII(ArrayList<SolidBlockSprite> blocks, StaticBlockManager blockManager, boolean playerIsGoingUp, boolean playerIsGoingLeft, boolean playerIsGoingRight, ArrayList<EnemySprite> enemies)
    {
        int prevXPos = this.xPos;
        // The candidate starts at the committed position so that the nudge and the vertical step
        // add their offsets to it.
        this.nextXPos = this.xPos;
        this.nextYPos = this.yPos;
        Diagnostic.print("now entering updateII, xPos: " + this.xPos + ", yPos: " + this.yPos + ", verticalMode: " + this.verticalMode, "PlayerSprite");
        // Nudges are applied before the floor search, so a block that carries the player moves the
        // candidate first, and the floor is looked for under the carried position.
        handleNudges();
        BlockInterface tempBlock = null;
        IntRect playerRect = null;
        IntRect blockRect = null;
        // Taken once, right after the nudge, and used by the whole vertical step, even after
        // nextYPos changes below.
        IntRect playerNextRect = getNextPosCollisionRect();
        int playerNextMaxY = playerNextRect.getMaxY();
        Diagnostic.print("in updateII, after handleNudges, nextXPos: " + nextXPos + ", nextYPos: " + nextYPos + ", playerNextMaxY: " + playerNextMaxY, "PlayerSprite");

        BlockInterface floorBlock = null;
        boolean alreadyEstablishedFloorBlock = false;

        if(verticalMode == NOT_FALLING)
        {
            // Floor search at the candidate position: static tiles first, then the moving blocks
            // may offer a different floor.
            floorBlock = blockManager.findFloorBlockUseNextPos(this);

            floorBlock = findAlternateFloorBlockFromRogueBlocks(blocks,floorBlock,playerNextRect);

            alreadyEstablishedFloorBlock = true;

            int floorBlockCollisionRectMinY = Integer.MIN_VALUE;
            Diagnostic.print("in updateII, NOT_FALLING, after block-find.  Floor: " + (floorBlock == null ? "null" : (floorBlock.getName() == null ? "static" : floorBlock.getName() + ", floor: " +floorBlock.getCollisionRectMinY())), "PlayerSprite");

            if(floorBlock != null)
            {
                floorBlockCollisionRectMinY  = floorBlock.getCollisionRect().getMinY();
            }

            // Integer.MIN_VALUE stands for "no floor found", so the player starts falling.
            if(floorBlockCollisionRectMinY == Integer.MIN_VALUE)
            {
                Diagnostic.print("in updateII, switching to falling because there is no floor.", "PlayerSprite");
                this.verticalMode = FALLING;
            }
            else
                if(floorBlockCollisionRectMinY-1 > playerNextMaxY)
                {
                    // A gap of any size below the candidate's bottom starts a fall. The FALLING
                    // branch then closes it in later ticks, at most FALL_STEP at a time.
                    this.verticalMode = FALLING;
                    Diagnostic.print("in updateII, switching to falling because the floor block is too far down.", "PlayerSprite");
                    }
                else
                    if(floorBlockCollisionRectMinY-1 < playerNextMaxY )
                    {
                        Diagnostic.print("in updateII, nextYPos needs to be moved up by this much:  floorBlockCollisionRectMinY(" + floorBlockCollisionRectMinY + ") - 1 - playerNextMaxY(" + playerNextMaxY + ")", "PlayerSprite");
                        // Floor top minus one is the resting bottom. A floor top of 300 with a
                        // candidate bottom of 305 lifts nextYPos by 305 - 299 = 6, which puts a
                        // player who has sunk into a slope or been pushed into a rising block back
                        // on top.
                        nextYPos -= (playerNextMaxY - (floorBlockCollisionRectMinY-1) );
                    }


            if(playerIsGoingUp) //If we are standing, let's see if we should begin jumping
            {
                // Takeoff only sets the mode and the tick count. The rise begins on the next call,
                // and this tick's floor correction still applies.
                verticalMode = JUMPING;
                jumpTicks = MAX_JUMP_TICKS;

            }

        }else if ( (verticalMode != JUMPING) && (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT)  )
        {
            // Only FALLING reaches this branch; JUMPING and both recoil modes take the later
            // branches.
            if(verticalMode == FALLING)
            {
                // alreadyEstablishedFloorBlock is always false when this branch runs, so the floor
                // is searched here.
                if(!alreadyEstablishedFloorBlock)
                {
                    floorBlock = blockManager.findFloorBlockUseNextPos(this);
                    floorBlock = findAlternateFloorBlockFromRogueBlocks(blocks,floorBlock,playerNextRect);
                    alreadyEstablishedFloorBlock = true;
                    Diagnostic.print("in updateII, FALLING, Floor: " + (floorBlock == null ? "null" : (floorBlock.getName() == null ? "static" : floorBlock.getName() + ", floor: " +floorBlock.getCollisionRectMinY())), "PlayerSprite");
                }

                if(floorBlock == null)
                {
                    this.nextYPos += FALL_STEP;
                }
                else
                {


                    // Steps by FALL_STEP or by the gap to the floor, whichever is smaller. A floor
                    // top of 300 with a candidate bottom of 294 gives min(10, 299 - 294) = 5, so
                    // the player lands. A negative gap moves the player up out of an overlap.
                    int yStep = Math.min( FALL_STEP, (floorBlock.getCollisionRect().getMinY() - 1) - playerNextRect.getMaxY()   );

                    this.nextYPos += yStep;
                    // Any step shorter than FALL_STEP means the floor was reached this tick.
                    if(yStep < FALL_STEP)
                    {
                        verticalMode = NOT_FALLING;
                    }

                }
            }

        } else if ( (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT) && !playerIsGoingUp )
        {
            // JUMPING with the key released ends the rise at once, so holding the key longer gives
            // a higher jump.
            this.verticalMode = FALLING;
        } else
        {
            //Let's see if we hit the bottom of a ceiling block
            BlockInterface ceilingBlock = blockManager.findCeilingBlockUseNextPos(this);
            ceilingBlock = findAlternateCeilingBlockFromRogueBlocks(blocks,ceilingBlock,playerNextRect);
            // A ceiling whose bottom plus one reaches the candidate's top ends the rise.
            if(ceilingBlock != null && ceilingBlock.getCollisionRect().getMaxY()+1 >= playerNextRect.getMinY())
            {
                this.verticalMode = FALLING;
            }
            else
            {
                if(ceilingBlock == null)
                {
                    nextYPos -= JUMP_STEP;
                }
                else
                {
                    // Rises by JUMP_STEP or by the room left under the ceiling. A ceiling bottom
                    // of 100 with a candidate top of 105 gives min(12, 105 - 101) = 4.
                    nextYPos -= Math.min(JUMP_STEP, playerNextRect.getMinY() - (ceilingBlock.getCollisionRect().getMaxY()+1) );
                }
                jumpTicks--;
                // Running out of jumpTicks starts the fall, except during recoil. Recoil ends only
                // when damageRecoilTicks runs out or a ceiling is reached.
                if( (jumpTicks <= 0) && (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT) )
                {
                    this.verticalMode = FALLING;
                }
            }
        }

        boolean needToRethinkPlayerRect = false;
        if(nextYPos != yPos)
        {
            needToRethinkPlayerRect = true;
        }
        // yPos is committed before the horizontal step, so the wall checks below test the new
        // height.
        yPos = nextYPos;

        Diagnostic.print("in updateIV, after the y-handling, and yPos is: " + yPos + ".  About to go into the xPos handling...", "PlayerSprite");
        // Taken after the vertical move and before the horizontal one. This is the rectangle
        // tested against enemies later in the tick.
        playerRect = getCurrentPosCollisionRect();
        // Recoil overrides input: it moves the player by getSpeed and leaves facing and isMoving
        // as they were.
        if(verticalMode ==  RECOILING_LEFT)
        {
            nextXPos -= getSpeed();


        }
        else if(verticalMode == RECOILING_RIGHT)
        {
            nextXPos += getSpeed();

        }
        else
            //Update nextXPos based on player input
            if(playerIsGoingLeft)
            {
                nextXPos -= getSpeed();
                this.facing = 'l';
                this.isMoving = true;
            }else
                if(playerIsGoingRight)
                {
                    nextXPos += getSpeed();
                    this.facing = 'r';
                    this.isMoving = true;
                }else
                {
                    this.isMoving = false;
                }

        boolean blocked = false;

        //Check for collision with static tiles
        tempBlock = blockManager.isCollisionWithTilesReturnRelevantBlock(this);
        if(tempBlock != null)
        {
            blocked = true;
            movePlayerHorizontallyToAbutTheBlock(tempBlock);
        }

        for(int i = 0; i < blocks.size(); i++)
        {
            tempBlock = blocks.get(i);
            if(tempBlock.isPassThrough())
            {
                continue;
            }
            if(tempBlock.isPlayerSpriteBlocked(this))
            {
                blocked = true;
                // Setting i to the size stops the loop after the first block that blocks.
                i = blocks.size();
                movePlayerHorizontallyToAbutTheBlock(tempBlock);
            }
        }
        if(blocked)
        {
            this.isMoving = false;
        }
        else
        {
            // xPos takes the candidate only when nothing blocked it.
            this.xPos = this.nextXPos;
        }
        frame++;
        if(frame>=10)
        {
            frame = 0;
        }

        // Counts down once per call, so a switch sparkle lasts ten ticks.
        if(sparkleTicks > 0)
        {
            sparkleTicks--;
        }

        EnemySprite enemy = null;
        IntRect enemyRect = null;
        // Every overlapping enemy calls takeDamage. After the first hit in a tick, the
        // invulnerability window makes the remaining calls return early.
        for(int enemyIndex = 0; enemyIndex < enemies.size(); enemyIndex++)
        {
            enemy = enemies.get(enemyIndex);
            enemyRect = enemy.getCollisionRect();
            if(enemyRect.intersects(playerRect))
            {

                takeDamage();

            }

        }

        // Runs after the enemy checks, so the hit tick already uses up one of the 7. With speed 6
        // that leaves six following ticks of recoil, 36 pixels in all unless a wall stops it.
        if(verticalMode == RECOILING_LEFT || verticalMode == RECOILING_RIGHT)
        {
            damageRecoilTicks--;
            if(damageRecoilTicks <= 0)
            {
                verticalMode = FALLING;
            }
        }
        // Emptied so that each block's push counts for one tick only.
        nudgesThisTick.clear();

    }

    /** Moves the player by resolving the collision vectors reported by the block manager and the moving blocks. */
    public void updateIII(ArrayList<SolidBlockSprite> blocks, StaticBlockManager blockManager, boolean playerIsGoingUp, boolean playerIsGoingLeft, boolean playerIsGoingRight, boolean playerIsGoingDown)
    {
        // The animation frame advances first, whether or not the player moves.
        frame++;
        if(frame >= 10)
        {
            frame = 0;
        }

        nextXPos = xPos;
        nextYPos = yPos;

        // Gravity is applied even when standing. The up vector reported for this downward probe is
        // what decides below whether the player is still on a floor.
        if( (verticalMode == NOT_FALLING) || (verticalMode == FALLING)  )
        {
            nextYPos += FALL_STEP;
        }else
            if(verticalMode == JUMPING)
            {
                nextYPos -= JUMP_STEP;
                jumpTicks--;
                if(jumpTicks <= 0)
                {
                    verticalMode = FALLING;
                }
            }

        //Update nextXPos based on player input
        if(playerIsGoingLeft)
        {
            nextXPos -= getSpeed();
            this.isMoving = true;
            this.facing = 'l';
        }
        if(playerIsGoingRight)
        {
            nextXPos += getSpeed();
            this.isMoving = true;
            this.facing = 'r';
        }
        if( (!playerIsGoingLeft) && (!playerIsGoingRight) )
        {
            this.isMoving = false;
        }


        // The block manager reports tile collisions, and each moving block then adds its own
        // results to the same collision data object.
        BlockCollisionData blockCollisionData = blockManager.isCollisionWithTilesII(this);

        for(int i = 0; i < blocks.size(); i++)
        {
            blockCollisionData.checkCollision(blocks.get(i));
        }

        // As applied below, upVector moves the player up, downVector down, leftVector left and
        // rightVector right. Zero means no push from that side.
        int upVector = blockCollisionData.getUpVector();
        int downVector = blockCollisionData.getDownVector();
        int leftVector = blockCollisionData.getLeftVector();
        int rightVector = blockCollisionData.getRightVector();

        //Update verticalMode based on player input and game physics
        if( (verticalMode == JUMPING) && (downVector > 0)  ) //If you jump into a ceiling, you start falling.
        {
            verticalMode = FALLING;
        }

        if(verticalMode == FALLING)
        {
            if( upVector > 0 ) //If you land on a floor, your behavior goes to NOT_FALLING.
            {
                verticalMode = NOT_FALLING;
            }
        } else if(verticalMode == NOT_FALLING) //Check to see if you are still on the floor
        {
            if(upVector <= 0)
            {
                //You walked off the edge of a platform.  You now fall.
                verticalMode = FALLING;
            }
        }

        // A jump can only begin from NOT_FALLING, after the floor check above has confirmed it.
        if(playerIsGoingUp)
        {
            if(verticalMode == NOT_FALLING)
            {
                verticalMode = JUMPING;
            }
        }

        //Now, horizontal motion should first be kept as-is.
        //Then, vertical movement [from falling or jumping] will override some horizontal movement
        if(upVector > 0)
        {

            if(leftVector > 0)
            {

                // Pushed from both above and below, the player is wedged, so only the sideways
                // escape is applied.
                if(downVector > 0)
                {
                    //You fell into a trench and you are basically stuck.
                    nextXPos -= leftVector;
                }
                else if(rightVector > 0) //You hit the slope and hit another slope.
                {
                    // Slopes on both sides cancel sideways, so only the lift is applied.
                    nextYPos -= upVector;
                }else
                {
                    int upRecommendations = blockCollisionData.getUpBlocksRecommend();
                    int leftRecommendations = blockCollisionData.getLeftBlocksRecommend();
                    if(leftRecommendations >= upRecommendations)
                    {
                        nextXPos -= leftVector;
                    }else
                    {
                        nextYPos -= upVector;
                    }

                }
            }//End if Left-vector is greater-than zero

            else
                if(rightVector > 0)
                {

                    if(downVector > 0)
                    {
                        //You fell into a trench and you are basically stuck.
                        nextXPos += rightVector;
                    }
                    else if(leftVector > 0) //You hit the slope and hit another slope.
                    {
                        nextYPos -= upVector;
                    }else
                    {
                        int upRecommendations = blockCollisionData.getUpBlocksRecommend();
                        int rightRecommendations = blockCollisionData.getRightBlocksRecommend();
                        if(rightRecommendations >= upRecommendations)
                        {
                            nextXPos += rightVector;
                        }else
                        {
                            nextYPos -= upVector;
                        }

                    }
                }
                else
                {
                    nextYPos -= upVector;
                }
        }//End if Up-vector is Greater-Than zero
        else if(downVector > 0)
        {
            if(leftVector > 0)
            {

                if(upVector > 0)
                {
                    //This should never happen.
                    nextXPos -= leftVector;
                }
                else if(rightVector > 0) //You hit the slope and hit another slope.
                {
                    nextYPos += downVector;
                }else
                {
                    int downRecommendations = blockCollisionData.getDownBlocksRecommend();
                    int leftRecommendations = blockCollisionData.getLeftBlocksRecommend();
                    if(leftRecommendations >= downRecommendations)
                    {
                        nextXPos -= leftVector;
                    }else
                    {
                        nextYPos += downVector;
                    }

                }
            }//End if Left-vector is greater-than zero

            else
                if(rightVector > 0)
                {

                    if(upVector > 0)
                    {
                        //This should never happen.
                        nextXPos += rightVector;
                    }
                    else if(leftVector > 0) //You hit the slope and hit another slope.
                    {
                        nextYPos += downVector;
                    }else
                    {
                        int downRecommendations = blockCollisionData.getDownBlocksRecommend();
                        int rightRecommendations = blockCollisionData.getRightBlocksRecommend();
                        if(rightRecommendations >= downRecommendations)
                        {
                            nextXPos += rightVector;
                        }else
                        {
                            nextYPos += downVector;
                        }

                    }
                }
                else
                {
                    nextYPos += downVector;
                }
        }//End if Down-vector is Greater-Than zero



        //If you aren't moving vertically at all, you might be hitting a slope-corner to the right or to the left.  Get off that slope corner!

        if( (downVector == 0) && (upVector == 0) )
        {
            if(leftVector > 0)
            {
                nextXPos -= leftVector;
            }
            else
                if(rightVector > 0)
                {
                    nextXPos += rightVector;
                }
        }

        // Both axes are committed together; unlike the other update methods, there is no separate
        // wall pass.
        xPos = nextXPos;
        yPos = nextYPos;

    }

    /**
     * The panel strip starts at y = 488 on an 800-wide area. Each board is 133 to 134 pixels
     * apart, and its hearts are 15 pixels apart. Each loop draws as many hearts as that pony's
     * MAX_HP constant.
     */
    public void drawStatusesOld(Graphics g)
    {
        // Fills the strip in a fixed colour and restores the caller's colour, so later drawing is
        // unaffected.
        Color origCol = g.getColor();
        g.setColor(new Color(100,0,100));
        g.fillRect(0,488,800,112);
        g.setColor(origCol);

        twilightStatBoardBack.drawObjectFromUpperLeftCorner(g,0,550);
        // Hearts up to the current HP are full and the rest are broken. For example, applejackHP 4
        // draws four full and two broken hearts, and HP at or below zero draws every heart broken.
        for(int i = 0; i < TWILIGHT_MAX_HP; i++)
        {
            if(i < twilightHP)
            {
                fullHeart.drawObjectFromUpperLeftCorner(g, 7 + i*15, 580);
            }else
            {
                emptyHeart.drawObjectFromUpperLeftCorner(g, 7 + i*15, 580);
            }
        }

        applejackStatBoardBack.drawObjectFromUpperLeftCorner(g,134,550);
        for(int i = 0; i < APPLEJACK_MAX_HP; i++)
        {
            if(i < applejackHP)
            {
                fullHeart.drawObjectFromUpperLeftCorner(g, 141 + i*15, 580);
            }else
            {
                emptyHeart.drawObjectFromUpperLeftCorner(g, 141 + i*15, 580);
            }
        }

        rainbowDashStatBoardBack.drawObjectFromUpperLeftCorner(g,267,550);
        for(int i = 0; i < RAINBOW_DASH_MAX_HP; i++)
        {
            if(i < rainbowDashHP)
            {
                fullHeart.drawObjectFromUpperLeftCorner(g, 274 + i*15, 580);
            }else
            {
                emptyHeart.drawObjectFromUpperLeftCorner(g, 274 + i*15, 580);
            }
        }

        rarityStatBoardBack.drawObjectFromUpperLeftCorner(g,400,550);
        for(int i = 0; i < RARITY_MAX_HP; i++)
        {
            if(i < rarityHP)
            {
                fullHeart.drawObjectFromUpperLeftCorner(g, 407 + i*15, 580);
            }else
            {
                emptyHeart.drawObjectFromUpperLeftCorner(g, 407 + i*15, 580);
            }
        }

        fluttershyStatBoardBack.drawObjectFromUpperLeftCorner(g,533,550);
        for(int i = 0; i < FLUTTERSHY_MAX_HP; i++)
        {
            if(i < fluttershyHP)
            {
                fullHeart.drawObjectFromUpperLeftCorner(g, 540 + i*15, 580);
            }else
            {
                emptyHeart.drawObjectFromUpperLeftCorner(g, 540 + i*15, 580);
            }
        }

        pinkiePieStatBoardBack.drawObjectFromUpperLeftCorner(g,666,550);
        for(int i = 0; i < PINKIE_PIE_MAX_HP; i++)
        {
            if(i < pinkiePieHP)
            {
                fullHeart.drawObjectFromUpperLeftCorner(g, 673 + i*15, 580);
            }else
            {
                emptyHeart.drawObjectFromUpperLeftCorner(g, 673 + i*15, 580);
            }
        }

    }

    /**
     * With custom characters, draws one faceplate per character, 100 pixels apart at y 490, over a
     * 111-pixel strip, telling each faceplate whether it is active. Without them it falls back to
     * drawStatusesOld.
     */
    public void drawStatuses(Graphics g)
    {
        if(customCharacters == null)
        {
            drawStatusesOld(g);
            return;
        }
        Color origCol = g.getColor();
        g.setColor(new Color(200,0,100));
        g.fillRect(0,488,800,111);
        g.setColor(origCol);

        CustomPlayableCharacterData charData;
        for(int i = 0; i < customCharacters.size(); i++)
        {
            charData = customCharacters.get(i);
            charData.drawFaceplate(i * 100, 490, g, fullHeart.getImage(), emptyHeart.getImage(), plusHeart.getImage(), currentCustomCharacterIndex == i );
        }
    }

    /**
     * True from a hit until invulnerabilityTicks passes INVULNERABILITY_DURATION_TICKS, that is,
     * while the counter is 0 to 30.
     */
    public boolean isInvulnerbale()
    {
        if(invulnerabilityTicks <= INVULNERABILITY_DURATION_TICKS)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the active character's current HP; ids outside the switch report 1.
     */
    public int getCurrentPonyHP()
    {
        switch(currentPony)
        {
        case TWILIGHT:
            return twilightHP;
        case APPLEJACK:
            return applejackHP;
        case RAINBOW_DASH:
            return rainbowDashHP;
        case RARITY:
            return rarityHP;
        case FLUTTERSHY:
            return fluttershyHP;
        case PINKIE_PIE:
            return pinkiePieHP;
        case CUSTOM:
            return customCharacters.get(currentCustomCharacterIndex).getCurrentHp();
        }
        return 1;
    }

    /**
     * Returns the active character's cap; ids outside the switch report 1.
     */
    public int getCurrentPonyMaxHP()
    {
        switch(currentPony)
        {
        case TWILIGHT:
            return TWILIGHT_MAX_HP;
        case APPLEJACK:
            return APPLEJACK_MAX_HP;
        case RAINBOW_DASH:
            return RAINBOW_DASH_MAX_HP;
        case RARITY:
            return RARITY_MAX_HP;
        case FLUTTERSHY:
            return FLUTTERSHY_MAX_HP;
        case PINKIE_PIE:
            return PINKIE_PIE_MAX_HP;
        case CUSTOM:
            return customCharacters.get(currentCustomCharacterIndex).getMaxHp();
        }
        return 1;
    }

    /**
     * Unless invulnerable, removes one HP from the active character and restarts the
     * invulnerability window. It then either reports death to the panel or starts a seven-tick
     * recoil away from facing. jumpTicks is zeroed in both cases, cancelling any jump.
     */
    public void takeDamage()
    {
        if(this.isInvulnerbale())
        {
            return;
        }
        boolean customCharacterDied = false;
        switch(currentPony)
        {
        case TWILIGHT:
            twilightHP--;
            break;
        case APPLEJACK:
            applejackHP--;
            break;
        case RAINBOW_DASH:
            rainbowDashHP--;
            break;
        case RARITY:
            rarityHP--;
            break;
        case FLUTTERSHY:
            fluttershyHP--;
            break;
        case PINKIE_PIE:
            pinkiePieHP--;
            break;
        case CUSTOM:
            CustomPlayableCharacterData thisCharacter = customCharacters.get(currentCustomCharacterIndex);
            customCharacterDied = thisCharacter.takeDamageReturnDied(1);
            break;
        }
        this.invulnerabilityTicks = 0;

        // Death is checked across all six built-in counters plus the custom result, not only the
        // active character's.
        if(customCharacterDied || twilightHP <= 0 || fluttershyHP <= 0 || applejackHP <= 0 || rainbowDashHP <= 0 || pinkiePieHP <= 0 || rarityHP <= 0)
        {
            ponyPanel.playerDied();
        }else
        {

            // Facing left recoils right and facing right recoils left, so the player is pushed
            // back from the direction it was heading.
            switch(facing)
            {
            case 'l':
                this.verticalMode = RECOILING_RIGHT;
                break;
            case 'r':
                this.verticalMode = RECOILING_LEFT;
                break;
            }
            this.damageRecoilTicks = 7;
        }
        jumpTicks = 0;
    }

    /**
     * Works like takeDamage() but subtracts the given amount; updateVI uses it for hurtzones.
     * Built-in HP can drop below zero: 2 HP hit for 3 leaves -1, which counts as death.
     */
    public void takeDamage(int damage)
    {
        if(this.isInvulnerbale())
        {
            return;
        }
        boolean customCharacterDied = false;
        switch(currentPony)
        {
        case TWILIGHT:
            twilightHP -= damage;
            break;
        case APPLEJACK:
            applejackHP -= damage;
            break;
        case RAINBOW_DASH:
            rainbowDashHP -= damage;
            break;
        case RARITY:
            rarityHP -= damage;
            break;
        case FLUTTERSHY:
            fluttershyHP -= damage;
            break;
        case PINKIE_PIE:
            pinkiePieHP -= damage;
            break;
        case CUSTOM:
            customCharacterDied = customCharacters.get(currentCustomCharacterIndex).takeDamageReturnDied(damage);
            break;
        }
        this.invulnerabilityTicks = 0;

        if(customCharacterDied || twilightHP <= 0 || fluttershyHP <= 0 || applejackHP <= 0 || rainbowDashHP <= 0 || pinkiePieHP <= 0 || rarityHP <= 0)
        {
            ponyPanel.playerDied();
        }else
        {

            switch(facing)
            {
            case 'l':
                this.verticalMode = RECOILING_RIGHT;
                break;
            case 'r':
                this.verticalMode = RECOILING_LEFT;
                break;
            }
            this.damageRecoilTicks = 7;
        }
        jumpTicks = 0;
    }

    /**
     * Adds one HP to the active character, capped at its maximum: 5 of 6 becomes 6, and 6 stays 6.
     * Custom characters heal through their own data.
     */
    public void heal()
    {
        switch(currentPony)
        {
        case TWILIGHT:
            twilightHP = Math.min(twilightHP + 1, TWILIGHT_MAX_HP);
            break;
        case APPLEJACK:
            applejackHP = Math.min(applejackHP + 1, APPLEJACK_MAX_HP);
            break;
        case RAINBOW_DASH:
            rainbowDashHP = Math.min(rainbowDashHP + 1, RAINBOW_DASH_MAX_HP);
            break;
        case RARITY:
            rarityHP = Math.min(rarityHP + 1, RARITY_MAX_HP);
            break;
        case FLUTTERSHY:
            fluttershyHP = Math.min(fluttershyHP + 1, FLUTTERSHY_MAX_HP);
            break;
        case PINKIE_PIE:
            pinkiePieHP = Math.min(pinkiePieHP + 1, PINKIE_PIE_MAX_HP);
            break;
        case CUSTOM:
            customCharacters.get(currentCustomCharacterIndex).heal();
        }
    }

    /**
     * Restores all six built-in characters and every custom character to full, whichever character
     * is active.
     */
    public void healAllToMax()
    {
        twilightHP = TWILIGHT_MAX_HP;
        applejackHP = APPLEJACK_MAX_HP;
        rainbowDashHP = RAINBOW_DASH_MAX_HP;
        rarityHP = RARITY_MAX_HP;
        fluttershyHP = FLUTTERSHY_MAX_HP;
        pinkiePieHP = PINKIE_PIE_MAX_HP;
        if(customCharacters != null)
        {
            for(CustomPlayableCharacterData charData : customCharacters)
            {
                charData.healToMax();
            }
        }
    }

    /**
     * Enters JUMPING with 10 ticks. With the key held, the update methods that use jumpTicks lift
     * the player up to 120 pixels before it falls.
     */
    public void debugSetFlying()
    {
        this.verticalMode = JUMPING;
        this.jumpTicks = 10;
    }

    public void debugSetFalling()
    {
        this.verticalMode = FALLING;
    }

    /**
     * One push request from a moving block: the offset for the player's candidate position, the
     * block that asked, whose top and direction handleNudges uses to rank requests, and whether a
     * downward push may pass through pass-through floors.
     */
    public class Nudge
    {
        private int playerPushX;
        private int playerPushY;
        private MovingObject block;

        /** We might not want to hop down through pass-through floor... */
        private boolean shouldGoDownThroughPassThruFloors;

        public Nudge(MovingObject caller, int pushX, int pushY, boolean goThroughPassThruFloors  )
        {
            block = caller;
            playerPushX = pushX;
            playerPushY = pushY;
            shouldGoDownThroughPassThruFloors = goThroughPassThruFloors;
        }

        public int getPlayerPushX() {
            return playerPushX;
        }

        public int getPlayerPushY() {
            return playerPushY;
        }

        public MovingObject getBlock() {
            return block;
        }

        public boolean shouldGoDownThroughPassThruFloors()
        {
            return shouldGoDownThroughPassThruFloors;
        }

    }

    /**
     * Queues a horizontal push. Nothing moves until the next update calls handleNudges, and only
     * the first nudge after sorting is applied.
     */
    public void pushPlayerX(int push, MovingObject caller, boolean goThruPassThruFloors)
    {
        Nudge n = new Nudge(caller,push,0,goThruPassThruFloors);
        nudgesThisTick.add(n);
    }

    /**
     * Queues a vertical push. A positive value pushes down and may raise the pass-through flag in
     * handleNudges.
     */
    public void pushPlayerY(int push, MovingObject caller, boolean goThruPassThruFloors)
    {
        Nudge n = new Nudge(caller,0,push,goThruPassThruFloors);
        nudgesThisTick.add(n);
    }

    /**
     * Variant of updateII. Floor searches take both the current and the candidate rectangle, a
     * standing player snaps down onto a floor up to FALL_STEP below instead of starting to fall,
     * and enemy contact is tested against the candidate rectangle taken right after the nudges.
     */
    public void updateIV(ArrayList<SolidBlockSprite> blocks, StaticBlockManager blockManager, boolean playerIsGoingUp, boolean playerIsGoingLeft, boolean playerIsGoingRight, ArrayList<EnemySprite> enemies)
    {
        int prevXPos = this.xPos;
        this.nextXPos = this.xPos;
        this.nextYPos = this.yPos;
        Diagnostic.print("now entering updateIV, xPos: " + this.xPos + ", yPos: " + this.yPos + ", verticalMode: " + this.verticalMode, "PlayerSprite");
        handleNudges();
        IntRect playerRect = null;
        playerRect = getCurrentPosCollisionRect(); //because nextXPos & nextYPos have nothing to do with playerRect, and handleNudges is the only thing that could have run between the start of this function and
        //the first movement attempt.
        int playerCurrentMaxY = playerRect.getMaxY();
        Diagnostic.print("in updateIV, after handleNudges, nextXPos: " + nextXPos + ", nextYPos: " + nextYPos + ", playerCurrentMaxY: " + playerCurrentMaxY, "PlayerSprite");
        BlockInterface tempBlock = null;
        IntRect blockRect = null;
        IntRect playerNextRect = getNextPosCollisionRect();
        int playerNextMaxY = playerNextRect.getMaxY();

        BlockInterface floorBlock = null;
        boolean alreadyEstablishedFloorBlock = false;

        if(verticalMode == NOT_FALLING)
        {
            // Static floor search at the current position, followed by the rogue-block search that
            // takes both rectangles.
            floorBlock = blockManager.findFloorBlock(this);

            floorBlock = findAlternateFloorBlockFromRogueBlocksII(blocks,floorBlock,playerRect, playerNextRect);

            alreadyEstablishedFloorBlock = true;
            int floorBlockCollisionRectMinY = Integer.MIN_VALUE;
            Diagnostic.print("in updateIV, NOT_FALLING, after block-find.  Floor: " + (floorBlock == null ? "null" : (floorBlock.getName() == null ? "static" : floorBlock.getName() + ", floor: " +floorBlock.getCollisionRectMinY())), "PlayerSprite");

            if(floorBlock != null)
            {
                floorBlockCollisionRectMinY  = floorBlock.getCollisionRect().getMinY();
            }

            if(floorBlockCollisionRectMinY == Integer.MIN_VALUE)
            {
                Diagnostic.print("in updateIV, switching to falling because there is no floor.", "PlayerSprite");
                this.verticalMode = FALLING;
            }
            else
            if(floorBlockCollisionRectMinY-1 > playerNextMaxY)
            {
                // Small gaps keep the player standing. A floor top of 300 with a candidate bottom
                // of 295 gives a gap of 4 and nextYPos = yPos + 4, so walking off a shallow step
                // stays grounded. Because the result is built from yPos, it replaces the
                // candidate's vertical value rather than adding to it.
                if(floorBlockCollisionRectMinY-1 - playerNextMaxY <= FALL_STEP)
                {
                    nextYPos = (yPos + floorBlockCollisionRectMinY - 1 - playerNextMaxY);
                    Diagnostic.print("in updateIV, deciding to set nextYPos specially because of the FALL_STEP difference.  nextYPos is: " + nextYPos + ", which is yPos(" + yPos + ") + floorBlockCollisionRectMinY(" + floorBlockCollisionRectMinY + ") - 1 - playerCurrentMaxY(" + playerCurrentMaxY + ")", "PlayerSprite");
                }else
                {
                    // Gaps larger than FALL_STEP start a normal fall.
                    this.verticalMode = FALLING;
                    Diagnostic.print("in updateIV, switching to falling because the floor block is too far down.", "PlayerSprite");
                }
            }else
            if(floorBlockCollisionRectMinY-1 < playerNextMaxY )
            {
                Diagnostic.print("in updateIV, nextYPos needs to be moved up by this much:  floorBlockCollisionRectMinY(" + floorBlockCollisionRectMinY + ") - 1 - playerCurrentMaxY(" + playerCurrentMaxY + ")", "PlayerSprite");
                nextYPos -= (playerNextMaxY - (floorBlockCollisionRectMinY-1) );
            }


            if(playerIsGoingUp) //If we are standing, let's see if we should begin jumping
            {
                verticalMode = JUMPING;
                jumpTicks = MAX_JUMP_TICKS;

            }

        }else if ( (verticalMode != JUMPING) && (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT)  )
        {
            if(verticalMode == FALLING)
            {
                if(!alreadyEstablishedFloorBlock)
                {
                    floorBlock = blockManager.findFloorBlock(this);
                    floorBlock = findAlternateFloorBlockFromRogueBlocksII(blocks,floorBlock,playerRect,playerNextRect);
                    alreadyEstablishedFloorBlock = true;
                    Diagnostic.print("in updateIV, FALLING, Floor: " + (floorBlock == null ? "null" : (floorBlock.getName() == null ? "static" : floorBlock.getName() + ", floor: " +floorBlock.getCollisionRectMinY())), "PlayerSprite");

                }


                if(floorBlock == null)
                {
                    this.nextYPos += FALL_STEP;
                }
                else
                {


                    int yStep = Math.min( FALL_STEP, (floorBlock.getCollisionRect().getMinY() - 1) - playerNextRect.getMaxY()   );

                    this.nextYPos += yStep;
                    if(yStep < FALL_STEP)
                    {
                        verticalMode = NOT_FALLING;
                    }


                }
            }

        } else if ( (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT) && !playerIsGoingUp )
        {
            this.verticalMode = FALLING;
        } else
        {
            //Let's see if we hit the bottom of a ceiling block
            BlockInterface ceilingBlock = blockManager.findCeilingBlock(this);
            ceilingBlock = findAlternateCeilingBlockFromRogueBlocks(blocks,ceilingBlock,playerNextRect);
            if(ceilingBlock != null && ceilingBlock.getCollisionRect().getMaxY()+1 >= playerNextRect.getMinY())
            {
                this.verticalMode = FALLING;
            }
            else
            {
                if(ceilingBlock == null)
                {
                    nextYPos -= JUMP_STEP;
                }
                else
                {
                    nextYPos -= Math.min(JUMP_STEP, playerNextRect.getMinY() - (ceilingBlock.getCollisionRect().getMaxY()+1) );
                }
                jumpTicks--;
                if( (jumpTicks <= 0) && (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT) )
                {
                    this.verticalMode = FALLING;
                }
            }
        }

        boolean needToRethinkPlayerRect = false;
        if(nextYPos != yPos)
        {
            needToRethinkPlayerRect = true;
        }
        yPos = nextYPos;

        Diagnostic.print("in updateIV, after the y-handling, and yPos is: " + yPos + ".  About to go into the xPos handling...", "PlayerSprite");
        playerRect = getCurrentPosCollisionRect();
        if(verticalMode ==  RECOILING_LEFT)
        {
            nextXPos -= getSpeed();


        }
        else if(verticalMode == RECOILING_RIGHT)
        {
            nextXPos += getSpeed();

        }
        else
        //Update nextXPos based on player input
        if(playerIsGoingLeft)
        {
            nextXPos -= getSpeed();
            this.facing = 'l';
            this.isMoving = true;
        }else
        if(playerIsGoingRight)
        {
            nextXPos += getSpeed();
            this.facing = 'r';
            this.isMoving = true;
        }else
        {
            this.isMoving = false;
        }

        boolean blocked = false;

        //Check for collision with static tiles
        tempBlock = blockManager.isCollisionWithTilesReturnRelevantBlock(this);
        if(tempBlock != null)
        {
            blocked = true;
            movePlayerHorizontallyToAbutTheBlock(tempBlock);
        }

        for(int i = 0; i < blocks.size(); i++)
        {
            tempBlock = blocks.get(i);
            if(tempBlock.isPassThrough())
            {
                continue;
            }
            if(tempBlock.isPlayerSpriteBlocked(this))
            {
                blocked = true;
                i = blocks.size();
                movePlayerHorizontallyToAbutTheBlock(tempBlock);
                Diagnostic.print("in updateIV, about to move horizontally to abut the block: " + (tempBlock.getName() == null ? "static" : tempBlock.getName()), "PlayerSprite");
            }
        }
        if(blocked)
        {
            this.isMoving = false;
        }
        else
        {
            this.xPos = this.nextXPos;
        }
        frame++;
        if(frame>=10)
        {
            frame = 0;
        }

        if(sparkleTicks > 0)
        {
            sparkleTicks--;
        }

        EnemySprite enemy = null;
        IntRect enemyRect = null;
        for(int enemyIndex = 0; enemyIndex < enemies.size(); enemyIndex++)
        {
            enemy = enemies.get(enemyIndex);
            enemyRect = enemy.getCollisionRect();
            // Contact is tested against the candidate rectangle from before the move, not the
            // rectangle after it.
            if(enemyRect.intersects(playerNextRect))
            {

                takeDamage();

            }

        }

        if(verticalMode == RECOILING_LEFT || verticalMode == RECOILING_RIGHT)
        {
            damageRecoilTicks--;
            if(damageRecoilTicks <= 0)
            {
                verticalMode = FALLING;
            }
        }
        nudgesThisTick.clear();

    }

    public void setSquishy(boolean isSquishy)
    {

    }

    /**
     * Extends updateII with door use on the down key, floor searches that depend on the nudge's
     * direction, lightning damage, and a squish check that respawns the player.
     */
    public void updateV(ArrayList<SolidBlockSprite> blocks, StaticBlockManager blockManager, boolean playerIsGoingUp, boolean playerIsGoingLeft, boolean playerIsGoingRight, boolean playerIsGoingDown, ArrayList<EnemySprite> enemies, ArrayList<DoorSprite> doors, PonyPanel caller)
    {
        int prevXPos = this.xPos;
        this.nextXPos = this.xPos;
        this.nextYPos = this.yPos;

        IntRect playerRect = getCurrentPosCollisionRect(); //because nextXPos & nextYPos have nothing to do with playerRect, and handleNudges is the only thing that could have run between the start of this function and
        //the first movement attempt.

        if(playerIsGoingDown)
        {
            // Pressing down while the hitbox contains a door, or lies inside one, hands control to
            // the panel and ends the tick at once. Nudges are not applied and the queue is kept.
            DoorSprite door = null;
            IntRect doorRect = null;
            for(int i = 0; i < doors.size(); i++)
            {
                door = doors.get(i);
                doorRect = door.getCollisionRect();
                if(doorRect.contains(playerRect) || playerRect.contains(doorRect))
                {
                    caller.useDoor(door);
                    return;
                }
            }
        }


        Diagnostic.print("now entering updateV, xPos: " + this.xPos + ", yPos: " + this.yPos + ", verticalMode: " + this.verticalMode, "PlayerSprite");
        handleNudges();
        BlockInterface tempBlock = null;
        IntRect blockRect = null;
        IntRect playerNextRect = getNextPosCollisionRect();
        int playerNextMaxY = playerNextRect.getMaxY();
        // True only when the nudge moved the candidate down. In that case the floor is looked up
        // from the current rectangle rather than from the candidate.
        boolean nextPosIsLower =  playerNextRect.getMaxY() > playerRect.getMaxY();
        Diagnostic.print("in updateV, after handleNudges, nextXPos: " + nextXPos + ", nextYPos: " + nextYPos + ", playerNextMaxY: " + playerNextMaxY, "PlayerSprite");
        BlockInterface floorBlock = null;
        boolean alreadyEstablishedFloorBlock = false;

        if(verticalMode == NOT_FALLING)
        {
            if(nextPosIsLower)
            {
                floorBlock = blockManager.findFloorBlock(this);
            }
            else
            {
                floorBlock = blockManager.findFloorBlockUseNextPos(this);
            }
            if(nextPosIsLower)
            {
                floorBlock = findAlternateFloorBlockFromRogueBlocks(blocks,floorBlock,playerRect);
            }
            else
            {
                floorBlock = findAlternateFloorBlockFromRogueBlocks(blocks,floorBlock,playerNextRect);
            }

            alreadyEstablishedFloorBlock = true;

            int floorBlockCollisionRectMinY = Integer.MIN_VALUE;
            Diagnostic.print("in updateV, NOT_FALLING, after block-find.  Floor: " + (floorBlock == null ? "null" : (floorBlock.getName() == null ? "static" : floorBlock.getName() + ", floor: " +floorBlock.getCollisionRectMinY())), "PlayerSprite");

            if(floorBlock != null)
            {
                floorBlockCollisionRectMinY  = floorBlock.getCollisionRect().getMinY();
            }

            if(floorBlockCollisionRectMinY == Integer.MIN_VALUE)
            {
                Diagnostic.print("in updateV, switching to falling because there is no floor.", "PlayerSprite");
                this.verticalMode = FALLING;
            }
            else
                if(floorBlockCollisionRectMinY-1 > playerNextMaxY)
                {
                    this.verticalMode = FALLING;
                    Diagnostic.print("in updateV, switching to falling because the floor block is too far down.", "PlayerSprite");
                    }
                else
                    if(floorBlockCollisionRectMinY-1 < playerNextMaxY )
                    {
                        Diagnostic.print("in updateV, nextYPos needs to be moved up by this much:  floorBlockCollisionRectMinY(" + floorBlockCollisionRectMinY + ") - 1 - playerNextMaxY(" + playerNextMaxY + ")", "PlayerSprite");
                        nextYPos -= (playerNextMaxY - (floorBlockCollisionRectMinY-1) );
                    }


            if(playerIsGoingUp) //If we are standing, let's see if we should begin jumping
            {
                verticalMode = JUMPING;
                jumpTicks = MAX_JUMP_TICKS;

            }

        }else if ( (verticalMode != JUMPING) && (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT)  )
        {
            if(verticalMode == FALLING)
            {
                if(!alreadyEstablishedFloorBlock)
                {
                    if(nextPosIsLower)
                    {
                        floorBlock = blockManager.findFloorBlock(this);
                    }
                    else
                    {
                        floorBlock = blockManager.findFloorBlockUseNextPos(this);
                    }
                    if(nextPosIsLower)
                    {
                        floorBlock = findAlternateFloorBlockFromRogueBlocks(blocks,floorBlock,playerRect);
                    }
                    else
                    {
                        floorBlock = findAlternateFloorBlockFromRogueBlocks(blocks,floorBlock,playerNextRect);
                    }


                    alreadyEstablishedFloorBlock = true;
                    Diagnostic.print("in updateV, FALLING, Floor: " + (floorBlock == null ? "null" : (floorBlock.getName() == null ? "static" : floorBlock.getName() + ", floor: " +floorBlock.getCollisionRectMinY())), "PlayerSprite");

                }


                if(floorBlock == null)
                {
                    this.nextYPos += FALL_STEP;
                }
                else
                {


                    int yStep = Math.min( FALL_STEP, (floorBlock.getCollisionRect().getMinY() - 1) - playerNextRect.getMaxY()   );

                    this.nextYPos += yStep;
                    if(yStep < FALL_STEP)
                    {
                        verticalMode = NOT_FALLING;
                    }

                }
            }

        } else if ( (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT) && !playerIsGoingUp )
        {
            this.verticalMode = FALLING;
        } else
        {
            //Let's see if we hit the bottom of a ceiling block
            BlockInterface ceilingBlock = blockManager.findCeilingBlockUseNextPos(this);
            ceilingBlock = findAlternateCeilingBlockFromRogueBlocks(blocks,ceilingBlock,playerNextRect);
            if(ceilingBlock != null && ceilingBlock.getCollisionRect().getMaxY()+1 >= playerNextRect.getMinY())
            {
                this.verticalMode = FALLING;
            }
            else
            {
                if(ceilingBlock == null)
                {
                    nextYPos -= JUMP_STEP;
                }
                else
                {
                    nextYPos -= Math.min(JUMP_STEP, playerNextRect.getMinY() - (ceilingBlock.getCollisionRect().getMaxY()+1) );
                }
                jumpTicks--;
                if( (jumpTicks <= 0) && (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT) )
                {
                    this.verticalMode = FALLING;
                }
            }
        }

        boolean needToRethinkPlayerRect = false;
        if(nextYPos != yPos)
        {
            needToRethinkPlayerRect = true;
        }
        yPos = nextYPos;

        Diagnostic.print("in updateV, after the y-handling, and yPos is: " + yPos + ".  About to go into the xPos handling...", "PlayerSprite");
        playerRect = getCurrentPosCollisionRect();
        if(verticalMode ==  RECOILING_LEFT)
        {
            nextXPos -= getSpeed();


        }
        else if(verticalMode == RECOILING_RIGHT)
        {
            nextXPos += getSpeed();

        }
        else
        //Update nextXPos based on player input
        if(playerIsGoingLeft)
        {
            nextXPos -= getSpeed();
            this.facing = 'l';
            this.isMoving = true;
        }else
        if(playerIsGoingRight)
        {
            nextXPos += getSpeed();
            this.facing = 'r';
            this.isMoving = true;
        }else
        {
            this.isMoving = false;
        }

        boolean blocked = false;

        //Check for collision with static tiles
        tempBlock = blockManager.isCollisionWithTilesReturnRelevantBlock(this);
        if(tempBlock != null)
        {
            blocked = true;
            movePlayerHorizontallyToAbutTheBlock(tempBlock);
        }

        for(int i = 0; i < blocks.size(); i++)
        {
            tempBlock = blocks.get(i);
            if(tempBlock.isPassThrough())
            {
                continue;
            }
            if(tempBlock.isPlayerSpriteBlocked(this))
            {
                blocked = true;
                i = blocks.size();
                movePlayerHorizontallyToAbutTheBlock(tempBlock);
            }
        }
        if(blocked)
        {
            this.isMoving = false;
        }
        else
        {
            this.xPos = this.nextXPos;
        }
        frame++;
        if(frame>=10)
        {
            frame = 0;
        }

        if(sparkleTicks > 0)
        {
            sparkleTicks--;
        }

        EnemySprite enemy = null;
        IntRect enemyRect = null;
        for(int enemyIndex = 0; enemyIndex < enemies.size(); enemyIndex++)
        {
            enemy = enemies.get(enemyIndex);
            enemyRect = enemy.getCollisionRect();
            if(enemyRect.intersects(playerRect))
            {

                takeDamage();

            }
            else if(enemy.isLightningForDamage())
            {
                // An enemy that is not touching can still hurt the player through its lightning
                // rectangle while it reports lightning; a null rectangle is skipped.
                enemyRect = enemy.getLightningRect();
                if(enemyRect != null)
                {
                    if(enemyRect.intersects(playerRect))
                    {
                        takeDamage();
                    }
                }
            }

        }

        if(verticalMode == RECOILING_LEFT || verticalMode == RECOILING_RIGHT)
        {
            damageRecoilTicks--;
            if(damageRecoilTicks <= 0)
            {
                verticalMode = FALLING;
            }
        }
        // Cleared before the squish check, which looks only at tiles and blocks.
        nudgesThisTick.clear();
        //Check whether the player is crammed into a too-small space; after SQUISH_THRESHOLD ticks in a row the player respawns.


        boolean foundCollision = false;

        playerRect = getCurrentPosCollisionRect();

        // Tested on the committed position. The count grows by one for an overlapping tile and by
        // one more for the first overlapping solid block, so two ticks with both reach
        // SQUISH_THRESHOLD 4 and respawn the player; any tick without overlap resets the count.
        BlockInterface sbs = blockManager.isCollisionWithTilesReturnRelevantBlock(this);
        if(sbs != null)
        {
            squishCount++;
            foundCollision = true;
        }

        for(int blockIndex = 0; blockIndex < blocks.size(); blockIndex++)
        {
            sbs = blocks.get(blockIndex);
            if(sbs.isPassThrough())
            {
                continue;
            }

            if(sbs.isPlayerSpriteBlocked(this))
            {
                squishCount++;
                foundCollision = true;
                break;
            }

        }
        if(foundCollision)
        {
            if(squishCount >= SQUISH_THRESHOLD)
            {
                ponyPanel.respawn();
                squishCount = 0;
            }
        }else
        {
            squishCount = 0;
        }

    }

    /**
     * Adds cutscenes, interaction, goals, boss lightning, radios and hurtzones to the updateV
     * pattern. Floor and ceiling are found once up front and the goal may stand in for either.
     * Walls on both sides are gathered and the player is clamped between them. Being crushed
     * vertically, horizontally or over several ticks calls playerDied.
     */
    public void updateVI(ArrayList<SolidBlockSprite> blocks, StaticBlockManager blockManager, boolean playerIsGoingUp, boolean playerIsGoingLeft, boolean playerIsGoingRight, boolean playerIsInteracting, ArrayList<EnemySprite> enemies, ArrayList<DoorSprite> doors, PonyPanel caller, RainbowElementalSprite bossSprite, GoalSprite goal, boolean firing, ArrayList<RadioSprite> radios, ArrayList<HurtzoneSprite> hurtzones)
    {
        // The sparkle countdown runs before the cutscene return, so a switch sparkle still
        // finishes during a cutscene.
        if(sparkleTicks > 0)
        {
            sparkleTicks--;
        }
        if(isCutscene)
        {
            return;
        }
        // The invulnerability window advances here, once per call, and takeDamage restarts it.
        if(isInvulnerbale())
        {
            invulnerabilityTicks++;
        }
        // The pass-through flag lasts one tick: it is cleared here and may be set again by
        // handleNudges below.
        nudgeDownShouldIgnorePassThruBlocks = false;
        int prevXPos = this.xPos;
        this.nextXPos = this.xPos;
        this.nextYPos = this.yPos;

        IntRect playerRect = getCurrentPosCollisionRect();

        // Interaction uses intersection rather than updateV's containment test. The first door
        // touched ends the tick; every touched radio is used, in list order.
        if(playerIsInteracting)
        {
            DoorSprite door = null;
            IntRect doorRect = null;
            for(int i = 0; i < doors.size(); i++)
            {
                door = doors.get(i);
                doorRect = door.getCollisionRect();
                if(doorRect.intersects(playerRect))
                {
                    caller.useDoor(door);
                    return;
                }
            }
            RadioSprite radio = null;
            IntRect radioRect = null;
            for(int i = 0; i < radios.size(); i++)
            {
                radio = radios.get(i);
                radioRect = radio.getCollisionRect();
                if(radioRect.intersects(playerRect))
                {
                    radio.useRadio(caller.getBGM(), radios);
                }
            }
        }

        Diagnostic.print("now entering updateV, xPos: " + this.xPos + ", yPos: " + this.yPos + ", verticalMode: " + this.verticalMode, "PlayerSprite");
        handleNudges();
        BlockInterface tempBlock = null;
        IntRect blockRect = null;
        IntRect playerNextRect = getNextPosCollisionRect();
        int playerNextMaxY = playerNextRect.getMaxY();
        boolean nextPosIsLower =  playerNextRect.getMaxY() > playerRect.getMaxY();
        Diagnostic.print("in updateV, after handleNudges, nextXPos: " + nextXPos + ", nextYPos: " + nextYPos + ", playerNextMaxY: " + playerNextMaxY, "PlayerSprite");
        BlockInterface floorBlock = null;
        boolean alreadyEstablishedFloorBlock = false;

        //The ceiling and floor are found up front; the goal can act as either one
        BlockInterface ceilingBlock = blockManager.findCeilingBlockUseNextPos(this);
        ceilingBlock = findAlternateCeilingBlockFromRogueBlocks(blocks,ceilingBlock,playerNextRect);
        // The goal replaces the ceiling when it overlaps the player horizontally, lies entirely
        // above the player's top, and is lower than any ceiling found (it has the larger max Y).
        if(goal != null && (ceilingBlock == null || ceilingBlock.getCollisionRectMaxY() < goal.getCollisionRectMaxY()) && goal.doesPlayerHaveXOverlap(playerRect, goal.getCollisionRect()) && goal.getCollisionRectMaxY() < playerRect.getMinY())
        {
            ceilingBlock = goal;
        }

        // A downward nudge that may go through pass-through floors uses the candidate for the
        // floor search, like an ordinary tick. Other downward nudges search from the current
        // rectangle.
        if(nextPosIsLower && !nudgeDownShouldIgnorePassThruBlocks)
        {
            floorBlock = blockManager.findFloorBlock(this);
        }
        else
        {
            floorBlock = blockManager.findFloorBlockUseNextPos(this);
        }
        if(nextPosIsLower && !nudgeDownShouldIgnorePassThruBlocks)
        {
            floorBlock = findAlternateFloorBlockFromRogueBlocksIII(blocks,floorBlock,playerRect);
        }
        else
        {
            floorBlock = findAlternateFloorBlockFromRogueBlocksIII(blocks,floorBlock,playerNextRect);
        }
        // The goal replaces the floor when it overlaps the candidate horizontally, lies entirely
        // below the player's bottom, and has a smaller top than the floor found.
        if(goal != null && (floorBlock == null || floorBlock.getCollisionRectMinY() > goal.getCollisionRectMinY()) && goal.doesPlayerHaveXOverlap(playerNextRect, goal.getCollisionRect()) && goal.getCollisionRectMinY() > playerRect.getMaxY())
        {
            floorBlock = goal;
        }
        alreadyEstablishedFloorBlock = true;

        //Crushed between floor and ceiling
        if(ceilingBlock != null && floorBlock != null && floorBlock.getCollisionRectMinY() - ceilingBlock.getCollisionRectMaxY() <= getCollisionHeight() + 1 && !floorBlock.isPassThrough())
        {
            // With height 25, a ceiling bottom of 200 and a floor top of 226 give 26 <= 26, so the
            // player dies. A pass-through floor never counts. The tick carries on after this call.
            ponyPanel.playerDied();
        }

        if(verticalMode == NOT_FALLING)
        {
            int floorBlockCollisionRectMinY = Integer.MIN_VALUE;
            Diagnostic.print("in updateV, NOT_FALLING, after block-find.  Floor: " + (floorBlock == null ? "null" : (floorBlock.getName() == null ? "static" : floorBlock.getName() + ", floor: " +floorBlock.getCollisionRectMinY())), "PlayerSprite");

            if(floorBlock != null)
            {
                floorBlockCollisionRectMinY  = floorBlock.getCollisionRect().getMinY();
            }

            if(floorBlockCollisionRectMinY == Integer.MIN_VALUE)
            {
                Diagnostic.print("in updateV, switching to falling because there is no floor.", "PlayerSprite");
                this.verticalMode = FALLING;
            }
            else
                if(floorBlockCollisionRectMinY-1 > playerNextMaxY)
                {
                    this.verticalMode = FALLING;
                    Diagnostic.print("in updateV, switching to falling because the floor block is too far down.", "PlayerSprite");
                }
                else
                    if(floorBlockCollisionRectMinY-1 < playerNextMaxY )
                    {
                        Diagnostic.print("in updateV, nextYPos needs to be moved up by this much:  floorBlockCollisionRectMinY(" + floorBlockCollisionRectMinY + ") - 1 - playerNextMaxY(" + playerNextMaxY + ")", "PlayerSprite");
                        nextYPos -= (playerNextMaxY - (floorBlockCollisionRectMinY-1) );
                    }


            if(playerIsGoingUp) //If we are standing, let's see if we should begin jumping
            {
                verticalMode = JUMPING;
                jumpTicks = MAX_JUMP_TICKS;

            }

        }else if ( (verticalMode != JUMPING) && (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT)  )
        {
            // alreadyEstablishedFloorBlock is already true, so the floor chosen above, which may
            // be the goal, is used without another search.
            if(verticalMode == FALLING)
            {
                if(!alreadyEstablishedFloorBlock)
                {
                    if(nextPosIsLower)
                    {
                        floorBlock = blockManager.findFloorBlock(this);
                    }
                    else
                    {
                        floorBlock = blockManager.findFloorBlockUseNextPos(this);
                    }
                    if(nextPosIsLower)
                    {
                        floorBlock = findAlternateFloorBlockFromRogueBlocks(blocks,floorBlock,playerRect);
                    }
                    else
                    {
                        floorBlock = findAlternateFloorBlockFromRogueBlocks(blocks,floorBlock,playerNextRect);
                    }
                    alreadyEstablishedFloorBlock = true;
                    Diagnostic.print("in updateVI, FALLING, Floor: " + (floorBlock == null ? "null" : (floorBlock.getName() == null ? "static" : floorBlock.getName() + ", floor: " +floorBlock.getCollisionRectMinY())), "PlayerSprite");
                }

                if(floorBlock == null)
                {
                    this.nextYPos += FALL_STEP;
                }
                else
                {
                    int yStep = Math.min( FALL_STEP, (floorBlock.getCollisionRect().getMinY() - 1) - playerNextRect.getMaxY()   );

                    this.nextYPos += yStep;
                    if(yStep < FALL_STEP)
                    {
                        verticalMode = NOT_FALLING;
                    }
                }
            }

        } else if ( (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT) && !playerIsGoingUp )
        {
            this.verticalMode = FALLING;
        } else if(ceilingBlock != null && ceilingBlock.getCollisionRect().getMaxY()+1 >= playerNextRect.getMinY())
        {
            // The ceiling from the up-front search, which may be the goal, ends the rise once its
            // bottom plus one reaches the candidate's top.
            this.verticalMode = FALLING;
        } else
        {
            if(ceilingBlock == null)
            {
                nextYPos -= JUMP_STEP;
            }
            else
            {
                nextYPos -= Math.min(JUMP_STEP, playerNextRect.getMinY() - (ceilingBlock.getCollisionRect().getMaxY()+1) );
            }
            jumpTicks--;
            if( (jumpTicks <= 0) && (verticalMode != RECOILING_LEFT) && (verticalMode != RECOILING_RIGHT) )
            {
                this.verticalMode = FALLING;
            }
        }

        boolean needToRethinkPlayerRect = false;
        if(nextYPos != yPos)
        {
            needToRethinkPlayerRect = true;
        }
        yPos = nextYPos;

        Diagnostic.print("in updateVI, after the y-handling, and yPos is: " + yPos + ".  About to go into the xPos handling...", "PlayerSprite");
        playerRect = getCurrentPosCollisionRect();
        if(verticalMode ==  RECOILING_LEFT)
        {
            nextXPos -= getSpeed();
        }
        else if(verticalMode == RECOILING_RIGHT)
        {
            nextXPos += getSpeed();
        }
        else
        //Update nextXPos based on player input
        if(playerIsGoingLeft)
        {
            nextXPos -= getSpeed();
            this.facing = 'l';
            this.isMoving = true;
        }else
        if(playerIsGoingRight)
        {
            nextXPos += getSpeed();
            this.facing = 'r';
            this.isMoving = true;
        }else
        {
            this.isMoving = false;
        }

        // Rebuilt after horizontal input, so walls are measured against the position the player is
        // trying to reach.
        playerNextRect = getNextPosCollisionRect();

        //Find the nearest walls on each side of the next position
        int leftWall = blockManager.getLeftWallUseNextPos(this, playerNextRect);
        // Integer.MIN_VALUE and Integer.MAX_VALUE mean there is no wall on that side, which is how
        // the clamps below treat them.
        int rightWall = blockManager.getRightWallUseNextPos(this, playerNextRect);
        // With no floor below, x = 0 becomes a left wall, because Math.max turns "no wall" into 0.
        if(floorBlock == null)
        {
            leftWall = Math.max(0, leftWall);
        }
        for(int i = 0; i < blocks.size(); i++)
        {
            tempBlock = blocks.get(i);
            // Solid blocks that overlap the candidate vertically narrow the gap. A block at or
            // left of nextXPos can raise leftWall to its right edge, and one at or right of it can
            // lower rightWall to its left edge.
            if(!tempBlock.isPassThrough() && tempBlock.getCollisionRectMinY() <= playerNextRect.getMaxY() && tempBlock.getCollisionRectMaxY() >= playerNextRect.getMinY())
            {
                if(tempBlock.getxPos() <= nextXPos && tempBlock.getCollisionRectMaxX() > leftWall)
                {
                    leftWall = tempBlock.getCollisionRectMaxX();
                }
                if(tempBlock.getxPos() >= nextXPos && tempBlock.getCollisionRectMinX() < rightWall)
                {
                    rightWall = tempBlock.getCollisionRectMinX();
                }
            }
        }
        // The goal becomes a wall only when it overlaps the player vertically and lies entirely to
        // one side of the current rectangle.
        if(goal != null && goal.doesPlayerHaveYOverlap(playerRect, goal.getCollisionRect()))
        {
            if(goal.getxPos() < xPos)
            {
                if(goal.getCollisionRectMaxX() < playerRect.getMinX() && goal.getCollisionRectMaxX() > leftWall)
                {
                    leftWall = goal.getCollisionRectMaxX();
                }
            }
            else if(goal.getCollisionRectMinX() > playerRect.getMaxX() && goal.getCollisionRectMinX() < rightWall)
            {
                rightWall = goal.getCollisionRectMinX();
            }
        }

        //Crushed between two walls
        if(rightWall != Integer.MAX_VALUE && leftWall != Integer.MIN_VALUE && rightWall - leftWall < getCollisionWidth() + 1)
        {
            // Walls at 100 and 128 with a width of 28 leave a gap of 28, which is less than 29, so
            // the player dies and the tick ends.
            ponyPanel.playerDied();
            return;
        }
        if(rightWall != Integer.MAX_VALUE && rightWall < playerNextRect.getMaxX() + 1)
        {
            // Pushes the candidate left until its max X is one below the wall. A wall at 200 with
            // a max X of 203 gives a shift of 4.
            int difference = playerNextRect.getMaxX() + 1 - rightWall;
            nextXPos -= difference;
            if(playerIsGoingRight)
            {
                this.isMoving = false;
            }
        }
        if(leftWall != Integer.MIN_VALUE && leftWall > playerNextRect.getMinX() - 1)
        {
            // Mirror push: leftWall 50 and a candidate min X of 48 give 50 - 47 = 3. Both pushes
            // measure from playerNextRect as it was before either shift.
            int difference = leftWall - (playerNextRect.getMinX() - 1);
            nextXPos += difference;
            if(playerIsGoingLeft)
            {
                this.isMoving = false;
            }
        }
        this.xPos = this.nextXPos;

        // With custom characters, draw steps frame by each animation's own length, so the shared 0
        // to 9 step is skipped here.
        if(customCharacters == null)
        {
            if(frame +1 >= 10)
            {
                frame = 0;
            }
            else
            {
                frame++;
            }
        }

        EnemySprite enemy = null;
        IntRect enemyRect = null;
        for(int enemyIndex = 0; enemyIndex < enemies.size(); enemyIndex++)
        {
            enemy = enemies.get(enemyIndex);
            enemyRect = enemy.getCollisionRect();
            if(enemyRect.intersects(playerRect))
            {
                takeDamage();
            }
            else if(enemy.isLightningForDamage())
            {
                enemyRect = enemy.getLightningRect();
                if(enemyRect != null)
                {
                    if(enemyRect.intersects(playerRect))
                    {
                        takeDamage();
                    }
                }
            }
        }
        // Boss lightning counts only while the boss reports it, and is tested against the same
        // rectangle as enemy contact.
        if(bossSprite != null && bossSprite.isLightningingForDamage())
        {
            enemyRect = bossSprite.getLightningRect();
            if(enemyRect.intersects(playerRect))
            {
                takeDamage();
            }
        }
        // Hurtzones deal their own damage amount and only while firing. A null list skips them.
        if(hurtzones != null)
        {
            for(HurtzoneSprite hz : hurtzones)
            {
                if(hz.isFiring() && hz.getRect().intersects(playerRect))
                {
                    takeDamage(hz.getDamage());
                }
            }
        }

        if(verticalMode == RECOILING_LEFT || verticalMode == RECOILING_RIGHT)
        {
            damageRecoilTicks--;
            if(damageRecoilTicks <= 0)
            {
                verticalMode = FALLING;
            }
        }
        nudgesThisTick.clear();

        //Check whether the player is crammed into a too-small space; after SQUISH_THRESHOLD ticks in a row the player dies.
        boolean foundCollision = false;

        playerRect = getCurrentPosCollisionRect();

        // Uses the same squish count as updateV, but reaching SQUISH_THRESHOLD kills the player
        // instead of respawning it.
        BlockInterface sbs = blockManager.isCollisionWithTilesReturnRelevantBlock(this);
        if(sbs != null)
        {
            squishCount++;
            foundCollision = true;
        }

        for(int blockIndex = 0; blockIndex < blocks.size(); blockIndex++)
        {
            sbs = blocks.get(blockIndex);
            if(sbs.isPassThrough())
            {
                continue;
            }

            if(sbs.isPlayerSpriteBlocked(this))
            {
                squishCount++;
                foundCollision = true;
                break;
            }

        }
        if(foundCollision)
        {
            if(squishCount >= SQUISH_THRESHOLD)
            {
                ponyPanel.playerDied();
                squishCount = 0;
            }
        }else
        {
            squishCount = 0;
        }
    }

    public void setVerticalMode(int newMode)
    {
        this.verticalMode = newMode;
    }

    /** Moves the player directly, without collision handling; only works in cutscene mode. */
    public void movePlayerCutscene(int xMove, int yMove)
    {
        if(!isCutscene)
        {
            return;
        }
        this.xPos += xMove;
        this.yPos += yMove;
    }

    public boolean isCutscene()
    {
        return isCutscene;
    }

    public void setCutsceneMode()
    {
        isCutscene = true;
    }

    public void endCutsceneMode()
    {
        isCutscene = false;
    }

    /**
     * The next draw shows the standing image. NOT_FALLING also makes the next physics update
     * search for a floor and start a fall if there is none.
     */
    public void insistOnGraphicalStand()
    {
        isMoving = false;
        verticalMode = NOT_FALLING;
    }

    /**
     * In rain, sets hitbox offset 22 and sparkle offset 15, the values populateRaingear uses.
     * Otherwise sets offset 9, as in populateDummy, with sparkle offset 2.
     */
    public void loadingLevel(boolean isRaining)
    {
        if(isRaining)
        {
            blockCollisionRectYOffset = 22;
            sparkleYOffset = 15;
        }else
        {
            blockCollisionRectYOffset = 9;
            sparkleYOffset = 2;
        }

    }

    /**
     * A null or empty list leaves no custom characters and selects TWILIGHT; otherwise the first
     * custom character becomes active. The list object is stored as passed, so later changes made
     * by the caller show here.
     */
    public void setCustomCharacters(ArrayList< CustomPlayableCharacterData > newCharacterData)
    {
        this.customCharacters = newCharacterData;
        if(customCharacters == null)
        {
            customCharacters = new ArrayList<CustomPlayableCharacterData>();
        }
        if(customCharacters.size() > 0)
        {
            currentPony = CUSTOM;
            currentCustomCharacterIndex = 0;
        }
        else
        {
            customCharacters = null;
            currentPony = TWILIGHT;
        }
    }

    /**
     * Clears the stored list itself before dropping it, so a caller still holding that list sees
     * it emptied.
     */
    public void loadingLevelNoCustomCharacters()
    {
        this.currentPony = TWILIGHT;
        this.currentCustomCharacterIndex = -1;
        if(customCharacters != null)
        {
            customCharacters.clear();
        }
        customCharacters = null;
    }

    public boolean hasCustomCharacters()
    {
        if(customCharacters != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Switches to the first custom character whose activation key matches the typed letter,
     * ignoring case. Non-letters, or no custom list, do nothing.
     */
    public void checkButtonForSwitching(KeyEvent ke)
    {
        if(customCharacters == null)
        {
            return;
        }
        char upperKeyChar = Character.toUpperCase( ke.getKeyChar() );
        if(!Character.isLetter(upperKeyChar))
        {
            return;
        }
        CustomPlayableCharacterData c;
        for(int i = 0; i < customCharacters.size(); i++)
        {
            c = customCharacters.get(i);
            if( Character.toUpperCase(c.getActivationKey()) == upperKeyChar )
            {
                if( (currentCustomCharacterIndex != i) && (sparkleTicks == 0) )
                {
                    sparkleTicks = 10;
                }
                // The sparkle sits 7 pixels above the new character's hitbox offset; an offset of
                // 20 gives 13.
                this.sparkleYOffset = c.getHitboxYOffset() - 7;
                currentCustomCharacterIndex = i;
                // Setting i past the end stops at the first match. frame restarts at 0 so the new
                // animation begins with its first image.
                i = customCharacters.size();
                currentPony = CUSTOM;
                frame = 0;

            }

        }

    }

    /**
     * Returns null unless a custom character is active and the stored index lies inside the list.
     */
    public CustomPlayableCharacterData getCurrentCustomCharacterData()
    {
        if( (currentPony != CUSTOM) || (currentCustomCharacterIndex < 0) || (customCharacters == null) || (currentCustomCharacterIndex >= customCharacters.size() ) )
        {
            return null;
        }
        return customCharacters.get(currentCustomCharacterIndex);
    }

    /**
     * Returns one speaker per custom character, in list order, or an empty list when there are no
     * custom characters.
     */
    public ArrayList< DialogSpeaker > getAllDialogSpeakers(int theDialogAreaTop)
    {
        ArrayList< DialogSpeaker > returnValue = new ArrayList<DialogSpeaker>();
        if(customCharacters != null)
        {
            for(CustomPlayableCharacterData c : customCharacters)
            {
                returnValue.add(c.asDialogSpeaker(theDialogAreaTop));
            }
            return returnValue;

        }
        return returnValue;
    }
}
