/*
 * Mutable endpoint holder that defaults to the loopback address on port 1161.
 */
package com.fenbetix.export;

public final class Endpoint {
    public String address = "127.0.0.1"; public int port = 1161;
}
