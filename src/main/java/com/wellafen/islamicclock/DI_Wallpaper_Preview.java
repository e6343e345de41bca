/*
 * Shows a preview screen that keeps the display on, with a title in a bundled asset font and a
 * back arrow. Tapping the arrow calls onBackPressed, which finishes the activity.
 */
package com.wellafen.islamicclock;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class DI_Wallpaper_Preview extends Activity {

    ImageView preview_back;
    TextView preview_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.di_wallpaper_preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findById();
        preview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Has to run after setContentView, because both views are looked up in that layout; the font
     * is loaded from assets on each call.
     */
    public void findById() {
        preview_back = (ImageView) findViewById(R.id.preview_back);
        preview_title = (TextView) findViewById(R.id.preview_title);

        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/AvenirLTStd-Medium.otf");
        preview_title.setTypeface(face);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
