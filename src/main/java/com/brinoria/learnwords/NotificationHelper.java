/*
 * Builds and posts the app's notifications from a title, message, image URL and a style switch.
 * Each public Notification_* method uses the platform Notification.Builder on Android O and above,
 * tied to the channel the constructor creates, and NotificationCompat.Builder below O. The
 * ic_notify argument picks the layout: "bt" gives an expanded text view, anything else an expanded
 * picture. Shared helpers supply the large icon (downloaded from a URL or the bundled logo), the
 * tap PendingIntent built through a TaskStackBuilder, and a NotificationManager fetched once.
 * Every post goes through notify with Nid as the id, so reusing an id replaces the earlier
 * notification.
 */
package com.brinoria.learnwords;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Extends ContextWrapper so that getResources, getPackageName and getSystemService resolve against
 * the wrapped context given to the constructor.
 */
class NotificationHelper extends ContextWrapper {

    /**
     * Holds null until the first getManager call; the class reads it only through getManager.
     */
    private NotificationManager manager;
    /**
     * Same object as the base passed to super; builders, intents and the TaskStackBuilder use it.
     */
    Context context;
    /**
     * Remains null below Android O, where no channel is built.
     */
    NotificationChannel channel = null;
    /**
     * Channel id used both to create the channel and by every O-level builder. If it changed in
     * only one of those places, notifications would target a channel that was never created.
     */
    public static final String PRIMARY_CHANNEL = "default";

    public NotificationHelper(Context base) {
        super(base);
        this.context = base;
        // Channels exist only from Android O. Re-creating a channel with the same id does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and above, this importance decides how intrusive posts are. The PRIORITY_MAX
            // set further down takes effect only on older releases.
            channel = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            // With private visibility, the lock screen shows only the notification's existence on
            // a secure lock screen, not its content.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * Shows title as the heading and message as the text. With "bt" the expanded view is the full
     * message as big text; otherwise it is the picture at img. Tapping opens activity c with
     * title, message and Nid as extras. There is no try/catch here, so a null ic_notify, or any
     * exception from the builders, reaches the caller.
     */
    public void Notification_normal(int Nid, String title, String message, String img, String ic_notify, String ic_msg, int Nsound, Class c) {

        // Default notification sound. On O and above the channel's sound setting governs, so this
        // matters below O only.
        Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches of the conditional are identical except for the style. The large icon
            // here is the image downloaded from img, whereas below O it is the bundled logo.
            // Because LargeIcon opens the URL synchronously, the calling thread blocks until the
            // download ends. The group key is the title, so notifications with equal titles bundle
            // together; a null title becomes the key "null".
            Notification.Builder mm = ic_notify.equals("bt") ? new Notification.Builder(context, PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setSound(mUri)
                    .setContentText(message)
                    .setContentIntent(resultPendingIntent(title, message, Nid, c))
                    .setSmallIcon(getSmallIcon())
                    .setColor(Color.parseColor("#6460AA"))
                    .setLargeIcon(LargeIcon(img))
                    .setGroup("" + title)
                    .setStyle(bigtext1(title, "Learn Words", message))
                    .setAutoCancel(true) : new Notification.Builder(context, PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setSound(mUri)
                    .setContentText(message)
                    .setContentIntent(resultPendingIntent(title, message, Nid, c))
                    .setSmallIcon(getSmallIcon())
                    .setColor(Color.parseColor("#6460AA"))
                    .setLargeIcon(LargeIcon(img))
                    .setGroup("" + title)
                    .setStyle(bigimg1(title, "Learn Words", img))
                    .setAutoCancel(true);
            notify(Nid, mm);
        } else {
            if (ic_notify.equals("bt")) {
                System.out.println("bt___________");
                // The channel-less compat constructor is enough below O, where channels do not
                // exist.
                NotificationCompat.Builder mm = new NotificationCompat.Builder(context)
                        .setSound(mUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(title, message, Nid, c))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setGroup("" + title)
                        .setStyle(bigtext(title, "Learn Words", message));
                notify(Nid, mm.build());
            } else {
                NotificationCompat.Builder mm = new NotificationCompat.Builder(context)
                        .setSound(mUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(title, message, Nid, c))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setGroup("" + title)
                        .setStyle(bigimg(title, "Learn Words", img));
                notify(Nid, mm.build());
            }
        }
    }

    /**
     * The shown text comes from ic_msg rather than message. The heading is the fixed app label
     * ("bt") or ic_msg, and the content text is empty. message only travels to activity c as an
     * extra, while ic_msg is the extra's title. The whole body sits in a try/catch, so any
     * failure, including a null ic_notify, is printed and nothing is posted.
     */
    public void Notification_bm(int Nid, String title, String message, String img, String ic_notify, String ic_msg, int Nsound, Class c) {

        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            System.out.println("mUri : " + mUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // In the "bt" branch, big text shows ic_msg under the fixed label. In the other
                // branch, the big picture uses ic_msg as its summary line under the downloaded
                // image.
                Notification.Builder mm = ic_notify.equals("bt") ? new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle("Learn Words")
                        .setSound(mUri)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent(ic_msg, message, Nid, c))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(img))
                        .setGroup("" + title)
                        .setStyle(bigtext1("Learn Words", "Learn Words", ic_msg))
                        .setAutoCancel(true) : new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(ic_msg)
                        .setSound(mUri)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent(ic_msg, message, Nid, c))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(img))
                        .setGroup("" + title)
                        .setStyle(bigimg1("Learn Words", ic_msg, img))
                        .setAutoCancel(true);
                notify(Nid, mm);
            } else {
                if (ic_notify.equals("bt")) {
                    NotificationCompat.Builder mm = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(ic_msg, message, Nid, c))
                            .setContentTitle("Learn Words")
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigtext("Learn Words", "Learn Words", ic_msg));
                    notify(Nid, mm.build());
                } else {
                    NotificationCompat.Builder mm = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(ic_msg, message, Nid, c))
                            .setContentTitle(ic_msg)
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigimg("Learn Words", ic_msg, img));
                    notify(Nid, mm.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("---notifi e : " + e);
        }
    }

    /**
     * Differs from Notification_bm in the tap target of the non-"bt" branches. There, ic_msg is
     * treated as a URL and opened with ACTION_VIEW instead of launching activity c. In the "bt"
     * branches the big text is empty, so the expanded view shows only the title and the fixed
     * summary.
     */
    public void Notification1(int Nid, String title, String message, String img, String ic_notify, String ic_msg, int Nsound, Class c) {
        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder mm = ic_notify.equals("bt") ? new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(title)
                        .setSound(mUri)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent(ic_msg, message, Nid, c))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(img))
                        .setGroup("" + title)
                        .setStyle(bigtext1(title, "Learn Words", ""))
                        .setAutoCancel(true) : new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(title)
                        .setSound(mUri)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent1(ic_msg))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(img))
                        .setGroup("" + title)
                        .setStyle(bigimg1(title, "Learn Words", img))
                        .setAutoCancel(true);
                notify(Nid, mm);
            } else {
                if (ic_notify.equals("bt")) {
                    NotificationCompat.Builder mm = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(ic_msg, message, Nid, c))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup("" + title)
                            .setStyle(bigtext(title, "Learn Words", ""));
                    notify(Nid, mm.build());
                } else {
                    NotificationCompat.Builder mm = new NotificationCompat.Builder(context)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(ic_msg))
                            .setContentTitle(title)
                            .setGroup("" + title)
                            .setContentText("")
                            .setStyle(bigimg(title, "Learn Words", img));
                    notify(Nid, mm.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the notification from app layouts through RemoteViews instead of a built-in style. The
     * collapsed layout shows the logo and ic_msg. Unless ic_notify is "bt", an expanded layout
     * adds the image downloaded from img. Auto-cancel, priority and the tap intent are set on the
     * built Notification's fields, not through the builder.
     */
    public void Notification_custom(int Nid, String title, String message, String img, String ic_notify, String ic_msg, int Nsound, Class c) {

        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                contentView.setImageViewResource(R.id.image, getlogo());
                contentView.setTextViewText(R.id.title, ic_msg);

                // Every branch below assigns it before the fields are changed, so the null is
                // never dereferenced.
                Notification notification = null;

                Notification.Builder oo;
                Notification.Builder bk;

                if (ic_notify.equals("bt")) {
                    bk = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setCustomContentView(contentView);
                    notification = bk.build();
                } else {
                    RemoteViews bigview1 = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    bigview1.setImageViewResource(R.id.image, getlogo());
                    bigview1.setTextViewText(R.id.title, ic_msg);
                    bigview1.setImageViewBitmap(R.id.imgg, LargeIcon(img));
                    oo = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setGroup("" + title)
                            .setColor(Color.parseColor("#6460AA"))
                            .setCustomContentView(contentView)
                            .setCustomBigContentView(bigview1);
                    notification = oo.build();
                }
                // The builder leaves priority at its default of 0, so OR-ing in PRIORITY_MAX
                // yields PRIORITY_MAX. On O and above the channel importance decides instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notification.priority |= Notification.PRIORITY_MAX;
                }
                // Set as a flag because the builder chain never calls setAutoCancel; tapping then
                // dismisses the notification.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                // Must be assigned before the notify call, because the manager reads the
                // notification's fields at the moment it is posted.
                notification.contentIntent = resultPendingIntent(ic_msg, message, Nid, c);
                getManager().notify(Nid, notification);
            } else {
                Notification notification = null;
                RemoteViews contentView = new RemoteViews(getPackageName(),
                        R.layout.notification_shown_st);
                contentView.setImageViewResource(R.id.image, getlogo());
                contentView.setTextViewText(R.id.title, ic_msg);
                if (ic_notify.equals("bt")) {
                    NotificationCompat.Builder bk = new NotificationCompat.Builder(
                            context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setContent(contentView);
                    notification = bk.build();
                } else {
                    RemoteViews bigview1 = new RemoteViews(getPackageName(),
                            R.layout.notification_shown_bi);
                    bigview1.setImageViewResource(R.id.image, getlogo());
                    bigview1.setTextViewText(R.id.title, ic_msg);
                    bigview1.setImageViewBitmap(R.id.imgg, LargeIcon(img));

                    NotificationCompat.Builder oo = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setContent(contentView)
                            .setCustomBigContentView(bigview1);
                    notification = oo.build();
                }
                // Nsound 0 asks the system for its default sound through the defaults flag. Any
                // other value stores the default-notification URI fetched above. Both paths play
                // the default sound, by different means. The O branch sets neither, leaving sound
                // to the channel.
                if (Nsound == 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = mUri;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notification.priority |= Notification.PRIORITY_MAX;
                }
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                notification.contentIntent = resultPendingIntent(ic_msg, message, Nid, c);
                getManager().notify(Nid, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the platform builder and posts it. The O-level paths call this overload.
     */
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    /**
     * Posts an already built notification. A later post with the same id replaces this one rather
     * than adding another.
     */
    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }

    /**
     * Decodes the bundled logo on each call; used as the large icon below O.
     */
    private Bitmap getlogo1() {
        return BitmapFactory.decodeResource(getResources(), getlogo());
    }

    // Loads the image at the given URL, falling back to the app logo.
    private Bitmap LargeIcon(String url) {
        // Starts from the logo so a Bitmap exists even before any branch runs.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), getlogo());
        // Strings of five characters or fewer, such as "" or "none", skip the network and yield
        // the logo. A null url throws NullPointerException here.
        if (url.length() > 5) {
            try {
                // Only IOException is caught below. Any other exception from opening or reading
                // the URL reaches the caller, and for Notification_normal that caller has no
                // try/catch.
                InputStream in = (InputStream) new URL(url).getContent();
                // decodeStream returns null for bytes it cannot decode, and that null is returned
                // as the large icon.
                bm = BitmapFactory.decodeStream(in);
                in.close();

            } catch (IOException e) {
                e.printStackTrace();
                bm = BitmapFactory.decodeResource(getResources(), getlogo());
            }
        } else
            bm = BitmapFactory.decodeResource(getResources(), getlogo());
        return bm;
    }

    /**
     * Fetches the system service on first use and reuses it afterwards.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Compat big-text style for the pre-O builders. The title replaces the heading when expanded,
     * and the summary shows as an extra line.
     */
    public NotificationCompat.BigTextStyle bigtext(String title, String summary,
                                                   String text) {
        NotificationCompat.BigTextStyle myStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title).setSummaryText(summary).bigText(text);
        return myStyle;
    }

    /**
     * Platform counterpart of bigtext, needed because Notification.Builder accepts only
     * Notification.Style, not compat styles.
     */
    public Notification.BigTextStyle bigtext1(String title, String summary,
                                              String text) {

        Notification.BigTextStyle myStyle = new Notification.BigTextStyle()
                .setBigContentTitle(title).setSummaryText(summary).bigText(text);
        return myStyle;
    }

    /**
     * Compat big-picture style; it downloads url through LargeIcon on every call. The summary
     * argument is not applied to this style.
     */
    public NotificationCompat.BigPictureStyle bigimg(String title, String summary,
                                                     String url) {

        NotificationCompat.BigPictureStyle myStyle = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title).bigPicture(LargeIcon(url));
        return myStyle;
    }

    /**
     * Platform big-picture style for the O-level builders; unlike bigimg it also sets the summary
     * line.
     */
    public Notification.BigPictureStyle bigimg1(String title, String summary,
                                                String url) {

        Notification.BigPictureStyle myStyle = new Notification.BigPictureStyle()
                .setBigContentTitle(title).setSummaryText(summary)
                .bigPicture(LargeIcon(url));
        return myStyle;
    }

    /**
     * Builds a back stack of c's declared parent activities, then the intent for c, and wraps them
     * in one PendingIntent. The request code is the current time cast to int, which keeps the low
     * 32 bits. Notifications posted in different milliseconds therefore get distinct codes, and
     * FLAG_UPDATE_CURRENT cannot overwrite an earlier notification's extras. Two calls in the same
     * millisecond share a code, so the later extras replace the earlier ones.
     */
    public PendingIntent resultPendingIntent(String title, String message, int id,
                                             Class c) {
        Intent notificationIntents = set_intent(context, id, title, message, c);
        TaskStackBuilder stackBuilders = TaskStackBuilder.create(context);
        // addParentStack reads the parent declared for c in the manifest, so Back from c walks to
        // that parent instead of leaving the app.
        stackBuilders.addParentStack(c);
        stackBuilders.addNextIntent(notificationIntents);
        return stackBuilders.getPendingIntent((int) System.currentTimeMillis(),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Tapping opens url with whatever app handles VIEW for it. There is no parent stack here, so
     * Back returns to wherever the user was.
     */
    public PendingIntent resultPendingIntent1(String url) {
        Intent notificationIntents = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        TaskStackBuilder stackBuilders = TaskStackBuilder.create(context);
        stackBuilders.addNextIntent(notificationIntents);
        // Uses the same time-based request code as resultPendingIntent, so successive URLs do not
        // overwrite each other's intents.
        return stackBuilders.getPendingIntent((int) System.currentTimeMillis(),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creates the explicit intent for activity c that resultPendingIntent places on top of the
     * stack.
     */
    public Intent set_intent(Context context, int id, String title,
                             String message, Class c) {
        Intent notificationIntent = new Intent(context, c);
        // With CLEAR_TOP, if c is already in the task, the activities above it are finished and
        // that instance receives this intent.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra("title", title);
        // The receiving activity reads these keys: "message", "title", the notification id under
        // "idd", and "Noti_add", always 1.
        notificationIntent.putExtra("idd", id);
        notificationIntent.putExtra("Noti_add", 1);
        return notificationIntent;
    }

    /**
     * Resource id for the status-bar icon, used by every builder.
     */
    private int getSmallIcon() {
        return R.drawable.notification_logo;
    }

    /**
     * Resource id of the logo, used for the large-icon fallback and the image in the custom
     * layouts.
     */
    private int getlogo() {
        return R.drawable.learn_word_logo;
    }
}
