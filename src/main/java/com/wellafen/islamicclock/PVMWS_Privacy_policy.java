/*
 * Fills the whole screen with a WebView made in code, and loads the address held in
 * R.string.privacy_link.
 */
package com.wellafen.islamicclock;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page that R.string.privacy_link names.
 */
public class PVMWS_Privacy_policy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.loadUrl(getString(R.string.privacy_link));
	}
}
