package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * Answer to claiming the free seed; the app reads nothing from it.
 */
public class GetFreeSeedBean extends BaseEntity {
}
