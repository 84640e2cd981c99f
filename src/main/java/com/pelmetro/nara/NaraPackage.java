/*
 * Registers the app's native parts with React Native: one NaraModule built on the application
 * context and one DashedLineViewManager, each in an immutable single-element list, so callers read
 * index 0.
 */
package com.pelmetro.nara;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class NaraPackage implements ReactPackage {
    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext context) {
        return Collections.singletonList(new NaraModule(context));
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext context) {
        return Collections.singletonList(new DashedLineViewManager());
    }
}
