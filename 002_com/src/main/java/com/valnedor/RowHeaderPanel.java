/*
 * Builds a vertical strip of header cells, one per row of a JTable, each followed by a divider and
 * laid out by TableRowLayout. The constructor takes the row count from the table model and fills
 * cells from an optional list, numbering rows when there is none. Cells are styled like the table
 * header. The cached totalHeight drives getPreferredSize, so calculateHeightAndRevalidate must run
 * after row heights change.
 */
package com.valnedor;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import com.melvavel.layout.Divider;
import com.collections.SwingUtils;

public class RowHeaderPanel extends SplitPanel {

   JTable table;
   int rowCount=0;
   int width = 20;
   /**
    * Cached sum of row heights; only the constructor and calculateHeightAndRevalidate refresh it.
    */
   int totalHeight;
   TableRowLayout layout;
   boolean sameHeight=false;
   static boolean olderThanJDK13  =  SwingUtils.isOlderThanJDK13();
   int alignment = SwingConstants.LEFT;

   public RowHeaderPanel( JTable t ) {
      this( t, null, SwingConstants.LEFT );
   }

   public RowHeaderPanel( JTable t, List v, int alignm) {
      super( JSplitPane.VERTICAL_SPLIT, 0 );
      alignment = alignm;
      rowCount = t.getModel().getRowCount();
      // table is not assigned yet, so each row counts as 16 pixels until
      // calculateHeightAndRevalidate runs.
      totalHeight = getTotalHeight();
      layout = new TableRowLayout( this );
      setLayout( layout );
      table = t;
      addCells( v );
   }
   
   public void setSameHeight(boolean newsameHeight){
      sameHeight=newsameHeight;
   }
   
   public boolean isSameHeight(){
      return sameHeight;
   }

   public int getTotalHeight() {
      // For example, 5 rows at a uniform 18 pixels give 90; otherwise each row's own height is
      // summed.
      if( sameHeight )
         return getRowHeight()*rowCount;
      int hgt=0;
      for( int x = 0; x < rowCount; x++ )
         hgt += getRowHeight(x);
      return hgt;
   }

   public Dimension getPreferredSize() {
      return new Dimension( width, totalHeight );
   }

   private void addCells( List v ) {
      int size = v!=null? v.size():0;
      for( int x = 1; x <= rowCount; x++ ) {
         if( v == null )
            addDivider( new RegisteredLabel( this, "" + x ) );
         else if( x <= size ) {
            Object obj = v.get( x-1 );
            if( obj instanceof Component ) {
               Component cp = (Component)obj;
               styleHeaderCell( cp );
               addDivider( cp );
            }
            else {
               String s =obj.toString();
               int ind = s.indexOf( "<TIP>" );
               String tip = null;
               // "Total<TIP>Sum" becomes label "Total" with tooltip "Sum"; the 5 skips the marker,
               // and a marker at index 0 stays in the text.
               if( ind>0 ) {
                  tip = s.substring( ind+5 );
                  s = s.substring(0, ind);
               }
               RegisteredLabel lbl = new RegisteredLabel( this, ""+s );
               if( tip != null )
                  lbl.setToolTipText( tip );
               addDivider( lbl );
            }
         }
      }
      // Once at least one cell exists, this adds the divider below the last cell and returns null.
      addDivider( null );
   }
   
   int nextIndex = 0;
   Divider previousBar;
   
   Divider createDivider(){
      Divider divider = super.createDivider();
      
      // Dividers are numbered in creation order and chained to the one created before them.
      divider.setIndex( nextIndex++ );
      divider.setPreviousBar( previousBar );
      divider.addListener( new DividerListener(this) );
      
      divider.setLowerBoundary( true );
      previousBar = divider;
      
      return divider;
   }

   public void calculateHeightAndRevalidate(){
      totalHeight = getTotalHeight();
      revalidate();
   }

   public int getRowHeight() {
      if( table==null )
         return 16;
      int n=table.getRowHeight();
      if( SwingUtils.isOlderThanJDK13() )
         n+=table.getRowMargin();
      return n;
   }
   
   public int getRowHeight( int row ){
      if( table==null )
         return 16;
      // Older runtimes report the uniform height for every row.
      if( olderThanJDK13 )
         return getRowHeight();
      return table.getRowHeight(row);
   }

   /**
    * Needs table to be set, since its header supplies the colours and font.
    */
   final void styleHeaderCell( Component c ){
      JTableHeader hdr = table.getTableHeader();
      if( c instanceof JComponent ) {
         JComponent jc = (JComponent)c;
         jc.setOpaque( true );
         jc.setBorder( UIManager.getBorder("TableHeader.cellBorder") );

         if( c instanceof JLabel )
            ((JLabel)c).setHorizontalAlignment( alignment );
         else if( c instanceof JButton )
            ((JButton)c).setHorizontalAlignment( alignment );
      }
      c.setForeground( hdr.getForeground() );
      c.setBackground( hdr.getBackground() );
      c.setFont( hdr.getFont() );
   }

   public void setWidth( int w ) {
      width = w;
   }
   
   public void setValueAt( JComponent c, int row ){
      // A divider follows each cell, so row 2 is child 4; the new cell goes in front of the old
      // one, which is then removed together with the child just before it.
      row = row*2;
      Component prev = getComponent( row );
      addComponent( c, prev );
      removeComponent( prev );
      styleHeaderCell( c );
   }
}
