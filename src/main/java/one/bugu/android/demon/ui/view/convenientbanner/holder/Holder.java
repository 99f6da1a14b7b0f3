package one.bugu.android.demon.ui.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 实现此接口以创建并绑定UI<br/>
 */
public interface Holder<T> {
    /**
     * 创建UI
     *
     * @param context 上下文，在这里可以获取LayoutInflater
     * @return 返回一个UI对象
     */
    View createView(Context context);

    /**
     * 绑定UI，用data为UI对象设置数据
     *
     * @param context  上下文
     * @param position position第几项
     * @param data     对应的数据
     */
    void UpdateUI(Context context, int position, T data);

}
