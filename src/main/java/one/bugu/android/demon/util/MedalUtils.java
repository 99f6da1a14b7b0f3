package one.bugu.android.demon.util;

import android.content.Context;

import java.util.List;

import one.bugu.android.demon.bean.MedalBean;

/**
 * Medal helpers: remembers which medal levels have had their dialog shown (BGT and power medals
 * apart), and maps claimed title ids to medal levels.
 */
public class MedalUtils {

    private static volatile MedalUtils singleton = null;

    private MedalUtils() {
    }

    public static MedalUtils getInstance() {
        if (singleton == null) {
            synchronized (MedalUtils.class) {
                if (singleton == null) {
                    singleton = new MedalUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * True while the dialog for this medal level has not been shown yet.
     */
    public boolean isShowBgtMedalDialog(Context context, int level, boolean isBgt) {
        return !PreferencesUtil.getInstance().getBoolean(context, getLevelKey(level, isBgt), false);
    }

    /**
     * Marks the dialog for this medal level as shown, so it is not offered again.
     */
    public void saveMedalLevStatus(Context context, int level, boolean isBgt) {
        PreferencesUtil.getInstance().putBoolean(context, getLevelKey(level, isBgt), true);
    }

    /**
     * The claimed title id closest to rowId (the lower one on a tie), or -1 when none is claimed.
     */
    public int getNearByRowId(List<Integer> getPower, int rowId) {
        int nearBy = -1;
        int minDistance = Integer.MAX_VALUE;
        for (Integer id : getPower) {
            if (id == null) {
                continue;
            }
            int distance = Math.abs(id - rowId);
            if (distance < minDistance || (distance == minDistance && id < nearBy)) {
                minDistance = distance;
                nearBy = id;
            }
        }
        return nearBy;
    }

    /**
     * The level (list index) of the title with this rowId, or 0 when it is not in the list.
     */
    public int getMedalevel(int rowId, List<MedalBean> powerTitle) {
        for (int i = 0; i < powerTitle.size(); i++) {
            if (powerTitle.get(i).getRowId() == rowId) {
                return i;
            }
        }
        return 0;
    }

    private String getLevelKey(int level, boolean isBgt) {
        return (isBgt ? "bgtMedalShown_" : "calMedalShown_") + level;
    }
}
