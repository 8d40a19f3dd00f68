/*
 * Edits the Windows registry settings of an SNMP extension agent through a non-modal dialog.
 * Building the content panel reads the agent's values from HKEY_LOCAL_MACHINE into a seven-row
 * grid of labels and fields, and a registry access failure there shows an error and leaves the
 * dialog disposed. Ok runs saveSettings, which checks the port, writes the agent values and
 * rewrites the subtree list. It then registers or unregisters the agent among the SNMP service's
 * extension agents through applyEnabledState. Cancel only disposes the dialog.
 */
package com.fenbetix.protocol.snmp.extagent;

import com.ice.jni.registry.RegDWordValue;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryRoots;
import com.ice.jni.registry.RegistryValue;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.WindowUtils;
import com.fenbetix.util.PaddedGridLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * The controls are created once here, so the loader and saveSettings read and write the same
 * instances.
 */
class ExtensionAgentDialog extends JDialog
{
  JButton okButton = new JButton("Ok");
  JButton cancelButton = new JButton("Cancel");
  JTextField ipAddressField = new JTextField("", 25);
  JTextField portField = new JTextField("", 25);
  JTextField readCommunityField = new JTextField("", 25);
  JTextField writeCommunityField = new JTextField("", 25);
  JTextField dllPathField = new JTextField("", 25);
  JTextField subtreesField = new JTextField("", 25);
  JComboBox enabledCombo = new JComboBox(new String[] { "Yes", "No" });

  /**
   * Key holding this agent's own values; its path string is also the data stored under the
   * extension agents key, which is how this agent's entry is recognised there.
   */
  public static final String REG_MAIN="SOFTWARE\\iReasoning\\Agent\\CurrentVersion";
  /**
   * Each value under this key is one subtree, named by its position starting at 1.
   */
  public static final String REG_SUBTREES="SOFTWARE\\iReasoning\\Agent\\CurrentVersion\\Subtrees";
  /**
   * The SNMP service's list of extension agents, with numeric value names whose data are key
   * paths.
   */
  public static final String REG_EXT_AGENTS="SYSTEM\\CurrentControlSet\\Services\\SNMP\\Parameters\\ExtensionAgents";

  private static final Dimension DEFAULT_SIZE = new Dimension(550, 250);


  public ExtensionAgentDialog(Frame appFrame)
  {
    // Setup a simple frame with some space to grow on.
    super(appFrame, false);
    setSize(DEFAULT_SIZE);
    setTitle("Configure Windows Extension Agent");

    // Create the panel with the controls; null means the registry was not accessible
    JPanel content = createContentPanel();
    // A null panel means the registry could not be opened and the error has already been shown, so
    // the dialog is discarded without a content pane.
    if (content == null) {
      dispose();
      return;
    }
    setContentPane(content);

    getRootPane().setDefaultButton(okButton);

    // Closing through the window frame only hides the dialog, while Ok and Cancel dispose it.
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

    // Position the window over its parent
    com.fenbetix.util.WindowUtils.centerOnFrame(appFrame, this);
  }

  private JPanel createGridPanel(GridLayout layout, JComponent[] components)
  {
    JPanel panel = new JPanel(layout);
    for (int i = 0; i < components.length; i++) {
      panel.add(components[i]);
    }
    return panel;
  }

  /**
   * Labels and fields alternate so that the two-column grid puts each label to the left of its
   * control; a new field needs a new pair and a larger array, since the row count is derived from
   * the array length.
   */
  private JComponent[] createFormComponents()
  {
    JComponent[] components = new JComponent[14];
    components[0] = new JLabel("Enable Extension Agent");
    components[1] = enabledCombo;

    components[2] = new JLabel("Agent IP Address");
    components[3] = ipAddressField;
    components[4]  = new JLabel("Agent Port Number");
    components[5] = portField;
    components[6] = new JLabel("Read Community");
    components[7] = readCommunityField;
    components[8] = new JLabel("Write Community");
    components[9] = writeCommunityField;
    components[10] = new JLabel("Subtrees");
    components[11] = subtreesField;
    components[12] = new JLabel("DLL Path");
    components[13] = dllPathField;

    return components;
  }

  /**
   * Turns any registry value into text: string data as is, DWORD data as a decimal number, and
   * anything else as its raw bytes decoded with the platform charset. A missing value or any
   * exception gives an empty string, so callers never get null.
   */
  private String readRegistryValue(RegistryKey registryKey, String key)
  {
    try
    {
      RegistryValue value = registryKey.getValue(key);
      return value != null ?
	value instanceof RegStringValue ?
		    ((RegStringValue)value).getData() :
		    (value instanceof RegDWordValue ?
					 "" + ((RegDWordValue)value).getData() :
					 new String(value.getByteData()))
		    : "";
    }
    catch (Exception e)
    {
    }

    return "";
  }

  /**
   * Any text other than yes, in any case, counts as disabled, including the empty string returned
   * for a missing Enabled value.
   */
  void setEnabledFromValue(String enabled, boolean updateRegistry)
  {
    if (!enabled.equalsIgnoreCase("yes"))
    {
      applyEnabledState(false, updateRegistry);
    }
    else
      applyEnabledState(true, updateRegistry);
  }

  /**
   * With updateRegistry false only the controls change. With true it first syncs the extension
   * agents key, and a registry failure there is logged while the controls are still updated.
   */
  private void applyEnabledState(boolean enabled, boolean updateRegistry)
  {
      if (updateRegistry)
      {
	  try
	  {
	      // Register or unregister this agent among the SNMP service's extension agents
	       RegistryKey r1 = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS,
								  "", 516 );
	      // Scans every entry to find one whose data equals this agent's key path and to track the
	      // highest numeric value name.
	      Enumeration valueNames = r1.valueElements();
	      int max = 0;
	      String keyName = null;
	      boolean fenbeTixAgentFound = false;
	      while (valueNames.hasMoreElements())
	      {
		  String name = (String)valueNames.nextElement();
		  String val = readRegistryValue(r1, name);
		  if( val.equalsIgnoreCase( REG_MAIN ) )
		  {
		      keyName = name;
		      fenbeTixAgentFound = true;
		  }

		  int next = Integer.parseInt( name );
		  if( next > max)
		      max = next;
	      }
	      r1.closeKey();

	      if(enabled)
	      {
		  enabledCombo.setSelectedItem("Yes");
		  // Adds the entry only when it is absent, under the next free number: with names 1 and 3
		  // present, max is 3 and the new name is 4.
		  if( fenbeTixAgentFound == false )
		  {
		      // Creating the key first makes sure it exists before it is reopened with the access
		      // mask used for the change.
		      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS,
							     "", 514 );
		      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_EXT_AGENTS,
							    514 );
		      r1.setValue(new RegStringValue(r1, "" + (max + 1), REG_MAIN));
		      r1.closeKey();
		  }
	      }
	      else
	      {
		  enabledCombo.setSelectedItem("No");
		  // Removes the entry found during the scan; if none was found, nothing is deleted.
		  if( fenbeTixAgentFound )
		  {
		      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS,
							     "", 514 );
		      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_EXT_AGENTS,
							    514 );
		      r1.deleteValue( keyName );
		      r1.closeKey();
		  }
	      }
	  }
	  catch (Exception exc)
	  {
	      AppLogger.error(exc);
	  }
      }

    // Disabling greys out every text field, so the loaded values stay visible but cannot be
    // edited.
    ipAddressField.setEnabled(enabled);
    portField.setEnabled(enabled);
    readCommunityField.setEnabled(enabled);
    writeCommunityField.setEnabled(enabled);
    dllPathField.setEnabled(enabled);
    subtreesField.setEnabled(enabled);
    if (enabled)
      enabledCombo.setSelectedItem("Yes");
    else
      enabledCombo.setSelectedItem("No");
  }

  private JPanel createContentPanel()
  {
    JComponent[] formComponents = createFormComponents();

    // Seven rows of two columns, derived from the fourteen form components.
    PaddedGridLayout gridLayout = new PaddedGridLayout(formComponents.length / 2, 2, 2, 2);

    JPanel configPanel = createGridPanel(gridLayout, formComponents);
    RegistryKey r1;
    try
    {
      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_MAIN,
	      "", 516);
      // Passing false applies the stored state to the controls only, and the combo listener is
      // attached afterwards, so this first selection reaches no listener added here.
      setEnabledFromValue(readRegistryValue(r1, "Enabled"), false);
      enabledCombo.addActionListener(new EnabledComboListener(this));

      ipAddressField.setText(readRegistryValue(r1, "JavaAgentIpAddress"));
      portField.setText(readRegistryValue(r1, "JavaAgentPort"));
      readCommunityField.setText(readRegistryValue(r1, "JavaAgentReadCommunity"));
      writeCommunityField.setText(readRegistryValue(r1, "JavaAgentWriteCommunity"));
      String pathName = readRegistryValue(r1, "Pathname");
      // An empty or missing Pathname falls back to subagent.dll in the bin folder under the
      // launcher's home directory.
      if (pathName.length() == 0)
        pathName = ProcessLauncher.getHomeDirectory()+"\\bin\\subagent.dll";
      dllPathField.setText(pathName);
      // Shows the start of a long path rather than its end.
      dllPathField.setCaretPosition(0);
      r1.closeKey();

      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES,
	      "", 516);
      Enumeration valueNames = r1.valueElements();
      String subtrees = "";
      // Joins the subtree values in enumeration order with a comma and a space, so two values A
      // and B show as A, B.
      while (valueNames.hasMoreElements()) {
        String key = readRegistryValue(r1, (String)valueNames.nextElement());
        if (subtrees.length() > 0) {
          subtrees += ", ";
        }
        subtrees += key;
      }
      subtreesField.setText(subtrees);
      r1.closeKey();
    }
    catch (RegistryException exc)
    {
      System.err.println(exc);
      exc.printStackTrace();
      JOptionPane.showMessageDialog(MainWindow.getFrame(),
        "Couldn't access Windows Registry. Please relaunch this program as Administrator.\n"+
        "(Right click on the MibGen icon, and select 'Run as Administrator')", "Error", JOptionPane.ERROR_MESSAGE);
      dispose();
      // Returning null tells the constructor to abandon the dialog.
      return null;
    }
    catch (Exception exc)
    {
      // Other failures are logged and the panel is still built, with whatever fields were filled
      // before the failure.
      AppLogger.error(exc);
    }

    JPanel dialogPanel = new JPanel();
    dialogPanel.setLayout(new BorderLayout());
    dialogPanel.add(configPanel, BorderLayout.CENTER);
    dialogPanel.add(new JLabel(" "), BorderLayout.WEST);

    JPanel buttonHolder = new JPanel();
    dialogPanel.add(buttonHolder, BorderLayout.SOUTH);

    buttonHolder.add(okButton);
    buttonHolder.add(cancelButton);

    okButton.addActionListener(new ApplyActionListener(this));
    cancelButton.addActionListener(new CloseActionListener(this));
    return dialogPanel;
  }

  void saveSettings()
  {
    int portValue = 0;
    // An empty port field stores 0; non-numeric text is reported and nothing is saved.
    if (portField.getText().length() > 0) {
      try {
        portValue = Integer.parseInt(portField.getText());
      } catch (NumberFormatException exc) {
        JOptionPane.showMessageDialog(this, "Agent Port Number must be a number.", "Error", JOptionPane.ERROR_MESSAGE);
        // Returning here keeps the dialog open so the value can be corrected.
        return;
      }
    }
    try
    {
      RegistryKey r1 = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_MAIN,
	      "", 516);
      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_MAIN,
	      516 );

      r1.setValue(
		  new RegStringValue(r1, "JavaAgentIpAddress", ipAddressField.getText()));

      r1.setValue(
		  new RegStringValue(r1, "Enabled", enabledCombo.getSelectedItem().toString()));

      // The port is stored as a DWORD, so readRegistryValue later turns it back into decimal text.
      r1.setValue(
		  new RegDWordValue(r1, "JavaAgentPort", 4, portValue));

      r1.setValue(
		  new RegStringValue(r1, "JavaAgentReadCommunity", readCommunityField.getText()));

      r1.setValue(
		  new RegStringValue(r1, "JavaAgentWriteCommunity", writeCommunityField.getText()));

      r1.setValue(new RegStringValue(r1, "Pathname", dllPathField.getText()));
      r1.closeKey();

      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES,
	      "", 516);
      // Names are collected and the key is closed before anything is deleted, so no deletion
      // happens during the enumeration.
      Enumeration valueNames = r1.valueElements();
      ArrayList names = new ArrayList();
      while (valueNames.hasMoreElements())
      {
	names.add((String) valueNames.nextElement() );
      }
      r1.closeKey();
      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_SUBTREES,
		      "", 514  );
      r1 = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_SUBTREES,
		      514  );
      // Every existing subtree is removed, so entries from a longer earlier list do not survive.
      for( int i = 0; i < names.size(); i++ )
      {
	r1.deleteValue( (String) names.get(i) );
      }
      String[] subtrees = com.fenbetix.util.StringSplitter.parse(subtreesField.getText(), ',', true);
      // Parts are renumbered from 1, so a field split into two parts is stored as values 1 and 2.
      for( int i = 1; i <= subtrees.length; i++ )
      {
          r1.setValue(new RegStringValue(r1, "" + i, subtrees[ i - 1 ]));
      }
      r1.closeKey();

      // Runs after the Enabled value is written and passes true, so the extension agents entry is
      // added or removed to match the combo.
      setEnabledFromValue(enabledCombo.getSelectedItem().toString(), true);
    }
    catch (Exception exc)
    {
      AppLogger.error(exc);
    }

    // The dialog is disposed whether or not the registry writes succeeded; failures are only
    // logged.
    dispose();

  }
}
