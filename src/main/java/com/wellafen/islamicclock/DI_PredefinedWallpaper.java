/*
 * Shows a grid of the predefined clock designs listed in the "My Clock" asset folder and, when one
 * is tapped, copies that design's pieces into the app preferences and closes. A tap stores the
 * position in onPos, marks the tapped cell and starts LongOperation. LongOperation reads the
 * background, ticks, three hands and date images for that position from assets. It turns each into
 * a Base64 PNG string and saves it through DI_PrefManager with its set flag, the text color and
 * the position. The progress dialog stays up for that background step, and the activity finishes
 * when it ends.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.adapter.DI_PredefinedClockAdapter;
import com.example.clock.DI_PrefManager;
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

public class DI_PredefinedWallpaper extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Last saved predefined position, read from preferences under the "predefined_" key in
     * onCreate; being static, one value is shared by every instance of this activity.
     */
    public static int no;
    AdView adView;
    Bitmap bg, tick, hour, minute, second, widget;
    DI_PredefinedClockAdapter adapter;
    ImageView predefined_back;
    TextView predefined_title;
    GridView predefined_list;
    DI_PrefManager prefmanager;
    List<String> frameList;
    int onPos;
    String[] colors;
    ProgressDialog pd;
    ImageLoader imgLoader;
    String selectedItem;
    /**
     * Grid position of the marked cell, or -1 before any tap, in which case there is no earlier
     * marker to clear.
     */
    int backposition = -1;
    ImageView BackSelectedItem, GridViewItems;
    int pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.di_predefined_wallpaper);
        // loadBanner looks up the ad view in the layout, so it has to run after setContentView.
        loadBanner();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findById();
        pd  = new ProgressDialog(this);
        pd.setMessage("Loading....");

        prefmanager = new DI_PrefManager(this);
        String[] list = null;
        try {
            list = getAssets().list("My Clock");
        } catch (IOException e) {
            e.printStackTrace();
        }
        no = prefmanager.getPosition("predefined_");
        frameList = Arrays.asList(list);
        colors = getResources().getStringArray(R.array.colors);
        predefined_back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The loader is configured here, before the adapter that receives it is built.
        initImageLoader();
        adapter = new DI_PredefinedClockAdapter(this, frameList, imgLoader);
        predefined_list.setAdapter(adapter);

    }

    public void findById() {
        predefined_back = (ImageView) findViewById(R.id.predefined_back);
        predefined_title = (TextView) findViewById(R.id.predefined_title);
        predefined_list = (GridView) findViewById(R.id.predefined_list);
        predefined_list.setOnItemClickListener(this);

        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/AvenirLTStd-Medium.otf");
        predefined_title.setTypeface(face);
    }


    private void initImageLoader() {

        // Images are cached in memory and on disk and faded in over 400 ms. They are decoded as
        // RGB_565, two bytes per pixel with no alpha. The weak memory cache lets the system
        // reclaim bitmaps under pressure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(options).build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }


    /**
     * Opens filePath/prefix(position+1).png, so position 0 with "Background" and "bg" reads
     * Background/bg1.png. If opening fails the error is only printed and the stream stays null
     * before decoding.
     */
    private Bitmap getBitmapFromAsset(String filePath, String prefix, int position) throws IOException {

        AssetManager assetManager = getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(filePath + "/" + prefix + (position + 1) + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null)
            istr.close();

        return bitmap;
    }

    /**
     * Same as the three-argument form with one more folder level: "ClockHands", "Hour", "hour_"
     * and position 2 give ClockHands/Hour/hour_3.png.
     */
    private Bitmap getBitmapFromAsset(String filePath, String subFolder, String prefix, int position) throws IOException {

        AssetManager assetManager = getAssets();

        InputStream istr = null;
        try {
            istr = assetManager.open(filePath + "/" + subFolder + "/" + prefix + (position + 1) + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null)
            istr.close();

        return bitmap;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect, and Base64.DEFAULT output contains
     * line breaks; this string is what the preference setters store.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onPos = position;

        selectedItem = parent.getItemAtPosition(position).toString();

        GridViewItems = (ImageView) view.findViewById(R.id.select);
        // Clears the marker on the previously tapped cell before marking the new one, so one cell
        // at a time shows the selection image.
        if (backposition != -1) {
            BackSelectedItem.setSelected(false);
            BackSelectedItem.setImageResource(Color.parseColor("#00000000"));
        }
        GridViewItems.setImageResource(R.drawable.select_selector);
        BackSelectedItem = GridViewItems;
        backposition = position;
        pos = position;

        // Asset decoding and preference writes run off the UI thread; doInBackground ignores the
        // string argument.
        new LongOperation().execute("");
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void loadBanner() {
        adView =(AdView) findViewById(R.id.adView);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground starts; onPostExecute dismisses the
            // dialog.
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // All six images use the same tapped position, so a design's pieces must share one
                // number across the Background, Ticks, ClockHands and Date folders.
                bg = getBitmapFromAsset("Background", "bg", onPos);
                tick = getBitmapFromAsset("Ticks", "ticks_c", onPos);
                hour = getBitmapFromAsset("ClockHands", "Hour", "hour_", onPos);
                minute = getBitmapFromAsset("ClockHands", "Minute", "min_", onPos);
                second = getBitmapFromAsset("ClockHands", "Second", "sec_", onPos);
                widget = getBitmapFromAsset("Date", "date_", onPos);

                String imgBG = encodeTobase64(bg);
                // Each image is stored before its set flag is raised, grouped as background,
                // hands, ticks and date widget.
                prefmanager.setClockBackground(imgBG);
                prefmanager.setIsSetBackground(true);

                String imgHR = encodeTobase64(hour);
                String imgMn = encodeTobase64(minute);
                String imgSc = encodeTobase64(second);
                prefmanager.setHours(imgHR);
                prefmanager.setMinutes(imgMn);
                prefmanager.setSecond(imgSc);
                prefmanager.setIsSetHands(true);

                String imgTk = encodeTobase64(tick);
                prefmanager.setClockTick(imgTk);
                prefmanager.setIsSetTick(true);

                String imgWG = encodeTobase64(widget);
                prefmanager.setClockWidget(imgWG);
                prefmanager.setIsSetWidget(true);
                // The text color is taken from the colors array at the same index, so that array
                // needs an entry for every grid position. The position is saved last, under the
                // "predefined_" key that onCreate reads back.
                prefmanager.setClockTextColor(colors[onPos]);
                prefmanager.setPosition("predefined_", onPos);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Ends this screen once the choice has been saved.
            finish();
        }
    }
}
