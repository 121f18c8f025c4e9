/*
 * Holds the app's server endpoint strings, broadcast action names and shared mutable settings,
 * plus a lazily created singleton that builds local storage paths. The path and file-name methods
 * use the static Context saved by the constructor. The movie-directory and file-name methods also
 * fetch LocalDataStore on first use, to pick a folder or name prefix from its flags. A Config must
 * be obtained through getInstance, or constructed, before any instance method is called, because
 * context stays null until the constructor runs.
 */
package com.lorlelix.util;

import android.content.Context;
import android.content.res.Configuration;

public class Config {

    /**
     * This field is not final, so any code may reassign this base domain at runtime; note that it
     * starts with a dot rather than a scheme.
     */
    public static  String BASEURL = ".service.example";
    /**
     * Like BASEURL, this and INITIAL_SCHOOL_CODE are plain static fields, so the value read
     * depends on whatever code last wrote it.
     */
    public static String INITIAL_CODE = "www";
    public static final String HttpPrefix = "https://";

    public static String INITIAL_SCHOOL_CODE = "songwon";

    /**
     * Most constants from here on are paths beginning with a slash, relative to some host. A few,
     * such as ActualInterviewUploadUrlPostfix, checkWhetherHighDefinitionIsPossible and the retry
     * 2 to 4 URLs, carry their own host, with or without a scheme, so their form differs from the
     * relative paths.
     */
    public static final String LeaveRealTimeVideoInterviewRoomUrlPostfix = "/live/ajax/require_end.ajax.php";
    public static final String SendRealTimeVideoInterviewConnectingMsgUrlPostfix = "/live/ajax/billing.ajax.php";
    public static final String GetRealTimeVideoInterviewSessionKeyAndTokenUrlPostfix = "/live/ajax/app.codecheck.ajax.php";
    public static final String PreUploadInterviewUrl = "/ajax/app.pre_uploadinterview.ajax.php";
    public static final String UploadUrlPostfix = "/ajax/app.uploadinterview.ajax.php";
    public static final String UploadUrlPostfix2 = "/ajax/app.uploadinterview2.ajax.php";
    public static final String ActualInterviewUploadUrlPostfix = "www.upload.example/cajax/app.uploadinterview2.ajax.php";
    public static final String uploadExperienceUrlPostfix = "/ajax/app.uploadinterview2_experience.ajax.php";
    public static final String UploadRetryUrlPostfix = "/ajax/app.uploadinterview2_retry.ajax.php";
    public static final String UploadRetry2UrlPostfix = "https://lbs.service.example/ajax/app.uploadinterview2_retry.ajax.php";
    public static final String UploadRetry3UrlPostfix = "https://lbs2.service.example/ajax/app.uploadinterview2_retry.ajax.php";
    public static final String UploadRetry4UrlPostfix = "https://backup.service.example/ajax/app.uploadinterview2_retry.ajax.php";
    public static final String CodeLoginUrlPostfix = "/homework/app.homeworkinvite.ajax.php";
    public static final String HelpUrlPostfix = "/guide/ipshin-guide.html";
    public static final String PrivacyUrlPostfix = "/interview/invite_privacy_app.html";
    public static final String ProgressGuideUrlPostfix = "/interview/invite_process_app.html";
    public static final String CancelFileSubmissionUrlPostfix = "/interview/ajax/app.invite2_6_cancel.ajax.php";
    public static final String ExperienceLoginGuideMp3UrlPostfix = "/common/mp3/m_exp_start.mp3";
    public static final String AuthenticationUrl = "/interview/invite1_cirtify.html";
    public static final String getAesKeyUrlPostfix = "/admin/aeskey.php";
    public static final String GetListAssignmentGameUrlProfix = "/interview3/ajax/get_homeworkinfo.ajax.php";
    public static final String HomebtnlogUrlPostfix = "/ajax/homebtnlog.ajax.php";
    public static final String NextGameLoadUrlPostfix = "/interview/ajax/nextGameLoad.ajax.php";
    public static final String CurrentScoreHwPostUrlPostfix = "/interview/ajax/currentScoreHwPost.ajax.php";
    public static final String MakeAnswerSetUrlPostfix = "/ajax/app.getsetinfo.ajax.php";
    public static final String MakeAnswerSetExperienceUrlPostfix = "/ajax/app.getsetinfo_experience.ajax.php";
    public static final String ActionlogUrlPostfix = "/ajax/app.addlog.ajax.php";
    public static final String GameActionlogUrlPostfix = "/interview3/ajax/guinlog.ajax.php";
    public static final String GetInterviewFileUploadInformationUrlPostfix = "/interview/ajax/app.invite2_6_upload.ajax.php";
    public static final String GetMobileAppSettingUrlPostfix = "/admin/ajax/mobileappsetting.get.ajax.php";
    /**
     * Unlike the surrounding URL paths, this is a key whose value is simply its own name.
     */
    public static final String SUBMIT_PROJECT_CODE = "SUBMIT_PROJECT_CODE";
    public static final String SaveInclinationUrlProfix = "/interview3/ajax/tendency_save.html";
    public static final String GetCompletedInterviewInformationUrlProfix = "/interview3/ajax/load_submitstep_ipshin_info.ajax.php";
    public static final String AddWaiterRevealUrlPostfix = "/live/ajax/waitroom/addWaiterReveal.ajax.php";
    public static final String sendEmailSuccessUrlPostfix = "/homework/ajax/app.is_emailprocess_opened.ajax.php";
    public static final String GetAppVerUrl = "/ajax/load_appversioninfo.ajax.php";
    public static final String checkCurrentPosition = "/outer/ajax/app.check_currentposition.ajax.php";
    public static final String setCurrentPosition = "/outer/ajax/app.set_currentposition.ajax.php";
    public static final String SetAnswersetCompleteUrlPostfix = "/ajax/set_answerset_complete.ajax.php";
    public static final String SubmitProjectUrlPostfix = "/ajax/app.homeworkpost.ajax.php";
    public static final String getExperienceCodeCheckUrlPostfix = "/homework/ajax/app.experience_codecheck.ajax.php";
    public static final String getSetInfoExpUrlPostfix = "/ajax/app.getsetinfo_only_experience.ajax.php";
    public static final String checkWhetherHighDefinitionIsPossible = "demo.preview.example/ajax/app.restrictcheck.ajax.php";
    public static final String ProjectDetailtUrlPostfix="/ajax/app.loadhomeworkdetail.ajax.php";
    public static final String checkUploadFailUrlPostfix = "/ajax/app.check_uploadfail.ajax.php";
    public static final String GetSubmitResultList = "/mobileweb/ajax/app.answersetcheck.ajax.php";



    public static String AES_SECRET_KEY = "";
    public static String AES_IV = "";

    public static final String BG_COLOR = " ";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_WAIT = "TYPE_WAIT";

    //Broadcast Receiver ID
    public static final String BC_FINISH_VIDEO_INTERVIEW = "BC_FINISH_VIDEO_INTERVIEW";
    public static final String BC_FINISH_WAITING_ROOM = "BC_FINISH_WAITING_ROOM";
    public static final String BC_FINISH_CHATROOM = "BC_PUBLISH_VIDEO_INTERVIEW";
    public static final String BC_ADD_CHAT_MESSAGE = "BC_ADD_CHAT_MESSAGE";
    public static final String BC_SEND_CHAT_MESSAGE = "BC_SEND_CHAT_MESSAGE";


    /**
     * Singleton slot filled by getInstance. Because context is static and shared by every Config,
     * constructing any new Config also replaces the Context used by the existing instance.
     */
    private static Config instance;
    private static Context context;

    /**
     * A static boolean, so it reads false until some code sets it.
     */
    public static boolean LoggingEnabled;

    /**
     * Filled lazily by the methods below on first need rather than in the constructor.
     */
    private LocalDataStore localDataStore;

    public Config(Context context) {
        Config.context = context;
    }

    /**
     * Creates the instance only on the first call. Later calls return it and ignore their Context
     * argument, so the first Context stays in use unless the constructor is called again.
     */
    public static Config getInstance(Context context) {
        if(instance == null) {
            instance = new Config(context);
        }

        return instance;
    }

    /**
     * Builds the path by appending a mode folder to the app-specific external files directory.
     * Experience is checked before practice, so when both flags are set the test folder wins. For
     * example, with neither flag set the result is the external files directory followed by
     * /ipshin_share/, with a trailing slash.
     */
    public String getExternalMovieDir() {
        String path;

        // LocalDataStore is fetched here rather than in the constructor, and once set it is kept
        // for later calls.
        if(this.localDataStore == null)
            this.localDataStore = LocalDataStore.getInstance(context);

        if(localDataStore.getIsExperience())
            path = "/ipshin_test_share/";
        else if (localDataStore.isPractice() )
            path = "/ipshin_practice_share/";
        else
            path = "/ipshin_share/";

        return context.getExternalFilesDir(null).getAbsolutePath() +
                path;
    }

    /**
     * Makes the same mode choice as getExternalMovieDir, but adds a _tmp suffix to each folder
     * name, keeping temporary files apart from finished ones for the same mode.
     */
    public String getExternalMovieDirTemp() {
        String path;

        if(this.localDataStore == null)
            this.localDataStore = LocalDataStore.getInstance(context);

        if(localDataStore.getIsExperience())
            path = "/ipshin_test_share_tmp/";
        else if (localDataStore.isPractice() )
            path = "/ipshin_practice_share_tmp/";
        else
            path = "/ipshin_share_tmp/";

        return context.getExternalFilesDir(null).getAbsolutePath() +
                path;
    }

    /**
     * The subfolder follows the current locale's language code. With an English locale the result
     * ends in /selfview_question/en/, and a later locale change points subsequent calls at a
     * different folder.
     */
    public String getExternalQuestionVideoDir() {

        final Configuration conf = context.getResources().getConfiguration();
        final String language =conf.locale.getLanguage();

        return context.getExternalFilesDir(null).getAbsolutePath() +
                "/selfview_question/" + language+"/";
    }


    /**
     * Unlike the movie directories, this cache path and its temp sibling below do not depend on
     * experience or practice mode.
     */
    public String getUploadInterviewFileDir() {

        return context.getExternalFilesDir(null).getAbsolutePath() +
                "/ipshin_cache/";
    }

    public String getUploadInterviewFileTempDir() {

        return context.getExternalFilesDir(null).getAbsolutePath() +
                "/ipshin_cache_temp/";
    }


    /**
     * Joins the stored answerset sequence, the given datetime and the answersetSeq parameter. With
     * a stored sequence of 42, datetime "123456" and answersetSeq 3, the result is
     * 42_123456_video3.mp4. The parameter only affects the part after _video; the leading number
     * always comes from LocalDataStore.
     */
    public String getVideoFileName(int answersetSeq, String datetime){
        if(this.localDataStore == null)
            this.localDataStore = LocalDataStore.getInstance(context);

       return this.localDataStore.getAnswersetSeq() + "_" + datetime + "_video" + answersetSeq + ".mp4";

    }

}
