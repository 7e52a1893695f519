/*
 * Edits one custom animation per compass direction plus a neutral one. A compass rose sits on the
 * left, and the editor for the chosen direction sits on the right. The constructor builds all
 * seventeen CustomAnimationPanel instances up front, seeding each from initialImages under its
 * KEY_ string when that key is present. It also registers itself as the rose's listener. Each rose
 * change swaps the matching editor into variablePanel, so editors are kept rather than rebuilt,
 * and anything entered in them survives while another direction is shown.
 */
package editor;

import game.CustomImageDataII;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultidirectionalCustomAnimationPanel extends JPanel implements CompassRoseListener
	{
	/**
	 * Source of direction changes; this panel listens to it and reacts in compassRoseChanged.
	 */
	private CompassRosePanel compassRosePanel;
	/**
	 * One editor per direction, each created once in the constructor; only compassRoseChanged
	 * decides which one is visible.
	 */
	private CustomAnimationPanel neutralPanel;
	private CustomAnimationPanel westPanel;
	private CustomAnimationPanel eastPanel;
	private CustomAnimationPanel northPanel;
	private CustomAnimationPanel southPanel;
	private CustomAnimationPanel northwestPanel;
	private CustomAnimationPanel northeastPanel;
	private CustomAnimationPanel southwestPanel;
	private CustomAnimationPanel southeastPanel;
	private CustomAnimationPanel northNorthwestPanel;
	private CustomAnimationPanel westNorthwestPanel;
	private CustomAnimationPanel northNortheastPanel;
	private CustomAnimationPanel eastNortheastPanel;
	private CustomAnimationPanel southSouthwestPanel;
	private CustomAnimationPanel westSouthwestPanel;
	private CustomAnimationPanel southSoutheastPanel;
	private CustomAnimationPanel eastSoutheastPanel;
	/**
	 * Right-hand column that always holds exactly one child: either noAnimationLabel or one
	 * direction editor.
	 */
	private JPanel variablePanel;
	private JLabel noAnimationLabel;
	
	/**
	 * Map keys for initialImages. They are separate from the int constants in CompassRosePanel
	 * that compassRoseChanged switches on.
	 */
	public static final String KEY_NEUTRAL="Neutral";
	public static final String KEY_NORTH="North";
	public static final String KEY_NORTH_NORTHWEST="NorthNorthwest";
	public static final String KEY_NORTHWEST="Northwest";
	public static final String KEY_WEST_NORTHWEST="WestNorthwest";
	public static final String KEY_WEST="West";
	public static final String KEY_WEST_SOUTHWEST="WestSouthwest";
	public static final String KEY_SOUTHWEST="Southwest";
	public static final String KEY_SOUTH_SOUTHWEST="SouthSouthwest";
	public static final String KEY_SOUTH="South";
	public static final String KEY_SOUTH_SOUTHEAST="SouthSoutheast";
	public static final String KEY_SOUTHEAST="Southeast";
	public static final String KEY_EAST_SOUTHEAST="EastSoutheast";
	public static final String KEY_EAST="East";
	public static final String KEY_EAST_NORTHEAST="EastNortheast";
	public static final String KEY_NORTHEAST="Northeast";
	public static final String KEY_NORTH_NORTHEAST="NorthNortheast";
	
	/**
	 * Starts every direction empty by delegating with an empty map.
	 */
	public MultidirectionalCustomAnimationPanel (JDialog theParent, HashSet<Integer> availableDirections)
		{
		this(theParent, availableDirections, new HashMap<String,CustomImageDataII[]>());
		}
	/**
	 * initialImages must not be null, because containsKey is called on it for each direction. An
	 * absent key gives an empty editor, and a present key seeds the editor with the mapped images.
	 * A map holding only KEY_WEST therefore yields one pre-filled West editor and sixteen empty
	 * ones.
	 */
	public MultidirectionalCustomAnimationPanel (JDialog theParent, HashSet<Integer> availableDirections,
								HashMap<String,CustomImageDataII[]> initialImages)
		{
		compassRosePanel=new CompassRosePanel(availableDirections);
		compassRosePanel.addCompassRoseListener(this);
		if(!initialImages.containsKey(KEY_NEUTRAL))
			neutralPanel=new CustomAnimationPanel(theParent,"Neutral Animation","Neutral Animation",false);
		else
			neutralPanel=new CustomAnimationPanel(theParent,"Neutral Animation","Neutral Animation",
												initialImages.get(KEY_NEUTRAL),false);
		if(!initialImages.containsKey(KEY_WEST))
			westPanel=new CustomAnimationPanel(theParent,"West Animation","West Animation",false);
		else
			westPanel=new CustomAnimationPanel(theParent,"West Animation","West Animation",
												initialImages.get(KEY_WEST),false);
		if(!initialImages.containsKey(KEY_EAST))
			eastPanel=new CustomAnimationPanel(theParent,"East Animation","East Animation",false);
		else
			eastPanel=new CustomAnimationPanel(theParent,"East Animation","East Animation",
												initialImages.get(KEY_EAST),false);
		if(!initialImages.containsKey(KEY_NORTH))
			northPanel=new CustomAnimationPanel(theParent,"North Animation","North Animation",false);
		else
			northPanel=new CustomAnimationPanel(theParent,"North Animation","North Animation",
												initialImages.get(KEY_NORTH),false);
		if(!initialImages.containsKey(KEY_SOUTH))
			southPanel=new CustomAnimationPanel(theParent,"South Animation","South Animation",false);
		else
			southPanel=new CustomAnimationPanel(theParent,"South Animation","South Animation",
												initialImages.get(KEY_SOUTH),false);
		if(!initialImages.containsKey(KEY_NORTHWEST))
			northwestPanel=new CustomAnimationPanel(theParent,"Northwest Animation","Northwest Animation",false);
		else
			northwestPanel=new CustomAnimationPanel(theParent,"Northwest Animation","Northwest Animation",
												initialImages.get(KEY_NORTHWEST),false);
		if(!initialImages.containsKey(KEY_NORTHEAST))
			northeastPanel=new CustomAnimationPanel(theParent,"Northeast Animation","Northeast Animation",false);
		else
			northeastPanel=new CustomAnimationPanel(theParent,"Northeast Animation","Northeast Animation",
												initialImages.get(KEY_NORTHEAST),false);
		if(!initialImages.containsKey(KEY_SOUTHWEST))
			southwestPanel=new CustomAnimationPanel(theParent,"Southwest Animation","Southwest Animation",false);
		else
			southwestPanel=new CustomAnimationPanel(theParent,"Southwest Animation","Southwest Animation",
												initialImages.get(KEY_SOUTHWEST),false);
		if(!initialImages.containsKey(KEY_SOUTHEAST))
			southeastPanel=new CustomAnimationPanel(theParent,"Southeast Animation","Southeast Animation",false);
		else
			southeastPanel=new CustomAnimationPanel(theParent,"Southeast Animation","Southeast Animation",
												initialImages.get(KEY_SOUTHEAST),false);
		if(!initialImages.containsKey(KEY_NORTH_NORTHWEST))
			northNorthwestPanel=new CustomAnimationPanel(theParent,"North-Northwest Animation","North-Northwest Animation",false);
		else
			northNorthwestPanel=new CustomAnimationPanel(theParent,"North-Northwest Animation","North-Northwest Animation",
												initialImages.get(KEY_NORTH_NORTHWEST),false);
		if(!initialImages.containsKey(KEY_NORTH_NORTHEAST))
			northNortheastPanel=new CustomAnimationPanel(theParent,"North-Northeast Animation","North-Northeast Animation",false);
		else
			northNortheastPanel=new CustomAnimationPanel(theParent,"North-Northeast Animation","North-Northeast Animation",
												initialImages.get(KEY_NORTH_NORTHEAST),false);
		if(!initialImages.containsKey(KEY_SOUTH_SOUTHWEST))
			southSouthwestPanel=new CustomAnimationPanel(theParent,"South-Southwest Animation","South-Southwest Animation",false);
		else
			southSouthwestPanel=new CustomAnimationPanel(theParent,"South-Southwest Animation","South-Southwest Animation",
												initialImages.get(KEY_SOUTH_SOUTHWEST),false);
		if(!initialImages.containsKey(KEY_SOUTH_SOUTHEAST))
			southSoutheastPanel=new CustomAnimationPanel(theParent,"South-Southeast Animation","South-Southeast Animation",false);
		else
			southSoutheastPanel=new CustomAnimationPanel(theParent,"South-Southeast Animation","South-Southeast Animation",
												initialImages.get(KEY_SOUTH_SOUTHEAST),false);
		if(!initialImages.containsKey(KEY_WEST_NORTHWEST))
			westNorthwestPanel=new CustomAnimationPanel(theParent,"West-Northwest Animation","West-Northwest Animation",false);
		else
			westNorthwestPanel=new CustomAnimationPanel(theParent,"West-Northwest Animation","West-Northwest Animation",
												initialImages.get(KEY_WEST_NORTHWEST),false);
		if(!initialImages.containsKey(KEY_EAST_NORTHEAST))
			eastNortheastPanel=new CustomAnimationPanel(theParent,"East-Northeast Animation","East-Northeast Animation",false);
		else
			eastNortheastPanel=new CustomAnimationPanel(theParent,"East-Northeast Animation","East-Northeast Animation",
												initialImages.get(KEY_EAST_NORTHEAST),false);
		if(!initialImages.containsKey(KEY_WEST_SOUTHWEST))
			westSouthwestPanel=new CustomAnimationPanel(theParent,"West-Southwest Animation","West-Southwest Animation",false);
		else
			westSouthwestPanel=new CustomAnimationPanel(theParent,"West-Southwest Animation","West-Southwest Animation",
												initialImages.get(KEY_WEST_SOUTHWEST),false);
		if(!initialImages.containsKey(KEY_EAST_SOUTHEAST))
			eastSoutheastPanel=new CustomAnimationPanel(theParent,"East-Southeast Animation","East-Southeast Animation",false);
		else
			eastSoutheastPanel=new CustomAnimationPanel(theParent,"East-Southeast Animation","East-Southeast Animation",
												initialImages.get(KEY_EAST_SOUTHEAST),false);
		// The panel starts with the prompt label as its single child, which compassRoseChanged
		// relies on when it removes index 0.
		variablePanel=new JPanel();
		noAnimationLabel=new JLabel("<html>Please select a direction on the compass rose<br>"+
									"to edit an animation for that direction</html>");
		variablePanel.add(noAnimationLabel);

		// Two equal columns: the rose on the left and the current editor on the right.
		setLayout(new GridLayout(1,2));
		add(compassRosePanel);
		add(variablePanel);
		}

	/**
	 * Stand-alone launcher that shows the panel in a modal 900 by 700 dialog with all editors
	 * empty. setVisible blocks until the dialog is closed, and dispose then releases it.
	 */
	public static void main(String[] args)
		{
		JDialog dialog=new JDialog();
		dialog.setModal(true);
		dialog.setContentPane(new MultidirectionalCustomAnimationPanel(dialog,null));
		dialog.setPreferredSize(new Dimension(900,700));
		dialog.setSize(new Dimension(900,700));
		dialog.setVisible(true);
		dialog.dispose();
		}

	/**
	 * Replaces the single shown child with the editor for newSetting. Removing index 0 before
	 * adding keeps variablePanel at one child. Choosing NORTH, for example, removes the prompt and
	 * adds northPanel, and a later choice removes northPanel again. Any value not matched by a
	 * case brings back the prompt label.
	 */
	@Override
	public void compassRoseChanged(int newSetting)
		{
		variablePanel.remove(0);
		switch(newSetting)
			{
			case CompassRosePanel.NEUTRAL:
				{
				variablePanel.add(neutralPanel);
				break;
				}
			case CompassRosePanel.NORTH:
				{
				variablePanel.add(northPanel);
				break;
				}
			case CompassRosePanel.NORTH_NORTHWEST:
				{
				variablePanel.add(northNorthwestPanel);
				break;
				}
			case CompassRosePanel.NORTHWEST:
				{
				variablePanel.add(northwestPanel);
				break;
				}
			case CompassRosePanel.WEST_NORTHWEST:
				{
				variablePanel.add(westNorthwestPanel);
				break;
				}
			case CompassRosePanel.WEST:
				{
				variablePanel.add(westPanel);
				break;
				}
			case CompassRosePanel.WEST_SOUTHWEST:
				{
				variablePanel.add(westSouthwestPanel);
				break;
				}
			case CompassRosePanel.SOUTHWEST:
				{
				variablePanel.add(southwestPanel);
				break;
				}
			case CompassRosePanel.SOUTH_SOUTHWEST:
				{
				variablePanel.add(southSouthwestPanel);
				break;
				}
			case CompassRosePanel.SOUTH:
				{
				variablePanel.add(southPanel);
				break;
				}
			case CompassRosePanel.SOUTH_SOUTHEAST:
				{
				variablePanel.add(southSoutheastPanel);
				break;
				}
			case CompassRosePanel.SOUTHEAST:
				{
				variablePanel.add(southeastPanel);
				break;
				}
			case CompassRosePanel.EAST_SOUTHEAST:
				{
				variablePanel.add(eastSoutheastPanel);
				break;
				}
			case CompassRosePanel.EAST:
				{
				variablePanel.add(eastPanel);
				break;
				}
			case CompassRosePanel.EAST_NORTHEAST:
				{
				variablePanel.add(eastNortheastPanel);
				break;
				}
			case CompassRosePanel.NORTHEAST:
				{
				variablePanel.add(northeastPanel);
				break;
				}
			case CompassRosePanel.NORTH_NORTHEAST:
				{
				variablePanel.add(northNortheastPanel);
				break;
				}
			default:
				{
				variablePanel.add(noAnimationLabel);
				break;
				}
			}
		// Changing children does not re-lay out the panel by itself. Invalidate and validate lay
		// out the new child, and paintImmediately draws it synchronously instead of waiting for a
		// queued repaint.
		variablePanel.invalidate();
		variablePanel.validate();
		variablePanel.paintImmediately(0,0,getWidth(),getHeight());
		}

	/**
	 * Forwards the restriction to the rose. When which is ONE_ANIMATION_ONLY, it also switches the
	 * right column to the neutral editor directly, without waiting for a rose event.
	 */
	public void insistOnOneAllowedDirectionSet(int which)
			{
			if(compassRosePanel!=null)
				compassRosePanel.insistOnOneAllowedDirectionSet(which);
			if(which==CompassRosePanel.ONE_ANIMATION_ONLY)
				compassRoseChanged(CompassRosePanel.NEUTRAL);
			}

	public CompassRosePanel getCompassRosePanel()
		{
		return compassRosePanel;
		}
	/**
	 * Each getter returns an editor built in the constructor. These fields are never reassigned,
	 * so the returned panel is the one the user worked in and holds its current images.
	 */
	public CustomAnimationPanel getNeutralPanel()
		{
		return neutralPanel;
		}
	public CustomAnimationPanel getWestPanel()
		{
		return westPanel;
		}
	public CustomAnimationPanel getEastPanel()
		{
		return eastPanel;
		}
	public CustomAnimationPanel getNorthPanel()
		{
		return northPanel;
		}
	public CustomAnimationPanel getSouthPanel()
		{
		return southPanel;
		}
	public CustomAnimationPanel getNorthwestPanel()
		{
		return northwestPanel;
		}
	public CustomAnimationPanel getNortheastPanel()
		{
		return northeastPanel;
		}
	public CustomAnimationPanel getSouthwestPanel()
		{
		return southwestPanel;
		}
	public CustomAnimationPanel getSoutheastPanel()
		{
		return southeastPanel;
		}
	public CustomAnimationPanel getNorthNorthwestPanel()
		{
		return northNorthwestPanel;
		}
	public CustomAnimationPanel getWestNorthwestPanel()
		{
		return westNorthwestPanel;
		}
	public CustomAnimationPanel getNorthNortheastPanel()
		{
		return northNortheastPanel;
		}
	public CustomAnimationPanel getEastNortheastPanel()
		{
		return eastNortheastPanel;
		}
	public CustomAnimationPanel getSouthSouthwestPanel()
		{
		return southSouthwestPanel;
		}
	public CustomAnimationPanel getWestSouthwestPanel()
		{
		return westSouthwestPanel;
		}
	public CustomAnimationPanel getSouthSoutheastPanel()
		{
		return southSoutheastPanel;
		}
	public CustomAnimationPanel getEastSoutheastPanel()
		{
		return eastSoutheastPanel;
		}
	/**
	 * The prompt shown when no direction editor is selected, and the child that compassRoseChanged
	 * falls back to on an unmatched setting.
	 */
	public JLabel getNoAnimationLabel()
		{
		return noAnimationLabel;
		}
	}
