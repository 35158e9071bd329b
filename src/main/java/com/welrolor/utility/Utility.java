package com.welrolor.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Static helpers for file paths of the editor's pictures.
 */
public class Utility {

	/** Folder under external storage whose "Camera" folder takes the camera's shots. */
	public static String Edit_Folder_name = "PhotoEditor";

	/** The file path of a picked image, from its content Uri's DATA column. */
	public static String getRealPathFromUri(Context context, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		try {
			// The cursor is closed even when the column is missing and the lookup throws.
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
	}
}
