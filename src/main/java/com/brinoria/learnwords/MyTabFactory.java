/*
 * Supplies TabHost with a blank view of zero minimum size for every tag, so the host's own content
 * area takes no space and the tabs act only as headers.
 */
package com.brinoria.learnwords;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/** Gives each tab an empty content view: the pager under the tabs shows the pages. */
public class MyTabFactory implements TabHost.TabContentFactory {
    private final Context context;

    public MyTabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
