package editor;

/**
 * A plain holder; every field defaults to 0 until set.
 */
public class RainbowBossLoadData { //This class contains the data that is necessary to run the rainbow boss battle.
	private int focusX;
	private int focusY;
	private int safeX;
	private int safeY;
	/**
	 * The meaning of each kind value is decided by the code that reads it; nothing here limits its
	 * range.
	 */
	private int kind;
	
	public int getFocusX() {
		return focusX;
	}
	
	public void setFocusX(int xPos) {
		focusX = xPos;
	}
	
	public int getFocusY() {
		return focusY;
	}
	
	public void setFocusY(int yPos) {
		focusY = yPos;
	}
	
	public int getSafeX() {
		return safeX;
	}
	
	public void setSafeX(int safeX) {
		this.safeX = safeX;
	}
	
	public int getSafeY() {
		return safeY;
	}
	
	public void setSafeY(int safeY) {
		this.safeY = safeY;
	}
	
	public int getKind() {
		return kind;
	}
	
	public void setKind(int kind) {
		this.kind = kind;
	}

}
