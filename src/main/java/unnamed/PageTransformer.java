package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/*

	 This class fades and shrinks the full screen pages a little while they are swiped.


*/

public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {

        if (position <= -1f || position >= 1f) {
            // page is off screen
            page.setAlpha(0f);
        } else {
            // position 0 is the page in the middle, -1 and 1 are its neighbours
            float offset = Math.abs(position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - offset);

            page.setAlpha(1f - offset);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
