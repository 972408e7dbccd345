/*
 * Stand-in for the Firebase task that RemoteConfig.fetch returns (see RemoteConfig). It completes
 * on the main looper; listeners added with an Activity run on the main thread (skipped once that
 * activity is destroyed), listeners added with an Executor run on that executor. A listener
 * added after completion is called at once through the same route.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class FetchTask<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean successful;

    void complete(final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> calls;
                synchronized (FetchTask.this) {
                    complete = true;
                    successful = success;
                    calls = new ArrayList<>(pending);
                    pending.clear();
                }
                for (Runnable call : calls) {
                    call.run();
                }
            }
        });
    }

    public FetchTask<T> addOnCompleteListener(final Activity activity, final TaskCompleteListener<T> listener) {
        return addOnCompleteListener(new Executor() {
            @Override
            public void execute(final Runnable command) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) {
                            command.run();
                        }
                    }
                });
            }
        }, listener);
    }

    public FetchTask<T> addOnCompleteListener(final Executor executor, final TaskCompleteListener<T> listener) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(FetchTask.this);
                    }
                });
            }
        };
        synchronized (this) {
            if (!complete) {
                pending.add(call);
                return this;
            }
        }
        call.run();
        return this;
    }

    public synchronized boolean isSuccessful() {
        return successful;
    }
}
