/*
 * Static helpers for Android screens: reading resources, setting text on a view found by id,
 * starting or restarting activities, reading intent extras with a fallback when the key is absent,
 * and opening a file in an external viewer chosen by its MIME type. The class keeps no state, so
 * each method depends only on the arguments it is given.
 */
package com.soltania.staff.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class UIHelper {
	public static String getResourceString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static void setTextForTextView(Activity activity,
			int widgetId, String text) {
		TextView textView = activity.findViewById(widgetId);
		// An id not found in the current layout gives null, so the call does nothing instead of
		// throwing.
		if (textView!=null)
			textView.setText(StringHelper.getEscapeNullValue(text));
	}

	public static void setTextForTextView(Activity activity, int widgetId,
			int resourceId) {
		TextView textView = activity.findViewById(widgetId);
		if (textView!=null)
			textView.setText(activity.getResources().getString(resourceId));
	}

	public static int getResourceInteger(Context context, int resId) {
		return context.getResources().getInteger(resId);
	}

	public static void restartActivity(Activity activity) {
		// The intent is read before finish so the new instance starts with the same action and
		// extras.
		Intent intent = activity.getIntent();
		activity.finish();
		activity.startActivity(intent);
	}

	public static <T extends Activity> void openActivity(Context context,
			Class<T> activityClass) {
		context.startActivity(new Intent(context, activityClass));
	}

	public static int getIntentExtraInt(Intent intent, String name) {
		// A missing key gives 0, the same result as a stored 0, so callers cannot tell the two
		// apart.
		int result = 0;
		if (intent.hasExtra(name))
			result = intent.getIntExtra(name, 0);
		return result;
	}
	
	public static boolean getIntentExtraBoolean(Intent intent, String name) {
		boolean result = false;
		if (intent.hasExtra(name))
			result = intent.getBooleanExtra(name, false);
		return result;
	}
	
	public static String getIntentExtraString(Intent intent, String name) {
		// A missing key gives an empty string here, whereas the array variant below returns null.
		String result = "";
		if (intent.hasExtra(name))
			result = intent.getStringExtra(name);
		return result;
	}
	
	public static String[] getIntentExtraStringArray(Intent intent, String name) {
		// Callers must handle null, which is returned whenever the key is absent.
		String[] result = null;
		if (intent.hasExtra(name))
			result = intent.getStringArrayExtra(name);
		return result;
	}

	public static <T extends Activity> void openActivityResult(
			Activity context, Class<T> activityClass, int request) {
		context.startActivityForResult(new Intent(context, activityClass), request);
	}
	
	public static void openFile(Activity activity, File file) {

		 if (file == null || !file.exists())
			 return;

	     String extension = IOHelper.getExtension(file.getName());
			
		 String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		 
		 // Files ending in xml are always sent as text/plain, overriding whatever type the map
		 // returned, so a plain text viewer can open them.
		 if (extension.equals("xml")) 
			 mime = "text/plain";
		 
		 // Unknown extensions have no mime type
		 if (mime == null || mime.equals(""))
			 return;
		 
		 try {
			 
		     Intent intent = new Intent(Intent.ACTION_VIEW); 
		     // The system picks the receiving app from the view action together with this data and
		     // type.
		     intent.setDataAndType(Uri.fromFile(file), mime);
		     activity.startActivity(intent);
		 }
		 catch (ActivityNotFoundException e) {
			 // Reached when no installed app accepts this type, so the user sees a long toast
			 // instead of the app crashing.
			 Toast.makeText(activity, "This mime type is not supported.", Toast.LENGTH_LONG).show();
		 }

	}
}
