/*
 * Inflates the fixed layout of the who tab. TITOLO and TESTO are public string constants that this
 * class does not read.
 */
package com.beltatro.ame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltatro.ame.R;

public class FragmentTabWho extends Fragment {
	public static final String TITOLO = "TITOLO";
	public static final String TESTO = "TESTO";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_tab_who, container, false);
		// Inflating with false leaves it to the fragment framework to add the view to the
		// container.
		return view;
	}

}
