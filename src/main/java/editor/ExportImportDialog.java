package editor;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Asks what to export or import: 0 the view as an image, 1 palette objects to a file, 2 palette
 * objects from a file; -1 when cancelled or closed.
 */
public class ExportImportDialog extends javax.swing.JDialog {
	/**
	 * Stays -1 unless a button sets it, so closing the window by its frame reads as cancelled.
	 */
	private int selection = -1;

	public ExportImportDialog(Frame owner) {
		super(owner, "Export / Import");
		JPanel panel = new JPanel(new GridLayout(4, 1, 10, 10));
		panel.add(makeButton("Export the view as an image", 0));
		panel.add(makeButton("Export palette objects", 1));
		panel.add(makeButton("Import palette objects", 2));
		panel.add(makeButton("Cancel", -1));
		setContentPane(panel);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Each button stores its own fixed code and then hides the dialog.
	 */
	private JButton makeButton(String text, final int theSelection) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selection = theSelection;
				// Only hides the dialog, so getSelection can still be read afterwards.
				setVisible(false);
			}
		});
		return button;
	}

	public int getSelection() {
		return selection;
	}
}
