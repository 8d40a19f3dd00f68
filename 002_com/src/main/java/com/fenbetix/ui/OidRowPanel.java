/*
 * Builds a small form that shows one OidTreeNode: its OID with an optional name, its category, and
 * an editable value field. The constructor calls initializePanel, which places the panel from
 * createPanel in the centre of a BorderLayout. createPanel also stores the label and field
 * references that setValue later fills from a node, which it remembers in entry. updateXml writes
 * the field text back into that node's DOM element, so setValue must run before updateXml.
 * layoutSpacers, setValue and updateXml each branch on OkCancelDialog's license state.
 */
package com.fenbetix.ui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class OidRowPanel extends javax.swing.JPanel
{
	JTextField  valueField = new JTextField();
	JLabel oidValueLabel;
	JLabel oidLabel;
	JLabel typeValueLabel;
	OidTreeNode entry;

	/**
	 * Creates a new OidRowPanel instance.
	 */
	public OidRowPanel()
	{
		super();
		initializePanel();
	}

	/**
	 * Place spacers into container cc at columns and rows specified by
	 * starts_cols[..] and starts_rows[..]; the corner cell (1,1) gets only one.
	 */
	void layoutSpacers(Container cc, int starts_cols[], int starts_rows[])
	{
		Dimension spacer = new Dimension(10,10);
		boolean licensed = OkCancelDialog.isLicensed();
		boolean cornerPlaced = false;
		CellConstraints cc1 = new CellConstraints();
		// When licensed, only one spacer is added, in column 1 at the first row start; with an
		// empty row array nothing is added.
		if( licensed )
		{
			if( starts_rows.length > 0 )
				cc.add(Box.createRigidArea(spacer), cc1.xy(1, starts_rows[0]));
			return;
		}
		// The corner cell appears in both arrays when both start with 1, so it is filled once here
		// and skipped in the loops below; for example, cols {1,3} and rows {1,2} give spacers at
		// (1,1), (3,1) and (1,2).
		if( starts_cols.length > 0 && starts_rows.length > 0 && starts_cols[0] == 1 && starts_rows[0] == 1 )
		{
			cc.add(Box.createRigidArea(spacer), cc1.xy(1, 1));
			cornerPlaced = true;
		}
		for( int i = 0; i < starts_cols.length; i++ )
		{
			if( starts_cols[i] != 1 || !cornerPlaced )
				cc.add(Box.createRigidArea(spacer), cc1.xy(starts_cols[i], 1));
		}
		for( int i = 0; i < starts_rows.length; i++ )
		{
			if( starts_rows[i] != 1 || !cornerPlaced )
				cc.add(Box.createRigidArea(spacer), cc1.xy(1, starts_rows[i]));
		}
	}
	
	/**
	 * Resolves name as a class-path resource through this class's loader; a missing resource, or
	 * any exception while loading, ends in IllegalArgumentException, and the stack trace is
	 * printed first in the exception case.
	 */
	public ImageIcon loadImage(String name)
	{
		try
		{
			URL url = getClass().getClassLoader().getResource(name);

			if(url != null)
			{  
				return new ImageIcon( url );
			}  
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}		
		throw new java.lang.IllegalArgumentException( "Unable to load image: " + name);
	}
	
	@Override
	public void applyComponentOrientation(ComponentOrientation orientation)
	{
		super.applyComponentOrientation(orientation);
	}

	/**
	 * Seven columns and five rows: labels sit in column 2 and values in column 4, which starts at
	 * 439 pixels and is the only column that grows. Rows 2 to 4 hold OID, type and value, and row
	 * 5 holds a separator spanning columns 2 to 4.
	 */
	public JPanel createPanel() {
		JPanel jpanel = new JPanel();
		FormLayout formlayout = new com.jgoodies.forms.layout.FormLayout(
		"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:439PX:GROW,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
		"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		com.jgoodies.forms.layout.CellConstraints cellconstraints1;
		cellconstraints1 = new com.jgoodies.forms.layout.CellConstraints();
		jpanel.setLayout(formlayout);

		javax.swing.JLabel oidLabelTag2;
		oidLabelTag2 = oidLabel = new javax.swing.JLabel();
		oidLabel.setText("OID:");
		jpanel.add(oidLabelTag2, cellconstraints1.xy(2, 2));
		javax.swing.JLabel websid2;
		oidValueLabel = websid2 = new javax.swing.JLabel();
		websid2.setText("");
		jpanel.add(websid2, cellconstraints1.xy(4, 2));

		javax.swing.JLabel logotag2 = new javax.swing.JLabel();
		logotag2.setText("Type:");
		jpanel.add(logotag2, cellconstraints1.xy(2, 3));
		JLabel labeltag2 = new JLabel();
		labeltag2.setText("");
		jpanel.add(labeltag2, cellconstraints1.xy(4, 3));
		typeValueLabel = labeltag2;

		javax.swing.JLabel fieldtag2 = new javax.swing.JLabel();
		fieldtag2.setText("Value:");
		jpanel.add(fieldtag2, cellconstraints1.xy(2, 4));
		jpanel.add(valueField, cellconstraints1.xy(4, 4));
		// The separator is made by a PanelBuilder over the same layout but is then added to jpanel
		// directly, at the cell given here.
		PanelBuilder ps = new com.jgoodies.forms.builder.PanelBuilder(formlayout);
		jpanel.add(ps.addSeparator(""), cellconstraints1.xywh(2, 5, 3, 1));
		// The spacer starts cover the empty first row and first column and the unused columns 3,
		// 5, 6 and 7.
		layoutSpacers(jpanel, new int[] {
		1, 3, 5, 6, 7
		}, new int[] {
		1, 2, 3, 4, 5
		});
		return jpanel;
	}

	protected void initializePanel()
	{
		setLayout(new BorderLayout());	
		add(createPanel(), BorderLayout.CENTER);
    }

	/**
	 * The node is stored for updateXml even when the labels stay unchanged; only in the unlicensed
	 * state are the labels and the field filled.
	 */
	public void setValue(OidTreeNode entry) {
		this.entry = entry;
		boolean b = OkCancelDialog.isUnlicensed();
		String val = entry.oid;
		if( !b )
		{
			return ;
		}
		// A name is appended in brackets unless it is empty or starts with a dot, e.g. oid 1.3.6
		// with name sysDescr shows as "1.3.6 (sysDescr)".
		if( entry.name.length() > 0 && !entry.name.startsWith(".") )
		{
			val = entry.oid + " (" + entry.name + ")";
		}
		
		oidValueLabel.setText(val);
		typeValueLabel.setText(entry.category);
		valueField.setText(entry.label);
	}

	/**
	 * Stores the trimmed field text, or an empty string when getText gives null, into the first
	 * child of the first "Value" child of entry.element; when licensed it returns before touching
	 * the DOM.
	 */
	public void updateXml()
	{
		boolean b = OkCancelDialog.isLicensed();
		String val = valueField.getText();
		String s = ""; // get rid of null value
		if( val != null )
		{
			s = val.trim();
		}
		
		NodeList nl = entry.element.getChildNodes();
		if( b )
			return ;

		for( int i = 0; i < nl.getLength(); i++ )
		{
			Node node = nl.item(i);
			if( "Value".equals(node.getNodeName()) )
			{
				// The cast needs the Value element's first child to be character data, such as a
				// text node; the return means only the first matching Value child is updated.
				CharacterData cd = (CharacterData) node.getFirstChild();
				cd.setData(s);
				return ;
			}
		}
	}

	private static IllegalArgumentException passThrough(IllegalArgumentException e) {
		return e;
	}
}
