/*
 * Reads one playable character from a level file and holds its stats, hit points and images during
 * play. readFromFile consumes lines up to "/character", sorting each trimmed line by its key
 * prefix; an animation key then reads its frame lines straight from the same reader, so the key
 * loop never sees them. retrieveFileLengths walks the same layout, skipping frames by the same
 * counts, to record file sizes without loading images; both readers must agree on how many lines
 * each key consumes. After loading, currentHp starts at maxHp and only takeDamageReturnDied, heal
 * and healToMax change it; drawFaceplate and asDialogSpeaker present the character.
 */
package game;

import editor.CustomAnimationPanel;
import editor.PlayerCharacterEditorPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.util.HashMap;

/**
 * A playable character defined in a level's characters: section. The body after its
 * "character:<key>" line holds one "key:value" per line, in any order, up to "/character":
 * name, nameBold, nameSize, nameColor, speed, maxHp, attackPower, shotsSpawnHearts, hitboxWidth,
 * hitboxHeight, hitboxYOffset, faceplate:<image line>, and the animations leftWalk, leftStand,
 * rightWalk, rightStand, leftAir, rightAir and bullet, each "name:<n>" followed by n image lines.
 * Image lines are file*colour*width*height.
 */
public class CustomPlayableCharacterData
{
	/**
	 * Hearts in the status strip are 15 pixels apart, as in PlayerSprite.drawStatusesOld; a
	 * 100-pixel faceplate board holds six.
	 */
	private static final int HEART_SPACING = 15;
	private static final int HEARTS_SHOWN = 6;

	/**
	 * Comes from the caller, not from the body, and is passed on to the dialog speaker.
	 */
	private char activationKey;
	private String name;
	private boolean nameBold = false;
	/**
	 * These name defaults stay in force when the body has no nameBold, nameSize or nameColor line;
	 * the numeric stats below default to zero instead.
	 */
	private int nameSize = 18;
	private Color nameColor = Color.BLACK;
	private int speed;
	private int maxHp;
	/**
	 * Set to maxHp once loading succeeds; damage may push it to zero or below, since nothing
	 * clamps it from beneath.
	 */
	private int currentHp;
	private int attackPower;
	private boolean shotsShouldSpawnHearts;
	private int hitboxWidth;
	private int hitboxHeight;
	private int hitboxYOffset;
	private CustomImageDataII faceplate;

	private CustomImageDataII[] leftWalkAnimation;
	private CustomImageDataII[] leftStandAnimation;
	private CustomImageDataII[] rightWalkAnimation;
	private CustomImageDataII[] rightStandAnimation;
	private CustomImageDataII[] leftAirAnimation;
	private CustomImageDataII[] rightAirAnimation;
	private CustomImageDataII[] bulletAnimation;

	private CustomPlayableCharacterData()
	{
	}

	/**
	 * Reads the body through its "/character" line. Returns null when the name, the faceplate or
	 * any animation is missing.
	 */
	public static CustomPlayableCharacterData readFromFile(BufferedReader in, ImageObserver io, char theActivationKey, boolean fromFiles) throws Exception
	{
		CustomPlayableCharacterData returnValue = new CustomPlayableCharacterData();
		returnValue.activationKey = theActivationKey;

		String inputter;
		// The loop ends at "/character" or at the end of the stream, so a truncated body still
		// reaches the completeness check below.
		while((inputter = in.readLine()) != null && !inputter.trim().equals("/character"))
		{
			inputter = inputter.trim();
			// The value is everything after the first colon, so "faceplate:C:/a.png*..." keeps
			// "C:/a.png*..." intact; a line with no colon yields the whole line, and it matches no
			// key.
			String value = inputter.substring(inputter.indexOf(':') + 1);
			if(inputter.startsWith("name:"))
			{
				returnValue.name = value;
			}
			else if(inputter.startsWith("nameBold:"))
			{
				returnValue.nameBold = Boolean.parseBoolean(value.trim());
			}
			else if(inputter.startsWith("nameSize:"))
			{
				returnValue.nameSize = Integer.parseInt(value.trim());
			}
			else if(inputter.startsWith("nameColor:"))
			{
				returnValue.nameColor = CustomAnimationPanel.convertStringToColor(value.trim());
			}
			else if(inputter.startsWith("speed:"))
			{
				returnValue.speed = Integer.parseInt(value.trim());
			}
			else if(inputter.startsWith("maxHp:"))
			{
				returnValue.maxHp = Integer.parseInt(value.trim());
			}
			else if(inputter.startsWith("attackPower:"))
			{
				returnValue.attackPower = Integer.parseInt(value.trim());
			}
			else if(inputter.startsWith("shotsSpawnHearts:"))
			{
				returnValue.shotsShouldSpawnHearts = Boolean.parseBoolean(value.trim());
			}
			else if(inputter.startsWith("hitboxWidth:"))
			{
				returnValue.hitboxWidth = Integer.parseInt(value.trim());
			}
			else if(inputter.startsWith("hitboxHeight:"))
			{
				returnValue.hitboxHeight = Integer.parseInt(value.trim());
			}
			else if(inputter.startsWith("hitboxYOffset:"))
			{
				returnValue.hitboxYOffset = Integer.parseInt(value.trim());
			}
			else if(inputter.startsWith("faceplate:"))
			{
				returnValue.faceplate = readImage(value, io, fromFiles);
			}
			else if(inputter.startsWith("leftWalk:"))
			{
				// The number after the key is a frame count, and exactly that many following lines
				// are taken as frames whatever they contain.
				returnValue.leftWalkAnimation = readAnimation(in, Integer.parseInt(value.trim()), io, fromFiles);
			}
			else if(inputter.startsWith("leftStand:"))
			{
				returnValue.leftStandAnimation = readAnimation(in, Integer.parseInt(value.trim()), io, fromFiles);
			}
			else if(inputter.startsWith("rightWalk:"))
			{
				returnValue.rightWalkAnimation = readAnimation(in, Integer.parseInt(value.trim()), io, fromFiles);
			}
			else if(inputter.startsWith("rightStand:"))
			{
				returnValue.rightStandAnimation = readAnimation(in, Integer.parseInt(value.trim()), io, fromFiles);
			}
			else if(inputter.startsWith("leftAir:"))
			{
				returnValue.leftAirAnimation = readAnimation(in, Integer.parseInt(value.trim()), io, fromFiles);
			}
			else if(inputter.startsWith("rightAir:"))
			{
				returnValue.rightAirAnimation = readAnimation(in, Integer.parseInt(value.trim()), io, fromFiles);
			}
			else if(inputter.startsWith("bullet:"))
			{
				returnValue.bulletAnimation = readAnimation(in, Integer.parseInt(value.trim()), io, fromFiles);
			}
		}

		// A null return still leaves the reader past the block, so the caller can go on reading.
		// Only the name, faceplate and animations are checked; a missing hitbox or stat line
		// simply leaves zero.
		if(returnValue.name == null || returnValue.faceplate == null || isEmpty(returnValue.leftWalkAnimation) || isEmpty(returnValue.leftStandAnimation)
				|| isEmpty(returnValue.rightWalkAnimation) || isEmpty(returnValue.rightStandAnimation) || isEmpty(returnValue.leftAirAnimation)
				|| isEmpty(returnValue.rightAirAnimation) || isEmpty(returnValue.bulletAnimation))
		{
			return null;
		}
		// Done here rather than while parsing because maxHp may appear anywhere in the body.
		returnValue.currentHp = returnValue.maxHp;
		return returnValue;
	}

	/**
	 * Walks the same body as readFromFile through "/character", recording the length of every
	 * image file it names.
	 */
	public static void retrieveFileLengths(BufferedReader in, ImageObserver io, char theActivationKey, boolean fromFiles, HashMap<String, Long> fileLengths) throws Exception
	{
		String inputter;
		while((inputter = in.readLine()) != null && !inputter.trim().equals("/character"))
		{
			inputter = inputter.trim();
			String value = inputter.substring(inputter.indexOf(':') + 1);
			if(inputter.startsWith("faceplate:"))
			{
				PlayerCharacterEditorPanel.retrieveFileLengthsForString(value, io, fileLengths);
			}
			else if(inputter.startsWith("leftWalk:") || inputter.startsWith("leftStand:") || inputter.startsWith("rightWalk:") || inputter.startsWith("rightStand:")
					|| inputter.startsWith("leftAir:") || inputter.startsWith("rightAir:") || inputter.startsWith("bullet:"))
			{
				int count = Integer.parseInt(value.trim());
				// The count bounds the loop, and so does the end of the stream; the frame lines
				// are consumed here, so the outer loop never mistakes them for keys.
				for(int i = 0; i < count && (inputter = in.readLine()) != null; i++)
				{
					PlayerCharacterEditorPanel.retrieveFileLengthsForString(inputter.trim(), io, fileLengths);
				}
			}
		}
	}

	private static CustomImageDataII readImage(String line, ImageObserver io, boolean fromFiles) throws Exception
	{
		// The caller's fromFiles flag picks between reading the image line as a disk path or as a
		// classpath resource.
		if(fromFiles)
		{
			return PlayerCharacterEditorPanel.convertStringToImage(line.trim(), io);
		}
		return PlayerCharacterEditorPanel.convertStringToImageResource(line.trim(), io);
	}

	private static CustomImageDataII[] readAnimation(BufferedReader in, int count, ImageObserver io, boolean fromFiles) throws Exception
	{
		// A count of zero gives an empty array, which isEmpty later treats like a missing
		// animation.
		CustomImageDataII[] returnValue = new CustomImageDataII[count];
		for(int i = 0; i < count; i++)
		{
			returnValue[i] = readImage(in.readLine(), io, fromFiles);
		}
		return returnValue;
	}

	private static boolean isEmpty(CustomImageDataII[] animation)
	{
		return animation == null || animation.length == 0;
	}

	/**
	 * Draws this character's board in the status strip: the faceplate centred at the top, a row
	 * of hearts below it (full up to the current HP) and, when the maximum is more than the row
	 * holds, the plus image in the last place. The selected character's board is lit.
	 */
	public void drawFaceplate(int x, int y, Graphics g, Image fullHeart, Image emptyHeart, Image plusHeart, boolean selected)
	{
		Color origCol = g.getColor();
		Font origFont = g.getFont();
		if(selected)
		{
			g.setColor(new Color(255, 150, 200));
			// The board is 100 pixels wide; the highlight is inset 2 pixels on each side.
			g.fillRect(x + 2, y, 96, 106);
		}

		// Centres horizontally on the board: an 80-pixel-wide faceplate starts at x + 10.
		faceplate.drawObjectFromUpperLeftCorner(g, x + 50 - faceplate.getDesiredWidth()/2, y + 2);

		g.setColor(nameColor);
		g.setFont(new Font("SansSerif", nameBold ? Font.BOLD : Font.PLAIN, 12));
		g.drawString(name, x + 7, y + 74);

		// At most six places are drawn. With maxHp 9 and currentHp 4, places one to four are full,
		// five is empty, and six is the plus image; with maxHp 3, only three places are drawn.
		int hearts = Math.min(maxHp, HEARTS_SHOWN);
		for(int i = 0; i < hearts; i++)
		{
			// A heart is full while its index is below the current HP, so HP at or below zero
			// shows every place empty.
			Image heart = (i < currentHp) ? fullHeart : emptyHeart;
			if(i == HEARTS_SHOWN - 1 && maxHp > HEARTS_SHOWN)
			{
				heart = plusHeart;
			}
			// A null heart image leaves its place blank, but the following hearts keep their
			// spacing.
			if(heart != null)
			{
				// Places sit at x + 7, x + 22, and so on up to x + 82, all on one row.
				g.drawImage(heart, x + 7 + i*HEART_SPACING, y + 84, null);
			}
		}

		// The caller's colour and font are restored so later drawing in the strip is unaffected.
		g.setColor(origCol);
		g.setFont(origFont);
	}

	public boolean takeDamageReturnDied(int damage)
	{
		// There is no lower bound, so the return stays true on every later call until healing
		// lifts HP above zero again.
		currentHp -= damage;
		return currentHp <= 0;
	}

	public void heal()
	{
		// Adds one point at a time, never beyond maxHp.
		currentHp = Math.min(currentHp + 1, maxHp);
	}

	public void healToMax()
	{
		currentHp = maxHp;
	}

	public DialogSpeaker asDialogSpeaker(int dialogAreaTop)
	{
		return new DialogSpeaker(faceplate, name, nameBold, nameColor, nameSize, false, true, activationKey, dialogAreaTop);
	}

	public char getActivationKey()
	{
		return activationKey;
	}

	public int getSpeed()
	{
		return speed;
	}

	public int getCurrentHp()
	{
		return currentHp;
	}

	public int getMaxHp()
	{
		return maxHp;
	}

	public int getAttackPower()
	{
		return attackPower;
	}

	public boolean isShotsShouldSpawnHearts()
	{
		return shotsShouldSpawnHearts;
	}

	public int getHitboxWidth()
	{
		return hitboxWidth;
	}

	public int getHitboxHeight()
	{
		return hitboxHeight;
	}

	public int getHitboxYOffset()
	{
		return hitboxYOffset;
	}

	public CustomImageDataII[] getLeftWalkAnimation()
	{
		return leftWalkAnimation;
	}

	public CustomImageDataII[] getLeftStandAnimation()
	{
		return leftStandAnimation;
	}

	public CustomImageDataII[] getRightWalkAnimation()
	{
		return rightWalkAnimation;
	}

	public CustomImageDataII[] getRightStandAnimation()
	{
		return rightStandAnimation;
	}

	public CustomImageDataII[] getLeftAirAnimation()
	{
		return leftAirAnimation;
	}

	public CustomImageDataII[] getRightAirAnimation()
	{
		return rightAirAnimation;
	}

	public CustomImageDataII[] getBulletAnimation()
	{
		return bulletAnimation;
	}
}
