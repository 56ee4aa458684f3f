/*
 * Wraps PackageManager lookups made through AppContext. It covers the installed-package list,
 * cached in static fields for a caller-chosen age and refreshable on the background executor. It
 * also covers single-package metadata and app launches. It opens a store details page with an
 * encoded referrer, falling back to the web page, and finds the store app's activity, cached in an
 * AtomicReference. Each getInstalledPackages call also publishes stripped package names, or a
 * one-element marker list, to CachedValues.uninitialized.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Package manager queries, with a short-lived cache of the installed packages.
 */
public final class PackageHelper {
    /**
     * List from the last successful query; null until one succeeds. It is written only under the
     * class lock.
     */
    public static List<PackageInfo> installedPackages;
    /**
     * elapsedRealtime taken before the last successful query; the age check compares against it.
     */
    public static long installedPackagesTime;

    /** Returns the installed packages, refreshed when the cache is older than the given age. Callers
     * should use caution with the returned value, as it is a reference to the underlying cache. */
    public static List<PackageInfo> getInstalledPackages(long maxAge) {
        long now = SystemClock.elapsedRealtime();

        synchronized(app.core.PackageHelper.class) {
            // Refreshes when never loaded or older than maxAge ms. Example: now 10000, maxAge
            // 3000, loaded at 6000; 6000 < 7000, so it refreshes. With maxAge 0 it refreshes
            // unless loaded in the same millisecond.
            if (installedPackages == null || installedPackagesTime < now - maxAge) {
                try {
                    installedPackages = getPackageManager().getInstalledPackages(0);

                    installedPackagesTime = now;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        List<PackageInfo> packages = installedPackages;
        // Overwritten on every call with marker lists for a null or empty result, or otherwise
        // with package names passed through stripKnownPrefix, null results dropped.
        AtomicReference names = CachedValues.uninitialized;
        if (packages == null) {
            names.set(Collections.singletonList("null_pkg_return"));
        } else if (packages.size() == 0) {
            names.set(Collections.singletonList("empty_pkg_return"));
        } else {
            ArrayList list = new ArrayList();
            Iterator iterator = packages.iterator();

            while(iterator.hasNext()) {
                String name = PackageUtils.stripKnownPrefix(((PackageInfo)iterator.next()).packageName);
                if (name != null) {
                    list.add(name);
                }
            }
            names.set(list);
        }

        List<PackageInfo> result = installedPackages;
        // Never null: an empty list stands in when no query has ever succeeded.
        return result == null ? Collections.<PackageInfo>emptyList() : result;
    }


    /** Refreshes the installed-packages cache in the background when older than maxAge ms. */
    public static void scheduleRefresh(final long maxAge) {
        // The refresh and the name publication run on the background executor; the returned list
        // is discarded.
        CoreExecutors.background.execute(new Runnable() {
            @Override
            public void run() {
                getInstalledPackages(maxAge);
            }
        });
    }

    /** Returns metadata about the named installed package, if it exists. */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Starts the referenced Application for the given Context.
     * @param packageName the application's package name
     */
    public static void launchApp(String packageName) {
        // Read directly. If it is unset, getPackageManager throws, the exception is caught and
        // nothing is launched.
        Context context = AppContext.appContext;
        Intent intent = null;
        try {
            intent = getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Exception ignored) {
        }

        if (intent != null) {
            try {
                // The stored context need not be an activity, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK; start failures are
                // ignored.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /** Displays the app's Play Store presence, specifying the source of the referral. */
    public static void openMarketPage(Context context, String packageName, String marketingChannel) {
        // The referrer is pre-encoded (%3D is '=', %26 is '&') so it stays a single referrer
        // value. Example with trackingPackage p and channel force_upgrade:
        // utm_source%3Dp%26utm_medium%3Dapp%26utm_campaign%3Dforce_upgrade.
        StringBuilder referrerBuilder = new StringBuilder().append("utm_source%3D");
        String PACKAGE_PROD = AppProperties.get().trackingPackage;
        String marketReferrer =
                referrerBuilder.append(PACKAGE_PROD).append("%26utm_medium%3D")
                .append("app")
                .append("%26utm_campaign%3D")
                .append(marketingChannel)
                .toString();
        try {
            Intent view_play = new Intent("android.intent.action.VIEW");

            Activity activity = UiUtils.findActivity(context);
            // NEW_TASK is added only when the context is not tied to an activity.
            if (activity == null) {
                view_play.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            StringBuilder uriBuilder = new StringBuilder().append("market://details?id=");
            view_play.setData(Uri.parse(uriBuilder.append(packageName).append("&referrer=").append(marketReferrer).toString()));
            context.startActivity(view_play);
        } catch (ActivityNotFoundException ignored) {
            StringBuilder uriBuilder = new StringBuilder().append("https://play.google.com/store/apps/details?id=");
            Intent view_https = new Intent("android.intent.action.VIEW", Uri
                    .parse(uriBuilder.append(packageName).append("&referrer=").append(marketReferrer).toString()));
            if (UiUtils.findActivity(context) == null) {
                view_https.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(view_https);
        }
    }

    /**
     * Returns the name of the com.android.vending activity that resolves a market details URI, or
     * null if there is none, cached with its lookup time. A maxAge of 0 or less always re-queries;
     * otherwise it re-queries once the cache is at least maxAge ms old.
     */
    public static String getMarketAppPackage(long maxAge) {
        AtomicReference<MarketAppCache> reference = cachedMarketApp;
        MarketAppCache cached = reference.get();

        if (cached == null || maxAge <= 0L || cached.timestamp <= SystemClock.elapsedRealtime() - maxAge) {
            cached = new MarketAppCache();
            cached.timestamp = SystemClock.elapsedRealtime();
            // Any details URI serves here, since only the set of activities able to handle it is
            // examined.
            Uri uri = Uri.parse("market://details?id=com.google.android.gm");
            Intent intent = (new Intent("android.intent.action.VIEW")).setData(uri);
            Iterator<ResolveInfo> iterator = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();

            String name;
            while(true) {
                if (!iterator.hasNext()) {
                    name = null;
                    break;
                }

                ResolveInfo info = iterator.next();
                if (info.activityInfo != null) {
                    name = info.activityInfo.packageName;
                } else {
                    name = null;
                }

                // Stops at the first activity from com.android.vending and keeps that activity's
                // name; if none matches, the loop ends with null.
                if ("com.android.vending".equals(name)) {
                    name = info.activityInfo.name;
                    break;
                }
            }

            cached.packageName = name;
            // The read and this set are separate steps, so concurrent callers may each query and
            // the last set wins.
            reference.set(cached);
        }

        return cached.packageName;
    }

    /**
     * Throws IllegalStateException through getAppContext until AppContext is set.
     * getInstalledPackages, getPackageInfo and launchApp catch it; getMarketAppPackage lets it
     * propagate.
     */
    public static PackageManager getPackageManager() {
        return AppContext.getAppContext().getPackageManager();
    }

    /**
     * Null until the first getMarketAppPackage call.
     */
    public static final AtomicReference<MarketAppCache> cachedMarketApp = new AtomicReference<>();

    /** A package manager query result cache for the local Play Store app. */
    public static final class MarketAppCache {
        /**
         * Null when no store activity was found.
         */
        public String packageName;
        public long timestamp;
    }
}
