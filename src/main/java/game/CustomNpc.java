package game;

import editor.CustomAnimationPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A speaker NPC standing in a room, built from a SpeakerNPC: or CommentarySpeakerNPC: block as
 * SpeakerNpcScreenObject.writeOutToFile writes it. Its behavior moves, animates and starts the
 * dialog; this class holds the position, hitbox and dialog speaker data.
 */
public class CustomNpc extends CollidableObject
{
	/**
	 * The editor makes every faceplate 50x50 (NewSpeakerNPCDialog) and writes only its file name.
	 */
	private static final int FACEPLATE_SIZE = 50;

	private int xPos;
	private int yPos;
	private int nextXPos;
	private int nextYPos;

	private int hitboxWidth;
	private int hitboxHeight;
	private int hitboxXOffset;
	private int hitboxYOffset;
	private ArrayList<IntRect> interactionHitboxes;

	private CustomNpcBehavior behavior;

	private CustomImageDataII faceplate;
	private String name;
	private boolean nameBold;
	private int nameSize;
	private Color nameColor;

	/**
	 * True from the tick the player starts talking until dialogEnded; after that a new talk needs
	 * the interact key to be released first.
	 */
	private boolean talking;
	private boolean waitingForInteractRelease;
	private boolean hasDialog;

	private CustomNpc()
	{
	}

	/**
	 * Reads the lines after the SpeakerNPC: (or CommentarySpeakerNPC:) line through /npc. The
	 * commentary flag is the caller's to keep; the block is the same for both kinds. Returns null,
	 * with the block still read through /npc, when its animation could not be read.
	 */
	public static CustomNpc readFromFile(BufferedReader in, PonyPanel panel, boolean fromFiles, boolean isCommentary) throws Exception
	{
		CustomNpc returnValue = new CustomNpc();
		boolean hitboxXMirrored = false;
		CustomNpcAnimations animations = null;
		String faceplateName = null;

		String inputter;
		// Position and hitbox keys must come before the NpcAnimation: line. The loop stops there.
		while((inputter = in.readLine()) != null && !inputter.startsWith("NpcAnimation:"))
		{
			// Each substring index is the length of its key; for example, "x:" is 2.
			if(inputter.startsWith("x:"))
			{
				returnValue.xPos = Integer.parseInt(inputter.substring(2).trim());
			}
			else if(inputter.startsWith("y:"))
			{
				returnValue.yPos = Integer.parseInt(inputter.substring(2).trim());
			}
			else if(inputter.startsWith("hitboxWidth:"))
			{
				returnValue.hitboxWidth = Integer.parseInt(inputter.substring(12).trim());
			}
			else if(inputter.startsWith("hitboxHeight:"))
			{
				returnValue.hitboxHeight = Integer.parseInt(inputter.substring(13).trim());
			}
			else if(inputter.startsWith("hitboxXOffset:"))
			{
				returnValue.hitboxXOffset = Integer.parseInt(inputter.substring(14).trim());
			}
			else if(inputter.startsWith("hitboxYOffset:"))
			{
				returnValue.hitboxYOffset = Integer.parseInt(inputter.substring(14).trim());
			}
			else if(inputter.startsWith("hitboxXMirrored:"))
			{
				hitboxXMirrored = Boolean.parseBoolean(inputter.substring(16).trim());
			}
		}
		// If the file ends before NpcAnimation:, animations stays null and the method returns null
		// below.
		if(inputter != null)
		{
			animations = CustomNpcAnimations.readSpeakerNpcFromFile(in, panel, fromFiles);
		}

		Dialog dialog = null;
		while((inputter = in.readLine()) != null && !inputter.trim().equals("/npc"))
		{
			if(inputter.startsWith("faceplate:"))
			{
				// The name is taken untrimmed, so spaces after the colon become part of the file
				// name.
				faceplateName = inputter.substring(10);
			}
			else if(inputter.startsWith("NPC_name:"))
			{
				returnValue.name = inputter.substring(9);
			}
			else if(inputter.startsWith("NPC_name_bold:"))
			{
				returnValue.nameBold = Boolean.parseBoolean(inputter.substring(14).trim());
			}
			else if(inputter.startsWith("NPC_name_size:"))
			{
				returnValue.nameSize = Integer.parseInt(inputter.substring(14).trim());
			}
			else if(inputter.startsWith("NPC_name_color:"))
			{
				returnValue.nameColor = CustomAnimationPanel.convertStringToColor(inputter.substring(15).trim());
			}
			else if(inputter.startsWith("dialogChain:"))
			{
				// The dialog is read from the same reader, so this loop goes on from wherever that
				// read stops.
				dialog = Dialog.readDialogFromFile(in);
			}
		}

		// This is checked only after the loop, so the reader is left past /npc even when null is
		// returned.
		if(animations == null)
		{
			return null;
		}

		if(faceplateName != null)
		{
			if(fromFiles)
			{
				// fromFiles picks a file on disk. Otherwise the name is read as a classpath
				// resource.
				returnValue.faceplate = new CustomImageDataII(new File(faceplateName), null, panel, FACEPLATE_SIZE, FACEPLATE_SIZE);
			}
			else
			{
				returnValue.faceplate = new CustomImageDataII(faceplateName, null, panel, FACEPLATE_SIZE, FACEPLATE_SIZE);
			}
		}

		// Without a dialogChain, the behavior gets no dialog interaction and update never starts
		// talking.
		returnValue.hasDialog = (dialog != null);

		returnValue.behavior = new CustomNpcBehavior(animations, false, true, true, null, CustomNpcBehavior.BULLET_RECEIVE_NONE, CustomNpcBehavior.BULLET_RECEIVE_NONE,
				false, false, false, false, 0, 0, CustomNpcBehavior.MOVE_GOAL_NONE, 0, 0, null,
				returnValue.hasDialog ? CustomNpcBehavior.INTERACTION_BEHAVIOR_DIALOG : CustomNpcBehavior.INTERACTION_BEHAVIOR_NONE);
		returnValue.behavior.setDialogChain(dialog);

		// The next position equals the current one until something sets it.
		returnValue.nextXPos = returnValue.xPos;
		returnValue.nextYPos = returnValue.yPos;

		// The hitboxes are placed as the editor's preview draws them: centred on the NPC, moved by
		// the offsets, and a second one at the negated x offset when mirrored.
		returnValue.interactionHitboxes = new ArrayList<IntRect>();
		returnValue.interactionHitboxes.add(returnValue.getHitboxAt(returnValue.xPos, returnValue.yPos, returnValue.hitboxXOffset));
		// The mirrored box uses the same y offset and size; only the x offset is negated.
		if(hitboxXMirrored)
		{
			returnValue.interactionHitboxes.add(returnValue.getHitboxAt(returnValue.xPos, returnValue.yPos, -returnValue.hitboxXOffset));
		}
		for(IntRect r : returnValue.interactionHitboxes)
		{
			returnValue.behavior.addInteractionHitbox(r);
		}

		return returnValue;
	}

	/**
	 * Walks the same block as readFromFile, through /npc, recording the animation frames' and the
	 * faceplate's file lengths.
	 */
	public static void retrieveFileLengths(BufferedReader in, HashMap<String, Long> fileLengths) throws Exception
	{
		String inputter;
		while((inputter = in.readLine()) != null && !inputter.startsWith("NpcAnimation:"))
		{
		}
		if(inputter != null)
		{
			CustomNpcAnimations.retrieveFileLengths(in, null, false, fileLengths);
		}
		while((inputter = in.readLine()) != null && !inputter.trim().equals("/npc"))
		{
			if(inputter.startsWith("faceplate:"))
			{
				String faceplateName = inputter.substring(10);
				// File.length gives 0 for a file that does not exist.
				fileLengths.put(faceplateName, new File(faceplateName).length());
			}
			else if(inputter.startsWith("dialogChain:"))
			{
				// The dialog's lines are skipped so that none of them is taken for a faceplate
				// line.
				while((inputter = in.readLine()) != null && !inputter.equalsIgnoreCase("/dialogChain"))
				{
				}
			}
		}
	}

	private IntRect getHitboxAt(int x, int y, int xOffset)
	{
		// For example, an NPC at (200, 100) with a 30x40 hitbox and offsets (10, -5) gets (195,
		// 76, 30, 40). Mirrored, the second box starts at x 175.
		return new IntRect(x - hitboxWidth/2 + xOffset, y - hitboxHeight/2 + hitboxYOffset + 1, hitboxWidth, hitboxHeight);
	}

	/**
	 * One tick. The behavior starts the dialog when the player interacts inside a hitbox; while
	 * talking, and after a talk until the interact key is let go, interacting is not passed on.
	 */
	public void update(PlayerSprite player, StaticBlockManager blockManager, ArrayList<SolidBlockSprite> blocks, boolean interacting, PonyPanel panel)
	{
		// Letting go of the interact key clears the wait that dialogEnded set.
		if(!interacting)
		{
			waitingForInteractRelease = false;
		}
		boolean mayInteract = interacting && !talking && !waitingForInteractRelease;
		if(mayInteract && hasDialog)
		{
			IntRect playerRect = player.getCurrentPosCollisionRect();
			for(IntRect r : interactionHitboxes)
			{
				if(r.intersects(playerRect))
				{
					// talking stays true until dialogEnded, so interaction is not passed on in
					// later ticks.
					talking = true;
					break;
				}
			}
		}
		// The behavior may return a different behavior, which replaces this one.
		behavior = behavior.update(this, player, blockManager, blocks, mayInteract, panel);
	}

	public void draw(Graphics g, int playerX, int playerY, int panelWidth, int panelHeight)
	{
		// The player is drawn at the panel centre. For example, an NPC 40 pixels right of the
		// player in an 800-wide panel is drawn at x 440.
		behavior.draw(g, panelWidth/2 + (xPos - playerX), panelHeight/2 + (yPos - playerY), playerX, playerY, talking, xPos, yPos);
	}

	/**
	 * Called by DialogDisplay once the dialog has been read to its end.
	 */
	public void dialogEnded()
	{
		talking = false;
		// This stops a key still held from the last line of the dialog from starting the talk
		// again.
		waitingForInteractRelease = true;
	}

	public DialogSpeaker asDialogSpeaker(int dialogAreaTop)
	{
		return new DialogSpeaker(faceplate, name, nameBold, nameColor, nameSize, true, false, (char)0, dialogAreaTop);
	}

	@Override
	public int getxPos()
	{
		return xPos;
	}

	@Override
	public int getyPos()
	{
		return yPos;
	}

	public void setxPos(int x)
	{
		xPos = x;
	}

	public void setyPos(int y)
	{
		yPos = y;
	}

	@Override
	public int getNextXPos()
	{
		return nextXPos;
	}

	@Override
	public int getNextYPos()
	{
		return nextYPos;
	}

	public void setNextXPos(int x)
	{
		nextXPos = x;
	}

	public void setNextYPos(int y)
	{
		nextYPos = y;
	}

	@Override
	public int getCollisionWidth()
	{
		return hitboxWidth;
	}

	@Override
	public int getCollisionHeight()
	{
		return hitboxHeight;
	}

	@Override
	public IntRect getNextPosCollisionRect()
	{
		return getHitboxAt(nextXPos, nextYPos, hitboxXOffset);
	}

	@Override
	public IntRect getCurrentPosCollisionRect()
	{
		return getHitboxAt(xPos, yPos, hitboxXOffset);
	}
}
