/*
 * Bottom bar of four entry buttons inflated from one layout. The book, snatch and invite buttons
 * start their screens directly from the stored context. The snatch screen opens with id 0, and the
 * invite page opens in the web screen with a title and a fixed URL. The game button only calls the
 * OnFarmBtnClick listener, and does nothing if none is set. setSnatchVisiable shows or hides the
 * snatch entry.
 */
package one.bugu.android.demon.ui.view.farmpart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.activity.shop.MagicCalShopActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;

public class WorldPartBottomView extends LinearLayout {
    private LinearLayout ll_book_btn,ll_game_btn,ll_invite_btn,ll_duobao_btn;
    private Context context;
    /**
     * Only the game button uses this listener. The other buttons start their screens themselves.
     */
    private OnFarmBtnClick onGameCenterClick;

    public WorldPartBottomView(Context context) {
        this(context, null);
    }

    public WorldPartBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WorldPartBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View worldView = View.inflate(context, R.layout.layout_world_bottom, null);
        ll_book_btn = (LinearLayout) worldView.findViewById(R.id.ll_book_btn);
        ll_game_btn = (LinearLayout) worldView.findViewById(R.id.ll_game_btn);
        ll_invite_btn = (LinearLayout) worldView.findViewById(R.id.ll_invite_btn);
        ll_duobao_btn = (LinearLayout) worldView.findViewById(R.id.ll_duobao_btn);
        addView(worldView);
        // Listeners are attached after the lookups above, because the button fields are null until
        // then.
        initEvent();
    }


    private void initEvent() {
        ll_book_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            public void singleClick(View v) {
                IntentUtils.startAty(context, MagicCalShopActivity.class);
            }
        });
        //夺宝入口
        ll_duobao_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            public void singleClick(View v) {
                // Opens the snatch screen with an id of 0.
                IntentUtils.startAty(context, WarnMainActivity.class,"id", 0);
            }
        });

        ll_game_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            public void singleClick(View v) {
                // The host decides what the game button does. With no listener a tap does nothing.
                if (onGameCenterClick != null){
                    onGameCenterClick.gameCenterClick();
                }
            }
        });

        ll_invite_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            public void singleClick(View v) {
                // The invite page opens in the web screen with a fixed title and URL.
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "邀请好友")
                        .put("url", "https://h5.example/view/h5/app/teacher/inviteFriend.html?appType=android")
                        .create();
                IntentUtils.startAty(context, WebActivity.class, parList);
            }
        });
    }

    public void setOnFarmClick(OnFarmBtnClick onGameCenterClick) {
        this.onGameCenterClick = onGameCenterClick;
    }

    public interface OnFarmBtnClick {
        void gameCenterClick();
    }

    public void setSnatchVisiable(boolean showSnatch){
        // GONE removes the snatch entry from layout, so the other buttons can take its space.
        ll_duobao_btn.setVisibility(showSnatch ? VISIBLE : GONE);
    }

}
