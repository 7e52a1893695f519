package game;

/**
 * Builds one kind of behavior; CustomNpcBehaviorFactory keeps one workroom per behavior name.
 */
public interface CustomNpcBehaviorWorkroom
{
	/**
	 * Called with the parameters for one behavior of this workroom's kind.
	 */
	public CustomNpcBehavior create(CustomNpcBehaviorFactoryParm parm);
}
