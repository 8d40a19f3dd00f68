package com.fenbetix.util.license;

import java.util.Properties;

/**
 * Checks a licence file. This build ships no verification data, so no file can be verified and
 * every one is refused.
 */
public class LicenseVerifier {
    /** Would fill props from a verified file; returns false, as no file can be verified. */
    public static boolean verify(String licenseFilePath, Properties props) {
        // props is not filled, so callers must not read licence values from it after false.
        return false;
    }

    /** Would check the verified properties; returns false, as no file can be verified. */
    public static boolean verfiyProperties(Properties props) {
        return false;
    }
}
