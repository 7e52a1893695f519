package game;

import java.util.Collection;

/**
 * 
 * A repository of information about the people who can be within dialogs
 * 
 * Provides methods for retrieving a DialogSpeaker by NPC name or by the char key for a PC
 * Also provides names of NPC's and character keys of PC's
 *
 */
public interface DialogSpeakerRepository {
	/**
	 * Looks up a player character by its one-character key.
	 */
	public DialogSpeaker getPlayerCharacterDialogSpeaker(char key);
	public DialogSpeaker getNPCDialogSpeaker(String ident);
	public Collection<DialogSpeaker> retrievePlayerCharacters();
	public Collection<DialogSpeaker> retrieveNPCs();
	public DialogSpeaker getUnknownSpeaker();
	/**
	 * Called whenever the dialog box is cleared, so that no speaker keeps an old line position.
	 */
	public void resetVerticalOffsetsForAllSpeakers();
	public void playerListChanged();
	public void npcListChanged();
}
