/*
 * Binds parallel arrays of notification ids, titles and read flags to list rows, showing the id
 * and title and greying rows whose read flag is 0.
 */
package com.brinoria.learnwords;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomListNotification extends ArrayAdapter<String> {

	private final Activity context;
	String[] Id, title, message;
	int[] isRead;

	public CustomListNotification(Activity context, String[] Id, String[] title,
			String[] message, int[] isRead) {

		// The id array is the adapter's item list, so its length sets the row count; title and
		// isRead must be at least as long.
		super(context, R.layout.notification_adaptor, Id);

		this.context = context;
		this.Id = Id;
		this.title = title;
		this.message = message;
		this.isRead = isRead;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call; the recycled view passed in is ignored.
		View rowView = inflater.inflate(R.layout.notification_adaptor, null,
				true);
		TextView uphrseimage = (TextView) rowView.findViewById(R.id.topicimage);
		TextView uphrse = (TextView) rowView.findViewById(R.id.topictext);

		uphrseimage.setText(Id[position] + ". ");
		uphrse.setText(title[position]);

		RelativeLayout lay_notify = (RelativeLayout) rowView
				.findViewById(R.id.laynotify);

		// Unread notifications are highlighted
		if (isRead[position] == 0) {
			lay_notify.setBackgroundColor(Color.GRAY);
		}

		return rowView;

	};

}
