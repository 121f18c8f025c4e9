/*
 * Checks that Config builds its storage paths from the app's external files directory and from the
 * values stored in "LocalDataStore". The Config instance is fetched once and the settings change
 * afterwards, so each path is computed from the current settings on every call.
 */
package com.lorlelix.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void storagePathsFollowTheStoredModeAndLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("LocalDataStore", 0);
        String base = app.getExternalFilesDir(null).getAbsolutePath();
        Config config = Config.getInstance(app);

        assertEquals(base + "/ipshin_share/", config.getExternalMovieDir());
        assertEquals(base + "/ipshin_share_tmp/", config.getExternalMovieDirTemp());
        // isPractice alone switches both movie directories to the practice names.
        settings.edit().putBoolean("isPractice", true).commit();
        assertEquals(base + "/ipshin_practice_share/", config.getExternalMovieDir());
        assertEquals(base + "/ipshin_practice_share_tmp/", config.getExternalMovieDirTemp());
        // isPractice is still true here, so the test directories show that isExperience takes
        // precedence over isPractice.
        settings.edit().putBoolean("isExperience", true).commit();
        assertEquals(base + "/ipshin_test_share/", config.getExternalMovieDir());
        assertEquals(base + "/ipshin_test_share_tmp/", config.getExternalMovieDirTemp());

        // Switching the locale to "ko" puts the language code into the question-video path.
        RuntimeEnvironment.setQualifiers("ko");
        assertEquals(base + "/selfview_question/ko/", config.getExternalQuestionVideoDir());
        assertEquals(base + "/ipshin_cache/", config.getUploadInterviewFileDir());
        assertEquals(base + "/ipshin_cache_temp/", config.getUploadInterviewFileTempDir());

        settings.edit().putInt("answersetSeq", 12).commit();
        // The name joins answersetSeq, the given text and the video number: 12, "1530" and 3 give
        // "12_1530_video3.mp4".
        assertEquals("12_1530_video3.mp4", config.getVideoFileName(3, "1530"));
    }
}
