/*
 * Drives the app as a launcher would and prints each screen it reaches, with its visible texts,
 * saving a numbered PNG of each screen. follow() walks the chain of started activities and calls
 * show() for each one. show() collects texts through texts() and draws the view tree into a
 * bitmap. run() scripts the first start (terms, then add user) and then a second start. All
 * console output goes through the saved stream held in out.
 */
package com.brinoria.learnwords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The start command (README): the host launches Loading_Page as the launcher does and this prints
 * each screen it reaches, with its texts, and saves a picture of it under target/screens. On the
 * first start it agrees to the terms and adds the user named by -Dname (Anna); then it starts the
 * app a second time.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    /**
     * The field is initialised when the test object is built, before run() swaps System.out, so it
     * still points at the real console.
     */
    PrintStream out = System.out;
    int shot = 0;

    @Test
    public void run() throws Exception {
        // App output on stdout and stderr is discarded so that only this class's report reaches
        // the console.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        System.setErr(System.out);
        out.println("== first start");
        Activity users = follow(Robolectric.buildActivity(Loading_Page.class).setup().get());
        show("dialog", dialog().getWindow().getDecorView());
        // dialog() is fetched again after each click because the dialog on screen changes from the
        // terms dialog to the add-user dialog.
        dialog().findViewById(R.id.agree_lay).performClick();
        show("dialog", dialog().getWindow().getDecorView());
        ((EditText) dialog().findViewById(R.id.usernames)).setText(System.getProperty("name", "Anna"));
        dialog().findViewById(R.id.user_add_ok).performClick();
        idle();
        // Adding the user starts a new screen from the users activity, so following that activity
        // again reports the screens that come after it.
        follow(users);
        out.println("== second start");
        follow(Robolectric.buildActivity(Loading_Page.class).setup().get());
    }

    /** Shows activity, then each screen it starts in turn; returns the last. */
    Activity follow(Activity activity) throws Exception {
        while (true) {
            idle();
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The loop ends when nothing was started or the intent names no component, so an
            // implicit intent stops the walk there.
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            // The intent is passed to the built activity so that any extras it carries reach the
            // next screen.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    void show(String name, View root) throws Exception {
        idle();
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        out.println("[" + name + "]" + texts);
        // A view that has not been laid out has zero size, and createBitmap rejects a zero width
        // or height, so such screens get only a text line.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The running counter keeps files in visiting order, for example 1_Loading_Page.png
            // and then 2_dialog.png.
            File file = new File("target/screens/" + (++shot) + "_" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream png = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            out.println("  picture: " + file.getPath());
        }
    }

    /**
     * Walks the tree depth-first and appends the non-empty texts; a view that is not VISIBLE is
     * skipped together with all of its children.
     */
    static void texts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
