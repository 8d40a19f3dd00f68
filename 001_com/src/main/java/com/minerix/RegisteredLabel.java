package com.minerix;

import javax.swing.JLabel;

/**
 * A JLabel that registers itself with the LabelRegistry that owns it
 * when it is instantiated.
 */
class RegisteredLabel extends JLabel {
    private final LabelRegistry owner;

    /**
     * Creates a RegisteredLabel.
     * @param src The owner registry.
     */
    public RegisteredLabel(LabelRegistry src, String defaultLabel) {
        // Registration happens during construction, so the registry receives a label before any
        // subclass has finished initialising.
        super(defaultLabel);
        owner = src;
        LabelRegistry.register(owner, this);
    }
}
