/*
 * Starts the game. It builds a frame, shows a wait box, and installs a PonyPanel as the content
 * pane. It adds a Game menu whose items set a starting level before calling newGame, or pause or
 * exit. Pressing the close button is forwarded to the panel, and a second listener ends the JVM
 * once the frame is closed. The frame is shown before gameStart runs, and any Throwable thrown
 * during setup is reported in a dialog with its stack trace.
 */
package game;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

/**
 * Try turning this into a JApplet.
 */
public class PonyTestDriver
{
	/**
	 * Static so that main and the anonymous listeners share the same panel.
	 */
	private static PonyPanel theGame;
	
	private static JFrame theFrame = null;
	
	public static void main(String[] args)
	{
		
		try
		{
		
		
		theFrame = new JFrame();
		BusyPanel.showWaitBox(BusyPanel.PREPARE, theFrame);
		
		theFrame.setSize(816, 638);
		theGame = new PonyPanel(theFrame);
		theFrame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					theGame.windowWasClosed();
				}
		});
		
		theFrame.setContentPane(theGame);
		
		JMenu menu = new JMenu("Game");
		theFrame.setJMenuBar(new JMenuBar());
		theFrame.getJMenuBar().add(menu);
		menu.add("New Game (Level 1)").addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						theGame.setStartingLevel(1);
						theGame.newGame();
					}
				});
		
		menu.add("New Game (Level 5)").addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						theGame.setStartingLevel(5);
						theGame.newGame();
					}
				});
		
		menu.add("New Game (Level 10)").addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						theGame.setStartingLevel(10);
						theGame.newGame();
					}
				});
		
		menu.add("Level Select...").addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						// Cancel returns without starting. Non-numeric input leaves -1 and prompts
						// again. Zero passes the check.
						int startingLevel = -1;
						String levelStr = null;
						
						while(startingLevel < 0)
						{
							levelStr = JOptionPane.showInputDialog(theFrame, "Please enter which level you want to start on:", "Level Select", JOptionPane.QUESTION_MESSAGE);
							if(levelStr == null)
							{
								return;
							}
							try
							{
								startingLevel = Integer.parseInt(levelStr);
							}
							catch(NumberFormatException nfe)
							{
							}
							
							if(startingLevel < 0)
							{
								JOptionPane.showMessageDialog(theFrame, "Please enter a positive whole number.", "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						theGame.setStartingLevel(startingLevel);
						theGame.newGame();
					}
				});
		
		menu.add("Pause / Resume").addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						theGame.togglePauseGame();
					}
				});
		
		menu.add("Exit").addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						theGame.exitGame();
					}
				});
		
		// windowClosed fires after the frame is disposed, not when the close button is pressed.
		// The first listener handles the button press.
		theFrame.addWindowListener(new WindowAdapter()
				{
					public void windowClosed(WindowEvent arg0)
					{
						System.exit(0);
					}
				});
		
		theFrame.setVisible(true);
		// Called after setVisible, so the game begins with its window on screen.
		theGame.gameStart();
		}
		catch(Throwable t)
		{
			String trace = PonyPanel.formatStackTrace(t);
			// The cause is printed as "null" when the Throwable has none.
			JOptionPane.showMessageDialog(null, t.getCause() + "\n" + t.getMessage() + "\n" + trace);
		}
	}
}
