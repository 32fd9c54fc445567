/*
 * Walks from the home's contacts button into the contacts screen and checks the who tab's text. It
 * then checks that the contacts tab's three buttons appear, clicks the mail button and checks the
 * view intent it starts.
 */
package com.beltatro.ame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.beltatro.ame.activity.ActivityContacts;
import com.beltatro.ame.activity.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void theHomeOpensContactsOnTheWhoTabAndTheMailButtonWritesAMail() throws Exception {
        ActivityHome home = TestApp.home();
        home.findViewById(R.id.button_contatti).performClick();
        ActivityContacts contacts = TestApp.next(home, ActivityContacts.class);
        TabHost tabs = (TabHost) contacts.findViewById(android.R.id.tabhost);
        // The who tab is added first, so it is the one open on arrival.
        assertEquals("who", tabs.getCurrentTabTag());
        TextView who = (TextView) contacts.getSupportFragmentManager().findFragmentByTag("who").getView();
        assertEquals(contacts.getString(R.string.testo_chi_siamo), who.getText().toString());

        tabs.setCurrentTab(1);
        // Switching tabs commits the fragment on the main looper; idling runs it so the buttons
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        for (int button : new int[] {R.id.button_info, R.id.button_mail, R.id.button_web}) {
            assertTrue(contacts.findViewById(button).isShown());
        }
        contacts.findViewById(R.id.button_mail).performClick();
        Intent mail = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The address comes from the button's tag through ActivityContacts.onClickContact.
        assertEquals("mailto:segreteria@example.org", mail.getDataString());
    }
}
