package com.fenbetix.ui;

/**
 * Licence-mode flags read by the ui classes. They all follow OkCancelDialog's licensed flag, which
 * stays false: the evaluation path, where isEnabled and licenseFlag are true and the bypass flags
 * false.
 */
final class BaseDialog
{
    private BaseDialog()
    {
    }

    /**
     * isEnabled and licenseFlag read the same source, as do isBypassed and bypassFlag; changing
     * one changes its twin.
     */
    static boolean isEnabled()
    {
        return OkCancelDialog.isUnlicensed();
    }

    static boolean licenseFlag()
    {
        return OkCancelDialog.isUnlicensed();
    }

    static boolean isBypassed()
    {
        return OkCancelDialog.isLicensed();
    }

    static boolean bypassFlag()
    {
        return OkCancelDialog.isLicensed();
    }
}
