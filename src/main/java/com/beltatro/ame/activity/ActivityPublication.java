/*
 * Shows the publication held in AppData.pubSelected: its title, date, HTML description with
 * tappable links, a favourite checkbox and a PDF section. AppData.pubSelected must be set before
 * this activity starts, because onCreate fills every view from it. Ticking the checkbox changes
 * the publication object in place, and onStop saves AppData.state through Store so the change is
 * kept. Tapping the PDF section opens a PDF in another app, and asks which one first when there
 * are several.
 */
package com.beltatro.ame.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;
import com.beltatro.ame.io.RemoteFile;
import com.beltatro.ame.model.Publication;
import com.beltatro.ame.store.Store;

import java.util.ArrayList;

public class ActivityPublication extends AppCompatActivity {

    public static final String EXTRA_CATEGORY = "cat";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publication);

        ((TextView)findViewById(R.id.text_title)).setText(AppData.pubSelected.getTitle());
        ((TextView)findViewById(R.id.text_date)).setText(AppData.pubSelected.getDate());

        TextView textDesc = (TextView)findViewById(R.id.textView_text);
        textDesc.setText(Html.fromHtml(AppData.pubSelected.getDescriptionHtml()));
        // LinkMovementMethod makes the links inside the HTML description respond to taps.
        textDesc.setMovementMethod(LinkMovementMethod.getInstance());

        CheckBox checkFavourite = (CheckBox) findViewById(R.id.checkBox_favourites);
        checkFavourite.setChecked(AppData.pubSelected.isFavourite());
        // The box is checked before the listener is attached, so loading the current value does
        // not call setFavourite.
        checkFavourite.setOnCheckedChangeListener(new FavouriteCheckListener(AppData.pubSelected, getApplicationContext()));

        findViewById(R.id.layout_pdf).setVisibility(AppData.pubSelected.hasPdf() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the shared state on every stop, which keeps a favourite toggled on this screen.
        Store.store(AppData.state , ActivityPublication.this);
    }

    /**
     * With more than one PDF, a dialog lists each one as the pdfArticoli label plus a number
     * counted from 1. With three PDFs the rows end in 1, 2 and 3, and picking the second row
     * (index 1) opens pdfList.get(1). With a single PDF it opens without asking.
     */
    public void onClickPdf(View v){
        final ArrayList<RemoteFile> pdfList = AppData.pubSelected.getPdfList();
        if(pdfList.size()>1){
            String[] items = new String[pdfList.size()];
            for(int i=1; i<=pdfList.size(); i++){
                items[i-1] = this.getString(R.string.pdfArticoli) + " " + i;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.pdfList));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    openPdf(pdfList.get(item));
                }
            });
            AlertDialog alert = builder.create();

            alert.show();
        }else{
            openPdf(pdfList.get(0));
        }
    }

    private void openPdf(RemoteFile pdf){
        // The remote URL goes into an ACTION_VIEW intent, so whichever installed app handles that
        // URI shows the PDF.
        Uri uri = Uri.parse(pdf.getUrlRemote());
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(browserIntent);
    }

    class FavouriteCheckListener implements CompoundButton.OnCheckedChangeListener {

        private  Publication pub;
        private Context context;

        public FavouriteCheckListener(Publication pub, Context context){
            super();
            this.pub = pub;
            this.context = context;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Only the publication is changed here; the stored Context is not read.
            pub.setFavourite(isChecked);
        }

    }

}
