package one.bugu.android.demon.ui.adapter.snatch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import one.bugu.android.demon.bean.snatch.SnatchTypeBean;
import one.bugu.android.demon.ui.fragment.snatch.SnatchBaseFragment;

/**
 * Pager adapter of the snatch home page: page i is the list fragment of category i and is
 * titled with that category's label.
 */
public class SnatchFragmentAdapter extends FragmentPagerAdapter {

    private final List<SnatchBaseFragment> fragments;
    private final List<SnatchTypeBean> types;

    public SnatchFragmentAdapter(FragmentManager fm, List<SnatchBaseFragment> fragments, List<SnatchTypeBean> types) {
        super(fm);
        this.fragments = fragments;
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getLabel();
    }
}
