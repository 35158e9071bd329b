/*
 * Home screen that loads interstitial and banner ads and, when online, fills a grid with promoted
 * apps that are not installed on the device. The app list is fetched once per process. The first
 * onCreate runs GetImagebennerIcon, which fills the static Java_Utils.packArr and namearr and then
 * sets the adapter if any apps remain. Later onCreate calls reuse those lists straight away.
 * SimpleAdapter reads the same static lists, loads each icon by URL, and on a tap opens the store
 * page and sends a click-count request. start and myWork open BikeList and MyWork and show the
 * interstitial if it has loaded.
 */
package com.welrolor.busphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolor.utility.Java_Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.msg.addicon.Java_AppStatusBanner_excel;
import com.msg.addicon.Java_ConstantsBanner_excel;
import com.msg.addicon.Java_Request_clickcounter_excel;
import com.msg.addicon.Java_URLsearchBanner_excel;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class MainActivity extends Activity {

	static Context context;
	ImageLoader imgLoader;
	DisplayImageOptions imgoptions;
	GridView advGrid1;
	SimpleAdapter adapter;
	PowerManager.WakeLock mWakeLock;
	
	InterstitialAd entryInterstitialAd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		entryInterstitialAd = new InterstitialAd(MainActivity.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
 		entryInterstitialAd.loadAd(adRequest);
  
  		AdView banAdView = (AdView) findViewById(R.id.adView);
  		AdRequest adRequest1 = new AdRequest.Builder().build();
  		banAdView.loadAd(adRequest1);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause.
		mWakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "My Tag");
		
		advGrid1=(GridView) findViewById(R.id.advGrid);
		// When offline, only a toast appears and the grid keeps no adapter.
		if(Java_AppStatusBanner_excel.getInstance(MainActivity.this).isOnline(MainActivity.this)){
			try {

				// This must run before any getView call, since getView uses imgLoader. It comes
				// first in both branches.
				initImageLoader(MainActivity.this);
				// load is set before the task starts, so every later onCreate in this process
				// takes the reuse branch, whatever the task's outcome.
				if(Java_Utils.load){
					adapter = new SimpleAdapter();
					advGrid1.setAdapter(adapter);
				}else{
					Java_Utils.load=true;
					new GetImagebennerIcon().execute();
				}
			} catch (Exception exception) {

			}
		}else{
			Toast.makeText(MainActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
		}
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
	public void start(View v) {
		Intent intent = new Intent(MainActivity.this,BikeList.class);
		startActivity(intent);
		
		 if(entryInterstitialAd.isLoaded()){
	    		entryInterstitialAd.show();
	    	}
	}
	public void myWork(View v) {
		Intent intent = new Intent(MainActivity.this,MyWork.class);
		startActivity(intent);
		
		 if(entryInterstitialAd.isLoaded()){
	    		entryInterstitialAd.show();
	    	}
	}
public class GetImagebennerIcon extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			
			// onPreExecute runs on the UI thread before doInBackground, so PACKAGE_NAME is set
			// before any click counter reads it.
			Java_ConstantsBanner_excel.PACKAGE_NAME = getResources().getString(R.string.packagenew);
			
		}

		@Override
		public Boolean doInBackground(Void... params) {
			
			Java_URLsearchBanner_excel ourlsearch = new Java_URLsearchBanner_excel();
			
			// Two parallel arrays are fetched, one of package names and one of display names,
			// matched by index.
			Java_ConstantsBanner_excel.apppackagtenamelistbenner = ourlsearch.get_app_packagename_listbanner_icon();
			Java_ConstantsBanner_excel.appnamelistbanner = ourlsearch.get_app_packagename_listbanner();
			
			Java_Utils.namearr = new ArrayList<String>();
			Java_Utils.packArr = new ArrayList<String>();
			
			if (Java_ConstantsBanner_excel.apppackagtenamelistbenner != null) {
				
				
				for (int i = 0; i < Java_ConstantsBanner_excel.apppackagtenamelistbenner.length; i++) { 
					
					
					// Only apps not installed are kept. With packages [a,b,c] and b installed,
					// packArr becomes [a,c].
					if (!checkPackageExist(Java_ConstantsBanner_excel.apppackagtenamelistbenner[i])) {
						
							Java_Utils.packArr.add(Java_ConstantsBanner_excel.apppackagtenamelistbenner[i]);
							
					}
				}
				// Each name is kept or left out with the package at its index, so namearr lines up
				// with packArr; getView reads namearr by a packArr index.
				for (int i = 0; i < Java_ConstantsBanner_excel.appnamelistbanner.length; i++) { 
					
					// This indexes the package array with the name loop's index, so it assumes
					// both arrays have equal length. Continuing the example, namearr becomes
					// [nameA,nameC].
					if (!checkPackageExist(Java_ConstantsBanner_excel.apppackagtenamelistbenner[i])) {
						
						
						Java_Utils.namearr.add(Java_ConstantsBanner_excel.appnamelistbanner[i]);
						
					}
				}
				// The result is true only when at least one uninstalled app remains to show.
				if(Java_Utils.packArr.size() > 0){
					
					return true;
				}else{
					
					return false;
				}
			}else {
				
				return false;
			}
			
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// onPostExecute runs on the UI thread, so setting the grid's adapter here is allowed.
			Java_Utils.packageisLoad = result;
		if (Java_Utils.packageisLoad) {
			
			adapter = new SimpleAdapter();
			
			advGrid1.setAdapter(adapter);
			
			}
	 }

}

	/**
	 * getPackageInfo throws for an unknown package, and any exception here counts as not
	 * installed.
	 */
	private boolean checkPackageExist(String packagename) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			app_installed = true;
		} catch (Exception e) {
			app_installed = false;
		}
		return app_installed;
	}

/**
 * An inner class so it can use the activity's imgLoader, imgoptions and resources.
 */
class SimpleAdapter extends BaseAdapter{
	
	private class ViewHolder{
		ImageView imageView,img;
		TextView tvTitle;
		LinearLayout ll_row;
	}
	
	private SimpleAdapter() {
		
		// Images show a transparent placeholder while loading, are cached in memory and on disk,
		// and are decoded as RGB_565 at 2 bytes per pixel.
		imgoptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(android.R.color.transparent).cacheInMemory().cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public int getCount() {
		
		
			// The count comes from the static packArr, so the adapter shows whatever the last
			// fetch left there.
			return Java_Utils.packArr.size();
		
		
		
	}

	@Override
	public Object getItem(int position) {
	
	
		return Java_Utils.packArr.get(position);
		
		
		
	}
	
	@Override
	public long getItemId(int position) {
		

			return position;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) MainActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row reuses the holder stored in its tag instead of running findViewById
		// again.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.java_row_ads_excel, null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.ll_row = (LinearLayout) convertView.findViewById(R.id.ll_row);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
			// The icon URL is the addUrl1icon base string plus the package name plus ".png", for
			// example base + "com.x.y" + ".png".
			String url1 = getResources().getString(R.string.addUrl1icon) + Java_Utils.packArr.get(position)	+ ".png";
			imgLoader.displayImage(url1, holder.imageView, imgoptions);
			// namearr was filtered in step with packArr, so the same index gives this package's
			// display name.
			holder.tvTitle.setText(Java_Utils.namearr.get(position));
		
		// A new listener is set on every bind and captures this position, so a recycled row opens
		// the app it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK starts the store page in its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
						intent.setData(Uri.parse("market://details?id=" + Java_Utils.packArr.get(position)));
						// The click is reported with the promoted package, this app's package name
						// and the tag "icon" before the store page opens.
						new Java_Request_clickcounter_excel(Java_Utils.packArr.get(position), Java_ConstantsBanner_excel.PACKAGE_NAME,"icon").execute();
						
					
					
					startActivity(intent);
				} catch (Exception e) {

				}
			}
		});
	
		return convertView;
		
		
	}
	
}



/**
 * Loader threads run below normal priority, and only one decoded size per image is kept in memory.
 * Disk cache files are named by the MD5 of the URL. LIFO order loads the most recently requested
 * images, usually the rows on screen, first.
 */
public void initImageLoader(Context context) {
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO).build();

	imgLoader = ImageLoader.getInstance();
	imgLoader.init(config);
}

}
