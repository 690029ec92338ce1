/*
 * Hosts the web application in a WebView built in code and exposes a HybridBridge to its scripts
 * as "hybridBridge". Links under the application URL stay in the view, while any other link is
 * handed to an external browser. After each page load the view injects device and version data
 * through MasterJS.setPlatform. Results from picture, QR code, no-network and save-file activities
 * come back through onActivityResult and are either pushed into the page as javascript: URLs or
 * passed to the bridge. Load errors open NoNetworkActivity, and a RESULT_OK from it reloads the
 * application.
 */
package com.soltania.staff.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltania.staff.GlobalSettings;
import com.soltania.staff.R;
import com.soltania.staff.util.Enums;
import com.soltania.staff.util.GlobalConstants;
import com.soltania.staff.util.HybridBridge;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends BaseAppActivity {
	private WebView mWebview;
	private HybridBridge mHybridBridge;
	private ProgressDialog progressBar;
	
	@Override
	protected int getResourceLayout() { return R.layout.activity_main; }
	
	public WebView getWebView() { return mWebview; }

	/**
	 * Back never navigates here; it ignores isEditChanged and always asks to exit. Cancel only
	 * closes the dialog, and OK calls mApplication.exit().
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_exit_messsage);
		builder.setTitle(R.string.dialog_exit_title);
		builder.setIcon(R.drawable.ic_shutdown);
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
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onInitControls() {
		mHybridBridge = new HybridBridge(this);
		mWebview = new WebView(this);
		// Hardware layers are used from KitKat (API 19) up, software rendering below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		} else{
			mWebview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		
		// JavaScript must be on for the bridge and for the javascript: URLs loaded later in this
		// class.
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setAllowFileAccessFromFileURLs(true);
		mWebview.getSettings().setAllowFileAccess(true);
		mWebview.getSettings().setAllowContentAccess(true);
		mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
		mWebview.getSettings().setDomStorageEnabled(true);
		mWebview.getSettings().setDatabaseEnabled(true);
    	mWebview.getSettings().setGeolocationEnabled(true);
		// History and all cookies are dropped each time the activity builds its view, so the page
		// starts without an earlier session's cookies.
		mWebview.clearHistory();
		CookieManager.getInstance().removeAllCookie();
    	    	
		// Full-screen loading dialog. loadApplication and the no-network retry show it, and
		// onPageFinished dismisses it.
		progressBar = new ProgressDialog(this, R.style.full_screen_dialog) {
	        @Override
	        protected void onCreate(Bundle savedInstanceState) {
	            super.onCreate(savedInstanceState);
	            setContentView(R.drawable.custom_progress_bar);
	            getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        }
	    };
    	
		mWebview.clearCache(true);
		// Page scripts reach the bridge as window.hybridBridge. On API 17 and up only methods
		// annotated @JavascriptInterface are callable.
		mWebview.addJavascriptInterface(mHybridBridge, "hybridBridge");
		mWebview.setWebViewClient(new WebViewClient(){
			@Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        // The retry path is in onActivityResult under
		        // SELECT_NONETWORK_ATIVITY_RESULT_CODE.
		        openNoNetworkActivity();
		    }

			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean openedInBrowser = false;
				if(isApplicationHost(url) && url.toLowerCase().startsWith(mApplication.GetApplicationUrl())){
					openedInBrowser = false;
				} else{
					openedInBrowser = true;
					openBrowserActivity(url);
				}
		        return openedInBrowser;
		    }
			
  		    @Override
		    public void onPageFinished(WebView view, String url) {
            	DisplayMetrics dm = getResources().getDisplayMetrics();
            	// Converts pixels to inches per axis and takes the diagonal. For 3.0 by 5.2 inches
            	// that is sqrt(9 + 27.04) ≈ 6.003, which is at least 6, so the device is reported
            	// as a tablet.
            	float screenWidth  = dm.widthPixels / dm.xdpi;
            	float screenHeight = dm.heightPixels / dm.ydpi;
            	double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
            	PackageInfo pInfo = mApplication.getPackageInfo();
            	
            	int 	osNumber;
            	int		appNumber;
            	int 	deviceType;
            	String  osVersion;
            	String	versionNumber = pInfo.versionName;
            	osNumber   = Enums.OperatingSystems.OS_ANDROID.getValue();
            	appNumber  = Enums.ApplicationVersions.AV_ANDROID_HYBRID.getValue();
            	deviceType = (size >= 6) ? Enums.DeviceTypes.DT_ANDROID_TABLET.getValue() : Enums.DeviceTypes.DT_ANDROID_PHONE.getValue();
            	osVersion  = Build.MANUFACTURER + " - " + Build.MODEL + ". SDK: " + Build.VERSION.RELEASE;
            	String  deviceSerial = Build.SERIAL;
            	// The call waits for jQuery's document ready. Its arguments are, in order: the
            	// 'android' label, the app version name, OS number, OS description, application
            	// number, device type and serial. Strings are wrapped in single quotes and numbers
            	// are left bare.
            	view.loadUrl("javascript:$(document).ready(function () { MasterJS.setPlatform('android', '" + versionNumber + "', " + osNumber + ", '" + osVersion + "', " + appNumber + ", " + deviceType + ", '" + deviceSerial + "'); });");
            	
            	// onPageFinished runs for every page, including ones not preceded by show, hence
            	// the check.
            	if (progressBar.isShowing()) {
            		progressBar.dismiss();
            	}
		    }
		});
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cmsg)
			{
				return super.onConsoleMessage(cmsg);
			}
		});
		
	    setContentView(mWebview);
	    mApplication.setCurrentActivity(this);
	    mApplication.initialize(this);
 	}
	
	/**
	 * Produces a name like img_yyyyMMdd_HHmmss_ followed by the random part createTempFile adds
	 * and ".jpg", created empty in the public Pictures directory.
	 */
	private File createImageFile() throws IOException {
		  String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	      String imageFileName = "img_"+timeStamp+"_";
	      File storageDir = Environment.getExternalStoragePublicDirectory(
	          Environment.DIRECTORY_PICTURES);
	      return File.createTempFile(
	          imageFileName,  /* prefix */
	          ".jpg",         /* suffix */
	          storageDir      /* directory */
	      );
	}
	
	public void openBrowserActivity(String url) {
		String browserUrl;

		if (!isApplicationHost(url))
			browserUrl = url;
		else if (url.indexOf("?") >= 0)
			browserUrl = url + "&cre=" + GlobalSettings.getInstance().getEncryptedCredentials();
		else
			browserUrl = url + "?cre=" + GlobalSettings.getInstance().getEncryptedCredentials();
 
	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
	    startActivity(browserIntent);
	}
    
	// Returns true if the url points to the same scheme and host as the application url.
	private boolean isApplicationHost(String url) {
		// Relative or scheme-less URLs parse with a null host or scheme and also return false.
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri application = Uri.parse(mApplication.GetApplicationUrl());
		String host = target.getHost();
		String scheme = target.getScheme();
		return host != null && scheme != null
				&& host.equalsIgnoreCase(application.getHost())
				&& scheme.equalsIgnoreCase(application.getScheme());
	}
    
	public void openNoNetworkActivity() {
        Intent intent = new Intent(this, NoNetworkActivity.class);
		startActivityForResult(intent, GlobalConstants.SELECT_NONETWORK_ATIVITY_RESULT_CODE);
	}
	
	/**
	 * post runs the load on the UI thread, where WebView calls must happen. The URL gets "?lang="
	 * plus the current language, for example "?lang=no".
	 */
	public void loadApplication() {
		mWebview.post(new Runnable() {
			  @Override
			  public void run() {
			    progressBar.show();
			    String lang = GlobalSettings.getInstance().getCurrentLang(); 
				mWebview.loadUrl(mApplication.GetApplicationUrl()+"?lang=" +lang);
			  }
		});
	}
	
	public void displayLatLng(final String lat, final String lng) {
		mWebview.post(new Runnable() {
			  @Override
			  public void run() { 
				  // lat and lng are inserted unquoted, so they must be numeric literals for the
				  // script to parse.
				  mWebview.loadUrl("javascript:MapJS.showLatLng("+lat+","+lng+");");
			  }
		});
	}
	
	@Override
	public void onChangeNetworkState(final boolean isNetworkOnline) {
		if (!isNetworkOnline) {
			mWebview.post(new Runnable() {
				  @Override
				  public void run() { 
					  mWebview.loadUrl("javascript:MasterJS.OfflineMessage.show();");
				  }
			});
		}
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
		switch (requestCode) {
		// An empty result array means the request was cancelled, so no position is requested.
		case GlobalConstants.MY_PERMISSIONS_REQUEST_LOCATION: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mHybridBridge.getCurrentPosition();
			}
			return;
		}
		case GlobalConstants.MY_PERMISSIONS_REQUEST_FILE_UPLOADER: {
			// The picture options appear only when the first three results are all granted.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED && 
					grantResults[1] == PackageManager.PERMISSION_GRANTED &&
					grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				mHybridBridge.showTakePictureOptions();
			}
			return;
		}
		}
	}
	
	// Escapes a value for use inside a single-quoted JavaScript string.
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Non-OK results are dropped for every request code, so a no-network retry runs only when
		// that activity returns RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
 
		switch (requestCode) {
		case GlobalConstants.PICK_IMAGE_FROM_FILE_RESULT_CODE:
		case GlobalConstants.PICK_IMAGE_FROM_CAMERA_RESULT_CODE:
			// File and camera share one path. Only the file name is escaped, and the Base64
			// content goes in as the bridge returns it.
			String fileContent = mHybridBridge.get64BaseImageString(requestCode, data);
			String fileName = escapeJsString(mHybridBridge.getImageFileName());
			mWebview.loadUrl("javascript:MasterJS.HybridFileUploader.receivePicture('" +fileName+ "','" +fileContent+ "');");
			break;
		case GlobalConstants.SELECT_QR_CODE_ATIVITY_RESULT_CODE:
			if(data.hasExtra(GlobalConstants.SELECT_QR_CODE_DATA_TEXT)) {	
				// The last element is the code and the one before it, if any, is the job or
				// document part. ["job","12"] gives ('job','12'), and ["12"] gives ('','12').
				String []qr_code = data.getStringArrayExtra(GlobalConstants.SELECT_QR_CODE_DATA_TEXT);
				String code = escapeJsString(qr_code[qr_code.length - 1]);
				String job_or_doc = escapeJsString(qr_code.length > 1 ? qr_code[qr_code.length - 2] : "");
				mWebview.loadUrl("javascript:MasterJS.displayScannedObjet('" + job_or_doc + "','" + code + "');");
			}
			break;
		case GlobalConstants.SELECT_NONETWORK_ATIVITY_RESULT_CODE:
			progressBar.show();
			// This reload has no lang parameter, unlike loadApplication.
			mWebview.loadUrl(mApplication.GetApplicationUrl());
			break;
		case GlobalConstants.SAVE_FILE_DIALOG_ACTIVITY_RESULT_CODE:
			// The Uri chosen in the save dialog is handed to the bridge, which writes the file
			// there.
			mHybridBridge.saveBase64FileToUrl(data.getData());
			break;
		}
	}
}
