/*
 * Lets the user pick a date widget image from a grid, saves it through DI_PrefManager as Base64
 * PNG text together with a matching text color, and then closes. The grid lists the "Widgets"
 * asset folder, while the saved image is read from the "Date" folder at the same position, and the
 * color comes from R.array.colors at that index. A tap moves the selection mark, records onPos and
 * starts LongOperation, which saves everything behind a progress dialog and then finishes.
 */
package com.wellafen.islamicclock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.adapter.DI_ClockWidgetsdAdapter;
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

public class DI_Choose_Clock_Widgets extends Activity implements
		AdapterView.OnItemClickListener {

	DisplayMetrics outMetrics;
	DI_ClockWidgetsdAdapter adapter;
	ImageView clock_widgets_back;
	TextView clock_widgets_title;
	GridView widgets_list;
	int w, h;
	ProgressDialog pd;
	List<String> frameList;
	ImageView GridViewItems, BackSelectedItem;
	String selectedItem, colors[];
	int backposition = -1, pos, onPos;
	DI_PrefManager prefmanager;
	AdView adView;
	Bitmap widget;
	ImageLoader imgLoader;
	public static int no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.di_choose_clock_widgets);
		loadBanner();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		w = outMetrics.widthPixels;
		h = outMetrics.heightPixels;
		findById();
		pd = new ProgressDialog(this);
		pd.setMessage("Loading....");
		prefmanager = new DI_PrefManager(this);
		// Position last saved under "clock_widgets_", kept in the static no.
		no = prefmanager.getPosition("clock_widgets_");
		// Indexed by grid position, so it needs at least as many entries as the Widgets folder has
		// files; position 3 uses colors[3].
		colors = getResources().getStringArray(R.array.colors);
		String[] filelist = null;
		try {
			filelist = getAssets().list("Widgets");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The order of these names is the grid order that tap positions refer to.
		frameList = Arrays.asList(filelist);

		initImageLoader();
		adapter = new DI_ClockWidgetsdAdapter(DI_Choose_Clock_Widgets.this,
				frameList, imgLoader);
		widgets_list.setAdapter(adapter);
		clock_widgets_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
	}

	public void findById() {
		clock_widgets_title = (TextView) findViewById(R.id.clock_widgets_title);
		clock_widgets_back = (ImageView) findViewById(R.id.clock_widgets_back);
		widgets_list = (GridView) findViewById(R.id.widgets_list);
		widgets_list.setOnItemClickListener(this);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		clock_widgets_title.setTypeface(face);

	}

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
	 * Opens folder/date_(pos+1).png, so position 0 maps to Date/date_1.png. If opening fails, the
	 * exception is printed and istr stays null, so the close is skipped.
	 */
	private Bitmap getBitmapFromAsset(String folder, int pos)
			throws IOException {
		AssetManager assetManager = getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(folder + "/date_" + (pos + 1) + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		if (istr != null)
			istr.close();

		return bitmap;
	}

	/**
	 * PNG ignores the quality value. Base64.DEFAULT inserts line breaks into the Base64 text.
	 */
	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] byte_arr = byteArrayOutputStream.toByteArray();
		return Base64.encodeToString(byte_arr, Base64.DEFAULT);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		onPos = position;
		selectedItem = parent.getItemAtPosition(position).toString();
		// Each cell's "select" image carries the selection mark; the previously tapped one is
		// cleared below.
		GridViewItems = (ImageView) v.findViewById(R.id.select);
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

	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				// pos and onPos are both read and written from the worker thread, and the task
				// reads the value current when it runs, not the value at tap time.
				pos = onPos;
				// Assets are matched to the grid only by index: grid entry n in Widgets pairs with
				// date_(n+1).png in Date.
				widget = getBitmapFromAsset("Date", onPos);
				String strBase = encodeTobase64(widget);
				prefmanager.setClockWidget(strBase);
				// Text color and image are taken at the same index, and the index is stored under
				// "clock_widgets_" for the next onCreate.
				prefmanager.setClockTextColor(colors[onPos]);
				prefmanager.setIsSetWidget(true);
				prefmanager.setPosition("clock_widgets_", onPos);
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
			finish();
		}

	}

	/**
	 * Finishes this screen first, then lets the default back handling run.
	 */
	@Override
	public void onBackPressed() {
		finish();

		super.onBackPressed();
	}

	/**
	 * Loads a banner with a ConsentSDK-built AdRequest.
	 */
	private void loadBanner() {
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = ConsentSDK.getAdRequest(this);
		adView.loadAd(adRequest);
	}

}
