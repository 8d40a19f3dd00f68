/*
 * Implements a draggable divider panel that rearranges its parent's children when dropped, moving
 * a ghost window during the drag rather than resizing live. Mouse listeners feed startDrag, whose
 * first call of a drag records the starting bounds and creates an undecorated Window owned by the
 * top-level container. Later calls move that ghost after the pointer, clamped to the parent.
 * stopDrag converts the ghost's screen position to parent coordinates, places the bar there and
 * calls shiftComponents. That method pushes neighbouring bars out of the way, hides components
 * squeezed between them and shows again ones that get room back. The static DragTracker.dragee
 * acts as a lock so only one bar drags at a time, and startBounds must be set by startDrag before
 * shiftComponents reads it.
 */
package com.melvavel.layout;

import com.valnedor.Oriented;
import com.collections.SwingUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SplitBar extends JPanel implements Oriented{
    
    /**
     * Shared cursors: north-resize for orientation 0, east-resize for any other orientation, and
     * the default, which is restored on exit or drop.
     */
    static final Cursor resizeNCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
    static final Cursor resizeECursor = new Cursor(Cursor.E_RESIZE_CURSOR);
    static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    // 0: the bar is dragged along y, 1: the bar is dragged along x
    int orientation = 0;
    /**
     * True from the first startDrag of a drag until stopDrag disposes the ghost; it keeps a second
     * ghost from being created and makes stopDrag ignore releases with no drag before them.
     */
    boolean ghostShown = false;

    /**
     * Bounds of the bar when the current drag began, captured only while no ghost is shown;
     * shiftComponents compares the dropped position with it to pick the direction of movement.
     */
    Rectangle startBounds = null;    
    /**
     * Window filled with a darker shade of the bar's background that follows the pointer during a
     * drag; null after stopDrag disposes it.
     */
    Window ghostWindow;

    boolean pressed = false;
    /**
     * When false, hover, startDrag and stopDrag all return early.
     */
    boolean enabled = true;
    
    /**
     * Stored for callers only; shiftComponents finds the bar's position by scanning the parent's
     * children instead.
     */
    int index;
    SplitBar previousBar;
    /**
     * Screen coordinate on the drag axis below which the ghost is left where it is; any negative
     * value turns the check off.
     */
    int lowerBoundary = -1;
    
    /**
     * Drop location in parent coordinates recorded by stopDrag; null until the first drop.
     */
    Point releasePosition;

    public SplitBar(){
        this(true);
    }

    /**
     * When listen is false no mouse listeners are added, so the bar never starts a drag by itself.
     */
    public SplitBar(boolean listen){        
        if(listen){
            addMouseMotionListener( new BarMotionListener(this) );
            addMouseListener( new BarMouseListener(this) );
        }

    }
    
    public void setIndex(int index){
        this.index = index;
    }
    
    public int getIndex(){
        return index;
    }
    
    public void setLowerBoundary( int lowerBoundary){
        this.lowerBoundary = lowerBoundary;
    }
    
    public void setPreviousBar( SplitBar bar){
        this.previousBar = bar;
    }
    
    public SplitBar getPreviousBar(){
        return previousBar;
    }

    /**
     * Rearranges the neighbouring bars and components after this bar
     * has been dropped at a new position.
     */
    void shiftComponents(){
        // bounds starts as this bar's dropped position and is replaced by each bar pushed in turn,
        // so a chain of overlapping bars is cascaded.
        Rectangle bounds = this.getBounds();
        Component[] comps = this.getParent().getComponents();
        int index = 0;

        // Neighbours are taken by child index, so the search for this bar's own index must come
        // first.
        while ( (index < comps.length) && (comps[index] != this)){
            index++;
        }


        Insets insets = this.getParent().getInsets();
        Rectangle parentBounds = this.getParent().getBounds();

        if (orientation == 0) {

            // The upward case is handled completely here and returns, so the code below only sees
            // equal or larger y.
            if (bounds.y < startBounds.y) {                

                //our splitter shifted upwards
                boolean stop = false;
                int last = index;

                // Walks back over earlier children, skipping non-bar ones, and moves each
                // overlapped bar to sit just above the current one: current at y=90 and a 3-pixel
                // bar at y=100 gives 90 > 103 false, so that bar moves to y=87 and becomes
                // current. The first bar clear of the current one ends the cascade.
                for (int j = index - 1; !stop && j > -1; j--) {
                    if (comps[j] instanceof SplitBar) {

                        Rectangle compBounds = comps[j].getBounds();

                        if (bounds.y > compBounds.y + compBounds.height) {
                            stop = true;
                        }
                        else{
                            comps[j].setLocation(compBounds.x, bounds.y - compBounds.height);

                            // Components between the pushed bar and the current one have no room
                            // left, so they are hidden.
                            for (int k = index - 1; k > j; k--) {
                                comps[k].setVisible(false);
                            }

                            index = j;
                            bounds = comps[index].getBounds();
                        }


                    }
                }

                // shiftAmt is zero or negative here, so subtracting it moves bars down: a topmost
                // bar at y=-4 with top inset 2 gives -6 and lands at y=2.
                if (bounds.y <= insets.top) {
                    //bars pushed past the top edge are moved back inside
                    stop = false;

                    int shiftAmt = bounds.y - insets.top;

                    // Everything before the topmost pushed bar is hidden, since it now touches the
                    // inner top edge.
                    for (int l = index - 1; l > -1; l--) {
                        comps[l].setVisible(false);
                    }

                    // Moves each bar from the topmost pushed one down to this bar by the same
                    // amount; hidden components are passed over and the first visible non-bar
                    // component ends the walk.
                    for (int k = index; !stop && k <= last; k++) {

                        if (comps[k] instanceof SplitBar) {
                            Point loc = comps[k].getLocation();
                            loc.y -= shiftAmt;
                            comps[k].setLocation(loc);
                        }
                        else {
                            stop = comps[k].isVisible();
                        }
                    }
                }

                // Moving up frees space below, so components after this bar's index that were
                // hidden are shown again, up to the first one already visible.
                last++;

                for (int i = last; i < comps.length; i++) {
                    if (!comps[i].isVisible()) {
                        comps[i].setVisible(true);
                    }
                    else {
                        break;
                    }
                }

                return;
            }

            // Equal positions mean no movement, so nothing is rearranged.
            if (bounds.y <= startBounds.y) {
                return;
            }

            //our splitter shifted downwards
            boolean stop = false;
            int last = index;

            // Mirror of the upward walk: each later bar whose top is at or above the current bar's
            // bottom edge is placed right below it.
            for (int j = index + 1; !stop && j < comps.length; j++) {
                if (comps[j] instanceof SplitBar) {
                    Rectangle compBounds = comps[j].getBounds();

                    if (bounds.y + bounds.height >= compBounds.y) {
                        comps[j].setLocation(compBounds.x, bounds.y + bounds.height);

                        for (int k = index + 1; k < j; k++) {
                            comps[k].setVisible(false);
                        }

                        index = j;
                        bounds = comps[index].getBounds();

                    }
                    else{
                        stop = true;
                    }

                }
            }

            // The last pushed bar reaches the parent's inner bottom edge; with height 400, bottom
            // inset 0 and a bar ending at 410, shiftAmt is 10, so every bar back to this one moves
            // up by 10.
            if(bounds.y + bounds.height >= parentBounds.height - insets.bottom){               
                //bars pushed past the bottom edge are moved back inside

                stop = false;

                int shiftAmt = bounds.y + bounds.height - (parentBounds.height - insets.bottom);

                for (int l = index + 1; l < comps.length; l++) {
                    comps[l].setVisible(false);
                }

                for (int k = index; !stop && k >= last; k--) {
                    if (comps[k] instanceof SplitBar) {
                        Point loc = comps[k].getLocation();
                        loc.y -= shiftAmt;
                        comps[k].setLocation(loc);
                    }
                    else {
                        stop = comps[k].isVisible();
                    }
                }
            }

            // Moving down frees space above, so hidden components before this bar are shown again,
            // up to the first visible one.
            last--;

            for (int i = last; i > -1; i--) {
                if (!comps[i].isVisible()) {
                    comps[i].setVisible(true);
                }
                else {
                    break;
                }
            }

            return;
        }
        else{    
            
            // The x branch repeats the y branch with left and right edges and widths in place of
            // top, bottom and heights.
            if (bounds.x < startBounds.x) {                

                //our splitter shifted left
                boolean stop = false;
                int last = index;

                for (int j = index - 1; !stop && j > -1; j--) {
                    if (comps[j] instanceof SplitBar) {

                        Rectangle compBounds = comps[j].getBounds();

                        if (bounds.x > compBounds.x + compBounds.width) {
                            stop = true;
                        }
                        else{
                            comps[j].setLocation(bounds.x - compBounds.width, compBounds.y);

                            for (int k = index - 1; k > j; k--) {
                                comps[k].setVisible(false);
                            }

                            index = j;
                            bounds = comps[index].getBounds();
                        }


                    }
                }


                if (bounds.x <= insets.left) {
                    //bars pushed past the left edge are moved back inside
                    stop = false;

                    int shiftAmt = bounds.x - insets.left;

                    for (int l = index - 1; l > -1; l--) {
                        comps[l].setVisible(false);
                    }

                    for (int k = index; !stop && k <= last; k++) {

                        if (comps[k] instanceof SplitBar) {
                            Point loc = comps[k].getLocation();
                            loc.x -= shiftAmt;
                            comps[k].setLocation(loc);
                        }
                        else {
                            stop = comps[k].isVisible();
                        }
                    }
                }

                last++;

                for (int i = last; i < comps.length; i++) {
                    if (!comps[i].isVisible()) {
                        comps[i].setVisible(true);
                    }
                    else {
                        break;
                    }
                }

                return;
            }

            if (bounds.x <= startBounds.x) {
                return;
            }

            //our splitter shifted right
            boolean stop = false;
            int last = index;

            for (int j = index + 1; !stop && j < comps.length; j++) {
                if (comps[j] instanceof SplitBar) {
                    Rectangle compBounds = comps[j].getBounds();

                    if (bounds.x + bounds.width >= compBounds.x) {
                        comps[j].setLocation(bounds.x + bounds.width, compBounds.y);

                        for (int k = index + 1; k < j; k++) {
                            comps[k].setVisible(false);
                        }

                        index = j;
                        bounds = comps[index].getBounds();

                    }
                    else{                        
                        stop = true;
                    }

                }
            }

            // Here shiftAmt is the overrun past the inner right edge, and bars move left by it.
            if(bounds.x + bounds.width >= parentBounds.width - insets.right){               
                //bars pushed past the right edge are moved back inside

                stop = false;

                int shiftAmt = bounds.x + bounds.width - (parentBounds.width - insets.right);

                for (int l = index + 1; l < comps.length; l++) {
                    comps[l].setVisible(false);
                }

                for (int k = index; !stop && k >= last; k--) {
                    if (comps[k] instanceof SplitBar) {
                        Point loc = comps[k].getLocation();
                        loc.x -= shiftAmt;
                        comps[k].setLocation(loc);
                    }
                    else {
                        stop = comps[k].isVisible();
                    }
                }
            }

            last--;

            for (int i = last; i > -1; i--) {
                if (!comps[i].isVisible()) {
                    comps[i].setVisible(true);
                }
                else {
                    break;
                }
            }

            return;           
        }
    }


    @Override
    public int getOrientation(){
        return orientation;
    }

    /**
     * Returns the component's window if it is a Frame, otherwise casts that window's owner to
     * Frame, so a bar in an owned window uses its owner frame.
     */
    static Frame findFrame(Component c){
        
        Window w = SwingUtilities.windowForComponent( c );

        if ( w instanceof Frame ){
            return (Frame)w;
        }

        return (Frame)w.getOwner();
    }

    /**
     * Called for every drag step; the first call of a drag sets up the ghost and each call
     * repositions it.
     */
    void startDrag( MouseEvent e ){
        
        // DragTracker.dragee is shared by all bars: the first enabled bar to start claims it, and
        // calls on any other bar are ignored until stopDrag clears it.
        if ( DragTracker.dragee == null && enabled ){            
            DragTracker.dragee = this;
        }
        
        else if ( DragTracker.dragee != this ){            
            return;
        }

        if(!enabled){
            return;
        }


        // On older JDKs the resize cursor goes on the bar itself, otherwise on the owning frame.
        if(SwingUtils.isOlderThanJDK13()){
            setCursor( orientation == 0 ? resizeNCursor : resizeECursor );
        }
        else {
            findFrame( this ).setCursor( orientation == 0 ? resizeNCursor : resizeECursor );
        }


        // loc is the parent's screen origin, used below to keep the ghost inside it.
        Component c = getParent();
        Point loc = c.getLocationOnScreen();
        Window frame = null;

        // Climbs to the top-level container, which is cast to Window to own the ghost window.
        while( c.getParent() != null ){
            c = c.getParent();
        }
       
        // startBounds is taken only here, so it stays the position from before the drag for the
        // whole gesture.
        if(!ghostShown){            
            startBounds = this.getBounds();
            frame = (Window)c;
            ghostWindow = new Window(frame);
            ghostWindow.setBackground( getBackground().darker() );
        }

        Container parent = getParent();
        
        Dimension parentSize = parent.getSize();
        Point screen = getLocationOnScreen();
        Insets parentInsets = parent.getInsets();

        // parentSize becomes the ghost's length across the drag axis: a bar dragged along x spans
        // the inner height, one dragged along y the inner width.
        if( orientation != 0 ){
            parentSize.height -= (parentInsets.top + parentInsets.bottom );
        }
        else{
            parentSize.width -= (parentInsets.right + parentInsets.left);
        }


        Rectangle ourBounds = this.getBounds();
        // Only the drag-axis coordinate follows the pointer; the other stays at the bar's own
        // screen position.
        int x = screen.x + (orientation == 1 ? e.getX(): 0);
        int y = screen.y + (orientation == 0 ? e.getY(): 0);

        // Clamps to the parent's inner area: parent at screen y=100, top inset 5, bar at y=200 and
        // pointer offset -150 gives y=50, raised to 105; the far side allows at most parent origin
        // plus size minus the bar's thickness.
        if ( x < loc.x + parentInsets.left) {
            x = loc.x + parentInsets.left;         
        }
        else if ( (orientation == 1) && (x > loc.x + parentSize.width - ourBounds.width) ) {
            x = loc.x + parentSize.width - ourBounds.width;
        }

        if ( y < loc.y + parentInsets.top) {
            y = loc.y + parentInsets.top;
        }
        else if ( (orientation == 0) && (y > loc.y + parentSize.height - ourBounds.height) ) {
            y = loc.y + parentSize.height - ourBounds.height;
        }

        // When the position lies below lowerBoundary the ghost keeps its previous bounds instead
        // of being clamped.
        boolean val = true;

        if ( orientation == 0 ) {
            if ( lowerBoundary >= 0 ) {
                if ( y < lowerBoundary ){
                    val = false;
                }
            }
        }
        else{
            if (lowerBoundary >= 0){
                if (x < lowerBoundary){
                    val = false;
                }
            }
        }

        if (val) {
            ghostWindow.setBounds(
                    x,
                    y,
                    orientation == 1 ? ourBounds.width : parentSize.width,
                    orientation == 0 ? ourBounds.height : parentSize.height);
        }

        // The ghost is made visible once per drag, after its first bounds are set.
        if (!ghostShown) {
            ghostWindow.setVisible(true);
            ghostShown = true;
        }
    }

    /**
     * Hover feedback is suppressed while any bar is being dragged, so the cursor set for the drag
     * is not replaced.
     */
    void onMouseEntered( MouseEvent e ){
        
        if ( DragTracker.dragee != null){
            return;
        }

        if(!enabled){
            return;
        }

        this.setCursor( orientation == 0 ? resizeNCursor : resizeECursor );
        pressed = true;
        invalidate();
        validate();
        repaint();		
    }

    void onMouseExited( MouseEvent e ){
        
        if ( DragTracker.dragee != null){
            return;
        }

        if(!enabled){
            return;
        }

        setCursor( defaultCursor );
        pressed = false;
        invalidate();
        validate();
        this.repaint();
    }


    /**
     * Returns the last drop location in the parent's coordinates, or null before any drop.
     */
    public Point getSplitterBarPositionWhenMouseRelease(){
        return releasePosition;
    }

    /**
     * Does nothing unless this bar is enabled, showing a ghost and holding DragTracker.dragee.
     */
    void stopDrag( MouseEvent e ){
        if(!enabled || !ghostShown){
            return;
        }

        if ( DragTracker.dragee != this){
            return;
        }

        DragTracker.dragee = null;

        // The ghost's screen position minus the parent's gives the bar's new location; it is read
        // before the ghost is disposed.
        Point pp = ghostWindow.getLocationOnScreen();
        Point lp = getParent().getLocationOnScreen();
        Point ghostLoc = new Point( pp.x - lp.x, pp.y - lp.y);

        ghostWindow.setVisible( false );
        ghostWindow.dispose();
        ghostWindow = null;
        ghostShown = false;

        Rectangle ourBounds = this.getBounds();
        
        ourBounds.x += (orientation == 1 ? e.getX() : 0);
        ourBounds.y += (orientation == 0 ? e.getY() : 0);
        
        this.releasePosition = ghostLoc;
        this.setLocation(ghostLoc);
        this.setCursor( defaultCursor );

        if(!SwingUtils.isOlderThanJDK13()){
            findFrame( this ).setCursor( defaultCursor );
        }

        // Runs after setLocation because it compares the new bounds with startBounds.
        shiftComponents();

        pressed = false;

        invalidate();

        // Revalidating the parent lets its layout pick up the moved and hidden children.
        getParent().validate();

        DragTracker.dragee = null;
    }

    /**
     * The drag code tests only for 0 and 1.
     */
    public void setOrientation(int o){
        orientation = o;
    }

    /**
     * Maps 1 to 0 and every other value, including 0, to 1.
     */
    public void swapOrientation(){
        setOrientation(getOrientation() == 1 ? 0 : 1);
    }

    /**
     * Fixed regardless of orientation: minimum 1 by 10, preferred 3 by 10.
     */
    @Override
    public synchronized Dimension getMinimumSize() {
        return new Dimension (1, 10 );
    }

    @Override
    public synchronized Dimension getPreferredSize(){
        return new Dimension ( 3, 10 );
    }

    @Override
    public void setEnabled(boolean b){
        enabled=b;
    }

    @Override
    public boolean isEnabled(){
        return enabled;
    }



	/**
	 * Class-wide value shared by every SplitBar; setKey replaces it for all instances and getKey
	 * returns the current one.
	 */
	private static String key = "urIaPb";
	public static void setKey(String newKey) {
		key = newKey;
	}
	public static String getKey() {
		return key;
	}
}
