/*
 * Process-wide application object: on start it loads the saved State through Store, records itself
 * as the singleton, then sets an alarm for each favourite event. Screens hand the chosen event,
 * day and publication to one another through its static fields.
 */
package com.beltatro.ame;

import android.app.Application;

import com.beltatro.ame.model.Event;
import com.beltatro.ame.model.Publication;
import com.beltatro.ame.model.State;
import com.beltatro.ame.store.Store;
import com.beltatro.utils.alarm.Alarm;

import java.util.Date;

public class AppData extends Application {

	public static final int FAVOURITES = 0;
	public static final int AMENEWS = 1;
	public static final int ENDOSPOT = 2;
	public static final int AMEFARMACI = 3;
	public static final int GENERAL = 4;
	
	public static AppData instance;
	
	public static State state;
	
	public static Event eventSelected;
	public static Date daySelected;
	
	public static Publication pubSelected;
	
	@Override
	public void onCreate() {
		// State must be loaded before setAllAlarms, because that method reads it straight away.
		AppData.state = Store.load(this);
		instance = this;
		setAllAlarms();
	}
	
	public static AppData getApp(){
		return instance;
	}
	
	public void setAllAlarms(){
		// With no conference loaded, no alarms are set.
		if(state.getConference() != null){
			for(Event ev : state.getConference().getEventsFavourites()){
				Alarm.setAlarm(this, ev);
			}
		}
	}
	
}
