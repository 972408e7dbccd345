package com.renmebex.reiki_music_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.renmebex.reiki_music_free.musicplayer.MusicPlayerService;

import contentserver.ContentServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.IMusicPlayerService;

/**
 * The parts of the device and the system that the tests stand in for: mounted storage, a media
 * store that is not scanning, the media player's track info, the music service bound as Android
 * binds it, delivery of started service intents, and the content server on this machine over a
 * copy of stubs/content.
 */
public final class AppHost {
    public static ServiceController<MusicPlayerService> service;
    public static ContentServer server;
    public static Path content;

    private AppHost() {
    }

    /** Storage mounted, media store idle, every track file playable for 60 s, the music service bound. */
    public static void startDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal("media", new IdleMediaStore());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        service = Robolectric.buildService(MusicPlayerService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = service.get().onBind(new Intent(app, MusicPlayerService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayerService.class), binder);
        MainActivity.musicService = IMusicPlayerService.Stub.asInterface(binder);
    }

    /** Hands the intents that the app started for MusicPlayerService to the running service. */
    public static void deliverServiceIntents() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            if (service != null && MusicPlayerService.class.getName().equals(intent.getComponent().getClassName())) {
                service.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    /** Serves a fresh copy of stubs/content on the content server's port, less the given files. */
    public static Path startServer(String... missing) throws IOException {
        stopServer();
        Path source = Paths.get("stubs/content");
        content = Files.createTempDirectory("content");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = content.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        for (String name : missing) {
            Files.delete(content.resolve(name));
        }
        server = ContentServer.start(ContentServer.PORT, content);
        return content;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (background tasks finish on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The device's media store while no scan runs: the scanner reports no volume. */
    static class IdleMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
