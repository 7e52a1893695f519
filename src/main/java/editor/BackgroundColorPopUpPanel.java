package editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A colour picker that fills its host dialog. OK and Cancel both dispose the host; afterwards
 * getResultColor gives the chosen colour, or null when the user cancelled or closed the window.
 */
public class BackgroundColorPopUpPanel extends JPanel {
	private JDialog host;
	private JColorChooser chooser;
	private Color resultColor;
	
	/**
	 * Installs itself as the host's content pane and sizes the host.
	 * @param initialColor the colour the picker starts on; null starts on white
	 * @param shouldKeepAlpha not used: the result is always opaque, as the colour text holds no alpha
	 */
	public BackgroundColorPopUpPanel(Color initialColor, JDialog theHost, boolean shouldKeepAlpha) {
		host = theHost;
		resultColor = null;
		setLayout(new BorderLayout());
		chooser = new JColorChooser(initialColor == null ? Color.white : initialColor);
		add(chooser, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resultColor = null;
				host.dispose();
			}
		});
		buttonPanel.add(cancel);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color chosen = chooser.getColor();
				// Rebuilt from red, green and blue only, so any alpha picked in the chooser is
				// dropped.
				resultColor = new Color(chosen.getRed(), chosen.getGreen(), chosen.getBlue());
				host.dispose();
			}
		});
		buttonPanel.add(ok);
		add(buttonPanel, BorderLayout.SOUTH);
		
		host.setTitle("Choose a Color");
		host.setContentPane(this);
		host.pack();
		// A null component centres the dialog on the screen.
		host.setLocationRelativeTo(null);
	}
	
	public Color getResultColor() {
		return resultColor;
	}
	
	/**
	 * Shows a modal picker on the shared colour; a chosen colour is stored in it and the canvas
	 * repainted, a cancel changes nothing.
	 */
	public static void popUpColorSelectDialog(SharedColor theSharedColor, MicroColorCanvas theCanvas) {
		JDialog modal = new JDialog();
		modal.setModal(true);
		BackgroundColorPopUpPanel popup = new BackgroundColorPopUpPanel(theSharedColor.getColor(), modal, false);
		// A modal dialog blocks here until OK or Cancel disposes it. Closing the window leaves the
		// result null, as set in the constructor, so it counts as a cancel.
		modal.setVisible(true);
		Color newColor = popup.getResultColor();
		if (newColor == null)
			return;
		theSharedColor.setColor(newColor);
		theCanvas.repaint();
	}
}
