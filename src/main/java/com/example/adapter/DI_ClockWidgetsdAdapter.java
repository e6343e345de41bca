package com.example.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellafen.islamicclock.DI_Choose_Clock_Widgets;

import java.util.List;

/**
 * The date widgets in assets "Widgets/", with DI_Choose_Clock_Widgets.no marked as chosen.
 */
public class DI_ClockWidgetsdAdapter extends DI_AssetsAdapter {

	public DI_ClockWidgetsdAdapter(Context context, List<String> fileNames, ImageLoader imgLoader) {
		super(context, fileNames, imgLoader, "Widgets", DI_Choose_Clock_Widgets.no);
	}
}
