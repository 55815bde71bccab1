/*
 * A list adapter that shows one row per user, with the name, the score and an avatar. The two
 * lists are matched by position. Each avatar is read from SharedPreference, keyed by the user's
 * name, as a Base64 string. When no string is stored, a default drawable is shown instead. Each
 * getView call inflates a fresh row and loads both fonts from assets again.
 */
package com.brinoria.learnwords;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class select_user_adapter extends BaseAdapter {
    TextView name1, score1;
    RelativeLayout select_lay;
    CircleImageView user_image1;
    Context context;
    Typeface myfont1, myfont2;
    SharedPreference sp = new SharedPreference();
    ArrayList<String> user_name_list = new ArrayList<>();
    ArrayList<String> score_list = new ArrayList<>();

    select_user_adapter(Context context, ArrayList<String> user_name_list, ArrayList<String> score_list) {
        this.context = context;
        this.user_name_list = user_name_list;
        this.score_list = score_list;

    }

    @Override
    public int getCount() {
        // The count comes only from the name list, so score_list must have at least as many
        // entries or getView fails with an index error.
        return user_name_list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the user's name.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, so every row is inflated anew on each call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.design_select_user, null);
        myfont1 = Typeface.createFromAsset(context.getAssets(), user_name.MYFONT1);
        myfont2 = Typeface.createFromAsset(context.getAssets(), user_name.MYFONT2);
        user_image1 = (CircleImageView) convertView.findViewById(R.id.user_image1);
        select_lay = (RelativeLayout) convertView.findViewById(R.id.select_lay);
        name1 = (TextView) convertView.findViewById(R.id.name1);
        score1 = (TextView) convertView.findViewById(R.id.score1);
        name1.setTypeface(myfont2);
        score1.setTypeface(myfont2);
        name1.setText(user_name_list.get(i));
        score1.setText(score_list.get(i));
        // An empty stored string means this user has no saved picture.
        if (!sp.getString(context, "" + user_name_list.get(i)).equals("")) {
            // The stored text is decoded from Base64 into image bytes, which BitmapFactory then
            // turns into the avatar bitmap.
            byte[] decodedBytes = Base64.decode(sp.getString(context, "" + user_name_list.get(i)), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            user_image1.setImageBitmap(bitmap);
        } else {
            user_image1.setBackgroundResource(R.drawable.male);
        }
        user_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }
}
