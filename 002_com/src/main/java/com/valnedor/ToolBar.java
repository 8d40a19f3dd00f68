/*
 * JToolBar that, where SwingUtils.isJDK14 is false, installs its own ToolBarLayout and looks up
 * its UI directly. Each separator is fixed to one size, and on those runtimes it also gets a
 * lowered border. add re-borders BorderedButton and BevelButton items, choosing the BevelButton
 * border by its state.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ToolBarUI;

import com.collections.SwingUtils;

public class ToolBar extends javax.swing.JToolBar
{
    public ToolBar() {
        super();
        initLayout();
    }

    public ToolBar( int orientation ) {
        super( orientation );
        initLayout();
    }

    public ToolBar( String name ) {
        super( name );
        initLayout();
    }

    private void initLayout() {

        // The layout also listens for property changes on this bar.
        if( !SwingUtils.isJDK14() ) {
            ToolBarLayout layout = new ToolBarLayout( this, getOrientation() );
            setLayout( layout );
            addPropertyChangeListener( layout );
            updateUI();
        }
    }

    @Override
    public void addSeparator() {
        boolean compatMode = GradientPanel.isNotCompatMode();
        boolean isJdk14 = SwingUtils.isJDK14();

        // In normal mode a JDK14 runtime gets a separator with a null size. Otherwise a horizontal
        // bar gets one 2 pixels wide and as tall as the bar, for example 2 by 30 for a bar 30
        // high.
        if( compatMode ) {
            // If it's the upgraded version of Java Swing Components
            if( isJdk14 ) {
                addSeparator( (Dimension)null );
                if( compatMode )
                    return;
            }

            if( getOrientation() == HORIZONTAL ) {
                addSeparator( new Dimension( 2, getPreferredSize().height ) );
                return;
            }
        } else if( !isJdk14 ) {
            addSeparator( new Dimension( 2, getPreferredSize().height ) );
        }

        // Reached for vertical bars in normal mode and in every compat-mode case. It gives a
        // separator as wide as the bar and 2 pixels tall.
        addSeparator( new Dimension( getPreferredSize().width, 2 ) );
    }

    @Override
    public void addSeparator( Dimension size ) {
        boolean compatMode = GradientPanel.isCompatMode();
        javax.swing.JToolBar.Separator separator = new javax.swing.JToolBar.Separator( size );

        int orientation = getOrientation();
        // Vertical bars and compat mode get a horizontal separator line, while horizontal bars in
        // normal mode get a vertical one.
        if( compatMode || orientation == ToolBar.VERTICAL ) {
            separator.setOrientation( ToolBar.HORIZONTAL );
        } else {
            separator.setOrientation( ToolBar.VERTICAL );
        }

        if( !SwingUtils.isJDK14())
            separator.setBorder( BorderUtils.createLoweredBorder() );

        // Minimum, maximum and preferred all equal the given size, so layouts neither stretch nor
        // shrink the separator.
        separator.setMinimumSize( size );
        separator.setMaximumSize( size );
        separator.setPreferredSize( size );

        add( separator );
    }

    public void addSeparator( int size ) {
        addSeparator( new Dimension( size, getPreferredSize().height ) );
    }

    @Override
    public Component add( Component comp ) {
        boolean compatMode = GradientPanel.isCompatMode();
        super.add( comp );

        if( compatMode ) {
            if( comp instanceof BorderedButton )
                ( (BevelButton)comp).setBorder( BorderUtils.createLoweredBorder() );
            return comp;
        }

        if( comp instanceof BorderedButton ) {
            ( (JComponent)comp).setBorder( BorderUtils.createInactiveBorder() );
        }

        // A true BevelButton state gives the inactive border and false the lowered one; this runs
        // after the BorderedButton step.
        if( comp instanceof BevelButton ) {
            BevelButton bb = (BevelButton)comp;
            if( bb.getState() ) {
                bb.setBorder( BorderUtils.createInactiveBorder() );
            } else {
                bb.setBorder( BorderUtils.createLoweredBorder() );
            }
        }
        return comp;
    }

    @Override
    public void updateUI() {
        // The pre-JDK14 path fetches the UI itself and falls back to a new ToolBarLayout when no
        // layout is set.
        if( SwingUtils.isJDK14() ) {
            super.updateUI();
        } else {
            setUI( (ToolBarUI)UIManager.getUI( this ) );
            if( getLayout() == null )
                setLayout( new ToolBarLayout( this, getOrientation() ) );

            invalidate();
        }
    }
}

// End of ToolBar.java
