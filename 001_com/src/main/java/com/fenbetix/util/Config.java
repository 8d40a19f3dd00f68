package com.fenbetix.util;

/**
 * Guard flag read by the util classes (ec, RecordTable, SnmpConfigIO, PolygonIcon).
 * It stays false: false is the normal path everywhere it is tested.
 */
public final class Config {
	/**
	 * Static and non-final, so each test reads the value current at that moment.
	 */
	public static boolean guardEnabled;

	private Config() {
	}
}
