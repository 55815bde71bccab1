package com.brinoria.learnwords;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows come from three arrays read by the same position: topics gives the label, words the image
 * name, and version the image source. words and version must be at least as long as topics.
 */
public class select_topic_adapter extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] ver;
	private final String[] imgg ;
	private final String[] topics;
	Typeface myfont2;
	
	View rowView;
	
	public select_topic_adapter(Activity context,String[] topics,String[] words,String[] version) {
		super(context, R.layout.fragment_main,topics);
		this.context = context;
		this.imgg =words;
		this.ver =version;
		this.topics =topics;
		
	}
	
	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
		rowView= context.getLayoutInflater().inflate(R.layout.fragment_main, null, true);
		 myfont2 = Typeface.createFromAsset(context.getAssets(), "myfont2.ttf");
		
		TextView view= (TextView) rowView.findViewById(R.id.catview);
		ImageView imgview = (ImageView) rowView.findViewById(R.id.image);
		FrameLayout rectView = (FrameLayout) rowView.findViewById(R.id.image1);

		// "1" selects a bundled drawable named after the word. Any other value loads <name>.webp from
		// external storage under APP_PATH_SD_CARD.
		if(ver[position].equals("1"))
		{
			final int resID = getContext().getResources().getIdentifier(imgg[position].toLowerCase(), "drawable",getContext().getPackageName());
			imgview.setImageResource(resID);
		}
		else
		{
			String root = Environment.getExternalStorageDirectory().getAbsolutePath() + user_name.APP_PATH_SD_CARD;
			Bitmap bmImg = BitmapFactory.decodeFile(root + imgg[position].toLowerCase() + ".webp");
			Resources res = getContext().getResources();
			BitmapDrawable myDrawable = new BitmapDrawable(res, bmImg);


			imgview.setImageDrawable(myDrawable);
		}
		
		// A new random colour is picked on every getView call, so a row's colour can change each
		// time it is redrawn.
		int color = ColorGenerator.MATERIAL.getRandomColor();
		
		 TextDrawable drawable2 = TextDrawable.builder()
                 .beginConfig()
                 .endConfig()

                 .buildRect("", color);

		rectView.setBackground(drawable2);

		view.setTypeface(myfont2);
		view.setText(topics[position]);
		return rowView;

	}
}
