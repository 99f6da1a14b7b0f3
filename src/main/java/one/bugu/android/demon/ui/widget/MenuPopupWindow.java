/*
 * A custom LinearLayout that inflates a menu of five icons and turns taps into
 * OnSceneClickListener calls. Three icons switch scenes (farm, field, wharf), and the other two
 * open the seed shop and the invite entry. A host calls setCurrentStatus with the active
 * FarmStatus and a lock-status string. That call decides which icons show, which image each scene
 * icon uses, and which icons are drawn selected. setMenuClickable can turn off the three scene
 * icons while shop and invite stay tappable.
 */
package one.bugu.android.demon.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import one.bugu.android.demon.R;
import one.bugu.android.demon.constant.FarmStatus;
import one.bugu.android.demon.util.OnViewClickListener;

/**
 * 自定义菜单控件
 */
public class MenuPopupWindow extends LinearLayout {
    private ImageView iv_left_menu_invite;
    private ImageView iv_left_menu_shop;
    private ImageView iv_left_menu_farm;
    private ImageView iv_left_menu_wharf;
    private ImageView iv_left_menu_field;
    private View view;
    private Activity mActivity;

    public MenuPopupWindow(Context context) {
        this(context, null);
    }

    public MenuPopupWindow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MenuPopupWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast to Activity, so this view must be created with an Activity context;
        // otherwise construction throws ClassCastException.
        addView(initMenuPopupWindow((Activity) context));
    }

    private View initMenuPopupWindow(Activity activity) {
        mActivity = activity;
        view = View.inflate(activity, R.layout.farm_scene_menu_layout, null);
        iv_left_menu_invite = view.findViewById(R.id.iv_left_menu_invite);
        iv_left_menu_shop = view.findViewById(R.id.iv_left_menu_shop);
        iv_left_menu_farm = view.findViewById(R.id.iv_left_menu_farm);
        iv_left_menu_wharf = view.findViewById(R.id.iv_left_menu_wharf);
        iv_left_menu_field = view.findViewById(R.id.iv_left_menu_field);
        initClickListener();
        return view;
    }

    /**
     * Marks scene icons selected by a substring test on lockStatus: "10" for farm, "20" for field,
     * "30" for wharf. For "10,30", farm and wharf are selected and field is not. The test is a
     * plain contains, so "100" also matches "10". lockStatus must be non-null.
     */
    public void setImageStatus(String lockStatus) {
        iv_left_menu_farm.setSelected(lockStatus.contains("10"));
        iv_left_menu_field.setSelected(lockStatus.contains("20"));
        iv_left_menu_wharf.setSelected(lockStatus.contains("30"));
    }

    public void setCurrentStatus(FarmStatus status, String lockStatus) {
        // Invite and shop appear only on the farm scene.
        iv_left_menu_invite.setVisibility(status == FarmStatus.FARM ? VISIBLE : GONE);
        iv_left_menu_shop.setVisibility(status == FarmStatus.FARM ? VISIBLE : GONE);
        // A scene icon uses a fixed mipmap only when its code is in lockStatus and it is the
        // current scene. Otherwise it uses its selector drawable, whose look follows the selected
        // state that setImageStatus sets below. Example: FIELD with "10,20" gives the field mipmap
        // and the farm and wharf selectors.
        int farmImageRes = lockStatus.contains("10") && status == FarmStatus.FARM
                ? R.mipmap.icon_left_menu_farm
                : R.drawable.selector_left_menu_farm;
        iv_left_menu_farm.setImageResource(farmImageRes);
        int fieldImageRes = lockStatus.contains("20") && status == FarmStatus.FIELD
                ? R.mipmap.icon_left_menu_field
                : R.drawable.selector_left_menu_field;
        iv_left_menu_field.setImageResource(fieldImageRes);

        int wharfImageRes = lockStatus.contains("30") && status == FarmStatus.WHARF
                ? R.mipmap.icon_left_menu_wharf
                : R.drawable.selector_left_menu_wharf;
        iv_left_menu_wharf.setImageResource(wharfImageRes);

        setImageStatus(lockStatus);
    }

    /**
     * All five listeners are attached once during inflation, each built with
     * OnViewClickListener(2000). They read ordersClickListener at tap time, so a listener set
     * later still receives taps, and taps are ignored while none is set.
     */
    private void initClickListener() {

        iv_left_menu_farm.setOnClickListener(new OnViewClickListener(2000) {
            @Override
            protected void singleClick(View view) {
                if (ordersClickListener != null) {
                    ordersClickListener.orSceneClick(FarmStatus.FARM);
                }
            }
        });

        iv_left_menu_field.setOnClickListener(new OnViewClickListener(2000) {
            @Override
            protected void singleClick(View view) {
                if (ordersClickListener != null) {
                    ordersClickListener.orSceneClick(FarmStatus.FIELD);
                }
            }
        });

        iv_left_menu_wharf.setOnClickListener(new OnViewClickListener(2000) {
            @Override
            protected void singleClick(View view) {
                if (ordersClickListener != null) {
                    ordersClickListener.orSceneClick(FarmStatus.WHARF);
                }
            }
        });

        iv_left_menu_shop.setOnClickListener(new OnViewClickListener(2000) {
            @Override
            protected void singleClick(View view) {
                if (ordersClickListener != null) {
                    ordersClickListener.onSeedShop();
                }
            }
        });

        iv_left_menu_invite.setOnClickListener(new OnViewClickListener(2000) {
            @Override
            protected void singleClick(View view) {
                if (ordersClickListener != null) {
                    ordersClickListener.onFarmInvite();
                }
            }
        });
    }

    public interface OnSceneClickListener {
        void orSceneClick(FarmStatus status);

        void onSeedShop();

        void onFarmInvite();
    }

    /**
     * set left menu clickable status
     *
     * @param isClick status
     */
    public void setMenuClickable(boolean isClick) {
        // Only the three scene icons change; shop and invite keep their click state.
        iv_left_menu_farm.setClickable(isClick);
        iv_left_menu_wharf.setClickable(isClick);
        iv_left_menu_field.setClickable(isClick);
    }

    /**
     * Null until setOrdersClickListener is called.
     */
    private OnSceneClickListener ordersClickListener;

    public void setOrdersClickListener(OnSceneClickListener ordersClickListener) {
        this.ordersClickListener = ordersClickListener;
    }
}
