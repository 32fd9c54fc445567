/*
 * Menu screen that opens ActivityPublicationCategory from a category button or from the favourites
 * button, passing the choice as one of AppData's category ints under EXTRA_FAV. Tapping favourites
 * dims that button, and onResume restores it.
 */
package com.beltatro.ame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;

public class ActivityPublications extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publications);

    }

    @Override
    public void onResume() {
        super.onResume();

        ImageButton ib = (ImageButton)findViewById(R.id.button_fav);
        ib.setAlpha(255);

    }

    public void onClickCategory(View v) {

        Button b = (Button)v;
        // Any button other than button_cat2 and button_cat3 falls to the default, AMENEWS.
        int cat = AppData.AMENEWS;

        switch (b.getId()) {
            case R.id.button_cat2:
                cat = AppData.ENDOSPOT;
                break;

            case R.id.button_cat3:
                cat = AppData.AMEFARMACI;
                break;

            default:
                break;
        }

        Intent i = new Intent(this, ActivityPublicationCategory.class);
        i.putExtra(ActivityPublicationCategory.EXTRA_FAV, cat);
        startActivity(i);
    }

    public void onClickFavourites(View v) {

        ImageButton ib = (ImageButton)v;
        // On an ImageButton, setAlpha takes 0 to 255. 140 marks the tap until onResume sets 255
        // again when the user comes back.
        ib.setAlpha(140);

        Intent i = new Intent(this, ActivityPublicationCategory.class);
        i.putExtra(ActivityPublicationCategory.EXTRA_FAV, AppData.FAVOURITES);
        startActivity(i);

    }


}
