/*
 * Owned window whose content pane is a BorderLayout panel, and whose mouse and motion events on
 * that panel drive a ResizeMouseHandler. add places components in the panel's center and, outside
 * compat mode, swaps in a lowered bevel border that dispose later restores. Insets come from a
 * raised bevel border, and the minimum size is just a stored value.
 */
package com.valnedor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

class ResizableFrame
        extends javax.swing.JWindow {
    /**
     * Raised bevel border whose insets getInsets reports and which FloatingFrame paints.
     */
    protected javax.swing.border.Border _border = javax.swing.BorderFactory.createBevelBorder( BevelBorder.RAISED );
    ResizeMouseHandler resizeHandler = new ResizeMouseHandler( this, this );
    WindowBorder border;
    java.awt.Dimension minimumSize = new java.awt.Dimension( 10, 10 );
    java.awt.Dimension startSize;
    java.awt.Point startLocation;
    int edge;
    java.awt.Color highlightColor = Color.lightGray;
    JPanel surface;
    /**
     * The last JComponent that add wrapped outside compat mode; savedBorder holds its border from
     * before the swap.
     */
    JComponent wrappedComponent;
    Border savedBorder;

    /**
     * Edge codes run clockwise from the top-left corner, 0 through 7, and two corners have a
     * second name that shares the same value.
     */
    public final static int TOP_LEFT_CORNER = 0;
    public final static int TOP_LINE = 1;

    public final static int TOP_RIGHT_CORNER = 2;
    public final static int RIGHT_LINE = 3;

    public final static int BOTTOM_RIGHT_CORNER = 4;
    public final static int RIGHT_BOTTOM_CORNER = 4;
    public final static int BOTTOM_LINE = 5;
    public final static int BOTTOM_LEFT_CORNER = 6;

    public final static int LEFT_BOTTOM_CORNER = 6;
    public final static int LEFT_LINE = 7;



    public ResizableFrame( java.awt.Frame owner ) {
        super( owner );
        addFocusListener( new com.valnedor.WindowFocusForwarder( this ) );

        surface = new JPanel();
        surface.setLayout( new BorderLayout() );
        setContentPane( surface );

        // Stored for createBorder, which builds its WindowBorder against this owner.
        ownerFrame = owner;
        surface.addMouseListener( resizeHandler );
        surface.addMouseMotionListener( resizeHandler );
    }

    /**
     * Builds a fresh WindowBorder for the owner frame the constructor stored. It applies the color
     * only when that color is non-null and returns the border without keeping it.
     */
    final WindowBorder createBorder( java.awt.Color color ) {
        java.awt.Frame frame = ownerFrame;

        WindowBorder border = new WindowBorder( frame );

        if( color != null ) {
            border.setBorderColor( color );
        }

        return border;
    }

    java.awt.Frame ownerFrame;

    @Override
    public java.awt.Component add( java.awt.Component comp ) {
        boolean compatMode = GradientPanel.isCompatMode();
        // Every call targets the CENTER region, so the latest component takes over the layout's
        // center.
        surface.add( comp, BorderLayout.CENTER );

        if( compatMode )
            return comp;

        // Only a JComponent can take a Swing border, so other components are added unchanged.
        if( comp instanceof JComponent ) {
            wrappedComponent = (JComponent)comp;
            savedBorder = wrappedComponent.getBorder();
            wrappedComponent.setBorder( BorderFactory.createLoweredBevelBorder() );
        }

        return comp;
    }

    @Override
    public void dispose() {
        boolean compatMode = GradientPanel.isNotCompatMode();

        if( compatMode ) {
            // Skipped when add never wrapped a component.
            if( wrappedComponent != null ) {
                wrappedComponent.setBorder( savedBorder );
            }
        }

        super.dispose();
    }

    @Override
    public void setMinimumSize( java.awt.Dimension dim ) {
        minimumSize = dim;
    }

    @Override
    public java.awt.Dimension getMinimumSize() {
        return minimumSize;

    }

    @Override
    public java.awt.Insets getInsets() {
        return _border.getBorderInsets( this );
    }
}

// End of ResizableFrame.java
