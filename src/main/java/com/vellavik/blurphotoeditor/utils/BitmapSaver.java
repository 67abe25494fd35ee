/*
 * Writes a bitmap as a full-quality PNG into a folder under external storage named by
 * AppConstants.folderName, creating the folder when it is missing. The media scanner is then asked
 * to index the new file. The file name is a timestamp to the second and is kept in the static
 * lastFileName for other code to read. If the write fails, a short toast is shown.
 */
package com.vellavik.blurphotoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BitmapSaver {

	private String folderPath = "/" + AppConstants.folderName;
	private Context context;
	/**
	 * Set before the write, so it holds the new name even when writing fails.
	 */
	public static String lastFileName=null;

	private String createFileName(){
		// Two saves within the same second get the same name, and the second replaces the first.
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(Calendar.getInstance().getTime());
		return timeStamp;
	}

	/*
	* Makes the saved file known to the media scanner.
	* */
	private void scanFile(File jpegFile) {
		MediaScannerConnection.scanFile(context, new String[] { jpegFile.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {

					}
				});
	}

	private void showNotFoundToast(){
       Toast.makeText(context, "Picture not found", Toast.LENGTH_SHORT).show();
	}

	public void saveBitmap(Context context, Bitmap bitmap){
		// Stored first because scanFile and the toast both read the context from this field.
		this.context=context;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+folderPath;
		String fname=createFileName();
		File dir=new File(path);
		lastFileName=fname+".png";
		if(!dir.exists()){
			dir.mkdirs();
		}
		File file=new File(dir, lastFileName);
		if(file.exists()){
			file.delete();
		}
		try (FileOutputStream fileOutputStream=new FileOutputStream(file)) {
			// The quality value has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			scanFile(file);
		} catch (FileNotFoundException e) {
			showNotFoundToast();
		} catch (IOException e) {
			showNotFoundToast();
		}
	}
}
