package com.soltania.stafftest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltania.staff.GlobalSettings;
import com.soltania.staff.R;
import com.soltania.staff.activities.MainActivity;
import com.soltania.staff.activities.SplashScreenActivity;
import com.soltania.staff.util.HybridBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start. Robolectric is the host here, and this runner does the host's part: it starts
 * the activity that the package's launcher intent names, creates the activities that the app starts
 * as Android would, waits out the app's own start and has the WebView report the page finished.
 * Then it prints what a user would see. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static ActivityController<MainActivity> mainController;
    public static MainActivity main;
    public static SplashScreenActivity splash;

    // Starts the activity that the package's launcher intent names, in a new process.
    public static MainActivity startMain() throws Exception {
        // A new process: the settings are read anew.
        ReflectionHelpers.setStaticField(GlobalSettings.class, "msInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        mainController = (ActivityController<MainActivity>) (ActivityController<?>) Robolectric.buildActivity(launcherClass, launcher);
        main = mainController.setup().get();
        return main;
    }

    public static MainActivity launch() throws Exception {
        startMain();
        // The splash screen that the app starts covers the main screen until it closes.
        mainController.pause();
        splash = open(main, SplashScreenActivity.class).get();
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        mainController.resume();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Creates the activity that `from` started last, as Android would.
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(activityClass.getName()))
            throw new AssertionError("started " + intent.getComponent());
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    // Hands the result of a finished activity back to the one that started it.
    public static void returnResult(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    // The object that the page calls as hybridBridge.
    public static HybridBridge bridge() {
        return (HybridBridge) shadowOf(main.getWebView()).getJavascriptInterface("hybridBridge");
    }

    public static String lastUrl() {
        return shadowOf(main.getWebView()).getLastLoadedUrl();
    }

    public static void pageFinished() {
        WebView view = main.getWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, lastUrl());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        launch();
        System.out.println("splash: " + text(splash, R.id.tvExternalVersion) + " | " + text(splash, R.id.tvCopyRight)
                + " | " + text(splash, R.id.tvMessage) + (splash.isFinishing() ? " (closed)" : ""));
        System.out.println("WebView loads: " + lastUrl());
        pageFinished();
        System.out.println("page finished, app sends: " + lastUrl());
    }
}
