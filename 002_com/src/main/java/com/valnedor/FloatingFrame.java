/*
 * Resizable owned window that registers a WindowCloseListener on itself and, after normal
 * painting, draws the inherited border across its full size.
 */
package com.valnedor;

import java.awt.event.FocusEvent;

class FloatingFrame
    extends ResizableFrame {
    

    public FloatingFrame( java.awt.Frame frame ) {
        super( frame );

        addWindowListener( new WindowCloseListener( this ) );
    }

    @Override
    public void processFocusEvent( FocusEvent evt ) {
        super.processFocusEvent( evt );
    }

    @Override
    public void paint( java.awt.Graphics g ) {
        boolean compatMode = GradientPanel.isCompatMode();

        super.paint( g );

        // The border is skipped only when not in compat mode and no border is set.
        if( compatMode == false && _border == null ) {
            return;
        }

        java.awt.Dimension dim = getSize();

        _border.paintBorder( this, g, 0, 0, dim.width, dim.height );
    }
}

// End of FloatingFrame.java
