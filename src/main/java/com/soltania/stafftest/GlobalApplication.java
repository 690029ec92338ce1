/*
 * Application subclass that supplies the app URL and runs startup. initialize opens the splash
 * screen, then a background task waits two seconds, shows the initializing message on the splash
 * activity and asks the main activity to load. onPostExecute repeats the load if that attempt
 * failed and then closes the splash screen. Both steps read the inherited mCurrentActivity field.
 */
package com.soltania.stafftest;

import android.os.AsyncTask;

import com.soltania.staff.activities.MainActivity;
import com.soltania.staff.activities.SplashScreenActivity;
import com.soltania.staff.util.BaseApplication;
import com.soltania.staff.util.UIHelper;

public class GlobalApplication extends BaseApplication {

	
	@Override
	public String GetApplicationUrl() {
		return "https://app.example".toLowerCase();
	}

	@Override
	public void initialize(MainActivity mainActivity) {
		// The splash screen is started first; the two-second sleep gives it time to become
		// mCurrentActivity before the cast below.
		UIHelper.openActivity(mCurrentActivity, SplashScreenActivity.class);

		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				
				try {
					Thread.sleep(2000); // Sleep for 2 seconds
					SplashScreenActivity currentActivity = (SplashScreenActivity) mCurrentActivity;
					String msg = getResources().getString(R.string.initializing);
					currentActivity.showMessage(msg);
					
					mainActivity.loadApplication();
				} catch (Exception e) {
					// Any failure, including a failed cast, returns false; the application is
					// then loaded without the splash screen's message.
					return false;
				}
				
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A false result means the background attempt threw, so loadApplication is called
				// again here.
				if (!result)
					mainActivity.loadApplication();

				// The current activity is finished only if it is still the splash screen.
				if (mCurrentActivity != null && mCurrentActivity instanceof SplashScreenActivity)
					mCurrentActivity.finish();
			}
		};
		
		task.execute();
		
	}

	
}
