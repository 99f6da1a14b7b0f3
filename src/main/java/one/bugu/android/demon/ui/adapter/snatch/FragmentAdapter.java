package one.bugu.android.demon.ui.adapter.snatch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import one.bugu.android.demon.bean.snatch.SnatchTypeBean;

/**
 * Pager adapter over a fixed list of fragments; with a type list, page i is titled with the label
 * of type i.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private List<SnatchTypeBean> types;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<SnatchTypeBean> types) {
        this(fm, fragments);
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
        return types == null ? null : types.get(position).getLabel();
    }
}
