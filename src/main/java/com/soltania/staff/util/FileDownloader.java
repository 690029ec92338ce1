/*
 * Saves a file that arrives as Base64 text to a place the user picks, then offers to open it. The
 * name, content type and content are fixed at construction and shared by all three steps.
 * showSaveFileDialog runs first and only starts the picker. The Uri the picker returns is then
 * passed to saveBase64FileToUrl, which writes the bytes, and afterwards to showOpenFileDialog.
 */
package com.soltania.staff.util;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.soltania.staff.activities.MainActivity;

import java.io.IOException;
import java.io.OutputStream;

public class FileDownloader {
    private MainActivity mContext;
    private String mFileName;
    private String mContentType;
    private String mFileContent;

    public FileDownloader(MainActivity context, String fileName, String contentType, String fileContent) {
        mContext = context;
        mFileName = fileName;
        mContentType = contentType;
        mFileContent = fileContent;
    }

    // The platform's picker lets the user choose where to save; MainActivity gets the place as
    // the result's data Uri.
    public void showSaveFileDialog() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mContentType);
        intent.putExtra(Intent.EXTRA_TITLE, mFileName);
        mContext.startActivityForResult(intent, GlobalConstants.SAVE_FILE_DIALOG_ACTIVITY_RESULT_CODE);
    }

    public void saveBase64FileToUrl(Uri url) {
        OutputStream out = null;
        try {
            out = mContext.getContentResolver().openOutputStream(url);
            // The whole string is decoded at once, so the file's bytes are all held in memory. An
            // IOException here is only printed, and the method returns normally either way.
            out.write(Base64.decode(mFileContent, Base64.DEFAULT));
            out.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // out stays null when opening the stream threw, and then there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    // do nothing
                }
            }
        }
    }

    public void showOpenFileDialog(Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(url, mContentType);
        // The flag lets the app picked in the chooser read the content behind the Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser shows mFileName as the chooser's title.
        mContext.startActivity(Intent.createChooser(intent, mFileName));
    }
}
