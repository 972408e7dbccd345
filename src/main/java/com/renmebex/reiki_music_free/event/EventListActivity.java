package com.renmebex.reiki_music_free.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmebex.reiki_music_free.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AddressInfo;
import unnamed.AppUtilities;
import unnamed.AudioBookDatabase;
import unnamed.Constants;
import unnamed.DetailAdapter;
import unnamed.XmlImporter;

/*

	 Lists the events: downloads the events xml from the server, imports it
	 and shows the stored events. A tap opens the event's link.

*/

public class EventListActivity extends AppCompatActivity {

    ListView eventListView;
    TextView emptyView;
    AudioBookDatabase eventStore;
    DownloadEventsTask downloadTask;
    boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        new AppUtilities().setupToolbar(this, R.id.event_toolbar);
        getSupportActionBar().setTitle(R.string.home_events);

        fromNotification = getIntent().getBooleanExtra(Constants.IntentKeys.notificationKey, false);
        Log.d("EventListActivity", "opened from notification : " + fromNotification);

        eventStore = new AudioBookDatabase(this);
        eventListView = (ListView) findViewById(R.id.event_list_view);
        emptyView = (TextView) findViewById(R.id.event_empty_text);
        eventListView.setEmptyView(emptyView);

        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressInfo event = (AddressInfo) parent.getItemAtPosition(position);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getUrl().trim())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_no_browser_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        downloadTask = new DownloadEventsTask();
        downloadTask.execute(getString(R.string.eventXmlUrl));
    }

    private void showEvents() {
        AddressInfo[] events = eventStore.getEvents();
        if (events != null) {
            eventListView.setAdapter(new DetailAdapter(this, R.layout.event_list_item, new ArrayList<AddressInfo>(Arrays.asList(events))));
        } else {
            eventListView.setAdapter(null);
            emptyView.setText(R.string.event_list_empty);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadTask != null)
            downloadTask.cancel(true);
    }

    class DownloadEventsTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... urls) {
            // the same file XmlImporter.importEvents reads
            File xmlFile = getExternalFilesDir(".system data/SO/android/secured/" + getResources().getString(R.string.eventXmlFile));
            if (xmlFile == null)
                return false;
            try {
                if (xmlFile.isDirectory())
                    xmlFile.delete();

                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("EventListActivity", "events xml not found on server : " + connection.getResponseCode());
                    connection.disconnect();
                    return false;
                }

                InputStream input = new BufferedInputStream(connection.getInputStream(), 10000);
                OutputStream output = new FileOutputStream(xmlFile);
                byte data[] = new byte[2048];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                connection.disconnect();

                if (isCancelled())
                    return false;
                return new XmlImporter(getApplicationContext()).importEvents(getApplicationContext(), true);
            } catch (Exception e) {
                Log.e("EventListActivity", "events download failed : " + e);
                xmlFile.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean imported) {
            Log.d("EventListActivity", "events imported : " + imported);
            if (!isFinishing())
                showEvents();
        }
    }
}
