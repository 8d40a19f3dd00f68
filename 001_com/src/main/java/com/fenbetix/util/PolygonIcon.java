/*
 * A Swing Icon that paints a diamond in one color inside a width-by-height box, 10 by 10 by
 * default. It is filled unless the constructor says otherwise.
 */
package com.fenbetix.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

public class PolygonIcon implements Icon {
	private Polygon polygon;
	private Color color;
	private boolean filled;
	private int width,height;
	
	
	public PolygonIcon(Color color) {
		this(color,true,10,10);
	}
	
	public PolygonIcon(Color color,boolean filled) {
		this(color,filled,10,10);
	}	
	
	public PolygonIcon(Color color,boolean filled,int width,int height) {
		this.color = color;
		this.filled = filled;
		this.width = width;
		this.height = height;
		buildPolygon();
	}
	
	/**
	 * The points run left-middle, top-middle, right-middle, bottom-middle; for 10x10 they are
	 * (0,5), (5,0), (10,5), (5,10), and odd sizes round the midpoints down.
	 */
	private void buildPolygon() {
		polygon = new Polygon();
		int h = this.height/2;
		int w = this.width/2;
		polygon.addPoint(0,h);
		polygon.addPoint(w,0);
		polygon.addPoint(this.width,h);
		polygon.addPoint(w,this.height);	
	}
	
	@Override
	public int getIconHeight() {
		return this.height;
	}
	
	@Override
	public int getIconWidth() {
		return this.width;
	}
	
	@Override
	public void paintIcon(Component c,Graphics g,int x,int y) {
		boolean lib=Config.guardEnabled;
		
		g.setColor(this.color);
		// The origin is moved to the icon position so the polygon's local coordinates apply, then
		// moved back so the caller's Graphics is left as it was.
		g.translate(x,y);
		if(filled) {
			g.fillPolygon(polygon);
			if(lib)g.drawPolygon(polygon);
		} else {
			g.drawPolygon(polygon);
		}
		g.translate(-x,-y);
	}
}
