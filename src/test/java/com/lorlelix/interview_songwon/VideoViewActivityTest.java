package com.lorlelix.interview_songwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    @Test
    public void opensWithItsLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("url", "/sdcard/answer.mp4").putExtra("answer_time", 60);
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoViewLow);
        assertNotNull(video);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgBtnPlay).getVisibility());
    }
}
