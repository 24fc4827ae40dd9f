/*
 * A mixin that stores the template layout it is constructed with and does nothing else.
 */
package com.android.setupwizardlib.template;

import com.android.setupwizardlib.TemplateLayout;

public class NavigationBarMixin implements Mixin {
    private TemplateLayout mTemplateLayout;

    public NavigationBarMixin(TemplateLayout layout) {
        mTemplateLayout = layout;
    }
}
