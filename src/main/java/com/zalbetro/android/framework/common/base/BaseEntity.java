package com.zalbetro.android.framework.common.base;

import java.io.Serializable;

/**
 * Base of the app's beans; Serializable so they travel in intent extras.
 */
public class BaseEntity implements Serializable {
}
