/*
 * Stand-in for Firebase Remote Config (not available for this build). fetch() really reads
 * key=value pairs from a properties file on the content server, on a background thread; the
 * values answer getString/getBoolean only after activateFetched(). The file's address is the
 * system property "remoteconfig.url" (default http://localhost:8737/remote_config.properties).
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * A background thread runs fetchNow, which skips the download on a cache hit or stores the parsed
 * file as the fetched set under this object's lock; the returned task then completes, and
 * activateFetched swaps that set into the values the getters read.
 */
public class RemoteConfig {
    public static final String URL_PROPERTY = "remoteconfig.url";
    public static final String DEFAULT_URL = "http://localhost:8737/remote_config.properties";

    private static RemoteConfig instance;

    private final Info info = new Info();
    private Properties fetched;
    private Properties active = new Properties();
    private long lastFetchMillis;

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        info.settings = settings;
    }

    public Info getInfo() {
        return info;
    }

    /** Fetches unless the last successful fetch is younger than cacheExpirationSeconds. */
    public FetchTask<Void> fetch(final long cacheExpirationSeconds) {
        final FetchTask<Void> task = new FetchTask<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.complete(fetchNow(cacheExpirationSeconds));
            }
        }, "RemoteConfig-fetch").start();
        return task;
    }

    private boolean fetchNow(long cacheExpirationSeconds) {
        synchronized (this) {
            if (lastFetchMillis != 0
                    && System.currentTimeMillis() - lastFetchMillis < cacheExpirationSeconds * 1000) {
                return true;
            }
        }
        String address = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
                }
                Properties values = new Properties();
                try (InputStream in = connection.getInputStream()) {
                    values.load(in);
                }
                synchronized (this) {
                    fetched = values;
                    lastFetchMillis = System.currentTimeMillis();
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w("RemoteConfig", "fetch failed: " + e.getMessage());
            return false;
        }
    }

    /** Makes the last fetched values the active ones; false when nothing new was fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, "").trim();
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, gives true here, whereas Firebase Remote Config also reads
        // values such as "1", "yes" or "on" as true.
        return Boolean.parseBoolean(getString(key));
    }

    public static class Info {
        private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();

        public RemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}
