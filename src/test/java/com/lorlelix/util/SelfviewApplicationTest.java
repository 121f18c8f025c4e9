/*
 * Checks SelfviewApplication's foreground and background tracking by counting the
 * "notifyForeground" and "notifyBackground" lines it logs under the "Selfview" tag. One activity's
 * pause and resume, a screen-off broadcast and two trim-memory levels each move the isBackground
 * flag. A second activity shows how topActivity and the shared chat-room list change.
 */
package com.lorlelix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.lorlelix.interview_songwon.TakeTheInterviewActivity;
import com.lorlelix.interview_songwon.VideoViewActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SelfviewApplicationTest {

    private static long reports(String what) {
        // Counts only exact message matches under the app's log tag, so each count shows how many
        // times that transition was reported.
        return ShadowLog.getLogsForTag("Selfview").stream().filter(item -> item.msg.equals(what)).count();
    }

    @Test
    public void tracksForegroundAndBackground() {
        SelfviewApplication app = (SelfviewApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SelfviewApplication.getInstance());
        ActivityController<VideoViewActivity> screen = Robolectric.buildActivity(VideoViewActivity.class).setup();
        // After setup plus pause and resume, exactly one foreground report is expected: resuming
        // while already in the foreground does not report again.
        screen.pause().resume();
        assertFalse(app.isBackground);
        assertEquals(1, reports("notifyForeground"));
        assertEquals("VideoViewActivity", SelfviewApplication.topActivity);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the screen-off broadcast, which marks the app as in the background and
        // logs it once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isBackground);
        assertEquals(1, reports("notifyBackground"));
        // Resuming after that background transition reports the foreground a second time.
        screen.pause().resume();
        assertEquals(2, reports("notifyForeground"));

        // TRIM_MEMORY_RUNNING_LOW leaves the app in the foreground; only TRIM_MEMORY_UI_HIDDEN
        // marks it as in the background and adds the second background report.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertFalse(app.isBackground);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(app.isBackground);
        assertEquals(2, reports("notifyBackground"));

        SelfviewApplication.chatRoomsArrayList = new ArrayList<>();
        // Starting TakeTheInterviewActivity clears the chat-room list to null, records its simple
        // class name as topActivity and reports the foreground once more.
        Robolectric.buildActivity(TakeTheInterviewActivity.class).setup();
        assertNull(SelfviewApplication.chatRoomsArrayList);
        assertEquals("TakeTheInterviewActivity", SelfviewApplication.topActivity);
        assertEquals(3, reports("notifyForeground"));
    }
}
