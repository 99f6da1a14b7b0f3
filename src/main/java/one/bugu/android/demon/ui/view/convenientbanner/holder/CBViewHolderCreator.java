package one.bugu.android.demon.ui.view.convenientbanner.holder;

/**
 * 创建holder的CBViewHolderCreator<br/>
 */
public interface CBViewHolderCreator<Holder> {
    /**
     * 创建Holder
     *
     * @return Holder对象
     */
    Holder createHolder();
}
