/*
 * Runs the package once under Robolectric and prints each result instead of asserting it;
 * NaraPackageTest reuses drawRow and NaraModuleTest reuses addPermission. run builds a React
 * context on the test application, gives it a resumed activity carrying launch arguments, and only
 * then calls the module and draws, since the module's activity-dependent calls do nothing without
 * a current activity.
 */
package com.pelmetro.nara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerPropertyUpdater;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

// Registers the package, then calls each module method and draws the dashed line as the app does:
// React Native's part is played here, under Robolectric.
// Start it with: mvn -q test -Dtest=NaraExample
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class NaraExample {
    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new BridgeReactContext(application);
        // Fills React Native's display metrics from the xhdpi configuration, density 2, which the
        // dash lengths in the drawn rows depend on.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(context);
        Bundle launchArgs = new Bundle();
        // NaraModuleTest.constants expects getConstants to report this naraEnv extra of the
        // launchArgs bundle as env.
        launchArgs.putString("naraEnv", "development");
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("launchArgs", launchArgs))
                .setup().get();
        // Makes the activity current for the context; NaraModuleTest.withoutActivityNothingHappens
        // shows that without it env is null, no store page starts and the wake lock stays off.
        context.onHostResume(activity);

        NaraPackage nara = new NaraPackage();
        NaraModule module = (NaraModule) nara.createNativeModules(context).get(0);
        DashedLineViewManager manager = (DashedLineViewManager) nara.createViewManagers(context).get(0);
        // Maps each @ReactProp name to its type, expected to be Color and boolean.
        Map<String, String> props = manager.getNativeProps();
        System.out.println("registered: " + module.getName() + ", " + manager.getName()
                + " (color: " + props.get("color") + ", originRight: " + props.get("originRight") + ")");

        System.out.println("constants: " + module.getConstants());

        module.openAppStoreReview();
        // checkActivities is not turned on here, so the first address the module tries starts;
        // NaraModuleTest shows that is the market URI, with the web page only as fallback.
        System.out.println("openAppStoreReview started: " + shadowOf(activity).getNextStartedActivity().getData());

        // Without this registration the package manager knows no such permission and
        // permissionName rejects with notFound.
        addPermission(application, "android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION", "Location");
        RecordingPromise name = new RecordingPromise();
        module.permissionName("android.permission.ACCESS_FINE_LOCATION", name);
        System.out.println("permissionName(ACCESS_FINE_LOCATION): " + name);

        module.setWakeLock(true);
        RecordingPromise wakeLock = new RecordingPromise();
        module.getWakeLock(wakeLock);
        System.out.println("setWakeLock(true), then getWakeLock: " + wakeLock);

        System.out.println("DashedLineView, 48 px wide, originRight false: " + drawRow(context, manager, false, 48));
        System.out.println("DashedLineView, 48 px wide, originRight true:  " + drawRow(context, manager, true, 48));
    }

    // Registers a permission and its group, as a device has them.
    static void addPermission(Application application, String permission, String group, String groupLabel) {
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        PermissionGroupInfo groupInfo = new PermissionGroupInfo();
        groupInfo.name = group;
        groupInfo.nonLocalizedLabel = groupLabel;
        // The group goes in with its label, then the permission naming that group; the label is
        // what permissionName is expected to resolve.
        packageManager.addPermissionGroupInfo(groupInfo);
        PermissionInfo info = new PermissionInfo();
        info.name = permission;
        info.group = group;
        packageManager.addPermissionInfo(info);
    }

    // Creates a red DashedLineView through its manager, sets its props as React Native does, draws it
    // 2 px high and gives its lower row: '#' where the red is, '.' elsewhere.
    static String drawRow(ReactApplicationContext context, DashedLineViewManager manager, boolean originRight, int width) {
        DashedLineView view = manager.createViewInstance(new ThemedReactContext(context, context));
        // Goes through the @ReactProp setters the way React Native applies a prop diff; Color.RED,
        // the int -65536, is passed as -65536.0 because JavaScript numbers arrive as doubles, and
        // the Color type turns it back into an int.
        ViewManagerPropertyUpdater.updateProps(manager, view, new ReactStylesDiffMap(
                JavaOnlyMap.of("color", (double) Color.RED, "originRight", originRight)));
        // EXACTLY specs make the view measure to precisely width by 2 px; layout then gives it
        // those bounds, which draw needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 2);
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel the view leaves unpainted
        // reads 0 and prints '.'.
        Bitmap bitmap = Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        StringBuilder row = new StringBuilder();
        for (int x = 0; x < width; x++) {
            // Only exact opaque red counts, so a blended edge pixel also prints '.'.
            row.append(bitmap.getPixel(x, 1) == Color.RED ? '#' : '.');
        }
        return row.toString();
    }
}
