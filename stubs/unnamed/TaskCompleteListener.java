/*
 * Stand-in for the Firebase task completion callback (see FetchTask): called once the task is done.
 */
package unnamed;

public interface TaskCompleteListener<T> {
    void onComplete(FetchTask<T> task);
}
