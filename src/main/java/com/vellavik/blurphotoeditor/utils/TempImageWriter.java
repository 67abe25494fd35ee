/*
 * Writes a bitmap as PNG data to a file named tmp.jpg in the app's private "imageDir" directory
 * and returns that file's absolute path. Each call replaces the previous file, so only the latest
 * image is kept.
 */
package com.vellavik.blurphotoeditor.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TempImageWriter {

	public static String saveTempImage(Bitmap bitmap,Context context) throws IOException
	{
		ContextWrapper cw = new ContextWrapper(context);
		// getDir creates the directory if it does not exist, and the platform prefixes its name
		// with "app_".
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

		File myPath = new File(directory,"tmp.jpg");

		if(myPath.exists())
			myPath.delete();

		// If the stream cannot be opened, the path is returned with nothing written.
		FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
        } catch (Exception e) {
            e.printStackTrace();
            return myPath.getAbsolutePath();
        }

        // Errors during compression are caught and the stream is closed; only an IOException
        // thrown by one of those close calls reaches the caller.
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            try {
                try {
                    e.printStackTrace();
                    fos.close();
                } catch (Throwable e1) {
                    fos.close();
                    e1.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                fos.close();
            }
        } catch (Throwable e) {
            try {
                fos.close();
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                fos.close();
            }
        }

		// Returned whether or not the write succeeded, so the result alone does not show that the
		// file holds the image.
		return myPath.getAbsolutePath();
	}
}
