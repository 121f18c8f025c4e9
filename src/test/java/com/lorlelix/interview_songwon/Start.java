/*
 * Applies any settings given as system properties to the shared "LocalDataStore" preferences,
 * opens VideoViewActivity with the clip and answer time, and then fires the player's prepared or
 * error callback through VideoViewActivityTest.report. It then prints the state the screen
 * reached: spinner, cover views, playback, title bar and status bar colours, title style, and the
 * two stored flags. It saves a PNG of the whole window. If an alert other than the spinner is
 * showing, it prints that alert, presses its negative button and reports whether the activity is
 * closing.
 */
package com.lorlelix.interview_songwon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric, its stand-in host, with the clip and settings given on the command
 * line (see README), plays the device player's part and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output, including the app's "Selfview" lines, to the console, so
        // the app's own log lines appear next to this printed report.
        ShadowLog.stream = System.out;
        SharedPreferences pref = VideoViewActivityTest.settings();
        SharedPreferences.Editor editor = pref.edit();
        // Only properties that were actually given are written; for the rest LocalDataStore falls
        // back to false or "". Boolean.getBoolean yields true only for the text "true", ignoring
        // case.
        for (String key : new String[] {"isExperience", "isPractice"}) {
            if (System.getProperty(key) != null) editor.putBoolean(key, Boolean.getBoolean(key));
        }
        for (String key : new String[] {"homeworkType", "appbarBackground", "appbarTitle"}) {
            if (System.getProperty(key) != null) editor.putString(key, System.getProperty(key));
        }
        // commit writes synchronously, so the values are already stored when the activity reads
        // them during setup.
        editor.commit();

        String url = System.getProperty("url", "answer.mp4");
        // Integer.getInteger returns 0 when the property is absent or not a number; answer_time
        // and duration therefore default to 0.
        VideoViewActivity activity = VideoViewActivityTest.open(url, Integer.getInteger("answer_time", 0)).get();
        // The spinner is captured before report runs, because an error can show a newer dialog
        // that getLatestDialog would then return.
        Dialog spinner = ShadowDialog.getLatestDialog();
        // "duration" is in milliseconds. With answer_time 60 in experience mode, the tests show
        // 70000 accepted and 70001 rejected.
        MediaPlayer player = VideoViewActivityTest.report(activity, url, Integer.getInteger("duration", 0),
                "error".equals(System.getProperty("player")));
        VideoView video = activity.findViewById(R.id.videoViewLow);

        View title = activity.findViewById(R.id.rlTitle);
        TextView txtTitle = activity.findViewById(R.id.txtTitle);
        System.out.println("spinner: " + (spinner.isShowing() ? "showing" : "gone"));
        // getResourceEntryName prints the id's own name, for example "viewPreview", next to its
        // state.
        for (int id : new int[] {R.id.viewPreview, R.id.imgBtnPlay, R.id.txtPlay}) {
            View view = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + (view.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
        // Both are checked because a successful prepare starts the reported MediaPlayer, while the
        // play button starts the VideoView.
        System.out.println("playing: " + (player.isPlaying() || video.isPlaying()));
        // %08X prints the full ARGB value, so the default bar prints as #FF1E5AA8.
        System.out.printf("title bar colour: #%08X%n", ((ColorDrawable) title.getBackground()).getColor());
        // getTextSize is in pixels; dividing by density gives dp, so a 16dp title prints "16dp".
        System.out.printf("title: #%08X %.0fdp%s%n", txtTitle.getCurrentTextColor(),
                txtTitle.getTextSize() / activity.getResources().getDisplayMetrics().density,
                txtTitle.getTypeface().isBold() ? " bold" : "");
        System.out.printf("status bar colour: #%08X%n", activity.getWindow().getStatusBarColor());
        // getAll().get returns null for a key never written, so "null" distinguishes an untouched
        // flag from one stored as false.
        System.out.println("play-video flag: " + pref.getAll().get("isPlayVideoExp")
                + ", high-quality flag: " + pref.getAll().get("isHighQuality"));

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode in the class annotation makes this draw produce real pixels;
        // the target directory must already exist, or FileOutputStream throws.
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // After a normal-mode error the latest alert is still the spinner itself, so the
        // comparison skips that case along with the no-alert case.
        if (notice != spinner && notice != null) {
            System.out.println("notice: " + shadowOf(notice).getTitle() + " / " + shadowOf(notice).getMessage());
            notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs the work the click posted to the main looper, so isFinishing reflects the
            // close.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("after close: " + (activity.isFinishing() ? "finishing" : "open"));
        }
    }
}
