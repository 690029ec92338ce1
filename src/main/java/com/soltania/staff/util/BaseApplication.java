/*
 * Holds app-wide state for the whole process: a static singleton, the current locale, the last
 * known network state and the screen that receives network updates. On create it enables the
 * network receiver component, applies the saved language and reads connectivity; on terminate or
 * exit it disables that receiver again. updateNetworkState re-reads connectivity and forwards it
 * to the registered screen. A static map lets code pass objects between screens by key. Helpers
 * also change the language, map it to an enum, build a temp path on external storage and copy
 * asset folders recursively.
 */
package com.soltania.staff.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.soltania.staff.GlobalSettings;
import com.soltania.staff.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;

public abstract class BaseApplication extends Application {

    /**
     * Process-wide store shared through putData, getData and removeData; its contents are lost
     * when the process ends.
     */
    private static HashMap<Object, Object> _data = new HashMap<>();

    public abstract String GetApplicationUrl();
    public abstract void initialize(MainActivity activity);

    protected Locale mLocale = null;
    protected BaseActivity mCurrentActivity;
    protected boolean mIsNetworkOnline;

    private static BaseApplication msSingleton;

    /**
     * Set in the constructor as well as onCreate, so getInstance returns this object as soon as it
     * exists.
     */
    public BaseApplication() { msSingleton = this; }

    @Override
    public void onCreate() {
        super.onCreate();

        msSingleton = this;

        // Turns on NetworkConnectReceiver; onTerminate and exit turn it off again.
        setComponentNetworkState(true);

        String lang = GlobalSettings.getInstance().getCurrentLang();
        mLocale = new Locale(lang);
        Locale.setDefault(mLocale);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.locale = mLocale;
        // A null display metrics argument keeps the current metrics and changes only the locale.
        res.updateConfiguration(config, null);

        // Starting network state; it changes only through updateNetworkState.
        mIsNetworkOnline = haveNetworkConnection();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Runtime.getRuntime().gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        setComponentNetworkState(false);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public Locale getCurrentLocale() { return mLocale; }
    public boolean isNetworkOnline() { return mIsNetworkOnline; }
    public BaseActivity getCurrentActivity() { return mCurrentActivity; }
    public void setCurrentActivity(BaseActivity mCurrentActivity) { this.mCurrentActivity = mCurrentActivity; }

    public static BaseApplication getInstance() {
        return msSingleton;
    }


    /**
     * Walks an asset folder recursively: names with a "." are copied as files, and other names are
     * treated as subfolders. For example "fonts/a.ttf" is copied, while "fonts/sub" is entered.
     * The result is true only if every copy succeeded, and any exception gives false.
     */
    private static boolean copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) {
        try {
            String[] files = assetManager.list(fromAssetPath);
            boolean res =  true;

            new File(toPath).mkdirs();

            for (String file : files)
                if (file.contains("."))
                    res &= copyAsset(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);
                else
                    res &= copyAssetFolder(assetManager, fromAssetPath + "/" + file, toPath + "/" + file);

            return res;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies one asset in 2048-byte chunks. It returns true only after the whole stream is written
     * and both streams are closed; any exception returns false.
     */
    private static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        InputStream in;
        OutputStream out;
        boolean status = false;

        try {
            in = assetManager.open(fromAssetPath);
            new File(toPath).createNewFile();
            out = new FileOutputStream(toPath);
            byte[] buffer = new byte[2048];
            int read;
            while((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
            status = true;
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    // e.g "en", "no", "sv", ....
    public void changeLanguage(String lang) {
        if(lang == null)
            return;

        // Asking for the language already active changes nothing and saves nothing.
        String currentLang = mLocale.getLanguage();
        if(currentLang.equals(lang))
            return;

        mLocale = new Locale(lang);
        Locale.setDefault(mLocale);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.locale = mLocale;
        // Saved before the resources are updated, so the choice persists for the next start.
        GlobalSettings.getInstance().setCurrentLang(lang, true);
        res.updateConfiguration(config, null);
    }

    /**
     * Maps only "no", "en" and "sv", ignoring case. Any other code, such as "fr", and an empty
     * setting both give NORWEGIAN.
     */
    public Enums.Language getCurrentLanguageEnum() {
        String lang = GlobalSettings.getInstance().getCurrentLang();
        if(StringHelper.isNullOrEmpty(lang))
            lang = "no";

        Enums.Language _lang = Enums.Language.NORWEGIAN;
        if(lang.equalsIgnoreCase("no"))
            _lang = Enums.Language.NORWEGIAN;
        else if(lang.equalsIgnoreCase("en"))
            _lang = Enums.Language.ENGLISH;
        else if(lang.equalsIgnoreCase("sv"))
            _lang = Enums.Language.SWEDISH;
        return _lang;
    }

    /**
     * Saves settings and disables the receiver before System.exit ends the process.
     */
    public void exit() {
        GlobalSettings.getInstance().saveData();
        setComponentNetworkState(false);
        System.exit(0);
    }

    public void updateNetworkState() {
        mIsNetworkOnline = haveNetworkConnection();
        if(mCurrentActivity != null)
            mCurrentActivity.onChangeNetworkState(mIsNetworkOnline);
    }

    public void setComponentNetworkState(boolean state)
    {
        ComponentName receiver = new ComponentName(getApplicationContext(), NetworkConnectReceiver.class);
        PackageManager pm = getApplicationContext().getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the receiver's enabled state
        // changes.
        if(state)
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        else
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns null when the package manager cannot find this package.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pInfo;
    }

    public static String getTempDir(String postfix) {
        return getTempDirAssets(postfix);
    }

    /**
     * Builds a path such as "<external storage>/Android/data/worker/temp/<package name>/pdf" for
     * the postfix "pdf"; no folder is created here.
     */
    public static String getTempDirAssets(String postfix) {
        String packageName = BaseApplication.getInstance().getPackageName();
        return String.format("%s/Android/data/worker/temp/%s/%s", Environment.getExternalStorageDirectory().getPath(), packageName, postfix);
    }

    protected boolean haveNetworkConnection() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Replaces any earlier value stored under an equal key.
     */
    public static void putData(Object key, Object data) {
        _data.put(key, data);
    }

    public static void removeData(Object key) {
        _data.remove(key);
    }

    public static  Object getData(Object key) {
        return _data.get(key);
    }
}
