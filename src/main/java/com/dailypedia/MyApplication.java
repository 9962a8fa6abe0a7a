/*
 * Holds the process-wide configuration and preferences: onCreate stores the instance in a static
 * field and opens the private SharedPreferences named after the package, with one Editor kept for
 * all callers. Other code reaches it through getInstance. The setters fill the configuration
 * fields, which stay null, false or 0 until called, so readers such as DailyActivity rely on those
 * setters having run first.
 */
package com.dailypedia;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication instance;
    private SharedPreferences sharedPreferences;
    // One editor for the whole app, so that a put and a later commit act on the same edit.
    private SharedPreferences.Editor editor;

    /**
     * Null until the matching setter runs.
     */
    private String dbFilePath, dataBaseName_db, adUnitId, interstitalAdsId, mastername, about_master, top_title;
    private String masterImgNames, rateGooglePlay_msg, share_msg, in_app_billPublicKey, in_app_productsId;
    private boolean showAdAtSplash;
    /**
     * Resource ids; 0, the value before a setter runs, names no resource.
     */
    private int app_icon, music_raw, arrow_left_image, arrow_right_image;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Any code opening the same package name in private mode reads and writes these same
        // values.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static MyApplication getInstance() { return instance; }
    public SharedPreferences getSharedPreferences() { return sharedPreferences; }
    /**
     * Nothing is written until someone calls commit or apply on it.
     */
    public SharedPreferences.Editor getEditor() { return editor; }
    public String getTop_title() { return top_title; }
    public String getMasterImgNames() { return masterImgNames; }
    public int getArrow_left_image() { return arrow_left_image; }
    public int getArrow_right_image() { return arrow_right_image; }

    public void setDBFilePath(String dbFilePath) { this.dbFilePath = dbFilePath; }
    public void setShowAdAtSplash(boolean showAdAtSplash) { this.showAdAtSplash = showAdAtSplash; }
    public void setDataBaseName_db(String dataBaseName_db) { this.dataBaseName_db = dataBaseName_db; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public void setInterstitalAdsId(String interstitalAdsId) { this.interstitalAdsId = interstitalAdsId; }
    public void setMastername(String mastername) { this.mastername = mastername; }
    public void setAbout_master(String about_master) { this.about_master = about_master; }
    public void setApp_icon(int app_icon) { this.app_icon = app_icon; }
    public void setTop_title(String top_title) { this.top_title = top_title; }
    public void setMusic_raw(int music_raw) { this.music_raw = music_raw; }
    /**
     * Ids are decimal and comma-separated, as DailyActivity splits and parses them.
     */
    public void setMasterImgNames(String masterImgNames) { this.masterImgNames = masterImgNames; }
    public void setRateGooglePlay_msg(String rateGooglePlay_msg) { this.rateGooglePlay_msg = rateGooglePlay_msg; }
    public void setShare_msg(String share_msg) { this.share_msg = share_msg; }
    public void setArrow_left_image(int arrow_left_image) { this.arrow_left_image = arrow_left_image; }
    public void setArrow_right_image(int arrow_right_image) { this.arrow_right_image = arrow_right_image; }
    public void setIn_app_billPublicKey(String in_app_billPublicKey) { this.in_app_billPublicKey = in_app_billPublicKey; }
    public void setIn_app_productsId(String in_app_productsId) { this.in_app_productsId = in_app_productsId; }
}
