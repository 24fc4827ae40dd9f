/*
 * Stand-in for the setup wizard library's TemplateLayout, which no registry serves: a vertical
 * layout that keeps the mixins its subclasses register.
 */
package com.android.setupwizardlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.setupwizardlib.template.Mixin;

import java.util.HashMap;
import java.util.Map;

public class TemplateLayout extends LinearLayout {
    private final Map<Class<? extends Mixin>, Mixin> mMixins = new HashMap<>();

    public TemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    protected <M extends Mixin> void registerMixin(Class<M> cls, M mixin) {
        mMixins.put(cls, mixin);
    }
}
