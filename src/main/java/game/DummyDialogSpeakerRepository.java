/*
 * Builds seven DialogSpeaker objects once in the constructor and serves them through the
 * DialogSpeakerRepository lookups. Each speaker gets a faceplate image, a display name, a colour
 * and the shared dialog top. Player characters are looked up by one character and NPCs by exact
 * name, and the two retrieve methods return fresh two-element lists. The speakers live in fields
 * for the object's lifetime, so every lookup returns the same instances, and changes made to them,
 * such as the vertical offset reset, are seen by all holders.
 */
package game;

import java.awt.Color;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Collection;

public class DummyDialogSpeakerRepository implements DialogSpeakerRepository 
{
	private CustomImageDataII twilightImage;
	private String twilightName;
	private DialogSpeaker twilightDS;
	
	private CustomImageDataII applejackImage;
	private String applejackName;
	private DialogSpeaker applejackDS;
	
	private CustomImageDataII rainbowDashImage;
	private String rainbowDashName;
	private DialogSpeaker rainbowDashDS;
	
	private CustomImageDataII rarityImage;
	private String rarityName;
	private DialogSpeaker rarityDS;
	
	private CustomImageDataII fluttershyImage;
	private String fluttershyName;
	private DialogSpeaker fluttershyDS;
	
	private CustomImageDataII pinkiePieImage;
	private String pinkiePieName;
	private DialogSpeaker pinkiePieDS;
	
	private CustomImageDataII unknownImage;
	private String unknownName;
	private DialogSpeaker unknownDS;
	
	/**
	 * theDialogTop goes unchanged to all seven speakers, and io is handed to every image load.
	 * Each speaker gets 18 and its own char key; the unknown speaker takes '\0'.
	 */
	public DummyDialogSpeakerRepository(ImageObserver io, int theDialogTop)
	{
		twilightImage = new CustomImageDataII("/images/TS/faceplate.GIF", null, io);
		twilightName = "Twit";
		twilightDS = new DialogSpeaker(twilightImage, twilightName, true, new Color(200, 100, 255), 18, false, true, 't', theDialogTop);
		
		applejackImage = new CustomImageDataII("/images/AJ/faceplate.GIF", null, io);
		applejackName = "Alejack";
		applejackDS = new DialogSpeaker(applejackImage, applejackName, true, new Color(255, 200, 100), 18, false, true, 'a', theDialogTop);
		
		rainbowDashImage = new CustomImageDataII("/images/RD/faceplate.GIF", null, io);
		rainbowDashName = "Rash";
		rainbowDashDS = new DialogSpeaker(rainbowDashImage , rainbowDashName, true, new Color(0, 255, 255), 18, false, false, 'd', theDialogTop);
		
		rarityImage = new CustomImageDataII("/images/R/faceplate.GIF", null, io);
		rarityName = "Rat";
		rarityDS = new DialogSpeaker(rarityImage, rarityName, true, new Color(100, 0, 150), 18, true, false, 'r', theDialogTop);
		
		pinkiePieImage = new CustomImageDataII("/images/PP/faceplate.GIF", null, io);
		pinkiePieName = "Pin";
		pinkiePieDS = new DialogSpeaker(pinkiePieImage, pinkiePieName, true, new Color(255, 0, 100), 18, true, false, 'e', theDialogTop);
		
		fluttershyImage = new CustomImageDataII("/images/FS/faceplate.GIF", null, io);
		fluttershyName = "Flushy";
		fluttershyDS = new DialogSpeaker(fluttershyImage, fluttershyName, true, new Color(255, 200, 0), 18, false, false, 'f', theDialogTop);
		
		unknownImage = new CustomImageDataII("/images/unknown_dialog_speaker.GIF", null, io);
		unknownName = "???";
		unknownDS = new DialogSpeaker(unknownImage, unknownName, true, Color.black, 18, false, false, '\0', theDialogTop);
	}
	
	@Override
	public DialogSpeaker getPlayerCharacterDialogSpeaker(char c)
	{
		// Case is ignored only because both cases are listed. Any other char falls through to the
		// unknown speaker rather than null, including 'd' and 'r', which other speakers here were
		// given.
		switch(c)
		{
			case 't':
			case 'T':
			    return twilightDS;
			
			case 'a':
			case 'A':
				return applejackDS;
		}
		
		return unknownDS;
	}
	
	@Override
	public DialogSpeaker getNPCDialogSpeaker(String name)
	{
		// Unlike the player lookup, a null or unmatched name yields null rather than the unknown
		// speaker, so callers must check the result.
		if(name == null)
		{
			return null;
		}
		
		// The match is exact and case-sensitive against the stored name fields, so "pin" would not
		// find the speaker named "Pin".
		if(name.equals(pinkiePieName))
		{
			return pinkiePieDS;
		}
		
		if(name.equals(rarityName))
		{
			return rarityDS;
		}
		
		return null;
	}
	
	@Override
	public Collection<DialogSpeaker> retrievePlayerCharacters()
	{
		//this method will have all the hard-coded player characters added
		
		ArrayList<DialogSpeaker> returnValue = new ArrayList<DialogSpeaker>();
		
		// A new list is built on every call, so callers can change it without affecting this
		// repository; the speakers inside are still the shared instances.
		returnValue.add(twilightDS);
		returnValue.add(applejackDS);
		return returnValue;
	}
	
	@Override
	public Collection<DialogSpeaker> retrieveNPCs()
	{
		//this method will have all the hard-coded NPCs added
		
		ArrayList<DialogSpeaker> returnValue = new ArrayList<DialogSpeaker>();
		
		returnValue.add(rarityDS);
		returnValue.add(pinkiePieDS);
		return returnValue;
	}

	@Override
	public DialogSpeaker getUnknownSpeaker()
	{
		return unknownDS;
	}

	/**
	 * Both change notifications are accepted and do nothing, since the speaker set is fixed at
	 * construction.
	 */
	@Override
	public void playerListChanged()
	{
	}

	@Override
	public void npcListChanged()
	{
	}

	@Override
	public void resetVerticalOffsetsForAllSpeakers()
	{
		// Passes -1 to all seven speakers, including rainbowDashDS and fluttershyDS, which no
		// lookup here returns.
		twilightDS.setVerticalLocationOfDialog(-1);
		applejackDS.setVerticalLocationOfDialog(-1);
		rainbowDashDS.setVerticalLocationOfDialog(-1);
		rarityDS.setVerticalLocationOfDialog(-1);
		fluttershyDS.setVerticalLocationOfDialog(-1);
		pinkiePieDS.setVerticalLocationOfDialog(-1);
		unknownDS.setVerticalLocationOfDialog(-1);
	}
}
