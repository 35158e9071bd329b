package com.welrolor.busphotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Shows the saved picture tapped in MyWork, MyWork.resFile, and deletes it on request.
 */
public class ShowMyWork extends Activity {

	/**
	 * Index of the shown picture in MyWork's list, set by MyWork.
	 */
	public static int displayPosition;

	/**
	 * The result code with which MyWork rebuilds its grid.
	 */
	static final int CHANGED = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_my_work);
		ImageView ivWork = (ImageView) findViewById(R.id.iv_work);
		// MyWork.resFile must be set before this screen starts.
		ivWork.setImageBitmap(BitmapFactory.decodeFile(MyWork.resFile.getAbsolutePath()));

		Button btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyWork.resFile.delete();
				// MyWork rebuilds its grid on CHANGED, so the deleted picture leaves the list.
				setResult(CHANGED);
				finish();
			}
		});
	}
}
