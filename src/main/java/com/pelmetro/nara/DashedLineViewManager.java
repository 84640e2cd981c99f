/*
 * Exposes DashedLineView to React Native under that name: each instance is created on the given
 * themed context, and the color and originRight props from JavaScript go straight to the view's
 * setters.
 */
package com.pelmetro.nara;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nonnull;

public class DashedLineViewManager extends SimpleViewManager<DashedLineView> {
    @Nonnull
    @Override
    public String getName() {
        return "DashedLineView";
    }

    @Nonnull
    @Override
    protected DashedLineView createViewInstance(@Nonnull ThemedReactContext context) {
        return new DashedLineView(context);
    }

    /**
     * The customType Color makes React Native turn the JavaScript color value into an ARGB int
     * before this setter runs.
     */
    @ReactProp(name = "color", customType = "Color")
    public void setColor(DashedLineView view, int color) {
        view.setColor(color);
    }

    @ReactProp(name = "originRight")
    public void setOriginRight(DashedLineView view, boolean originRight) {
        view.setOriginRight(originRight);
    }
}
