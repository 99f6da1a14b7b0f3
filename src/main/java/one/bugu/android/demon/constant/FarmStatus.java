/*
 * Four main-screen scenes; the scene helpers fall back to WORLD.
 */
package one.bugu.android.demon.constant;

/**
 * desc：农场四个状态
 */
public enum FarmStatus {

    WORLD, FARM, FIELD, WHARF
}
