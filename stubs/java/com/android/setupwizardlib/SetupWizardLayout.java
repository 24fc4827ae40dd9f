/*
 * Stand-in for the setup wizard library's SetupWizardLayout: the template that carries a
 * navigation bar, whose views come from the app's own layout.
 */
package com.android.setupwizardlib;

import android.content.Context;
import android.util.AttributeSet;

import com.android.setupwizardlib.template.NavigationBarMixin;

public class SetupWizardLayout extends TemplateLayout {
    public SetupWizardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerMixin(NavigationBarMixin.class, new NavigationBarMixin(this));
    }
}
