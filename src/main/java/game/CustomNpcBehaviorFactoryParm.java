/*
 * Carries a movement mode and its X, Y and string parameters into
 * CustomNpcBehaviorFactory.createBehavior, which passes it to the chosen workroom; the values are
 * set once here and only read back through getters.
 */
package game;

public class CustomNpcBehaviorFactoryParm {

	public CustomNpcBehaviorFactoryParm(int desiredMoveMode, int desiredMoveParmX, int desiredMoveParmY, String desiredMoveParmStr) {
		moveMode = desiredMoveMode;
		moveParmX = desiredMoveParmX;
		moveParmY = desiredMoveParmY;
		// The string reference is stored as given, so it may be null.
		moveParmString = desiredMoveParmStr;
	}
	
	public int getMoveMode() {
		return moveMode;
	}
	
	public int getMoveParmX() {
		return moveParmX;
	}
	
	public int getMoveParmY() {
		return moveParmY;
	}
	
	public String getMoveParmString() {
		return moveParmString;
	}
	
	private int moveMode;
	private int moveParmX;
	private int moveParmY;
	private String moveParmString;
}
