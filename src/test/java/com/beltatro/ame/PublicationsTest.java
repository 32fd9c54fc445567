/*
 * Checks the publications side of the app under Robolectric: the feed refresh and its last-update
 * cut, the password gate in front of the list, search, favourites, PDF links, and what survives a
 * save and reload. Most tests start from TestApp.home(), which has already read the six stub
 * publications into AppData.state, then open screens directly or through clicks. The static
 * TestApp.down switch is set in just one test, where the home then starts with an empty state.
 */
package com.beltatro.ame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatro.ame.activity.ActivityHome;
import com.beltatro.ame.activity.ActivityPublication;
import com.beltatro.ame.activity.ActivityPublicationCategory;
import com.beltatro.ame.activity.ActivityPublications;
import com.beltatro.ame.model.Publication;
import com.beltatro.ame.model.State;
import com.beltatro.ame.store.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PublicationsTest {

    private static String title(ListView list, int row) {
        // getChildAt indexes laid-out rows, so a filtered list needs populateItems before this is
        // called.
        return ((TextView) list.getChildAt(row).findViewById(R.id.textView_title)).getText().toString();
    }

    private static ActivityPublicationCategory list() throws Exception {
        TestApp.home();
        // Built with no intent extras, this screen lists every publication, six here.
        return Robolectric.buildActivity(ActivityPublicationCategory.class).setup().get();
    }

    @Test
    public void aRefreshReadsTheFeedAndAddsOnlyItemsNewerThanTheLastUpdate() throws Exception {
        ActivityHome home = TestApp.home();
        ArrayList<Publication> pubs = AppData.state.getPublications();
        assertEquals(6, pubs.size());
        assertEquals("Nuove indicazioni sul nodulo tiroideo", pubs.get(0).getTitle());
        assertEquals("Maria Rossi", pubs.get(0).getAuthor());
        // After the first refresh, the mark is the newest item's date.
        assertEquals(pubs.get(0).getDateOriginal(), AppData.state.getLastUpdate());

        // pubs is the state's own list, so removing the head and moving the mark back one item
        // makes that item the only one newer than the mark.
        pubs.remove(0);
        AppData.state.setLastUpdate(pubs.get(0).getDateOriginal());
        shadowOf(home).clickMenuItem(R.id.action_update);
        TestApp.waitForRefresh();
        // Back to six and no more: items at or before the mark were skipped, so nothing is
        // duplicated.
        assertEquals(6, pubs.size());
        assertEquals("Nuove indicazioni sul nodulo tiroideo", pubs.get(0).getTitle());
    }

    @Test
    public void withNoDataTheGateOffersARefreshThatAFailedDownloadLeavesEmpty() throws Exception {
        TestApp.down = true;
        try {
            ActivityHome home = TestApp.home();
            // With downloads failing, the state holds nothing.
            assertTrue(AppData.state.isEmpty());
            home.onClickPubblicazioni(null);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.errore_dati), shadowOf(error).getMessage());

            TestApp.down = false;
            // Pressing the error dialog's button retries the download, which now succeeds.
            TestApp.press(error);
            TestApp.waitForRefresh();
            assertEquals(6, AppData.state.getPublications().size());
        } finally {
            // Resetting the static flag in finally keeps a failed assertion from leaving later
            // tests without data.
            TestApp.down = false;
        }
    }

    @Test
    public void theGateChecksThePasswordAndRemembersIt() throws Exception {
        ActivityHome home = TestApp.home();
        home.onClickPubblicazioni(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("sbagliata");
        TestApp.press(dialog);
        // A wrong password shows a toast and opens nothing.
        assertEquals(home.getString(R.string.errorePassword), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onClickPubblicazioni(null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(home.getString(R.string.password));
        ((CheckBox) dialog.findViewById(R.id.check_ricorda)).setChecked(true);
        // With the right password and remember ticked, the gate opens the list.
        TestApp.press(dialog);
        assertEquals(ActivityPublicationCategory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onClickPubblicazioni(null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The remembered password is filled in the next time the gate opens.
        assertEquals(home.getString(R.string.password), ((EditText) dialog.findViewById(R.id.edit_password)).getText().toString());
    }

    @Test
    public void theListIsNewestFirstAndTheSearchFiltersByTitleCategoryAndAuthor() throws Exception {
        ActivityPublicationCategory activity = list();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals("Nuove indicazioni sul nodulo tiroideo", title(list, 0));
        assertEquals("AME BREAKING NEWS", ((TextView) list.getChildAt(1).findViewById(R.id.textView_category)).getText().toString());

        EditText search = (EditText) activity.findViewById(R.id.search_edittext_cerca);
        // Each row holds the query, how many publications should match, and the title of the last
        // match. Matching ignores case: the upper-case query still finds a lower-case title, and
        // the lower-case one finds a capitalised author.
        String[][] queries = {{"TIROIDE", "2", "Corso di ecografia della tiroide"}, {"flash", "1", "Cronologia delle note sulla vitamina D"},
                {"rossi", "2", "Iperparatiroidismo primario: casi clinici"}};
        for (String[] query : queries) {
            search.setText(query[0]);
            // Filtering is not finished when setText returns, so the test waits for the expected
            // count before reading rows.
            TestApp.waitFor(() -> list.getAdapter().getCount() == Integer.parseInt(query[1]));
            shadowOf(list).populateItems();
            assertEquals(query[2], title(list, list.getAdapter().getCount() - 1));
        }
        activity.findViewById(R.id.search_button_erase).performClick();
        // The erase button clears the query and brings back all six.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 6);
    }

    @Test
    public void aFavouriteTickedInTheListIsInTheFavouritesList() throws Exception {
        ActivityPublicationCategory activity = list();
        ListView list = (ListView) activity.findViewById(R.id.list);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.checkBox_favourites)).performClick();

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) activity.findViewById(R.id.my_toolbar);
        // The first toolbar menu item opens the list in favourites mode.
        activity.onOptionsItemSelected(toolbar.getMenu().getItem(0));
        ActivityPublicationCategory favourites = TestApp.next(activity, ActivityPublicationCategory.class);
        ListView favouritesList = (ListView) favourites.findViewById(R.id.list);
        assertEquals(1, favouritesList.getAdapter().getCount());
        assertEquals("Rimborsabilità degli analoghi del GLP-1", title(favouritesList, 0));
        // In favourites mode, the tick box on the row is hidden.
        assertEquals(View.GONE, favouritesList.getChildAt(0).findViewById(R.id.checkBox_favourites).getVisibility());
    }

    @Test
    public void aPublicationOffersItsPdfs() throws Exception {
        ActivityPublicationCategory activity = list();
        ListView list = (ListView) activity.findViewById(R.id.list);

        // Row 2 has more than one PDF, so the layout click opens a chooser dialog. Item 1 opens
        // the second link, rebuilt on the feed server's base URL.
        shadowOf(list).performItemClick(2);
        ActivityPublication several = TestApp.next(activity, ActivityPublication.class);
        assertEquals("Rimborsabilità degli analoghi del GLP-1", ((TextView) several.findViewById(R.id.text_title)).getText().toString());
        several.findViewById(R.id.layout_pdf).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("http://127.0.0.1:8765/images/pubblicazioni/tabella-farmaci.pdf", shadowOf(several).getNextStartedActivity().getDataString());

        shadowOf(list).performItemClick(0);
        ActivityPublication one = TestApp.next(activity, ActivityPublication.class);
        // Row 0 has a single PDF, which opens straight away with a view intent.
        one.findViewById(R.id.layout_pdf).performClick();
        Intent pdf = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://127.0.0.1:8765/materiali/aggiornamento-tiroide.pdf", pdf.getDataString());

        shadowOf(list).performItemClick(1);
        // Row 1 has no PDF, so its PDF row is hidden.
        assertEquals(View.GONE, TestApp.next(activity, ActivityPublication.class).findViewById(R.id.layout_pdf).getVisibility());
    }

    @Test
    public void theMenuOpensTheListInFavouritesModeFromItsFavouritesButton() throws Exception {
        TestApp.home();
        // One publication is marked before the menu opens; the favourites button's list then shows
        // just that one.
        AppData.state.getPublications().get(4).setFavourite(true);
        ActivityPublications menu = Robolectric.buildActivity(ActivityPublications.class).setup().get();
        menu.findViewById(R.id.button_fav).performClick();
        ActivityPublicationCategory favourites = TestApp.next(menu, ActivityPublicationCategory.class);
        assertEquals(1, ((ListView) favourites.findViewById(R.id.list)).getAdapter().getCount());

        menu.findViewById(R.id.button_cat2).performClick();
        ActivityPublicationCategory category = TestApp.next(menu, ActivityPublicationCategory.class);
        // The second category button shows all six stub publications.
        assertEquals(6, ((ListView) category.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void favouritesAndThePasswordSurviveARefreshAndARestart() throws Exception {
        ActivityHome home = TestApp.home();
        AppData.state.getPublications().get(3).setFavourite(true);
        AppData.state.setPassword(home.getString(R.string.password));
        shadowOf(home).clickMenuItem(R.id.action_update);
        TestApp.waitForRefresh();

        // Polls until a reload shows the password, then reads the stored state as a fresh start
        // would.
        TestApp.waitFor(() -> Store.load(home).isPasswordSet());
        State loaded = Store.load(RuntimeEnvironment.getApplication());
        assertEquals(1, loaded.getPublicationsFavourite().size());
        assertEquals("Cronologia delle note sulla vitamina D", loaded.getPublicationsFavourite().get(0).getTitle());
        assertEquals(home.getString(R.string.password), loaded.getPassword());

        // A save keeps the state as it was when it was asked for.
        AppData.state.setPassword("x");
        Store.store(AppData.state, home);
        // Added after store was called; the reload below still counts six publications, so the
        // save did not pick it up.
        AppData.state.addPublication(new Publication("b", "t", "a", "c", new Date(), "l", ""));
        TestApp.waitFor(() -> "x".equals(Store.load(home).getPassword()));
        assertEquals(6, Store.load(home).getPublications().size());
    }

    @Test
    public void thePdfScanFindsBothKindsOfLinkUnderTheBaseUrl() {
        // There are three links: a relative one under one PDF folder, an absolute one on another
        // host under the other folder, and one outside both. Only the first two count.
        Publication p = new Publication("http://h:1", "t", "a", "c", new Date(), "l",
                "<a href=\"/materiali/x.pdf\">x</a> <a href=\"http://other/images/pubblicazioni/y.pdf\">y</a> <a href=\"/z.pdf\">z</a>");
        assertEquals(2, p.getPdfList().size());
        assertEquals("http://h:1/materiali/x.pdf", p.getPdfList().get(0).getUrlRemote());
        // The absolute link keeps only its path, moved onto the base URL.
        assertEquals("http://h:1/images/pubblicazioni/y.pdf", p.getPdfList().get(1).getUrlRemote());
        assertFalse(new Publication("b", "t", "a", "c", new Date(), "l", "<p>nessun allegato</p>").hasPdf());
        // Paths written as plain text, outside an href, are not picked up.
        assertFalse(new Publication("b", "t", "a", "c", new Date(), "l", "Vedi /materiali/x.pdf e /images/pubblicazioni/y.pdf").hasPdf());
    }
}
