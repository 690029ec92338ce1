/*
 * Keeps three app settings in memory as a lazily created singleton: the asset folder version, the
 * language code and an encrypted credentials string. They are backed by the private
 * "com.soltania.worker" SharedPreferences file. The constructor loads all three from that file, so
 * BaseApplication.getInstance() must already return the application before the first getInstance
 * call. Each setter updates its field and commits that one key at once only when saveInSettings is
 * true, while saveData writes all three fields together. Other string keys go straight to the file
 * through the SharedPreferenceValueString pair and never touch the fields.
 */
package com.soltania.staff;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soltania.staff.util.BaseApplication;

import java.util.Locale;

public class GlobalSettings {
	
    // Keys names for saving and retrieving data.
    private final static String PROPERTY_ASSET_VERSION = "AssetVersion";
    private final static String PROPERTY_CURRENT_LANG = "CurrentLang";
    private final static String SETTINGS_NAME = "com.soltania.worker";
    private final static String PROPERTY_ENCRYPTED_CREDENTIALS = "EncryptedCredentials";
    private final static String CAMERA_IMAGE_PATH = "CameraImagePath";
    
    public static int ASSET_FOLDER_VERSION = 1;
    
    private int mAssetVersion;
    private String mCurrentLang;
    private String mEncryptedCredentials;
    
    public int getAssetFolderVersion() { return mAssetVersion; }
    /**
     * With saveInSettings false only the field changes. The value reaches the file on a later
     * saveData or resetData call, or is lost when the process ends.
     */
    public void setAssetFolderVersion(int value, boolean saveInSettings) { 
    	mAssetVersion = value;
    	if (saveInSettings) {
    		saveValue(PROPERTY_ASSET_VERSION, mAssetVersion); 
    	}
    }

    public String getCurrentLang() { 
    	// An empty stored language falls back to the default locale's country. A country of "NO"
    	// lowercases to "no" and yields "no", and any other country, for example "SE", yields
    	// "en". The derived value is cached in the field but not written to the file.
    	if (mCurrentLang == null || TextUtils.isEmpty(mCurrentLang)) {
    		String country = Locale.getDefault().getCountry().toLowerCase();
    		if (country.compareToIgnoreCase("no") != 0) {
    			mCurrentLang = "en";
    		}
    		else {
    			mCurrentLang = "no";
    		}
    	}
    	return mCurrentLang; 
    }
    public void setCurrentLang(String value, boolean saveInSettings) {
    	mCurrentLang = value; 
    	if (saveInSettings) {
    		saveValue(PROPERTY_CURRENT_LANG, mCurrentLang); 
    	}
    }
    
    public String getEncryptedCredentials() { return mEncryptedCredentials; }
    public void setEncryptedCredentials(String value, boolean saveInSettings) {
    	mEncryptedCredentials = value; 
    	if (saveInSettings) {
    		saveValue(PROPERTY_ENCRYPTED_CREDENTIALS, mEncryptedCredentials);
    	}
    }
    
    /**
     * Reads the file on every call, so it sees any value committed since construction, including
     * those written through setSharedPreferenceValueString.
     */
    public String getSharedPreferenceValueString(String key, String defValue){
    	SharedPreferences prefs = getPreferences();
        return prefs.getString(key, defValue);
    }
    
    public void setSharedPreferenceValueString(String key, String value){
		saveValue(key, value); 
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////

    private static GlobalSettings msInstance;
   	
	public static GlobalSettings getInstance() {   		
   		if (msInstance == null) {
   	   		msInstance = new GlobalSettings();   	   				
   		} 
   		return msInstance;
    }
	
	GlobalSettings() {
		loadData();
	}
	
	/**
	 * Only the credentials are blanked, but saveData rewrites all three keys, so any unsaved
	 * in-memory asset version and language are persisted as well.
	 */
	public void resetData() { 
		mEncryptedCredentials = "";
		saveData(); 
	}
	
	public void loadData() {
		SharedPreferences prefs = getPreferences();
		// Missing keys load as 0 and "". The empty language is what triggers the locale fallback
		// in getCurrentLang.
		mAssetVersion = prefs.getInt(PROPERTY_ASSET_VERSION, 0);
		mCurrentLang = prefs.getString(PROPERTY_CURRENT_LANG, "");
    	mEncryptedCredentials = prefs.getString(PROPERTY_ENCRYPTED_CREDENTIALS, "");
	}
	
	public void saveData() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(PROPERTY_ASSET_VERSION, mAssetVersion);
		editor.putString(PROPERTY_CURRENT_LANG, mCurrentLang);
		editor.putString(PROPERTY_ENCRYPTED_CREDENTIALS, mEncryptedCredentials);
		// commit writes synchronously on the calling thread before returning, as do the saveValue
		// overloads below.
		editor.commit();
	}
	
	/**
	 * The file is looked up by name on each call rather than held in a field.
	 */
	private SharedPreferences getPreferences() {
		return BaseApplication.getInstance().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
	}
	
	private void saveValue(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private void saveValue(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
		editor.commit();
	}
	
	private void saveValue(String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		editor.commit(); 
	}
}
