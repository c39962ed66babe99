/*
 * Static helpers for formatting numbers and reading package info. Both formats fix Locale.US, so
 * digits and grouping marks don't change with the device locale.
 */
package com.teltefen.headerjunction.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

public class HelperData {

    /** 1229 gives "1,229". */
    public static String putComma(int number) {
        return String.format(Locale.US, "%,d", number);
    }

    /** Pads with zeros to the given digits: (3, 3) gives "003". */
    public static String intToString(int number, int digits) {
        // Longer numbers are not cut, so (1234, 3) gives "1234". The sign counts toward the width,
        // so (-5, 3) gives "-05".
        return String.format(Locale.US, "%0" + digits + "d", number);
    }

    /** The app's versionCode, the value that analytics events carry. */
    public static int appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the app's own package can't be found.
            return 0;
        }
    }
}
