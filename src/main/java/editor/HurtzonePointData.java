/*
 * Fixed data for one hurtzone point: x, y, a min and a max, set only by the constructor.
 */
package editor;

public class HurtzonePointData {
	private int x, y, min, max;
	public HurtzonePointData(int theX, int theY, int theMin, int theMax) {
		this.x = theX;
		this.y = theY;
		this.min = theMin;
		this.max = theMax;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public int getMin() {
		return min;
	}
	public int getMax() {
		return max;
	}
}
