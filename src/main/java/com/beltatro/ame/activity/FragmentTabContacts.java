/*
 * Inflates the contacts tab and looks up its info, mail and web image buttons, keeping them in
 * fields. No click handling is attached in this class.
 */
package com.beltatro.ame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.beltatro.ame.R;

public class FragmentTabContacts extends Fragment {
	
	private ImageButton btnInfo, btnMail, btnWeb;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tab_contact, container, false);
		
		// The lookups run on the inflated view because the fragment's getView() is only set after
		// onCreateView returns.
		btnInfo = (ImageButton) view.findViewById(R.id.button_info);
		btnMail = (ImageButton) view.findViewById(R.id.button_mail);
		btnWeb = (ImageButton) view.findViewById(R.id.button_web);
		
		return view;
	}

	
	
}
