/*
 * Stand-in for the setup wizard library's Mixin: a part that a template layout holds.
 */
package com.android.setupwizardlib.template;

public interface Mixin {
}
