package com.lorlelix.interview_songwon;

import android.app.Activity;

/** Stand-in for the app's interview screen, which is not part of this code: only its name counts. */
public class TakeTheInterviewActivity extends Activity {
}
