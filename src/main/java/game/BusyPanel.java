/*
 * Shows a small animated wait box in its own frame while the caller does slow work. One panel
 * instance holds six preloaded frame sets. showWaitBox picks a set and starts a thread whose run()
 * draws a frame about every 100 ms into a 128x64 offscreen buffer and paints it at once.
 * hideWaitBox stops that loop, hides the frame and waits for the thread to end. The volatile flags
 * and the frame's visibility are the only signals between caller and thread, and hideWaitBox needs
 * showWaitBox or initialize to have run first, as it uses the static frame and instance.
 */
package game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class BusyPanel extends JPanel implements Runnable
{
	
	//*********************************************************************************
	/**
	 * All supported wait box types.
	 */
	//---------------------------------------------------------------------------------
	public static final int SAVE  = 0;
	public static final int LOAD  = 1;
	public static final int CHECK = 2;
	public static final int PREPARE = 3;
	public static final int PACK  = 4;
	public static final int UNPACK = 5;
	//*********************************************************************************
	//*********************************************************************************
	/**
	 * Image sets.
	 */
	//---------------------------------------------------------------------------------
	private ArrayList<BufferedImage> savingImages;
	private ArrayList<BufferedImage> loadingImages;
	
	private ArrayList<BufferedImage> checkingImages;
	private ArrayList<BufferedImage> preparingImages;
	
	private ArrayList<BufferedImage> packingImages;
	private ArrayList<BufferedImage> unpackingImages;
	
	
	/**
	 * The set run() animates; when it becomes null the run loop stops, which is why hideWaitBox
	 * clears it.
	 */
	private ArrayList<BufferedImage> whichImageSet;
	//*********************************************************************************
	
	//*********************************************************************************
	/**
	 * Wait box animation state.
	 */
	//---------------------------------------------------------------------------------
	private int currentFrame                 =  0;
	/**
	 * Records the last code passed to showWaitBox; setImageSet does the actual selection.
	 */
	private int currentCode                  =  SAVE;
	//*********************************************************************************	

	
	private Image dummyDeleteMeLaterImage;
	
	/**
	 * Frame, instance and thread are static, so the program has one wait box. initialize fills
	 * theFrame and instance, and showWaitBox replaces thread on every call.
	 */
	private static JFrame theFrame;
	private static BusyPanel instance = null;
	private static Thread thread;
	
	private static boolean isInitialized      = false;
	private static boolean haveShownBoxBefore = false;
	
	/**
	 * The animation thread draws into canvasBuffer through canvasGraphics, and paintComponent
	 * copies the buffer to the screen.
	 */
	private Graphics canvasGraphics;
	private Image     canvasBuffer;
	
	/**
	 * isRunning stays true from showWaitBox starting the thread until run() ends, and showWaitBox
	 * and hideWaitBox wait on it. Clearing shouldBeRunning stops the animation loop.
	 */
	private volatile boolean  isRunning = false;
	private volatile boolean shouldBeRunning = false;

//******************************************************************************************
// Private ctor
//------------------------------------------------------------------------------------------
	private BusyPanel( ImageObserver io )
	{
		// Only initialize calls this private constructor, and only while instance is null.
		isRunning          = false;
		shouldBeRunning = false;
		//******************************************************************************************
		// Set up our image sets. Each set holds its frames, then repeats the first frame as a pause.
		//------------------------------------------------------------------------------------------
		savingImages   = new ArrayList<BufferedImage>();
		CustomImageDataII tempImage;
		for ( int i = 1; i <= 19; i++ )
		{
			tempImage = new CustomImageDataII( "/images/present save "+ i +".GIF", null, io );
			savingImages.add( tempImage.getImage() );
		}

		// Adds 11 copies (i = 0..10) of the first frame as a pause, so saving ends with 19 + 11 =
		// 30 entries, about 3 s per cycle at 100 ms a frame, with the last 1.1 s held still. The
		// other sets follow suit: check and prepare 25 entries, packing 41, unpacking 36.
		for ( int i = 0; i <= 10; i++ )
		{
			savingImages.add( savingImages.get( 0 ));
		}

		loadingImages   = new ArrayList<BufferedImage>();

		for ( int i = 1; i <= 19; i++ )
		{
			tempImage = new CustomImageDataII( "/images/present load "+ i +".GIF", null, io );
			loadingImages.add( tempImage.getImage() );
		}

		for ( int i = 0; i <= 10; i++ )
		{
			loadingImages.add( loadingImages.get( 0 ));
		}		

		
		checkingImages   = new ArrayList<BufferedImage>();

		for ( int i = 1; i <= 14; i++ )
		{
			tempImage = new CustomImageDataII( "/images/present check "+ i +".GIF", null, io );
			checkingImages.add( tempImage.getImage() );
		}

		for ( int i = 0; i <= 10; i++ )
		{
			checkingImages.add( checkingImages.get( 0 ));
		}

		preparingImages   = new ArrayList<BufferedImage>();

		for ( int i = 1; i <= 14; i++ )
		{
			tempImage = new CustomImageDataII( "/images/present prepare "+ i +".GIF", null, io );
			preparingImages.add( tempImage.getImage() );
		}
		
		for ( int i = 0; i <= 10; i++ )
		{
			preparingImages.add( preparingImages.get( 0 ));
		}
		
		packingImages   = new ArrayList<BufferedImage>();

		for ( int i = 1; i <= 30; i++ )
		{
			tempImage = new CustomImageDataII( "/images/present packing "+ i +".GIF", null, io );
			packingImages.add( tempImage.getImage() );
		}

		for ( int i = 0; i <= 10; i++ )
		{
			packingImages.add( packingImages.get( 0 ));
		}			
		
		unpackingImages   = new ArrayList<BufferedImage>();

		for ( int i = 1; i <= 25; i++ )
		{
			tempImage = new CustomImageDataII( "/images/present unpacking "+ i +".GIF", null, io );
			unpackingImages.add( tempImage.getImage() );
		}

		for ( int i = 0; i <= 10; i++ )
		{
			unpackingImages.add( unpackingImages.get( 0 ));
		}			

		dummyDeleteMeLaterImage = new ImageIcon( BusyPanel.class.getResource( "/images/present check 1.GIF" )).getImage();		

		
		// Component.createImage returns null while the component is not displayable, which holds
		// here because the panel is not yet in a shown frame. In that case run() builds its own
		// BufferedImage.
		if ( canvasBuffer == null )
		{
			canvasBuffer   = createImage( 128, 64 );

			if ( canvasBuffer != null ) canvasGraphics = canvasBuffer.getGraphics();
		}
		
		whichImageSet = null;

		// Fixed at 128x64, the same size as the canvas buffer.
		setPreferredSize( new Dimension( 128, 64 ) );
		setMinimumSize( new Dimension(    128, 64 ) );
		setMaximumSize( new Dimension(    128, 64 ) );
		// Must come after all six lists are filled, since primeAllImages iterates every one.
		primeAllImages();
	}
	//------------------------------------------------------------------------------------------
//******************************************************************************************


	public void setImageSet( int imageCode )
	{
		// An unknown code leaves whichImageSet unchanged; after hideWaitBox that is null, so run()
		// would exit at once.
		switch ( imageCode )
		{
			case SAVE:
				whichImageSet     = savingImages;
				break;
			case LOAD:
				whichImageSet     = loadingImages;
				break;
		  case CHECK:
		  		whichImageSet    = checkingImages;
		  	 	break;
		  case PREPARE:
		  		whichImageSet    = preparingImages;
		  		break;
		  case PACK:
		  		whichImageSet    = packingImages;
		  		break;
		  case UNPACK:
		  		whichImageSet    = unpackingImages;
		  		break;		  		
		}
	}


	/**
	 * Runs on the thread showWaitBox starts. It ensures a buffer exists, retrying for up to 2.5 s,
	 * then busy-waits up to 0.5 s for the frame to show. It gives up if there is still no buffer
	 * or graphics.
	 */
	@Override
	public void run() 
	{
		isRunning = true;
		
		//****************************************************************************************
		// This is just making sure that we are ready to start the animation.
		//----------------------------------------------------------------------------------------
		long stopTime = System.currentTimeMillis() + 2500;
		
		while ( (canvasBuffer == null || canvasBuffer == null) && System.currentTimeMillis() < stopTime )
		{
			canvasBuffer   = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB );

			if ( canvasBuffer != null ) canvasGraphics = canvasBuffer.getGraphics();
		}

		
		stopTime = System.currentTimeMillis() + 500;
		
		while ( theFrame.isVisible() == false && stopTime > System.currentTimeMillis() ) { ; }
		//----------------------------------------------------------------------------------------
		if ( canvasBuffer == null )
		{
			// Clearing isRunning on the early exits is what lets showWaitBox and hideWaitBox stop
			// spinning.
			isRunning = false;
			return;
		}
		
		if ( canvasGraphics == null )
		{
			isRunning = false;
			return;
		}		
		//****************************************************************************************

		//****************************************************************************************
		// Loop until the dialog is hidden.
		//----------------------------------------------------------------------------------------

			//************************************************************************************
			// Animate the wait box, sleep a bit, and repeat.
			//------------------------------------------------------------------------------------
			currentFrame = 0;
			// currentFrame was just reset to 0, so each showing starts on the first frame.
			try { Thread.sleep( 10 ); } catch ( Exception e ) { ; }

			long startOfWhileLoop = System.currentTimeMillis();
			// Only set here; hideWaitBox clears it to end the loop below.
			shouldBeRunning = true;
			
			ArrayList<BufferedImage> currentImageSet = null;
			
			// Ends when the frame is hidden (the close button does this too), the image set is
			// cleared, or shouldBeRunning drops.
			while ( theFrame.isVisible() && whichImageSet != null && canvasGraphics != null && shouldBeRunning )
			{
				// Copied to a local so a null written by hideWaitBox mid-iteration cannot reach
				// the get() and size() calls below.
				currentImageSet = whichImageSet;
				if ( currentImageSet == null ) break;
				
				startOfWhileLoop = System.currentTimeMillis();
				//****************************************************************************
				// Draw the image buffers.
				//----------------------------------------------------------------------------
				canvasGraphics.drawImage(currentImageSet.get( currentFrame ), 0, 0, this);
				
				// paintImmediately paints from this thread right away, without waiting for the
				// event queue.
				repaint();
				paintImmediately( 0,  0, 128, 64);
				//****************************************************************************
					
				//****************************************************************************
				// Increment the frame count.
				//----------------------------------------------------------------------------
				currentFrame++;
				
				// Wraps so the padded set loops until the box is hidden.
				if ( currentFrame >= currentImageSet.size() ) currentFrame = 0;
				//****************************************************************************
				
				//****************************************************************************
				// Sleep until at least 100 ms have passed.
				//----------------------------------------------------------------------------
				try
				{
					// Sleeps in 100 ms steps until at least 100 ms have passed since startOfWait.
					// An interrupt cuts the wait short but does not end the outer loop.
					long startOfWait   = System.currentTimeMillis();
					long currentTime = startOfWait;

					while ( currentTime < startOfWait + 100 )
					{
		                Thread.sleep( 100 );

		                currentTime = System.currentTimeMillis();
					}					
			    } catch (InterruptedException e) { ; }
			    //****************************************************************************
			}
			//************************************************************************************

		//----------------------------------------------------------------------------------------
		
		isRunning = false;
		// Both flags end false so the next showWaitBox can proceed.
		shouldBeRunning = false;
	}


	@Override
    public void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		// Until run() has made a buffer, only the background is painted.
		if ( canvasBuffer != null )
		{			
			g.drawImage(canvasBuffer, 0, 0, this);
		}
	}
	
	//*********************************************************************************
	// Frame creation
	//---------------------------------------------------------------------------------
	public static void initialize( ImageObserver io )
	{
		// Each call makes a new JFrame but reuses the one panel instance. Since closing does
		// nothing by default, the listener below hides the frame, and that ends the run loop
		// through its isVisible check.
		theFrame = new JFrame();
		
	    theFrame.setBackground( Color.BLACK );
	    
	    theFrame.setResizable( false );
	    theFrame.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
	    theFrame.setPreferredSize( new Dimension( 134, 96 ) );
	    theFrame.setMinimumSize( new Dimension( 134, 96 ) );
	    theFrame.setMaximumSize( new Dimension( 134, 96 ) );

	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		theFrame.setLocation( (screenSize.width)/2 - 66, (screenSize.height)/2 - 33 );//size of image 128, 64, plus a border.

		if ( instance == null ) instance = new    BusyPanel( io );
		
		theFrame.setContentPane( instance );
	    
	    theFrame.addWindowListener( new WindowListener()
	    {

			@Override
			public void windowOpened(WindowEvent arg0) {}

			@Override
			public void windowClosing(WindowEvent arg0) 
			{
				theFrame.setVisible( false );
			}

			@Override
			public void windowClosed(WindowEvent arg0) {}

			@Override
			public void windowIconified(WindowEvent arg0) {}

			@Override
			public void windowDeiconified(WindowEvent arg0) {}

			@Override
			public void windowActivated(WindowEvent arg0) {}

			@Override
			public void windowDeactivated(WindowEvent arg0) {}	    	
	    });

	    isInitialized = true;
	}
	//*********************************************************************************
	
	//*********************************************************************************
	// Showing
	//---------------------------------------------------------------------------------
	public static synchronized void showWaitBox( int whichImages, ImageObserver io )
	{
		//initialize if not yet done.
		if ( !isInitialized )
		{
			initialize( io );
		}

		//if still drawing last animation, then block.
		while ( instance.isRunning )
		{
			// Spins until the previous animation thread has cleared isRunning, so a new thread
			// does not start while the old one still draws. Because the method is synchronized,
			// concurrent callers wait their turn.
			Thread.yield();
		}
		
		instance.currentCode = whichImages;

		instance.setImageSet( whichImages );
		
		// A fresh Thread each call, since a Java Thread can be started only once.
		thread = new Thread( instance );
		
		// Set before the thread starts, so a call coming before run() sets it still waits.
		instance.isRunning = true;
		thread.start();
		
		// Shown after the thread starts; run() waits up to 0.5 s for the frame to become visible.
		theFrame.setVisible( true );		
		Toolkit.getDefaultToolkit().getScreenSize();
		theFrame.setLocation( 400, 400 );
	}
	//*********************************************************************************
	
	//*********************************************************************************
	// Hiding
	//---------------------------------------------------------------------------------
	public static void hideWaitBox()
	{
		// Clears the flag and hides the frame first, so the run loop's condition fails on its next
		// check. It then spins until run() clears isRunning, typically within one 100 ms sleep.
		instance.shouldBeRunning = false;
		theFrame.setVisible( false );
		instance.whichImageSet = null;
					
		
	    //****************************************************************************************************
		// Wait until we stop drawing the animation before we return.
		//----------------------------------------------------------------------------------------------------

		while ( instance.isRunning ) { Thread.yield(); }
		
		//----------------------------------------------------------------------------------------------------
		//****************************************************************************************************
	}
	//*********************************************************************************	
	
	
	//*********************************************************************************
	// Destroying.
	//---------------------------------------------------------------------------------
	public static void endAll()
	{
		// Disposes the frame only if initialize has run; the instance and its flags are left as
		// they are.
		if ( theFrame != null ) theFrame.dispose();
	}
	//*********************************************************************************
	
	//*********************************************************************************
	/**
	 * Causes all of the images associated with the wait box to be drawn once
	 * onto a scratch image, so they are ready before they are needed.
	 */
	//---------------------------------------------------------------------------------
	public void primeAllImages()
	{
		// The 100x100 scratch image is thrown away. Drawing into it only makes each frame load and
		// render once before the animation needs it.
		BufferedImage bi = new BufferedImage( 100, 100, BufferedImage.TYPE_INT_ARGB );
		Graphics g = bi.getGraphics();
		
		for ( Image i : loadingImages )
		{
			g.drawImage( i, 0, 0, null );
		}
		
		for ( Image i : savingImages )
		{
			g.drawImage( i, 0, 0, null );
		}
		
		for ( Image i : packingImages )
		{
			g.drawImage( i, 0, 0, null );
		}
		
		for ( Image i : preparingImages )
		{
			g.drawImage( i, 0, 0, null );
		}
		
		for ( Image i : unpackingImages )
		{
			g.drawImage( i, 0, 0, null );
		}
		
		for ( Image i : checkingImages )
		{
			g.drawImage( i, 0, 0, null );
		}		
	}
	
}
