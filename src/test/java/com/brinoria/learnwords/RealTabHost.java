/*
 * Replaces Robolectric's TabHost and TabSpec shadows with empty ones, so the framework's own tab
 * code runs.
 */
package com.brinoria.learnwords;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up: Robolectric's own TabHost shadow keeps tabs in a list and adds no tab views to the
 * TabWidget, which MainActivity_test styles. These empty shadows take its place, so the real
 * TabHost code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Empty shadow for TabSpec, registered together with the TabHost one above.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
