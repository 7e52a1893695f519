/*
 * Holds a public display flag; print accepts a message and caller but has an empty body.
 */
package game;

public class Diagnostic {
	public static boolean shouldDisplay = false;
	
	public static void print(String message, String caller) {
	}
}
