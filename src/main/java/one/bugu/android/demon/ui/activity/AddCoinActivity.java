package one.bugu.android.demon.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.fragment.CoinFragment;
import one.bugu.android.demon.ui.fragment.SearchResultFragment;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 添加币种: hosts CoinFragment (platforms and their coin pairs) and, after a search, a
 * SearchResultFragment for the keyword typed in the search box. Extra "isNew" (from the first-run
 * guide) is handed to CoinFragment.setFlag.
 */
@LKContentView(R.layout.activity_add_coin)
public class AddCoinActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_add_coin)
    private BaseTopBarView btbvAddCoin;
    @LKInjectView(R.id.et_add_coin_search)
    private EditText etAddCoinSearch;
    @LKInjectView(R.id.tv_add_coin_search)
    private TextView tvAddCoinSearch;

    private CoinFragment coinFragment;
    private SearchResultFragment searchResultFragment;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbvAddCoin, false);
        coinFragment = (CoinFragment) getSupportFragmentManager().findFragmentByTag("coin");
        if (coinFragment == null) {
            coinFragment = new CoinFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_add_coin_container, coinFragment, "coin")
                    .commit();
        }
        coinFragment.setFlag(getIntent().getBooleanExtra("isNew", false));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbvAddCoin.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }
        });
        tvAddCoinSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etAddCoinSearch.getText().toString().trim());
            }
        });
    }

    /**
     * SearchResultFragment reads the keyword from the "keyword" preference when its view is built,
     * so each search stores it and shows a new result page. An empty keyword goes back to the
     * platform list.
     */
    private void search(String keyword) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (searchResultFragment != null) {
            transaction.remove(searchResultFragment);
            searchResultFragment = null;
        }
        if (keyword.isEmpty()) {
            transaction.show(coinFragment);
        } else {
            PreferencesUtil.getInstance().putString(this, "keyword", keyword);
            searchResultFragment = new SearchResultFragment();
            transaction.hide(coinFragment);
            transaction.add(R.id.fl_add_coin_container, searchResultFragment);
        }
        transaction.commit();
    }
}
