/*
 * Lets the user drag a clock image around the screen and saves its left and top pixel coordinates
 * to the default shared preferences under "x" and "y". onCreate starts loading an interstitial and
 * reads the screen size; findById sizes the views and wires the drag and the check button. Tapping
 * check saves the coordinates and finishes. If an interstitial is loaded, this happens only after
 * the ad is closed; otherwise it happens at once.
 */
package com.wellafen.islamicclock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class DI_Clock_Position extends Activity {
	ImageView clock_position_back;
	TextView clock_position_title;
	/**
	 * Offset from the finger to the view's corner, captured on touch-down and reused by every move
	 * event.
	 */
	float dX, dY;
	int w, h;
	DisplayMetrics outMetrics;
	ImageView img_move, check, rel;
	private int xDelta;
	private int yDelta;
	/**
	 * True only between a move event and the next down or up event.
	 */
	boolean isMoving = false;
	InterstitialAd interstitialAd;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	private ViewGroup rel_Layout;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.di_clock_position);
		loadInterstitial();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		w = outMetrics.widthPixels;
		h = outMetrics.heightPixels;
		findById();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		clock_position_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

	}

	public void findById() {
		clock_position_back = (ImageView) findViewById(R.id.clock_position_back);
		clock_position_title = (TextView) findViewById(R.id.clock_position_title);
		img_move = (ImageView) findViewById(R.id.img_move);
		rel_Layout = (RelativeLayout) this.findViewById(R.id.main);
		check = (ImageView) findViewById(R.id.check);
		rel = (ImageView) findViewById(R.id.rel);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		clock_position_title.setTypeface(face);
		img_move.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				drag(event, v);
				return true;
			}
		});

		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save the clock position after the interstitial closes, or right away if none is loaded
				if (interstitialAd.isLoaded()) {
					// The listener is set just before show, so saving and finishing wait until the
					// user closes the ad.
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							img_move.invalidate();
							// getX and getY are the view's left and top in parent pixels,
							// including the drag translation, truncated to int.
							editor.putInt("x", (int) img_move.getX());
							editor.putInt("y", (int) img_move.getY());
							editor.apply();
							editor.commit();

							finish();
						}
					});
					interstitialAd.show();
				} else {
					img_move.invalidate();
					editor.putInt("x", (int) img_move.getX());
					editor.putInt("y", (int) img_move.getY());
					editor.apply();
					editor.commit();

					finish();
				}
			}
		});

		// rel fills the parent minus raw pixel margins of 120 on the left, right and bottom and
		// 180 on top.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(120, 180, 120, 120);
		rel.setLayoutParams(params);

		// img_move is a centred square whose side is a third of the screen width; a 1080 px wide
		// screen gives 360 by 360.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				w / 3, w / 3);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		img_move.setLayoutParams(params1);

	}

	/**
	 * Keeps the finger's grab point fixed on the view. A view at x=100 touched at rawX=150 gives
	 * dX=-50; moving to rawX=300 places it at x=250.
	 */
	public void drag(MotionEvent event, View v) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			isMoving = false;
			dX = v.getX() - event.getRawX();
			dY = v.getY() - event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			isMoving = false;
			break;
		case MotionEvent.ACTION_MOVE:
			isMoving = true;
			// A zero duration makes each move take effect at once instead of animating behind the
			// finger.
			v.animate().x(event.getRawX() + dX).y(event.getRawY() + dY)
					.setDuration(0).start();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();

		super.onBackPressed();
	}

	/**
	 * Loading starts in onCreate so the ad may be ready by the time check is tapped; until then
	 * isLoaded is false and the save happens directly.
	 */
	private void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
		interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
	}
}
