/*
 * Checks that NaraPackage registers the module and the view manager under the expected names and
 * prop types, and draws two 40 px rows through NaraExample.drawRow to pin down the dash pattern
 * and where it starts.
 */
package com.pelmetro.nara;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NaraPackageTest {
    private BridgeReactContext context;

    @Before
    public void setUp() {
        this.context = new BridgeReactContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void register() {
        List<NativeModule> modules = new NaraPackage().createNativeModules(this.context);
        List<ViewManager> managers = new NaraPackage().createViewManagers(this.context);

        assertEquals("Nara", modules.get(0).getName());
        assertEquals("DashedLineView", managers.get(0).getName());
        // Prop types come from the setters: customType gives Color, and the boolean parameter
        // gives boolean.
        Map<String, String> props = managers.get(0).getNativeProps();
        assertEquals("Color", props.get("color"));
        assertEquals("boolean", props.get("originRight"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dashedLine() {
        // At density 2 a dash and a gap are each 6 px.
        DisplayMetricsHolder.initDisplayMetrics(this.context);
        DashedLineViewManager manager = (DashedLineViewManager) new NaraPackage().createViewManagers(this.context).get(0);
        // 40 px holds three 12 px dash-and-gap periods plus 4 px: drawn from the left, the
        // leftover is a 4 px dash at the end; with originRight the pattern is anchored at the
        // right edge, so the short dash moves to the left end.
        assertEquals("######......######......######......####", NaraExample.drawRow(this.context, manager, false, 40));
        assertEquals("####......######......######......######", NaraExample.drawRow(this.context, manager, true, 40));
    }
}
