package editor;

import game.CustomImageDataII;
import game.DialogSpeaker;
import game.DialogSpeakerRepository;
import game.DummyDialogSpeakerRepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NewSpeakerNPCDialog extends JPanel implements Runnable {
    public static final int ONLY_ONE_ANIMATION = 0;
    public static final int ALWAYS_FACE_PLAYER = 1;
    public static final int FACE_LEFT_UNTIL_SPEAKING_WITH_PLAYER = 2;
    public static final int FACE_RIGHT_UNTIL_SPEAKING_WITH_PLAYER = 3;
    
    
    private DialogChainPanel dialogPanel;
    private JDialog parent;
    private MultidirectionalCustomAnimationPanel graphicsPane;
    
    private ButtonGroup directionButtons;
    private JTextArea hitboxWidth;
    private JTextArea hitboxHeight;
    private JTextArea hitboxXOffset;
    private JTextArea hitboxYOffset;
    private JCheckBox hitboxXMirrored;
    
    private JTextArea name;
    private JTextArea textSize;
    private JCheckBox nameBolded;
    private MiniColorCanvas textColorCanvas;
    
    private DialogSpeaker currentlyDisplayedDialogSpeaker;
    private CustomImageDataII dialogSpeakerFaceplate;
    private CustomImageDataII noFaceplate;
    
    private JRadioButton oneAnimationButton;
    private JRadioButton alwaysFacePlayerButton;
    private JRadioButton faceLeftFacePlayerWhileSpeaking;
    private JRadioButton faceRightFacePlayerWhileSpeaking;
    
    private SpeakerNPCPreviewCanvas previewCanvas;
    
    
    private CustomImageDataII[] resultNeutralAnimation;
    private CustomImageDataII[] resultLeftAnimation;
    private CustomImageDataII[] resultRightAnimation;
    private String[] resultDialogChain;
    private int resultWhichBehavior;
    private int resultHitboxWidth;
    private int resultHitboxHeight;
    private int resultHitboxXOffset;
    private int resultHitboxYOffset;
    private boolean resultHitboxXMirrored;
    private CustomImageDataII resultFaceplate;
    private String resultNpcName;
    private int resultNpcNameSize;
    private boolean resultNpcNameBolded;
    private java.awt.Color resultNpcNameColor;
    private boolean wasCancelled = true;
    private EditorPalette editorPalette;
    private SpeakerNpcPaletteObject paletteObject;
    private boolean applyNewNpcToCommentPalette;
    
    private String originalNpcName = null;
    
    
    public NewSpeakerNPCDialog(JDialog theParent, EditorPalette theEditorPalette, boolean shouldApplyNewNpcToCommentPalette,
            DialogSpeakerRepository theSpeakerRepository) {
        this.parent = theParent;
        this.editorPalette = theEditorPalette;
        this.applyNewNpcToCommentPalette = shouldApplyNewNpcToCommentPalette;
        this.setLayout(new BorderLayout());
        JTabbedPane tabbedPane = new JTabbedPane();
        
        this.noFaceplate = new CustomImageDataII("/images/no_image_red_white.GIF", null, this.parent);
        
        JPanel bottomPanel = new JPanel(new java.awt.GridLayout(1,5));
        final NewSpeakerNPCDialog thisDialog = this;
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parent.dispose();
                if (editorPalette != null) {
                    editorPalette.justCompletedSpeakerNpcWizard(thisDialog, applyNewNpcToCommentPalette);
                }
            }
        });
        bottomPanel.add(cancel);
        bottomPanel.add(new JPanel());
        bottomPanel.add(new JPanel());
        bottomPanel.add(new JPanel());
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                okWasClicked();
            }
        });
        bottomPanel.add(ok);
        
        this.add(bottomPanel, java.awt.BorderLayout.SOUTH);
        
        JPanel behaviorPanel = new JPanel(new java.awt.GridLayout(1,2));
        
        JPanel leftHandPanel = new JPanel(new FlowLayout());
        leftHandPanel.setLayout(new java.awt.GridLayout(2,1));
        JPanel overPanel = new JPanel(new GridLayout(1,2));
        this.previewCanvas = new SpeakerNPCPreviewCanvas(parent, this);
        overPanel.add(previewCanvas);
        
        JPanel hitboxControlPanel = new JPanel(new GridLayout(5,1));
        JPanel hitboxWidthPanel = new JPanel(new FlowLayout());
        JLabel hitboxWidthLabel = new JLabel("Hitbox Width:");
        this.hitboxWidth = new JTextArea(Integer.toString(20));
        this.hitboxWidth.setPreferredSize(new Dimension(60,21));
        this.hitboxWidth.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        hitboxWidthPanel.add(hitboxWidthLabel);
        hitboxWidthPanel.add(this.hitboxWidth);
        hitboxControlPanel.add(hitboxWidthPanel);
        
        JPanel hitboxHeightPanel = new JPanel(new FlowLayout());
        JLabel hitboxHeightLabel = new JLabel("Hitbox Height:");
        this.hitboxHeight = new JTextArea(Integer.toString(15));
        this.hitboxHeight.setPreferredSize(new Dimension(60,21));
        this.hitboxHeight.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        hitboxHeightPanel.add(hitboxHeightLabel);
        hitboxHeightPanel.add(this.hitboxHeight);
        hitboxControlPanel.add(hitboxHeightPanel);
        
        JPanel hitboxXOffsetPanel = new JPanel(new FlowLayout());
        JLabel hitboxXOffsetLabel = new JLabel("Hitbox XOffset:");
        this.hitboxXOffset = new JTextArea(Integer.toString(11));
        this.hitboxXOffset.setPreferredSize(new Dimension(60,21));
        this.hitboxXOffset.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        hitboxXOffsetPanel.add(hitboxXOffsetLabel);
        hitboxXOffsetPanel.add(this.hitboxXOffset);
        hitboxControlPanel.add(hitboxXOffsetPanel);
        
        
        JPanel hitboxYOffsetPanel = new JPanel(new FlowLayout());
        JLabel hitboxYOffsetLabel = new JLabel("Hitbox YOffset:");
        this.hitboxYOffset = new JTextArea(Integer.toString(11));
        this.hitboxYOffset.setPreferredSize(new Dimension(60,21));
        this.hitboxYOffset.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        hitboxYOffsetPanel.add(hitboxYOffsetLabel);
        hitboxYOffsetPanel.add(this.hitboxYOffset);
        hitboxControlPanel.add(hitboxYOffsetPanel);
        
        
        this.hitboxXMirrored = new JCheckBox("Hitbox should be x-mirrored?");
        hitboxControlPanel.add(DialogChainPanel.wrapInFlowLayout(hitboxXMirrored));
        
        
        overPanel.add(hitboxControlPanel);
        leftHandPanel.add(overPanel);
        JPanel underPanel = new JPanel(new GridLayout(1,2));
        
        
        this.currentlyDisplayedDialogSpeaker = new DialogSpeaker(this.noFaceplate, "[NPC name here]", false, java.awt.Color.BLACK, 18, true, false, '\u0000', 0);
        JPanel bottomLeftPanel = new JPanel(new BorderLayout());
        JPanel namePanel = new JPanel(new FlowLayout());
        namePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Character Name"));
        this.name = new JTextArea("[NPC name here]");
        this.name.setPreferredSize(new Dimension(160,21));
        this.name.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        this.name.addKeyListener(new KeyListener() {
            @Override public void keyTyped(KeyEvent arg0) {repopulateDialogSpeaker();}
            @Override public void keyReleased(KeyEvent arg0) {repopulateDialogSpeaker();}
            @Override public void keyPressed(KeyEvent arg0) {repopulateDialogSpeaker();}
        });
        namePanel.add(this.name);
        bottomLeftPanel.add(namePanel, BorderLayout.NORTH);
        
        
        JPanel facePreview = new FaceplatePreviewCanvas();
        bottomLeftPanel.add(facePreview);
        JPanel browseFaceplatePanel = new JPanel(new FlowLayout());
        JButton browseFaceplateButton = new JButton("Browse Face Image...");
        browseFaceplateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                FileDialog fd = new FileDialog(parent);
                fd.setMode(FileDialog.LOAD);
                fd.setModal(true);
                fd.setVisible(true);
                if (fd.getFile() == null || fd.getDirectory() == null) {
                    return;
                }
                BufferedImage newImage = null;
                try {
                    newImage = ImageIO.read(new File(fd.getDirectory()+fd.getFile()));
                    if (newImage == null)
                        throw new IOException("not an image");
                } catch (FileNotFoundException fnfe) {
                    JOptionPane.showMessageDialog(null, "Couldn't find the file: "+fd.getFile(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                } catch (IOException ioe) {
                    JOptionPane.showMessageDialog(null, "The following file wasn't a readable image: "+fd.getFile(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                dialogSpeakerFaceplate = new CustomImageDataII(new File(fd.getDirectory()+fd.getFile()), null, parent, 50, 50);
                repopulateDialogSpeaker();
            }
        });
        browseFaceplatePanel.add(browseFaceplateButton);
        bottomLeftPanel.add(browseFaceplatePanel, java.awt.BorderLayout.SOUTH);
        underPanel.add(bottomLeftPanel);
        
        JPanel bottomRightPanel = new JPanel(new java.awt.GridLayout(4, 1));
        JPanel textSizePanel = new JPanel(new java.awt.FlowLayout());
        JLabel textSizeLabel = new JLabel("textSize:");
        this.textSize = new JTextArea(Integer.toString(18));
        this.textSize.setPreferredSize(new Dimension(60, 21));
        this.textSize.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        this.textSize.addKeyListener(new KeyListener() {
            @Override public void keyTyped(KeyEvent arg0) {repopulateDialogSpeaker();}
            @Override public void keyReleased(KeyEvent arg0) {repopulateDialogSpeaker();}
            @Override public void keyPressed(KeyEvent arg0) {repopulateDialogSpeaker();}
        });
        textSizePanel.add(textSizeLabel);
        textSizePanel.add(this.textSize);
        bottomRightPanel.add(textSizePanel);
        
        // nameBolded
        JPanel nameBoldedPanel = new JPanel(new java.awt.FlowLayout());
        this.nameBolded = new JCheckBox("NPC name bold?");
        this.nameBolded.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent arg0) {
                repopulateDialogSpeaker();
            }
        });
        nameBoldedPanel.add(this.nameBolded);
        bottomRightPanel.add(nameBoldedPanel);
        
        // textColor
        JPanel textColorPanel = new JPanel(new java.awt.FlowLayout());
        JButton changeTextColorButton = new JButton("Name Color...");
        changeTextColorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                JDialog modal = new JDialog();
                BackgroundColorPopUpPanel textPopup = new BackgroundColorPopUpPanel(textColorCanvas == null ? java.awt.Color.black : textColorCanvas.getSingleColor(), modal, false);
                modal.setContentPane(textPopup);
                modal.setModal(true);
                modal.setVisible(true);
                java.awt.Color newTextColor = textPopup.getResultColor();
                if (newTextColor == null) {
                    return;
                }
                textColorCanvas.setSingleColor(newTextColor);
                textColorCanvas.repaint();
                repopulateDialogSpeaker();
            }
        });
        textColorPanel.add(changeTextColorButton);
        this.textColorCanvas = new MiniColorCanvas(null, null);
        this.textColorCanvas.setSingleColor(java.awt.Color.black);
        this.textColorCanvas.setPreferredSize(new Dimension(63,40));
        this.textColorCanvas.setMinimumSize(new Dimension(63,40));
        this.textColorCanvas.setMaximumSize(new Dimension(63,40));
        textColorPanel.add(this.textColorCanvas);
        
        bottomRightPanel.add(textColorPanel);
        bottomRightPanel.add(new JPanel()); // blank space
        underPanel.add(bottomRightPanel);
        leftHandPanel.add(underPanel);
        behaviorPanel.add(leftHandPanel);
        
        JPanel rightHandPanel = new JPanel();
        rightHandPanel.setLayout(new BorderLayout());
        this.dialogPanel = new DialogChainPanel(theSpeakerRepository, null, this, null);
        rightHandPanel.add(this.dialogPanel, BorderLayout.CENTER);
        
        JPanel radioButtonsPanel = new JPanel(new GridLayout(2,2));
        directionButtons = new ButtonGroup();
        this.oneAnimationButton = new JRadioButton("One animation");
        this.oneAnimationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                useOnlyOneAnimation();
                previewCanvas.oneAnimationWasSelected();
            }
        });
        directionButtons.add(oneAnimationButton);
        radioButtonsPanel.add(oneAnimationButton);
        this.alwaysFacePlayerButton = new JRadioButton("Always face player character");
        this.alwaysFacePlayerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                useLeftRightAnimations();
                previewCanvas.twoAnimationsWereSelected();
            }
        });
        directionButtons.add(this.alwaysFacePlayerButton);
        radioButtonsPanel.add(this.alwaysFacePlayerButton);
        this.faceLeftFacePlayerWhileSpeaking = new JRadioButton("Face left, face player to speak");
        this.faceLeftFacePlayerWhileSpeaking.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                useLeftRightAnimations();
                previewCanvas.twoAnimationsWereSelected();
            }
        });
        directionButtons.add(this.faceLeftFacePlayerWhileSpeaking);
        radioButtonsPanel.add(this.faceLeftFacePlayerWhileSpeaking);
        this.faceRightFacePlayerWhileSpeaking = new JRadioButton("Face right, face player to speak");
        this.faceRightFacePlayerWhileSpeaking.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                useLeftRightAnimations();
                previewCanvas.twoAnimationsWereSelected();
            }
        });
        directionButtons.add(this.faceRightFacePlayerWhileSpeaking);
        radioButtonsPanel.add(this.faceRightFacePlayerWhileSpeaking);
        
        radioButtonsPanel.setSize(new Dimension(280,100));
        radioButtonsPanel.setPreferredSize(new Dimension(280,100));
        radioButtonsPanel.setMinimumSize(new Dimension(280,100));
        radioButtonsPanel.setMaximumSize(new Dimension(280,100));
        
        radioButtonsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Allowed Animations:"));
        
        rightHandPanel.add(radioButtonsPanel, java.awt.BorderLayout.SOUTH);
        
        behaviorPanel.add(rightHandPanel);
        
        // A new NPC starts out with a single animation
        this.oneAnimationButton.setSelected(true);
        
        tabbedPane.addTab("Behavior", behaviorPanel);
        
        
        HashSet<Integer> allowedDirections = new HashSet<Integer>();
        allowedDirections.add(CompassRosePanel.ONE_ANIMATION_ONLY);
        this.graphicsPane = new MultidirectionalCustomAnimationPanel(this.parent, allowedDirections);
        this.graphicsPane.insistOnOneAllowedDirectionSet(CompassRosePanel.ONE_ANIMATION_ONLY);
        tabbedPane.addTab("Graphics", graphicsPane);
        
        this.add(tabbedPane, java.awt.BorderLayout.CENTER);
        
        Thread t = new Thread(this);
        t.start();
    }
    
    
    
    
    public static void main(String[] args) {
        JDialog dialog = new JDialog();
        
        NewSpeakerNPCDialog panel = new NewSpeakerNPCDialog(dialog, null, false, new DummyDialogSpeakerRepository(dialog, 0));
        dialog.setContentPane(panel);
        dialog.setModal(false);
        dialog.setPreferredSize(new Dimension(900,700));
        dialog.setSize(new Dimension(900,700));
        dialog.addWindowListener(new WindowListener() {
            public void windowActivated(java.awt.event.WindowEvent arg0) {
            }

            public void windowClosed(java.awt.event.WindowEvent arg0) {
            }

            public void windowClosing(java.awt.event.WindowEvent arg0) {
                dialog.dispose();
            }

            public void windowDeactivated(java.awt.event.WindowEvent arg0) {
            }

            public void windowDeiconified(java.awt.event.WindowEvent arg0) {
            }

            public void windowIconified(java.awt.event.WindowEvent arg0) {
            }

            public void windowOpened(java.awt.event.WindowEvent arg0) {
            }
        });
        dialog.setVisible(true);
        
    }


    public void useOnlyOneAnimation() {
        this.graphicsPane.insistOnOneAllowedDirectionSet(CompassRosePanel.ONE_ANIMATION_ONLY);
    }
    
    public void useLeftRightAnimations() {
        this.graphicsPane.insistOnOneAllowedDirectionSet(CompassRosePanel.LEFT_RIGHT);
    }
    
    
    // Rebuilds the previewed dialog speaker from the current name, size, bold and color controls
    private void repopulateDialogSpeaker() {
        CustomImageDataII relevantImage = this.noFaceplate;
        if (this.dialogSpeakerFaceplate != null) {
            relevantImage = this.dialogSpeakerFaceplate;
        }
        if (this.name != null && this.name.getText() != null && this.nameBolded != null && this.textColorCanvas != null
                && this.textColorCanvas.getSingleColor() != null && this.textSize != null && this.textSize.getText() != null
                && this.textSize.getText().length() >= 1) {
            int textSize;
            try {
                textSize = Integer.parseInt(this.textSize.getText().trim());
            } catch (NumberFormatException e) {
                return;
            }
            DialogSpeaker newDS = new DialogSpeaker(relevantImage, this.name.getText(), this.nameBolded.isSelected(),
                    this.textColorCanvas.getSingleColor(), textSize, true, false, '\u0000', 0);
            this.currentlyDisplayedDialogSpeaker = newDS;
            this.paintImmediately(0, 0, this.getWidth(), this.getHeight());
        }
    }

    
    public class FaceplatePreviewCanvas extends JPanel {
        public FaceplatePreviewCanvas() {
            this.setBorder(javax.swing.BorderFactory.createTitledBorder("Faceplate Preivew"));
        }
        
        public void paintComponent(java.awt.Graphics g) {
            if (currentlyDisplayedDialogSpeaker != null) {
                currentlyDisplayedDialogSpeaker.draw((java.awt.Graphics2D)g);
            }
        }
    }
    
    
    
    
    
    public class SpeakerNPCPreviewCanvas extends JPanel {
        
        private JPanel canvasPanel;
        private BackdropListedImage[] backdropImages;
        private DefaultComboBoxModel backdropListModel;
        private JComboBox backdropList;
        
        private JDialog grandParent;
        private NewSpeakerNPCDialog parent;
        
        private int hitBoxColorCounter = 0;
        
        private int remainingImagesThisAnimation = 0;
        private int currentAnimation = -1;
        private int currentIndex = 0;
        private BufferedImage noPreviewImage;
        private volatile BufferedImage currentImage = null;
        private boolean facingLeft = false;
        private boolean justSwitchedCharacterImage = false;
        
        
        
        public SpeakerNPCPreviewCanvas(JDialog theGrandParent, NewSpeakerNPCDialog theParent) {
            super();
            
            this.grandParent = theGrandParent;
            this.parent = theParent;
            
            this.setBorder(javax.swing.BorderFactory.createTitledBorder("Character/Hitbot Preview"));
            
            // Get preview image
            try {
                this.noPreviewImage = ImageIO.read(CustomAnimationPanel.class.getResource("/images/no_preview_available.GIF"));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Error while trying to load the \"no preview\" image!");
            }
            // Create list of backdrop images
            this.backdropImages = new BackdropListedImage[23];
            ImageIcon tempIcon = null;
            ImageIcon tempPrevIcon = null;
            BackdropListedImage tempImage = null;
            this.currentImage = this.noPreviewImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/silver_white_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_silver_white_check.GIF"));
            tempImage = new BackdropListedImage("Silver&White L", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[0] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/silver_white_mini_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_silver_white_mini_check.GIF"));
            tempImage = new BackdropListedImage("Silver&White M", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[1] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/silver_white_micro_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_silver_white_micro_check.GIF"));
            tempImage = new BackdropListedImage("Silver&White S", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[2] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/black_white_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_black_white_check.GIF"));
            tempImage = new BackdropListedImage("Black&White L", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[3] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/black_white_mini_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_black_white_mini_check.GIF"));
            tempImage = new BackdropListedImage("Black&White M", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[4] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/black_white_micro_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_black_white_micro_check.GIF"));
            tempImage = new BackdropListedImage("Black&White S", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[5] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/red_cyan_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_red_cyan_check.GIF"));
            tempImage = new BackdropListedImage("Red&Cyan L", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[6] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/red_cyan_mini_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_red_cyan_mini_check.GIF"));
            tempImage = new BackdropListedImage("Red&Cyan M", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[7] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/red_cyan_micro_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_red_cyan_micro_check.GIF"));
            tempImage = new BackdropListedImage("Red&Cyan S", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[8] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/yellow_blue_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_yellow_blue_check.GIF"));
            tempImage = new BackdropListedImage("Yellow&Blue L", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[9] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/yellow_blue_mini_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_yellow_blue_mini_check.GIF"));
            tempImage = new BackdropListedImage("Yellow&Blue M", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[10] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/yellow_blue_micro_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_yellow_blue_micro_check.GIF"));
            tempImage = new BackdropListedImage("Yellow&Blue S", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[11] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/green_magenta_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_green_magenta_check.GIF"));
            tempImage = new BackdropListedImage("Green&Magenta L", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[12] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/green_magenta_mini_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_green_magenta_mini_check.GIF"));
            tempImage = new BackdropListedImage("Green&Magenta M", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[13] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/green_magenta_micro_check.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_green_magenta_micro_check.GIF"));
            tempImage = new BackdropListedImage("Green&Magenta S", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[14] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/white.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_white.GIF"));
            tempImage = new BackdropListedImage("Solid White", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[15] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/black.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_black.GIF"));
            tempImage = new BackdropListedImage("Solid Black", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[16] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/red.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_red.GIF"));
            tempImage = new BackdropListedImage("Solid Red", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[17] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/yellow.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_yellow.GIF"));
            tempImage = new BackdropListedImage("Solid Yellow", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[18] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/green.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_green.GIF"));
            tempImage = new BackdropListedImage("Solid Lime", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[19] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/cyan.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_cyan.GIF"));
            tempImage = new BackdropListedImage("Solid Cyan", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[20] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/blue.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_blue.GIF"));
            tempImage = new BackdropListedImage("Solid Blue", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[21] = tempImage;
            tempIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/magenta.GIF"));
            tempPrevIcon = new ImageIcon(CustomAnimationPanel.class.getResource("/images/prev_magenta.GIF"));
            tempImage = new BackdropListedImage("Solid Magenta", tempIcon.getImage(), tempPrevIcon.getImage());
            this.backdropImages[22] = tempImage;
            // Make a panel to hold the list of backdrop images
            JPanel backdropListPanel = new JPanel(new FlowLayout());
            
            // Make a list of backdrop images
            this.backdropListModel = new DefaultComboBoxModel();
            this.backdropList = new JComboBox(this.backdropListModel);
            backdropListPanel.add(this.backdropList);
            
            // Go through this.backdropImages and populate the model
            for (BackdropListedImage li : this.backdropImages) {
                this.backdropListModel.addElement(li);
            }
            
            // Register repainter for the backdrop list
            this.backdropList.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent arg0) {
                    repaint();
                }
            });
            
            // Create the canvas panel
            this.canvasPanel = new SpeakerNPCAnimationPreviewCanvas();
            
            this.setLayout(new BorderLayout());
            this.add(this.canvasPanel, BorderLayout.CENTER);
            
            // Add the bottom panel which holds the list of backdrop images
            JPanel bottomPane = new JPanel(new FlowLayout());
            bottomPane.add(new JLabel("Backdrop:"));
            bottomPane.add(this.backdropList, BorderLayout.SOUTH);
            
            this.add(bottomPane, BorderLayout.SOUTH);
        }
        
    
    
        public class SpeakerNPCAnimationPreviewCanvas extends JPanel {
            
            public void paintComponent(java.awt.Graphics g) {
                super.paintComponents(g);
                
                Image im = ((ListedImage)backdropListModel.getElementAt(backdropList.getSelectedIndex())).getImage();
                int width = im.getWidth(this);
                int height = im.getHeight(this);
                
                g.drawImage(((ListedImage)backdropListModel.getElementAt(backdropList.getSelectedIndex())).getImage(), getCurrentWidth()/2 - width/2, getCurrentHeight()/2 - height/2, null);
                if (currentImage != null) {
                    g.drawImage(currentImage, getCurrentWidth()/2 - currentImage.getWidth()/2, getCurrentHeight()/2 - currentImage.getHeight()/2, null);
                }
                
                Integer theHitboxWidth = PlayerCharacterEditorPanel.getNumericValue(parent.hitboxWidth);
                Integer theHitboxHeight = PlayerCharacterEditorPanel.getNumericValue(parent.hitboxHeight);
                Integer theXOffset = PlayerCharacterEditorPanel.getNumericValue(parent.hitboxXOffset);
                Integer theYOffset = PlayerCharacterEditorPanel.getNumericValue(parent.hitboxYOffset);
                boolean doubleX = false;
                if (parent.hitboxXMirrored != null && parent.hitboxXMirrored.isSelected()) {
                    doubleX = true;
                }
                if (theHitboxWidth != null && theHitboxHeight != null && theYOffset != null && theXOffset != null ) {
                    java.awt.Color origCol = g.getColor();
                    hitBoxColorCounter += 10;
                    if (hitBoxColorCounter >= 510) {
                        hitBoxColorCounter = 0;
                    }
                    g.setColor(getHitboxColor());
                    
                    int trueXOffset;
                    if (NewSpeakerNPCDialog.this.oneAnimationButton.isSelected()) {
                        trueXOffset = theXOffset;
                    } else if (facingLeft) {
                        trueXOffset = -Math.abs(theXOffset);
                    } else {
                        trueXOffset = Math.abs(theXOffset);
                    }
                    
                    // Draw hitbox
                    g.fillRect((getCurrentWidth()/2) - theHitboxWidth/2 + trueXOffset, (getCurrentHeight()/2) - theHitboxHeight/2 + theYOffset + 1, theHitboxWidth, theHitboxHeight);
                    if (doubleX) {
                        g.fillRect((getCurrentWidth()/2) - theHitboxWidth/2 - trueXOffset, (getCurrentHeight()/2) - theHitboxHeight/2 + theYOffset + 1, theHitboxWidth, theHitboxHeight);
                    }
                    g.setColor(new java.awt.Color(0,200,0));
                    // Draw "floor"
                    g.fillRect(0, getCurrentHeight()/2 - theHitboxHeight /2 + theHitboxHeight + theYOffset + 1, getCurrentWidth(), getCurrentHeight()/2);
                    
                    g.setColor(origCol); // Revert to the original color
                }
            }
            
        }
        
        
        private Color getHitboxColor() {
            if (this.hitBoxColorCounter >= 255) {
                return new Color(0, 510 - this.hitBoxColorCounter, 255, 100);
            }
            return new Color(0, this.hitBoxColorCounter, 255, 100);
        }
        
        
        public int getCurrentWidth() {
            return this.canvasPanel.getSize().width;
        }
        public int getCurrentHeight() {
            return this.canvasPanel.getSize().height;
        }
        
        
        public boolean canRunAnyImagesFromArray(ListedCustomImage[] imArray) {
            if (imArray == null || imArray.length <= 0) {
                return false;
            } else {
                boolean noNullImages = true;
                for (ListedCustomImage image : imArray) {
                    if (image == null || image.getImage() == null) {
                        noNullImages = false;
                        break;
                    }
                }
                if (noNullImages) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        
        
        public boolean canRunAnyImagesFromAnyArray() {
            if (parent.graphicsPane != null && parent.graphicsPane.getNeutralPanel() != null && canRunAnyImagesFromArray(parent.graphicsPane.getNeutralPanel().getImageArray())) {
                return true;
            } else if (parent.graphicsPane != null && parent.graphicsPane.getNeutralPanel() != null && canRunAnyImagesFromArray(parent.graphicsPane.getWestPanel().getImageArray())) {
                return true;
            } else if (parent.graphicsPane != null && parent.graphicsPane.getNeutralPanel() != null && canRunAnyImagesFromArray(parent.graphicsPane.getEastPanel().getImageArray())) {
                return true;
            } else {
                return false;
            }
        }
        
        
        public void performRun() {
            
            // Cycle to the next animation, if needed, and assign it to currentAnimation
            
            BufferedImage[] imArray = null;
            
            // Only animate if at least one animation panel has a complete image array
            if (canRunAnyImagesFromAnyArray()) {
                if (this.remainingImagesThisAnimation <= 0) {
                    this.justSwitchedCharacterImage = true;
                    this.remainingImagesThisAnimation = 40;
                    this.currentIndex = 0;
                    
                    if (parent.oneAnimationButton == null || !parent.oneAnimationButton.isSelected()) {
                        this.currentAnimation++;
                        if (this.currentAnimation >= 2) {
                            this.currentAnimation = 0;
                        }
                        boolean canBreakOut = false;
                        int laps = 0;
                        while (!canBreakOut) {
                            switch (this.currentAnimation) {
                                case 0:
                                    laps++;
                                    if (canRunAnyImagesFromArray(parent.graphicsPane.getWestPanel().getImageArray())) {
                                        canBreakOut = true;
                                        break;
                                    } else {
                                        this.currentAnimation = 1;
                                        break;
                                    }
                                case 1:
                                    if (canRunAnyImagesFromArray(parent.graphicsPane.getEastPanel().getImageArray())) {
                                        canBreakOut = true;
                                        break;
                                    } else {
                                        this.currentAnimation = 0;
                                        break;
                                    }
                            }
                            if (laps > 3) {
                                canBreakOut = true;
                                this.currentAnimation = -1;
                            }
                        }
                    } else {
                        this.currentAnimation = -1; // -1 for neutral animation
                    }
                } // Done choosing a new currentAnimation
                
                
                // Use currentAnimation to choose an image array and assign it to imArray
                switch (this.currentAnimation) {
                    case -1:
                        imArray = parent.graphicsPane.getNeutralPanel().getTransparentedImageArray();
                        this.facingLeft = false;
                        break;
                    case 0:
                        imArray = parent.graphicsPane.getWestPanel().getTransparentedImageArray();
                        this.facingLeft = true;
                        break;
                    case 1:
                        imArray = parent.graphicsPane.getEastPanel().getTransparentedImageArray();
                        this.facingLeft = false;
                        break;
                    default:
                        imArray = new BufferedImage[]{this.noPreviewImage};
                }
                
                // Continue "running"
                this.currentIndex++;
                if (imArray == null || imArray.length == 0) {
                    imArray = new BufferedImage[]{this.noPreviewImage};
                }
                if (this.currentIndex >= imArray.length) {
                    this.currentIndex = 0;
                }
                try {
                    this.currentImage = imArray[this.currentIndex];
                } catch (IndexOutOfBoundsException e) {
                    System.out.println("EXCEPTION!!!");
                    return;
                }
                this.remainingImagesThisAnimation--;
            } else {
                this.currentImage = this.noPreviewImage; // show the no preview image instead
            }
            if (this.grandParent != null && this.grandParent.isVisible()) {
                return;
            }
        }
        public void oneAnimationWasSelected() {this.currentAnimation = -1;}
        public void twoAnimationsWereSelected() {this.currentAnimation = 0;}
        
    } // includes inner class

    
    @Override
    public void run() {
        try {
            long stopTime = System.currentTimeMillis() + 500L;
            while (System.currentTimeMillis() < stopTime) {
                Thread.yield();
            }
            while (this.parent.isVisible()) {
                
                if (!this.dialogPanel.isShowingDialogPreview()) {
                    this.previewCanvas.performRun();
                }
                
                this.repaint();
                
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                    System.out.println("Another exception?!");
                    e.printStackTrace();
                    return;
                }
            }
            return;
        } catch (Throwable t) {
            System.out.println("Exception occurred!");
            t.printStackTrace();
            JOptionPane.showMessageDialog(null, "", "Error occurred", JOptionPane.ERROR_MESSAGE);
        }
    }




    public void okWasClicked() {
        boolean errorOccurred = false;
        StringBuffer errors = new StringBuffer();
        int hitboxWidthInt = Integer.MIN_VALUE;
        int hitboxHeightInt = Integer.MIN_VALUE;
        int hitboxXOffsetInt = Integer.MIN_VALUE;
        int hitboxYOffsetInt = Integer.MIN_VALUE;
        CustomImageDataII[] neutralAnim = null;
        CustomImageDataII[] leftAnim = null;
        CustomImageDataII[] rightAnim = null;
        int nameTextSize = 18;
        CustomImageDataII faceplate = null;
        
        
        try {
            hitboxWidthInt = Integer.parseInt(this.hitboxWidth.getText().trim());
        } catch (Exception e) {
            errorOccurred = true;
            errors.append("<br> hitbox width isn't a number");
        }
        try {
            hitboxHeightInt = Integer.parseInt(this.hitboxHeight.getText().trim());
        } catch (Exception e) {
            errorOccurred = true;
            errors.append("<br> hitbox height isn't a number");
        }
        try {
            hitboxXOffsetInt = Integer.parseInt(this.hitboxXOffset.getText().trim());
        } catch (Exception e) {
            errorOccurred = true;
            errors.append("<br> hitbox x-offset isn't a number");
        }
        try {
            hitboxYOffsetInt = Integer.parseInt(this.hitboxYOffset.getText().trim());
        } catch (Exception e) {
            errorOccurred = true;
            errors.append("<br> hitbox y-offset isn't a number");
        }
        boolean hitboxXMirrored = this.hitboxXMirrored.isSelected();
        try {
            nameTextSize = Integer.parseInt(this.textSize.getText().trim());
        } catch (Exception e) {
            errorOccurred = true;
            errors.append("<br> name text size isn't a number");
        }
        String name = this.name.getText();
        if (name.contains("_")) {
            errorOccurred = true;
            errors.append("<br> you can't have underscores \"_\" in the NPC name; sorry.");
        }
        if (name.contains("#")) {
            errorOccurred = true;
            errors.append("<br> you can't have a pound sign \"#\" in the NPC name; sorry.");
        }
        if (this.editorPalette != null && (this.originalNpcName == null || !name.equals(originalNpcName))) {
            ArrayList<PaletteObject> enemyObjects = this.editorPalette.getEnemyPaletteObjects();
            for (PaletteObject po : enemyObjects) {
                if (po instanceof SpeakerNpcPaletteObject && ((SpeakerNpcPaletteObject)po).getName().equals(name)) {
                    errorOccurred = true;
                    errors.append("<br> the name \"" + name + "\" is already taken");
                }
            }
            ArrayList<PaletteObject> commentaryObjects = this.editorPalette.getCommentaryPaletteObjects();
            for (PaletteObject po : commentaryObjects) {
                if (po instanceof SpeakerNpcPaletteObject && ((SpeakerNpcPaletteObject)po).getName().equals(name)) {
                    errorOccurred = true;
                    errors.append("<br> the name \"" + name + "\" is already taken by a commentary NPC");
                }
            }
        }
        boolean nameBold = this.nameBolded.isSelected();
        java.awt.Color nameColor = this.textColorCanvas.getSingleColor();
        if (nameColor == null) {
            nameColor = java.awt.Color.black;
        }
        
        /* Behavior validations start here. */
        int whichBehavior;
        if (this.oneAnimationButton.isSelected()) {
            whichBehavior = NewSpeakerNPCDialog.ONLY_ONE_ANIMATION;
            // Make sure there is a non-zero length, non-null array for the neutral animation ...
            if (!this.graphicsPane.getNeutralPanel().validateAndPopulateFinalResultIfWorked(false)) {
                errorOccurred = true;
                errors.append("<br> neutral animation panel doesn't have a complete and ready animation");
            } else {
                neutralAnim = this.graphicsPane.getNeutralPanel().getFinalResult();
                if (neutralAnim == null) {
                    errorOccurred = true;
                    errors.append("<br> neutral animation panel doesn't have a complete and ready animation");
                } else if (neutralAnim.length == 0) {
                    errorOccurred = true;
                    errors.append("<br> neutral animation panel doesn't have a complete and ready animation");
                }
            }
        } else if (this.alwaysFacePlayerButton.isSelected()) {
            whichBehavior = NewSpeakerNPCDialog.ALWAYS_FACE_PLAYER;
        } else if (this.faceLeftFacePlayerWhileSpeaking.isSelected()) {
            whichBehavior = NewSpeakerNPCDialog.FACE_LEFT_UNTIL_SPEAKING_WITH_PLAYER;
        } else {
            whichBehavior = NewSpeakerNPCDialog.FACE_RIGHT_UNTIL_SPEAKING_WITH_PLAYER;
        }
        if (whichBehavior != NewSpeakerNPCDialog.ONLY_ONE_ANIMATION) {
            // Make sure there are non-zero length, non-null arrays for both directional animations ...
            if (!this.graphicsPane.getWestPanel().validateAndPopulateFinalResultIfWorked(false)) {
                errorOccurred = true;
                errors.append("<br> left-facing animation panel doesn't have a complete and ready animation");
            } else {
                leftAnim = this.graphicsPane.getWestPanel().getFinalResult();
                if (leftAnim == null) {
                    errorOccurred = true;
                    errors.append("<br> left-facing animation panel doesn't have a complete and ready animation");
                } else if (leftAnim.length == 0) {
                    errorOccurred = true;
                    errors.append("<br> left-facing animation panel doesn't have a complete and ready animation");
                }
            }
            if (!this.graphicsPane.getEastPanel().validateAndPopulateFinalResultIfWorked(false)) {
                errorOccurred = true;
                errors.append("<br> right-facing animation panel doesn't have a complete and ready animation");
            } else {
                rightAnim = this.graphicsPane.getEastPanel().getFinalResult();
                if (rightAnim == null) {
                    errorOccurred = true;
                    errors.append("<br> right-facing animation panel doesn't have a complete and ready animation");
                } else if (rightAnim.length == 0) {
                    errorOccurred = true;
                    errors.append("<br> right-facing animation panel doesn't have a complete and ready animation");
                }
            }
        }
        
        /* Dialog chain validations start here. */
        // Need the DialogSpeaker, which has the faceplate
        if (this.dialogSpeakerFaceplate == null) {
            errorOccurred = true;
            errors.append("<br> no dialog speaker faceplate was selected!");
        }
        // Next: the DialogChain itself
        // Need to ensure no "/dialogChain" or "/npc" tags
        // Need to ensure that all \Npc:foo\ speakers exist
        // Need to ensure that all \pc:A\, \pc:B\, etc. speakers exist
        ArrayList<String> dialogChainList = new ArrayList<String>();
        if (this.dialogPanel == null || this.dialogPanel.getDialogText() == null) {
            errorOccurred = true;
            errors.append("<br>There was no dialog!");
        } else {
            for (String line : this.dialogPanel.getDialogText().split("\\n")) {
                if (line.contains("\r")) {
                    for (String part : line.split("\\r")) {
                        dialogChainList.add(part);
                    }
                } else {
                    dialogChainList.add(line);
                }
            }
            boolean shouldContinueInnerLoop = false;
            int innerLoopIndex = 0;
            int endOfTempNpcName = -1;
            for (String line : dialogChainList) {
                if (line.contains("/dialogChain")) {
                    errorOccurred = true;
                    errors.append("<br>You can't put the key string \"/dialogChain\" in the dialog; it's a special keyword used in the save file.");
                }
                if (line.contains("/npc")) {
                    errorOccurred = true;
                    errors.append("<br>You can't put the key string \"/npc\" in the dialog; it's a special keyword used in the save file.");
                }
                if (line.contains("#")) {
                    errorOccurred = true;
                    errors.append("<br>You can't put a pound sign \"#\" in the dialog; it's a special character used in the save file.");
                }
                shouldContinueInnerLoop = true;
                innerLoopIndex = 0;
                while (shouldContinueInnerLoop && innerLoopIndex < line.length()) {
                    String tempNpcName = null;
                    endOfTempNpcName = -1;
                    char tempPcKey = '\u0000';
                    if (line.indexOf("\\Npc:", innerLoopIndex) != -1) {
                        innerLoopIndex = line.indexOf("\\Npc:", innerLoopIndex);
                        innerLoopIndex += 5;
                        endOfTempNpcName = line.indexOf('\\', innerLoopIndex);
                        if (endOfTempNpcName == -1) {
                            errorOccurred = true;
                            errors.append("<br>There was an NPC dialog speaker mentioned in the dialog chain on the right with no closing backslash: \\Npc:"+line.substring(innerLoopIndex));
                            break;
                        }
                        tempNpcName = line.substring(innerLoopIndex, endOfTempNpcName);
                        if (this.dialogPanel.getSpeakerRepository().getNPCDialogSpeaker(tempNpcName) == null) {
                            errorOccurred = true;
                            errors.append("<br>There was an NPC dialog speaker mentioned in the dialog chain on the right: \\Npc:"+tempNpcName+"\\.  <br>" +
                                    "    Could not find this speaker; did its name change, maybe?");
                        }
                        innerLoopIndex = endOfTempNpcName + 1;
                    } else if (line.indexOf("\\pc:", innerLoopIndex) != -1) {
                        innerLoopIndex = line.indexOf("\\pc:", innerLoopIndex);
                        innerLoopIndex += 4;
                        if (innerLoopIndex >= line.length()) {
                            errorOccurred = true;
                            errors.append("<br>There was a player character dialog speaker mentioned in the dialog chain on the right with no key:  \\pc:");
                            break;
                        }
                        tempPcKey = line.charAt(innerLoopIndex);
                        if (this.dialogPanel.getSpeakerRepository().getPlayerCharacterDialogSpeaker(tempPcKey) == null) {
                            errorOccurred = true;
                            errors.append("<br>There was a player character dialog speaker mentioned in the dialog chain on the right:  \\pc:"+tempPcKey+"\\.  <br>" +
                                    "    Could not find this speaker; did its key change, maybe?");
                        }
                        innerLoopIndex += 2;
                    } else {
                        shouldContinueInnerLoop = false;
                    }
                }
            }
        }
        
        // check errorOccurred
        if (errorOccurred) {
            JOptionPane.showMessageDialog(null, "<html>Validations found some problems with this Speaker-NPC:<br>"+errors.toString()+"</html>");
            return;
        } else {
            ArrayList<String> finalDialogChainList = new ArrayList<String>();
            for (String s : dialogChainList) {
                finalDialogChainList.add(s.replace("\\CurrentNPC\\", "\\Npc:"+name+"\\"));
            }
            
            // Publish the result to the fields read by the palette ...
            this.resultNeutralAnimation = neutralAnim;
            this.resultLeftAnimation = leftAnim;
            this.resultRightAnimation = rightAnim;
            this.resultDialogChain = finalDialogChainList.toArray(new String[0]);
            this.resultWhichBehavior = whichBehavior;
            this.resultHitboxWidth = hitboxWidthInt;
            this.resultHitboxHeight = hitboxHeightInt;
            this.resultHitboxXOffset = hitboxXOffsetInt;
            this.resultHitboxYOffset = hitboxYOffsetInt;
            this.resultHitboxXMirrored = hitboxXMirrored;
            this.resultFaceplate = this.dialogSpeakerFaceplate;
            this.resultNpcName = name;
            this.resultNpcNameBolded = nameBold;
            this.resultNpcNameColor = nameColor;
            this.resultNpcNameSize = nameTextSize;
            
            if (this.originalNpcName != null && !this.originalNpcName.equals(this.resultNpcName)) {
                this.notifyOtherSpeakerNpcsOfNameChange();
            }
            
            // Close the dialog
            this.wasCancelled = false;
            this.parent.dispose();
            
            // Tell the palette, if we have one, that the wizard has finished
            if (this.editorPalette != null) {
                if (this.paletteObject == null) {
                    this.editorPalette.justCompletedSpeakerNpcWizard(this, this.applyNewNpcToCommentPalette);
                } else {
                    this.editorPalette.justCompletedSpeakerNpcWizard(this, paletteObject);
                }
            }
        }
    }


    public CustomImageDataII[] getResultNeutralAnimation() {
        return resultNeutralAnimation;
    }




    public CustomImageDataII[] getResultLeftAnimation() {
        return resultLeftAnimation;
    }




    public CustomImageDataII[] getResultRightAnimation() {
        return resultRightAnimation;
    }




    public String[] getResultDialogChain() {
        return resultDialogChain;
    }




    public int getResultWhichBehavior() {
        return resultWhichBehavior;
    }




    public int getResultHitboxWidth() {
        return resultHitboxWidth;
    }




    public int getResultHitboxHeight() {
        return resultHitboxHeight;
    }




    public int getResultHitboxXOffset() {
        return resultHitboxXOffset;
    }




    public int getResultHitboxYOffset() {
        return resultHitboxYOffset;
    }




    public boolean isResultHitboxXMirrored() {
        return resultHitboxXMirrored;
    }




    public CustomImageDataII getResultFaceplate() {
        return resultFaceplate;
    }




    public String getResultNpcName() {
        return resultNpcName;
    }




    public int getResultNpcNameSize() {
        return resultNpcNameSize;
    }




    public boolean isResultNpcNameBolded() {
        return resultNpcNameBolded;
    }




    public java.awt.Color getResultNpcNameColor() {
        return resultNpcNameColor;
    }
    
    private String[] replaceNpcNameWithSlashCurrentNpc(String theNpcName, String[] origDialogArray) {
        ArrayList<String> returnValue = new ArrayList<String>();
        for (String line : origDialogArray) {
            returnValue.add(line.replace("\\Npc:"+theNpcName+"\\", "\\CurrentNPC\\"));
        }
        return returnValue.toArray(new String[0]);
    }
    
    
    public NewSpeakerNPCDialog(JDialog theParent,
            EditorPalette theEditorPalette,
            CustomImageDataII[] animationOne,
            CustomImageDataII[] animationTwo,
            int theFacingBehavior,
            int theHitBoxWidth,
            int theHitBoxHeight,
            int theHitBoxXOffset,
            int theHitBoxYOffset,
            boolean shouldXMirrorHitBox,
            String[] theDialogChain,
            CustomImageDataII theFaceplate,
            String theName,
            boolean shouldNameBeBold,
            int theNameSize,
            java.awt.Color theNameColor,
            SpeakerNpcPaletteObject thePaletteObject,
            boolean shouldApplyNewNpcToCommentPalette,
            DialogSpeakerRepository theSpeakerRepository) {

        this.parent = theParent;
        this.editorPalette = theEditorPalette;
        this.paletteObject = thePaletteObject;
        this.applyNewNpcToCommentPalette = shouldApplyNewNpcToCommentPalette;
        this.originalNpcName = theName;
        
        
        this.setLayout(new BorderLayout());
        JTabbedPane tabbedPane = new JTabbedPane();
        
        this.noFaceplate = new CustomImageDataII("/images/no_image_red_white.GIF", null, this.parent);
        
        JPanel bottomPanel = new JPanel(new java.awt.GridLayout(1,5));
        final NewSpeakerNPCDialog thisDialog = this;
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                parent.dispose();
                if (editorPalette != null) {
                    editorPalette.justCompletedSpeakerNpcWizard(thisDialog, applyNewNpcToCommentPalette);
                }
            }
        });
        bottomPanel.add(cancel);
        bottomPanel.add(new JPanel());
        bottomPanel.add(new JPanel());
        bottomPanel.add(new JPanel());
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okWasClicked();
            }
        });
        bottomPanel.add(ok);
        
        this.add(bottomPanel, java.awt.BorderLayout.SOUTH);
        
        JPanel behaviorPanel = new JPanel(new java.awt.GridLayout(1,2));
        
        JPanel leftHandPanel = new JPanel(new FlowLayout());
        leftHandPanel.setLayout(new java.awt.GridLayout(2,1));
        JPanel overPanel = new JPanel(new GridLayout(1,2));
        this.previewCanvas = new SpeakerNPCPreviewCanvas(this.parent, this);
        overPanel.add(this.previewCanvas);
        
        
        JPanel hitboxControlPanel = new JPanel(new GridLayout(5,1));
        JPanel hitboxWidthPanel = new JPanel(new FlowLayout());
        JLabel hitboxWidthLabel = new JLabel("Hitbox Width:");
        this.hitboxWidth = new JTextArea(Integer.toString(theHitBoxWidth));
        this.hitboxWidth.setPreferredSize(new Dimension(60,21));
        this.hitboxWidth.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        hitboxWidthPanel.add(hitboxWidthLabel);
        hitboxWidthPanel.add(this.hitboxWidth);
        hitboxControlPanel.add(hitboxWidthPanel);
        
        JPanel hitboxHeightPanel = new JPanel(new FlowLayout());
        JLabel hitboxHeightLabel = new JLabel("Hitbox Height:");
        this.hitboxHeight = new JTextArea(Integer.toString(theHitBoxHeight));
        this.hitboxHeight.setPreferredSize(new Dimension(60,21));
        this.hitboxHeight.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        hitboxHeightPanel.add(hitboxHeightLabel);
        hitboxHeightPanel.add(this.hitboxHeight);
        hitboxControlPanel.add(hitboxHeightPanel);
        
        JPanel hitboxXOffsetPanel = new JPanel(new FlowLayout());
        JLabel hitboxXOffsetLabel = new JLabel("Hitbox XOffset:");
        this.hitboxXOffset = new JTextArea(Integer.toString(theHitBoxXOffset));
        this.hitboxXOffset.setPreferredSize(new Dimension(60,21));
        this.hitboxXOffset.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        hitboxXOffsetPanel.add(hitboxXOffsetLabel);
        hitboxXOffsetPanel.add(this.hitboxXOffset);
        hitboxControlPanel.add(hitboxXOffsetPanel);
        
        
        JPanel hitboxYOffsetPanel = new JPanel(new FlowLayout());
        JLabel hitboxYOffsetLabel = new JLabel("Hitbox YOffset:");
        this.hitboxYOffset = new JTextArea(Integer.toString(theHitBoxYOffset));
        this.hitboxYOffset.setPreferredSize(new Dimension(60,21));
        this.hitboxYOffset.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        hitboxYOffsetPanel.add(hitboxYOffsetLabel);
        hitboxYOffsetPanel.add(this.hitboxYOffset);
        hitboxControlPanel.add(hitboxYOffsetPanel);
        
        
        this.hitboxXMirrored = new JCheckBox("Hitbox should be x-mirrored?");
        if (shouldXMirrorHitBox) {
            this.hitboxXMirrored.setSelected(true);
        }
        hitboxControlPanel.add(DialogChainPanel.wrapInFlowLayout(hitboxXMirrored));
        
        overPanel.add(hitboxControlPanel);
        leftHandPanel.add(overPanel);
        JPanel underPanel = new JPanel(new GridLayout(1,2));
        
        
        this.currentlyDisplayedDialogSpeaker = new DialogSpeaker(theFaceplate, theName, shouldNameBeBold, theNameColor, theNameSize, true, false, '\u0000', 0);
        JPanel bottomLeftPanel = new JPanel(new BorderLayout());
        JPanel namePanel = new JPanel(new FlowLayout());
        namePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Character Name"));
        this.name = new JTextArea(theName);
        this.name.setPreferredSize(new Dimension(160,21));
        this.name.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        this.name.addKeyListener(new KeyListener() {
            @Override public void keyTyped(KeyEvent arg0) {repopulateDialogSpeaker();}
            @Override public void keyReleased(KeyEvent arg0) {repopulateDialogSpeaker();}
            @Override public void keyPressed(KeyEvent arg0) {repopulateDialogSpeaker();}
        });
        namePanel.add(this.name);
        bottomLeftPanel.add(namePanel, BorderLayout.NORTH);
        
        
        JPanel facePreview = new FaceplatePreviewCanvas();
        bottomLeftPanel.add(facePreview);
        JPanel browseFaceplatePanel = new JPanel(new FlowLayout());
        JButton browseFaceplateButton = new JButton("Browse Face Image...");
        browseFaceplateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                FileDialog fd = new FileDialog(parent);
                fd.setMode(FileDialog.LOAD);
                fd.setModal(true);
                fd.setVisible(true);
                if (fd.getFile() == null || fd.getDirectory() == null) {
                    return;
                }
                BufferedImage newImage = null;
                try {
                    newImage = ImageIO.read(new File(fd.getDirectory()+fd.getFile()));
                    if (newImage == null)
                        throw new IOException("not an image");
                } catch (FileNotFoundException fnfe) {
                    JOptionPane.showMessageDialog(null, "Couldn't find the file: "+fd.getFile(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                } catch (IOException ioe) {
                    JOptionPane.showMessageDialog(null, "The following file wasn't a readable image: "+fd.getFile(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                dialogSpeakerFaceplate = new CustomImageDataII(new File(fd.getDirectory()+fd.getFile()), null, parent, 50, 50);
                repopulateDialogSpeaker();
            }
        });
        this.dialogSpeakerFaceplate = theFaceplate;
        repopulateDialogSpeaker();
        browseFaceplatePanel.add(browseFaceplateButton);
        bottomLeftPanel.add(browseFaceplatePanel, java.awt.BorderLayout.SOUTH);
        underPanel.add(bottomLeftPanel);
        
        JPanel bottomRightPanel = new JPanel(new java.awt.GridLayout(4, 1));
        JPanel textSizePanel = new JPanel(new java.awt.FlowLayout());
        JLabel textSizeLabel = new JLabel("textSize:");
        this.textSize = new JTextArea(Integer.toString(theNameSize));
        this.textSize.setPreferredSize(new Dimension(60, 21));
        this.textSize.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        this.textSize.addKeyListener(new KeyListener() {
            @Override public void keyTyped(KeyEvent arg0) {repopulateDialogSpeaker();}
            @Override public void keyReleased(KeyEvent arg0) {repopulateDialogSpeaker();}
            @Override public void keyPressed(KeyEvent arg0) {repopulateDialogSpeaker();}
        });
        textSizePanel.add(textSizeLabel);
        textSizePanel.add(this.textSize);
        bottomRightPanel.add(textSizePanel);
        
        // nameBolded
        JPanel nameBoldedPanel = new JPanel(new java.awt.FlowLayout());
        this.nameBolded = new JCheckBox("NPC name bold?");
        if (shouldNameBeBold) {
            this.nameBolded.setSelected(true);
        }
        this.nameBolded.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent arg0) {
                repopulateDialogSpeaker();
            }
        });
        nameBoldedPanel.add(this.nameBolded);
        bottomRightPanel.add(nameBoldedPanel);
        
        // textColor
        JPanel textColorPanel = new JPanel(new java.awt.FlowLayout());
        JButton changeTextColorButton = new JButton("Name Color...");
        changeTextColorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                JDialog modal = new JDialog();
                BackgroundColorPopUpPanel textPopup = new BackgroundColorPopUpPanel(textColorCanvas == null ? java.awt.Color.black : textColorCanvas.getSingleColor(), modal, false);
                modal.setContentPane(textPopup);
                modal.setModal(true);
                modal.setVisible(true);
                java.awt.Color newTextColor = textPopup.getResultColor();
                if (newTextColor == null) {
                    return;
                }
                textColorCanvas.setSingleColor(newTextColor);
                textColorCanvas.repaint();
                repopulateDialogSpeaker();
            }
        });
        textColorPanel.add(changeTextColorButton);
        this.textColorCanvas = new MiniColorCanvas(null, null);
        this.textColorCanvas.setSingleColor(theNameColor);
        this.textColorCanvas.setPreferredSize(new Dimension(63,40));
        this.textColorCanvas.setMinimumSize(new Dimension(63,40));
        this.textColorCanvas.setMaximumSize(new Dimension(63,40));
        textColorPanel.add(this.textColorCanvas);
        
        bottomRightPanel.add(textColorPanel);
        bottomRightPanel.add(new JPanel()); // blank space
        underPanel.add(bottomRightPanel);
        leftHandPanel.add(underPanel);
        
        behaviorPanel.add(leftHandPanel);
        
        JPanel rightHandPanel = new JPanel();
        rightHandPanel.setLayout(new BorderLayout());
        
        String originalText = null;
        if (theDialogChain != null && theDialogChain.length > 0) {
            StringBuffer originalTextBuf = new StringBuffer();
            String[] dialogChainCooked = this.replaceNpcNameWithSlashCurrentNpc(theName, theDialogChain);
            for (String s : dialogChainCooked) {
                originalTextBuf.append(s);
                originalTextBuf.append("\n");
            }
            originalText = originalTextBuf.substring(0, originalTextBuf.length() - 1);
        }
        
        this.dialogPanel = new DialogChainPanel(theSpeakerRepository, originalText, this, theName);
        rightHandPanel.add(dialogPanel, BorderLayout.CENTER);
        
        JPanel radioButtonsPanel = new JPanel(new GridLayout(2,2));
        directionButtons = new ButtonGroup();
        this.oneAnimationButton = new JRadioButton("One animation");
        this.oneAnimationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                useOnlyOneAnimation();
                previewCanvas.oneAnimationWasSelected();
            }
        });
        directionButtons.add(oneAnimationButton);
        radioButtonsPanel.add(oneAnimationButton);
        this.alwaysFacePlayerButton = new JRadioButton("Always face player character");
        this.alwaysFacePlayerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                useLeftRightAnimations();
                previewCanvas.twoAnimationsWereSelected();
            }
        });
        directionButtons.add(this.alwaysFacePlayerButton);
        radioButtonsPanel.add(this.alwaysFacePlayerButton);
        this.faceLeftFacePlayerWhileSpeaking = new JRadioButton("Face left, face player to speak");
        this.faceLeftFacePlayerWhileSpeaking.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                useLeftRightAnimations();
                previewCanvas.twoAnimationsWereSelected();
            }
        });
        directionButtons.add(this.faceLeftFacePlayerWhileSpeaking);
        radioButtonsPanel.add(this.faceLeftFacePlayerWhileSpeaking);
        this.faceRightFacePlayerWhileSpeaking = new JRadioButton("Face right, face player to speak");
        this.faceRightFacePlayerWhileSpeaking.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                useLeftRightAnimations();
                previewCanvas.twoAnimationsWereSelected();
            }
        });
        directionButtons.add(this.faceRightFacePlayerWhileSpeaking);
        radioButtonsPanel.add(this.faceRightFacePlayerWhileSpeaking);
        
        radioButtonsPanel.setSize(new Dimension(280,100));
        radioButtonsPanel.setPreferredSize(new Dimension(280,100));
        radioButtonsPanel.setMinimumSize(new Dimension(280,100));
        radioButtonsPanel.setMaximumSize(new Dimension(280,100));
        
        radioButtonsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Allowed Animations:"));
        
        rightHandPanel.add(radioButtonsPanel, java.awt.BorderLayout.SOUTH);
        
        behaviorPanel.add(rightHandPanel);
        
        switch (theFacingBehavior) {
            case NewSpeakerNPCDialog.ONLY_ONE_ANIMATION:
                this.oneAnimationButton.setSelected(true);
                break;
            case NewSpeakerNPCDialog.ALWAYS_FACE_PLAYER:
                this.alwaysFacePlayerButton.setSelected(true);
                break;
            case NewSpeakerNPCDialog.FACE_LEFT_UNTIL_SPEAKING_WITH_PLAYER:
                this.faceLeftFacePlayerWhileSpeaking.setSelected(true);
                break;
            default:
                this.faceRightFacePlayerWhileSpeaking.setSelected(true);
        }
        tabbedPane.addTab("Behavior", behaviorPanel);
        
        
        HashSet<Integer> allowedDirections = new HashSet<Integer>();
        allowedDirections.add(CompassRosePanel.ONE_ANIMATION_ONLY);
        HashMap<String, CustomImageDataII[]> initAnimations = new HashMap<String, CustomImageDataII[]>();
        if (theFacingBehavior == NewSpeakerNPCDialog.ONLY_ONE_ANIMATION) {
            initAnimations.put("Neutral", animationOne);
        } else {
            initAnimations.put("West", animationOne);
            initAnimations.put("East", animationTwo);
        }
        this.graphicsPane = new MultidirectionalCustomAnimationPanel(this.parent, allowedDirections, initAnimations);
        if (theFacingBehavior == NewSpeakerNPCDialog.ONLY_ONE_ANIMATION) {
            this.graphicsPane.insistOnOneAllowedDirectionSet(CompassRosePanel.ONE_ANIMATION_ONLY);
        } else {
            this.graphicsPane.insistOnOneAllowedDirectionSet(CompassRosePanel.LEFT_RIGHT);
        }
        tabbedPane.addTab("Graphics", graphicsPane);
        
        this.add(tabbedPane, java.awt.BorderLayout.CENTER);
        
        Thread t = new Thread(this);
        t.start();
    }




    public boolean wasCancelled() {
        return wasCancelled;
    }




    public CustomImageDataII getTentativeFaceplate() {
        return this.dialogSpeakerFaceplate;
    }




    public String getTentativeName() {
        return this.name.getText();
    }




    public boolean getTentativeNameBold() {
        return this.nameBolded.isSelected();
    }




    public Color getTentativeNameColor() {
        return this.textColorCanvas.getSingleColor();
    }




    public Integer getTentativeNameSize() {
        try {
            return Integer.parseInt(this.textSize.getText().trim());
        } catch (Exception e) {
            return null;
        }
    }
    
    
    
    private void notifyOtherSpeakerNpcsOfNameChange() {
        if (this.editorPalette != null) {
            ArrayList<PaletteObject> list = this.editorPalette.getEnemyPaletteObjects();
            if (list != null) {
                for (PaletteObject po : list) {
                    if (po instanceof SpeakerNpcPaletteObject && !((SpeakerNpcPaletteObject)po).getName().equals(this.originalNpcName)) {
                        ((SpeakerNpcPaletteObject)po).otherNpcNameWasChanged(this.originalNpcName, this.resultNpcName);
                    }
                }
            }
            list = this.editorPalette.getCommentaryPaletteObjects();
            if (list != null) {
                for (PaletteObject po : list) {
                    if (po instanceof SpeakerNpcPaletteObject && !((SpeakerNpcPaletteObject)po).getName().equals(this.originalNpcName)) {
                        ((SpeakerNpcPaletteObject)po).otherNpcNameWasChanged(this.originalNpcName, this.resultNpcName);
                    }
                }
            }
        }
    }




    public String getTentativeNpcName() {
        return this.name.getText();
    }
    
    public boolean getTentativeNpcNameBolded() {
        return this.nameBolded.isSelected();
    }
    
    public int getTentativeNpcNameSize() {
        return Integer.parseInt(this.textSize.getText());
    }
    
    
    
}
