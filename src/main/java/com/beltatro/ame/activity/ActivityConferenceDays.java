/*
 * Shows the conference description and up to six day cells, each with the day of the month and the
 * month name. It hides the cells and table rows that are not needed. Tapping a day stores it in
 * AppData.daySelected and opens ActivityDay. The map button opens a Google Maps directions URL
 * built from the conference coordinates. It reads AppData.state.getConference() without a null
 * check; ActivityHome opens this screen only when the conference is non-null.
 */
package com.beltatro.ame.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityConferenceDays extends AppCompatActivity{

	private ImageButton imgMap;
	/**
	 * Days in the order getAllDays returns them; index i fills cell i+1, and onClickDay maps a
	 * cell's 1-based tag back to this list.
	 */
	private ArrayList<Date> days;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conference_days);
	
		imgMap = (ImageButton) findViewById(R.id.map_pinn_button);
		TextView textConvegno = (TextView) findViewById(R.id.textView_convegno);
		// The layout has exactly six cells, and textDays.get(i) is reached for every day, so the
		// day list must hold at most six entries; both lists share the same index.
		ArrayList<TextView> textDays = new ArrayList<TextView>();
		textDays.add((TextView) findViewById(R.id.day1_day));
		textDays.add((TextView) findViewById(R.id.day2_day));
		textDays.add((TextView) findViewById(R.id.day3_day));
		textDays.add((TextView) findViewById(R.id.day4_day));
		textDays.add((TextView) findViewById(R.id.day5_day));
		textDays.add((TextView) findViewById(R.id.day6_day));
		ArrayList<TextView> textMonths = new ArrayList<TextView>();
		textMonths.add((TextView) findViewById(R.id.day1_month));
		textMonths.add((TextView) findViewById(R.id.day2_month));
		textMonths.add((TextView) findViewById(R.id.day3_month));
		textMonths.add((TextView) findViewById(R.id.day4_month));
		textMonths.add((TextView) findViewById(R.id.day5_month));
		textMonths.add((TextView) findViewById(R.id.day6_month));
		
		String desc = AppData.state.getConference().getDescriptionGeneral();
		textConvegno.setText(desc);
		
		days = AppData.state.getConference().getAllDays();
		int i;
		for(i=0; i<days.size(); i++){
			// "dd" gives a two-digit day such as "05", and "MMMM" gives the full month name in the
			// default locale.
			SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
			SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM");
			textDays.get(i).setText(sdfDay.format(days.get(i)));
			textMonths.get(i).setText(sdfMonth.format(days.get(i)));
		}
		// i carries on from days.size(), so only the unused cells are hidden; with 3 days, cells 4
		// to 6 are hidden.
		for(; i<textDays.size(); i++){
			textDays.get(i).setVisibility(View.GONE);
			textMonths.get(i).setVisibility(View.GONE);
		}
		// With 3 days, row3 is hidden and row2 stays; with 2 or fewer days, both rows are hidden.
		if(days.size() <= 4){
			TableRow row3 = (TableRow) findViewById(R.id.row3);
			row3.setVisibility(View.GONE);
		}
		if(days.size() <= 2){
			TableRow row2 = (TableRow) findViewById(R.id.row2);
			row2.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Undoes the press feedback from onClickMap and onClickDay when the user comes back to
		// this screen.
		imgMap.setAlpha(255);
		findViewById(R.id.day1_day).setBackgroundColor(getResources().getColor(R.color.grigio));
		findViewById(R.id.day2_day).setBackgroundColor(getResources().getColor(R.color.grigio));
		findViewById(R.id.day3_day).setBackgroundColor(getResources().getColor(R.color.grigio));
		findViewById(R.id.day4_day).setBackgroundColor(getResources().getColor(R.color.grigio));
		findViewById(R.id.day5_day).setBackgroundColor(getResources().getColor(R.color.grigio));
		findViewById(R.id.day6_day).setBackgroundColor(getResources().getColor(R.color.grigio));
	}

	public void onClickMap(View v){
		imgMap.setAlpha(100);
		// Coordinates are stored scaled by one million, so 45464200 becomes 45.4642 in the URL.
		String uri = "http://maps.google.com/maps?daddr="+AppData.state.getConference().getLatitude()/1e6+","+AppData.state.getConference().getLongitude()/1e6;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(intent);
	}
	
	public void onClickInfo(View v){
		startActivity(new Intent(this, ActivityInfo.class));
	}
	
	public void onClickDay(View v){
		// The tag holds a 1-based day number. Taps on cells beyond the loaded days are ignored;
		// tag "2" selects days.get(1).
		int dayNum = Integer.parseInt(v.getTag().toString());
		if(dayNum <= days.size()){
			AppData.daySelected = days.get(dayNum-1);
			startActivity(new Intent(this, ActivityDay.class));
			((ViewGroup) v).getChildAt(0).setBackgroundColor(getResources().getColor(R.color.grigio_scuro));
		}
	}
	
	/**
	 * Opens the planner of favourite events.
	 */
	public void onClickMyPlanner(View v) {
		startActivity(new Intent(this, ActivityMyPlanner.class));
	}
	
}
