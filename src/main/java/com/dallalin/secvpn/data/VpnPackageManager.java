/*
 * Builds a label-sorted list of AppInfo for installed apps that request network access, marking
 * each one's useVpn flag from a caller-given set. Installed packages pass through filters in turn:
 * a caller-given block set, a check for the INTERNET permission, exclusion of this app itself and
 * a need for a launch intent. A static set of package names is also kept for callers to consult.
 */
package com.dallalin.secvpn.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


import kotlin.jvm.internal.Intrinsics;

public abstract class VpnPackageManager {
    /**
     * Filled once in the static block below when the class loads; it is a plain mutable HashSet,
     * so any caller can add or remove names.
     */
    public static final HashSet<String> recommendNames = new HashSet<>();

    static {
        recommendNames.add("com.facebook.katana");
        recommendNames.add("com.whatsapp");
        recommendNames.add("com.twitter.android");
        recommendNames.add("com.google.android.youtube");
        recommendNames.add("com.instagram.android");
        recommendNames.add("com.skype.android");
        recommendNames.add("com.facebook.messenger");
        recommendNames.add("com.denbanzo.app1");
        recommendNames.add("com.google.android.apps.maps");
        recommendNames.add("com.UCMobile.intl");
        recommendNames.add("com.uc.browser.en");
        recommendNames.add("com.android.chrome");
    }

    /**
     * defaultForbidPackageNames removes packages from the result outright, while
     * disableVpnPackageNames keeps them but sets useVpn to false; both must be non-null, and the
     * caller's sets are only read.
     */
    public static ArrayList<AppInfo> getAllPackage(Context context, HashSet defaultForbidPackageNames, Set disableVpnPackageNames) {
        Intrinsics.checkNotNullParameter(defaultForbidPackageNames, "defaultForbidPackageNames");
        Intrinsics.checkNotNullParameter(disableVpnPackageNames, "disableVpnPackageNames");
        PackageManager packageManager = context.getPackageManager();
        ArrayList<AppInfo> appList = new ArrayList<>();
        // A throwable from the listing itself ends the scan, and the apps gathered so far are
        // still sorted and returned.
        try {
            // GET_ACTIVITIES asks for activity details with each package; the permission check
            // below fetches each package again separately.
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            Intrinsics.checkNotNullExpressionValue(installedPackages, "packageManager.getInstal\u2026geManager.GET_ACTIVITIES)");
            for (PackageInfo packageInfo : installedPackages) {
                // A package that throws, such as one removed since the listing, is skipped alone.
                try {
                    if (!defaultForbidPackageNames.contains(packageInfo.packageName)) {
                        String packageName = packageInfo.packageName;
                        Intrinsics.checkNotNullExpressionValue(packageName, "packageInfo.packageName");
                        PackageManager permissionManager = context.getPackageManager();
                        // Only launchable apps that request network access are listed
                        boolean hasInternet = false;
                        try {
                            // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
                            PackageInfo permissionInfo = permissionManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                            String[] permissions = permissionInfo.requestedPermissions;
                            // A package requesting no permissions can yield a null array here; the
                            // throw is caught below, hasInternet stays false and the app is left
                            // out.
                            Intrinsics.checkNotNullExpressionValue(permissions, "pi.requestedPermissions");
                            int length = permissions.length;
                            for (int index = 0; index < length; index++) {
                                String permission = permissions[index];
                                if (TextUtils.equals(permission, "android.permission.INTERNET")) {
                                    hasInternet = true;
                                    break;
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        if (hasInternet) {
                            String appPackageName = packageInfo.packageName;
                            String ownPackageName = context.getPackageName();
                            Intrinsics.checkNotNullExpressionValue(ownPackageName, "context.packageName");
                            // compareTo returns 0 only for identical strings, so this excludes
                            // just the running app's own package.
                            if (appPackageName.compareTo(ownPackageName) != 0) {
                                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
                                // Packages without a launchable activity return null here and are
                                // dropped.
                                if (launchIntentForPackage != null) {
                                    String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                                    // useVpn defaults to true; a package in disableVpnPackageNames
                                    // is still listed, only with useVpn false.
                                    boolean contains = disableVpnPackageNames.contains(packageInfo.packageName);
                                    String infoPackageName = packageInfo.packageName;
                                    Intrinsics.checkNotNullExpressionValue(infoPackageName, "packageInfo.packageName");
                                    appList.add(new AppInfo(label, infoPackageName, !contains));
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        // String.compareTo is case-sensitive, so labels "maps", "Chrome", "Zoom" sort as Chrome,
        // Zoom, maps; the sort is stable, so equal labels keep their listing order.
        java.util.Collections.sort(appList, (a, b) -> a.appName.compareTo(b.appName));
        return appList;
    }
}
