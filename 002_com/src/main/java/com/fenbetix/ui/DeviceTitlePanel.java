/*
 * Shows a small red triangle and an "address:port - V<version>" line as the title of one agent in
 * an AgentPanel. The text is built from the agent's IP address, port and SNMP configuration. It is
 * built once when the panel is laid out, and built again by activate when
 * OkCancelDialog.isUnlicensed() is set, which is also when activate recolours it by state.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.fenbetix.util.Agent;
import com.fenbetix.util.TriangleIcon;

class DeviceTitlePanel extends JPanel {
   /**
    * The agent whose address, port and SNMP version make up the label text.
    */
   Agent device;
   private JLabel textLabel;
   private JLabel iconLabel;
   final AgentPanel owner;

   public DeviceTitlePanel(AgentPanel panel, Agent agent) {
      this(panel, agent, (Color)null);
   }

   public DeviceTitlePanel(AgentPanel panel, Agent agent, Color color) {
      this.textLabel = new JLabel();
      this.iconLabel = new JLabel();
      this.owner = panel;
      this.device = agent;
      this.layoutContent(color);
   }

   private void layoutContent(Color color) {
      this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
      Font font = this.getFont();
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      this.iconLabel.setIcon(new TriangleIcon(Color.red, true, 6, 6));
      this.textLabel.setFont(new Font(font.getFontName(), font.getStyle(), 10));
      this.textLabel.setVerticalAlignment(SwingConstants.CENTER);
      // With the unlicensed flag set, a null colour falls back to black; otherwise the given
      // colour is used as it is.
      this.textLabel.setForeground(unlicensed?(color == null?Color.black:color):color);

      this.updateAddressText();
      this.add(this.iconLabel);
      this.add(this.textLabel);
      this.setOpaque(false);
   }

   /**
    * When isLicensed() is false, the SNMP version is appended if a config exists; with no config,
    * the text ends in " - V". An address longer than 15 characters is cut to 12 plus "...":
    * "2001:db8::1234:5678" (19 characters) becomes "2001:db8::12...".
    */
   private void updateAddressText() {
      boolean licensed = OkCancelDialog.isLicensed();
      String versionSuffix = " - V";
      if(!licensed) {
         if(this.device.getSnmpConfig() != null) {
            versionSuffix = versionSuffix + this.device.getSnmpConfig().getVersion();
         }
      }

      String address = this.device.getIPAddress();
      if(!licensed) {
         if(address.length() > 15) {
            address = address.substring(0, 12) + "...";
         }
      }

      this.textLabel.setText(address + ":" + this.device.getPort() + versionSuffix);
   }

   /**
    * With the flag set, the text is rebuilt first and states 1, 2 and 3 pick their colours. Other
    * states, and every call without the flag, use bottomForegroundColor.
    */
   public void activate(int state) {
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      if(unlicensed) {
         this.updateAddressText();
         switch(state) {
         case 1:
            this.textLabel.setForeground(AgentPanel.foregroundColorActive);
            return;
         case 2:
            this.textLabel.setForeground(AgentPanel.contentForegroundColor);
            return;
         case 3:
            this.textLabel.setForeground(AgentPanel.forgroundColorPause);
            return;
         default:
            break;
         }
      }

      this.textLabel.setForeground(AgentPanel.bottomForegroundColor);
   }
}
