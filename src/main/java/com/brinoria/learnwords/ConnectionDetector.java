/*
 * Wraps a context so callers can ask whether a connected network exists, passing the question to
 * Utililty.isNetworkAvailable.
 */
package com.brinoria.learnwords;

import android.content.Context;

public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean connectiontointernet() {
        return Utililty.isNetworkAvailable(context);
    }
}
