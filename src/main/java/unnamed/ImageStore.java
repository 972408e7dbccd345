package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/*

	 This class gives the screen size the image grids are laid out against.


*/

public class ImageStore {

    Context context;

    public ImageStore(Context context) {
        this.context = context;
    }

    // width of the screen in pixels
    public int getScreenWidth() {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        return metrics.widthPixels;
    }
}
