/*
 * Acts as the menu for building the wallpaper: each image button opens one customization screen,
 * and the clock button opens the system live wallpaper picker set to DI_MyWallpaperService.
 * onCreate loads a banner, binds the views and sets the title font. Back returns to DI_StartClock.
 */
package com.wellafen.islamicclock;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.service.DI_MyWallpaperService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DI_CustomizedWallpaper extends Activity implements View.OnClickListener {
	ImageView customize_back, choose_bg, clock;
	TextView customize_title;
	ImageView choose_clock_ticks, choose_clock_hands, choose_clock_widgets,
			preview, set_position;
	AdView adView;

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
		setContentView(R.layout.di_customized_wallpaper);
		loadBanner();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		findviewbyID();
		customize_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

	}

	/**
	 * Every tappable image registers this activity as its listener, so onClick tells them apart by
	 * view id.
	 */
	public void findviewbyID() {
		customize_back = (ImageView) findViewById(R.id.customize_back);
		customize_title = (TextView) findViewById(R.id.customize_title);
		choose_bg = (ImageView) findViewById(R.id.choose_bg);
		choose_clock_ticks = (ImageView) findViewById(R.id.choose_clock_ticks);
		choose_clock_hands = (ImageView) findViewById(R.id.choose_clock_hands);
		choose_clock_widgets = (ImageView) findViewById(R.id.choose_clock_widgets);
		set_position = (ImageView) findViewById(R.id.set_position);
		preview = (ImageView) findViewById(R.id.preview);
		clock = (ImageView) findViewById(R.id.clock);
		choose_bg.setOnClickListener(this);
		choose_clock_ticks.setOnClickListener(this);
		choose_clock_hands.setOnClickListener(this);
		choose_clock_widgets.setOnClickListener(this);
		set_position.setOnClickListener(this);
		preview.setOnClickListener(this);
		clock.setOnClickListener(this);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Medium.otf");
		customize_title.setTypeface(face);

	}

	@Override
	public void onClick(View v) {
		// Each chooser starts on top of this activity, so finishing a chooser returns here.
		switch (v.getId()) {
		case R.id.choose_bg:
			startActivity(new Intent(this, DI_Choose_Background.class));
			break;
		case R.id.choose_clock_ticks:
			startActivity(new Intent(this, DI_Choose_Clock_Ticks.class));
			break;
		case R.id.choose_clock_hands:
			startActivity(new Intent(this, DI_Choose_Clock_Hands.class));
			break;
		case R.id.choose_clock_widgets:
			startActivity(new Intent(this, DI_Choose_Clock_Widgets.class));
			break;
		case R.id.set_position:
			startActivity(new Intent(this, DI_Clock_Position.class));
			break;
		case R.id.preview:
			startActivity(new Intent(this, DI_Wallpaper_Preview.class));
			break;

		case R.id.clock:
			// Opens the system preview for this one wallpaper service rather than the general list
			// of live wallpapers.
			Intent intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(this, DI_MyWallpaperService.class));
			startActivity(intent);
			break;

		}

	}

	/**
	 * After the default back handling, starts DI_StartClock with CLEAR_TOP, which removes
	 * activities above an existing instance and brings it forward, then finishes this one.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(this, DI_StartClock.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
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
