package editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ParallaxLayerEraseDialog extends JDialog {
	
	/**
	 * The value stays -1 if the window is closed without either button, because neither listener
	 * runs.
	 */
	private int selectedIndex = -1; //The index selected by the user. If -1, then either the user didn't select anything or pressed cancel.
	
	private JComboBox comboBox;
	private DefaultComboBoxModel comboBoxModel;
	
	/**
	 * Combo box entries follow the order of the list, so the chosen index lines up with the index
	 * in the caller's list.
	 */
	private ParallaxLayerEraseDialog(ArrayList<EditorParallaxLayerData> parallaxLayers) {
		super();
		
		//Initialize JPanels:
		JPanel outerPanel = new JPanel(new BorderLayout());
		JPanel mainPanel = new JPanel(new FlowLayout());
		
		//Title label:
		mainPanel.add(new JLabel("Layer to erase:"));
		
		//Combo box:
		comboBoxModel = new DefaultComboBoxModel();
		for (EditorParallaxLayerData p: parallaxLayers) {
			comboBoxModel.addElement(p.getLayerIconName());
		}
		comboBox = new JComboBox(comboBoxModel);
		mainPanel.add(comboBox);
		
		//Add main panel to outer panel:
		outerPanel.add(mainPanel, BorderLayout.CENTER);
		
		//Create buttons:
		JPanel buttonPanel = new JPanel(new GridLayout(1, 3));
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelWasClicked();
				}
			}
		);
		buttonPanel.add(cancelButton);
		buttonPanel.add(new JPanel());
		
		JButton okButton = new JButton("Erase");
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					okWasClicked();
				}
			}
		);
		buttonPanel.add(okButton);
		
		//Add buttons to Outerpanel:
		outerPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		//Configure this JDialog:
		this.setContentPane(outerPanel);
		this.setPreferredSize(new Dimension(350, 150));
		// The actual size is narrower than the preferred size. If the dialog is packed, the
		// 350-pixel preferred width would take over.
		this.setSize(new Dimension(250, 150));
	}
	
	private void okWasClicked() {
		// This can be -1 if no item is selected.
		selectedIndex = comboBox.getSelectedIndex();
		
		dispose();
	}
	
	private void cancelWasClicked() {
		selectedIndex = -1;
		
		dispose();
	}
	
	//Returns the index of the item that is to be erased, according to this user using this dialog. Returns -1 if there's no index the user wants to be erased.
	//If there are no parallax layers, then this returns -1.
	public static int getIndexToErase(ArrayList<EditorParallaxLayerData> layers) {
		//If there are no parallax layers, there's nothing to do.
		if (layers == null || layers.size() == 0) {
			// The warning is shown and -1 is returned, so the caller can treat an empty list and a
			// cancel the same way.
			JOptionPane.showMessageDialog(null, "There are no parallax layers to erase at this time!", "Nothing to erase!", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		
		//Use the JDialog:
		ParallaxLayerEraseDialog dialog = new ParallaxLayerEraseDialog(layers);
		
		// A modal dialog makes setVisible block until dispose, so selectedIndex is final when it
		// is read below.
		dialog.setModal(true);
		dialog.setVisible(true);
		
		return dialog.selectedIndex;
		
	}

}
