/*
 * Lists the publications in AppData.state, either all of them or only the favourites, and lets a
 * search panel filter them by title, category or author. The mode comes from the intent extra read
 * in onCreate. onResume reloads the matching list into the adapter each time the screen comes
 * back, so favourites changed on other screens appear. Tapping a row stores that publication in
 * AppData.pubSelected and opens ActivityPublication, which reads it from there. onStop saves
 * AppData.state through Store.
 */
package com.beltatro.ame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatro.ame.AppData;
import com.beltatro.ame.R;
import com.beltatro.ame.model.Publication;
import com.beltatro.ame.store.Store;
import com.beltatro.view.FilterList;
import com.beltatro.view.ViewPanelSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityPublicationCategory extends AppCompatActivity implements FilterList{

    /**
     * This is the same key string as ActivityPublication.EXTRA_CATEGORY; the value
     * AppData.FAVOURITES under it selects favourites mode.
     */
    public static final String EXTRA_FAV = "cat";
    private AdapterLista adapter;
    /**
     * When true, the screen lists favourites only, hides the row checkboxes and leaves out the
     * favourites menu item.
     */
    private boolean fav;

    protected ViewPanelSearch searchpanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publication_category);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        searchpanel = (ViewPanelSearch)findViewById(R.id.search);
        // Registers this activity so the search panel can call back into filterList.
        searchpanel.setActivity(this);

        // Only an int extra of AppData.FAVOURITES turns on favourites mode. The other categories
        // sent by ActivityPublications, or a missing extra, leave it off. getExtras() returns null
        // for an intent without extras, and the exception that follows lands in the catch.
        try{
            fav = getIntent().getExtras().getInt(EXTRA_FAV, -1) == AppData.FAVOURITES;
        }catch (Exception e){
            fav = false;
        }

        ListView list = (ListView) findViewById(R.id.list);
        adapter = new AdapterLista(R.layout.cell_publication_category);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter's filtered list, so the position matches the
                // row shown on screen.
                AppData.pubSelected = adapter.getItem(position);
                Intent i = new Intent(getApplicationContext(), ActivityPublication.class);
                ActivityPublicationCategory.this.startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // In favourites mode no shortcut is added, so a favourites screen never offers another
        // one.
        if(!fav){
            menu.add(getString(R.string.preferitePubblicazioni)).setIcon(R.drawable.preferite)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean r;

        // The item is recognised by its title because menu.add was called without an item id.
        if(item.getTitle().equals(getString(R.string.preferitePubblicazioni))){
            Intent i = new Intent(getApplicationContext(), ActivityPublicationCategory.class);
            // A new instance in favourites mode opens on top of this one.
            i.putExtra(EXTRA_FAV, AppData.FAVOURITES);
            startActivity(i);
            r = true;
        }else{
            r = super.onOptionsItemSelected(item);
        }

        return  r;

    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<Publication> publications;
        // Reloading here means a return from ActivityPublication shows any favourite changed
        // there. setListItems also resets any search text already applied.
        if(fav){
            publications = AppData.state.getPublicationsFavourite();
        }else{
            publications = AppData.state.getPublications();
        }

        adapter.setListItems(publications);
    }

    @Override
    public void onStop() {
        super.onStop();

        Store.store(AppData.state, this);
    }

    @Override
    public void filterList(CharSequence text) {
        adapter.getFilter().filter(text);
    }

    /**
     * Keeps two lists: itemsOriginal, the full data from setListItems, and itemsToShow, which
     * getCount, getItem and getView use. The filter reads the first and replaces the second. These
     * overrides bypass the ArrayAdapter's own storage, which the constructor leaves empty.
     */
    class AdapterLista extends ArrayAdapter<Publication> {

        private MyFilter filter;
        private int layoutId_item;
        private ArrayList<Publication> itemsToShow;
        private ArrayList<Publication> itemsOriginal;

        public AdapterLista(int layoutId_item) {
            super(getApplicationContext(), layoutId_item);

            this.layoutId_item = layoutId_item;
            itemsToShow = new ArrayList<>();
            itemsOriginal = new ArrayList<>();
        }

        public void setListItems(ArrayList<Publication> itemList) {

            // Each field gets its own copy, so later changes to the caller's list do not alter the
            // rows until the next call.
            this.itemsToShow = new ArrayList<>(itemList);
            this.itemsOriginal = new ArrayList<>(itemList);

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ActivityPublicationCategory.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A row is inflated only when no recycled view is passed in; otherwise the old
                // row's views are refilled below.
                convertView = inflater.inflate(this.layoutId_item, null);
            }

            Publication pub = getItem(position);

            ((TextView) convertView.findViewById(R.id.textView_title)).setText(pub.getTitle());
            ((TextView) convertView.findViewById(R.id.textview_date)).setText(pub.getDate());
            ((TextView) convertView.findViewById(R.id.textView_category)).setText(pub.getCategory());
            ((TextView) convertView.findViewById(R.id.textView_category)).setTextColor(ContextCompat.getColor(getContext(),R.color.bianco));
            ((TextView) convertView.findViewById(R.id.textView_category)).setBackgroundColor(ContextCompat.getColor(getContext(),pub.getColor()));

            CheckBox checkFavourite = (CheckBox) convertView.findViewById(R.id.checkBox_favourites);

            if(fav){
                checkFavourite.setVisibility(View.GONE);
            }else{
                checkFavourite.setVisibility(View.VISIBLE);
                // The new listener must be attached before setChecked. On a recycled row the old
                // listener still points at the previous publication, and checking first would
                // write this row's value into that other publication.
                checkFavourite.setOnCheckedChangeListener(new FavouriteCheckListener(pub, getApplicationContext()));
                checkFavourite.setChecked(pub.isFavourite());
            }

            return convertView;
        }

        @Override
        public int getCount() {

            return itemsToShow.size();
        }

        @Override
        public Publication getItem(int position) {

            return itemsToShow.get(position);
        }


        @Override
        public Filter getFilter() {
            // The filter is created once and reused for every later search.
            if (filter == null) {
                filter = new MyFilter();
            }
            return filter;
        }

        private class MyFilter extends Filter {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence prefix, FilterResults results) {

                // Runs on the UI thread with the list from performFiltering; with zero matches the
                // adapter is invalidated instead of refreshed.
                itemsToShow = (ArrayList<Publication>) results.values;

                if (results.count > 0)
                    notifyDataSetChanged();
                else
                    notifyDataSetInvalidated();

            }

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {

                FilterResults results = new FilterResults();

                // A null or empty query returns a copy of every publication.
                if (prefix == null || prefix.length() == 0)
                {
                    ArrayList<Publication> list = new ArrayList<>(itemsOriginal);

                    Collections.sort(list);

                    results.values = list;
                    results.count = list.size();

                }
                else
                {
                    // Matching is a case-insensitive substring test. The query "pro" keeps a
                    // publication titled "Prose", and also one whose category or author contains
                    // "pro" anywhere.
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<Publication> items = itemsOriginal;

                    Collections.sort(items);

                    final ArrayList<Publication> newValues = new ArrayList<>();

                    for (Publication p : items)
                    {
                        if(p.getTitle().toLowerCase().contains(prefixString) || p.getCategory().toLowerCase().contains(prefixString)
                                || p.getAuthor().toLowerCase().contains(prefixString)){
                            newValues.add(p);
                        }
                    }

                    Collections.sort(newValues, new Comparator<Publication>() {
                        @Override
                        public int compare(Publication object1, Publication object2) {

                            return object1.getDateOriginal().compareTo(object2.getDateOriginal())*-1;
                        }
                    });

                    results.values = newValues;
                    results.count = newValues.size();
                }

                // Whichever branch ran, the result ends up in descending getDateOriginal order,
                // because the comparison is negated.
                Collections.sort(((List<Publication>)results.values), new Comparator<Publication>() {
                    @Override
                    public int compare(Publication object1, Publication object2) {

                        return object1.getDateOriginal().compareTo(object2.getDateOriginal())*-1;
                    }
                });


                return results;
            }
        }

    }

    /**
     * It matches the listener in ActivityPublication: it only calls setFavourite, and the stored
     * Context is not read.
     */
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
            pub.setFavourite(isChecked);
        }

    }
}
