package com.soltania.staff.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.soltania.staff.R;
import com.soltania.staff.util.BaseActivity;

public class BaseAppActivity extends BaseActivity {
	protected static String TAG = "BaseAppActivity";

	protected int getResourceLayout() { return 0; }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);

		TAG = getClass().getSimpleName();

		onInitControls();
	}
	
	// default empty function for base initialization.
	protected void onInitControls() {
	}
	
	/**
	 * The back button is ignored while isEditChanged() returns true.
	 * Override isEditChanged() if any edited data exists on the screen which has to be saved
	 * when back button is pressed.
	 */
	
	@Override
	public void onBackPressed() {
		if (!isEditChanged()) {
			super.onBackPressed();
		}
	}
	
	protected boolean isEditChanged() {
		return false;
	}

	
	/**
	 * Prompt the exit application dialog and exit the application 
	 * if the Positive button is clicked if OK.
	 */
	protected void exitApplication() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_exit_messsage);
		builder.setTitle(R.string.dialog_exit_title);
		builder.setNegativeButton(R.string._cancel, null);
		builder.setPositiveButton(R.string._ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					mApplication.exit();
				}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
