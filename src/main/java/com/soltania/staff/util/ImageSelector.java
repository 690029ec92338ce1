/*
 * Picks, loads and resizes images from the gallery or a camera activity, and stores them as PNG
 * files. startActivityGallery and startActivityCamera reset the shared state and launch the
 * picking activity. When the result arrives, the getBitmapFrom... methods resolve the file,
 * correct camera orientation and shrink the bitmap with scaleBitmap. saveTemporaryFile then writes
 * it to a new UUID-named PNG in the app's folder under the public Pictures directory. The current
 * path, the picked file's base name and the last error are kept in fields between calls. The
 * starters and bitmap loaders catch failures and store the message in mErrorMessage.
 */
package com.soltania.staff.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.soltania.staff.GlobalSettings;
import com.soltania.staff.R;
import com.soltania.staff.activities.CameraPlaceHolderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageSelector {
    /**
     * With PNG, the format saveTemporaryFile uses, the quality value is ignored because PNG is
     * lossless.
     */
    protected static final int DEFAULT_COMPRESS_QUALITY = 100;
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";

    private int mMaxWidth = 630;
    private int mMaxHeight = 360;
    private Activity mActivity;
    private String mDescription;
    /**
     * Path of the current image file. It is cleared when an activity starts, set by setUpPhotoFile
     * or setImagePath, and read by getBitmapFromCameraIntent.
     */
    private String mImagePath;
    private String mErrorMessage;

    public ImageSelector(Activity activity, int maxWidth, int maxHeight) {
        mActivity = activity;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setDescription(String value) {
        mDescription = value;
    }

    public String getDescription() {
        return mDescription;
    }

    public void startActivityGallery(int resultCode) {
        mDescription = "";
        mErrorMessage = "";
        try {
            mImagePath = null;
            GlobalSettings.getInstance().setSharedPreferenceValueString(GlobalConstants.IMAGE_PATH,"");
            // ACTION_PICK on the external image store; the chosen item's content URI comes back as
            // the result intent's data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            String title = UIHelper.getResourceString(mActivity, R.string._browse);
            // resultCode is passed as the request code that identifies the returned result.
            mActivity.startActivityForResult(Intent.createChooser(intent,title), resultCode);
        } catch (Throwable ex) {
            mErrorMessage = ex.getMessage();
        }
    }

    public void startActivityCamera(int requestCode) {
        mDescription = "";
        mErrorMessage = "";
        try {
            mImagePath = null;
            GlobalSettings.getInstance().setSharedPreferenceValueString(GlobalConstants.IMAGE_PATH,"");
            Intent myIntent = new Intent(mActivity, CameraPlaceHolderActivity.class);
            // The placeholder activity receives the request code and the size bounds as extras.
            myIntent.putExtra("RequestCode", requestCode);
            myIntent.putExtra("MaxWidth", mMaxWidth);
            myIntent.putExtra("MaxHeight", mMaxHeight);
            mActivity.startActivityForResult(myIntent, requestCode);
        } catch (Throwable ex) {
            mErrorMessage = ex.getMessage();
        }
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getImageFileName() {
        return mImagePath != null?IOHelper.getFileNameWithoutExtension(mImagePath):"";
    }

    public String saveTemporaryFile(Bitmap bmp) {
        String result = "";
        FileOutputStream out = null;

        try {
            // Each save creates a new UUID-named file and also makes it the current image path.
            mImagePath = setUpPhotoFile().getAbsolutePath();

            out = new FileOutputStream(mImagePath);
            // Any failure from here, including a null bitmap, leaves result empty; the stream is
            // still closed in finally.
            bmp.compress(Bitmap.CompressFormat.PNG, DEFAULT_COMPRESS_QUALITY, out);
            out.flush();

            result = mImagePath;
        } catch (Exception ex) {
            result = "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    // do nothing
                }
            }
        }

        return result;
    }

    public void setImagePath(String path) {
        mImagePath = path;
    }

    public Bitmap getBitmapFromGalleryIntent(Intent data) {
        Bitmap bmp = null;

        if(data != null && data.getData() != null) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                // Resolves the content URI to a file-system path through the MediaStore DATA
                // column of the first row. A failing query or unreadable file ends in the catch
                // and returns null.
                Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String filePath;
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }

                // Base name without extension; FileUploader later uses it for the upload name.
                mDescription = IOHelper.getFileNameWithoutExtension(filePath);
                bmp = BitmapFactory.decodeFile(filePath);
                bmp = scaleBitmap(bmp);
            } catch (Throwable ex) {
                mErrorMessage = ex.getMessage();
                bmp = null;
            }
        }

        return bmp;
    }

    public String getPathFromContentIntent(Intent data) {
        String result = null;

        if(data != null && data.getData() != null) {
            String filePath = null;
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }

                mDescription = IOHelper.getFileNameWithoutExtension(filePath);
            } catch (Throwable ex) {
                mErrorMessage = ex.getMessage();
            }

            // Stays null when the lookup throws.
            result = filePath;
        }

        return result;
    }

    public Bitmap rotateImageIfRequired(Bitmap img, Context context, Uri selectedImage) throws IOException {

        // Content URIs carry the rotation in degrees in the ORIENTATION column. Other URIs are
        // read as file paths, and their EXIF tag decides. A bare absolute path parsed with
        // Uri.parse has no scheme, so camera files take the EXIF branch.
        if (selectedImage.getScheme() != null && selectedImage.getScheme().equals("content")) {
            String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
            Cursor c = context.getContentResolver().query(selectedImage, projection, null, null, null);
            if (c.moveToFirst()) {
                final int rotation = c.getInt(0);

                img = rotateImage(img, rotation);
            }
            c.close();
        } else {
            ExifInterface ei = new ExifInterface(selectedImage.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three rotation tags are handled; normal or mirrored orientations leave the
            // bitmap as it is.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    img = rotateImage(img, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    img = rotateImage(img, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    img = rotateImage(img, 270);
                    break;
            }
        }

        return img;
    }

    private Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new, filtered bitmap; for 90 or 270 degrees the width and height swap.
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }

    public Bitmap getBitmapFromCameraIntent(Intent data) {
        Bitmap bmp;
        try {
            // The intent is not used. The image is read from mImagePath, which must already hold
            // the camera file's path.
            bmp = BitmapFactory.decodeFile(mImagePath);

            bmp = rotateImageIfRequired(bmp, mActivity, Uri.parse(mImagePath));
            bmp = scaleBitmap(bmp);
        }
        catch (Throwable ex) {
            mErrorMessage = ex.getMessage();
            bmp = null;
        }

        return bmp;
    }

    public Bitmap getBitmapFromUrlChooseFile(String url) {
        Bitmap bmp;
        try {
            // A null or empty path returns null without touching mDescription.
            if(TextUtils.isEmpty(url)) {
                bmp = null;
            } else {
                mDescription = IOHelper.getFileNameWithoutExtension(url);
                bmp = BitmapFactory.decodeFile(url);
                bmp = scaleBitmap(bmp);
            }
        }
        catch (Throwable ex) {
            mErrorMessage = ex.getMessage();
            bmp = null;
        }

        return bmp;
    }

    public Bitmap scaleBitmap(Bitmap bmp) {
        // Left untouched when null or within both bounds. The longer side sets the ratio, and a
        // square uses the height ratio. With 1000 by 1000 bounds, 4000x3000 gives 1000/4000 = 0.25
        // and becomes 1000x750. The int casts round down.
        if(bmp != null && (bmp.getWidth() > mMaxWidth || bmp.getHeight() > mMaxHeight)) {
            double scale;

            if (bmp.getWidth() > bmp.getHeight()) {
                scale = (double)mMaxWidth / bmp.getWidth();
            } else {
                scale = (double)mMaxHeight / bmp.getHeight();
            }

            int width = (int)(bmp.getWidth() * scale);
            int height = (int)(bmp.getHeight() * scale);
            bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        }

        return bmp;
    }

    public File getPhotoDirectory() {
        File outputDir = null;
        String externalStorageState = Environment.getExternalStorageState();
        // Returns null when external storage is not mounted.
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            File photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            outputDir = new File(photoDir, mActivity.getString(R.string.app_name));
            if (!outputDir.exists()) {
                if (!outputDir.mkdirs()) {
                    // The directory is still returned after a failed mkdirs; only a toast reports
                    // the failure.
                    Toast.makeText(mActivity, "Failed to create directory " + outputDir.getAbsolutePath(), Toast.LENGTH_LONG).show();
                }
            }
        }
        return outputDir;
    }

    public File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = UUID.randomUUID().toString();
        File albumF = getPhotoDirectory();
        return new File(albumF +"/"+imageFileName+".png");
    }

    public File setUpPhotoFile() throws IOException {
        File f = createImageFile();
        mImagePath = f.getAbsolutePath();
        return f;
    }
}
