/*
 * Panel that shows an agent's device icon beside a name label and looks the device up by name in
 * the device library. In mode 0 it prefers a "_32" variant of the icon file, falls back to the
 * plain file, and draws a grey placeholder for an unknown device. activate later recolours the
 * name label by agent state.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class DevicePanel extends JPanel
{
	private JLabel nameLabel = new JLabel();
	private JLabel iconLabel = new JLabel();
	final AgentPanel owner;
	public DevicePanel(AgentPanel owner, com.fenbetix.util.Agent agent)
	{
		super();
		this.owner = owner;
		initLayout(agent, null);
	}
	public DevicePanel(AgentPanel owner, com.fenbetix.util.Agent agent, Color foregroundColour)
	{
		super();
		this.owner = owner;
		initLayout(agent, foregroundColour);
	}
	

	private void initLayout(com.fenbetix.util.Agent agent, Color foregroundColour)
	{
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));

		Font labelFont = getFont();
		nameLabel.setFont(new Font(labelFont.getFontName(), labelFont.getStyle(), 12));
		// Only in mode 0 does a null colour become black.
		nameLabel.setForeground(SimMainFrame.mode == 0 ? (foregroundColour == null ? Color.black : foregroundColour) : foregroundColour);
		
		iconLabel.setPreferredSize(AgentPanel.ICON_SIZE);
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		com.fenbetix.util.DeviceInfo device = com.fenbetix.util.DeviceLibrary.getDeviceByName(agent.getDeviceName());
		String deviceIcon = null;
		if (SimMainFrame.mode == 0){
			deviceIcon = device == null ? null : device.getIconFile();
		}else{
			deviceIcon = device.getIconFile();
		}
		boolean deviceNull = device == null;
		File iconFile = null;
		if (SimMainFrame.mode == 0){
			// In mode 0 the icon path must be non-null and longer than one character after
			// trimming before a File is made from it.
			if(deviceIcon != null && deviceIcon.trim().length() > 1)
				iconFile = new File(device.getIconFile());
		}else{
			if (deviceIcon.length() > 1)
				iconFile = new File(device.getIconFile());
		}
		boolean iconFound;
		if (SimMainFrame.mode == 0){
			iconFound = iconFile != null && iconFile.exists(); 
		}
		else {
			iconFound = iconFile.exists();
		}
		if (SimMainFrame.mode == 0){
			if (iconFound){
				 final File f = iconFile; 
	             // Prefer the "_32" variant of the icon when it exists.
	             String iconPath = f.getAbsolutePath();                                      
	             // For example, /icons/router.png, with / as separator, gives directory /icons,
	             // name router.png and variant router_32.png.
	             String iconDir = iconPath.substring(0, iconPath.lastIndexOf(File.separator));                                      
	             String iconName = f.getName();                                      
	             int iconExtPos = iconName.lastIndexOf(".");                                      
	             String iconName32 = iconName.substring(0, iconExtPos)+"_32"+iconName.substring(iconExtPos);                                      

	             File iconFile32 = new File(iconDir + File.separator + iconName32);                                      
	             if (iconFile32.exists())                                      
	             {                                         
	            	 iconLabel.setIcon(new ImageIcon(iconDir + File.separator + iconName32));                                      
	             }
	             else{
	            	 iconLabel.setIcon(new ImageIcon(iconFile.getAbsolutePath())); 
	             }
	          
	             
	             // The early return skips the placeholder logic below once a real icon file has
	             // been set.
	             this.add(iconLabel);
	     		this.add(nameLabel);
	     		this.setOpaque(false);
	     		return;
			}
		}
		// Without an icon file, unknown devices get a placeholder icon.
		if (SimMainFrame.mode == 0 ? deviceNull : iconFound)
		{
			iconLabel.setIcon(new com.fenbetix.util.PolygonIcon(new Color(225,225,225), true, 40
					, 30));
			if (SimMainFrame.mode != 0)
				iconLabel.setIcon(null);
		}
		else
		{
			// Could not find the icon file on the local disk
			iconLabel.setIcon(null);
		}
		this.add(iconLabel);
		this.add(nameLabel);
		this.setOpaque(false);
	}
	
	public void activate(int activeState)
	{
		if (SimMainFrame.mode == 0){
			// States 1 to 3 pick the active, content or pause colour. In mode 0 any other state
			// leaves the colour unchanged.
			switch (activeState)
			{
			case 1:
				nameLabel.setForeground(AgentPanel.foregroundColorActive);
				return;
			case 2:
				nameLabel.setForeground(AgentPanel.contentForegroundColor);
				return;
			case 3:
				nameLabel.setForeground(AgentPanel.forgroundColorPause);
				return;
			default:
				return;
			}
		}
		
		// Outside mode 0 the label always ends in the content colour, whatever the state.
		nameLabel.setForeground(AgentPanel.forgroundColorPause);
		nameLabel.setForeground(AgentPanel.contentForegroundColor);
	}
	
}
