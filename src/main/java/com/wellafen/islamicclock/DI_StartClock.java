/*
 * Start screen of the clock app: it picks a background from Wi-Fi or mobile connectivity and runs
 * a one-time ad consent check for users in the EEA. After that it loads a banner and an
 * interstitial ad and asks for external storage write permission. It also saves the display width
 * and height in DI_Utils. Its buttons open the predefined or customized clock screens, or the
 * privacy policy screen. For the clock screens, a loaded interstitial is shown first and the
 * screen opens after it closes.
 */
package com.wellafen.islamicclock;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.utils.DI_Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class DI_StartClock extends Activity implements View.OnClickListener {
    ImageView pre_wall, customize_wall,pp;
    TextView main_title;
    DisplayMetrics outMetrics;
    int w, h;
    InterstitialAd interstitialAd;
    AdView adView;
    private ConsentSDK consentSDK;
    /**
     * Request code sent with the storage permission request in goToMain.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.di_start_main);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rrr);


        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


        // A device may lack either network, such as a tablet with no mobile radio. If both are
        // missing, the no-connection toast is shown.
        if ((wifi != null) | (mobile != null)) {


            // A network counts only when it exists on the device and is connected.
            boolean isWifi = wifi != null && wifi.isConnected();
            boolean isMobile = mobile != null && mobile.isConnected();


            // The background image is set only when at least one of the two networks is connected;
            // otherwise a toast is shown and the layout keeps its own background.
            if (isWifi | isMobile) {
                rl.setBackground(getResources().getDrawable(R.drawable.firstbg));
            } else {
                Toast.makeText(DI_StartClock.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }


        } else {
            Toast.makeText(DI_StartClock.this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }


        initConsentSDK(this);
        // Consent is asked only when it has not been recorded before, a network is up and the
        // library reports an EEA location; in every other case the ad set-up starts at once.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The answer is recorded so later launches skip the dialog, the builder's
                    // static dialog is closed, and only then are the ads loaded.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }


        // The pixel width and height of the default display are copied into static fields of
        // DI_Utils for use outside this activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findviewbyID();
        outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        w = outMetrics.widthPixels;
        h = outMetrics.heightPixels;
        DI_Utils.width = w;
        DI_Utils.height = h;

    }

    public void findviewbyID() {
        main_title = (TextView) findViewById(R.id.main_title);
        pre_wall = (ImageView) findViewById(R.id.pre_wall);
        pp = (ImageView) findViewById(R.id.pp);
        customize_wall = (ImageView) findViewById(R.id.customize_wall);
        pre_wall.setOnClickListener(this);
        customize_wall.setOnClickListener(this);
        pp.setOnClickListener(this);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        main_title.setTypeface(face);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_wall:
                // With a loaded interstitial, the next screen opens from onAdClosed after the user
                // dismisses the ad; otherwise it opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent i = new Intent(DI_StartClock.this, DI_PredefinedWallpaper.class);
                            startActivity(i);
                        }
                    });
                    interstitialAd.show();
                }else {
                    startActivity(new Intent(this, DI_PredefinedWallpaper.class));
                }
                break;
            case R.id.customize_wall:
                // Same pattern as the predefined button, leading to the customized clock screen.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent i = new Intent(DI_StartClock.this, DI_CustomizedWallpaper.class);
                            startActivity(i);
                        }
                    });
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(this, DI_CustomizedWallpaper.class));
                }
                break;

            case R.id.pp:
                Intent i = new Intent(this, PVMWS_Privacy_policy.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0) {
            int storageApproval = grantResults[0];
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates a new interstitial and starts loading it with the request built by ConsentSDK;
     * isLoaded stays false until that load completes.
     */
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void initConsentSDK(Context context){
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.publisher_id))
                .build();
    }

    /**
     * Runs once consent is settled, or at once when none is needed. It starts both ad loads and
     * asks for storage write permission only if it is not yet granted.
     */
    private void goToMain(){
        loadInterstitial();
        loadBanner();
        int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // ask for permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
        }
    }

    /**
     * Writes the flag that isConsentDone reads, both using the private "consentpreff" file and the
     * "isDone" key; apply saves it asynchronously.
     */
    void setPref(){
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff",MODE_PRIVATE).edit();
        editor.putBoolean("isDone",true);
        editor.apply();
    }

    /**
     * Returns false until setPref has run once, since false is the default for a missing key.
     */
    boolean isConsentDone(){
        SharedPreferences preferences = getSharedPreferences("consentpreff",MODE_PRIVATE);
        return preferences.getBoolean("isDone",false);
    }

    /**
     * Checks the currently active network rather than Wi-Fi and mobile separately as onCreate
     * does; a null active network means offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Looks up the ad view in the layout and starts loading a banner with the request built by
     * ConsentSDK.
     */
    private void loadBanner() {
        adView =(AdView) findViewById(R.id.adView);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
}
