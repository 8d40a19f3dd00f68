/*
 * Shows the virtual IP addresses kept by the network configuration manager in a sorted table with
 * a check column. From this table the user can add one address, or a range that varies only in the
 * last octet, and can remove the checked rows. Both constructors run the same time-window check
 * and end the process when it fails. After each successful add or remove, a fresh table model is
 * built from the manager and set on the shared table. getCenterPane must run before addIps or doOK
 * can change anything.
 */
package com.fenbetix.ui;

import com.fenbetix.util.NetworkConfigManager;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import org.bounce.LinkButton;

public class VirtualIpDialog extends OkCancelDialog
{
    /**
     * Column headings; the second column (index 1) is fixed at 70 pixels in getCenterPane.
     */
    public static String[] COLUMNS = {
        "IP Addresses",
        "Mark"
    };

    /**
     * Replaced, not changed in place, after each successful add or delete; it stays null until
     * getCenterPane runs, and doOK checks for that.
     */
    IpTableModel ipTableModel;
    JTable ipTable;

    private JTextField fromField;
    private JTextField toField;
    
    /**
     * Delegates to the three-argument constructor, so a dialog made this way runs EvalTimer.launch
     * and the time check twice.
     */
    public VirtualIpDialog()
    {
	this(SimMainFrame.getFrame(),"Manage Virtual IP Addresses Dialog",true);
	EvalTimer.launch();
	// Exit when the current time is outside the licensed period
	long elapsed = System.currentTimeMillis() - 1794038423373L;
	// elapsed is the milliseconds since a fixed instant; a negative value or one above the fixed
	// limit shows the message and ends the JVM with status 1.
	if (elapsed < 0L || elapsed > 10368000000L) {
	    JOptionPane.showMessageDialog(null,
	            "License expired, please contact sales@vendor.example for more information.", "Error", 0);
	    System.exit(1);
	}
    }

    public VirtualIpDialog(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        // With no default button, pressing Enter in the From or To field activates no button.
        this.getRootPane().setDefaultButton(null);
        EvalTimer.launch();
        // Exit when the current time is outside the licensed period
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed < 0L || elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    protected JPanel getCenterPane()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setPreferredSize(new Dimension(800,400));

        ipTableModel = createTableModel();
        ipTable = new JTable(ipTableModel);
        // Column 1 is the Mark column; equal preferred, minimum and maximum widths pin it at 70
        // pixels, so the IP column takes the rest of the width.
        TableColumn col = ipTable.getColumnModel().getColumn(1);
        col.setPreferredWidth(70);
        col.setMinWidth(70);
        col.setMaxWidth(70);

        JScrollPane scroll = new JScrollPane(ipTable);
        panel.add(scroll, BorderLayout.CENTER);
        panel.add(createAddPanel(),BorderLayout.SOUTH);
        
        return panel;
    }

    private IpTableModel createTableModel()
    {
        ArrayList<AgentEntry> entrys = new ArrayList<AgentEntry>();
        ArrayList<String> list= (ArrayList)NetworkConfigManager.getManager().getIPList();
        Collections.sort(list);
        for(String ip:list)
        {
            entrys.add(new AgentEntry(this, ip));
        }

        return new IpTableModel(this, entrys);
    }

    protected JPanel getConfirmPane()
    {
        // The same listener instance is registered on both the OK and the Cancel button.
        DialogButtonListener listener = new DialogButtonListener(this);

        JPanel panel = new JPanel();

        // The overridden getters give these inherited fields the "Remove Selected IPs" and "Close"
        // labels.
        _okButton = getOKButton();
        _cancelButton = getCancelButton();

        // Set action listener for the buttons
        _okButton.addActionListener(listener);
        _cancelButton.addActionListener(listener);

        JButton checkAll = new JButton("Check All");
        checkAll.addActionListener(new SelectAllRowsAction(this));
        panel.add(checkAll);

        JButton deCheckAll = new JButton("Clear All");
        deCheckAll.addActionListener(new DeselectAllRowsAction(this));
        panel.add(deCheckAll);

        panel.add(_okButton);
        panel.add(_cancelButton);

        JPanel bpanel = new JPanel();
        bpanel.setLayout(new BorderLayout());
        bpanel.add(panel, BorderLayout.CENTER);

        JButton helpItem = new LinkButton( SimMainFrame.getImage( "help.gif" ) );
        helpItem.addActionListener( new HelpAction(this) );
        JPanel panel2 = new JPanel();
        panel2.add(helpItem);
        bpanel.add(panel2,BorderLayout.EAST);
        return bpanel;
    }

    public JButton getOKButton() {
        return new JButton("Remove Selected IPs");
    }

    public JButton getCancelButton() {
        return new JButton("Close");
    }

    /**
     * Builds the grey strip below the table with the From and To fields and an Add button whose
     * listener receives this dialog.
     */
    private JPanel createAddPanel()
    {
        JPanel southwestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        southwestPanel.setBackground(Color.white);
        JLabel swLabel = new JLabel("<html><b>Add Virtual IP/IP Range </b>");

        swLabel.setMinimumSize(new Dimension(20,30));
        southwestPanel.add(swLabel);
        JLabel swLabel1 = new JLabel("<html><i>From:</i>");
        fromField = new JTextField();
        southwestPanel.add(swLabel1);
        southwestPanel.add(fromField, BorderLayout.CENTER);
        JLabel swLabel2 = new JLabel("<html><i>To (optional):</i>");
        toField = new JTextField();
        southwestPanel.add(swLabel2);
        southwestPanel.add(toField);
        JButton addButton = new JButton("Add");
        addButton.addActionListener(new RefreshListener(this));
        southwestPanel.add(addButton);
        // This colour replaces the white background set earlier in the method.
        southwestPanel.setBackground(new Color(225,225,225));
        southwestPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        fromField.setPreferredSize(new Dimension(120,25));
        toField.setPreferredSize(new Dimension(120,25));
        Dimension size=addButton.getPreferredSize();
        // Keeps the button's natural width but sets its height to 24 so it lines up with the
        // 25-pixel-high fields.
        addButton.setPreferredSize(new Dimension((int)size.getWidth(),24));

        return southwestPanel;
    }

    /**
     * Builds the list of addresses to add from the From and To fields and sends it to the manager
     * in one call; if the start address is invalid, a message is shown and nothing is sent.
     */
    final void addIps()
    {
        String startIp = fromField.getText().trim();
        if(! AppUtil.validIP(startIp)){
            JOptionPane.showMessageDialog(this,"Invalid IP Address","Message",JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String eIp = toField.getText().trim();
        ArrayList<String> ips=new ArrayList<String>();
        ips.add(startIp);
        // If To is blank or fails validation, the list holds only the start address, so a single
        // IP is added.
        boolean valid = eIp.length()>0 && AppUtil.validIP(eIp);
        if(valid)
        {
            String temp[]=startIp.split("\\.");
            String t2[]=eIp.split("\\.");
            for(int i=0;i<3;i++)
            {
                if(!temp[i].equals(t2[i]))
                {
                    JOptionPane.showMessageDialog(this,"IPs must in the same subset.","Message",JOptionPane.INFORMATION_MESSAGE);
                    return ;
                }
            }
            int n= Integer.parseInt(temp[3]);
            int m=Integer.parseInt(t2[3]);
            if(m<n)
            {
                JOptionPane.showMessageDialog(this,"End IP must be larger than start IP","Message",JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            String ip1=temp[0]+"."+temp[1]+"."+temp[2]+".";
            for(int i=n+1;i<=m;i++)
            {
                String ip=ip1+i;
                ips.add(ip);
            }

        }
       
        // The result counts as successful only if the message text contains "Successful"; any
        // other text is shown to the user and the table is left as it was.
        String msg = NetworkConfigManager.getManager().addVIPs(ips).getValue().toString();

        if(msg.indexOf("Successful")>=0)
        {
            ipTableModel = createTableModel();
            ipTable.setModel(ipTableModel);
        }
        else
        {
            JOptionPane.showMessageDialog(this,msg,"Message",JOptionPane.INFORMATION_MESSAGE);
            return;
        }

         // Fired on the newly set model after a successful add.
         ipTableModel.fireTableDataChanged();
    }
    
    /**
     * Removes the checked addresses through the manager. On failure it shows the manager's message
     * and keeps the current model with its checks; on success it reloads the model from the
     * manager.
     */
    protected void doOK()
    {
        if(ipTableModel==null)
            return;
        ArrayList list= ipTableModel.getSelectedIPs();
        String msg= NetworkConfigManager.getManager().deleteVIPs(list);
        if(msg.indexOf("Successful")<0)
         {
            JOptionPane.showMessageDialog(this,msg,"Message",JOptionPane.INFORMATION_MESSAGE);
            return;
         }
        else
        {
            ipTableModel=this.createTableModel();
        }
        ipTable.setModel(ipTableModel);
    }

}
