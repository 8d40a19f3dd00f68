/*
 * Wraps one String value in a Serializable object, package-private.
 */
package com.fenbetix.util.config;

import java.io.Serializable;

class ConfigKeyWrapper implements Serializable {
    String value;

    ConfigKeyWrapper(String value) {
        this.value = value;
    }
}
