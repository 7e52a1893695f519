package game;

import java.util.HashMap;

/**
 * Looks up a named workroom and lets it build the behavior.
 */
public class CustomNpcBehaviorFactory {

	public CustomNpcBehavior createBehavior(String behaviorType, CustomNpcBehaviorFactoryParm parm) {
		if(workrooms == null) {
			return null;
		}
		// The map is created non-null and starts empty, so an unknown behaviorType makes get()
		// return null and create() throw a NullPointerException.
		return workrooms.get(behaviorType).create(parm);
	}
	
	private HashMap<String, CustomNpcBehaviorWorkroom> workrooms = new HashMap<String, CustomNpcBehaviorWorkroom>();
}
