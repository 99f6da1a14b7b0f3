/*
 * Binds MapBean items into a platform list through BaseListAdapter's layout and holder hooks. Each
 * row shows the bean's label and, when its value string is one of nine fixed codes, a matching
 * icon from mipmap resources.
 */
package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.android.framework.common.base.BaseListAdapter;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MapBean;

public class PlatfromAdapter  extends BaseListAdapter<MapBean> {
    private Context context;

    public PlatfromAdapter(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.item_platfrom;
    }

    @Override
    public ViewHolder getViewHolder() {
        return new Holder();
    }

    /**
     * Holds the row's text and icon views, found in initView and filled in initData.
     */
    public class Holder implements ViewHolder<MapBean> {

        private TextView jyD;
        private ImageView icon;

        @Override
        public void initView(View view) {
            jyD = view.findViewById(R.id.text_platfrom);
            icon = view.findViewById(R.id.platfrom_icon);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void initData(MapBean resultBean) {
            // The label is shown exactly as the bean holds it.
            jyD.setText(resultBean.getLabel());
            // Each check is a separate if, but the nine codes differ, so at most one matches.
            // getValue() must be non-null because equals is called on it. Any other value sets no
            // icon in this method.
            if(resultBean.getValue().equals("19")){
                icon.setImageResource(R.mipmap.okex);
            }
            if(resultBean.getValue().equals("3")){
                icon.setImageResource(R.mipmap.huobi);
            }
            if(resultBean.getValue().equals("5")){
                icon.setImageResource(R.mipmap.bian);
            }
            if(resultBean.getValue().equals("20")){
                icon.setImageResource(R.mipmap.zb);
            }
            if(resultBean.getValue().equals("621")){
                icon.setImageResource(R.mipmap.fc);
            }
            if(resultBean.getValue().equals("24")){
                icon.setImageResource(R.mipmap.bit);
            }
            if(resultBean.getValue().equals("23")){
                icon.setImageResource(R.mipmap.bibox);
            }
            if(resultBean.getValue().equals("22")){
                icon.setImageResource(R.mipmap.bidan);
            }
            if(resultBean.getValue().equals("21")){
                icon.setImageResource(R.mipmap.bter);
            }

        }

        @Override
        public void initEvent(MapBean resultBean) {

        }
    }
}
