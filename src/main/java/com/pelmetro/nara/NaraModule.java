/*
 * React Native native module, registered under the name "Nara", that gives JavaScript device,
 * locale and launch constants plus methods to open the store listing, label permissions and keep
 * the screen on. getConstants reads the current activity's launch intent, build properties,
 * resources and window when the constants are requested. The initial wake-lock constant and
 * getWakeLock read the keep-screen-on flag through the same getCurrentWindow path. setWakeLock
 * writes that flag on the UI thread.
 */
package com.pelmetro.nara;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

public class NaraModule extends ReactContextBaseJavaModule {
    public NaraModule(@Nonnull ReactApplicationContext context) {
        super(context);
    }

    @Override
    public Map<String, Object> getConstants() {
        // The activity can be null when constants are requested before one is attached. env then
        // becomes null and the wake-lock value becomes false.
        Activity activity = this.getReactApplicationContext().getCurrentActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        Bundle launchArgs = intent != null ? intent.getBundleExtra("launchArgs") : null;

        // env is null unless the intent carries a "launchArgs" bundle that itself holds a
        // "naraEnv" string.
        String env = launchArgs != null ? launchArgs.getString("naraEnv") : null;

        // Heuristic emulator detection based on build properties
        boolean isEmulator =
          Build.FINGERPRINT.startsWith("generic")
           || Build.FINGERPRINT.startsWith("unknown")
           || Build.MODEL.contains("google_sdk")
           || Build.MODEL.contains("Emulator")
           || Build.MODEL.contains("Android SDK built for x86")
           || Build.MANUFACTURER.contains("Genymotion")
           || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));

        WritableMap locale = Arguments.createMap();
        // Separators follow the first configured locale; for example, a German locale gives "," as
        // the decimal separator and "." for grouping.
        DecimalFormatSymbols format = new DecimalFormatSymbols(this.getLocale());
        locale.putString("numberDecimal", String.valueOf(format.getDecimalSeparator()));
        locale.putString("numberGrouping", String.valueOf(format.getGroupingSeparator()));
        // This reflects the user's 12/24-hour system setting, not the locale default.
        locale.putBoolean("timeHour24", DateFormat.is24HourFormat(this.getReactApplicationContext()));

        HashMap<String, Object> constants = new HashMap<String, Object>();
        constants.put("buildVariant", this.getReactApplicationContext().getString(R.string.build_variant));
        constants.put("deviceMemory", this.getDeviceMemory());
        constants.put("deviceModel", this.getDeviceModel());
        constants.put("deviceName", null);
        constants.put("env", env);
        // This is a snapshot taken when the constants are built; later changes are only visible
        // through getWakeLock.
        constants.put("initialWakeLock", this.getWakeLockInternal());
        constants.put("isEmulator", isEmulator);
        constants.put("locale", locale);
        constants.put("versionCode", 392);
        constants.put("versionName", "2.7.3");

        return constants;
    }

    /**
     * Returns a coarse size in bytes, not measured memory: a low-RAM device gives 1 GiB
     * (1073741824) and any other device gives 4 GiB (4294967296). It returns null if the activity
     * service is unavailable. The int product 1073741824 still fits in an int, and multiplying it
     * by the long keeps 4 GiB from overflowing.
     */
    private Long getDeviceMemory() {
        ActivityManager manager = (ActivityManager) this.getReactApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        long approx = manager.isLowRamDevice() ? 1 : 4;
        return approx * (1024 * 1024 * 1024);
    }

    private static String getDeviceModel() {
        // Avoids repeating the maker. Manufacturer "Google" with model "Pixel 5" gives "Google
        // Pixel 5", but model "Google Pixel" stays as it is. The check is case-sensitive.
        return (Build.MODEL.startsWith(Build.MANUFACTURER) ? "" : (Build.MANUFACTURER + " ")) + Build.MODEL;
    }

    private Locale getLocale() {
        // Uses the first entry of the user's preferred locale list.
        return this.getReactApplicationContext().getResources().getConfiguration().getLocales().get(0);
    }

    @Nonnull
    @Override
    public String getName() {
        return "Nara";
    }

    @ReactMethod
    public void openAppStoreReview() {
        ReactApplicationContext reactApplicationContext = this.getReactApplicationContext();
        Activity activity = reactApplicationContext.getCurrentActivity();
        // With no foreground activity the request is silently dropped.
        if (activity == null) {
            return;
        }

        String packageName = reactApplicationContext.getPackageName();
        String[] urls = new String[]{
                "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName,
        };

        // Tries the store app's market scheme first and falls back to the web page. It stops at
        // the first URL that launches; if both fail, nothing happens.
        for (String url : urls) {
            if (this.openAppStoreReviewUrl(activity, url)) {
                break;
            }
        }
    }

    private boolean openAppStoreReviewUrl(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store out of the back stack, and the document flags open it in
            // a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException exception) {
            return false;
        }
    }

    @ReactMethod
    public void permissionName(String permission, Promise promise) {
        try {
            PackageManager manager = this.getReactApplicationContext().getPackageManager();
            // Resolves the permission's group and then that group's info. A NameNotFoundException
            // from either lookup rejects the promise with "notFound".
            PackageItemInfo groupInfo = manager.getPermissionGroupInfo(
                    manager.getPermissionInfo(permission, 0).group,
                    0
            );
            String label = String.valueOf(groupInfo.loadLabel(manager));
            // A label equal to "android.permission-group.UNDEFINED" resolves to null instead of a
            // label.
            promise.resolve("android.permission-group.UNDEFINED".equals(label) ? null : label);
        } catch (PackageManager.NameNotFoundException exception) {
            promise.reject("notFound", exception);
        }
    }

    @ReactMethod
    public void setWakeLock(boolean isAwake) {
        Activity activity = this.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Window flags are changed on the activity's UI thread because bridge methods are not
        // called on it.
        activity.runOnUiThread(() -> {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            if (isAwake) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @ReactMethod
    public void getWakeLock(Promise promise) {
        // Resolves false when there is no activity or window.
        promise.resolve(this.getWakeLockInternal());
    }

    private boolean getWakeLockInternal() {
        Window window = this.getCurrentWindow();
        if (window == null) {
            return false;
        }
        // Tests just the keep-screen-on bit of the window's flag mask.
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private Window getCurrentWindow() {
        Activity activity = this.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        return activity.getWindow();
    }
}
