package editor;

//This interface represents objects that can perform additional validation work before the OK button can be pressed in a dialog.
public interface SecondaryOKValidation {
	
	/**
	 * Returns error text describing what is wrong, for display to the user.
	 */
	public String performSecondaryOkValidationsReturnErrors(); //Tests to make sure that all necessary fields are appropriately defined.
	
}
