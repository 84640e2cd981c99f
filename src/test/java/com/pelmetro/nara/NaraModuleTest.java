/*
 * Checks NaraModule's JavaScript-facing behaviour under Robolectric. setUp gives each test a fresh
 * application context and the module as NaraPackage creates it. Tests that need an activity call
 * resume first, then adjust its window, the build values, the locale or the package manager before
 * calling the module. Results of promise-based methods are read back through RecordingPromise, and
 * started intents through the activity's shadow.
 */
package com.pelmetro.nara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NaraModuleTest {
    /**
     * The window flag that setWakeLock and getWakeLock are expected to set and read.
     */
    private static final int KEEP_SCREEN_ON = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    /**
     * The two store addresses openAppStoreReview is expected to try, market first.
     */
    private static final Uri MARKET = Uri.parse("market://details?id=com.pelmetro.nara");
    private static final Uri PAGE = Uri.parse("https://play.google.com/store/apps/details?id=com.pelmetro.nara");

    private Application application;
    private BridgeReactContext context;
    private NaraModule module;

    @Before
    public void setUp() {
        this.application = RuntimeEnvironment.getApplication();
        this.context = new BridgeReactContext(this.application);
        this.module = (NaraModule) new NaraPackage().createNativeModules(this.context).get(0);
    }

    /**
     * setup drives the activity through create, start and resume; onHostResume then makes it the
     * context's current activity.
     */
    private Activity resume(Intent intent) {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        this.context.onHostResume(activity);
        return activity;
    }

    private ShadowPackageManager packageManager() {
        return shadowOf(this.application.getPackageManager());
    }

    @Test
    public void constants() {
        Bundle launchArgs = new Bundle();
        launchArgs.putString("naraEnv", "staging");
        Activity activity = this.resume(new Intent().putExtra("launchArgs", launchArgs));
        // The flag is set before getConstants, so initialWakeLock true reflects the window's state
        // at call time.
        activity.getWindow().addFlags(KEEP_SCREEN_ON);
        ShadowBuild.setManufacturer("Acme");
        // The model already begins with the manufacturer, so deviceModel is expected as the bare
        // model; constantsFollowTheDevice covers the other case.
        ShadowBuild.setModel("Acme One");

        Map<String, Object> constants = this.module.getConstants();

        assertEquals("release", constants.get("buildVariant"));
        // 4 GiB as a long: 4 × 1024³ = 4294967296 bytes.
        assertEquals(4L * 1024 * 1024 * 1024, constants.get("deviceMemory"));
        assertEquals("Acme One", constants.get("deviceModel"));
        // deviceName is present in the map but null, so containsKey and assertNull check different
        // things.
        assertTrue(constants.containsKey("deviceName"));
        assertNull(constants.get("deviceName"));
        assertEquals("staging", constants.get("env"));
        assertEquals(true, constants.get("initialWakeLock"));
        assertEquals(false, constants.get("isEmulator"));
        ReadableMap locale = (ReadableMap) constants.get("locale");
        // The default locale uses '.' for decimals and ',' for grouping, with 12-hour time.
        assertEquals(".", locale.getString("numberDecimal"));
        assertEquals(",", locale.getString("numberGrouping"));
        assertFalse(locale.getBoolean("timeHour24"));
        assertEquals(392, constants.get("versionCode"));
        assertEquals("2.7.3", constants.get("versionName"));
    }

    @Test
    public void constantsFollowTheDevice() {
        this.resume(new Intent());
        // A low-RAM device is expected to report 1 GiB, 1073741824 bytes.
        shadowOf((ActivityManager) this.application.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        // A generic emulator-style fingerprint is expected to make isEmulator true.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/AP3A/1:userdebug/test-keys");
        ShadowBuild.setManufacturer("Acme");
        // X1 does not start with Acme, so deviceModel is expected as manufacturer and model joined
        // by a space: Acme X1.
        ShadowBuild.setModel("X1");
        // German formats swap the separators: ',' for decimals and '.' for grouping.
        RuntimeEnvironment.setQualifiers("de-rDE");
        // With TIME_12_24 set to 24, timeHour24 is expected to be true.
        Settings.System.putString(this.application.getContentResolver(), Settings.System.TIME_12_24, "24");

        Map<String, Object> constants = this.module.getConstants();

        assertNull(constants.get("env"));
        assertEquals(1024L * 1024 * 1024, constants.get("deviceMemory"));
        assertEquals(true, constants.get("isEmulator"));
        assertEquals("Acme X1", constants.get("deviceModel"));
        ReadableMap locale = (ReadableMap) constants.get("locale");
        assertEquals(",", locale.getString("numberDecimal"));
        assertEquals(".", locale.getString("numberGrouping"));
        assertTrue(locale.getBoolean("timeHour24"));
    }

    @Test
    public void withoutActivityNothingHappens() {
        // No resume has run, so the context has no current activity.
        Map<String, Object> constants = this.module.getConstants();
        assertNull(constants.get("env"));
        assertEquals(false, constants.get("initialWakeLock"));

        this.module.openAppStoreReview();
        // With no activity, the check falls to the application's shadow, where any started intent
        // would be recorded.
        assertNull(shadowOf(this.application).getNextStartedActivity());

        this.module.setWakeLock(true);
        RecordingPromise promise = new RecordingPromise();
        this.module.getWakeLock(promise);
        // setWakeLock had no window to change, so getWakeLock resolves false.
        assertEquals(false, promise.value);
    }

    // Lets a VIEW intent start only for these addresses; any other throws ActivityNotFoundException.
    private void onlyOpenable(Uri... uris) {
        // checkActivities(true) is what makes an unresolved intent fail; one empty ResolveInfo per
        // address is enough for its VIEW intent to match.
        shadowOf(this.application).checkActivities(true);
        for (Uri uri : uris) {
            this.packageManager().addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), new ResolveInfo());
        }
    }

    @Test
    public void openAppStoreReview() {
        Activity activity = this.resume(new Intent());
        this.onlyOpenable(MARKET, PAGE);

        this.module.openAppStoreReview();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Both addresses open, so the market one, tried first, is the one started.
        assertEquals(MARKET, started.getData());
    }

    @Test
    public void openAppStoreReviewFallsBackToTheWebPage() {
        Activity activity = this.resume(new Intent());
        // Only the web page resolves, so the market intent fails and PAGE is expected to start
        // instead.
        this.onlyOpenable(PAGE);

        this.module.openAppStoreReview();

        assertEquals(PAGE, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void permissionName() {
        NaraExample.addPermission(this.application, "android.permission.CAMERA", "android.permission-group.CAMERA", "Camera");
        RecordingPromise promise = new RecordingPromise();

        this.module.permissionName("android.permission.CAMERA", promise);

        // The group's nonLocalizedLabel is the expected result.
        assertEquals("Camera", promise.value);
    }

    @Test
    public void permissionNameOfUndefinedOrUnknown() {
        NaraExample.addPermission(this.application, "android.permission.INTERNET", "android.permission-group.UNDEFINED",
                "android.permission-group.UNDEFINED");
        RecordingPromise undefined = new RecordingPromise();
        this.module.permissionName("android.permission.INTERNET", undefined);
        // settled tells a resolve(null) apart from a promise that was never called.
        assertTrue(undefined.settled);
        assertNull(undefined.value);
        assertNull(undefined.code);

        RecordingPromise unknown = new RecordingPromise();
        this.module.permissionName("android.permission.UNKNOWN", unknown);
        // An unregistered permission rejects with notFound.
        assertEquals("notFound", unknown.code);

        PermissionInfo orphan = new PermissionInfo();
        orphan.name = "android.permission.ORPHAN";
        orphan.group = "android.permission-group.MISSING";
        // This permission exists but names a group that was never added, which also rejects with
        // notFound.
        this.packageManager().addPermissionInfo(orphan);
        RecordingPromise missingGroup = new RecordingPromise();
        this.module.permissionName("android.permission.ORPHAN", missingGroup);
        assertEquals("notFound", missingGroup.code);
    }

    @Test
    public void setWakeLock() {
        Activity activity = this.resume(new Intent());

        this.module.setWakeLock(true);
        // Only the KEEP_SCREEN_ON bit is tested, so other window flags don't affect the result.
        assertTrue((activity.getWindow().getAttributes().flags & KEEP_SCREEN_ON) != 0);
        this.module.setWakeLock(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & KEEP_SCREEN_ON);
    }

    @Test
    public void getWakeLock() {
        Activity activity = this.resume(new Intent());
        // No setWakeLock call comes first, so a true result has to come from the window's own
        // flags.
        activity.getWindow().addFlags(KEEP_SCREEN_ON);
        RecordingPromise promise = new RecordingPromise();

        this.module.getWakeLock(promise);

        assertEquals(true, promise.value);
    }
}
