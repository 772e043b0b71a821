/*
 * Two static helpers. One reads the installed app's versionName from the PackageManager. The other
 * compares two dotted version strings one number at a time.
 */
package com.calvoto.gcounty.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class EtcUtil {

    /**
     * 앱의 versionName (manifest)
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the version is returned as an empty string instead of
            // throwing.
            return "";
        }
    }

    /**
     * latest 가 current 보다 새 버전이면 true. 점으로 나눈 숫자끼리 앞에서부터 비교하고, 없는 자리는 0으로 본다.
     */
    public static boolean checkVersion(String latest, String current) {
        String[] latestParts = latest.split("\\.");
        String[] currentParts = current.split("\\.");

        // Example: latest "1.10" and current "1.9.5" match on 1, then 10 > 9 returns true. For
        // "2.0" and "2", 0 is compared with a filled-in 0 and the loop returns false.
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            // trim allows spaces around a part, but a non-numeric part, or an empty one as in
            // "1..2", makes parseInt throw NumberFormatException.
            int latestNumber = i < latestParts.length ? Integer.parseInt(latestParts[i].trim()) : 0;
            int currentNumber = i < currentParts.length ? Integer.parseInt(currentParts[i].trim()) : 0;
            if (latestNumber != currentNumber) {
                return latestNumber > currentNumber;
            }
        }
        // All parts are equal, so this is the same version and not a newer one.
        return false;
    }
}
