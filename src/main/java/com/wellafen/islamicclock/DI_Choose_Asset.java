/*
 * A shared screen for choosers that pick one file from an assets folder. onCreate lists the folder
 * and shows it in a grid through DI_AssetsAdapter, with the position stored under key marked. It
 * also wires the back button to onBackPressed. A tap moves the mark to the tapped item and starts
 * an AsyncTask, which shows the progress dialog, calls the subclass's save off the UI thread and
 * stores the position under key. After dismissing the dialog, the task finishes the screen.
 * Subclasses supply title, folder and key through the constructor, and the asset paths through
 * save.
 */
package com.wellafen.islamicclock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.adapter.DI_AssetsAdapter;
import com.example.clock.DI_PrefManager;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The background and hands choosers: a grid of one assets folder with the saved choice marked. A
 * tap stores the chosen images through save and the grid position under key, then closes.
 */
public abstract class DI_Choose_Asset extends Activity implements AdapterView.OnItemClickListener {
	private final String title, folder, key;
	DI_PrefManager prefmanager;
	ProgressDialog pd;
	/**
	 * The latest tapped position. Each background task reads it when it runs, not when it was
	 * started.
	 */
	int onPos;
	/**
	 * The select view marked by the last tap, kept so that the next tap can clear it. It is null
	 * until the first tap.
	 */
	ImageView marked;

	DI_Choose_Asset(String title, String folder, String key) {
		this.title = title;
		this.folder = folder;
		this.key = key;
	}

	/** Stores the images of grid position pos; runs off the UI thread. */
	abstract void save(int pos) throws IOException;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.di_choose_asset);
		((AdView) findViewById(R.id.adView)).loadAd(ConsentSDK.getAdRequest(this));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pd = new ProgressDialog(this);
		pd.setMessage("Loading....");
		prefmanager = new DI_PrefManager(this);
		TextView choose_title = (TextView) findViewById(R.id.choose_title);
		choose_title.setText(title);
		choose_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf"));
		findViewById(R.id.choose_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// This stays empty if listing the folder throws, so the grid then shows no items.
		String[] filelist = new String[0];
		try {
			filelist = getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageLoader imgLoader = ImageLoader.getInstance();
		// The shared loader is configured here, before the adapter first asks it to display an
		// image.
		imgLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		GridView choose_list = (GridView) findViewById(R.id.choose_list);
		choose_list.setOnItemClickListener(this);
		choose_list.setAdapter(new DI_AssetsAdapter(this, Arrays.asList(filelist), imgLoader,
				folder, prefmanager.getPosition(key)));
	}

	/** The Base64 PNG of an assets file, as the other screens store it. */
	String encode(String path) throws IOException {
		// The asset is decoded to a Bitmap and passed to DI_Choose_Clock_Ticks.encodeTobase64. The
		// finally closes the stream even when decoding or encoding throws.
		InputStream in = getAssets().open(path);
		try {
			return DI_Choose_Clock_Ticks.encodeTobase64(BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		onPos = position;
		if (marked != null)
			marked.setImageResource(0);
		// v is the tapped grid item, and its select view takes the mark.
		marked = (ImageView) v.findViewById(R.id.select);
		marked.setImageResource(R.drawable.select_selector);
		// Each tap starts its own task. The progress dialog covers the screen while the images are
		// encoded and stored.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pd.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					save(onPos);
					// The position is written only after save returns, so a save that throws
					// IOException leaves the old position in place. The screen still closes in
					// onPostExecute.
					prefmanager.setPosition(key, onPos);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				pd.dismiss();
				// Dismissing comes before finish, so the dialog is gone before the activity
				// closes.
				finish();
			}
		}.execute();
	}
}
