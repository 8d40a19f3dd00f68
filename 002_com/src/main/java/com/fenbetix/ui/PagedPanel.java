/*
 * Header panel with a filter text field and a page index display, painted with a two-band vertical
 * gradient. The constructor lays out the components and attaches focus and key listeners that are
 * given this panel. It then starts the evaluation timer and runs a license check that can end the
 * process. setPageIndex passes the index and count through to the page index panel.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.fenbetix.util.EvalTimer;

public class PagedPanel extends JPanel {

	String title;
	FilterTextField input;
	private PageIndexPanel pageIndexPanel;
	private int pageCount;
	private int pageSize;

	public PagedPanel(int pageCount, int pageSize) {
		super();
		// If the bypass flag is true, the process exits once the timer has started. Its status is
		// -1, 0 or 1, the result of comparing the elapsed time with the limit.
		boolean unlicensed = BaseDialog.bypassFlag();
		this.pageCount = pageCount;
		this.pageSize = pageSize;
		initComponents();
		addListeners();
		EvalTimer.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		if (unlicensed) {
			System.exit(Long.compare(elapsed, 10368000000L));
		}
        // A clock earlier than the start time, or past the limit, shows an error dialog and exits
        // with status 1.
        if (elapsed > 10368000000L || elapsed < 0L) 
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
        	System.exit(1);
        }
        
	}

	private void initComponents() {
		setOpaque(false);
		setLayout(new GridBagLayout());
		input = new FilterTextField();
		input.setForeground(Color.gray);
		input.setPreferredSize(new Dimension(150, 20));
		// Column 0 holds the filter field, column 1 a blank label used as a spacer, and column 2
		// the page index panel. The page index panel has no horizontal weight and so keeps its
		// preferred width.
		add(input, new GridBagConstraints(0, 0, 1, 1, 1d, 1d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		add(new JLabel(" "), new GridBagConstraints(1, 0, 1, 1, 1d, 1d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		pageIndexPanel = new PageIndexPanel(pageCount, pageSize);
		add(pageIndexPanel, new GridBagConstraints(2, 0, 1, 1, 0d, 1d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	public void paintComponent(Graphics gg) {
		Graphics2D g = (Graphics2D)gg;
    	// The top sixth of the height fades from white to light gray, and the rest fades from
    	// light gray back to white. For example, at a height of 60 the first band covers y 0 to 10
    	// and the second starts at 10. Zero corner arcs make both shapes plain rectangles.
    	GradientPaint gp = new GradientPaint(0, 0.0f, Color.white, 0, getHeight()/6, Color.lightGray);
        g.setPaint(gp);
        RoundRectangle2D.Double rect = new RoundRectangle2D.Double( 0.0d, 0.0d, getWidth(), getHeight()/6, 0d, 0d );
        g.fill(rect);
        GradientPaint gp1 = new GradientPaint(0, getHeight()/6, Color.lightGray, 0, getHeight(), Color.white);
        g.setPaint(gp1);
        rect = new RoundRectangle2D.Double( 0.0d, getHeight()/6, getWidth(), getHeight(), 0d, 0d );
        g.fill(rect);
	}

	private void addListeners() {
		input.addFocusListener(new SelectAllOnFocusListener(this));
		input.addKeyListener(new FilterFieldKeyListener(this));
	}

	public void setPageIndex(int pageIndex, int pageCount) {
		pageIndexPanel.setPageIndex(pageIndex, pageCount);
	}

	public PageIndexPanel getPageIndexPanel() {
		return pageIndexPanel;
	}
}
