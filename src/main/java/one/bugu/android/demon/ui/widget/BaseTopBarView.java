/*
 * A top bar that inflates view_top_bar, adds it as a child and caches its title, left, close,
 * right and divider views. The constructor runs initView, then initViewEvent, then handleAttrs,
 * which pushes XML attributes through the public setters. initViewEvent attaches click listeners
 * only once an EventInterface is set. It skips the left and right areas unless their icon or text
 * is visible at that moment. Setters that make those parts visible and setEventInterface call it
 * again, so listeners catch up whatever the call order.
 */
package one.bugu.android.demon.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.util.OnViewClickListener;

/**
 * 头部自定义控件
 */
public class BaseTopBarView extends RelativeLayout {
    /**
     * Every method checks this for null before inflating, binding listeners or reading attributes.
     */
    private Context mContext;
    private RelativeLayout rl_ljtb_layout;

    private LinearLayout rl_ljtb_left_layout, rl_ljtb_right_layout, rl_ljtb_left_close_layout;
    private ImageView iv_ljtb_left_back, iv_ljtb_right_back;
    private TextView tv_ljtb_title, tv_ljtb_left_back, tv_ljtb_right_back;
    private View view_ljtb_divider;
    /**
     * Null until setEventInterface, so initViewEvent binds nothing before then.
     */
    private EventInterface eventInterface;

    /**
     * 布局创建方式
     */
    public BaseTopBarView(Context context) {
        this(context, null);
    }

    /**
     * 布局创建方式
     */
    public BaseTopBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 布局创建方式
     */
    public BaseTopBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView must run first so the setters used by handleAttrs have views to change.
        // initViewEvent is a no-op here because eventInterface is still null.
        initView();
        initViewEvent();
        handleAttrs(attrs, defStyleAttr);
    }

    /**
     * 1.该方法作用 创建view，作为子View添加到布局中
     */
    private void initView() {
        if (mContext != null) {
            // With a null root, the inflater ignores the layout's root layout_ attributes, and
            // addView then gives the child default params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_top_bar, null);
            rl_ljtb_layout = (RelativeLayout) view.findViewById(R.id.rl_vtb_layout);
            tv_ljtb_title = (TextView) view.findViewById(R.id.tv_vtb_title);
            rl_ljtb_left_layout = (LinearLayout) view.findViewById(R.id.rl_vtb_left_layout);
            rl_ljtb_left_close_layout = (LinearLayout) view.findViewById(R.id.rl_vtb_left_close_layout);
            iv_ljtb_left_back = (ImageView) view.findViewById(R.id.iv_vtb_left_back);
            tv_ljtb_left_back = (TextView) view.findViewById(R.id.tv_vtb_left_back);
            rl_ljtb_right_layout = (LinearLayout) view.findViewById(R.id.rl_vtb_right_layout);
            iv_ljtb_right_back = (ImageView) view.findViewById(R.id.iv_vtb_right_back);
            tv_ljtb_right_back = (TextView) view.findViewById(R.id.tv_vtb_right_back);
            view_ljtb_divider = view.findViewById(R.id.view_vtb_divider);
            addView(view);
        }
    }

    /**
     * 2.给子view设置绑定事件
     */
    private void initViewEvent() {
        if (mContext != null && eventInterface != null) {
            // Left clicks go through OnViewClickListener.singleClick, while close and right clicks
            // use a plain OnClickListener. setOnClickListener replaces any earlier listener, so
            // repeated calls do not stack.
            if (rl_ljtb_left_layout != null && (iv_ljtb_left_back.getVisibility() == View.VISIBLE || tv_ljtb_left_back.getVisibility() == View.VISIBLE)) {
                rl_ljtb_left_layout.setOnClickListener(new OnViewClickListener() {
                    @Override
                    protected void singleClick(View view) {
                        eventInterface.leftOnClick();
                    }
                });
            }
            // Unlike the left and right areas, the close area gets its listener whether or not it
            // is visible.
            if (rl_ljtb_left_close_layout != null) {
                rl_ljtb_left_close_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eventInterface.leftCloseClick();
                    }
                });
            }
            if (rl_ljtb_right_layout != null && (iv_ljtb_right_back.getVisibility() == View.VISIBLE || tv_ljtb_right_back.getVisibility() == View.VISIBLE)) {
                rl_ljtb_right_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eventInterface.rightOnClick();
                    }
                });
            }
        }
    }

    /**
     * 3.将自定义控件的属性与自定义的重写方法作关联
     */
    private void handleAttrs(AttributeSet attrs, int defStyleAttr) {
        if (mContext != null) {
            TypedArray typedArray = null;
            // Any exception is swallowed, which leaves typedArray null, so no attribute is applied
            // and the inflated layout's own look stays.
            try {
                typedArray = mContext.obtainStyledAttributes(attrs,
                        R.styleable.BaseTopBarView, defStyleAttr, 0);
            } catch (Exception e) {
            }
            if (typedArray != null) {
                // Indices are positions in the BaseTopBarView styleable array, so they must match
                // its declared attribute order.
                this.setLayoutBGColor(typedArray.getColor(0,
                        Color.WHITE));
                // The -1 default means no background resource. When one is given, it is applied
                // after the color and replaces it.
                this.setLayoutBGResourse(typedArray.getResourceId(1,
                        -1));
                // The default icon id is nonzero, so setLeftBtnImage always shows the icon. The
                // next line's show attribute runs after it and can hide the icon again.
                this.setLeftBtnImage(typedArray.getResourceId(2,
                        R.mipmap.renwu_fanhui));//上一个页面
                this.setLeftBtnImageShow(typedArray.getBoolean(3,
                        true));
                this.setLeftCloseShow(typedArray.getBoolean(4,
                        false));
                CharSequence leftTVContent = typedArray.getText(7);
                // A missing text becomes "", which hides the left text view.
                this.setLeftTVContent(leftTVContent == null ? "" : leftTVContent.toString());
                this.setLeftTVColor(typedArray.getColor(6,
                        Color.BLACK));
                // TextView.setTextSize(float) treats the value as sp, so the default is 16sp.
                this.setLeftTVFontSize(typedArray.getInteger(5,
                        16));
                boolean leftTVContentBold = typedArray.getBoolean(8,
                        false);
                if (leftTVContentBold) {
                    this.setLeftTVContentBold();
                }

                CharSequence titleContent = typedArray.getText(11);//标题文字内容
                this.setTitle(titleContent == null ? "" : titleContent.toString());
                this.setTitleColor(typedArray.getColor(10,
                        Color.BLACK));
                this.setTitleFontSize(typedArray.getInteger(9,
                        18));
                boolean isTitleContentBold = typedArray.getBoolean(12,
                        false);
                if (isTitleContentBold) {
                    this.setTitleContentBold();
                }

                // The right side runs in the opposite order to the left. The show flag comes
                // first, then setRightBtnImage forces the icon visible for any nonzero id. With
                // the default id 0 the icon stays hidden.
                this.setRightBtnImageShow(typedArray.getBoolean(14,
                        false));
                this.setRightBtnImage(typedArray.getResourceId(13,
                        0));
                CharSequence rightTVContent = typedArray.getText(17);
                // Along with the text, this also sets whether the right area is clickable.
                this.setRightTVContent(rightTVContent == null ? "" : rightTVContent.toString());
                this.setRightTVColor(typedArray.getColor(16,
                        Color.BLACK));
                this.setRightTVFontSize(typedArray.getInteger(15,
                        13));
                boolean isRightTVContentBold = typedArray.getBoolean(18,
                        false);
                if (isRightTVContentBold) {
                    this.setRightTVContentBold();
                }
                // The default false makes the divider INVISIBLE, so it keeps its space.
                this.setWhetherShowDividerView(typedArray.getBoolean(19,
                        false));
                typedArray.recycle();
            }
        }
    }

    /**
     * 设置布局背景图片颜色
     */
    public void setLayoutBGColor(int bgColor) {
        if (rl_ljtb_layout != null) {
            rl_ljtb_layout.setBackgroundColor(bgColor);
        }
    }

    /**
     * 设置布局背景图片，值为-1时不设置
     */
    public void setLayoutBGResourse(int bgResourse) {
        if (rl_ljtb_layout != null) {
            // -1 is the value meaning no resource, matching the default read in handleAttrs.
            if (bgResourse != -1) {
                rl_ljtb_layout.setBackgroundResource(bgResourse);
            }
        }
    }

    /**
     * 设置标题title
     */
    public void setTitle(String title) {
        if (tv_ljtb_title != null) {
            // Empty or null text hides the title with GONE and keeps its old text.
            if (TextUtils.isEmpty(title)) {
                tv_ljtb_title.setVisibility(GONE);
            } else {
                tv_ljtb_title.setVisibility(VISIBLE);
                tv_ljtb_title.setText(title);
            }
        }
    }

    /**
     * 设置标题titleFontSize
     */
    public void setTitleFontSize(int fontSize) {
        if (tv_ljtb_title != null) {
            // Zero or negative sizes are ignored, and the current size stays.
            if (fontSize > 0) {
                tv_ljtb_title.setTextSize(fontSize);
            }
        }
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int color) {
        if (tv_ljtb_title != null) {
            tv_ljtb_title.setTextColor(color);
        }
    }

    /**
     * 设置标题加粗
     */
    public void setTitleContentBold() {
        if (tv_ljtb_title != null) {
            // Fake bold is drawn by the paint. Nothing in this class turns it back off.
            tv_ljtb_title.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * 设置左侧图标
     */
    public void setLeftBtnImage(int resourceID) {
        if (iv_ljtb_left_back != null) {
            iv_ljtb_left_back.setImageResource(resourceID);
            // An id of 0 still replaces the image, but it leaves visibility unchanged.
            if (resourceID != 0) {
                this.setLeftBtnImageShow(true);
            }
        }
    }

    /**
     * 设置左侧图标显示与否，一般情况，只要调用过了setLeftBtnImage()，那么就会显示
     */
    public void setLeftBtnImageShow(boolean isShow) {
        if (iv_ljtb_left_back != null) {
            if (isShow) {
                iv_ljtb_left_back.setVisibility(View.VISIBLE);
                // Showing the icon rebinds listeners, so the left area becomes clickable if an
                // interface is already set.
                this.initViewEvent();
            } else {
                // Hiding does not remove a listener that is already attached.
                iv_ljtb_left_back.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 左侧文字
     */
    public void setLeftTVContent(String content) {
        if (tv_ljtb_left_back != null) {
            if (TextUtils.isEmpty(content)) {
                tv_ljtb_left_back.setVisibility(GONE);
            } else {
                tv_ljtb_left_back.setVisibility(VISIBLE);
                tv_ljtb_left_back.setText(content);
                // Like showing the icon, showing text lets the left area pick up its listener.
                this.initViewEvent();
            }
        }
    }

    /**
     * 左侧文字尺寸
     */
    public void setLeftTVFontSize(int size) {
        if (tv_ljtb_left_back != null) {
            if (size > 0) {
                tv_ljtb_left_back.setTextSize(size);
            }
        }
    }

    /**
     * 设置左侧文字颜色
     */
    public void setLeftTVColor(int color) {
        if (tv_ljtb_left_back != null) {
            tv_ljtb_left_back.setTextColor(color);
        }
    }

    /**
     * 设置左侧文字粗体
     */
    public void setLeftTVContentBold() {
        if (tv_ljtb_left_back != null) {
            tv_ljtb_left_back.getPaint().setFakeBoldText(true);
        }
    }


    /**
     * Nothing is rebound here, because initViewEvent binds the close area no matter whether it is
     * visible.
     */
    public void setLeftCloseShow(boolean isShow) {
        if (rl_ljtb_left_close_layout != null) {
            if (isShow) {
                rl_ljtb_left_close_layout.setVisibility(View.VISIBLE);
            } else {
                rl_ljtb_left_close_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置布局右侧Button图标
     */
    public void setRightBtnImage(int resourceID) {
        if (iv_ljtb_right_back != null) {
            iv_ljtb_right_back.setImageResource(resourceID);
            if (resourceID != 0) {
                this.setRightBtnImageShow(true);
            }
        }
    }

    /**
     * 设置右侧图标是否显示，一般设置好了图片，那么会个随着设置显示，因此这个方法只是作为的备用方法
     */
    public void setRightBtnImageShow(boolean isShow) {
        if (iv_ljtb_right_back != null) {
            if (isShow) {
                iv_ljtb_right_back.setVisibility(View.VISIBLE);
                this.initViewEvent();
            } else {
                iv_ljtb_right_back.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置右侧文字内容
     */
    public void setRightTVContent(String content) {
        if (tv_ljtb_right_back != null) {
            if (TextUtils.isEmpty(content)) {
                // Setting an OnClickListener makes a view clickable again. So if the right icon is
                // visible and an interface is set, the initViewEvent below restores clicks despite
                // this line.
                rl_ljtb_right_layout.setClickable(false);
                tv_ljtb_right_back.setVisibility(GONE);
                this.initViewEvent();
            } else {
                rl_ljtb_right_layout.setClickable(true);
                tv_ljtb_right_back.setVisibility(VISIBLE);
                tv_ljtb_right_back.setText(content);
                this.initViewEvent();
            }
        }
    }

    /**
     * 设置右侧文字尺寸
     */
    public void setRightTVFontSize(int size) {
        if (tv_ljtb_right_back != null) {
            if (size > 0) {
                tv_ljtb_right_back.setTextSize(size);
            }
        }
    }

    /**
     * 设置右侧文字颜色
     */
    public void setRightTVColor(int color) {
        if (tv_ljtb_right_back != null) {
            tv_ljtb_right_back.setTextColor(color);
        }
    }

    /**
     * 右侧文字加粗
     */
    public void setRightTVContentBold() {
        if (tv_ljtb_right_back != null) {
            tv_ljtb_right_back.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Returns the same view as getTv_ljtb_right_back.
     */
    public TextView getRightTV(){
       return  tv_ljtb_right_back;
    }

    /**
     * Returns the same view as getTv_ljtb_left_back.
     */
    public TextView getLeftTV(){
        return  tv_ljtb_left_back;
    }

    /**
     * 设置layout底部是否显示分割线
     */
    public void setWhetherShowDividerView(boolean whetherShow) {
        if (view_ljtb_divider != null) {
            if (whetherShow) {
                view_ljtb_divider.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the divider keeps its space in the layout.
                view_ljtb_divider.setVisibility(INVISIBLE);
            }
        }
    }


    /**
     * 事件监听的回调
     */
    public interface EventInterface {
        void leftOnClick();

        void rightOnClick();

        void leftCloseClick();
    }

    /**
     * get and set
     */
    public RelativeLayout getRl_ljtb_layout() {
        return rl_ljtb_layout;
    }

    public LinearLayout getRl_ljtb_left_layout() {
        return rl_ljtb_left_layout;
    }

    public ImageView getIv_ljtb_left_back() {
        return iv_ljtb_left_back;
    }

    public TextView getTv_ljtb_left_back() {
        return tv_ljtb_left_back;
    }

    public TextView getTv_ljtb_title() {
        return tv_ljtb_title;
    }

    public LinearLayout getRl_ljtb_right_layout() {
        return rl_ljtb_right_layout;
    }

    public ImageView getIv_ljtb_right_back() {
        return iv_ljtb_right_back;
    }

    public TextView getTv_ljtb_right_back() {
        return tv_ljtb_right_back;
    }

    /**
     * 获取底部分割线
     */
    public View getView_ljtb_divider() {
        return view_ljtb_divider;
    }

    public void setEventInterface(EventInterface eventInterface) {
        this.eventInterface = eventInterface;
        // Binds listeners for the parts visible right now. Parts shown later through this class's
        // setters bind when they appear. Parts shown directly through the getters do not bind,
        // unless this is called again.
        this.initViewEvent();
    }
}
