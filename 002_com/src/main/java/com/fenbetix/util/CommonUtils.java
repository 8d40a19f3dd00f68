package com.fenbetix.util;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Static helpers shared by the MIB, SNMP and builder classes (001 callers named them JavaNames,
 * SystemUtil and ListUtil).
 */
public final class CommonUtils {
	private CommonUtils() {
	}

	public static File getParentFile(File file) {
		return file.getParentFile();
	}

	public static boolean isWindows() {
		// Matches any os.name that contains "windows" in any letter case.
		return System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") >= 0;
	}

	/** Finds program in the directories of the PATH variable; null if it is in none. */
	public static String getProgramPath(String program) {
		String path = System.getenv("PATH");
		if (path == null) {
			return null;
		}
		// Directories are tried in PATH order and the first regular file found wins.
		for (String dir : path.split(File.pathSeparator)) {
			File f = new File(dir, program);
			if (f.isFile()) {
				return f.getAbsolutePath();
			}
		}
		return null;
	}

	public static boolean compareArray(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	/** True when length bytes of a from aOffset equal bLength bytes of b from bOffset. */
	public static boolean compareArray(byte[] a, int aOffset, int length, byte[] b, int bOffset, int bLength) {
		// Unequal lengths give false; a range outside either array throws.
		return Arrays.equals(a, aOffset, aOffset + length, b, bOffset, bOffset + bLength);
	}

	public static byte[] cloneArray(byte[] a) {
		return a == null ? null : a.clone();
	}

	public static int hashCode(Object o) {
		return o == null ? 0 : o.hashCode();
	}

	/**
	 * Searches the sorted list for the first element greater than key. Sets index to its position
	 * and returns it; with no such element, index is -1 and null is returned.
	 */
	public static Object binarySearchNextElement(List list, Object key, LicensedValue index) {
		int low = 0;
		int high = list.size();
		while (low < high) {
			// The unsigned shift keeps the midpoint right even when low + high overflows an int.
			int mid = (low + high) >>> 1;
			// Moving past equal elements makes the result strictly greater: in [1, 3, 3, 5], key 3
			// gives index 3 (the 5), and key 5 gives -1 and null.
			if (((Comparable) list.get(mid)).compareTo(key) <= 0) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		if (low == list.size()) {
			index.setValue(-1);
			return null;
		}
		index.setValue(low);
		return list.get(low);
	}

	/** A MIB name as a Java identifier: each character a Java name cannot hold becomes '_'. */
	public static String convertToJavaName(String name) {
		StringBuilder sb = new StringBuilder(name.length() + 1);
		// A leading '_' makes a name that cannot start an identifier valid: "1a-b" becomes
		// "_1a_b", and "" becomes "_".
		if (name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
			sb.append('_');
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
		}
		return sb.toString();
	}

	/**
	 * The Java name of name, made unique among the names already handed out through names (a
	 * second "x" becomes "x2", and so on); the result is recorded in names.
	 */
	public static String getNewName(String name, Hashtable names) {
		String base = convertToJavaName(name);
		String result = base;
		// Suffixes start at 2 and count up past taken names: with "x" and "x2" taken, "x" gives
		// "x3". Names differing only in replaced characters, like "a-b" and "a.b", meet here and
		// get different suffixes.
		for (int n = 2; names.containsKey(result); n++) {
			result = base + n;
		}
		names.put(result, result);
		return result;
	}
}
