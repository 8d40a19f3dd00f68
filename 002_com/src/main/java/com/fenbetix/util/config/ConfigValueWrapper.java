/*
 * Wraps one String value in a Serializable object, package-private.
 */
package com.fenbetix.util.config;

import java.io.Serializable;

class ConfigValueWrapper implements Serializable {
    String value;

    ConfigValueWrapper(String value) {
        this.value = value;
    }
}
