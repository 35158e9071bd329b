/*
 * Lists the files in an external-storage folder named after the app_name string and shows them in
 * a grid in reversed listing order. A tap stores the chosen File and its index in statics and
 * opens ShowMyWork for a result with request code SAVE. Only when ShowMyWork returns the result
 * code SAVE is the list re-read and the grid rebuilt. The interstitial is shown when opening an
 * item and when leaving, and a wake lock is held between onResume and onPause.
 */
package com.welrolor.busphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrolor.utility.ImageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyWork extends Activity {

	ImageView btnMyBack;
	
	/**
	 * The file of the last tapped grid item.
	 */
	public static File resFile;
	
	public static ImageAdapter myAdapter;
	/**
	 * Absolute paths, replaced on each getFromSdcard call and then reversed in place by
	 * populateGrid.
	 */
	public static ArrayList<String> savedPaths = new ArrayList<String>();
	/**
	 * Serves both as the request code and as the result code that triggers a refresh.
	 */
	int SAVE = 10;
	
	InterstitialAd entryInterstitialAd;
	
	ImageView myWorkBack;
	GridView imagegrid;
	PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_work);
		
		entryInterstitialAd = new InterstitialAd(MyWork.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
 		entryInterstitialAd.loadAd(adRequest);
  
  		AdView banAdView = (AdView) findViewById(R.id.adView);
  		AdRequest adRequest1 = new AdRequest.Builder().build();
  		banAdView.loadAd(adRequest1);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "My Tag");
		
		btnMyBack = (ImageView)findViewById(R.id.btnMyBack);
		
		// This must run before the listener is set below, because populateGrid is what assigns
		// imagegrid.
		populateGrid();

		imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

					// position indexes the already reversed savedPaths.
					resFile = new File(savedPaths.get(position));
					// ShowMyWork reads this index against the same reversed list savedPaths.
					ShowMyWork.displayPosition = position;
					Intent intent = new Intent(MyWork.this,ShowMyWork.class);
					intent.putExtra("my_Creation", "Creation");
					startActivityForResult(intent, SAVE);
					
					 if(entryInterstitialAd.isLoaded()){
				    		entryInterstitialAd.show();
				    	}
			
			}
		});
		
		
		btnMyBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This finishes directly rather than through onBackPressed, so only this one ad
				// check runs.
				finish();
				 if(entryInterstitialAd.isLoaded()){
			    		entryInterstitialAd.show();
			    	}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}
	public void populateGrid() {
		getFromSdcard();
		// A listing [a,b,c] becomes [c,b,a] in the grid.
		Collections.reverse(savedPaths);
		imagegrid = (GridView) findViewById(R.id.WorkImageGrid);
		myAdapter = new ImageAdapter(MyWork.this, savedPaths);
		imagegrid.setAdapter(myAdapter);

	}
	public void getFromSdcard() {

		String folder = getResources().getString(R.string.app_name);
		// With app_name "X", this is the folder X at the root of external storage.
		File file = new File(Environment.getExternalStorageDirectory(), folder);

		savedPaths = new ArrayList<String>();

		// A missing folder, or a path that is not a directory, leaves the list empty and the grid
		// blank.
		if (file.isDirectory()) {
			// Null here, e.g. when the folder cannot be read, leaves the list empty.
			File[] listFile = file.listFiles();
			
			for (int i = 0; listFile != null && i < listFile.length; i++) {
				savedPaths.add(listFile[i].getAbsolutePath());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SAVE && resultCode == SAVE) {
			// The old adapter is notified first. populateGrid then builds a new list and a new
			// adapter and sets them on the grid.
			myAdapter.notifyDataSetChanged();
			populateGrid();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The ad is shown before super.onBackPressed finishes the activity.
		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
		super.onBackPressed();
	}
}
