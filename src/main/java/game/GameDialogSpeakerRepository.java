package game;

import java.awt.Color;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The speakers of a level's dialogs: its speaker NPCs, found by name, and the player's custom
 * characters, found by their activation key. Lookups that find nobody return null.
 */
public class GameDialogSpeakerRepository implements DialogSpeakerRepository
{
	private PlayerSprite player;
	private ArrayList<CustomNpc> npcs;
	private int dialogTop;
	
	private ArrayList<DialogSpeaker> playerCharacterSpeakers;
	private ArrayList<DialogSpeaker> npcSpeakers;
	private DialogSpeaker unknownSpeaker;
	
	public GameDialogSpeakerRepository(PlayerSprite thePlayer, ArrayList<CustomNpc> theNpcs, ImageObserver io, int theDialogTop)
	{
		player = thePlayer;
		npcs = theNpcs;
		dialogTop = theDialogTop;
		// This speaker is built once. The list-changed methods do not rebuild it.
		unknownSpeaker = new DialogSpeaker(new CustomImageDataII("/images/unknown_dialog_speaker.GIF", null, io), "???", true, Color.black, 18, false, false, '\0', theDialogTop);
		// Both lists must be built before any lookup, because the lookups iterate them.
		playerListChanged();
		npcListChanged();
	}
	
	@Override
	public DialogSpeaker getPlayerCharacterDialogSpeaker(char key)
	{
		for(DialogSpeaker speaker : playerCharacterSpeakers)
		{
			// Keys match without regard to case, so 'a' and 'A' find the same character. The first
			// match wins.
			if(Character.toUpperCase(speaker.getPcKey()) == Character.toUpperCase(key))
			{
				return speaker;
			}
		}
		return null;
	}
	
	@Override
	public DialogSpeaker getNPCDialogSpeaker(String name)
	{
		for(DialogSpeaker speaker : npcSpeakers)
		{
			// Names match exactly, including case. Speakers with a null name never match, and a
			// duplicate name returns the first one.
			if(speaker.getName() != null && speaker.getName().equals(name))
			{
				return speaker;
			}
		}
		return null;
	}
	
	@Override
	public Collection<DialogSpeaker> retrievePlayerCharacters()
	{
		// The list itself is returned, not a copy.
		return playerCharacterSpeakers;
	}
	
	@Override
	public Collection<DialogSpeaker> retrieveNPCs()
	{
		return npcSpeakers;
	}
	
	@Override
	public DialogSpeaker getUnknownSpeaker()
	{
		return unknownSpeaker;
	}
	
	@Override
	public void resetVerticalOffsetsForAllSpeakers()
	{
		for(DialogSpeaker speaker : playerCharacterSpeakers)
		{
			speaker.setVerticalLocationOfDialog(-1);
		}
		for(DialogSpeaker speaker : npcSpeakers)
		{
			speaker.setVerticalLocationOfDialog(-1);
		}
		unknownSpeaker.setVerticalLocationOfDialog(-1);
	}
	
	/**
	 * Rebuilds the player character speakers from the player's current custom characters.
	 */
	@Override
	public void playerListChanged()
	{
		playerCharacterSpeakers = player.getAllDialogSpeakers(dialogTop);
	}
	
	/**
	 * Rebuilds the NPC speakers from the NPC list given to the constructor.
	 */
	@Override
	public void npcListChanged()
	{
		// A new list replaces the old one, so a caller still holding the old collection keeps the
		// old speakers.
		npcSpeakers = new ArrayList<DialogSpeaker>();
		for(CustomNpc npc : npcs)
		{
			npcSpeakers.add(npc.asDialogSpeaker(dialogTop));
		}
	}
}
