package game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A Swing preview that runs a DialogDisplay on its own thread and draws it into an 800x112
 * off-screen image every 50 ms or so.
 */
public class DialogPreviewPanel extends JPanel implements Runnable{
	
	private JFrame frame;
	private BufferedImage canvas;
	private DialogDisplay dialogDisplay;
	
	private Graphics canvasGraphics;
	
	public DialogPreviewPanel(JFrame theParent, DialogDisplay theDialogDisplay){
		frame = theParent;
		dialogDisplay = theDialogDisplay;
		GraphicsConfiguration gc = CustomImageDataII.getGC();
		// The canvas matches the 800x112 dialog area used in main and in the repaint below.
		canvas = gc.createCompatibleImage(800, 112, Transparency.TRANSLUCENT);
		
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				keyWasPressed(e);
			}
			public void keyReleased(KeyEvent e){
				keyWasReleased(e);
			}
		});
	}

	public void drawDialog() {
		if (dialogDisplay == null)
			return;
		
		// A fresh Graphics is taken for each frame and disposed afterwards; update and key handling
		// measure with canvasGraphics, which is never disposed.
		Graphics frameGraphics = canvas.getGraphics();
		dialogDisplay.draw(frameGraphics);
		
		frameGraphics.dispose();
	}
	
	public void paintComponent(Graphics g){
		g.drawImage(canvas, 0, 0, this);	//draw the buffered image
	}
	
	public void keyWasPressed(KeyEvent e){
		dialogDisplay.keyWasPressed(e, (Graphics2D) canvasGraphics);
	}
	
	public void keyWasReleased(KeyEvent e){
		
		
	}
	
	public void run(){
		//every 50 milliseconds
		
		long beforeTime = System.nanoTime();
		
		// The loop ends when the dialog finishes or the frame is hidden.
		while (dialogDisplay != null && dialogDisplay.shouldDisplay() && frame != null && frame.isVisible()){
			
			dialogDisplay.update((Graphics2D) canvasGraphics);
			
			drawDialog();
			this.paintImmediately(0, 0, 800, 112);
			long afterTime = System.nanoTime();
			if (afterTime - beforeTime < 50000000l){
				//if there's extra time, sleep until okay to draw the next frame
				try {
					// This sleeps for the rest of the 50 ms frame. For example, a 12 ms frame
					// sleeps 38 ms.
					Thread.sleep((50000000l - (afterTime - beforeTime)) / 1000000l);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, PonyPanel.formatStackTrace(e));
					return;
				}
			}
			beforeTime = System.nanoTime();
		}
	}
	
	/**
	 * Starts the display, then starts the loop on a new thread. The canvasGraphics here is used
	 * only for layout measurement, here and in update and key handling.
	 */
	public void beginDispalyingDialog(Dialog dialog){
		while (canvas == null){
			Thread.yield();	//wait for the canvas to appear
		}
		
		if (canvasGraphics == null)
			canvasGraphics = canvas.getGraphics();
		dialogDisplay.beginDisplayingDialog(dialog, (Graphics2D) canvasGraphics);
		Thread t = new Thread(this);
		t.start();
	}
	
	public static void main(String[] args){
		JFrame frame = new JFrame();
		frame.setSize(new Dimension(816, 150));
		DialogDisplay display = new DialogDisplay(800, 112, 0, Color.white, Color.black, 1000,
				new DummyDialogSpeakerRepository(frame, 0), null);
		
		Dialog d;
		BufferedReader in = null;
		try{
			in = new BufferedReader(new InputStreamReader(DialogPreviewPanel.class.getResource("/dialogText.txt").openStream())); 
			
			d = Dialog.readDialogFromFile(in);
			in.close();
		} catch (Exception e){
			e.printStackTrace();
			if (in != null)
				try { in.close(); } catch(Exception e2) { };
			return;
		}
		
		final DialogPreviewPanel panel = new DialogPreviewPanel(frame, display);
		frame.setContentPane(panel);
		frame.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				panel.keyWasPressed(e);
			}
		});	
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				System.exit(0);
			}
			});
		frame.setVisible(true);
		panel.beginDispalyingDialog(d);
		while (display.shouldDisplay()){
			//do nothing
			Thread.yield();
		}
		frame.dispose();
		
	}
	
}
