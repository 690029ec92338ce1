/*
 * Runs the camera app to take one photo and hands the result back through the "ImagePath" entry of
 * GlobalSettings. onCreate builds an ImageSelector from the MaxWidth and MaxHeight extras.
 * onResume either finishes at once when that entry is non-empty, or it creates the photo file and
 * starts the capture intent with the RequestCode extra. onActivityResult, which Android runs
 * before the following onResume, stores the selector's path or "None", so that onResume then
 * finishes with RESULT_OK. Callers must clear the entry before starting this activity, or it
 * finishes immediately.
 */
package com.soltania.staff.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.soltania.staff.GlobalSettings;
import com.soltania.staff.R;
import com.soltania.staff.util.BaseActivity;
import com.soltania.staff.util.ImageSelector;

import java.io.File;
import java.io.IOException;

public class CameraPlaceHolderActivity extends BaseActivity {
	
	private String mImagePath;
	private ImageSelector mImageSelector;
	public static final String IMAGE_PATH = "ImagePath";
	private int mRequestCode = 0;
	
	public String getImagePath() { return mImagePath; }
	public CameraPlaceHolderActivity() { }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
        mActivity = this;
		
		setContentView(getResourceLayout());
		
		// getExtras() must not be null here. Keys that are absent read as 0.
		int maxWidth = getIntent().getExtras().getInt("MaxWidth"); 
		int maxHeight = getIntent().getExtras().getInt("MaxHeight"); 
		mImageSelector = new ImageSelector(this, maxWidth, maxHeight);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			mImagePath = GlobalSettings.getInstance().getSharedPreferenceValueString(IMAGE_PATH, "");
			if (!TextUtils.isEmpty(mImagePath)) {
				Intent returnIntent = new Intent();
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			} else {
				mImagePath = null;
				// Read again on each resume that launches the camera, defaulting to 0 when absent.
				mRequestCode = getIntent().getExtras().getInt("RequestCode"); 
			    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    // Create the File where the photo should go
			    try {
			    	// Default VM policy so that a file:// Uri can be handed to the camera app
			    	StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			    	// The policy applies to the whole process and stays in place after this
			    	// activity finishes.
			    	StrictMode.setVmPolicy(builder.build());
			    	File f = mImageSelector.setUpPhotoFile();
			        mImagePath = f.getAbsolutePath();
			        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			        startActivityForResult(takePictureIntent, mRequestCode);
			    } catch (IOException e) {
			        e.printStackTrace();
			        mImagePath = null;
			        finish();
			    }  
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
	}
	
	@Override
	protected void onDestroy (){
		super.onDestroy();
		mImageSelector = null;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
        	mImagePath = mImageSelector.getImagePath();
        	GlobalSettings.getInstance().setSharedPreferenceValueString(IMAGE_PATH, mImagePath);
        } else {
        	// "None" is non-empty too, so a cancelled capture also ends in RESULT_OK. The caller
        	// has to read the entry to tell the two cases apart.
        	GlobalSettings.getInstance().setSharedPreferenceValueString(IMAGE_PATH, "None");
        }
	}
	
	protected int getResourceLayout() { return R.layout.activity_camera_placeholder; }
	
}
