/*
 * Integer field whose value, when unlicensed, is kept in port range: 0 reads as 1 and anything
 * above 65535 is capped, e.g. 70000 reads as 65535.
 */
package com.fenbetix.ui;

import com.fenbetix.util.IntTextField;

class PortNumberModel
        extends IntTextField {
    public PortNumberModel(int p_Value) {
        super(p_Value);
    }

    @Override
    public int getValue() {
        boolean isLicensed = OkCancelDialog.isLicensed();
        int value = super.getValue();
        if (!isLicensed) {
            if (value == 0) {
                value = 1;
            } else {
                value = Math.min(value, 65535);
            }
        }
        return value;
    }
}
