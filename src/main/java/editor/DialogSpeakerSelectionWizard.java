/*
 * Lets an editor user pick a dialog speaker through a chain of modal dialogs and returns the
 * choice as a backslash-delimited tag string. selectSpeaker first shows the kind selector. Because
 * that dialog is modal, setVisible blocks until it is disposed, and only then is getSelection
 * read. Fixed kinds map straight to fixed tags. Player-character and NPC kinds open a second modal
 * dialog filled from the repository, whose combo box holds ListedDialogSpeaker wrappers that show
 * a name and carry a tag. Cancelling at either step yields null.
 */
package editor;

import game.DialogSpeaker;
import game.DialogSpeakerRepository;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DialogSpeakerSelectionWizard {
	/**
	 * Starting value of a kind selection. It remains when the kind dialog is cancelled or closed
	 * without pressing OK, and selectSpeaker treats it as an abort.
	 */
	public static final int KIND_CANCELLED = -1;
	public static final int KIND_NONE = 0;
	public static final int KIND_PLAYER_CHARACTER = 1;
	public static final int KIND_NPC = 2;
	public static final int KIND_UNKNOWN = 3;
	public static final int KIND_CURRENT_NPC = 4;
	
	/**
	 * Modal dialog with five mutually exclusive radio buttons that records the chosen KIND_
	 * constant in kindSelection when OK is pressed.
	 */
	public static class DialogSpeakerKindSelector extends JDialog {
		int kindSelection;
		JRadioButton buttonNone, buttonPlayerCharacter, buttonNPC, buttonCurrentNPC, buttonUnknown;
		public DialogSpeakerKindSelector() {
			// Set before the dialog can be shown, so Cancel, which only disposes, or closing the
			// window leaves the selection reading as cancelled.
			this.kindSelection = KIND_CANCELLED;
			// Modal, so the caller's setVisible(true) returns only after dispose, and getSelection
			// then sees the final value.
			this.setModal(true);
			JPanel outerPane = new JPanel(new BorderLayout());
			JPanel mainPanel = new JPanel(new GridLayout(5,1));
			// The group allows at most one selected button, but none is selected at first, which
			// is why the OK handler needs its else branch.
			ButtonGroup bg = new ButtonGroup();
			
			this.buttonNone = new JRadioButton("No speaker");
			bg.add(this.buttonNone);
			mainPanel.add(this.buttonNone);
			this.buttonPlayerCharacter = new JRadioButton("A player character...");
			bg.add(this.buttonPlayerCharacter);
			mainPanel.add(this.buttonPlayerCharacter);
			this.buttonNPC = new JRadioButton("An NPC...");
			bg.add(this.buttonNPC);
			mainPanel.add(this.buttonNPC);
			this.buttonCurrentNPC = new JRadioButton("The current NPC");
			bg.add(this.buttonCurrentNPC);
			mainPanel.add(this.buttonCurrentNPC);
			this.buttonUnknown = new JRadioButton("An \"unknown\" marker");
			bg.add(this.buttonUnknown);
			mainPanel.add(this.buttonUnknown);
			
			outerPane.add(mainPanel, BorderLayout.CENTER);
			
			// Four columns hold Cancel, two empty spacer panels, then OK, pushing the buttons to
			// opposite ends of the row.
			JPanel lowerPane = new JPanel(new GridLayout(1,4));
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					DialogSpeakerKindSelector.this.dispose();
				}
			});
			lowerPane.add(DialogChainPanel.wrapInFlowLayout(cancel));
			lowerPane.add(new JPanel());
			lowerPane.add(new JPanel());
			JButton ok = new JButton("OK");
			ok.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (buttonNone.isSelected())
						kindSelection = KIND_NONE;
					else if (buttonPlayerCharacter.isSelected())
						kindSelection = KIND_PLAYER_CHARACTER;
					else if (buttonNPC.isSelected())
						kindSelection = KIND_NPC;
					else if (buttonUnknown.isSelected())
						kindSelection = KIND_UNKNOWN;
					else if (buttonCurrentNPC.isSelected())
						kindSelection = KIND_CURRENT_NPC;
					else {
						// Returning without dispose keeps the dialog open, so the user can still
						// pick a kind or cancel.
						JOptionPane.showMessageDialog(null, "You have not selected a kind of dialog speaker.", "No kind selected", JOptionPane.WARNING_MESSAGE);
						return;
					}
					dispose();
				}
			});
			lowerPane.add(DialogChainPanel.wrapInFlowLayout(ok));
			outerPane.add(lowerPane, BorderLayout.SOUTH);
			this.setContentPane(outerPane);
			this.setSize(new Dimension(400, 200));
		}
		public int getSelection() {
			return this.kindSelection;
		}
	}
	
	/**
	 * Modal dialog listing every player-character speaker from the repository; OK stores the
	 * chosen speaker's tag in returnValue.
	 */
	public static class DialogSpeakerPlayerSelector extends JDialog {
		String returnValue;
		private JComboBox comboBox;
		DefaultComboBoxModel listModel;
		public DialogSpeakerPlayerSelector(DialogSpeakerRepository repository) {
			this.setModal(true);
			// Stays null if the user cancels or closes the window, and selectSpeaker passes that
			// null on.
			this.returnValue = null;
			Collection<DialogSpeaker> allPCSpeakers = repository.retrievePlayerCharacters();
			this.listModel = new DefaultComboBoxModel();
			this.comboBox = new JComboBox(this.listModel);
			Iterator<DialogSpeaker> it = allPCSpeakers.iterator();
			while (it.hasNext()) {
				DialogSpeaker ds = it.next();
				// The wrapper makes the combo box show the speaker's name while keeping the tag to
				// return.
				this.listModel.addElement(new ListedDialogSpeaker(ds));
			}
			
			JPanel mainPanel = new JPanel(new BorderLayout());
			// The empty first row of this two-row grid places the label and combo box in the lower
			// half of the centre area.
			JPanel dummyPanel = new JPanel(new GridLayout(2,1));
			dummyPanel.add(new JPanel());
			JPanel centerPanel = new JPanel(new FlowLayout());
			centerPanel.add(new JLabel("Choose a player character speaker:"));
			centerPanel.add(this.comboBox);
			dummyPanel.add(centerPanel);
			mainPanel.add(dummyPanel, BorderLayout.CENTER);
			JPanel lowerPane = new JPanel(new GridLayout(1,4));
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					DialogSpeakerPlayerSelector.this.dispose();
				}
			});
			lowerPane.add(DialogChainPanel.wrapInFlowLayout(cancel));
			lowerPane.add(new JPanel());
			lowerPane.add(new JPanel());
			JButton ok = new JButton("OK");
			ok.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// DefaultComboBoxModel selects the first element added, so in practice this is
					// null only when the repository supplied no speakers.
					if (listModel.getSelectedItem() == null) {
						JOptionPane.showMessageDialog(null, "You haven't selected a player character.", "No selection", JOptionPane.WARNING_MESSAGE);
						return;
					}
					// Only ListedDialogSpeaker objects are added to the model, so this cast holds.
					ListedDialogSpeaker l = (ListedDialogSpeaker) listModel.getSelectedItem();
					returnValue = l.getReturnValue();
					dispose();
				}
			});
			lowerPane.add(DialogChainPanel.wrapInFlowLayout(ok));
			mainPanel.add(lowerPane, BorderLayout.SOUTH);
			this.setContentPane(mainPanel);
			this.setSize(new Dimension(400, 200));
		}
		
		public String getReturnValue() {
			return this.returnValue;
		}
	}
	
	/**
	 * Same layout and flow as the player selector, but lists NPC speakers and can leave one named
	 * NPC out.
	 */
	public static class DialogSpeakerNPCSelector extends JDialog {
		String returnValue;
		private JComboBox comboBox;
		DefaultComboBoxModel listModel;
		public DialogSpeakerNPCSelector(DialogSpeakerRepository repository, String theNpcNameToBeSkipped) {
			this.setModal(true);
			this.returnValue = null;
			Collection<DialogSpeaker> allNPCSpeakers = repository.retrieveNPCs();
			this.listModel = new DefaultComboBoxModel();
			this.comboBox = new JComboBox(this.listModel);
			Iterator<DialogSpeaker> it = allNPCSpeakers.iterator();
			while (it.hasNext()) {
				DialogSpeaker ds = it.next();
				// Exact, case-sensitive name match, so skipping "Guard" leaves out a speaker named
				// "Guard" but keeps "guard". A null name to skip matches nothing, so every NPC is
				// listed.
				if (!ds.getName().equals(theNpcNameToBeSkipped))
					this.listModel.addElement(new ListedDialogSpeaker(ds));
			}
			
			JPanel mainPanel = new JPanel(new BorderLayout());
			JPanel dummyPanel = new JPanel(new GridLayout(2,1));
			dummyPanel.add(new JPanel());
			JPanel centerPanel = new JPanel(new FlowLayout());
			centerPanel.add(new JLabel("Select an NPC speaker:"));
			centerPanel.add(this.comboBox);
			dummyPanel.add(centerPanel);
			mainPanel.add(dummyPanel, BorderLayout.CENTER);
			JPanel lowerPane = new JPanel(new GridLayout(1,4));
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					DialogSpeakerNPCSelector.this.dispose();
				}
			});
			lowerPane.add(DialogChainPanel.wrapInFlowLayout(cancel));
			lowerPane.add(new JPanel());
			lowerPane.add(new JPanel());
			JButton ok = new JButton("OK");
			ok.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (listModel.getSelectedItem() == null) {
						JOptionPane.showMessageDialog(null, "You haven't selected an NPC.", "No selection", JOptionPane.WARNING_MESSAGE);
						return;
					}
					ListedDialogSpeaker l = (ListedDialogSpeaker) listModel.getSelectedItem();
					returnValue = l.getReturnValue();
					dispose();
				}
			});
			lowerPane.add(DialogChainPanel.wrapInFlowLayout(ok));
			mainPanel.add(lowerPane, BorderLayout.SOUTH);
			this.setContentPane(mainPanel);
			this.setSize(new Dimension(400, 200));
		}
		
		public String getReturnValue() {
			return this.returnValue;
		}
	}
	
	/**
	 * Combo-box entry pairing the name shown to the user with the tag string the wizard returns.
	 */
	public static class ListedDialogSpeaker {
		private String returnValue;
		private String display;
		public ListedDialogSpeaker(DialogSpeaker ds) {
			// Builds the tag. A player character named "Ann" with pc key "p1" gives \pc:p1\, using
			// the key. An NPC named "Mira" gives \Npc:Mira\, using the name. A speaker that is
			// neither keeps a null tag.
			if (ds.isPlayerCharacter())
				this.returnValue = "\\pc:" + ds.getPcKey() + "\\";
			else if (ds.isNpc())
				this.returnValue = "\\Npc:" + ds.getName() + "\\";
			this.display = ds.getName();
		}
		public String getReturnValue() {
			return this.returnValue;
		}
		/**
		 * JComboBox renders entries through toString, so the list shows speaker names.
		 */
		public String toString() {
			return this.display;
		}
	}
	
	/**
	 * Runs the wizard and returns the speaker tag, or null if the user cancelled.
	 * theNpcNameToBeSkipped is only used for the NPC list.
	 */
	public static String selectSpeaker(DialogSpeakerRepository repository, String theNpcNameToBeSkipped) {
		DialogSpeakerKindSelector kindSelector = new DialogSpeakerKindSelector();
		kindSelector.setVisible(true);
		// Read only after the modal dialog has closed, so this is the final choice.
		int kind = kindSelector.getSelection();
		if (kind == KIND_CANCELLED)
			return null;
		if (kind == KIND_NONE)
			return "\\xspeaker\\";
		if (kind == KIND_UNKNOWN)
			return "\\unknownspeaker\\";
		if (kind == KIND_CURRENT_NPC)
			return "\\CurrentNPC\\";
		if (kind == KIND_PLAYER_CHARACTER) {
			DialogSpeakerPlayerSelector d = new DialogSpeakerPlayerSelector(repository);
			d.setVisible(true);
			return d.getReturnValue();
		}
		if (kind == KIND_NPC) {
			DialogSpeakerNPCSelector d = new DialogSpeakerNPCSelector(repository, theNpcNameToBeSkipped);
			d.setVisible(true);
			return d.getReturnValue();
		}
		// Reached only if the selection holds a value outside the KIND_ constants handled above.
		return null;
	}
}
