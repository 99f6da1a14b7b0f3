/*
 * Maps the main screen's four scenes to UI resources and views. Unlock state arrives as a string
 * of scene IDs that is tested with contains, and both getSliteButtonData and getSenceLockStatus
 * rely on that test. A menu position becomes a FarmStatus through setFarmStatus, using the same
 * order in which getSliteButtonData builds its buttons. That FarmStatus then selects the bottom
 * view, background, scene image, bag image and scene config. Each resource and view getter returns
 * the world choice when the status is null.
 */
package one.bugu.android.demon.constant;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SenceConditionBean;
import one.bugu.android.demon.ui.view.farmpart.FarmPartBottomView;
import one.bugu.android.demon.ui.view.farmpart.WorldPartBottomView;
import one.bugu.android.demon.ui.view.satellitemenu.ButtonData;

/**
 * desc：首页侧边菜单事件处理
 */
public class BuguContant {

    //农场ID
    public static final String FARM_ID = "10";
    //渔场ID
    public static final String FIELD_ID = "20";
    //工厂ID
    public static final String WHARF_ID = "30";

    //封装侧边菜单按钮
    public static List<ButtonData> getSliteButtonData(Context context, String sceneId) {
        // Each scene icon starts locked, and the farm, field and wharf icons switch to unlocked
        // only when their ID appears in sceneId.
        List<ButtonData> buttonDabs = new ArrayList<>();
        int res_wharf = R.mipmap.icon_wharf_lock;
        int res_field = R.mipmap.icon_field_lock;
        int res_farm = R.mipmap.icon_left_menu_farm_lock;

        // A null or empty sceneId leaves all three scene icons locked. The match is on substrings,
        // so "10,30" unlocks the farm and wharf icons but leaves field locked.
        if (!TextUtils.isEmpty(sceneId)) {
            if (sceneId.contains(WHARF_ID)) {
                res_wharf = R.mipmap.icon_wharf_unlock;
            }
            if (sceneId.contains(FIELD_ID)) {
                res_field = R.mipmap.icon_field_unlock;
            }
            if (sceneId.contains(FARM_ID)) {
                res_farm = R.mipmap.icon_farm_btn;
            }
        }

        // The order main menu, wharf, field, farm matches setFarmStatus, where positions 1, 2 and
        // 3 are wharf, field and farm.
        int drawable[] = {R.mipmap.icon_slite_main_menu, res_wharf, res_field, res_farm};
        // The count of 4 must stay equal to the length of drawable.
        for (int i = 0; i < 4; i++) {
            ButtonData buttonData = ButtonData.buildIconButton(context, drawable[i], 0f);
            buttonData.setBackgroundColorId(context, R.color.trans);
            buttonDabs.add(buttonData);
        }

        return buttonDabs;
    }

    //设置场景
    public static FarmStatus setFarmStatus(int position) {
        // Any position outside 0 to 3 keeps this WORLD default.
        FarmStatus farmStatus = FarmStatus.WORLD;
        switch (position) {
            case 0://进入主界面
                farmStatus = FarmStatus.WORLD;
                break;
            case 1://进入工厂场景
                farmStatus = FarmStatus.WHARF;
                break;
            case 2://进入渔场场景
                farmStatus = FarmStatus.FIELD;
                break;
            case 3://进入农场场景
                farmStatus = FarmStatus.FARM;
                break;
        }
        return farmStatus;
    }

    //底部View
    public static View getBottomView(FarmStatus farmStatus, Context context) {
        // This is the result for a null status; farm, field and wharf share FarmPartBottomView.
        View view = new WorldPartBottomView(context);
        if (farmStatus == null) {
            return view;
        }
        switch (farmStatus) {
            case WORLD:
                view = new WorldPartBottomView(context);
                break;
            case FIELD:
            case WHARF:
            case FARM:
                view = new FarmPartBottomView(context);
                break;
        }
        return view;
    }

    //背景图片
    public static int getPageBackageRes(FarmStatus farmStatus) {
        // The three scenes share farm_bg, and null or WORLD gives world_bg.
        int bgImage = R.mipmap.world_bg;
        if (farmStatus == null) {
            return bgImage;
        }
        switch (farmStatus) {
            case FARM:
            case FIELD:
            case WHARF:
                bgImage = R.mipmap.farm_bg;
                break;
            case WORLD:
                bgImage = R.mipmap.world_bg;
                break;
        }

        return bgImage;
    }

    //获取场景的图片
    public static int getSenceImage(FarmStatus farmStatus) {
        // A null status falls back to the world globe image.
        int image = R.mipmap.nongchang_qiu;
        if (farmStatus == null) {
            return image;
        }
        switch (farmStatus) {
            case WORLD:
                image = R.mipmap.nongchang_qiu;
                break;
            case FARM:
                image = R.mipmap.icon_sence_farm;
                break;
            case FIELD:
                image = R.mipmap.icon_sence_field;
                break;
            case WHARF:
                image = R.mipmap.icon_sence_wharf;
                break;
        }

        return image;
    }

    //获取背包图片
    public static int getBgtImage(FarmStatus farmStatus) {
        // A null status falls back to the world bag image.
        int image = R.mipmap.icon_world_bgt;
        if (farmStatus == null) {
            return image;
        }
        switch (farmStatus) {
            case WORLD:
                image = R.mipmap.icon_world_bgt;
                break;
            case FARM:
                image = R.mipmap.nongchang_bgt_big;
                break;
            case FIELD:
                image = R.mipmap.icon_field_bgt;
                break;
            case WHARF:
                image = R.mipmap.icon_wharf_bgt;
                break;
        }

        return image;
    }

    /**
     * Scans the whole list without breaking, so when several entries share the matching sceneId
     * the last one wins. The ID strings are parsed to ints, for example "20" to 20. WORLD, or no
     * match, returns a new empty SenceConditionBean. With a non-empty list, farmStatus must be
     * non-null, because switching on a null enum throws NullPointerException.
     */
    public static SenceConditionBean getSenceConfig(List<SenceConditionBean> sceneConfig, FarmStatus farmStatus) {

        SenceConditionBean config;

        // A null or empty list yields a new empty bean, whatever farmStatus is.
        if (sceneConfig == null || sceneConfig.isEmpty()) {
            config = new SenceConditionBean();
        } else {
            config = new SenceConditionBean();
            for (int i = 0; i < sceneConfig.size(); i++) {
                SenceConditionBean senceConditionBean = sceneConfig.get(i);
                switch (farmStatus) {
                    case FIELD:
                        if (senceConditionBean.getSceneId() == Integer.parseInt(BuguContant.FIELD_ID)) {
                            config = senceConditionBean;
                        }
                        break;
                    case FARM:
                        if (senceConditionBean.getSceneId() == Integer.parseInt(BuguContant.FARM_ID)) {
                            config = senceConditionBean;
                        }
                        break;
                    case WHARF:
                        if (senceConditionBean.getSceneId() == Integer.parseInt(BuguContant.WHARF_ID)) {
                            config = senceConditionBean;
                        }
                        break;
                    case WORLD:
                        break;
                }
            }
        }
        return config;
    }

    /**
     * WORLD is always unlocked. A null status, or a null or empty sence_id, gives false. Otherwise
     * the scene's ID is checked as a substring of sence_id, for example "20,30" unlocks FIELD and
     * WHARF.
     */
    public static boolean getSenceLockStatus(String sence_id, FarmStatus farmStatus) {

        boolean isShow = false;

        if (farmStatus == FarmStatus.WORLD) {
            isShow = true;
        } else {
            if (TextUtils.isEmpty(sence_id) || farmStatus == null) {
                return isShow;
            }
            switch (farmStatus) {
                case FIELD:
                    isShow = sence_id.contains(BuguContant.FIELD_ID);
                    break;
                case FARM:
                    isShow = sence_id.contains(BuguContant.FARM_ID);
                    break;
                case WHARF:
                    isShow = sence_id.contains(BuguContant.WHARF_ID);
                    break;
                default:
                    isShow = true;
                    break;
            }
        }

        return isShow;
    }
}
