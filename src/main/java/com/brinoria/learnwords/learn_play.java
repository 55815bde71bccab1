/*
 * Full-screen menu that greets the stored user by name, animates three cartoon images and routes
 * either to the learning categories or to the game screen. A per-user flag in SharedPreference
 * silences the click sound that every button plays. Two MediaPlayers share that sound so a fast
 * second tap still clicks. Leaving, by the back arrow or the system back key, goes through a
 * confirmation dialog that returns to the user_name screen. The players live from onCreate until
 * onDestroy releases them.
 */
package com.brinoria.learnwords;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class learn_play extends AppCompatActivity {
	MediaPlayer mclick1, mclick2;
	Typeface myfont1, myfont2;
	SharedPreference sp = new SharedPreference();
	String my_user_name;
	TextView user_name_txt, learn_txt, play_txt;
	ImageView go_back, catoon_img1, catoon_img2, catoon_img3;
	Animation animBounce;
	LinearLayout adds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API 30 and above hide only the status bar through the insets controller, which can be
		// null before the window is attached. Older versions use the full-screen window flag
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowInsetsController controller = getWindow().getDecorView().getWindowInsetsController();
			if (controller != null) {
				controller.hide(WindowInsets.Type.statusBars());
			}
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_learn_play);

		// The stored name is shown in the header and also forms the key of the per-user sound flag
		// read by every click handler.
		my_user_name = sp.getString(getApplicationContext(), "usname1");
		animBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
		mclick1 = MediaPlayer.create(this, R.raw.click_sound);
		// Both players load the same click. When mclick1 is still playing, the handlers start
		// mclick2 instead, so the first sound is not cut off.
		mclick2 = MediaPlayer.create(this, R.raw.click_sound);

		myfont1 = Typeface.createFromAsset(getAssets(), user_name.MYFONT1);
		myfont2 = Typeface.createFromAsset(getAssets(), user_name.MYFONT2);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		user_name_txt = findViewById(R.id.user_name_txt);
		user_name_txt.setTypeface(myfont1);
		user_name_txt.setText(my_user_name);

		learn_txt = findViewById(R.id.learn_txt);
		play_txt = findViewById(R.id.play_txt);

		go_back = findViewById(R.id.go_back);

		catoon_img1 = findViewById(R.id.catoon_img1);
		catoon_img2 = findViewById(R.id.catoon_img2);
		catoon_img3 = findViewById(R.id.catoon_img3);

		user_name_txt.setTypeface(myfont1);
		learn_txt.setTypeface(myfont2);
		play_txt.setTypeface(myfont2);

		// Spins the middle image once, from 30 to 360 degrees about its own centre, over 2000 ms.
		// setFillAfter keeps it at the final angle instead of snapping back to 30.
		RotateAnimation anim = new RotateAnimation(30.0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(true);
		anim.setRepeatCount(0);
		anim.setDuration(2000);
		catoon_img2.startAnimation(anim);

		// One bounce Animation instance drives both outer images, so they move in step.
		catoon_img1.startAnimation(animBounce);
		catoon_img3.startAnimation(animBounce);

		learn_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click plays only while the flag stored under "cs_" plus the user name is
				// false. For a user named Sam the key is "cs_Sam".
				if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
					if (!mclick1.isPlaying()) {
						mclick1.start();
					} else {
						mclick2.start();
					}
				}

				Intent intent = new Intent(learn_play.this, learn_categories.class);
				// Finishing before starting the next screen keeps this menu off the back stack.
				// The slide transition has to be set after startActivity to take effect.
				finish();
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		play_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
					if (!mclick1.isPlaying()) {
						mclick1.start();
					} else {
						mclick2.start();
					}
				}

				Intent intent = new Intent(learn_play.this, MainActivity_test.class);
				finish();
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go_back();
			}
		});
	}

	/**
	 * Builds a new translucent dialog on every call. Yes plays the click, closes the dialog and
	 * this screen, and opens the user_name screen with a right-hand slide. No plays the click and
	 * only dismisses.
	 */
	public void go_back() {

		final Dialog exit_dialog = new Dialog(learn_play.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		exit_dialog.setContentView(R.layout.say_like_dialog1);
		exit_dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationPopup1;

		Button yes = exit_dialog.findViewById(R.id.maindiayes);
		Button no = exit_dialog.findViewById(R.id.maindiano);
		TextView note_title = exit_dialog.findViewById(R.id.note1title);
		LinearLayout adds = exit_dialog.findViewById(R.id.rect_ad);
		ImageView go_back1 = exit_dialog.findViewById(R.id.img_view);

		note_title.setText("Do you want to exit ?");
		note_title.setTypeface(myfont1);

		yes.setTypeface(myfont2);
		no.setTypeface(myfont2);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
					if (!mclick1.isPlaying()) {
						mclick1.start();
					} else {
						mclick2.start();
					}
				}
				Intent intent = new Intent(learn_play.this, user_name.class);
				exit_dialog.dismiss();
				finish();
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sp.getBoolean(getApplicationContext(), "cs_" + my_user_name)) {
					if (!mclick1.isPlaying()) {
						mclick1.start();
					} else {
						mclick2.start();
					}
				}
				exit_dialog.dismiss();

			}
		});
		exit_dialog.show();
	}

	/**
	 * The back key opens the exit dialog instead of finishing the activity directly.
	 */
	@Override
	public void onBackPressed() {
		go_back();
	}

	@Override
	protected void onDestroy() {
		// Frees both click players created in onCreate. Every click handler uses them, so this
		// must stay their last use.
		super.onDestroy();
		mclick1.release();
		mclick2.release();
	}
}
