package one.bugu.android.demon.ui.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import one.bugu.android.demon.bean.SnatchBannerBean;

/**
 * A banner page that shows one banner's picture, loaded from its URL and cropped to fill the page.
 */
public class NetworkImageHolderView implements Holder<SnatchBannerBean.ListBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, SnatchBannerBean.ListBean data) {
        Glide.with(context).load(data.getImgUrl()).into(imageView);
    }
}
