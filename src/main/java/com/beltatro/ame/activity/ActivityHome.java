/*
 * Home screen. It starts two downloads, the news feed and the events, each with its own task,
 * behind a shared progress dialog. Both tasks must finish before hideProgressDialog saves the
 * state and closes the dialog. The publications button opens the publications only after a
 * password check, and the conference button opens only when a conference is loaded. If data is
 * missing, an error dialog offers to run the update again.
 */
package com.beltatro.ame.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;
import com.beltatro.ame.io.DownloadEvents;
import com.beltatro.ame.io.DownloadFeed;
import com.beltatro.ame.store.Store;

/**
 * Entry screen; starts the feed and programme downloads on every creation and gates access to
 * publications and the conference.
 */
public class ActivityHome extends AppCompatActivity{

	private ImageButton btnPubblicazioni;
	private ImageButton btnContatti;
	/**
	 * Showing dialog, or null once it has been closed through hideProgressDialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Replaced on every update; hideProgressDialog checks the latest pair of tasks.
	 */
	private DownloadFeed taskAmeNews;
	private DownloadEvents taskEvents;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_home);

	    	Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		    setSupportActionBar(myToolbar);
	    
	    btnPubblicazioni = (ImageButton) findViewById(R.id.button_pubblicazioni);
	    btnContatti = (ImageButton) findViewById(R.id.button_contatti);
	    
	    startRemoteUpdate();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Undoes the dimming that onClickContatti and the password dialog apply to these buttons.
		btnPubblicazioni.setAlpha(255);
		btnContatti.setAlpha(255);
	}
	
	public void onClickPubblicazioni(View v){
		// With an empty state, an update is offered instead of the password prompt.
		if(AppData.state.isEmpty()){
			dialogError();
		}else{
		dialogPassword();
		}
	}

	public void onClickConvegno(View v){
		if(AppData.state.getConference() == null){
			dialogError();
		}else{
			startActivity(new Intent(this, ActivityConferenceDays.class));
		}
	}
	
	public void onClickContatti(View v){
		try {
			btnContatti.setAlpha(140);
			startActivity(new Intent(this, ActivityContacts.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showProgressDialog(){
		// Does not open a second dialog while one is already showing, for example when an update
		// is restarted from the menu. The dialog can be cancelled, so the field may point to a
		// dialog that is no longer showing; in that case a new one is created.
		if(progressDialog == null || !progressDialog.isShowing()){
			progressDialog = ProgressDialog.show(this, "", getString(R.string.aggiornamento));
			progressDialog.setCancelable(true);
		}
	}
	
	public synchronized void hideProgressDialog(){
		// Synchronized and guarded on both tasks having ended; saves the downloaded state
		// before closing the dialog.
		if(progressDialog != null && taskAmeNews.isEnded() && taskEvents.isEnded()){
			// A call made while either task is still running does nothing. If progressDialog is
			// already null, no save happens either.
			Store.store(AppData.state, this);
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private void dialogError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.errore_dati).setPositiveButton(R.string.aggiorna, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		startRemoteUpdate();
        	}
        })
        .setNegativeButton(R.string.chiudi, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        	}
        });
        builder.create().show();
	}
	
	private void dialogPassword(){
		View view = getLayoutInflater().inflate(R.layout.dialog_password, null, false);
		final EditText textPwd = (EditText) view.findViewById(R.id.edit_password);
		final CheckBox checkPwd = (CheckBox) view.findViewById(R.id.check_ricorda);
		// Fills in a password saved earlier, so the user only needs to confirm.
		if(AppData.state.isPasswordSet()){
			textPwd.setText(AppData.state.getPassword());
		}
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.attenzione);
        builder.setView(view);
        builder.setPositiveButton(R.string.accedi, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		// Compares the entry with the password string resource. The password is saved and
        		// persisted only when it matches and "remember" is ticked.
        		String pwd = getString(R.string.password);
        		if(textPwd.getText().toString().equals(pwd)){
        			if(checkPwd.isChecked()){
        				AppData.state.setPassword(textPwd.getText().toString());
        				Store.store(AppData.state, getApplicationContext());
        			}
        			startActivity(new Intent(getApplicationContext(), ActivityPublicationCategory.class));
        		}else{
            		Toast.makeText(getApplicationContext(), R.string.errorePassword, Toast.LENGTH_LONG).show();
            		// On a wrong password the button regains full opacity and the dialog closes.
            		btnPubblicazioni.setAlpha(255);
        		}
        	}
        })
        .setNegativeButton(R.string.chiudi, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        	}
        });
        builder.create().show();
	}
	
	private void startRemoteUpdate() {
		// The dialog is shown before the tasks start, so the tasks have a dialog to close when
		// they finish.
		showProgressDialog();
		taskAmeNews = new DownloadFeed(this);
		taskAmeNews.execute(getString(R.string.url_amenews));
		taskEvents = new DownloadEvents(this);
		taskEvents.execute(getString(R.string.url_events));
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()){
            // The update menu item runs the same download as the error dialog's retry.
            case R.id.action_update:
            	startRemoteUpdate();
            	result = true;
            break;
            default:
            	result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }
	
}
