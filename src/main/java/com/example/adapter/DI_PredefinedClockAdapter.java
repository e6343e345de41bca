package com.example.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellafen.islamicclock.DI_PredefinedWallpaper;

import java.util.List;

/**
 * The ready-made clock sets in assets "My Clock/", with DI_PredefinedWallpaper.no marked as chosen.
 */
public class DI_PredefinedClockAdapter extends DI_AssetsAdapter {

	public DI_PredefinedClockAdapter(Context context, List<String> fileNames, ImageLoader imgLoader) {
		super(context, fileNames, imgLoader, "My Clock", DI_PredefinedWallpaper.no);
	}
}
