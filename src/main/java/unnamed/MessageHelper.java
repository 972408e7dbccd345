package unnamed;

import android.app.Activity;
import android.widget.Toast;

public class MessageHelper {

    // shows a short message on top of the given screen
    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
