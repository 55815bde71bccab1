/*
 * Extends WebView only to forward each scroll change to one optional listener, after the base
 * class has handled it.
 */
package com.brinoria.learnwords;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that reports its scrolls, so the share button can hide while the page scrolls down. */
public class NestedWebView extends WebView {
    private OnScrollChangedCallback onScrollChangedCallback;

    public interface OnScrollChangedCallback {
        void onScrollChange(WebView view, int x, int y, int oldx, int oldy);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops forwarding.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll state is already current when the
        // listener receives x and y.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
