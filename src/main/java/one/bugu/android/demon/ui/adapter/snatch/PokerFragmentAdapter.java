package one.bugu.android.demon.ui.adapter.snatch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import one.bugu.android.demon.bean.snatch.PokerTabBean;
import one.bugu.android.demon.ui.fragment.snatch.PokerRoomListFragment;

/**
 * Pager adapter of the poker lobby: page i is the room list of tab i and is titled with that
 * tab's title.
 */
public class PokerFragmentAdapter extends FragmentPagerAdapter {

    private final List<PokerRoomListFragment> fragments;
    private final List<PokerTabBean> tabs;

    public PokerFragmentAdapter(FragmentManager fm, List<PokerRoomListFragment> fragments, List<PokerTabBean> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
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
        return tabs.get(position).getTitle();
    }
}
