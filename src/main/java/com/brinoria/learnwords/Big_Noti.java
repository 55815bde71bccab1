/*
 * Opens a pushed message in full by passing the intent's title, message and Url extras, each empty
 * when missing, to the inherited notificationsTamil with 0 as the last argument.
 */
package com.brinoria.learnwords;

import android.os.Bundle;

/** A pushed message in full: title, HTML text and picture, with share (NotificationView's layout). */
public class Big_Noti extends NotificationView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        notificationsTamil(extras.getString("title", ""), extras.getString("message", ""), extras.getString("Url", ""), 0);
    }
}
