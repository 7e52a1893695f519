/*
 * Shows six titled check-box lists of palette objects and, on Export, writes the checked ones to a
 * file the user picks. Callers fill the lists through the panel getters and addExportable before
 * showing the dialog. The OK path runs okWasClicked, then each list's writeCheckedOutToFile in
 * allPanels order. Each written object is made as a temporary screen object, serialised and then
 * handed back to its palette object.
 */
package editor;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the exportable objects of the six palettes (speaker NPCs and widgets) with check boxes
 * and writes the checked ones to a file on OK, in the form EditorPalette.loadPaletteObjects reads.
 */
public class ExportPaletteObjectPanel extends JPanel {
	/**
	 * Passed to each palette object's create call when objects are serialised.
	 */
	private RoomEditorPanel parent;
	private JDialog dialog;
	private ExportablesPanel staticPanel, doorPanel, commentPanel, enemyPanel, conveyorPanel, widgetPanel;
	// the six in the order they are shown and written
	private ExportablesPanel[] allPanels;

	public ExportPaletteObjectPanel(RoomEditorPanel theParent, JDialog theDialog) {
		parent = theParent;
		dialog = theDialog;
		staticPanel = new ExportablesPanel("Static blocks");
		doorPanel = new ExportablesPanel("Doors");
		commentPanel = new ExportablesPanel("Commentary");
		enemyPanel = new ExportablesPanel("Enemies and NPCs");
		conveyorPanel = new ExportablesPanel("Conveyors");
		widgetPanel = new ExportablesPanel("Widgets");
		// A 2x3 grid fills row by row, so Static blocks, Doors and Commentary form the top row.
		JPanel listsPanel = new JPanel(new GridLayout(2, 3));
		allPanels = new ExportablesPanel[] {staticPanel, doorPanel, commentPanel, enemyPanel, conveyorPanel, widgetPanel};
		for (ExportablesPanel p : allPanels)
			listsPanel.add(new JScrollPane(p));

		JPanel buttonPanel = new JPanel(new GridLayout(1, 3));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		buttonPanel.add(cancelButton);
		// An empty panel in the middle cell keeps Cancel and Export apart.
		buttonPanel.add(new JPanel());
		JButton okButton = new JButton("Export...");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okWasClicked();
			}
		});
		buttonPanel.add(okButton);

		setLayout(new BorderLayout());
		add(listsPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	private void okWasClicked() {
		FileDialog fd = new FileDialog(dialog, "Export palette objects", FileDialog.SAVE);
		fd.setVisible(true);
		// FileDialog leaves the file or directory null when the user cancels, so nothing is
		// written.
		if (fd.getFile() == null || fd.getDirectory() == null)
			return;
		try {
			// FileWriter replaces any existing file of that name.
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(fd.getDirectory(), fd.getFile())));
			for (ExportablesPanel p : allPanels)
				p.writeCheckedOutToFile(out);
			out.close();
		} catch (Exception e) {
			// On any failure the dialog is not disposed, so the user can pick another file and try
			// again.
			JOptionPane.showMessageDialog(this, "Error while exporting palette objects!", "Error occurred",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		dialog.dispose();
	}

	public ExportablesPanel getStaticPanel() {
		return staticPanel;
	}

	public ExportablesPanel getDoorPanel() {
		return doorPanel;
	}

	public ExportablesPanel getCommentPanel() {
		return commentPanel;
	}

	public ExportablesPanel getEnemyPanel() {
		return enemyPanel;
	}

	public ExportablesPanel getConveyorPanel() {
		return conveyorPanel;
	}

	public ExportablesPanel getWidgetPanel() {
		return widgetPanel;
	}

	/**
	 * The check boxes of one palette's exportable objects; tools are left out.
	 */
	public class ExportablesPanel extends JPanel {
		/**
		 * exportables and checkBoxes are parallel lists: index i of one belongs to index i of the
		 * other, and addExportable always appends to both together.
		 */
		private ArrayList<PaletteObject> exportables = new ArrayList<PaletteObject>();
		private ArrayList<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();

		public ExportablesPanel(String title) {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setBorder(BorderFactory.createTitledBorder(title));
		}

		public void addExportable(PaletteObject po) {
			String label;
			// Only speaker NPCs and widgets get a check box; any other palette object returns
			// early and is never exported. For example, a widget whose first frame is
			// "img/tree.png" with 3 frames is labelled "Widget: tree.png (3 frames)".
			if (po instanceof SpeakerNpcPaletteObject)
				label = "NPC: " + ((SpeakerNpcPaletteObject) po).getName();
			else if (po instanceof WidgetScreenPaletteObject)
				label = "Widget: " + new File(((WidgetScreenPaletteObject) po).getFrames()[0].getFileName()).getName()
						+ " (" + ((WidgetScreenPaletteObject) po).getFrames().length + " frames)";
			else return;
			// Every box starts checked, so everything listed is exported unless the user unchecks
			// it.
			JCheckBox checkBox = new JCheckBox(label, true);
			exportables.add(po);
			checkBoxes.add(checkBox);
			add(checkBox);
		}

		private void writeCheckedOutToFile(BufferedWriter out) throws Exception {
			for (int i = 0; i < exportables.size(); i++) {
				if (!checkBoxes.get(i).isSelected())
					continue;
				// a copy made at (0, 0) writes the object's block; the position is not read back
				ScreenPaletteObject po = (ScreenPaletteObject) exportables.get(i);
				ScreenObject so = po.create(0, 0, parent);
				// Commentary NPCs are written with their commentary flag; anything that is not a
				// speaker NPC is taken to be a widget.
				if (so instanceof SpeakerNpcScreenObject)
					((SpeakerNpcScreenObject) so).writeOutToFile(out, ((SpeakerNpcPaletteObject) po).isCommentary());
				else ((WidgetScreenObject) so).writeBgWidgetOutToFile(out);
				po.delete(so);
				// Each block is followed by an empty line, which separates it from the next one.
				out.newLine();
			}
		}
	}
}
