/*
 * Lists the favourite events, grouped under a header with each event's long date string, with
 * every group expanded. The adapter is rebuilt on every resume, so favourites changed in
 * ActivityEvent show up on return. Tapping an event sets eventSelected, and sets daySelected from
 * the event's start time, before opening ActivityEvent. This screen changes no favourites and does
 * not save the state itself.
 */
package com.beltatro.ame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;
import com.beltatro.ame.model.Event;
import com.beltatro.ame.model.Interval;

import java.util.ArrayList;

public class ActivityMyPlanner extends AppCompatActivity{

	/**
	 * Kept as a field because the adapter is attached in onResume, not in onCreate.
	 */
	private ExpandableListView list;
	private MyExpandableAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myplanner);
	
		list = (ExpandableListView) findViewById(R.id.list);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				AppData.eventSelected = adapter.getChild(groupPosition, childPosition);
				// ActivityEvent formats daySelected as "dd MMM", so the time part of the start
				// time makes no difference.
				AppData.daySelected = AppData.eventSelected.getStartTime();
				startActivity(new Intent(getApplicationContext(), ActivityEvent.class));
				return false;
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A new adapter on each resume drops events that were removed from the favourites
		// elsewhere. Groups must then be expanded again, because the new adapter starts collapsed.
		adapter = new MyExpandableAdapter(AppData.state.getConference().getEventsFavourites());
		list.setAdapter(adapter);
	    for(int i=0; i<adapter.getGroupCount(); i++){
	    	list.expandGroup(i);
	    }
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	class MyExpandableAdapter extends BaseExpandableListAdapter {

		ArrayList<Interval> intervals;
		
		public MyExpandableAdapter(ArrayList<Event> events) {
			intervals =  new ArrayList<Interval>();
			Interval lastInterval = null;
			for(Event e : events){
				// Groups consecutive events by date: two events on the same date followed by one
				// on the next date give two groups. A date that comes back after a different one
				// starts a new group.
				if(lastInterval == null || !lastInterval.getText().equals(e.getDateLongString())){
					lastInterval = new Interval();
					lastInterval.setText(e.getDateLongString());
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
				convertView = getLayoutInflater().inflate(R.layout.cell_child_event_myplanner, parent, false);
			
			Event ev = getChild(groupPosition, childPosition);
			((TextView) convertView.findViewById(R.id.textView_title)).setText(ev.getTitle());
			((TextView) convertView.findViewById(R.id.textView_speaker)).setText(ev.getSpeaker());
			((TextView) convertView.findViewById(R.id.textView_room)).setText(ev.getRoom());
			((TextView) convertView.findViewById(R.id.textView_interval)).setText(ev.getIntervalString());
			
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
			// The group header shows the date text the adapter constructor grouped on.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.cell_group_myplanner, parent, false);
	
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
