package com.lorlelix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept in SharedPreferences. Android hands every context of the app the
 * same preferences object, so each instance reads and writes the same values.
 */
public class LocalDataStore {
    private final SharedPreferences pref;

    private LocalDataStore(Context context) {
        pref = context.getSharedPreferences("LocalDataStore", Context.MODE_PRIVATE);
    }

    public static LocalDataStore getInstance(Context context) {
        return new LocalDataStore(context);
    }

    public boolean getIsExperience() {
        return pref.getBoolean("isExperience", false);
    }

    public boolean isPractice() {
        return pref.getBoolean("isPractice", false);
    }

    public int getAnswersetSeq() {
        return pref.getInt("answersetSeq", 0);
    }

    public String getHomeworkType() {
        return pref.getString("homeworkType", "");
    }

    public String getAppbarBackground() {
        return pref.getString("appbarBackground", "");
    }

    public String getAppbarTitle() {
        return pref.getString("appbarTitle", "");
    }

    public void setIsPlayVideoExp(boolean isPlayVideoExp) {
        pref.edit().putBoolean("isPlayVideoExp", isPlayVideoExp).apply();
    }

    public void setIsHighQuality(boolean isHighQuality) {
        pref.edit().putBoolean("isHighQuality", isHighQuality).apply();
    }
}
