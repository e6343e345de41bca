/*
 * Shows every image in the "Ticks" asset folder as a grid and, when one is tapped, saves that tick
 * image through DI_PrefManager as Base64 PNG text and closes. onCreate reads the saved tick
 * position into the static no, lists the assets, sets up the shared ImageLoader and hands the file
 * names to DI_ClockTicksAdapter. A tap stores the grid position in onPos, moves the selection mark
 * to the tapped cell and starts LongOperation. That task loads, encodes and saves the matching
 * asset off the UI thread behind a progress dialog, then finishes the activity.
 */
package com.wellafen.islamicclock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.adapter.DI_ClockTicksAdapter;
import com.example.clock.DI_PrefManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class DI_Choose_Clock_Ticks extends Activity implements AdapterView.OnItemClickListener {

	DisplayMetrics outMetrics;
	DI_ClockTicksAdapter adapter;
	ImageView clock_ticks_back;
	TextView clock_ticks_title;
	GridView clock_ticks_list;
	int w, h, screen_width, screen_height;
	ProgressDialog pd;
	List<String> frameList;
	ImageView GridViewItems, BackSelectedItem;
	String selectedItem;
	/**
	 * backposition stays -1 until the first tap, which tells onItemClick there is no earlier mark
	 * to clear; onPos is the position the background task reads.
	 */
	int backposition = -1, pos, onPos;
	/**
	 * Holds the position last saved under "clock_ticks_", loaded in onCreate before the adapter is
	 * built.
	 */
	public static int no;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	String[] themeAssetData;
	AdView adView;
	ImageLoader imgLoader;
	DI_PrefManager prefmanager;
	Bitmap tick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.di_choose_clock_ticks);
		loadBanner();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		w = outMetrics.widthPixels;
		h = outMetrics.heightPixels;
		pd = new ProgressDialog(this);
		pd.setMessage("Loading....");
		prefmanager = new DI_PrefManager(this);
		no = prefmanager.getPosition("clock_ticks_");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		findById();
		String[] filelist = null;
		try {
			// The order of the names returned here becomes the grid order that the positions in
			// onItemClick refer to.
			filelist = getAssets().list("Ticks");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		frameList = Arrays.asList(filelist);

		clock_ticks_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		// Runs before the adapter is built so that imgLoader is set when it is passed in.
		initImageLoader();
		adapter = new DI_ClockTicksAdapter(DI_Choose_Clock_Ticks.this,
				frameList, imgLoader);
		clock_ticks_list.setAdapter(adapter);
	}

	public void findById() {
		clock_ticks_back = (ImageView) findViewById(R.id.clock_ticks_back);
		clock_ticks_title = (TextView) findViewById(R.id.clock_ticks_title);
		clock_ticks_list = (GridView) findViewById(R.id.clock_ticks_list);
		clock_ticks_list.setOnItemClickListener(this);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		clock_ticks_title.setTypeface(face);

	}

	/**
	 * Configures the ImageLoader singleton with memory and disk caching, a weakly referenced
	 * memory cache and a 400 ms fade-in. RGB_565 bitmaps take two bytes per pixel instead of four.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();

		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	/**
	 * Opens folder/ticks_c(pos+1).png, so grid position 0 maps to Ticks/ticks_c1.png and position
	 * 2 to Ticks/ticks_c3.png. If opening fails, the exception is printed, istr stays null and the
	 * close is skipped.
	 */
	private Bitmap getBitmapFromAsset(String folder, int pos)
			throws IOException {
		AssetManager assetManager = getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(folder + "/ticks_c" + (pos + 1) + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		if (istr != null)
			istr.close();

		return bitmap;
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps lines. The
	 * text is about 4/3 the size of the PNG bytes.
	 */
	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] byte_arr = byteArrayOutputStream.toByteArray();
		return Base64.encodeToString(byte_arr, Base64.DEFAULT);
	}

	/**
	 * Queries the Uri for the MediaStore DATA column and returns the value in the first row, using
	 * a cursor managed by the given activity.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// The position goes into a field rather than into the task, so LongOperation uses whatever
		// onPos holds when doInBackground runs.
		onPos = position;
		selectedItem = parent.getItemAtPosition(position).toString();
		GridViewItems = (ImageView) v.findViewById(R.id.select);
		// Clears the mark on the cell tapped before; skipped on the first tap.
		if (backposition != -1) {
			BackSelectedItem.setSelected(false);
			BackSelectedItem.setImageResource(Color.parseColor("#00000000"));
		}
		GridViewItems.setImageResource(R.drawable.select_selector);
		BackSelectedItem = GridViewItems;

		backposition = position;

		pos = position;
		new LongOperation().execute("");
	}

	/**
	 * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
	 * thread before and after it to show and dismiss the dialog.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				tick = getBitmapFromAsset("Ticks", onPos);
				String strBase = encodeTobase64(tick);
				// Saves the image, flags that a tick is set and stores its grid position under
				// "clock_ticks_", which the next onCreate reads back into no.
				prefmanager.setClockTick(strBase);
				prefmanager.setIsSetTick(true);
				prefmanager.setPosition("clock_ticks_", onPos);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			pd.show();

		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// Finishes even when doInBackground caught an IOException, so any tap closes the
			// screen.
			finish();
		}

	}

	/**
	 * Loads a banner into adView with an AdRequest built by ConsentSDK for this activity.
	 */
	private void loadBanner() {
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = ConsentSDK.getAdRequest(this);
		adView.loadAd(adRequest);
	}
}
