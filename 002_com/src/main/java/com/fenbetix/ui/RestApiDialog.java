/*
 * Controls the embedded REST server through SimulatorBridge from a modeless dialog. The bind
 * address and port fields start from stored preferences, and the auto-start checkbox writes its
 * preference on every click. Start and Stop run the server calls in the background, then call
 * refreshStatus. refreshStatus sets which controls are enabled and the status text, then builds
 * the client URL list off the event thread and shows it in the read-only text area. The
 * constructor also launches EvalTimer and runs the same licence expiry check used elsewhere, which
 * can end the process.
 */
package com.fenbetix.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import com.fenbetix.util.EvalTimer;

final class RestApiDialog extends JDialog {
    private final JLabel statusLabel = new JLabel();
    private final JTextArea urlArea = new JTextArea(3, 35);
    private final JTextField bindField = new JTextField(SimulatorBridge.preferences.get("rest.bind", "0.0.0.0"), 22);
    private final JTextField portField = new JTextField("" + SimulatorBridge.preferences.getInt("rest.port", 18080));
    private final JCheckBox autoStartBox = new JCheckBox("Start with application", SimulatorBridge.preferences.getBoolean("rest.auto", false));
    private final JButton startButton = UiHelpers.createButton("Start", this::startServer);
    /**
     * The stop call runs off the event thread; refreshStatus runs once it finishes, whatever its
     * result.
     */
    private final JButton stopButton = UiHelpers.createButton("Stop", () -> UiHelpers.runInBackground(this, () -> {
        SimulatorBridge.stopRestServer();
        return true;
    }, ok -> this.refreshStatus()));

    RestApiDialog(Window owner) {
        super(owner, "REST API", Dialog.ModalityType.MODELESS);
        boolean unlicensed = OkCancelDialog.isUnlicensed();
        JPanel panel = UiHelpers.createGridBagPanel();
        UiHelpers.addFormRow(panel, "Bind address", this.bindField);
        UiHelpers.addFormRow(panel, "Port", this.portField);
        UiHelpers.addFormRow(panel, "Startup", this.autoStartBox);
        UiHelpers.addFormRow(panel, "Status", this.statusLabel);
        this.urlArea.setEditable(false);
        this.urlArea.setLineWrap(true);
        this.urlArea.setWrapStyleWord(true);
        UiHelpers.addFormRow(panel, "Client URLs", new JScrollPane(this.urlArea));
        // The preference is saved at once, independent of starting or stopping the server.
        this.autoStartBox.addActionListener(event -> SimulatorBridge.preferences.putBoolean("rest.auto", this.autoStartBox.isSelected()));
        this.add(panel, "Center");
        this.add(UiHelpers.createFlowPanel(this.startButton, this.stopButton, UiHelpers.createButton("Close", this::dispose)), "South");
        // Button states and the status text are set before pack, so the first size accounts for
        // the status label.
        this.refreshStatus();
        this.pack();
        this.setMinimumSize(new Dimension(640, 300));
        this.setLocationRelativeTo(owner);
        EvalTimer.launch();
        // License expiry check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        int status = Long.compare(elapsed, 10368000000L);
        if (unlicensed) {
            if (status <= 0) {
                status = Long.compare(elapsed, 0L);
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    private void startServer() {
        boolean licensed = OkCancelDialog.isLicensed();
        try {
            // Exceptions from parsing or from the checks below are caught and shown by
            // UiHelpers.showError instead of propagating.
            int port = (int) UiHelpers.parseBoundedLong(this.portField, "Port", 1L, 65535L);
            String bind = this.bindField.getText().strip();
            if (!licensed) {
                if (bind.isEmpty()) {
                    throw new IllegalArgumentException("Bind address is required");
                }
                // Start stays disabled while the background start runs; refreshStatus then sets
                // the real states.
                this.startButton.setEnabled(false);
                UiHelpers.runInBackground(this, () -> {
                    SimulatorBridge.startRestServer(bind, port);
                    return true;
                }, ok -> this.refreshStatus());
            }
            // This one-shot check after one second re-enables Start if the server is not running,
            // so a start that failed does not leave the button disabled.
            Timer timer = new Timer(1000, ignore -> {
                if (!SimulatorBridge.isRestServerRunning()) {
                    this.startButton.setEnabled(true);
                }
            });
            timer.setRepeats(false);
            timer.start();
        } catch (Exception ex) {
            UiHelpers.showError(this, ex);
        }
    }

    private void refreshStatus() {
        boolean unlicensed = OkCancelDialog.isUnlicensed();
        boolean running = SimulatorBridge.isRestServerRunning();
        // With the unlicensed flag set, Start and both fields can be used only while the server is
        // stopped; Stop is enabled only while it runs.
        this.startButton.setEnabled(unlicensed ? !running : running);
        this.stopButton.setEnabled(running);
        this.bindField.setEnabled(unlicensed ? !running : running);
        this.portField.setEnabled(unlicensed ? !running : running);
        this.statusLabel.setText(running ? "Listening: " + SimulatorBridge.getRestUrl() + "/api/v1" : "Stopped");
        // The URL and the bind text are read on the event thread before the background task,
        // because Swing fields are read there.
        String url = SimulatorBridge.getRestUrl();
        String bind = this.bindField.getText().strip();
        UiHelpers.runInBackground(this, () -> {
            boolean licensed = OkCancelDialog.isLicensed();
            StringBuilder text = new StringBuilder(url + "/api/v1");
            boolean wildcard = bind.equals("0.0.0.0");
            if (!licensed && !wildcard) {
                wildcard = bind.equals("::");
            }
            if (!wildcard) {
                return text.toString();
            }
            // A wildcard bind address is reachable through every active non-loopback IPv4 address
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            boolean more = interfaces.hasMoreElements();
            while (more) {
                NetworkInterface nic = interfaces.nextElement();
                // When isLicensed() is false, interfaces that are down or loopback are skipped.
                boolean skip = licensed ? nic.isUp() : !nic.isUp() || nic.isLoopback();
                if (skip) {
                    more = interfaces.hasMoreElements();
                    continue;
                }
                Enumeration<InetAddress> addresses = nic.getInetAddresses();
                if (licensed) {
                    if (!addresses.hasMoreElements()) {
                        return text.toString();
                    }
                    more = addresses.nextElement() instanceof Inet4Address;
                    continue;
                }
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        text.append("\nhttp://").append(address.getHostAddress()).append(":").append(SimulatorBridge.preferences.getInt("rest.port", 18080)).append("/api/v1");
                    }
                }
                more = interfaces.hasMoreElements();
            }
            return text.toString();
        }, text -> {
            // Moving the caret to 0 scrolls the area back to the first URL.
            this.urlArea.setText(text);
            this.urlArea.setCaretPosition(0);
        });
    }
}
