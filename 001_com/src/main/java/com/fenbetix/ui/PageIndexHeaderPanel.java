/*
 * Header strip with a filter text field on the left, a blank spacer label and a ComboNavigator for
 * paging on the right, drawn over a two-band vertical gradient. The constructor builds the
 * components before attaching the focus and key listeners, so pageSearchField already exists when
 * addListeners uses it. Static accessors give other classes in the package the search field and
 * the title.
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
import javax.swing.JPanel;

public class PageIndexHeaderPanel extends JPanel {

    private FilterTextField pageSearchField;
    private ComboNavigator pageIndexPanel;
    private String title;
    private int pageCount, pageSize;

    public PageIndexHeaderPanel(int pageCount, int pageSize) {
        this.pageCount = pageCount;
        this.pageSize = pageSize;
        initComponents();
        addListeners();
    }

    private void initComponents() {
        setOpaque(false);
        setLayout(new GridBagLayout());

        pageSearchField = new FilterTextField();
        pageSearchField.setForeground(Color.gray);
        pageSearchField.setPreferredSize(new Dimension(150, 20));

        // The search field and the spacer have weight 1.0 and share the extra width; the navigator
        // has weight 0 and keeps its preferred width.
        add(pageSearchField, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                      GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        add(new JLabel(" "), new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                      GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        pageIndexPanel = new ComboNavigator(pageCount, pageSize);
        add(pageIndexPanel, new GridBagConstraints(2, 0, 1, 1, 0, 1.0, GridBagConstraints.CENTER,
                      GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * The top sixth fades from white to light gray and the rest from light gray back to white.
     * E.g. with a height of 60, the first band covers 0–10 and the second 10 down to the bottom.
     */
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        g2.setPaint(new GradientPaint(0, 0, Color.white, 0, getHeight()/6, Color.lightGray));
        RoundRectangle2D rect = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight()/6, 0, 0);
        g2.fill(rect);

        g2.setPaint(new GradientPaint(0, getHeight()/6, Color.lightGray, 0, getHeight(), Color.white));
        // The second rectangle is a full height tall starting at one sixth, so its lower part
        // falls outside the panel and is clipped.
        rect = new RoundRectangle2D.Double(0, getHeight()/6, getWidth(), getHeight(), 0, 0);
        g2.fill(rect);
    }

    private void addListeners() {
        pageSearchField.addFocusListener(new FieldFocusListener(this));
        pageSearchField.addKeyListener(new FilterKeyListener(this));
    }

    /**
     * Delegates to the navigator.
     */
    public void setPageIndex(int index, int count) {
        pageIndexPanel.setPageIndex(index, count);
    }

    public ComboNavigator getPageIndexPanel() {
        return pageIndexPanel;
    }

    static FilterTextField getSearchField(PageIndexHeaderPanel panel) {
        return panel.pageSearchField;
    }

    static String getTitle(PageIndexHeaderPanel panel) {
        return panel.title;
    }

    /**
     * Returns the title it stored so the call can be used as a value.
     */
    static String setTitle(PageIndexHeaderPanel panel, String title) {
        panel.title = title;
        return title;
    }
}
