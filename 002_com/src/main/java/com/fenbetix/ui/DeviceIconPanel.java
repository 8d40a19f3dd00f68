/*
 * Builds a transparent panel that shows a device icon and a text label for one agent inside an
 * AgentPanel. The icon is found by passing the agent's device name to DeviceLibrary. Every branch
 * depends on OkCancelDialog.isUnlicensed(). When that flag is set, the panel prefers a 32-pixel
 * variant of the icon file, draws a grey triangle when no device matches, and otherwise shows no
 * icon. Construction runs layoutContent once, and activate can be called afterwards any number of
 * times to change only the label colour.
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

import com.fenbetix.util.Agent;
import com.fenbetix.util.Device;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.TriangleIcon;

class DeviceIconPanel extends JPanel {
   private JLabel textLabel;
   private JLabel iconLabel;
   final AgentPanel owner;

   /**
    * Same as the three-argument constructor with a null colour; when the unlicensed flag is set,
    * that null becomes black text.
    */
   public DeviceIconPanel(AgentPanel panel, Agent agent) {
      this.textLabel = new JLabel();
      this.iconLabel = new JLabel();
      this.owner = panel;
      this.layoutContent(agent, (Color)null);
   }

   public DeviceIconPanel(AgentPanel panel, Agent agent, Color color) {
      this.textLabel = new JLabel();
      this.iconLabel = new JLabel();
      this.owner = panel;
      this.layoutContent(agent, color);
   }

   private void layoutContent(Agent agent, Color color) {
      // The flag is read once so that the whole layout uses one consistent value.
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));
      Font font = this.getFont();
      this.textLabel.setFont(new Font(font.getFontName(), font.getStyle(), 12));
      // With the flag set, a null colour falls back to black; otherwise the given colour is used
      // as it is, null included.
      this.textLabel.setForeground(unlicensed?(color == null?Color.black:color):color);

      this.iconLabel.setPreferredSize(AgentPanel.ICON_SIZE);
      this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
      // The unlicensed branches accept a null lookup result and a null or short icon path.
      Device device = DeviceLibrary.getDeviceByName(agent.getDeviceName());
      String iconPath;
      if(unlicensed) {
         iconPath = device == null?null:device.getIconFile();
      } else {
         iconPath = device.getIconFile();
      }

      boolean noDevice = device == null;
      File iconFile = null;
      if(unlicensed) {
         // A path of length 0 or 1 after trimming counts as no icon.
         if(iconPath != null && iconPath.trim().length() > 1) {
            iconFile = new File(device.getIconFile());
         }
      } else if(iconPath.length() > 1) {
         iconFile = new File(device.getIconFile());
      }

      boolean usePlaceholder;
      if(unlicensed) {
         if(iconFile != null && iconFile.exists()) {
            // Prefer the 32 pixel variant of the icon when it exists next to the original
            String absolutePath = iconFile.getAbsolutePath();
            // getAbsolutePath includes the parent directory, so the last separator splits the
            // directory from the file name.
            String directory = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator));
            String fileName = iconFile.getName();
            int dot = fileName.lastIndexOf(".");
            // Inserts "_32" before the extension: "router.png" becomes "router_32.png". The name
            // needs a dot, because lastIndexOf returns -1 without one and substring would then
            // throw.
            String largeName = fileName.substring(0, dot) + "_32" + fileName.substring(dot);
            File largeFile = new File(directory + File.separator + largeName);
            if(largeFile.exists()) {
               this.iconLabel.setIcon(new ImageIcon(directory + File.separator + largeName));
            } else {
               this.iconLabel.setIcon(new ImageIcon(iconFile.getAbsolutePath()));
            }

            // The found-icon case adds both labels here and returns, skipping the placeholder
            // logic below.
            this.add(this.iconLabel);
            this.add(this.textLabel);
            this.setOpaque(false);
            return;
         }

         // With the flag set, the placeholder is drawn only when no device matched; a device whose
         // icon file is missing gets no icon.
         usePlaceholder = noDevice;
      } else {
         usePlaceholder = iconFile.exists();
      }

      if(usePlaceholder) {
         this.iconLabel.setIcon(new TriangleIcon(new Color(225, 225, 225), true, 40, 30));
         if(!unlicensed) {
            this.iconLabel.setIcon(null);
         }
      } else {
         this.iconLabel.setIcon(null);
      }

      this.add(this.iconLabel);
      this.add(this.textLabel);
      this.setOpaque(false);
   }

   /**
    * With the flag set, state 1 gives the active colour, 2 the content colour and 3 the pause
    * colour, and any other value leaves the colour unchanged. Without the flag, the colour always
    * ends as contentForegroundColor.
    */
   public void activate(int state) {
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      if(unlicensed) {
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
            return;
         }
      }

      this.textLabel.setForeground(AgentPanel.forgroundColorPause);
      this.textLabel.setForeground(AgentPanel.contentForegroundColor);
   }
}
