/*
 * Supplies shared resource IDs and default list data for the medal displays. Four nine-entry
 * arrays hold the images, and two prebuilt MedalBean lists hold the default medals.
 * defBgtMedalData takes each image from bgtMedalArr by matching index, while defCalMedalData uses
 * the single defMedalImage for every entry.
 */
package one.bugu.android.demon.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MedalBean;

public interface MedalContant {

    int MEDAL_HORIZONTAL_SPACE = 70;

    int defMedalImage = R.mipmap.icon_medal_cal_normal;

    int downMedalImage = R.mipmap.icon_medal_cal_normal_down;


    /**
     * Index i here supplies the image of entry i in defBgtMedalData, so reordering this array
     * reorders those medals too. It must stay declared above that list to avoid a forward
     * reference.
     */
    int[] bgtMedalArr = {R.drawable.selector_medal_bgt_1, R.drawable.selector_medal_bgt_2,
            R.drawable.selector_medal_bgt_3, R.drawable.selector_medal_bgt_4, R.drawable.selector_medal_bgt_5,
            R.drawable.selector_medal_bgt_6, R.drawable.selector_medal_bgt_7, R.drawable.selector_medal_bgt_8,
            R.drawable.selector_medal_bgt_9};

    /**
     * Nine selector drawables that neither default list in this interface reads.
     */
    int[] calMedalArr = {R.drawable.selector_medal_cal_1, R.drawable.selector_medal_cal_2, R.drawable.selector_medal_cal_3,
            R.drawable.selector_medal_cal_4, R.drawable.selector_medal_cal_5,
            R.drawable.selector_medal_cal_6, R.drawable.selector_medal_cal_7,
            R.drawable.selector_medal_cal_8, R.drawable.selector_medal_cal_9};//算力

    int[] hasGetMedalArr = {R.mipmap.icon_medal_cal_open_1, R.mipmap.icon_medal_cal_open_2, R.mipmap.icon_medal_cal_open_3,
            R.mipmap.icon_medal_cal_open_4, R.mipmap.icon_medal_cal_open_5,
            R.mipmap.icon_medal_cal_open_6, R.mipmap.icon_medal_cal_open_7,
            R.mipmap.icon_medal_cal_open_8, R.mipmap.icon_medal_cal_open_9};//已获取算力

    int[] farmMedalImage = {R.mipmap.icon_medal_1, R.mipmap.icon_medal_2, R.mipmap.icon_medal_3,
            R.mipmap.icon_medal_4, R.mipmap.icon_medal_5, R.mipmap.icon_medal_6,
            R.mipmap.icon_medal_7, R.mipmap.icon_medal_8, R.mipmap.icon_medal_9};


    /**
     * Ten entries, one more than each image array, and the first two share a name. The field
     * itself is final, but the ArrayList it holds is mutable and shared by every reader, so add,
     * remove or set changes it everywhere.
     */
    List<MedalBean> defCalMedalData = new ArrayList<>(Arrays.asList(
            new MedalBean(defMedalImage, "初入江湖", 33, 33),
            new MedalBean(defMedalImage, "初入江湖", 33, 33),
            new MedalBean(defMedalImage, "布谷小白", 33, 33),
            new MedalBean(defMedalImage, "行业新秀", 33, 33),
            new MedalBean(defMedalImage, "铁头韭菜", 33, 33),
            new MedalBean(defMedalImage, "资深玩家", 33, 33),
            new MedalBean(defMedalImage, "投资高手", 33, 33),
            new MedalBean(defMedalImage, "行业大佬", 33, 33),
            new MedalBean(defMedalImage, "资本大鳄", 33, 33),
            new MedalBean(defMedalImage, "万恶庄家", 33, 33)
    ));

    /**
     * The first entry passes 33, 33 as its last two arguments and the other eight pass 24, 29.
     * This list is just as mutable and shared as the one above.
     */
    List<MedalBean> defBgtMedalData = new ArrayList<>(Arrays.asList(
            new MedalBean(bgtMedalArr[0], "白手起家", 33, 33),
            new MedalBean(bgtMedalArr[1], "小有积蓄", 24, 29),
            new MedalBean(bgtMedalArr[2], "财大气粗", 24, 29),
            new MedalBean(bgtMedalArr[3], "腰缠万贯", 24, 29),
            new MedalBean(bgtMedalArr[4], "家里有矿", 24, 29),
            new MedalBean(bgtMedalArr[5], "一掷千金", 24, 29),
            new MedalBean(bgtMedalArr[6], "挥金如土", 24, 29),
            new MedalBean(bgtMedalArr[7], "富可敌国", 24, 29),
            new MedalBean(bgtMedalArr[8], "布谷股东", 24, 29)
    ));


}
