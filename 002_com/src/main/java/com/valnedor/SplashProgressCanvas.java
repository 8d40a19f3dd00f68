package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Window;

/**
 * Implements a splash screen that displays a progress bar.
 *
 */
public class SplashProgressCanvas extends Canvas 
{
	private Window window;
	private Image image;
	private Image buffer;
	private Graphics bufferGraphics;
	private int progress;
	private int maxProgress = 100;
	private Color fillColor;
    private Color barBackground;
    private int barHeight, barWidth, barX, barY;
	private boolean showProgressBar = true;
	private Dimension imageSize;
	
	/**
	* Creates new instance
	* @param imageName  the name of the splash screen image
	* @param showProgressBar  true if a progress bar is to be displayed
	*/
	public SplashProgressCanvas(String imageName, boolean showProgressBar)
	{
		this.showProgressBar = showProgressBar;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		image = getToolkit().getImage(getClass().getResource(imageName));
		MediaTracker mt = new MediaTracker(this);
		mt.addImage(image, 0);
		// Blocks until the image is loaded so its width and height are known for layout below; an
		// interrupt is ignored.
		try { mt.waitForAll(); } catch (Exception ex) {}

		Dimension size = getToolkit().getScreenSize();
		imageSize = new Dimension(image.getWidth(this), image.getHeight(this));

		// The bar is 10 pixels high, spans 80% of the image width starting at 10% from the left,
		// and sits 10% of the height above the bottom; for a 400x300 image: x 40, width 320, y
		// 260.
		barHeight = 10;
		barWidth = (int) (0.8 * imageSize.width);
		float marginX = 0.1F;
		barX = (int) (marginX * imageSize.width);
		float marginY = 0.10F;
		barY = imageSize.height - barHeight - (int) (marginY * imageSize.height);
		fillColor = Color.blue;
	    barBackground = Color.gray.darker();

        // The undecorated window needs an owner frame; a new hidden frame is created for that.
        window = new Window(new java.awt.Frame());
        window.setLayout(new BorderLayout());
        window.add("Center",this);
        window.setSize(imageSize);
        // Centres the splash on the screen.
        window.setLocation((size.width - imageSize.width) / 2, (size.height - imageSize.height) / 2);
        window.validate();
	}
	
	/**
	* Gets the size of the splash screen.
	* @return  the size
	*/
	public Dimension getImageSize()
	{
		return imageSize;
	}

	/**
	* Sets the bounds of the progress bar.
	* @param x  the x coordinate
	* @param y  the y coordinate
	* @param width  the width
	* @param height the height
	*/
	public void setProgressBarBounds(int x, int y, int width, int height)
	{
		// Only positive values replace the defaults, so zero or negative arguments keep the
		// current bound.
		if (x > 0) barX = x;
		if (y > 0) barY = y;
		if (width > 0) barWidth = width;
		if (height > 0) barHeight = height;
	}

	/**
	* Sets the colors of the progress bar.
	* @param barColor  the color of the unfilled inside of the progress bar
	* @param progressColor  the color of the progress indicator
	*/
	public void setProgressBarColor(Color barColor, Color progressColor)
	{
		if (barColor != null) this.barBackground = barColor;
		if (progressColor != null) fillColor = progressColor;
	}
	
	/**
	* Displays the splash screen.
	*/
	public void start()
    {  
        window.show();
    }
	
	/**
	* Removes the splash screen from the screen.
	*/
	public void close()
    {
        window.dispose();
		window = null;
    }
	
	/**
	* Adjusts the progress indicator.
	* @param p  the increment each time this method is called.
	*/
	public synchronized void setProgress(int p)
	{
		progress += p;
		repaint();
		try 
		{     
			wait();
		}
		catch (InterruptedException ex)
		{
		}
	}
	
	/**
	* Gets the progress indicator value.
	* @return  the value of the progress indicator.
	*/
	public int getProgress()
	{
		return progress;
	}
	
	/**
	 * Skips the default background clearing; the buffered image covers the whole canvas.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}	  

	public synchronized void paint(Graphics g)
	{
		Dimension d = getSize(); 

		// The off-screen buffer is created on the first paint, at the size the canvas has then.
		if (buffer == null)
		{
        	buffer = createImage(d.width, d.height);
	    	bufferGraphics = buffer.getGraphics();
		}

		final Graphics2D g2 = (Graphics2D)bufferGraphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.drawImage(image, 0, 0, this);
		if (showProgressBar)
		{
			g2.setColor(barBackground);
			g2.fillRoundRect(barX, barY, barWidth, barHeight, barHeight, barHeight); 
			g2.setColor(fillColor);
			// Progress is a fraction of maxProgress and clipped to 1; the fill never drops below
			// barHeight, so the rounded ends always show. For progress 50, width 320 and height
			// 10: 0.5 * 310 + 10 = 165 pixels.
			float f = progress * 1.0F / maxProgress;
			if (f > 1.0F) f = 1.0F;
			g2.fillRoundRect(barX, barY, (int) (f * (barWidth - barHeight)) + barHeight, barHeight, barHeight, barHeight); 
		}
		g.drawImage(buffer, 0, 0, this); 
		// Releases a thread waiting in setProgress.
		notify();
	}   
}
