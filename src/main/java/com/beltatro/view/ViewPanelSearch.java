/*
 * Search bar view that inflates its own layout, clears its text from an erase button and forwards
 * every text change to the hosting activity as a FilterList call. Gaining or losing focus switches
 * the bar between its active and idle look and shows or hides the soft keyboard. setActivity must
 * be called before the field gets focus or text, since both listeners use that activity.
 */
package com.beltatro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beltatro.ame.R;

public class ViewPanelSearch extends LinearLayout {

    private EditText editCerca;
    private Button buttonErase;
    private LinearLayout mainLayout;
    private RelativeLayout editTextLayout;
    private Activity activity;

    public ViewPanelSearch(Context context) {
        super(context);
        init(context);
    }

    public ViewPanelSearch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        try {
            LayoutInflater.from(context).inflate(R.layout.view_search, this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        editCerca = (EditText) findViewById(R.id.search_edittext_cerca);
        buttonErase = (Button) findViewById(R.id.search_button_erase);
        mainLayout = (LinearLayout) findViewById(R.id.search_main_layout);
        editTextLayout = (RelativeLayout) findViewById(R.id.search_sub_layout);

        buttonErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, so the activity's filter also receives
                // the empty text.
                editCerca.setText("");

            }
        });

        // Multiplies the field background by a light grey tint.
        editCerca.getBackground().setColorFilter(0xffeeeeee, PorterDuff.Mode.MULTIPLY);

        editCerca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // setState(true) clears the text, so gaining focus also resets the filter to empty
                // text through onTextChanged.
                setState(hasFocus);
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        editCerca.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any failure, including an activity that does not implement FilterList, is only
                // printed, and typing goes on.
                try {
                    ((FilterList) activity).filterList(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Starts idle; this call sets no text, so no filter call happens while activity is still
        // unset.
        setState(false);
    }

    /**
     * Hides the keyboard for whatever view has focus each time v is touched, then passes the touch
     * to v's own onTouchEvent so v still reacts to it.
     */
    public void addFunctionCloseKeyBoardOnTouch(View v, final Activity act) {
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = act.getCurrentFocus();
                if (view != null) {  // if a view has focus
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return v.onTouchEvent(event);
            }
        });
    }

    public void setActivity(Activity act) {
        this.activity = act;
    }

    public void setState(boolean stateSearch) {
        try {
            if (stateSearch) {
                editCerca.setText("");
                // A width of 0 with a weight lets the parent LinearLayout share out the space: 0.7
                // while searching, 1.0 when idle.
                editTextLayout.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.7f));
                editCerca.setTextColor(getResources().getColor(R.color.grigio_scuro));
            } else {
                editTextLayout.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
                editCerca.setTextColor(getResources().getColor(R.color.light_gray));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSearch() {
        // Gaining focus runs the focus listener, which enters the active state and shows the
        // keyboard.
        editCerca.requestFocus();
    }

}
