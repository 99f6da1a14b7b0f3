/*
 * Top-bar listener whose three click callbacks do nothing, so a subclass can override only the
 * clicks it needs.
 */
package one.bugu.android.demon.common;

import one.bugu.android.demon.ui.widget.BaseTopBarView;

public class TopBarEvent implements BaseTopBarView.EventInterface {

    @Override
    public void leftOnClick() {
        //左边图片返回默认点击事件处理
    }

    @Override
    public void leftCloseClick() {
        //左边X号关闭默认点击事件处理
    }

    @Override
    public void rightOnClick() {
        //右边事件回调
    }

}
