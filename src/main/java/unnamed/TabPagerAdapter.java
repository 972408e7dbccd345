/*
 * Supplies pager fragments: position 0 gives a ChapterListFragment and 1 an ImageGridFragment,
 * while getCount reports the count passed in.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {
    int count;

    public TabPagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for that position yet, so
     * each call returns a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ChapterListFragment();
            case 1:
                return new ImageGridFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

}
