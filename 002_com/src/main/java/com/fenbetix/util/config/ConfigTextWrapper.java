/*
 * Wraps one String value in a Serializable object, package-private.
 */
package com.fenbetix.util.config;

import java.io.Serializable;

class ConfigTextWrapper implements Serializable {
    String value;

    ConfigTextWrapper(String value) {
        this.value = value;
    }
}
