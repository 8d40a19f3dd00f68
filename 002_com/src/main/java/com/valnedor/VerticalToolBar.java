package com.valnedor;

import java.awt.Component;

/**
 * Toolbar fixed in vertical orientation that cannot be floated.
 */
public class VerticalToolBar
        extends ToolBar {

    public VerticalToolBar() {
        super( VERTICAL );
        this.setFloatable( false );
    }

    /**
     * Appends the specified component to the end of this tool bar.
     *
     * @param comp the component to be added
     * @return the component added
     */
    @Override
    public Component add( Component comp ) {
        boolean compatMode = GradientPanel.isNotCompatMode();

        // Vertical-capable components are switched to vertical drawing before they are added, so
        // they are laid out with their vertical size.
        if( compatMode ) {
            if( comp instanceof VerticalButton ) {
                ( (VerticalButton)comp).setVertical( true );
                return super.add( comp );
            }

            if( comp instanceof VerticalTextButton ) {
                ( (VerticalTextButton)comp).setVertical( true );
                return super.add( comp );
            }

            if( comp instanceof VerticalLabel ) {
                ( (VerticalLabel)comp).setVertical( true );
            }
        } else if( comp instanceof VerticalButton ) {
            ( (VerticalButton)comp).setVertical( true );
        }

        return super.add( comp );
    }
}

// End of VerticalToolBar.java
