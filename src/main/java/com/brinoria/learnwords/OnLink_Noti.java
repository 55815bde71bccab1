/*
 * Reads the intent's title and message extras, each empty when missing, and passes them to the
 * inherited notificationsOnLink after the base setup has run.
 */
package com.brinoria.learnwords;

import android.os.Bundle;

/** A pushed link: asks first, then loads it in a web view with share (NotificationView's layout). */
public class OnLink_Noti extends NotificationView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        notificationsOnLink(extras.getString("title", ""), extras.getString("message", ""));
    }
}
