/*
 * Lets the user reorder parallax layers in a dialog and then hands the new order to a
 * LayerControlPanel. The constructor wraps each incoming layer in a ListedParallaxLayerData and
 * loads it into a list model. The auto-order and move buttons rearrange only that model. Ok reads
 * the model top to bottom into an array, passes it to reorderParallaxLayerObjects and disposes the
 * dialog; Cancel disposes it without passing anything on. popUp builds the modal dialog that hosts
 * the panel.
 */
package editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ManageLayersWizard extends JPanel
	{
	private JList layerList;
	/**
	 * Working order shown in the list, which every button edits in place; Ok reads it with index 0
	 * first.
	 */
	private DefaultListModel layerListModel;
	private JDialog parent;
	private LayerControlPanel layerControlPanel;

	/**
	 * origParallaxList is only iterated, and its order becomes the list's starting order.
	 */
	public ManageLayersWizard(final JDialog theParent, ArrayList<EditorParallaxLayerData> origParallaxList, LayerControlPanel theLayerControlPanel)
		{
		parent=theParent;
		this.layerControlPanel=theLayerControlPanel;
		
		this.setLayout(new BorderLayout());
		
		JPanel topPanel=new JPanel(new FlowLayout());
			{
			JLabel topLabel=new JLabel("Parallax Layer Order:");
			topPanel.add(topLabel);
			}
		this.add(topPanel,BorderLayout.NORTH);
		
		JPanel mainPanel=new JPanel(new GridLayout(1,3));
			{
			JPanel leftPanel=new JPanel(new GridLayout(2,1));
				{
				JPanel leftUpperPanel=new JPanel(new FlowLayout());
					{
					JButton autoOrderHorizontal=new JButton("<html>Auto-order by<br>Horizontal Scroll Ratio</html>");
					autoOrderHorizontal.addActionListener(new ActionListener()
						{
						@Override
						public void actionPerformed(ActionEvent e)
							{
							orderListByHorizontal();
							}
						});
					leftUpperPanel.add(autoOrderHorizontal);
					}
				leftPanel.add(leftUpperPanel);
				JPanel leftLowerPanel=new JPanel(new FlowLayout());
					{
					JButton autoOrderVertical=new JButton("<html>Auto-order by<br>Vertical Scroll Ratio</html>");
					autoOrderVertical.addActionListener(new ActionListener()
						{
						@Override
						public void actionPerformed(ActionEvent e)
							{
							orderListByVertical();
							}
						});
					leftLowerPanel.add(autoOrderVertical);
					}
				leftPanel.add(leftLowerPanel);
				}
			mainPanel.add(leftPanel);
			
			layerListModel=new DefaultListModel();
			Iterator<EditorParallaxLayerData> paraIt=origParallaxList.iterator();
			while(paraIt.hasNext())
				{
				EditorParallaxLayerData p=paraIt.next();
				// The caption is built once from the icon name and both ratio percentages, so it
				// shows the values as they were when the wizard opened; a layer named sky with
				// ratios 50 and 25 reads "sky, x-ratio: 50, y-ratio: 25".
				ListedParallaxLayerData temp=new ListedParallaxLayerData(p,p.getLayerIconName()+", x-ratio: "+
								p.getHorizontalScrollRatioPercent()+", y-ratio: "+p.getVerticalScrollRatioPercent());
				layerListModel.addElement(temp);
				}
			layerList=new JList(layerListModel);
			layerList.setBorder(BorderFactory.createLoweredBevelBorder());

			JScrollPane listPane=new JScrollPane();
			listPane.setPreferredSize(new Dimension(200,200));
			listPane.setMinimumSize(new Dimension(200,200));
			listPane.setMaximumSize(new Dimension(200,200));
			listPane.getViewport().setView(layerList);
			mainPanel.add(listPane);

			// Empty panels in the first and last of the four rows keep the two move buttons in the
			// middle rows.
			JPanel rightPanel=new JPanel(new GridLayout(4,1));
				{
				JPanel placeHolder1=new JPanel();
					{
					}
				rightPanel.add(placeHolder1);

				JPanel moveBackPanel=new JPanel(new FlowLayout());
					{
					JButton moveBackButton=new JButton("Move Layer Back");
					moveBackButton.addActionListener(new ActionListener()
						{
						@Override
						public void actionPerformed(ActionEvent e)
							{
							moveLayerBack();
							}
						});
					moveBackPanel.add(moveBackButton);
					}
				rightPanel.add(moveBackPanel);

				JPanel moveForwardPanel=new JPanel(new FlowLayout());
					{
					JButton moveForwardButton=new JButton("Move Layer Forward");
					moveForwardButton.addActionListener(new ActionListener()
						{
						@Override
						public void actionPerformed(ActionEvent e)
							{
							moveLayerForward();
							}
						});
					moveForwardPanel.add(moveForwardButton);
					}
				rightPanel.add(moveForwardPanel);

				JPanel placeHolder2=new JPanel();
					{
					}
				rightPanel.add(placeHolder2);
				}
			mainPanel.add(rightPanel);
			}
		this.add(mainPanel,BorderLayout.CENTER);
		
		// Three empty cells between the two buttons push Cancel to the far left and Ok to the far
		// right.
		JPanel bottomPanel=new JPanel(new GridLayout(1,5));
			{
			JButton cancelButton=new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener()
				{
				@Override
				public void actionPerformed(ActionEvent e)
					{
					// Disposes without handing any order back, so list edits are dropped.
					parent.dispose();
					}
				});
			bottomPanel.add(cancelButton);
			JPanel dummy1=new JPanel();
				{
				}
			bottomPanel.add(dummy1);
			JPanel dummy2=new JPanel();
				{
				}
			bottomPanel.add(dummy2);
			JPanel dummy3=new JPanel();
				{
				}
			bottomPanel.add(dummy3);
			JButton okButton=new JButton("Ok");
			okButton.addActionListener(new ActionListener()
				{
				@Override
				public void actionPerformed(ActionEvent e)
					{
					okWasClicked();
					}
				});
			bottomPanel.add(okButton);
			}
		this.add(bottomPanel,BorderLayout.SOUTH);
		}
	
	/**
	 * Pairs a layer with its display text. JList renders each entry through toString, so the user
	 * sees caption, while the comparators and Ok read layerData.
	 */
	public static class ListedParallaxLayerData
		{
		public final EditorParallaxLayerData layerData;
		public final String caption;
		
		public ListedParallaxLayerData(EditorParallaxLayerData theLayerData, String theCaption)
			{
			this.layerData=theLayerData;
			this.caption=theCaption;
			}
		
		@Override
		public String toString()
			{
			return caption;
			}
		}
	
	/**
	 * Because the dialog is modal, setVisible blocks until it is closed. A reorder made by Ok has
	 * therefore already reached the control panel when popUp returns.
	 */
	public static void popUp(ArrayList<EditorParallaxLayerData> origParallaxList, LayerControlPanel theLayerControlPanel)
		{
		JDialog frame=new JDialog();
		ManageLayersWizard wizard=new ManageLayersWizard(frame, origParallaxList, theLayerControlPanel);
		frame.setContentPane(wizard);
		frame.setSize(new Dimension(600,250));
		frame.setModal(true);
		frame.setVisible(true);
		frame.dispose();
		}
	
	/**
	 * Swaps the selected entry with the one above it. An index below 1 covers both no selection
	 * (-1) and the first entry. With entry 2 selected, entries 1 and 2 trade places and the
	 * selection follows to 1, so repeated clicks keep moving the same layer.
	 */
	public void moveLayerBack()
		{
		int selectedIndex=layerList.getSelectedIndex();
		if(selectedIndex<1)
			return;
		
		// Both entries are read before either write, because the first setElementAt overwrites a
		// slot the second write needs.
		ListedParallaxLayerData destinationLayer=(ListedParallaxLayerData)layerListModel.getElementAt(selectedIndex-1);
		ListedParallaxLayerData sourceLayer=(ListedParallaxLayerData)layerListModel.getElementAt(selectedIndex);
		
		layerListModel.setElementAt(sourceLayer, selectedIndex-1);
		layerListModel.setElementAt(destinationLayer, selectedIndex);
		layerList.setSelectedIndex(selectedIndex-1);
		}
	
	/**
	 * Mirror of moveLayerBack, moving the selection one place down. With 4 entries and index 3
	 * selected, the method returns, since 3 >= 4 - 1.
	 */
	public void moveLayerForward()
		{
		int selectedIndex=layerList.getSelectedIndex();
		if(selectedIndex==-1 || selectedIndex>=layerListModel.getSize()-1)
			return;
		
		ListedParallaxLayerData destinationLayer=(ListedParallaxLayerData)layerListModel.getElementAt(selectedIndex+1);
		ListedParallaxLayerData sourceLayer=(ListedParallaxLayerData)layerListModel.getElementAt(selectedIndex);
		
		layerListModel.setElementAt(sourceLayer, selectedIndex+1);
		layerListModel.setElementAt(destinationLayer, selectedIndex);
		layerList.setSelectedIndex(selectedIndex+1);
		}
	
	/**
	 * Sorts the layers by horizontal ratio, largest first; comparing o2 against o1 reverses the
	 * natural order. The entries are copied out, sorted, and refilled into the cleared model,
	 * which also drops the selection. Arrays.sort on objects is stable, so layers with equal
	 * ratios keep their current relative order.
	 */
	private void orderListByHorizontal()
		{
		Comparator<ListedParallaxLayerData> c=new Comparator<ListedParallaxLayerData>()
			{
			@Override
			public int compare(ListedParallaxLayerData o1, ListedParallaxLayerData o2)
				{
				return o2.layerData.getHorizontalScrollRatio().compareTo(o1.layerData.getHorizontalScrollRatio());
				}
			};
		
		ListedParallaxLayerData[] listArray=new ListedParallaxLayerData[layerListModel.getSize()];
		for(int i=0; i<layerListModel.getSize(); i++)
			{
			listArray[i]=(ListedParallaxLayerData)layerListModel.elementAt(i);
			}
		
		Arrays.sort(listArray,c);
		
		layerListModel.clear();
		
		for(int i=0; i<listArray.length; i++)
			{
			layerListModel.addElement(listArray[i]);
			}
		}
	
	/**
	 * Same copy, sort and refill as orderListByHorizontal, keyed on vertical ratio, largest first,
	 * with ties keeping their current order.
	 */
	private void orderListByVertical()
		{
		Comparator<ListedParallaxLayerData> c=new Comparator<ListedParallaxLayerData>()
			{
			@Override
			public int compare(ListedParallaxLayerData o1, ListedParallaxLayerData o2)
				{
				return o2.layerData.getVerticalScrollRatio().compareTo(o1.layerData.getVerticalScrollRatio());
				}
			};
		
		ListedParallaxLayerData[] listArray=new ListedParallaxLayerData[layerListModel.getSize()];
		for(int i=0; i<layerListModel.getSize(); i++)
			{
			listArray[i]=(ListedParallaxLayerData)layerListModel.elementAt(i);
			}
		
		Arrays.sort(listArray,c);
		
		layerListModel.clear();
		
		for(int i=0; i<listArray.length; i++)
			{
			layerListModel.addElement(listArray[i]);
			}
		}
	
	/**
	 * Unwraps each entry to its layer data in on-screen order, so an empty list passes an empty
	 * array.
	 */
	private void okWasClicked()
		{
		EditorParallaxLayerData[] listArray=new EditorParallaxLayerData[layerListModel.getSize()];
		for(int i=0; i<layerListModel.getSize(); i++)
			{
			listArray[i]=((ListedParallaxLayerData)layerListModel.elementAt(i)).layerData;
			}

		layerControlPanel.reorderParallaxLayerObjects(listArray);

		parent.dispose();
		}
	}
