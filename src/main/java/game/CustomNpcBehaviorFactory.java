package game;

import java.util.HashMap;

/**
 * Looks up a named workroom and lets it build the behavior.
 */
public class CustomNpcBehaviorFactory {

	public CustomNpcBehavior createBehavior(String behaviorType, CustomNpcBehaviorFactoryParm parm) {
		if(workrooms == null || workrooms.get(behaviorType) == null) {
			return null;
		}
		// The map is created non-null and starts empty, so an unknown behaviorType returns null
		// above like a missing map.
		return workrooms.get(behaviorType).create(parm);
	}
	
	private HashMap<String, CustomNpcBehaviorWorkroom> workrooms = new HashMap<String, CustomNpcBehaviorWorkroom>();
}
