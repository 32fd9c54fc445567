/*
 * Shows the details of AppData.eventSelected: day, time slot, room, title, speaker and an HTML
 * description in a WebView, plus a favourite checkbox. It relies on the previous screen having set
 * both eventSelected and daySelected, and it saves the state when it stops.
 */
package com.beltatro.ame.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;
import com.beltatro.ame.store.Store;

import java.text.SimpleDateFormat;

public class ActivityEvent extends AppCompatActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
	
		TextView textDay = (TextView) findViewById(R.id.text_day);
		TextView textHour = (TextView) findViewById(R.id.text_hour);
		TextView textRoom = (TextView) findViewById(R.id.text_room);
		TextView textTitle = (TextView) findViewById(R.id.textView_title);
		TextView textSpeaker = (TextView) findViewById(R.id.textView_speaker);
		WebView webContent = (WebView)findViewById(R.id.webView_desc);
		CheckBox checkFavourite = (CheckBox) findViewById(R.id.checkBox_favourites);
		
		// Removes any listener before setting the initial check state, so the event's current
		// favourite state does not trigger FavouriteCheckListener.
		checkFavourite.setOnCheckedChangeListener(null);
		checkFavourite.setChecked(AppData.eventSelected.isFavourite());
		checkFavourite.setOnCheckedChangeListener(new FavouriteCheckListener(AppData.eventSelected, this));
		
		// daySelected comes from the caller: the chosen day from the day list, or the event's
		// start time from the planner.
		textDay.setText(new SimpleDateFormat("dd MMM").format(AppData.daySelected));
		
		textHour.setText(AppData.eventSelected.getIntervalString());
		textRoom.setText(AppData.eventSelected.getRoom());
		textTitle.setText(AppData.eventSelected.getTitle());
		textSpeaker.setText(AppData.eventSelected.getSpeaker());
		// The description is rendered as HTML in UTF-8, with no base URL.
		webContent.loadDataWithBaseURL(null, AppData.eventSelected.getDescription(), "text/html", "UTF-8", null);
		webContent.setBackgroundColor(getResources().getColor(R.color.sabbia));
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Saves a favourite toggled on this screen.
		Store.store(AppData.state, this);
	}

}
