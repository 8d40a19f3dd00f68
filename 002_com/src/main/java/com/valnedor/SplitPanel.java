/*
 * Lays out children along one axis, with divider components separating the others, and tracks the
 * non-divider components in a vector along with any children that are property listeners.
 * Components are appended through addDivider, which puts a divider in front of every one but the
 * first and wires it to the previous component, held in a static field shared by all panels.
 * addComponent inserts a component and its divider ahead of an existing child.
 * removeComponentAndDivider removes a child with one neighbouring divider and drops the panel from
 * its parent once its last child goes.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JSplitPane;

import com.melvavel.layout.DragTracker;
import com.melvavel.layout.Divider;

class SplitPanel extends GradientPanel {

   int dividerLocation;
   int orientation;
   Vector listeners =new Vector();
   Vector dividers = new Vector();
   boolean pendingDivider = true;
   boolean bordered = false;
   static Component lastComponent;

   SplitPanel( int orientation, int dividerLoc ){      
      super();
      bordered=false;
      setLayout( new DragTracker( orientation ) );
      if((orientation != JSplitPane.HORIZONTAL_SPLIT) && 
         (orientation != JSplitPane.VERTICAL_SPLIT)) 
         throw(new IllegalArgumentException("orientation must be one of " +
            "JSplitPane.HORIZONTAL_SPLIT or JSplitPane.VERTICAL_SPLIT"));
      this.orientation = orientation;
      dividerLocation = dividerLoc;      
   }
   
   private void notifyContainerGone() {
      int sz = listeners.size();
      for( int x = 0; x < sz; x++ ) {
         PropertyChangeListener l = (PropertyChangeListener)listeners.get( x );
         // Each listener gets its own event, with this panel as the old value and null as the new
         // one.
         PropertyChangeEvent evt = new PropertyChangeEvent(
            this, "Container gone", this, null );
         // a registered listener may or may not be a DockListener
         DockListener dl = ( l instanceof DockListener ) ? (DockListener)l : null;
         l.propertyChange( evt );
      }
   }

   void addPropertyListener( Component cp ){
      if(!(cp instanceof PropertyChangeListener))
         return;
      PropertyChangeListener pl = (PropertyChangeListener)cp;
      listeners.add( pl );
   }

   Component addComponent( Component c, Component location ) {
      reorderComponents( c, location );
      addPropertyListener( c );
      // location must already be a child; otherwise reorderComponents changes nothing, lastIndexOf
      // returns -1, and Vector.add throws.
      int index = dividers.lastIndexOf( location );
      dividers.add( index, c );
      Divider div = findDivider( c );
      div.setAssociatedComponent( c );
      c.addMouseMotionListener( div );
      c.addMouseListener( div );
      return  c;
   }

   // the divider of a component is the one right after it
   private Divider findDivider( Component c ) {
      Component[] cps=getComponents();
      int x = 0;
      while( x < cps.length && c != cps[x] )
         x++;
      return (Divider)cps[x+1];
   }

   Component addDivider( Component c ) {
      // no divider in front of the first component
      if ( !pendingDivider ) {
         // Created before c is added, so the divider sits between the previous component and c and
         // receives that component's mouse events.
         Divider d = createDivider();
         d.setAssociatedComponent( SplitPanel.lastComponent );
         SplitPanel.lastComponent.addMouseListener( d );
         SplitPanel.lastComponent.addMouseMotionListener( d );
       }

      pendingDivider = false;
      
      if( c != null ) {
         super.add( c );
         dividers.add( c );
         lastComponent = c;
      } 
      else
         return null;
      addPropertyListener( c );
      return  c;
   }

   void removeComponent( Component c ) {
      removeComponentAndDivider( c );
   }

   boolean removeComponentAndDivider( Component c ) {
      boolean containerGone = false;
      boolean found = false;
      Component[] c1=getComponents();
      int ind = 0;
      for( int x = 0; x < c1.length; x++ ) {
         if(c1[x] == c) {
            found = true;
            ind = x;
         }
      }
      if( !found )
         return containerGone;
      if( getComponentCount() == 1 ) {
         // last component gone: take this panel out of its parent
         super.remove( c );
         Container parent = getParent();
         // A SplitPanel parent removes this panel together with a divider, which can cascade
         // upward if that parent becomes empty too.
         if( parent instanceof SplitPanel )
            ((SplitPanel)parent).removeComponent( this );
         else
            parent.remove( this );
         notifyContainerGone();
         containerGone = true;
      }
      else {
         remove( c );
         // A first child loses the divider after it and any other child loses the divider before
         // it; for example, removing B from [A, d, B] leaves [A].
         if(ind == 0)
            remove( c1[1] );
         else
            remove( c1[ind-1] );
      }
      dividers.remove( c );
      return containerGone;
   }

   /**
    * Returns false and leaves the panel untouched when compToLeftOf is not a child. For [A, d1, B]
    * with target B, the result is [A, d1, X, dNew, B].
    */
   private boolean reorderComponents( Component toAdd, Component compToLeftOf) {
      Component[] currentComponents =getComponents();
      int fd = -1;
      
      // get the index of the target component to divide
      for( int x = 0; x < currentComponents.length; x++ ) {
         if( currentComponents[x] == compToLeftOf ){
            fd = x;
            break;
         }
      }
      
      if( fd<0 )
         return false;
      
      for( int x = 0; x < currentComponents.length; x++ )
         remove( currentComponents[x] );
      
      // add everything back, with the new component and its divider in front of the target
      for( int x = 0; x < currentComponents.length; x++ ) {
         if( x == fd ){
            super.add(toAdd);
            createDivider();
         }
         super.add(currentComponents[x]);
      }
      
      return true;
   }

   public Component getComponentAt( Point p ) {
      Component[] cps = getComponents();
      for( int x = 0; x < cps.length; x++ ) {
         boolean b = isPointInside( cps[x], p );
         if( b ) {
            // A hit on a divider maps to the component just before it.
            if( !(cps[x] instanceof Divider) )
               return cps[x];
            return cps[x-1];
         }
      }
      return  null;
   }

   public Component getComponentAt( int x, int y ) {
      return getComponentAt( new Point( x, y ) );
   }

   private boolean isPointInside( Component c, Point p ) {
      int min, max;
      // Both positions are on screen, so their difference gives c's offset within this panel; the
      // panel must be showing.
      Point compOnScreen = getLocationOnScreen();
      Point comp2 =c.getLocationOnScreen();
      min = comp2.x-compOnScreen.x;
      max = min+c.getSize().width;
      // Edges are inclusive: a child at offset 0 with width 20 contains x from 0 to 20, so a
      // shared edge matches the earlier child.
      if( p.x < min || p.x > max )
         return false;
      min = comp2.y-compOnScreen.y;
      max = min+c.getSize().height;
      if( p.y < min || p.y > max )
         return false;
      return true;
   }

   Divider createDivider() {
      Divider newDivider = new SplitDivider( this );
      if( !bordered )
         newDivider.setBorder( BorderUtils.createRaisedBorder() );
      else
         newDivider.setOpaque( false );
      // Appended at the current end of the children, which places it straight after the new
      // component during reorderComponents.
      super.add( newDivider );
      return newDivider;
   }
}
