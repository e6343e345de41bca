package com.example.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellafen.islamicclock.DI_Choose_Clock_Ticks;

import java.util.List;

/**
 * The dials in assets "Ticks/", with DI_Choose_Clock_Ticks.no marked as chosen.
 */
public class DI_ClockTicksAdapter extends DI_AssetsAdapter {

	public DI_ClockTicksAdapter(Context context, List<String> fileNames, ImageLoader imgLoader) {
		super(context, fileNames, imgLoader, "Ticks", DI_Choose_Clock_Ticks.no);
	}
}
