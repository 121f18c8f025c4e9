/*
 * Plays the video whose path arrives in the launching intent's "url" extra, using a VideoView with
 * a MediaController and a spinner dialog shown until the player is ready or fails. Status bar and
 * title bar colours come from LocalDataStore, and homework type "ai" gets its own fixed look. In
 * experience mode, the prepared and error listeners judge the recording against the "answer_time"
 * extra and store the result in LocalDataStore flags. The play button works only after preparation
 * has set isPrepare. onPause brings back the preview overlay, and onDestroy stops playback.
 */
package com.lorlelix.interview_songwon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lorlelix.util.LocalDataStore;
import com.lorlelix.util.Log2;

public class VideoViewActivity extends AppCompatActivity {
    private VideoView video;
    private View viewPreview;
    private String videoUrl;

    private MediaController mediaController;

    private ImageButton imgBtnPlay;
    private TextView txtPlay;

    /**
     * Set true only in the prepared listener, after the experience-mode duration check passes; if
     * that check fails it stays false, so the play button does nothing.
     */
    private boolean isPrepare = false;

    private LocalDataStore localDataStore;

    //--------------------------
    // 다이얼로그
    //--------------------------
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // Keeps the screen awake while this activity's window is visible, so long playback is not
        // cut by the display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        localDataStore = LocalDataStore.getInstance(this);
        // An empty stored colour string means no custom colour; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for setStatusBarColor to take effect, and the "ai" type keeps the default
        // status bar.
        if (localDataStore.getAppbarBackground().length() > 0) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if(!localDataStore.getHomeworkType().equals("ai")) {
                window.setStatusBarColor(Color.parseColor(localDataStore.getAppbarBackground()));
            }
        }
        //-----------------------------
        // 다이얼로그 처리
        //-----------------------------
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.msg_Wating));
        // Back can dismiss the spinner early; both the prepared and error listeners dismiss it
        // again.
        progressDialog.setCancelable(true);
        progressDialog.show();

        ConstraintLayout constLayoutRoot = findViewById(R.id.constLayoutRoot);
        constLayoutRoot.setBackgroundResource(R.drawable.bg);
        RelativeLayout rlTitle = findViewById(R.id.rlTitle);
        TextView txtTitle = findViewById(R.id.txtTitle);
        video = findViewById(R.id.videoViewLow);
        viewPreview = findViewById(R.id.viewPreview);

        imgBtnPlay = findViewById(R.id.imgBtnPlay);
        txtPlay = findViewById(R.id.txtPlay);

        Button btnReturn = findViewById(R.id.btnPrev);

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("url");
        // Defaults to 0 when the extra is missing, which makes the experience-mode duration limit
        // 10 seconds.
        int answerTime = intent.getIntExtra("answer_time",0);
        // The false argument leaves out the fast-forward and rewind buttons.
        mediaController = new MediaController(this,false);
        mediaController.setAnchorView(video);

        Log2.i("videoUrl:" + videoUrl);
        video.setMediaController(mediaController);
        video.setVideoPath(videoUrl);
        video.requestFocus();
        video.setOnPreparedListener(mp -> {
            progressDialog.dismiss();
            if(localDataStore.getIsExperience()){
                // Duration is in milliseconds; with answer_time 60 the limit is (60+10)*1000 =
                // 70000, so a 71000 ms video clears both flags, shows a dialog that closes the
                // activity, and returns before isPrepare is set.
                if(video.getDuration() > (answerTime+10)*1000){
                    localDataStore.setIsPlayVideoExp(false);
                    localDataStore.setIsHighQuality(false);
                    alertDialog("정상적인 파일이 생성되지 못했습니다.다시 시작해주세요.",true);
                    return;
                }
                else {
                    localDataStore.setIsPlayVideoExp(true);
                }
            }
            isPrepare = true;

            Log2.i("answer_time:" + answerTime);
            Log2.i("video.getDuration():" + video.getDuration());
            Log2.e("video play start");
            // Hides the play button, preview and label before starting; the player is not yet
            // playing here, so only the overlay changes.
            playSetVideoView();
            mp.start();
        });
        video.setOnErrorListener((mp, what, extra) -> {
            Log2.e("video play error");
            progressDialog.dismiss();
            if(localDataStore.getIsExperience()){
                localDataStore.setIsPlayVideoExp(false);
                localDataStore.setIsHighQuality(false);
                alertDialog("정상적인 파일이 생성되지 못했습니다.다시 시작해주세요.",true);
            }

            // Returning false tells VideoView the error was not handled, so it goes on to its own
            // default error handling after this dialog.
            return false;
        });

        //-----------------------------
        // 리턴처리
        //-----------------------------
        btnReturn.setOnClickListener(view -> finish());

        //-----------------------------
        // 타이틀처리
        //-----------------------------
        if(localDataStore.getHomeworkType().equals("ai")){
            // The "ai" look ignores the stored appbar colours and uses a transparent title bar
            // with bold 19dp white text.
            constLayoutRoot.setBackgroundResource(R.drawable.bg_ai);
            rlTitle.setBackgroundColor(Color.TRANSPARENT);
            txtTitle.setTextColor(Color.WHITE);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19);
            txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.BOLD);
            btnReturn.setTextColor(Color.WHITE);
        }
        else{
            constLayoutRoot.setBackgroundResource(R.drawable.bg);
            rlTitle.setBackgroundColor(ContextCompat.getColor(this,R.color.main_theme_color));
            txtTitle.setTextColor(Color.WHITE);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.NORMAL);
            // Stored colours, when present, override the theme colour for the bar and the title
            // and return-button text.
            if (localDataStore.getAppbarBackground().length() > 0) {
                rlTitle.setBackgroundColor(Color.parseColor(localDataStore.getAppbarBackground()));
            }
            if (localDataStore.getAppbarTitle().length() > 0) {
                txtTitle.setTextColor(Color.parseColor(localDataStore.getAppbarTitle()));
                btnReturn.setTextColor(Color.parseColor(localDataStore.getAppbarTitle()));
            }
        }

        //-----------------------------
        // 비디오처리
        //-----------------------------
        imgBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the player is prepared are ignored.
                if(isPrepare){
                    Log2.e("video play start");
                    playSetVideoView();
                    video.start();
                }
            }
        });
    }

    /**
     * Shared by the prepared listener and the play button to clear the overlay so the video
     * surface shows; a running playback is stopped first.
     */
    private void playSetVideoView(){
        if (video != null && video.isPlaying()) {
            video.stopPlayback();
        }

        imgBtnPlay.setVisibility(View.GONE);
        viewPreview.setVisibility(View.GONE);
        txtPlay.setVisibility(View.GONE);
    }

    /**
     * Reverse of playSetVideoView: stops any running playback and shows the overlay again so the
     * user can tap play.
     */
    private void stopSetVideoView(){
        if(video != null && video.isPlaying()){
            video.stopPlayback();
        }

        imgBtnPlay.setVisibility(View.VISIBLE);
        viewPreview.setVisibility(View.VISIBLE);
        txtPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is restored only when the video was playing; an idle or paused video keeps
        // its current view state.
        if( video!=null && video.isPlaying() ){
            stopSetVideoView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player whether or not it is playing.
        if( video != null){
            video.stopPlayback();
        }
    }

    /**
     * The close button cancels the dialog and, when isFinish is true, ends the activity;
     * dismissing with back does not run that callback, so the activity stays open.
     */
    private void alertDialog(String msg,boolean isFinish){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.notifications));
        alert.setMessage(msg).setNegativeButton(getString(R.string.button_Close), (dialog, which) -> {
            dialog.cancel();
            if( isFinish ) finish();
        });

        AlertDialog dlg = alert.create();
        dlg.show();
    }
}
