/*
 * Shows a dropdown popup that lists period entries, each row reading "第<label>期", and reports the
 * tapped entry through OnSelectPeriedNo before closing itself. The constructor inflates the list
 * and wires the item listener once. Callers then supply data with setMenuData, register the
 * callback, and call showPopupWindow with an anchor view, which opens or closes the popup. Opening
 * dims the owning activity's window to half alpha, and the dismiss listener restores full alpha,
 * so every way of closing undoes the dimming. Placement puts the popup below the anchor when the
 * screen has room under it and above it otherwise.
 */
package one.bugu.android.demon.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.InviteGameBean;
import one.bugu.android.demon.util.ScreenUtils;

public class InviteGameSelectMenu extends PopupWindow {
    /**
     * Owning activity. It is the inflation context for the list and its rows, and its window alpha
     * is changed while the popup shows.
     */
    private Activity activity;
    /**
     * 弹窗内容视图
     */
    private View gameView;
    /**
     * 期号列表
     */
    private ListView lv_pried_item;

    /**
     * 对象列表"期"适配器对象
     */
    private InviteAdapter adapter;
    /**
     * 返回点击期号的接口引用
     */
    private OnSelectPeriedNo onSelectPeriedNo;

    public InviteGameSelectMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        initPopupWindow();
    }

    /**
     * 初始化内容区域
     */
    private void initPopupWindow() {
        // initView also creates the adapter, so the list and adapter exist before any setMenuData
        // call.
        setContentView(initView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a non-null background (a ColorDrawable with no color, which
        // is transparent) lets the back key or an outside touch dismiss the popup.
        setFocusable(true);
        setAnimationStyle(R.style.anim_top_popupwindow);//设置动画
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);//设置背景透明
        // This runs on every dismissal path, so the dim applied in showPopupWindow is always
        // cleared.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //修改背景为1.0透明度
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 构建ListView列表视图并返回
     *
     * @return
     */
    private View initView() {
        gameView = View.inflate(activity, R.layout.view_invitegame_select, null);
        lv_pried_item = gameView.findViewById(R.id.lv_pried_item);
        // The adapter starts with no list, so allData may return null, and the click handler
        // checks for that.
        adapter = new InviteAdapter(null, activity);
        lv_pried_item.setAdapter(adapter);
        lv_pried_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the callback or from an out-of-range index is printed and
                // swallowed, so the dismiss below still runs.
                try {
                    if (onSelectPeriedNo != null && adapter != null) {
                        ArrayList<InviteGameBean.DataBean> dataBeans = adapter.allData();
                        if (dataBeans != null) {
                            onSelectPeriedNo.onSelect(dataBeans.get(position));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popup closes even when no callback is registered or no data is present.
                dismiss();
            }
        });
        return gameView;
    }

    /**
     * 设置菜单需要显示的数据
     *
     * @param proidsData
     */
    public void setMenuData(List<InviteGameBean.DataBean> proidsData) {
        // Null or empty input is ignored and leaves the current rows as they are. The cast
        // requires an ArrayList; any other List implementation throws ClassCastException.
        if (proidsData != null && !proidsData.isEmpty()) {
            adapter.addAll((ArrayList<InviteGameBean.DataBean>) proidsData);
        }
    }

    /**
     * 显示内容区域
     *
     * @param tagView 在这个View之上的定位进行展示
     */
    public void showPopupWindow(View tagView) {
        // Calling this while the popup is showing acts as a toggle and closes it instead of
        // reopening it.
        if (isShowing()) {
            dismiss();
        } else {
            //背景透明度改为0.5
            backgroundAlpha(0.5f);

            //calculate the popwindow pos
            int[] pos = calculatePopWindowPos(tagView, gameView);
            // x and y come from calculatePopWindowPos and are passed as offsets for TOP|RIGHT
            // gravity.
            showAtLocation(tagView, Gravity.TOP | Gravity.RIGHT, pos[0], pos[1]);
        }
    }

    /**
     * 设置"点击期"回调接口
     */
    public void setOnSelectPeriedNo(OnSelectPeriedNo onSelectPeriedNo) {
        this.onSelectPeriedNo = onSelectPeriedNo;
    }

    /**
     * 调整背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // This changes the alpha of the whole activity window, not just the popup: it is 0.5 while
        // the popup shows and 1 after dismissal.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;

        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getPhoneHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getPhoneWidth(anchorView.getContext());
        // The popup has not been laid out yet, so the content is measured with unspecified specs
        // to get its natural width and height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // x is the same in both branches: the screen width minus the measured content width.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }


    /**
     * 选择某“期”的回调接口
     */
    public interface OnSelectPeriedNo {
        /**
         * Called with the bean for the tapped row, before the popup is dismissed. It is skipped
         * when the list is null or when the lookup throws.
         */
        void onSelect(InviteGameBean.DataBean dateBean);
    }

    /**
     * Row adapter built on CustomListAdapter. Rows read mObjList, the list held by that base
     * class.
     */
    class InviteAdapter extends CustomListAdapter<InviteGameBean.DataBean> {
        InviteAdapter(ArrayList<InviteGameBean.DataBean> objList, Activity activity) {
            super(objList, activity);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected View lpgetView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A row is inflated and its holder stored as the view's tag only when no convertView
            // is given. Otherwise the cached holder is reused, so findViewById runs once per row
            // view.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.adapter_item_invite_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A label of 3 shows as 第3期.
            holder.tv_invite_item.setText("第"+mObjList.get(position).getLabel() + "期");
            return convertView;
        }

        public class ViewHolder {
            public View rootView;
            TextView tv_invite_item;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_invite_item = rootView.findViewById(R.id.tv_invite_item);
            }
        }
    }

}
