/*
 * Tracks whether the app is in the foreground and which activity was last resumed, and keeps
 * several static lists and counters shared across screens. Lifecycle callbacks clear isBackground
 * on resume, while onTrimMemory at the UI-hidden level and a screen-off broadcast set it back;
 * each transition is only logged. Both listeners are registered in onCreate, which also makes the
 * framework-created object the one getInstance returns.
 */
package com.lorlelix.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorlelix.interview_songwon.dao.DaoChatRooms;
import com.lorlelix.interview_songwon.dao.DaoPracticeInterviewCategory3;
import com.lorlelix.interview_songwon.dao.QuestionInfo;

import java.util.ArrayList;

// 실행중인 액티비티 여부 판단
public class SelfviewApplication extends Application {
    private static SelfviewApplication _instance;

    static final boolean DEVELOPER_MODE = false;
    public ArrayList<DaoPracticeInterviewCategory3> SelectedarListDaoPracticeInterviewCategory3s;

    /**
     * Starts true so that the first activity resume counts as a move to the foreground and
     * triggers notifyForeground.
     */
    public boolean isBackground = true;

    public boolean isChattingProgress;

    public boolean isFinishByUser;

    /**
     * These are static, so they are shared across the whole process; within this class only
     * chatRoomsArrayList is ever reset.
     */
    public static int game_index;
    public static int game_cnt;
    public static ArrayList<QuestionInfo> exerciseQuestionInfoArrayList;
    public static ArrayList<DaoChatRooms> chatRoomsArrayList;
    public static String topActivity;

    /**
     * Before onCreate has run, this constructs a plain instance itself; after onCreate, the
     * framework's instance is returned.
     */
    public static SelfviewApplication getInstance() {
        if(_instance == null) {
            _instance = new SelfviewApplication();
        }
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;

        listenForForeground();
        listenForScreenTurningOff();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has gone out of view, and this
        // code treats that as entering the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isBackground = true;
            notifyBackground();
        }
    }

    /**
     * 실행되고 있는 Activity를 찾기 위함
     */
    private void listenForForeground() {
        registerActivityLifecycleCallbacks( new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {

                Log2.i("onActivityStarted:" + activity.getLocalClassName());
                // TakeTheInterviewActivity 시작할 때 chatRoomsArrayList 초기화
                if( activity.getLocalClassName().equals("TakeTheInterviewActivity") && chatRoomsArrayList != null){
                    chatRoomsArrayList = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log2.i("onActivityResumed:"+activity.getLocalClassName());
                // Updated on every resume, so it names the most recently resumed activity, which
                // may no longer be visible.
                topActivity = activity.getLocalClassName();
                // The flag makes notifyForeground fire once per return to the foreground rather
                // than on every resume.
                if (isBackground) {
                    isBackground = false;
                    notifyForeground();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 스크린 off 여부
     */
    private void listenForScreenTurningOff() {
        try {
            // Screen-off can only reach receivers registered at runtime, which is why it is
            // registered in code here. Turning the screen off marks the app as backgrounded even
            // while an activity is still resumed.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            BroadcastReceiver mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    isBackground = true;
                    notifyBackground();
                }
            };
            registerReceiver(mReceiver, intentFilter);

        } catch(Exception e) {
            // A failure to register is only logged, which leaves background detection to
            // onTrimMemory alone.
            Log2.e(e.getMessage());
        }
    }

    /**
     * Both notify methods only write a log line; they are the hooks called on each foreground or
     * background change.
     */
    private void notifyForeground() {
        Log2.i("notifyForeground");
    }

    private void notifyBackground() {
        Log2.i("notifyBackground");
    }
}
