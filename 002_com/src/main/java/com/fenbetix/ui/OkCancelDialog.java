package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.fenbetix.util.EvalTimer;

/**
 * Base class for Ok/Cancel dialogs.
 */
public abstract class OkCancelDialog extends JDialog {
	protected JButton _okButton;
	protected JButton _cancelButton;

	/**
	 * A single static flag read by every licence check in this package; setLicensed changes it for
	 * all dialogs at once.
	 */
	private static boolean licensed = false;

	static {
		if (!isUnlicensed()) {
			setLicensed(true);
		}
	}

	/**
	 * Constructs a new OkCancelDialog with no owner and no title.
	 */
	public OkCancelDialog() {
		super();
		boolean flag = isLicensed();
		layoutComponents();
		// Must follow layoutComponents, because _okButton is created in getConfirmPane. Enter then
		// triggers the OK button.
		getRootPane().setDefaultButton(_okButton);
		EvalTimer.go();

		// exits unless the current time lies within the licensed period
		long expiredtime = System.currentTimeMillis() - 1794038423373L;
		int status = expiredtime < 10368000000L ? -1 : expiredtime == 10368000000L ? 0 : 1;
		// Without a licence the constructor returns only for expiredtime from 0 to 10368000000
		// inclusive. Otherwise it shows the expiry message and exits with status 1.
		if (!flag) {
			if (status <= 0) {
				status = expiredtime < 0L ? -1 : expiredtime == 0L ? 0 : 1;
				if (status >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			status = 1;
		}
		System.exit(status);
	}

	/**
	 * Constructs a new OkCancelDialog with the given Dialog owner, title and modality.
	 */
	public OkCancelDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		layoutComponents();
		boolean flag = isLicensed();
		getRootPane().setDefaultButton(_okButton);
		EvalTimer.go();

		// exits unless the current time lies within the licensed period
		long expiredtime = System.currentTimeMillis() - 1794038423373L;
		int status = expiredtime < 10368000000L ? -1 : expiredtime == 10368000000L ? 0 : 1;
		// Same time window as the no-owner constructor.
		if (!flag) {
			if (status <= 0) {
				status = expiredtime < 0L ? -1 : expiredtime == 0L ? 0 : 1;
				if (status >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			status = 1;
		}
		System.exit(status);
	}

	/**
	 * Constructs a new OkCancelDialog with the given Frame owner, title and modality.
	 */
	public OkCancelDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		boolean flag = isLicensed();
		layoutComponents();
		getRootPane().setDefaultButton(_okButton);
		EvalTimer.go();

		// exits unless the current time lies within the licensed period
		long expiredtime = System.currentTimeMillis() - 1794038423373L;
		int status = expiredtime < 10368000000L ? -1 : expiredtime == 10368000000L ? 0 : 1;
		// Same time window as the no-owner constructor.
		if (!flag) {
			if (status <= 0) {
				status = expiredtime < 0L ? -1 : expiredtime == 0L ? 0 : 1;
				if (status >= 0) {
					return;
				}
			}
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			status = 1;
		}
		System.exit(status);
	}

	/**
	 * Runs inside every constructor, before subclass constructor bodies, so getCenterPane
	 * overrides cannot rely on state set in subclass constructors.
	 */
	private void layoutComponents() {
		JPanel content = getCenterPane();
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(getConfirmPane(), BorderLayout.SOUTH);
	}

	/**
	 * Returns the Ok button for this dialog.
	 * @return the Ok button for the dialog.
	 */
	public JButton getOKButton() {
		// Without a licence the 100x30 button is created once and then reused. With a licence the
		// current field is returned as it is.
		boolean unlicensed = isUnlicensed();
		JButton button = _okButton;
		if (unlicensed) {
			if (button == null) {
				_okButton = new JButton("Ok");
				_okButton.setPreferredSize(new Dimension(100, 30));
			}
			button = _okButton;
		}
		return button;
	}

	/**
	 * Without a licence the 100x30 button is created once and then reused. With a licence the
	 * current field is returned as it is.
	 */
	public JButton getCancelButton() {
		boolean licensed = isLicensed();
		JButton button = _cancelButton;
		if (!licensed) {
			if (button == null) {
				_cancelButton = new JButton("Cancel");
				_cancelButton.setPreferredSize(new Dimension(100, 30));
			}
			button = _cancelButton;
		}
		return button;
	}

	/**
	 * Returns the confirm panel containing the OK and Cancel buttons.
	 */
	protected JPanel getConfirmPane() {
		// One listener instance is shared by both buttons.
		DialogButtonListener listener = new DialogButtonListener(this);
		JPanel panel = new JPanel();
		_okButton = getOKButton();
		_cancelButton = getCancelButton();
		this._okButton.addActionListener(listener);
		this._cancelButton.addActionListener(listener);
		panel.add(_okButton);
		panel.add(_cancelButton);
		return panel;
	}

	/**
	 * Returns the center panel which should contain the input controls for this
	 * dialog. This method must be implemented by subclasses.
	 */
	protected abstract JPanel getCenterPane();

	/**
	 * Action performed for Ok button.
	 * This method must be implemented by subclasses.
	 * @see #doCancel
	 */
	abstract protected void doOK();

	/**
	 * Action performed for "Cancel" button. Default implementation simply calls
	 * <code>dispose()</code>.
	 * @see #doOK
	 */
	protected void doCancel() {
		this.dispose();
	}

	public static void setLicensed(boolean isLicensed) {
		licensed = isLicensed;
	}

	public static boolean isLicensed() {
		return licensed;
	}

	public static boolean isUnlicensed() {
		if (!isLicensed()) {
			return true;
		}
		return false;
	}
}
