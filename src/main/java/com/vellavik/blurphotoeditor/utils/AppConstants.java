package com.vellavik.blurphotoeditor.utils;

public class AppConstants {

	// Folder under external storage where BitmapSaver saves and the album reads.
	public static String folderName = "BlurPhotoEditor";
	/**
	 * The store page for this app's package id.
	 */
	public static String shareLink = "https://play.google.com/store/apps/details?id=com.vellavik.blurphotoeditor";
	// Intent extra that carries the path of the picture to show on the result screen.
	public static String imagePathExtra = "imagePath";
}
