/*
 * Robolectric tests of VideoViewActivity's playback screen. Each test stores settings in the
 * "LocalDataStore" preferences and builds the activity with open. report then hands the
 * VideoView's own prepared or error listener a shadow MediaPlayer, so the activity reacts as if
 * the device had loaded or failed the clip. The checks cover the loading spinner, the three cover
 * views, playback start and pause, experience mode's duration limit and failure notice, error
 * handling and colours driven by settings. Start reuses settings, open and report.
 */
package com.lorlelix.interview_songwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /**
     * Uses the same file name and private mode (0) as LocalDataStore, so values written here are
     * the ones the activity reads.
     */
    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LocalDataStore", 0);
    }

    /**
     * setup() runs the lifecycle through resume, so by the time this returns the activity has read
     * its extras and settings and has shown the spinner.
     */
    static ActivityController<VideoViewActivity> open(String url, int answerTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("url", url).putExtra("answer_time", answerTime);
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
    }

    /** Plays the device player's part: a player holding the clip, reported as prepared or failed. */
    static MediaPlayer report(VideoViewActivity activity, String url, int duration, boolean error) throws IOException {
        // Registers the clip's duration for this url with no preparation delay (0), so the shadow
        // player can set it as data source and prepare it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        // The listeners are the ones the activity registered on its VideoView, so report only
        // works after open has run setup.
        ShadowVideoView device = shadowOf((VideoView) activity.findViewById(R.id.videoViewLow));
        // Makes the VideoView report the same duration the prepared callback carries, whichever
        // one the activity reads.
        device.setDuration(duration);
        if (error) {
            device.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } else {
            device.getOnPreparedListener().onPrepared(player);
        }
        // Runs whatever the callbacks posted to the main looper, such as dismissing the spinner or
        // starting playback, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /**
     * The preview, play button and play label must always share one visibility; this asserts that
     * and returns the common state.
     */
    private static boolean coverShown(VideoViewActivity activity) {
        boolean shown = activity.findViewById(R.id.viewPreview).isShown();
        assertEquals(shown, activity.findViewById(R.id.imgBtnPlay).isShown());
        assertEquals(shown, activity.findViewById(R.id.txtPlay).isShown());
        return shown;
    }

    /**
     * Uses true as the default in getBoolean, so the check passes only if the activity actually
     * stored false for both flags.
     */
    private static void assertClosesWithNotice(VideoViewActivity activity) {
        assertFalse(settings().getBoolean("isPlayVideoExp", true));
        assertFalse(settings().getBoolean("isHighQuality", true));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("알림", shadowOf(notice).getTitle());
        assertEquals("정상적인 파일이 생성되지 못했습니다.다시 시작해주세요.", shadowOf(notice).getMessage());
        // Pressing the negative button, then idling the looper, must leave the activity finishing.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reviewsAClip() throws IOException {
        ActivityController<VideoViewActivity> controller = open("answer.mp4", 60);
        VideoViewActivity activity = controller.get();
        VideoView video = activity.findViewById(R.id.videoViewLow);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());

        // Before the clip is prepared, the play button changes nothing: the cover stays and
        // nothing plays.
        activity.findViewById(R.id.imgBtnPlay).performClick();
        assertTrue(coverShown(activity));
        assertFalse(video.isPlaying());

        // A successful prepare hides the spinner and the cover and starts the MediaPlayer
        // directly.
        MediaPlayer player = report(activity, "answer.mp4", 30000, false);
        assertFalse(spinner.isShowing());
        assertFalse(coverShown(activity));
        assertTrue(player.isPlaying());

        activity.findViewById(R.id.imgBtnPlay).performClick();
        assertTrue(video.isPlaying());
        // Pausing the activity brings the cover back and stops the video; the screen is resumed
        // again before the back button is pressed.
        controller.pause();
        assertTrue(coverShown(activity));
        assertFalse(video.isPlaying());

        controller.resume();
        activity.findViewById(R.id.btnPrev).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void experienceModeRejectsAClipOverAnswerTimePlusTenSeconds() throws IOException {
        // isHighQuality is preset to true so that a later false can only come from the activity.
        settings().edit().putBoolean("isExperience", true).putBoolean("isHighQuality", true).commit();
        VideoViewActivity within = open("answer.mp4", 60).get();
        assertTrue(report(within, "answer.mp4", 70000, false).isPlaying());
        assertTrue(settings().getBoolean("isPlayVideoExp", false));
        assertFalse(coverShown(within));

        VideoViewActivity over = open("long.mp4", 60).get();
        // 70001 ms is one past the 70000 ms accepted for answer_time 60: the clip is not started,
        // the play button keeps the cover and the failure notice closes the screen.
        MediaPlayer player = report(over, "long.mp4", 70001, false);
        assertFalse(player.isPlaying());
        over.findViewById(R.id.imgBtnPlay).performClick();
        assertTrue(coverShown(over));
        assertClosesWithNotice(over);
    }

    @Test
    public void playbackErrorDismissesTheSpinnerAndClosesInExperienceMode() throws IOException {
        VideoViewActivity normal = open("answer.mp4", 60).get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        report(normal, "answer.mp4", 0, true);
        assertFalse(spinner.isShowing());
        // Outside experience mode an error only dismisses the spinner; no newer alert appears and
        // isPlayVideoExp is never written.
        assertSame(spinner, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(settings().getAll().get("isPlayVideoExp"));

        // The flags are preset to true so that assertClosesWithNotice proves the error resets
        // them.
        settings().edit().putBoolean("isExperience", true).putBoolean("isPlayVideoExp", true)
                .putBoolean("isHighQuality", true).commit();
        VideoViewActivity experience = open("answer.mp4", 60).get();
        report(experience, "answer.mp4", 0, true);
        assertClosesWithNotice(experience);
    }

    @Test
    public void screenColoursFollowTheStoredSettings() {
        VideoViewActivity plain = open("answer.mp4", 60).get();
        // With nothing stored, the defaults are a 0xFF1E5AA8 title bar, the bg background and a
        // white, 16dp, non-bold title.
        assertEquals(0xFF1E5AA8, titleBarColour(plain));
        assertEquals(R.drawable.bg, shadowOf(plain.findViewById(R.id.constLayoutRoot).getBackground()).getCreatedFromResId());
        assertTitle(plain, Color.WHITE, 16, false);

        // Six-digit colours are expected back fully opaque, for example "#123456" as 0xFF123456,
        // and are applied to the bar, status bar, title and back button.
        settings().edit().putString("appbarBackground", "#123456").putString("appbarTitle", "#ABCDEF").commit();
        VideoViewActivity stored = open("answer.mp4", 60).get();
        assertEquals(0xFF123456, titleBarColour(stored));
        assertEquals(0xFF123456, stored.getWindow().getStatusBarColor());
        assertTitle(stored, 0xFFABCDEF, 16, false);
        assertEquals(0xFFABCDEF, ((Button) stored.findViewById(R.id.btnPrev)).getCurrentTextColor());

        // homeworkType "ai" overrides the stored colours: a transparent bar, a different status
        // bar colour, the bg_ai background and a white, bold, 19dp title and button text.
        settings().edit().putString("homeworkType", "ai").commit();
        VideoViewActivity ai = open("answer.mp4", 60).get();
        assertEquals(Color.TRANSPARENT, titleBarColour(ai));
        assertNotEquals(0xFF123456, ai.getWindow().getStatusBarColor());
        assertEquals(R.drawable.bg_ai, shadowOf(ai.findViewById(R.id.constLayoutRoot).getBackground()).getCreatedFromResId());
        assertTitle(ai, Color.WHITE, 19, true);
        assertEquals(Color.WHITE, ((Button) ai.findViewById(R.id.btnPrev)).getCurrentTextColor());
    }

    private static int titleBarColour(VideoViewActivity activity) {
        // The cast assumes the bar's background is a ColorDrawable; any other drawable throws
        // ClassCastException here.
        return ((ColorDrawable) activity.findViewById(R.id.rlTitle).getBackground()).getColor();
    }

    private static void assertTitle(VideoViewActivity activity, int colour, int dp, boolean bold) {
        TextView title = activity.findViewById(R.id.txtTitle);
        assertEquals(colour, title.getCurrentTextColor());
        // Compares in pixels with a tolerance of 0.01; at density 1.0 a 16dp title must measure
        // 16.0.
        assertEquals(dp * activity.getResources().getDisplayMetrics().density, title.getTextSize(), 0.01);
        // Tests only the bold bit, so a bold-italic typeface also counts as bold.
        assertEquals(bold, (title.getTypeface().getStyle() & Typeface.BOLD) != 0);
    }
}
