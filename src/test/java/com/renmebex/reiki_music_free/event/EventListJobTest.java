/*
 * Checks the events feature against the local server that AppHost runs: the home screen's event
 * button leads to the event list, the list fills from the served events XML, and a tapped row
 * starts a view intent for that event's link. setUp starts the device side before each test and
 * tearDown stops the server after it. Each test starts the server itself before building any
 * screen; the second passes events.xml to startServer and then expects the empty text instead of a
 * list.
 */
package com.renmebex.reiki_music_free.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renmebex.reiki_music_free.AppHost;
import com.renmebex.reiki_music_free.MainActivity;
import com.renmebex.reiki_music_free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Events (J11): the home event button opens the list the server's events XML fills; a tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class EventListJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startDevice();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eventButtonListsEventsAndTapOpensLink() throws Exception {
        AppHost.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnEvent).performClick();
        Intent intent;
        // Skips started intents that have no component until the explicit one for the list; if
        // none is left getNextStartedActivity returns null and the loop ends in a
        // NullPointerException.
        while ((intent = shadowOf(main).getNextStartedActivity()).getComponent() == null) {
        }
        assertEquals(EventListActivity.class.getName(), intent.getComponent().getClassName());

        EventListActivity events = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
        ListView list = events.findViewById(R.id.event_list_view);
        // The adapter is set only once the events have been fetched and parsed, so the test polls
        // for it instead of asserting at once.
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row for position 0, the newest
        // event.
        View row = list.getAdapter().getView(0, null, list);
        // newest first
        assertEquals("Full Moon Meditation Circle", text(row, R.id.details_item_rank));
        assertEquals("12/02/2027 20:00", text(row, R.id.details_item_subtitle));
        assertTrue(text(row, R.id.details_item_title).startsWith("A quiet group meditation"));
        assertEquals("Riverside Garden Pavilion", text(row, R.id.details_item_description));

        // Position 1 is the second row, so the opened link must be that event's and not the first
        // row's.
        list.performItemClick(row, 1, 1);
        Intent link = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/events/sound-healing-evening", link.getDataString());
    }

    @Test
    public void eventsMissingOnServerShowEmptyText() throws Exception {
        AppHost.startServer("events.xml");
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class).setup().get();
        TextView empty = events.findViewById(R.id.event_empty_text);
        // The empty text shows up once the fetch has failed, so this poll also waits for the fetch
        // to end.
        AppHost.waitFor(() -> empty.getText().toString().startsWith("No events to show right now"));
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no events no adapter is ever set on the list.
        assertEquals(null, ((ListView) events.findViewById(R.id.event_list_view)).getAdapter());
    }
}
