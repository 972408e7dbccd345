package unnamed;

/**
 * Pager with fixed tabs: position 0 builds a ChapterListFragment and position 1 builds an
 * ImageGridFragment.
 */
public class TabPagerAdapter extends FragmentPagerBase {
    int count;

    public TabPagerAdapter(FragmentHost fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public BaseFragment getItem(int i) {
        switch (i) {
            case 0:
                return new ChapterListFragment();
            case 1:
                return new ImageGridFragment();
            default:
                // Any position past 1 yields null.
                return null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

}
