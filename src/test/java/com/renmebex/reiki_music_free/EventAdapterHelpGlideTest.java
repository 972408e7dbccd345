/*
 * Robolectric tests that build views and check what they show: two rows from the event list
 * adapter, the help screen's text, and the request manager handed out for an activity. Each test
 * builds its own bare Activity or HelpActivity, so the tests share no state.
 */
package com.renmebex.reiki_music_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AddressInfo;
import unnamed.DetailAdapter;
import unnamed.GlideRequestsHelper;

/**
 * Issue 3: the event list adapter, the help screen and Glide's generated request manager. (The
 * bookmark and highlight adapters are tested through their screens in BookmarkHighlightListJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class EventAdapterHelpGlideTest {

    /**
     * Returns the text of the TextView with the given id inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eventAdapterBindsTitleDateTimeDescriptionAndVenue() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The first event sets every field and pads its description with spaces; the second leaves
        // date, venue and time empty to test the hidden lines.
        ArrayList<AddressInfo> events = new ArrayList<>(Arrays.asList(
                new AddressInfo("Full Moon Meditation Circle", "  A quiet group meditation.  ", "https://example.org/m",
                        "12/02/2027", "Riverside Garden Pavilion", "20:00"),
                new AddressInfo("Open Practice", "Bring a mat.", "https://example.org/p", "", "", "")));
        DetailAdapter adapter = new DetailAdapter(screen, R.layout.event_list_item, events);
        ListView parent = new ListView(screen);

        // Passing null as convertView makes the adapter inflate a new row for each call.
        View row = adapter.getView(0, null, parent);
        // The row's tag is the very AddressInfo object it was bound to, not a copy.
        assertSame(events.get(0), row.getTag());
        assertEquals("Full Moon Meditation Circle", text(row, R.id.details_item_rank));
        // Date and time are joined by one space. The ids do not match their content: the title
        // view shows the trimmed description, and the description view shows the venue.
        assertEquals("12/02/2027 20:00", text(row, R.id.details_item_subtitle));
        assertEquals("A quiet group meditation.", text(row, R.id.details_item_title));
        assertEquals("Riverside Garden Pavilion", text(row, R.id.details_item_description));
        assertEquals(View.VISIBLE, row.findViewById(R.id.details_item_subtitle).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.details_item_genre).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.details_item_description).getVisibility());

        View bare = adapter.getView(1, null, parent); // no date and no venue: those lines stay hidden
        assertEquals("Open Practice", text(bare, R.id.details_item_rank));
        assertEquals(View.GONE, bare.findViewById(R.id.details_item_subtitle).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.details_item_genre).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.details_item_description).getVisibility());
    }

    @Test
    public void helpScreenOpensWithItsText() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        TextView text = help.findViewById(R.id.help_text_view);
        // The text must equal the help_text string resource, and LinkMovementMethod makes the
        // links in it respond to taps.
        assertEquals(help.getString(R.string.help_text), text.getText().toString());
        assertTrue(text.getText().toString().startsWith("Getting started"));
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void glideRequestsHelperHandsOutTheGeneratedRequestManager() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        GlideRequests requests = GlideRequestsHelper.getGlideRequests(screen);
        // The class-name check confirms that the generated GlideRequests class is returned, and a
        // second call for the same activity must give the same instance.
        assertEquals("com.renmebex.reiki_music_free.GlideRequests", requests.getClass().getName());
        assertSame(requests, GlideRequestsHelper.getGlideRequests(screen));
    }
}
