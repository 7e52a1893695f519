package editor;

import game.CustomImageDataII;
import game.Dialog;
import game.DialogAutoNewliner;
import game.DialogDisplay;
import game.DialogPreviewPanel;
import game.DialogSpeaker;
import game.DialogSpeakerRepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits the text of a speaker NPC's dialog chain (the markup Dialog reads, one chain line per text
 * line) with buttons to insert a speaker, to break the text into rows and screens that fit the
 * dialog box, and to preview the chain as the game shows it.
 */
public class DialogChainPanel extends JPanel {
	private DialogSpeakerRepository speakerRepository;
	private NewSpeakerNPCDialog owner;
	private String npcNameToSkip;
	private JTextArea textArea;
	private volatile boolean showingDialogPreview;
	
	/**
	 * @param initialText the chain's lines joined by "\n", or null for a new chain
	 * @param theNpcNameToSkip the name of the NPC being edited, left out of the speaker choices; may be null
	 */
	public DialogChainPanel(DialogSpeakerRepository theSpeakerRepository, String initialText, NewSpeakerNPCDialog theOwner,
			String theNpcNameToSkip) {
		speakerRepository = theSpeakerRepository;
		owner = theOwner;
		npcNameToSkip = theNpcNameToSkip;
		showingDialogPreview = false;
		setLayout(new BorderLayout());
		setBorder(javax.swing.BorderFactory.createTitledBorder("Dialog Chain"));
		
		textArea = new JTextArea(initialText == null ? "" : initialText);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		add(new JScrollPane(textArea), BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton speakerButton = new JButton("Insert Speaker...");
		speakerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertSpeaker();
			}
		});
		buttonPanel.add(speakerButton);
		JButton newlineButton = new JButton("Auto-Newline");
		newlineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoNewline();
			}
		});
		buttonPanel.add(newlineButton);
		JButton previewButton = new JButton("Preview");
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPreview();
			}
		});
		buttonPanel.add(previewButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}
	
	public static JPanel wrapInFlowLayout(JComponent component) {
		JPanel returnValue = new JPanel(new FlowLayout());
		returnValue.add(component);
		return returnValue;
	}
	
	/**
	 * @return the text, lines joined by "\n", or null when there is no dialog
	 */
	public String getDialogText() {
		String text = textArea.getText();
		if (text == null || text.trim().length() == 0)
			return null;
		return text;
	}
	
	public DialogSpeakerRepository getSpeakerRepository() {
		return speakerRepository;
	}
	
	public boolean isShowingDialogPreview() {
		return showingDialogPreview;
	}
	
	public void noteNoLongerShowingDialogPreview() {
		showingDialogPreview = false;
	}
	
	private void insertSpeaker() {
		String token = DialogSpeakerSelectionWizard.selectSpeaker(speakerRepository, npcNameToSkip);
		if (token == null)
			return;
		textArea.insert(token, textArea.getCaretPosition());
		textArea.requestFocusInWindow();
	}
	
	/**
	 * Dialog joins the text lines without a break, so they are joined here too before the text is
	 * broken into rows and screens that fit the 800x112 box.
	 */
	private void autoNewline() {
		String text = getDialogText();
		if (text == null)
			return;
		Integer nameSize = readNpcNameSize("Auto-Newline");
		if (nameSize == null)
			return;
		Graphics2D g = createDialogAreaGraphics();
		String result = DialogAutoNewliner.autoNewline(text.replace("\r", "").replace("\n", ""), g, speakerRepository,
				owner.getTentativeNpcName(), owner.getTentativeNpcNameBolded(), nameSize);
		g.dispose();
		textArea.setText(result);
	}
	
	/**
	 * @return the NPC's name text size, or null after telling the user it isn't a number
	 */
	private Integer readNpcNameSize(String title) {
		try {
			return owner.getTentativeNpcNameSize();
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "The NPC's name text size isn't a number.", title, JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	
	private void showPreview() {
		String text = getDialogText();
		if (text == null) {
			JOptionPane.showMessageDialog(this, "There is no dialog to preview.", "Preview", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Integer nameSize = readNpcNameSize("Preview");
		if (nameSize == null)
			return;
		ArrayList<String> lines = new ArrayList<String>();
		for (String line : text.replace("\r", "").split("\n"))
			lines.add(line);
		Dialog dialog;
		try {
			dialog = Dialog.readDialogFromList(lines);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "The dialog couldn't be read: " + e, "Preview", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (dialog == null) {
			JOptionPane.showMessageDialog(this, "There is no dialog to preview.", "Preview", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		final JFrame frame = new JFrame("Dialog Preview (press a key to go on)");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(new Dimension(816, 150));
		DialogSpeaker currentNpc = new DialogSpeaker(owner.getTentativeFaceplate(), owner.getTentativeNpcName(),
				owner.getTentativeNpcNameBolded(), owner.getTentativeNameColor(), nameSize, true, false, '\u0000', 0);
		DialogDisplay display = new DialogDisplay(800, 112, 0, Color.white, Color.black, 50L, speakerRepository, currentNpc);
		display.setDisplayToBeDisposed(frame);
		display.setDialogChainPanelToBeNotified(this);
		final DialogPreviewPanel previewPanel = new DialogPreviewPanel(frame, display);
		frame.setContentPane(previewPanel);
		frame.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				previewPanel.keyWasPressed(e);
			}
		});
		// Closing the window stops the preview's loop without the display noticing.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				noteNoLongerShowingDialogPreview();
			}
		});
		showingDialogPreview = true;
		frame.setLocationRelativeTo(this);
		frame.setVisible(true);
		previewPanel.beginDispalyingDialog(dialog);
	}
	
	/**
	 * A Graphics of the kind DialogPreviewPanel draws on, for measuring text.
	 */
	private static Graphics2D createDialogAreaGraphics() {
		return (Graphics2D) CustomImageDataII.getGC().createCompatibleImage(800, 112, Transparency.TRANSLUCENT).getGraphics();
	}
}
