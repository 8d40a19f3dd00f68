/*
 * Owned window that only carries a background color, black unless a color is passed in.
 */
package com.valnedor;

import java.awt.Color;

class BorderPane
        extends javax.swing.JWindow {

    BorderPane( java.awt.Frame frame ) {
        this( frame, Color.black );
    }

    BorderPane( java.awt.Frame frame, Color color ) {
        super( frame );
        super.setBackground( color );
    }

    /**
     * Empty override, so nothing is drawn by this call.
     */
    @Override
    public void paint( final java.awt.Graphics g ) {
    }
}

// End of BorderPane.java
