/*
 * Builds one banner page as a frame with a full-size picture under a centred white title, then
 * fills it from a banner item: createView makes both views and keeps them in fields, and UpdateUI
 * loads the item's image URL with Glide and sets its title, so createView must run first on the
 * same instance.
 */
package one.bugu.android.demon.ui.view.convenientbanner.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import one.bugu.android.demon.bean.SnatchBannerBean;

/**
 * A banner page that shows one banner's picture, loaded from its URL and cropped to fill the page,
 * with the banner's title on it as the page's visible word.
 */
public class NetworkImageHolderView implements Holder<SnatchBannerBean.ListBean> {
    private ImageView imageView;
    private TextView titleView;

    @Override
    public View createView(Context context) {
        FrameLayout page = new FrameLayout(context);
        imageView = new ImageView(context);
        // Crops rather than stretches, so pictures of another shape fill the page undistorted.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // 18 is read as sp, the TextView default unit.
        titleView.setTextSize(18);
        page.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return page;
    }

    @Override
    public void UpdateUI(Context context, int position, SnatchBannerBean.ListBean data) {
        Glide.with(context).load(data.getImgUrl()).into(imageView);
        titleView.setText(data.getTitle());
    }
}
