/*
 * Hosts the two contact tabs, "who" (FragmentTabWho) and contacts (FragmentTabContacts). The
 * contact buttons share one handler: each button's tag holds the address it opens.
 */
package com.beltatro.ame.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.beltatro.ame.R;

public class ActivityContacts extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);

		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabHost.addTab(tabHost.newTabSpec("who").setIndicator(getString(R.string.chi_siamo)), FragmentTabWho.class, null);
		tabHost.addTab(tabHost.newTabSpec("contacts").setIndicator(getString(R.string.contatti)), FragmentTabContacts.class, null);
	}

	public void onClickContact(View v){
		// The tag is a tel:, mailto: or http: address.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString())));
	}

}
