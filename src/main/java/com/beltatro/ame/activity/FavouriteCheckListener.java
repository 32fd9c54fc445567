/*
 * Ties a checkbox to an Event: the checked state is written to the event, and an alarm is set or
 * removed to match. Setting an alarm also shows a confirmation dialog that only its button can
 * close.
 */
package com.beltatro.ame.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.beltatro.ame.R;
import com.beltatro.ame.model.Event;
import com.beltatro.utils.alarm.Alarm;

public class FavouriteCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private  Event ev;
	private Context context;
	
	/**
	 * The context is used for the alarm calls and to build the dialog, so it must be able to show
	 * a dialog, as an Activity can.
	 */
	public FavouriteCheckListener(Event ev, Context context){
		super();
		this.ev = ev;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		ev.setFavourite(isChecked);
		if(isChecked){
			//setto l'allarme
			Alarm.setAlarm(context, ev);
			showAlert();
		}else{
			//rimuovo l'allarme
			Alarm.removeAlarm(context, ev);
		}
	}
	
	private void showAlert(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		// setCancelable(false) stops Back and taps outside from closing the dialog; only the
		// conferma button dismisses it.
		alertDialogBuilder.setTitle(context.getString(R.string.attenzione))
				.setMessage(context.getString(R.string.alertIscrizione))
				.setCancelable(false)
				.setPositiveButton(context.getString(R.string.conferma),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});
	
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
	
			// show it
			alertDialog.show();
	}

}
