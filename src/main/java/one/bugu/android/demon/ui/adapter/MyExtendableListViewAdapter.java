package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.CoinBean;
import one.bugu.android.demon.bean.SearchBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.util.PreferencesUtil;

/**
 * Coin search results grouped by platform: each group is a platform (platName), its children are
 * the matching coin pairs shown as "coin/relative" with the followed icon. Tapping the icon of a
 * pair not followed yet adds it to the watch list (/appFocusConfig/addFocusConfig, as CoinFragment
 * does) and tells the host activity that the followed coins changed.
 */
public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private List<SearchBean> list = new ArrayList<>();

    public MyExtendableListViewAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<SearchBean> list) {
        this.list = list == null ? new ArrayList<SearchBean>() : list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CoinBean> coins = list.get(groupPosition).getList();
        return coins == null ? 0 : coins.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_group, parent, false);
        }
        TextView tvPlatform = convertView.findViewById(R.id.tv_search_platform);
        tvPlatform.setText(list.get(groupPosition).getPlatName());
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_coin, parent, false);
        }
        TextView tvCoin = convertView.findViewById(R.id.text_coin);
        ImageView icon = convertView.findViewById(R.id.image_add);
        final CoinBean coinBean = (CoinBean) getChild(groupPosition, childPosition);
        tvCoin.setText(coinBean.getCoinName() + "/" + coinBean.getRelativeTrade());
        if ("1".equals(coinBean.getFocusFlag())) {
            icon.setImageResource(R.mipmap.icon_add_selected);
        } else {
            icon.setImageResource(R.mipmap.icon_add);
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(coinBean.getFocusFlag())) {
                    addCoin(coinBean);
                }
            }
        });
        return convertView;
    }

    private void addCoin(final CoinBean coinBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", PreferencesUtil.getInstance().getString(activity, "token"));
        map.put("coinId", coinBean.getCoinId());
        map.put("coinName", coinBean.getCoinName());
        map.put("platformName", coinBean.getPlatformName());
        map.put("platformId", coinBean.getPlatformId());
        map.put("relativeTrade", coinBean.getRelativeTrade());
        LKUtil.getHttpManager().postBody("https://api.coinapp.example/appFocusConfig/addFocusConfig", map,
                new BaseHttpAsycResponceHandler<String>(true) {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        activity.setResult(Activity.RESULT_OK);
                        coinBean.setFocusFlag("1");
                        notifyDataSetChanged();
                        Toast.makeText(activity, "自选成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
