package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellafen.islamicclock.R;

import java.util.List;

/**
 * Grid items of one assets folder: each shows its file through the image loader, and the item at
 * the saved position shows select_selector in its R.id.select view.
 */
public class DI_AssetsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> fileNames;
	private final ImageLoader imgLoader;
	private final String folder;
	/**
	 * The grid position to mark. Any value outside 0 to count-1 leaves every item unmarked.
	 */
	private final int chosen;

	public DI_AssetsAdapter(Context context, List<String> fileNames, ImageLoader imgLoader,
			String folder, int chosen) {
		inflater = LayoutInflater.from(context);
		this.fileNames = fileNames;
		this.imgLoader = imgLoader;
		this.folder = folder;
		this.chosen = chosen;
	}

	@Override
	public int getCount() {
		return fileNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fileNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.di_grid_item, parent, false);
		imgLoader.displayImage("assets://" + folder + "/" + fileNames.get(position),
				(ImageView) view.findViewById(R.id.image));
		((ImageView) view.findViewById(R.id.select)).setImageResource(
				position == chosen ? R.drawable.select_selector : 0);
		return view;
	}
}
