/*
 * Paints the panel's interior as a diagonal two-color gradient or as a grid of image tiles, drawn
 * in paintBorder just before the border so the border stays on top. setGradientBackground turns
 * gradient painting on, setBackground turns it off, and setBackgroundImage chooses tiling over the
 * gradient. A static compat flag, shared by every instance and read by other classes, changes
 * painting, child lookup and tiling. Resize events go to the onResize hook.
 */
package com.valnedor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel that can paint a gradient or a tiled image inside its border.
 * It also holds the static "compat" flag that the panels and lists of
 * this package consult.
 */
public class GradientPanel extends JPanel
{
	private boolean useGradient = false;
	private Color gradientStart;
	private Color gradientEnd;
	private Image backgroundImage;
	/**
	 * Static, so one setting applies to every panel at once; the three negated accessors below all
	 * return its inverse.
	 */
	private static boolean compatMode;
	
	static {
		if( GradientPanel.isCompatMode() ) {
			GradientPanel.setCompatMode(true);
		}
	}
	public GradientPanel(){
		super();
		initColors();
	}
	
	public GradientPanel(boolean flag) {
		super(flag);
		initColors();
	}
	
	public GradientPanel(LayoutManager lm){
		super(lm);
		initColors();
	}
	
public GradientPanel(LayoutManager lm, boolean flag) {
		super(lm, flag);
		initColors();
	}
	
	private void initColors() {
		gradientStart = Color.black;
		gradientEnd = Color.white;
	}
	
	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
		// Choosing a plain color ends gradient painting, so later paints show the normal
		// background.
		useGradient = false;
	}
	
	@Override
	public void paintBorder(Graphics g) {
		if (!GradientPanel.isNotCompatMode() || useGradient) {
			Border b = super.getBorder();
			Insets borderInsets = new Insets(0,0,0,0);
			if (!GradientPanel.isNotCompatMode() || b != null) {
				borderInsets = b.getBorderInsets(this);
			}
			// Both fills start past the left and top insets but run to the full width and height:
			// width 100 with left inset 2 gives x 2 and w 98, ending at 100, and the border
			// painted afterwards lies over the right and bottom edges.
			if( !GradientPanel.isNotCompatMode() || backgroundImage == null )
				// Set left and top indent to skip the border, but paint
				// elsewere...
				this.fillGradient
					(gradientStart, gradientEnd, borderInsets.left, 
					borderInsets.top, 
					super.getWidth() - borderInsets.left, 
					super.getHeight() - borderInsets.top, g);
			else {
				this.tileBackgroundImage
					(gradientStart, gradientEnd, borderInsets.left, 
					borderInsets.top, 
					super.getWidth() - borderInsets.left, 
					super.getHeight() - borderInsets.top, g);
			}
		}
		super.paintBorder(g);
	}
	
	private void fillGradient(Color cStart, Color cEnd, int x, int y, int w, int h, Graphics g) {
		if( cStart != null ) {
			// Without a start color nothing is painted; outside compat mode a missing end color
			// also stops it.
			if( GradientPanel.isNotCompatMode() && cEnd == null )
				return;
			int endX = x + w;
			int endY = y + h;
			// The gradient runs diagonally from the top-left to the bottom-right corner of the
			// filled rectangle.
			GradientPaint gp = new GradientPaint(x, y, cStart, endX, endY, cEnd );    
			Graphics2D g2d = (Graphics2D) g;
			g2d.setPaint(gp);
			Rectangle r = new Rectangle(x,y,w,h);
			g2d.fill(r);
		};
	}
	
	private void tileBackgroundImage(Color cStart, Color cEnd, int x, int y, int w, int h, Graphics g) {
		int ih = backgroundImage.getHeight(this);
		int iw = backgroundImage.getWidth(this);
		// The extra row and column cover a partial tile at the edge: h 100 with tile height 30
		// gives 4 rows, reaching 120. Tiles are placed from the panel origin, not from x and y.
		int rows = h / ih + 1;
		int cols = w / iw + 1;
		for( int j = 0; j < rows; j++ ) {
			for( int i = 0; i < cols; i++ ) {
				g.drawImage(backgroundImage, i * iw, j * ih, this);
				// Compat mode draws a single tile
				if( GradientPanel.isCompatMode() )
					return;
			}
		}
	}
	public Dimension getPrefferedSize() {
		return new Dimension(50,50);
	}
	public void setGradientBackground(Color startColor, Color endColor, boolean preFill) {
		// No repaint is requested here, so the new colors appear on the next paint.
		useGradient = true;
		this.gradientStart = startColor;
		this.gradientEnd = endColor;
	}
	
	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
	
	/**
	 * Compares by reference against direct children only, so a component nested deeper gives
	 * false.
	 */
	public boolean contains(Component c) {
		Component [] comps = getComponents();
		for(int i=0; i<comps.length; i++ ) {
			if( comps[i] == c )
				return true;
			// Compat mode only looks at the first child
			if( GradientPanel.isCompatMode() )
				break;
		}
		return false;
	}
	
	// Resize events are passed on to onResize
	@Override
	protected void processComponentEvent(ComponentEvent e) {
		// Only resize events reach the handler; super is called first, so registered
		// ComponentListeners still receive every event.
		super.processComponentEvent(e);
		if( e.getID() == ComponentEvent.COMPONENT_RESIZED )
			this.onResize();
	}
	
	/**
	 * Empty hook run on each resize event; subclasses override it.
	 */
	protected void onResize(){};
	public static void setCompatMode(boolean compatMode) {
		GradientPanel.compatMode = compatMode;
	}

	public static boolean isCompatMode() {
		return compatMode;
	}

	public static boolean isNotCompatMode() {
		return !GradientPanel.isCompatMode();
	}

	public static boolean isStandardMode() {
		return !GradientPanel.isCompatMode();
	}

	public static boolean isStrictMode() {
		return !GradientPanel.isCompatMode();
	}
}
