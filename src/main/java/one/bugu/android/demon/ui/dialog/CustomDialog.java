/*
 * Shows a dialog with a title, a content area, an optional top view and cancel/confirm buttons,
 * and exposes setters that restyle or hide each part. Each constructor stores the context, then
 * initView inflates the layout and looks up the child views, then initViewEvent attaches the
 * button listeners. Both initView and initViewEvent return early on a null context and leave the
 * view fields null, so each setter checks its view and does nothing when the view is missing. A
 * click first calls the optional EventInterface, then closes the dialog: cancel always closes it,
 * confirm only while isAutoClose is true.
 */
package one.bugu.android.demon.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import one.bugu.android.demon.R;

public class CustomDialog extends Dialog {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private View view;
    private LinearLayout rl_jcacd_top;
    private TextView tv_jcacd_title, tv_jcacd_content, btn_jcacd_cancel, btn_jcacd_confirm;
    private View view_divider;

    /**
     * May be null; then a click only closes the dialog, under the same isAutoClose rule for
     * confirm.
     */
    EventInterface eventInterface = null;

    /**
     * Defaults to true. setAutoClose(false) keeps the dialog open after confirm; the cancel button
     * ignores this flag.
     */
    private boolean isAutoClose = true;

    public CustomDialog(@NonNull Context context) {
        super(context, R.style.DialogCenter);
        this.mContext = context;
        // initView must run before initViewEvent, because initViewEvent uses the button fields
        // that initView assigns.
        initView();
        initViewEvent();
    }

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
        initViewEvent();
    }

    /**
     * Leaves the theme to Dialog's default and passes cancelable and the cancel listener straight
     * to it.
     */
    protected CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initView();
        initViewEvent();
    }

    /**
     * 初始化view
     */
    private void initView() {
        if (mContext == null) return;
        // A window feature must be requested before any content is added, or the window throws.
        // That is why this call comes ahead of addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layoutInflater = LayoutInflater.from(mContext);
        // Inflating with a null parent drops the root's layout parameters, so addContentView below
        // supplies explicit full width and wrap-content height.
        view = layoutInflater.inflate(R.layout.dialog_jcacd_cancel_and_confirm, null);
        rl_jcacd_top = (LinearLayout) view.findViewById(R.id.rl_jcacd_top);
        tv_jcacd_title = (TextView) view.findViewById(R.id.tv_jcacd_title);
        tv_jcacd_content = (TextView) view.findViewById(R.id.tv_jcacd_content);
        btn_jcacd_cancel = (TextView) view.findViewById(R.id.btn_jcacd_cancel);
        btn_jcacd_confirm = (TextView) view.findViewById(R.id.btn_jcacd_confirm);
        view_divider = view.findViewById(R.id.view_divider);

        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 隐藏取消按钮
     */
    public void visibleCancle() {
        // Hides the divider together with the cancel button. By contrast, setCancelBtnText with
        // empty text hides only the button and leaves the divider shown.
        if (btn_jcacd_cancel != null) {
            btn_jcacd_cancel.setVisibility(View.GONE);
            view_divider.setVisibility(View.GONE);
        }
    }

    /**
     * view的监听
     */
    private void initViewEvent() {
        if (mContext == null) return;
        btn_jcacd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventInterface != null) {
                    eventInterface.cancelOnClick();
                }
                // The callback runs before closing. cancel() also fires any OnCancelListener
                // registered on the dialog, which dismiss() alone would not.
                cancel();
            }
        });
        btn_jcacd_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventInterface != null) {
                    eventInterface.confirmOnClick();
                }
                if (isAutoClose) cancel();
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (tv_jcacd_title != null) {
            // TextUtils.isEmpty treats null and zero-length text the same, so either one hides the
            // title; a later non-empty title makes it visible again.
            if (TextUtils.isEmpty(title)) {
                tv_jcacd_title.setVisibility(View.GONE);
            } else {
                tv_jcacd_title.setVisibility(View.VISIBLE);
                tv_jcacd_title.setText(title);
            }
        }
    }

    /**
     * 设置标题(富文本)
     *
     * @param str
     */
    public void setTitle(SpannableString str) {
        if (tv_jcacd_title != null) {
            if (TextUtils.isEmpty(str)) {
                tv_jcacd_title.setVisibility(View.GONE);
            } else {
                tv_jcacd_title.setVisibility(View.VISIBLE);
                tv_jcacd_title.setText(str);
            }
        }
    }

    /**
     * 对content设置padding
     *
     * @param pl left
     * @param pt top
     * @param pr right
     * @param pb bottom
     */
    public void setContentPadding(int pl, int pt, int pr, int pb) {
        // Any exception from setPadding is printed and swallowed, so this call never throws to the
        // caller.
        try {
            if (tv_jcacd_content != null) {
                tv_jcacd_content.setPadding(pl, pt, pr, pb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(String content) {
        if (tv_jcacd_content != null) {
            if (TextUtils.isEmpty(content)) {
                tv_jcacd_content.setVisibility(View.GONE);
            } else {
                tv_jcacd_content.setVisibility(View.VISIBLE);
                tv_jcacd_content.setText(content);
            }
        }
    }

    /**
     * 设置内容(富文本)
     *
     * @param str
     */
    public void setContent(SpannableString str) {
        if (tv_jcacd_content != null) {
            if (TextUtils.isEmpty(str)) {
                tv_jcacd_content.setVisibility(View.GONE);
            } else {
                tv_jcacd_content.setVisibility(View.VISIBLE);
                tv_jcacd_content.setText(str);
            }
        }
    }

    /**
     * 设置内容(Html)
     *
     * @param html
     */
    public void setContentWithHtml(final String html) {
        if (tv_jcacd_content != null) {
            if (TextUtils.isEmpty(html)) {
                tv_jcacd_content.setVisibility(View.GONE);
            } else {
                // The view becomes visible at once, but its text changes only after Html.fromHtml
                // finishes on a new background thread; until then it shows any earlier content.
                // The parsed text is posted back through runOnUiThread because views may only be
                // changed on the UI thread. For that reason mContext must be an Activity here, or
                // the cast throws ClassCastException.
                tv_jcacd_content.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Spanned sp = Html.fromHtml(html, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String s) {
                                Drawable drawable = null;
                                try {
                                    // Each image source is read as a decimal resource id. A
                                    // non-numeric source or an unknown id falls into the catch and
                                    // returns null for that image. Setting the bounds to the
                                    // intrinsic size is needed because a new drawable has empty
                                    // bounds and would draw nothing.
                                    int rid = Integer.parseInt(s);
                                    drawable = mContext.getResources().getDrawable(rid);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                } catch (Exception e) {
                                    drawable = null;
                                }
                                return drawable;
                            }
                        }, null);

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_jcacd_content.setText(sp);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * 设置内容字体大小
     */
    public void setContextSize(float size) {
        if (tv_jcacd_content != null) {
            // Sizes of zero or below are ignored here, while setContentSize(int) applies any
            // value. Both set the size in sp.
            if (size > 0) {
                tv_jcacd_content.setTextSize(size);
            }
        }
    }

    /**
     * 设置content行间距
     *
     * @param add  额外增加的行间距
     * @param mult 行间距倍数，比如：1.2表示放大1.2倍
     */
    public void setContentSpacing(float add, float mult) {
        if (tv_jcacd_content != null) {
            // Each line's height becomes height times mult plus add. For example, add 4 and mult
            // 1.2 turn a 20px line into 28px.
            tv_jcacd_content.setLineSpacing(add, mult);
        }
    }

    /**
     * 设置取消按钮
     *
     * @param cancelStr
     */
    public void setCancelBtnText(String cancelStr) {
        if (btn_jcacd_cancel != null) {
            // Non-empty text also makes the button visible again after an earlier hide; empty text
            // hides it.
            if (!TextUtils.isEmpty(cancelStr)) {
                btn_jcacd_cancel.setVisibility(View.VISIBLE);
                btn_jcacd_cancel.setText(cancelStr);
            } else {
                btn_jcacd_cancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取取消按钮的内容
     *
     * @return
     */
    public String getCancelBtnText() {
        // Returns an empty string if the button was never created; otherwise it returns the
        // displayed text with surrounding whitespace trimmed.
        return btn_jcacd_cancel == null ? "" : btn_jcacd_cancel.getText().toString().trim();
    }

    /**
     * 设置确定按钮
     *
     * @param confirmStr
     */
    public void setConfirmBtnText(String confirmStr) {
        if (btn_jcacd_confirm != null) {
            // Empty text is ignored, so the confirm button keeps its current label and, unlike
            // cancel, is never hidden by this method.
            if (!TextUtils.isEmpty(confirmStr)) {
                btn_jcacd_confirm.setText(confirmStr);
            }
        }
    }

    /**
     * 获取确定按钮的内容
     *
     * @return
     */
    public String getConfirmBtnText() {
        return btn_jcacd_confirm == null ? "" : btn_jcacd_confirm.getText().toString().trim();
    }

    /**
     * 设置取消按钮的字体大小
     */
    public void setCancelBtnSize(float size) {
        if (btn_jcacd_cancel != null) {
            if (size > 0) {
                btn_jcacd_cancel.setTextSize(size);
            }
        }
    }

    /**
     * 取消按钮加粗
     */
    public void setCancelBold() {
        if (btn_jcacd_cancel != null) {
            // Fake bold thickens the glyph strokes on this view's own paint instead of switching
            // to a bold typeface.
            btn_jcacd_cancel.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        if (tv_jcacd_title != null) {
            tv_jcacd_title.setTextColor(color);
        }
    }

    /**
     * 内容颜色
     *
     * @param color
     */
    public void setContentColor(int color) {
        if (tv_jcacd_content != null) {
            tv_jcacd_content.setTextColor(color);
        }
    }

    /**
     * 设置内容字体大小
     *
     * @param size
     */
    public void setContentSize(int size) {
        if (tv_jcacd_content != null) {
            // Applies any value, including zero or negative sizes, unlike setContextSize, which
            // skips them.
            tv_jcacd_content.setTextSize(size);
        }
    }

    /**
     * 设置标题字体大小
     *
     * @param size
     */
    public void setTitleSize(int size) {
        if (tv_jcacd_title != null) {
            tv_jcacd_title.setTextSize(size);
        }
    }

    /**
     * 取消按钮颜色
     *
     * @param color
     */
    public void setCancelBtnColor(int color) {
        if (btn_jcacd_cancel != null) {
            btn_jcacd_cancel.setTextColor(color);
        }
    }

    /**
     * 设置确认按钮颜色
     *
     * @param color
     */
    public void setConfirmBtnColor(int color) {
        if (btn_jcacd_confirm != null) {
            btn_jcacd_confirm.setTextColor(color);
        }
    }

    /**
     * 设置确定按钮的字体大小
     */
    public void setConfirmBtnSize(float size) {
        if (btn_jcacd_confirm != null) {
            // There is no positive-size check here, unlike setCancelBtnSize.
            btn_jcacd_confirm.setTextSize(size);
        }
    }

    /**
     * 添加view
     *
     * @param view
     */

    public void setTopView(View view) {
        // Removes every current child of the top container before adding the new view, so repeated
        // calls keep only the last view. A null view leaves the container unchanged. The view must
        // not already have a parent, or addView throws IllegalStateException.
        if (rl_jcacd_top != null && view != null) {
            rl_jcacd_top.removeAllViews();
            rl_jcacd_top.addView(view);
        }
    }

    public void setAutoClose(boolean isAutoClose) {
        this.isAutoClose = isAutoClose;
    }

    public void setEventInterface(EventInterface eventInterface) {
        this.eventInterface = eventInterface;
    }

    /**
     * Click callbacks for the two buttons; each one runs before the dialog's own closing logic.
     */
    public interface EventInterface {
        void cancelOnClick();

        void confirmOnClick();
    }
}
