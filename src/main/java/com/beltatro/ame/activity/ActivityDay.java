/*
 * Lists the events of AppData.daySelected in an expandable list, grouped under their time-slot
 * text, with every group expanded. Tapping an event stores it in AppData.eventSelected and opens
 * ActivityEvent. Each row's checkbox toggles the favourite through FavouriteCheckListener. The
 * state is saved whenever the screen stops.
 */
package com.beltatro.ame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;
import com.beltatro.ame.model.Event;
import com.beltatro.ame.model.Interval;
import com.beltatro.ame.store.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ActivityDay extends AppCompatActivity {

	/**
	 * Kept as a field so the click listener and onResume reach the same adapter.
	 */
	private MyExpandableAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day);
	
		TextView textDay = (TextView) findViewById(R.id.text_day);
		// "dd MMM" gives, for example, "07 Mar".
		textDay.setText(new SimpleDateFormat("dd MMM").format(AppData.daySelected));

		adapter = new MyExpandableAdapter(AppData.state.getConference().getEventsForDay(AppData.daySelected));
		ExpandableListView list = (ExpandableListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// ActivityEvent reads this field. It also reads daySelected, which the
				// conference-days screen has already set.
				AppData.eventSelected = adapter.getChild(groupPosition, childPosition);
				startActivity(new Intent(getApplicationContext(), ActivityEvent.class));
				return false;
			}
		});
		for(int i=0; i<adapter.getGroupCount(); i++){
	    	list.expandGroup(i);
	    }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the rows so that a favourite changed in ActivityEvent shows on the checkboxes
		// here; the grouping is not rebuilt.
		adapter.notifyDataSetChanged();		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Saves any favourite changes made on this screen.
		Store.store(AppData.state, this);
	}
	
	class MyExpandableAdapter extends BaseExpandableListAdapter {

		ArrayList<Interval> intervals;
		
		/**
		 * Groups only consecutive events, so the order of the incoming list matters. The sequence
		 * 09:00-10:00, 09:00-10:00, 10:00-11:00 gives two groups, but a slot text that comes back
		 * after a different one starts a new group.
		 */
		public MyExpandableAdapter(ArrayList<Event> events) {
			intervals =  new ArrayList<Interval>();
			Interval lastInterval = null;
			for(Event e : events){
				if(lastInterval == null || !lastInterval.getText().equals(e.getIntervalString())){
					lastInterval = new Interval();
					lastInterval.setText(e.getIntervalString());
					intervals.add(lastInterval);
				}
				lastInterval.addEvent(e);
			}
		}
		
		@Override
		public Event getChild(int groupPosition, int childPosition) {
			return getGroup(groupPosition).getEvents().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.cell_child_day, parent, false);
			Event ev = getChild(groupPosition, childPosition);
			((TextView) convertView.findViewById(R.id.textView_title)).setText(ev.getTitle());
			((TextView) convertView.findViewById(R.id.textview_speaker)).setText(ev.getSpeaker());
			((TextView) convertView.findViewById(R.id.textView_room)).setText(ev.getRoom());
			CheckBox checkFavourite = (CheckBox) convertView.findViewById(R.id.checkBox_favourites);
			// Clears the old listener first, so setChecked on a recycled row does not fire the
			// previous row's listener and toggle the wrong event.
			checkFavourite.setOnCheckedChangeListener(null);
			checkFavourite.setChecked(ev.isFavourite());
			// Binds a fresh listener to this row's own event.
			checkFavourite.setOnCheckedChangeListener(new FavouriteCheckListener(ev, ActivityDay.this));
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return getGroup(groupPosition).getEvents().size();
		}

		@Override
		public Interval getGroup(int groupPosition) {
			return intervals.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return intervals.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.cell_group_day, parent, false);
			Interval i = getGroup(groupPosition);
			((TextView) convertView.findViewById(R.id.textView_interval)).setText(i.getText());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	
}
