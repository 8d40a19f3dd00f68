/*
 * Static Swing helpers for building and running dialogs. They create buttons that run a Runnable
 * and left-aligned flow panels. They add two-column form rows to GridBag panels and show a panel
 * as an OK/Cancel dialog in a scroll pane sized to its content. Other helpers report errors in a
 * message box, run a Callable through CallableWorker and build non-editable table models.
 * parseBoundedLong turns text field input into a range-checked long.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

final class UiHelpers {

   static JButton createButton(final String text, final Runnable action) {
      JButton result = new JButton(text);
      result.addActionListener(ev -> action.run());
      return result;
   }

   static JPanel createFlowPanel(final Component... components) {
      JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT));
      for (Component component : components) {
         result.add(component);
      }
      return result;
   }

   static JPanel createGridBagPanel() {
      return new JPanel(new GridBagLayout());
   }

   /**
    * Each call adds two components, so the row is the component count halved: 4 existing
    * components put this row at index 2. This works only while the panel holds nothing but rows
    * added here. The label stays at its natural width, and the field takes all extra width
    * (weightx 1.0) and fills horizontally.
    */
   static void addFormRow(JPanel panel, String labelText, Component field) {
      int row = panel.getComponentCount() / 2;
      JLabel label = new JLabel(labelText);
      panel.add(
         label,
         new GridBagConstraints(
            0,
            row,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(5, 8, 5, 12),
            0,
            0
         )
      );
      panel.add(
         field,
         new GridBagConstraints(
            1,
            row,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 5, 8),
            0,
            0
         )
      );
   }

   static boolean showConfirmPanel(Component owner, JPanel panel, String title) {
      return showSizedConfirmPanel(owner, panel, title, 780, 620);
   }

   /**
    * Width is the preferred width plus 30, clamped between 520 and maxWidth; height is the
    * preferred height plus 20, capped at maxHeight. For example, a 400x700 panel with 780x620
    * limits gets 520x620. Returns true only for OK; Cancel or closing the window gives false.
    */
   static boolean showSizedConfirmPanel(
      Component owner,
      JPanel panel,
      String title,
      int maxWidth,
      int maxHeight
   ) {
      JScrollPane scrollPane = new JScrollPane(panel);
      Dimension preferred = panel.getPreferredSize();
      scrollPane.setPreferredSize(
         new Dimension(
            Math.max(520, Math.min(maxWidth, preferred.width + 30)),
            Math.min(maxHeight, preferred.height + 20)
         )
      );
      return JOptionPane.showConfirmDialog(owner, scrollPane, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)
         == JOptionPane.OK_OPTION;
   }

   static void showError(Component owner, Throwable error) {
      // Errors without a message fall back to a generic text, so the dialog is never blank.
      String message = error.getMessage();
      if (message == null) {
         message = "Operation failed";
      }
      JOptionPane.showMessageDialog(owner, message, "Simulator", JOptionPane.ERROR_MESSAGE);
   }

   /**
    * The task, the success callback and the owner component are passed to CallableWorker, which is
    * started with execute.
    */
   static <T> void runInBackground(final Component owner, final Callable<T> task, final Consumer<T> onSuccess) {
      new CallableWorker(task, onSuccess, owner).execute();
   }

   /**
    * The model starts with the given column names and no rows.
    */
   static DefaultTableModel createTableModel(final String... columns) {
      return new NonEditableTableModel(columns, 0);
   }

   /**
    * Surrounding whitespace is stripped before parsing. Bad text and out-of-range values both end
    * as IllegalArgumentException naming the label and bounds: with bounds 1 to 10, " 7 " gives 7,
    * while "0" and "x" both fail.
    */
   static long parseBoundedLong(JTextField field, String label, long min, long max) {
      try {
         long value = Long.parseLong(field.getText().strip());
         if (value < min || value > max) {
            throw new NumberFormatException();
         }
         return value;
      } catch (NumberFormatException error) {
         throw new IllegalArgumentException(label + " must be between " + min + " and " + max);
      }
   }
}
