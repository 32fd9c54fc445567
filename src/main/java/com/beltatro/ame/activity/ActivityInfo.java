/*
 * Renders the conference's HTML description in a WebView on a sand-coloured background; the
 * lifecycle overrides only call through to the superclass.
 */
package com.beltatro.ame.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;

public class ActivityInfo extends AppCompatActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
	
		WebView webContent = (WebView)findViewById(R.id.webView_desc);
		// The description is loaded as UTF-8 HTML with no base URL.
		webContent.loadDataWithBaseURL(null, AppData.state.getConference().getDescription(), "text/html", "UTF-8", null);
		webContent.setBackgroundColor(getResources().getColor(R.color.sabbia));
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
