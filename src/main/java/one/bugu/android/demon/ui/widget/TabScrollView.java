/*
 * A horizontally scrolling tab strip built from a list of labels. Callers chain addTabs and the
 * style setters, then call build. build creates one vertical item per label, holding the text and
 * a 2dp underline, inside a LinearLayout at least as wide as the screen. A tap or setSelect
 * recolors the chosen label, shows only its underline, and reports the label string to
 * TabSelectListener. Text size and default color are read only during build, so they must be set
 * before it.
 */
package one.bugu.android.demon.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.ui.refresh.util.DensityUtil;
import one.bugu.android.demon.util.ColorUtil;

public class TabScrollView extends HorizontalScrollView {

    /**
     * Pixel margins around each label, converted once from 10dp vertical and 15dp horizontal when
     * the class loads.
     */
    private static final int MARGIN_DISCEN_VERIVITY = DensityUtil.dp2px(10);
    private static final int MARGIN_DISCEN_HOR = DensityUtil.dp2px(15);
    /**
     * Both colors are resource ids, not color values; ColorUtil resolves them each time a tab is
     * drawn or selected.
     */
    private int dafultColor = R.color.colorTextDefault;
    private int selectColor = R.color.colorOrange;
    /**
     * Applied with TextView.setTextSize, so it is in sp.
     */
    private int textSize = 16;

    private Context context;
    private LinearLayout linearLayout;
    private List<String> list;
    private TabSelectListener tabSelectListener;

    public TabScrollView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public TabScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        initView();
    }

    /**
     * The strip is created here but attached to the scroll view only in build. Its minimum width
     * equals the screen width in pixels, so a few tabs still span the screen while many tabs make
     * it scroll.
     */
    private void initView() {

        setHorizontalScrollBarEnabled(false);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(ColorUtil.getColor(context, R.color.colorMain));
        linearLayout.setMinimumWidth(dm.widthPixels);
    }

    /**
     * Throws if addTabs has not supplied a non-empty list. index must be a valid list position,
     * because selectTab reads list.get(index).
     */
    public void setSelect(int index){
        if(list==null|| list.isEmpty()){
            throw new RuntimeException("list must init and size ge zero");
        }
        selectTab(index);
    }

    public TabScrollView addTabs(List<String> list) {
        this.list = list;
        return this;
    }

    public TabScrollView setTabTextSize(int size) {
        this.textSize = size;
        return this;
    }

    public TabScrollView setTabDafultTextColor(int color) {
        this.dafultColor = color;
        return this;
    }

    public TabScrollView setTabSelectTextColor(int color) {
        this.selectColor = color;
        return this;
    }

    /**
     * Call this once, after addTabs. A HorizontalScrollView holds a single child, and this adds
     * the strip as that child.
     */
    public void build() {
        initList();
    }

    private void initList() {

        // With weightSum equal to the tab count and weight 1 per item, the space left beyond the
        // labels' own widths is shared equally. For example, a 1080px screen with 600px of tabs in
        // four items gives each item an extra 120px.
        linearLayout.setWeightSum(list.size());

        for (int i = 0; i < list.size(); i++) {

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setGravity(Gravity.CENTER);//内容居中
            itemLayout.setOrientation(LinearLayout.VERTICAL);

            TextView textView = new TextView(context);
            textView.setText(list.get(i));
            textView.setTextSize(textSize);
            textView.setTextColor(ColorUtil.getColor(context, dafultColor));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.leftMargin=MARGIN_DISCEN_HOR;
            textLayoutParams.rightMargin=MARGIN_DISCEN_HOR;
            textLayoutParams.topMargin=MARGIN_DISCEN_VERIVITY;
            textLayoutParams.bottomMargin=MARGIN_DISCEN_VERIVITY;
            itemLayout.addView(textView, textLayoutParams);//内容

            View view = new View(context);
            // The underline is INVISIBLE rather than GONE, so it keeps its 2dp height and tabs
            // don't shift when selection changes.
            view.setVisibility(INVISIBLE);
            view.setBackgroundColor(ColorUtil.getColor(context, selectColor));
            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(2));
            itemLayout.addView(view, viewLayoutParams);

            // The position is stored as the tag so the shared click logic knows which tab was
            // tapped.
            itemLayout.setTag(i);

            itemLayout.setOnClickListener(new OnClickListener() {//点击选择
                @Override
                public void onClick(View v) {
                    selectTab((int) v.getTag());
                }
            });

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            linearLayout.addView(itemLayout, linearLayoutParams);
        }

        LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(linearLayout, scrollViewLayoutParams);

    }

    /**
     * Relies on the item structure built in initList: child 0 is the label and child 1 is the
     * underline. Every item is repainted, so exactly one tab shows as selected. The listener fires
     * even when the same tab is chosen again.
     */
    private void selectTab(int index){
        for (int i=0; i<linearLayout.getChildCount();i++){
            LinearLayout itemLayout= (LinearLayout) linearLayout.getChildAt(i);
            if(i==index){
                ((TextView)itemLayout.getChildAt(0)).setTextColor(ColorUtil.getColor(context,selectColor));
                itemLayout.getChildAt(1).setVisibility(VISIBLE);
            }else{
                ((TextView)itemLayout.getChildAt(0)).setTextColor(ColorUtil.getColor(context,dafultColor));
                itemLayout.getChildAt(1).setVisibility(INVISIBLE);
            }
        }

        if(tabSelectListener!=null){
            // The item index maps straight to the list, because build created one item per list
            // entry in order.
            tabSelectListener.onSelected(list.get(index));
        }
    }

    public void setOnTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public interface TabSelectListener{
        void onSelected(String item);
    }

}
