/*
 * Runs the main game screen, switching between a world view and three scenes (FARM, FIELD, WHARF)
 * and rebuilding layout, menus and collectible drops for whichever scene `farmStatus` holds.
 * `initView` builds the fixed views, then `initData` posts layout-dependent setup whose last step
 * calls `getUserCanGetBgtNum`. That request's `handler` feeds `setPageData`, which stores lock
 * state, scene config and worker counts, refreshes the page through `setPageView`, and lays out
 * drops in `initFarm`. Scene changes go through `changeSence`, which zeroes worker counts and
 * rebuilds the page when its enter animation ends. Flags for pending shares are set before a share
 * screen opens and are consumed in `onResume`.
 */
package one.bugu.android.demon.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.FarmBGTBean;
import one.bugu.android.demon.bean.FarmBean;
import one.bugu.android.demon.bean.FarmInfoBean;
import one.bugu.android.demon.bean.GetFreeSeedBean;
import one.bugu.android.demon.bean.KongtouBean;
import one.bugu.android.demon.bean.MedalBean;
import one.bugu.android.demon.bean.MsgMarqueeBean;
import one.bugu.android.demon.bean.ProfitBean;
import one.bugu.android.demon.bean.SenceConditionBean;
import one.bugu.android.demon.bean.snatch.WalletBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.constant.BuguContant;
import one.bugu.android.demon.constant.CalculateContant;
import one.bugu.android.demon.constant.FarmStatus;
import one.bugu.android.demon.constant.MedalContant;
import one.bugu.android.demon.ui.activity.CalculationActivity;
import one.bugu.android.demon.ui.activity.MyInviteCodeActivity;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.activity.shop.SeedShopActivity;
import one.bugu.android.demon.ui.activity.wallet.BGTActivity;
import one.bugu.android.demon.ui.dialog.DialogBuyWorker;
import one.bugu.android.demon.ui.dialog.DialogContent;
import one.bugu.android.demon.ui.dialog.DialogFarmInviteLock;
import one.bugu.android.demon.ui.dialog.DialogFarmLock;
import one.bugu.android.demon.ui.dialog.DialogFarmUnlock;
import one.bugu.android.demon.ui.dialog.DialogFirstIn;
import one.bugu.android.demon.ui.dialog.DialogMedal;
import one.bugu.android.demon.ui.dialog.DialogReward;
import one.bugu.android.demon.ui.dialog.DialogSnatch;
import one.bugu.android.demon.ui.dialog.DialogStrike;
import one.bugu.android.demon.ui.dialog.SeedStorageDialog;
import one.bugu.android.demon.ui.refresh.util.DensityUtil;
import one.bugu.android.demon.ui.view.farmpart.FarmPartBottomView;
import one.bugu.android.demon.ui.view.farmpart.FarmSeedView;
import one.bugu.android.demon.ui.view.farmpart.FarmTalkView;
import one.bugu.android.demon.ui.view.farmpart.WorldPartBottomView;
import one.bugu.android.demon.ui.view.satellitemenu.SectorMenuButton;
import one.bugu.android.demon.ui.view.satellitemenu.SliteMenuEventFactory;
import one.bugu.android.demon.ui.widget.BottomPopView;
import one.bugu.android.demon.ui.widget.DropView;
import one.bugu.android.demon.ui.widget.MarqueeTextView;
import one.bugu.android.demon.ui.widget.MenuPopupWindow;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MedalUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.NumScrollAnimUtils;
import one.bugu.android.demon.util.NumUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.RandomLocationUtil;
import one.bugu.android.demon.util.ScreenUtils;
import one.bugu.android.demon.util.SenceChangeAnimUtil;
import one.bugu.android.demon.util.ShareImageUtils;
import one.bugu.android.demon.util.SoundPlayUtils;
import one.bugu.android.demon.util.StatusBarUtils;
import one.bugu.android.demon.util.VersionUtils;

/**
 * 布谷
 */
@LKContentView(R.layout.fragment_bugu_farm)
public class FarmFragment extends MyBaseFragment {
    /** 收益刷新间隔 */
    private static final double REFRUSH_INTERVAL = 5.0;
    /**
     * Caps how many drops `initFarm` places at once; extra entries stay in `listBGTs` until every
     * shown drop is collected and `initFarm` draws the next batch.
     */
    private final static int MAX_NUM = 8;
    private final static String SPACE = "                             ";
    @LKInjectView(R.id.iv_user_avatar)
    private ImageView iv_user_avatar;
    @LKInjectView(R.id.ll_farm_tree)
    private LinearLayout ll_farm_tree;
    @LKInjectView(R.id.ll_farm_seed)
    private LinearLayout ll_farm_seed;
    @LKInjectView(R.id.ll_farm_sun)
    private LinearLayout ll_farm_sun;
    @LKInjectView(R.id.iv_farm_medal)
    private ImageView iv_farm_medal;
    @LKInjectView(R.id.iv_farm_menu)
    private ImageView iv_farm_menu;
    @LKInjectView(R.id.iv_farm_msg)
    private ImageView iv_farm_msg;
    @LKInjectView(R.id.iv_farm_close)
    private ImageView iv_farm_close;
    @LKInjectView(R.id.tv_farm_seed)
    private TextView tv_farm_seed;
    @LKInjectView(R.id.tv_farm_tree)
    private TextView tv_farm_tree;
    @LKInjectView(R.id.tv_farm_shine)
    private TextView tv_farm_shine;
    @LKInjectView(R.id.myBGTInfo)
    private LinearLayout myBGTInfo;
    @LKInjectView(R.id.farm_bgt_num)
    private TextView bgtNumTextView;
    /**
     * Single profit-tick timer. `startTime` cancels any earlier instance before replacing it, and
     * `onDestroy` cancels it.
     */
    private CountDownTimer countDownTimer;
    @LKInjectView(R.id.ll_profit_layout)
    private LinearLayout ll_profit_layout;
    @LKInjectView(R.id.tv_profit_num)
    private TextView tv_profit_num;
    @LKInjectView(R.id.iv_profit_des)
    private ImageView iv_profit_des;
    @LKInjectView(R.id.iv_suanli_icon)
    private ImageView iv_suanli_icon;
    @LKInjectView(R.id.tv_suanli_num)
    private TextView tv_suanli_num;
    @LKInjectView(R.id.farm_userPhone)
    private TextView userPhone;
    @LKInjectView(R.id.farm_bgt_price)
    private TextView farm_bgt_price;
    @LKInjectView(R.id.farmManual)
    private LinearLayout farmManual;
    @LKInjectView(R.id.iv_sence_left)
    private ImageView iv_sence_left;
    @LKInjectView(R.id.iv_sence_right)
    private ImageView iv_sence_right;
    @LKInjectView(R.id.ll_farm_tree_plan)
    private LinearLayout ll_farm_tree_plan;
    /**
     * 快捷入口，种子商城，出售
     */
    @LKInjectView(R.id.ll_farm_menu)
    private LinearLayout ll_farm_menu;
    @LKInjectView(R.id.iv_red_packet)
    private ImageView iv_red_packet;//空投入口
    @LKInjectView(R.id.iv_invite_game)
    private ImageView iv_invite_game;//游戏邀请
    @LKInjectView(R.id.farm_count)
    private LinearLayout getFramCount;
    /**
     * Read from preferences in `initData`. With flag "1" and both values above zero, the
     * first-entry dialog is shown, and dismissing it writes both back as 0.
     */
    private int rankingNum;
    private int drawBgtNum;
    /**
     * 地球，点击进入农场
     */
    @LKInjectView(R.id.iv_fram_earth)
    private ImageView ivFramEarth;
    /**
     * left_slite_menu
     */
    @LKInjectView(R.id.fl_left_slite_menu)
    private FrameLayout fl_left_slite_menu;
    /**
     * 左右按钮
     */
    @LKInjectView(R.id.sector_menu)
    private SectorMenuButton sector_menu;
    @LKInjectView(R.id.ll_sector_menu)
    private FrameLayout ll_sector_menu;
    @LKInjectView(R.id.ll_bottom_container)
    private LinearLayout ll_bottom_container;
    /**
     * 底部View
     */
    private View bottomView;
    @LKInjectView(R.id.fragment_talk)
    private FrameLayout fragment_talk;
    @LKInjectView(R.id.view_top)
    private View viewTop;
    @LKInjectView(R.id.tv_msg_marquee)
    private MarqueeTextView tv_msg_marquee;
    @LKInjectView(R.id.rl_main_container)
    private RelativeLayout rl_main_container;
    @LKInjectView(R.id.ll_msg_marquee)
    private LinearLayout ll_msg_marquee;
    @LKInjectView(R.id.fragment_farm)
    private FrameLayout frameLayout;
    @LKInjectView(R.id.ll_myeth)
    private LinearLayout ll_myeth;
    @LKInjectView(R.id.iv_farm_sence)
    private ImageView iv_farm_sence;
    /**
     * Keeps up to five fraction digits and uses US symbols, so its output parses back with
     * `Double.parseDouble`. The drop-hide listener and the BGT info click both rely on that.
     * Example: 12.3456789 becomes "12.34568".
     */
    private DecimalFormat format = new DecimalFormat("###.#####", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Uses the default locale's symbols and keeps up to four fraction digits. It formats only the
     * sunshine count.
     */
    private DecimalFormat df4 = new DecimalFormat("###.####");
    /**
     * Screen point that collected drops fly toward. It is set after layout in `initData`: the BGT
     * text's right edge, and its bottom plus 50dp.
     */
    private float x;
    private float y;
    /**
     * Set when the user returns from sharing a doubled drop. The next `pullBGT` sends it as
     * `shareFlag` and then clears it.
     */
    private boolean isStrikeShare = false;
    /**
     * Doubled drop whose strike dialog is open. `onResume` or the dialog's cancel hides it and
     * resets this to null.
     */
    private View dropStrikeView = null;
    /**
     * Set by the medal dialog's claim button before sharing. `onResume` then claims the medal only
     * if `shareRowId` is not -1.
     */
    private boolean isMedalShare = false;
    /**
     * Set before a scene-unlock share. `onResume` sends `unLockShare` once and clears it.
     */
    private boolean isSenceInvite = false;
    /**
     * -1 means no unclaimed medal is pending. `setPageData` fills both values, and a successful
     * claim in `getHandler` resets them.
     */
    private int shareRowId = -1;
    private int shareLevel = -1;
    /**
     * Mirrors `onHiddenChanged`. It stops the medal dialog from appearing while the fragment is
     * hidden.
     */
    private boolean pageHidden = false;

    /** 当前场景 */
    private FarmStatus farmStatus = FarmStatus.WORLD;
    /**
     * Scene to return to when the lock dialog's back action is chosen. Each scene switch except
     * the close button saves the current scene here first.
     */
    private FarmStatus lastFarmStatus = FarmStatus.WORLD;
    /** 场景解锁状态 */
    private String lockStatus = "";
    /**
     * The most recently built lock dialog. `senceHandler` dismisses it after an unlock succeeds.
     */
    private DialogFarmLock dialogFarmLock;
    private DialogFarmInviteLock inviteLock;
    @LKInjectView(R.id.fragment_farm_sence)
    private FrameLayout fragment_farm_sence;
    @LKInjectView(R.id.fl_sence_change)
    private FrameLayout fl_sence_change;
    /**
     * Created once in `initFarmStorageDialog`, before `setFarmSeedPlanView` hands it to the breed
     * seed view.
     */
    private SeedStorageDialog storageDialog;
    /**
     * Rebuilt on every `setPageView` call, so its item visibility matches the current scene.
     */
    private BottomPopView popView;
    /**
     * Worker counts of two kinds, taken from the server's role numbers. `changeSence` zeroes them
     * until the next page response arrives, and purchases or share rewards add to them locally.
     */
    private int fcRolNum;
    private int mcRolNum;
    private MenuPopupWindow menuPopupWindow;
    /**
     * Pixels of the earth image, read in `initView`. The earth's touch listener uses them to
     * decide which touches may become clicks.
     */
    private Bitmap earthBitmap;
    //所得BGT
    private List<FarmBGTBean> listBGTs;//锤地球获得
    /* 显示位置工具 */
    private float viewSize = 0;
    /**
     * Created once after the drop frame is laid out. `initFarm` needs it to place drops, so the
     * first data fetch is started only after it exists.
     */
    private RandomLocationUtil randomLocationUtil;
    private Context mContext;
    /* 场景配置 */
    private List<SenceConditionBean> sceneConfig;
    /**
     * Picks a random NPC entry for the talk view.
     */
    private Random rand;
    /**
     * NPC lines from the server. Each inner list is one NPC's data and is passed unchanged to the
     * talk view.
     */
    private List<List<String>> npcData;
    private FarmTalkView talkView;
    /**
     * Free-seed view currently shown in the farm scene. It is replaced every time the scene info
     * reports free seeds.
     */
    private FarmSeedView freeView;
    /**
     * Shows the snatch entry on the world bottom view when the flag request succeeds and hides it
     * on failure. Other bottom views are left alone.
     */
    public BaseHttpAsycResponceHandler<Object> snatchHandler = new BaseHttpAsycResponceHandler<Object>() {

        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            if (bottomView instanceof WorldPartBottomView) {
                ((WorldPartBottomView) bottomView).setSnatchVisiable(true);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            if (bottomView instanceof WorldPartBottomView) {
                ((WorldPartBottomView) bottomView).setSnatchVisiable(false);
            }
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * Response to `pullBGT`. Only the base handling runs, because the drop's amount was already
     * added to the shown balance before the request.
     */
    public BaseHttpAsycResponceHandler<String> bgtHandler = new BaseHttpAsycResponceHandler<String>() {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * Preference value that, together with the ranking and draw counts, decides between the
     * first-entry dialog and a direct sign-in.
     */
    private String flag;
    /**
     * Main page-data response. On success it saves the account, shows the invite and airdrop icons
     * only in WORLD when the server flag equals 1, then fills the page. On failure or error it
     * falls back to a default `FarmBean`.
     */
    public BaseHttpAsycResponceHandler<FarmBean> handler = new BaseHttpAsycResponceHandler<FarmBean>() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(FarmBean data) {
            super.onSuccess(data);
            if (data != null) {
                PreferencesUtil.getInstance().putString(getContext(), "user_tel", data.getUserAccount());
                iv_invite_game.setVisibility(farmStatus == FarmStatus.WORLD && data.getInviteGameOpenFlag() == 1 ? View.VISIBLE : View.GONE);
                iv_red_packet.setVisibility(farmStatus != FarmStatus.WORLD || data.getTgOpenFlag() != 1 ? View.GONE : View.VISIBLE);
                setPageData(data);
                // The exchange rate is fetched after the balance text is set, so `setBGTPrice`
                // multiplies the new balance.
                getWalletBGTExchange();
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            setPageData(new FarmBean());
        }

        @Override
        public void onError() {
            super.onError();
            setPageData(new FarmBean());
        }
    };
    /**
     * Result of a medal claim. On success the medal icon switches to the claimed level, and the
     * pending ids are reset so `onResume` does not claim again.
     */
    public BaseHttpAsycResponceHandler<String> getHandler = new BaseHttpAsycResponceHandler<String>(false) {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            ToastUtils.custom("领取成功");
            if (shareLevel != -1) {
                iv_farm_medal.setImageResource(MedalContant.farmMedalImage[shareLevel]);
            }
            shareLevel = -1;
            shareRowId = -1;
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * The sign-in reply is a reward text, handed to `dialogShowfile` for splitting and display.
     */
    public BaseHttpAsycResponceHandler<String> signHandler = new BaseHttpAsycResponceHandler<String>() {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            dialogShowfile(data);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * Profit summary. With no last date the counter shows "0.0" and no tick timer starts.
     */
    public BaseHttpAsycResponceHandler<ProfitBean> prifitHandler = new BaseHttpAsycResponceHandler<ProfitBean>() {

        @Override
        public void onSuccess(ProfitBean data) {
            super.onSuccess(data);
            if (data.getLastDate() == null) {
                tv_profit_num.setText("0.0");
            } else {
                setProfitNum(data.getLastAllot(), data.getNum(), data.getSleepTime(), data.getLastDate());
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * After a paid unlock it closes the lock dialog and reloads page data. FARM gets its own
     * welcome dialog; other scenes reopen the lock dialog in unlocked mode.
     */
    public BaseHttpAsycResponceHandler<Object> senceHandler = new BaseHttpAsycResponceHandler<Object>() {

        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            ToastUtils.custom("解锁新场景成功");
            if (dialogFarmLock != null && dialogFarmLock.isShowing()) {
                dialogFarmLock.dismiss();
            }
            getUserCanGetBgtNum();
            if (farmStatus == FarmStatus.FARM) {
                showFarmUnLockDialog();
            } else {
                showSenceUnlockDialog(true);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * Share reward for a scene. On a farm bottom view the scene's `unlockGiveRole` is added to
     * `mcRolNum` locally, or 10 when no config matches (e.g. 3 + 5 = 8). Otherwise page data is
     * fetched again.
     */
    public BaseHttpAsycResponceHandler<Object> unlockShareHandler = new BaseHttpAsycResponceHandler<Object>() {

        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            ToastUtils.custom("分享成功");
            if (bottomView != null && bottomView instanceof FarmPartBottomView) {
                FarmPartBottomView farmPartBottomView = (FarmPartBottomView) bottomView;
                SenceConditionBean sencedata = BuguContant.getSenceConfig(sceneConfig, farmStatus);
                int i = sencedata == null ? 10 : sencedata.getUnlockGiveRole();
                mcRolNum = mcRolNum + i;
                farmPartBottomView.setFarmData(farmStatus, fcRolNum, mcRolNum, sceneConfig);
            } else {
                getUserCanGetBgtNum();
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * Worker purchase result. It adds `buyWorkerNum` to the count chosen by `type` and updates the
     * stored compute totals. For type 1 it prefers the server's returned number (truncated to int)
     * and falls back to `buyWorkerNum`. Finally it shows the new total.
     */
    public BaseHttpAsycResponceHandler<Double> buyWorkerHandler = new BaseHttpAsycResponceHandler<Double>() {

        @Override
        public void onSuccess(Double data) {
            super.onSuccess(data);
            ToastUtils.custom("购买成功");
            if (buyWorker != null && buyWorker.isShowing()) {
                buyWorker.dismiss();
            }
            // Only a farm bottom view shows worker counts, so other views get a full data reload
            // instead of a local update.
            if (bottomView != null && bottomView instanceof FarmPartBottomView) {
                FarmPartBottomView farmPartBottomView = ((FarmPartBottomView) bottomView);
                if (type == 0) {
                    fcRolNum = fcRolNum + buyWorkerNum;
                    farmPartBottomView.setFarmData(farmStatus, fcRolNum, mcRolNum, sceneConfig);
                } else if (type == 1) {
                    mcRolNum = mcRolNum + buyWorkerNum;
                    farmPartBottomView.setFarmData(farmStatus, fcRolNum, mcRolNum, sceneConfig);
                }
            } else {
                getUserCanGetBgtNum();
            }
            if (type == 0) {
                CalculateContant.expendFcCal(getContext(), buyWorkerNum);
            } else if (type == 1) {
                if (data != null) {
                    CalculateContant.updataMcCalNum(getContext(), data.intValue());
                } else {
                    CalculateContant.updataMcCalNum(getContext(), buyWorkerNum);
                }
            }
            tv_suanli_num.setText(String.valueOf(CalculateContant.getTotalCal(getContext())));
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * Stores the NPC list even in WORLD, so `setPageView` can pick from it after a later scene
     * switch. It fills the talk view right away only outside WORLD and only for a non-empty list.
     */
    public BaseHttpAsycResponceHandler<List<List<String>>> getNPCHandler = new BaseHttpAsycResponceHandler<List<List<String>>>() {

        @Override
        public void onSuccess(List<List<String>> data) {
            super.onSuccess(data);
            npcData = data;
            if (farmStatus != FarmStatus.WORLD && talkView != null && data != null && data.size() > 0) {
                int anInt = rand.nextInt(data.size());
                List<String> npc = data.get(anInt);
                talkView.setNpcData(npc, farmStatus);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    /**
     * Worker kind of the pending purchase. The buy dialog callback sets it before the request, and
     * `buyWorkerHandler` reads it; -1 matches neither branch there.
     */
    private int type = -1;
    /**
     * Count of the pending purchase, parsed from the dialog. `changeSence` zeroes it.
     */
    private int buyWorkerNum = 0; //购买工人数目
    private DialogBuyWorker buyWorker;
    private DecimalFormat bgtDf = new DecimalFormat("###.##");
    /**
     * Price per BGT as text, "0.0" until the first exchange response. Both `setBGTPrice` and the
     * BGT info click parse it.
     */
    private String bgtPrice = "0.0";
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler exchangeHandler = new BaseHttpAsycResponceHandler<String>() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(String walletBeans) {
            super.onSuccess(walletBeans);
            bgtPrice = walletBeans;
            setBGTPrice(walletBeans);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };
    private DialogMedal dialogMedal;
    /**
     * Airdrop state. It saves a non-empty invite code and shows the airdrop dialog only when the
     * server's `tgNum` exceeds the stored "kongtouVersion". It stores the new number first, so
     * each number is shown once: stored 3 and server 4 shows and saves 4, and a second 4 is
     * skipped.
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler kongtouHandler = new BaseHttpAsycResponceHandler<KongtouBean>() {
        @Override
        public void onSuccess(KongtouBean data) {
            super.onSuccess(data);
            if (data != null) {
                if (!TextUtils.isEmpty(data.getInviteCode())) {
                    PreferencesUtil.getInstance().putString(getContext(), "inviteCode", data.getInviteCode());
                }
                int ktVersion = PreferencesUtil.getInstance().getInt(getContext(), "kongtouVersion");
                int tgNum = data.getTgNum();
                if (tgNum > ktVersion) {
                    PreferencesUtil.getInstance().putInt(getContext(), "kongtouVersion", data.getTgNum());
                    showKongtouDialog(data);
                }
            }
        }
    };
    /**
     * Fills the marquee on success. On failure it passes null, which hides the marquee row.
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler msgHandler = new BaseHttpAsycResponceHandler<MsgMarqueeBean>() {
        @Override
        public void onSuccess(MsgMarqueeBean data) {
            super.onSuccess(data);
            setMarqueeText(data.getContent());
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            setMarqueeText(null);
        }
    };

    /**
     * Builds fixed views before any data arrives. `setPageView(true)` runs before `initLeftMenu`,
     * which works only while the starting scene is WORLD, since the menu popup is used only for
     * other scenes. The storage dialog is created before the seed views that receive it. The earth
     * drawable must be a `BitmapDrawable` for the final cast.
     */
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(), viewTop, true);
        mContext = getActivity();
        SoundPlayUtils.init(getContext());
        setEarthAnimation(iv_suanli_icon, 8000);
        setPageView(true);
        initLeftMenu();
        initFarmStorageDialog();
        initSectorMenuButton("", false);
        setFarmSeedPlanView();
        earthBitmap = ((BitmapDrawable) (BitmapDrawable) ivFramEarth.getDrawable()).getBitmap();
    }


    /**
     * Loads preference values, then posts two runnables that need measured sizes. The drop-frame
     * runnable ends by fetching page data, so the first `initFarm` finds `randomLocationUtil`
     * ready. Sign-in is either run now or deferred until the first-entry dialog is dismissed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        super.initData();
        rand = new Random();
        flag = PreferencesUtil.getInstance().getString(getContext(), "flag");
        rankingNum = PreferencesUtil.getInstance().getInt(getContext(), "ranking");
        drawBgtNum = PreferencesUtil.getInstance().getInt(getContext(), "drawBgtNum");
        viewSize = DensityUtil.dp2px(70f);
        // Runs after layout because the measured width and height are zero before it.
        bgtNumTextView.post(new Runnable() {
            @Override
            public void run() {
                x = bgtNumTextView.getX() + bgtNumTextView.getMeasuredWidth();
                y = bgtNumTextView.getY() + bgtNumTextView.getMeasuredHeight();
                y = y + DensityUtil.dp2px(50f);
            }
        });
        // Drop area: x from the frame's left plus `viewSize` to its right minus `viewSize`, and y
        // from 2/5 to 4/5 of the frame's bottom coordinate. Example: a frame at y 0 with height
        // 1000 gives a y range of 400 to 800. The last argument, half of `viewSize`, is passed to
        // the location util.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                float framLayoutBY = frameLayout.getY() + frameLayout.getMeasuredHeight();
                float framLayoutRX = frameLayout.getX() + frameLayout.getMeasuredWidth() - viewSize;
                float framLayoutX = frameLayout.getX() + viewSize;
                float framLayoutY = (framLayoutBY * 2) / 5;
                framLayoutBY = (framLayoutBY * 4) / 5;
                randomLocationUtil = new RandomLocationUtil(framLayoutX, framLayoutY, framLayoutRX, framLayoutBY, viewSize / 2);
                getUserCanGetBgtNum();
            }
        });
        // Both counts must be positive and the flag must equal "1". Otherwise the user signs in
        // straight away.
        if (TextUtils.equals(flag, "1") && rankingNum > 0 && drawBgtNum > 0) {
            showFirstInDialog();
        } else {
            signIn();
        }
        getNPCData();
        getKongTouState();
        getMessageMarquee();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from sharing a doubled drop. The drop flies to the balance, and the share flag goes
        // with the next `pullBGT` that its hide listener sends.
        if (dropStrikeView != null) {
            playAudio();
            ((DropView) dropStrikeView).hide(x, y);
            isStrikeShare = true;
            dropStrikeView = null;
        }
        // Back from a scene-unlock share: report it once and clear the flag.
        if (isSenceInvite) {
            unLockShare();
            isSenceInvite = false;
        }
        // Back from a medal share. The claim runs only if a medal was still pending.
        if (isMedalShare && shareRowId != -1) {
            getCalMedal(String.valueOf(shareRowId));
            isMedalShare = false;
        }
        // Refreshes profit, snatch flag, scene info and marquee every time the fragment resumes.
        profitEth();
        getSnatchStatus();
        getFarmSenceInfo();
        getMessageMarquee();
    }

    /**
     * When hidden, closes the medal dialog and disables the sector menu until data returns. When
     * shown, restores the status bar and reloads data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        pageHidden = hidden;
        if (hidden) {
            if (dialogMedal != null) {
                dialogMedal.dismiss();
            }
            initSectorMenuButton("", false);
        } else {
            StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(), viewTop, true);
            getUserCanGetBgtNum();
            getSnatchStatus();
            getMessageMarquee();
        }
    }

    /**
     * The storage dialog's timer and the profit timer are stopped so neither keeps running after
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        storageDialog.cancelTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Request code 1001 comes from the compute screen, 1020 from the seed shop, and 1021 from the
     * mail web page, all launched in this file. 1019 and 1022 results only reload menus and data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String cal_num = data.getStringExtra("CAL_NUM");
            tv_suanli_num.setText(cal_num);
        } else if (requestCode == 1019 && resultCode == Activity.RESULT_OK) {
            // Disables the sector menu until `getUserCanGetBgtNum` returns and re-enables it.
            initSectorMenuButton("", false);
            getUserCanGetBgtNum();
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            initSectorMenuButton("", false);
            getUserCanGetBgtNum();
            if (data != null) {
                boolean breed = data.getBooleanExtra("BREED", false);
                String seednum = data.getStringExtra("SEEDNUM"); //购买成功返回种子数量
                try {
                    // Adds the bought seeds to the shown count, e.g. shown "5" plus "3" gives "8".
                    // If either text does not parse, scene info is fetched instead.
                    String beforNum = tv_farm_seed.getText().toString().trim();
                    int buyNum = Integer.parseInt(seednum);
                    int hasNum = Integer.parseInt(beforNum);
                    tv_farm_seed.setText(String.valueOf(buyNum + hasNum));
                    storageDialog.setStorageSeedNum(String.valueOf(buyNum + hasNum));
                } catch (Exception e) {
                    e.printStackTrace();
                    getFarmSenceInfo();
                }
                // A purchase flagged for breeding opens the storage dialog right after returning.
                if (storageDialog != null && !storageDialog.isShowing() && breed) {
                    storageDialog.showDialog();
                }
            }
        } else if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            // The mail page's OK result moves the user into the FARM scene.
            lastFarmStatus = farmStatus;
            farmStatus = FarmStatus.FARM;
            changeSence();
        } else if (requestCode == 1022 && resultCode == Activity.RESULT_OK) {
            initSectorMenuButton("", false);
            getUserCanGetBgtNum();
            getFarmSenceInfo();
        }
    }

    /**
     * 初始化场景数据
     */
    private void initFarm() {
        // Clears the frame, then places up to `MAX_NUM` drops from `listBGTs` at positions from
        // `randomLocationUtil`, or one large placeholder when the list is empty. Drop margins are
        // relative to the frame, so `framLayoutY` (frame top plus `viewSize`) is subtracted from
        // the generated y.
        float framLayoutY = frameLayout.getY() + viewSize;
        // Releases the position of each old child by its index before the views are removed, so
        // their positions can be reused.
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            randomLocationUtil.remove(i);
            frameLayout.getChildAt(i).clearAnimation();
            frameLayout.getChildAt(i).setVisibility(View.GONE);
        }
        frameLayout.removeAllViews();
        // Index -1 is the placeholder's position, also released here.
        randomLocationUtil.remove(-1);
        final int bgtImage = BuguContant.getBgtImage(farmStatus);
        if (listBGTs != null && listBGTs.size() != 0) {
            final List<FarmBGTBean> tempList = new ArrayList<>();
            // A snapshot of up to 8 entries. Tags index into this list, while `listBGTs` shrinks
            // as drops are collected.
            if (listBGTs.size() > MAX_NUM) {
                tempList.addAll(listBGTs.subList(0, MAX_NUM));
            } else {
                tempList.addAll(listBGTs);
            }
            for (int i = 0; i < tempList.size(); i++) {
                final FarmBGTBean farmBGTBean = tempList.get(i);
                // Asks for a point for drop index i, with 20 as the second argument. A null result
                // stops placing the remaining drops and leaves those already added.
                PointF pointF = randomLocationUtil.generationNewPoint(i, 20);
                if (pointF == null)
                    return;
                String showContent = format.format(farmBGTBean.getNum());
                int resBgtImg = bgtImage;
                // Entries of type 10 use a different icon than the scene's usual drop image.
                if (farmBGTBean.getType() == 10) {
                    resBgtImg = R.mipmap.icon_farm_updata;
                }
                if (!TextUtils.isEmpty(farmBGTBean.getDesc())) {
                    showContent = format.format(farmBGTBean.getNum()) + "\n" + farmBGTBean.getDesc();
                }
                final DropView dropView = new DropView(mContext, showContent, resBgtImg);
                // The index tag is how the hide listener finds this drop's entry in `tempList`.
                dropView.setTag(Integer.valueOf(i));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) viewSize, (int) viewSize);
                // Example: point y 500, frame y 100, `viewSize` 140px gives a top margin of 500 −
                // 240 − 70 = 190.
                layoutParams.setMargins((int) (pointF.x - viewSize / 2), (int) (pointF.y - framLayoutY - viewSize / 2), 0, 0);
                frameLayout.addView(dropView, i, layoutParams);
                dropView.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void singleClick(View v) {
                        // Doubled drops open the strike dialog and wait; they are hidden later by
                        // the cancel button or by `onResume` after sharing.
                        if (farmBGTBean.getDoubleNum() > 0) {
                            dropStrikeView = v;
                            showStrikeDialog(farmBGTBean.getDoubleNum());
                        } else {
                            playAudio();
                            ((DropView) v).hide(x, y);
                        }
                    }
                });
                dropView.setOnHideListener(new DropView.OnHideListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void removed(View view) {
                        // Runs once a drop finishes flying. It credits the shown balance,
                        // refreshes the currency estimate, drops the entry and its position, and
                        // reports the collection to the server.
                        int tag = (int) view.getTag();
                        Double addNum = tempList.get(tag).getNum();
                        // The credit is multiplied for doubled drops (0.5 × 2 adds 1.0). `pullBGT`
                        // is still sent the unmultiplied amount.
                        if (tempList.get(tag).getDoubleNum() > 0) {
                            addNum = addNum * tempList.get(tag).getDoubleNum();
                        }
                        // Parses the current balance text, so it must stay in the `format` style
                        // with US symbols.
                        bgtNumTextView.setText("" + format.format(Double.parseDouble(bgtNumTextView.getText().toString()) + addNum));
                        setBGTPrice(bgtPrice);
                        listBGTs.remove(tempList.get(tag));
                        randomLocationUtil.remove(tag);
                        frameLayout.removeView(view);
                        //远程
                        pullBGT(tempList.get(tag).getTimestamp(), tempList.get(tag).getNum(), tempList.get(tag).getType());
                        // When no positions remain, the next batch is drawn from the shrunken
                        // `listBGTs`. With nothing left, the placeholder appears.
                        if (randomLocationUtil.isEmpty()) {
                            frameLayout.removeAllViews();
                            initFarm();
                        }
                    }
                });
                dropView.startAnimation();
            }
        } else {
            // The placeholder is 110dp instead of 70dp and has no amount text. Its refresh
            // callback fetches page data again.
            int defViewSize = DensityUtil.dp2px(110f);
            DropView dropView = new DropView(mContext, " ", bgtImage);
            PointF pointF = randomLocationUtil.generationNewPoint(-1, 0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(defViewSize, defViewSize);
            layoutParams.setMargins((int) (pointF.x - defViewSize / 2), (int) (pointF.y - framLayoutY - defViewSize / 2), 0, 0);
            frameLayout.addView(dropView, layoutParams);
            dropView.startAnimation();
            dropView.setOnRefrushListener(new DropView.OnRefrushListener() {
                @Override
                public void refrushData() {
                    getUserCanGetBgtNum();
                }
            });
        }
    }

    /**
     * 初始化左右按钮动画
     */
    private void initSectorMenuButton(String unlockScene, boolean isData) {
        sector_menu.setButtonDatas(BuguContant.getSliteButtonData(getContext(), unlockScene));
        // The centre button is clickable once an unlock string is known or page data has been
        // applied. Calls with ("", false) disable it while data is reloading.
        sector_menu.setMainBtnCanClick(!TextUtils.isEmpty(unlockScene) || isData);
        sector_menu.setButtonEventListener(new SliteMenuEventFactory() {
            @Override
            public void onButtonClicked(int index) {
                super.onButtonClicked(index);
                // A button index maps to a scene, and the switch is animated through
                // `changeSence`.
                lastFarmStatus = farmStatus;
                farmStatus = BuguContant.setFarmStatus(index);
                changeSence();
            }
        });
    }

    /**
     * 设置背景场景
     */
    private void setPageView(boolean isAddNewView) {
        // Applies the current scene's background, right menu, bottom view, talk view and menu
        // visibility. If the scene is still locked, it clears drops and opens the lock dialog
        // after the exit animation. With false it rewires the existing bottom view instead of
        // inflating a new one.
        int pageBackageRes = BuguContant.getPageBackageRes(farmStatus);
        rl_main_container.setBackgroundResource(pageBackageRes);
        initRightMenuDialog();

        if (isAddNewView) {
            bottomView = BuguContant.getBottomView(farmStatus, getContext());
            ll_bottom_container.removeAllViews();
            ll_bottom_container.addView(bottomView);
        }
        if (bottomView != null) {
            if (bottomView instanceof FarmPartBottomView) {
                FarmPartBottomView farmPartBottomView = ((FarmPartBottomView) bottomView);
                farmPartBottomView.setOnBuyWorkerClick(new FarmPartBottomView.OnBuyWorkerClick() {
                    @Override
                    public void buyWorkerClick(int type) {
                        showBuyWorkerDialog(type);
                    }
                });
                // Without scene config the farm bottom view gets zero counts and a null config.
                if (sceneConfig != null && !sceneConfig.isEmpty()) {
                    farmPartBottomView.setFarmData(farmStatus, fcRolNum, mcRolNum, sceneConfig);
                } else {
                    farmPartBottomView.setFarmData(farmStatus, 0, 0, null);
                }
            } else if (bottomView instanceof WorldPartBottomView) {
                WorldPartBottomView worldPartBottomView = ((WorldPartBottomView) bottomView);
                worldPartBottomView.setOnFarmClick(new WorldPartBottomView.OnFarmBtnClick() {
                    @Override
                    public void gameCenterClick() {
                        // The earth is clickable only between a page-data response and the next
                        // fetch, so the game-centre button does nothing while data is loading.
                        if (ivFramEarth.isClickable()) {
                            lastFarmStatus = farmStatus;
                            farmStatus = FarmStatus.FARM;
                            changeSence();
                        }
                    }
                });
            }
        }
        setSenceImage();
        fragment_talk.removeAllViews();
        if (farmStatus != FarmStatus.WORLD) {
            if (talkView == null) {
                talkView = new FarmTalkView(getContext());
            }
            talkView.setTalkViewData(farmStatus);
            // Reuses the NPC list fetched earlier and picks an entry at random each time the page
            // is rebuilt.
            if (this.npcData != null && this.npcData.size() > 0) {
                int anInt = rand.nextInt(this.npcData.size());
                List<String> npcData = this.npcData.get(anInt);
                talkView.setNpcData(npcData, farmStatus);
            }
            fragment_talk.addView(talkView);
        }
        // Only one of the two menus shows: the side menu inside scenes, the sector button in
        // WORLD.
        fl_left_slite_menu.setVisibility(farmStatus == FarmStatus.WORLD ? View.GONE : View.VISIBLE);
        ll_sector_menu.setVisibility(farmStatus != FarmStatus.WORLD ? View.GONE : View.VISIBLE);
        if (farmStatus != FarmStatus.WORLD) {
            // Lock check against the server's unlock string. Menu items are clickable only in an
            // unlocked scene.
            boolean senceLockStatus = BuguContant.getSenceLockStatus(lockStatus, farmStatus);
            menuPopupWindow.setMenuClickable(senceLockStatus);
            // Locked scene: leftover drops are cleared, but only if a list was ever loaded, and
            // the lock dialog waits for the exit animation to finish.
            if (!senceLockStatus) {
                if (listBGTs != null) {
                    listBGTs.clear();
                    initFarm();
                }
                SenceChangeAnimUtil.getInstance().senceAnimationExit(getContext(), iv_sence_left, iv_sence_right, fl_sence_change);
                SenceChangeAnimUtil.getInstance().setOnAnimationEndEvent(new SenceChangeAnimUtil.OnAnimationEndEvent() {
                    @Override
                    public void animationEnd() {

                    }

                    @Override
                    public void animationExitEnd() {
                        showSenceUnlockDialog(false);
                    }
                });
            }
        }
    }

    private void setSenceImage() {
        farmManual.setVisibility(farmStatus == FarmStatus.WORLD ? View.VISIBLE : View.GONE);
        getFramCount.setVisibility(farmStatus == FarmStatus.WORLD ? View.VISIBLE : View.GONE);
        ll_farm_menu.setVisibility(farmStatus == FarmStatus.WORLD ? View.GONE : View.VISIBLE);
        ll_myeth.setVisibility(farmStatus == FarmStatus.FARM ? View.GONE : View.VISIBLE);
        ll_farm_tree_plan.setVisibility(farmStatus == FarmStatus.FARM ? View.VISIBLE : View.GONE);
        fragment_farm_sence.setVisibility(farmStatus == FarmStatus.FARM ? View.VISIBLE : View.GONE);
        ll_msg_marquee.setVisibility(farmStatus == FarmStatus.WORLD && !TextUtils.isEmpty(tv_msg_marquee.getText().toString().trim()) ? View.VISIBLE : View.GONE);
        ivFramEarth.setVisibility(farmStatus == FarmStatus.WORLD ? View.VISIBLE : View.GONE);
        iv_farm_sence.setVisibility(farmStatus != FarmStatus.WORLD ? View.VISIBLE : View.GONE);
        // 场景图高度取屏幕高度的55%
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_farm_sence.getLayoutParams();
        // The scene image takes 55% of the screen height, e.g. 1100 px on a 2000 px screen.
        layoutParams.height = (int) (ScreenUtils.getPhoneHeight(getContext()) * 0.55);
        iv_farm_sence.setLayoutParams(layoutParams);
        iv_farm_sence.setImageResource(BuguContant.getSenceImage(farmStatus));
    }

    /**
     * Adds two fixed seed views to the farm area, built with modes 1 and 3. The mode-2 free-seed
     * view is added later by `getFarmSenceInfo`, only when free seeds exist.
     */
    private void setFarmSeedPlanView() {
        FarmSeedView dealView = new FarmSeedView(getContext());
        dealView.setFarmSeedView(1);
        dealView.bindFragment(this);
        fragment_farm_sence.addView(dealView);

        FarmSeedView breedView = new FarmSeedView(getContext());
        breedView.setFarmSeedView(3);
        breedView.setSeedStorageDialog(storageDialog);
        fragment_farm_sence.addView(breedView);
    }

    /**
     * 初始化点击事件
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initEvent() {
        // Wires click handlers for the header, menus, storage counters and the earth. The earth
        // starts unclickable until page data arrives.
        super.initEvent();
        myBGTInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BGTActivity.class);
                WalletBean walletBean = new WalletBean();
                // Balance and price are parsed from the shown texts, which `format` and the
                // exchange response keep numeric.
                walletBean.setBalance(Double.parseDouble(bgtNumTextView.getText().toString()));
                walletBean.setPrice(Double.parseDouble(bgtPrice));
                intent.putExtra("number", walletBean);
                intent.putExtra("pageTitle", "我的BGT");
                startActivity(intent);
            }
        });
        ll_profit_layout.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                showProfitDialog();
            }
        });
        iv_profit_des.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                showProfitDialog();
            }
        });
        farmManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "布谷手册")
                        .put("url", "https://app.example/view/h5/shouce.html?appType=android")
                        .create();
                IntentUtils.startAty(getActivity(), WebActivity.class, parList);
            }
        });
        getFramCount.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                Intent intent = new Intent(getActivity(), CalculationActivity.class);
                intent.putExtra("calculation", tv_suanli_num.getText().toString());
                startActivityForResult(intent, 1001);
            }
        });
        iv_red_packet.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                String inviteCode = PreferencesUtil.getInstance().getString(getActivity(), "inviteCode");
                String phoneNum = PreferencesUtil.getInstance().getString(getContext(), "user_tel", "");
                List<ParamUtils.NameValue> masterList = ParamUtils.build()
                        .put("title", "布谷空投")
                        .put("url", "https://app.example/view/h5/app/bgtkt/boxlist.html?appType=android&inviteCode=" + inviteCode + "&phonenum=" + phoneNum)
                        .put("rightBtnImage", R.mipmap.xiangqing_zhuanfa)
                        .create();
                IntentUtils.startAty(getContext(), WebActivity.class, masterList);
            }
        });
        iv_farm_msg.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                List<ParamUtils.NameValue> masterList = ParamUtils.build()
                        .put("title", "农场来信")
                        .put("url", "https://app.example/view/h5/app/invite/email.html?appType=android")
                        .create();
                IntentUtils.startAtyForResult(FarmFragment.this, WebActivity.class, masterList, 1021);
            }
        });
        iv_invite_game.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "邀请赛")
                        .put("url", "https://app.example/view/h5/app/invite/invitegame.html?appType=android&code="
                                + PreferencesUtil.getInstance().getString(getContext(), "inviteCode") + "&wechatName="
                                + PreferencesUtil.getInstance().getString(getContext(), "userName"))
                        .put("showRightBtn", "查看往期")
                        .put("rightBtnImage", R.mipmap.icon_down_arrow)
                        .create();
                IntentUtils.startAty(getActivity(), WebActivity.class, parList);
            }
        });
        iv_farm_menu.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                if (popView != null)
                    popView.showBottomView(true);
            }
        });
        iv_farm_close.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // Closing a scene returns to WORLD without updating `lastFarmStatus`.
                farmStatus = FarmStatus.WORLD;
                changeSence();
            }
        });
        ll_farm_seed.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                if (storageDialog != null && !storageDialog.isShowing()) {
                    storageDialog.showDialog(1);
                }
            }
        });
        ll_farm_tree.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                if (storageDialog != null && !storageDialog.isShowing()) {
                    storageDialog.showDialog(2);
                }
            }
        });
        ll_farm_sun.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                if (storageDialog != null && !storageDialog.isShowing()) {
                    storageDialog.showDialog(2);
                }
            }
        });
        ivFramEarth.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                lastFarmStatus = farmStatus;
                farmStatus = FarmStatus.FARM;
                changeSence();
            }
        });
        // Set false until `setPageData` enables it, so taps before the first response are ignored.
        ivFramEarth.setClickable(false);
        ivFramEarth.setOnTouchListener(new View.OnTouchListener() {
            // 透明像素和图片下四分之一的触摸被拦截，不触发点击
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                int x = (int) arg1.getX();
                int y = (int) arg1.getY();
                // Touches outside the bitmap are not consumed and may still click. View
                // coordinates are used directly as pixel indices, so the check matches the image
                // only while it is drawn at its bitmap size.
                if (x < 0 || y < 0 || x >= earthBitmap.getWidth() || y >= earthBitmap.getHeight()) {
                    return false;
                }
                // Returning true consumes the touch, so no click fires on fully transparent pixels
                // (value 0) or in the lower quarter. Example: for a height of 400, any y of 300 or
                // more is swallowed.
                return earthBitmap.getPixel(x, y) == 0 || y >= ((earthBitmap.getHeight() * 3) / 4);
            }
        });
    }

    /**
     * 拉取金币
     *
     * @param time
     * @param num
     */
    private void pullBGT(long time, double num, int type) {
        // Reports one collected drop. The scene id is "10", "20" or "30" for FARM, FIELD or WHARF,
        // and "0" otherwise. Amount, timestamp and drop type come from the entry.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        String sceneType = "0";
        switch (farmStatus) {
            case FARM:
                sceneType = "10";
                break;
            case FIELD:
                sceneType = "20";
                break;
            case WHARF:
                sceneType = "30";
                break;
            default:
                break;
        }
        map.put("token", token);
        map.put("bgtNum", "" + num);
        map.put("timestamp", "" + time);
        map.put("shareFlag", isStrikeShare ? "1" : "0");
        map.put("sceneId", sceneType);
        map.put("type", String.valueOf(type));
        // Cleared right after use, so only this one report carries the share mark.
        isStrikeShare = false;
        LKUtil.getHttpManager().postBody("https://app.example/appSmsLog/getBgt", map, bgtHandler);
    }

    /**
     * 锤地球获取BGT
     */
    public void getUserCanGetBgtNum() {
        // Fetches page data for the current scene, using the same scene codes as `pullBGT`. The
        // earth stays unclickable until the response calls `setPageData`.
        ivFramEarth.setClickable(false);
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        String sceneType = "0";
        switch (farmStatus) {
            case FARM:
                // In FARM, seed, sapling and sunshine counts are also refreshed.
                getFarmSenceInfo();
                sceneType = "10";
                break;
            case FIELD:
                sceneType = "20";
                break;
            case WHARF:
                sceneType = "30";
                break;
            default:
                break;
        }
        map.put("token", token);
        map.put("sceneType", sceneType);
        LKUtil.getHttpManager().postBody("https://app.example/appGrant/getGrantNum", map, handler);
    }

    /**
     * 签到
     */
    public void signIn() {
        // Sends sign-in with the app version name stripped of dots (e.g. "2.3.1" becomes "231"). A
        // null name becomes an empty string.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        String verName = VersionUtils.getVerName(getContext());
        if (verName == null) {
            verName = "";
        }
        verName = verName.replace(".", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("sourceId", "50");
        map.put("appId", "3");
        map.put("verCode", verName);
        LKUtil.getHttpManager().postBody("https://app.example/appSignIn/signIn", map, signHandler);
    }

    /**
     * 获取争锤开关
     */
    private void getSnatchStatus() {
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://app.example/appSignIn/getActivityFlag", map, snatchHandler);
    }

    /**
     * 获取农场场景信息（种子、树苗、阳光、免费种子）
     */
    @SuppressLint("HandlerLeak")
    private void getFarmSenceInfo() {
        // Loads storage counts into the dialog and header. When free seeds exist, it places a
        // fresh free-seed view whose hiding claims them.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().get("https://fund.example/appFundUserScene/getSceneInfo", map, new BaseHttpAsycResponceHandler<FarmInfoBean>(false) {
            @Override
            public void onSuccess(FarmInfoBean farmInfoBean) {
                super.onSuccess(farmInfoBean);
                if (farmInfoBean != null) {
                    if (storageDialog != null)
                        storageDialog.setStorageData(farmInfoBean);
                    // The mail icon shows only in WORLD, and only when the free-seed count is -1
                    // or above zero.
                    iv_farm_msg.setVisibility(farmStatus == FarmStatus.WORLD && (farmInfoBean.getFreeSeedNum() == -1 || farmInfoBean.getFreeSeedNum() > 0) ? View.VISIBLE : View.GONE);
                    tv_farm_seed.setText(String.valueOf(farmInfoBean.getSeedNum()));
                    tv_farm_tree.setText(String.valueOf(farmInfoBean.getSaplingNum()));
                    tv_farm_shine.setText(df4.format(farmInfoBean.getSunshineNum()));
                    if (farmInfoBean.getFreeSeedNum() > 0) {
                        // Removes the previous free-seed view first, so repeated fetches never
                        // leave two of them.
                        fragment_farm_sence.removeView(freeView);
                        freeView = new FarmSeedView(getContext());
                        freeView.setFarmSeedView(2);
                        freeView.setTargetView(tv_farm_seed);
                        fragment_farm_sence.addView(freeView);
                        freeView.setOnFreeSeedHide(new FarmSeedView.OnFreeSeedHide() {
                            @Override
                            public void onHidden() {
                                getFarmFreeSeedState();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ToastUtils.custom(message);
            }
        });
    }

    /**
     * 更新领取状态
     */
    @SuppressLint("HandlerLeak")
    private void getFarmFreeSeedState() {
        // Claims the free seeds, then reloads scene info so the counts and the free-seed view
        // reflect the claim.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().get("https://fund.example/appFundUserScene/getFreeSeed", map, new BaseHttpAsycResponceHandler<GetFreeSeedBean>(true) {
            @Override
            public void onSuccess(GetFreeSeedBean data) {
                super.onSuccess(data);
                getFarmSenceInfo();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }
        });
    }

    /**
     * 根据邀请码进行场景解锁
     */
    @SuppressLint("HandlerLeak")
    private void unLockFarmSenceByInviteCode(String inviteCode) {
        // Unlocks a scene with a typed invite code. On success it closes the code dialog, reloads
        // data and always shows the farm welcome dialog.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("inviteCode", inviteCode);
        LKUtil.getHttpManager().get("https://app.example/appUserUnlockSceneLog/unlockSceneByInviteCode", map, new BaseHttpAsycResponceHandler<Object>(true) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (inviteLock != null && inviteLock.isShowing()) {
                    inviteLock.dismiss();
                }
                getUserCanGetBgtNum();
                showFarmUnLockDialog();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ToastUtils.custom(message);
            }
        });
    }

    /**
     * 查询布谷空投是否开启
     */
    private void getKongTouState() {
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().get("https://app.example/tg/getTgState", map, kongtouHandler);
    }

    /**
     * 获取消息跑马灯
     */
    private void getMessageMarquee() {
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().get("https://app.example/appAffiche/getLastAffiche", map, msgHandler);
    }

    /**
     * 收益总收益
     */
    private void profitEth() {
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://fund.example/appFundUserAllotProfit/getFundUserProfit", map, prifitHandler);
    }

    /**
     * 领取算力勋章
     */
    private void getCalMedal(String titleId) {
        // Claims the medal row id saved by `setPageData`. The result goes to `getHandler`, which
        // updates the icon.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("titleId", titleId);
        LKUtil.getHttpManager().postBody("https://app.example/appTitleLevelGetLog/getPowerTitle", map, getHandler);
    }

    /**
     * 解锁场景
     *
     * @param secondId
     */
    private void unlockSence(int secondId) {
        // Paid unlock. The scene id is sent under the key "secneId", spelled as it stands.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("secneId", String.valueOf(secondId));
        LKUtil.getHttpManager().postBody("https://app.example/appUserUnlockSceneLog/unlockScene", map, senceHandler);
    }

    /**
     * 请求购买工人数量
     *
     * @param sceneId
     */
    private void reqBuyWorker(String sceneId, String buyNum, int type) {
        // Uses an Object map because the worker type is an int. `type` and `buyWorkerNum` must
        // already be set, since `buyWorkerHandler` reads them.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("sceneId", sceneId);
        map.put("workerNum", buyNum);
        map.put("type", type);
        LKUtil.getHttpManager().postBody("https://fund.example/appFundUserScene/buyOtherWorker", map, buyWorkerHandler);
    }

    /**
     * 解锁分享
     */
    private void unLockShare() {
        // Reports a scene share with the same scene codes as elsewhere. In WORLD the id stays
        // empty.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        String id = "";
        if (farmStatus == FarmStatus.FARM) {
            id = "10";
        } else if (farmStatus == FarmStatus.FIELD) {
            id = "20";
        } else if (farmStatus == FarmStatus.WHARF) {
            id = "30";
        }
        map.put("token", token);
        map.put("sceneId", id);
        LKUtil.getHttpManager().postBody("https://fund.example/appFundUserScene/unlockShare", map, unlockShareHandler);
    }

    /**
     * 获取NPC数据
     */
    private void getNPCData() {
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://app.example/appPropsConfig/getNpcData", map, getNPCHandler);
    }

    /**
     * 获得BGT兑换人民币汇率现价
     */
    private void getWalletBGTExchange() {
        // Asks for the "BGT_TO_RMB" value. The reply is a price string used by `setBGTPrice`.
        Map<String, Object> map = new HashMap<>();
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        map.put("token", token);
        map.put("key", "BGT_TO_RMB");
        LKUtil.getHttpManager().postBody("https://app.example/appPropsConfig/getInfo", map, exchangeHandler);
    }

    /**
     * 给页面设置数据
     *
     * @param data
     */
    @SuppressLint("SetTextI18n")
    private void setPageData(FarmBean data) {
        // Applies a page response. It stores lock and config state, rebuilds the page without a
        // new bottom view, enables the menus and the earth, fills user info and compute totals,
        // picks the medal icon and lays out drops.
        lockStatus = data.getUnlockScene();
        sceneConfig = data.getSceneConfig();
        fcRolNum = data.getRoleNum();
        mcRolNum = data.getTempRoleNum();
        setPageView(false);
        initSectorMenuButton(data.getUnlockScene(), true);
        //设置后台地球-点击事件
        ivFramEarth.setClickable(true);
        // Null only if this runs before `initLeftMenu`.
        if (menuPopupWindow != null) {
            menuPopupWindow.setCurrentStatus(farmStatus, lockStatus);
        }
        //场景切换退出动画
        SenceChangeAnimUtil.getInstance().senceAnimationExit(getContext(), iv_sence_left, iv_sence_right, fl_sence_change);
        try {
            // Only a `WarnMainActivity` host has a tab bar; any other host or a cast failure is
            // logged and ignored.
            WarnMainActivity activity = (WarnMainActivity) getActivity();
            activity.setTabLayoutVisiable(farmStatus == FarmStatus.WORLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // `initFarm` at the end reads this list, so it must be assigned first.
        listBGTs = data.getGrantBgt();
        bgtNumTextView.setText(String.valueOf(format.format(data.getBgt())));
        PreferencesUtil.getInstance().putString(getContext(), "bgtNum", String.valueOf(format.format(data.getBgt())));
        // An empty nickname falls back to the account text.
        boolean flag = data.getNickname() != null && !TextUtils.isEmpty(data.getNickname());
        String name = flag ? data.getNickname() : "";
        userPhone.setText(TextUtils.isEmpty(name) ? data.getUserAccount() : name);
        PreferencesUtil.getInstance().putString(getContext(), "userName", name);
        PreferencesUtil.getInstance().putString(getContext(), "userAvatar", data.getPhoto());
        LKUtil.getImageLoader().loadRoundImage(data.getPhoto(), iv_user_avatar, R.mipmap.nongchang_touxiang);
        // The shown total is the sum truncated to int, e.g. 12.7 + 3.6 = 16.3 shows 16. Each part
        // is stored truncated separately.
        tv_suanli_num.setText(String.valueOf((int) (data.getPower() + data.getMagicPower())));
        CalculateContant.updataFcCalNum(getContext(), (int) data.getPower());
        CalculateContant.updataMcCalNum(getContext(), (int) data.getMagicPower());
        List<MedalBean> powerTitle = data.getPowerTitle();
        List<Integer> getPower = data.getGetPower();
        double fcpower = data.getPower();
        double mcPower = data.getMagicPower();
        double power = fcpower + mcPower;
        // Finds the tier whose range holds the total power, with min inclusive and max exclusive.
        // Example: power 150 matches a tier of 100 to 200 at index 2.
        for (int i = 0; i < powerTitle.size(); i++) {
            if (power >= powerTitle.get(i).getMinNum() && power < powerTitle.get(i).getMaxNum()) {
                // This tier is not yet claimed, so it becomes the pending share. The icon shows
                // the nearest claimed level, or level 0 when nothing was ever claimed.
                if (getPower == null || !getPower.contains(powerTitle.get(i).getRowId())) {
                    shareRowId = powerTitle.get(i).getRowId();
                    shareLevel = i;
                    // A per-level stored status decides whether the claim dialog appears.
                    // Dismissing the dialog saves that status, so each level prompts once.
                    boolean showBgtMedalDialog = MedalUtils.getInstance().isShowBgtMedalDialog(getContext(), i, false);
                    if (showBgtMedalDialog) {
                        showBgtMedalDialog(MedalContant.farmMedalImage[i], i);
                    }
                    if (getPower != null) {
                        int nearByRowId = MedalUtils.getInstance().getNearByRowId(getPower, powerTitle.get(i).getRowId());
                        int medalevel = MedalUtils.getInstance().getMedalevel(nearByRowId, powerTitle);
                        iv_farm_medal.setImageResource(MedalContant.farmMedalImage[medalevel]);
                    } else {
                        iv_farm_medal.setImageResource(MedalContant.farmMedalImage[0]);
                    }
                } else {
                    // Already-claimed tier: its own level image is shown.
                    iv_farm_medal.setImageResource(MedalContant.farmMedalImage[i]);
                }
            }
        }
        // Lays out drops last, after `listBGTs` and the lock state are updated.
        initFarm();
    }

    /**
     * 播放音乐
     */
    private void playAudio() {
        SoundPlayUtils.play();
    }

    /**
     * 签到结果
     */
    private void dialogShowfile(String s) {
        // Splits the reward text on the full-width comma and shows the first two parts, e.g. "A，B"
        // gives "A" and "B". With fewer than two parts the exception is only logged.
        try {
            String[] strings = s.split("，");
            DialogReward dialogReward = new DialogReward(getActivity(), "获得奖励", strings[0], strings[1], false, false);
            dialogReward.show();
        } catch (Exception e) {
            Log.e("qiandao", e.getMessage());
        }
    }

    /**
     * 首次进入弹框
     */
    private void showFirstInDialog() {
        // Sign-in waits until this dialog is dismissed. Resetting both counts to 0 keeps the
        // dialog from returning on the next start.
        DialogFirstIn dialogFirstIn = new DialogFirstIn(getContext(), R.style.DialogBottom);
        dialogFirstIn.setData(rankingNum, drawBgtNum);
        dialogFirstIn.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PreferencesUtil.getInstance().putInt(getContext(), "ranking", 0);
                PreferencesUtil.getInstance().putInt(getContext(), "drawBgtNum", 0);
                signIn();
            }
        });
        dialogFirstIn.show();
    }

    /**
     * 显示收益界面
     */
    private void showProfitDialog() {
        // Shows the profit rules text with 20 and 8 passed for paragraph spacing. A new dialog is
        // built on each call.
        DialogContent dialog = new DialogContent(mContext, R.style.DialogCenter, 0.8);
        View view = View.inflate(mContext, R.layout.dialog_profit_role_content, null);
        TextView tv_profit_rule = view.findViewById(R.id.tv_profit_rule);
        String content = mContext.getResources().getString(R.string.str_profit_rule_2);
        MyTextUtils.getInstance().setParagraphSpacing(mContext, tv_profit_rule, content, 20, 8);
        dialog.setViewAndBackground(view, R.drawable.shape_dialog_content_bg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示争锤时BGT数目的对话框
     */
    private void showStrikeDialog(double value) {
        // Sharing only dismisses the dialog; the drop flies after returning, through `onResume`.
        // Cancelling hides the drop at once and reports it without the share mark.
        final DialogStrike strikeDialog = new DialogStrike(mContext, R.style.DialogBottom);
        strikeDialog.setStriValue(value);
        strikeDialog.setOnShareBtnClick(new DialogStrike.OnShareBtnClick() {
            @Override
            public void onShareBtnClickListener() {
                ShareImageUtils.getInstance().compShareImage(getActivity(), strikeDialog);
                strikeDialog.dismiss();
            }

            @Override
            public void onShareCancleListener() {
                strikeDialog.dismiss();
                isStrikeShare = false;
                playAudio();
                if (dropStrikeView != null) {
                    ((DropView) dropStrikeView).hide(x, y);
                    dropStrikeView = null;
                }
            }
        });
        if (!strikeDialog.isShowing()) {
            strikeDialog.show();
        }
    }

    /**
     * 显示空投dialog
     *
     * @param data
     */
    private void showKongtouDialog(KongtouBean data) {
        DialogSnatch dialogSnatch = new DialogSnatch(getContext(), R.style.DialogCenter);
        dialogSnatch.setDialogData(data);
        dialogSnatch.show();
    }

    /**
     * 显示领取勋章的对话框
     *
     * @param levImage
     */
    private void showBgtMedalDialog(final int levImage, final int level) {
        // Reuses one dialog instance but re-binds its image and listeners for the given level. It
        // is shown only while the fragment is visible.
        if (dialogMedal == null) {
            dialogMedal = new DialogMedal(getContext(), R.style.DialogCenter);
        }
        dialogMedal.setDialogBg(R.mipmap.icon_suanli_dialog_bg);
        dialogMedal.setImageRes(levImage);
        dialogMedal.setLevelTitle("");
        dialogMedal.setStatus(false);
        dialogMedal.setOnGetBtnClick(new DialogMedal.OnGetBtnClick() {
            @Override
            public void onGetBtnClickListener() {
                isMedalShare = true;
                ShareImageUtils.getInstance().compShareImage(getActivity(), dialogMedal);
            }
        });
        dialogMedal.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //保存勋章领取状态，无论是否领取都不显示领取。
                MedalUtils.getInstance().saveMedalLevStatus(getContext(), level, false);
            }
        });
        // A hidden fragment skips showing, but the dialog's fields are still updated.
        if (!dialogMedal.isShowing() && !pageHidden) {
            dialogMedal.show();
        }
    }

    /**
     * Adds the side menu into its container once per call. Its scene choices switch scenes, and
     * the seed shop returns with request code 1020.
     */
    private void initLeftMenu() {
        if (menuPopupWindow == null) {
            menuPopupWindow = new MenuPopupWindow(getActivity());
        }
        fl_left_slite_menu.addView(menuPopupWindow);
        menuPopupWindow.setOrdersClickListener(new MenuPopupWindow.OnSceneClickListener() {
            @Override
            public void orSceneClick(FarmStatus status) {
                lastFarmStatus = farmStatus;
                farmStatus = status;
                changeSence();
            }

            @Override
            public void onFarmInvite() {
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "邀请好友")
                        .put("url", "https://app.example/view/h5/app/teacher/inviteFriend.html?appType=android")
                        .create();
                IntentUtils.startAty(getContext(), WebActivity.class, parList);
            }

            @Override
            public void onSeedShop() {
                IntentUtils.startAtyForResult(FarmFragment.this, SeedShopActivity.class, 1020);
            }
        });
    }

    /**
     * 进入场景解锁是否弹框
     */
    private void showSenceUnlockDialog(boolean lockStatus) {
        // The parameter shadows the `lockStatus` field and selects the dialog's locked or unlocked
        // mode. Config for the current scene is looked up from `sceneConfig`.
        dialogFarmLock = new DialogFarmLock(getContext(), R.style.DialogCenter, lockStatus, farmStatus);
        dialogFarmLock.setViewData(BuguContant.getSenceConfig(sceneConfig, farmStatus));
        dialogFarmLock.setOnSenceClickListener(new DialogFarmLock.OnSenceBtnClickListener() {
            @Override
            public void unlockBtnClick(FarmStatus status, int senceId) {//解锁场景钻石
                unlockSence(senceId);
            }

            @Override
            public void unlockByInvite(FarmStatus status, int senceID) {//邀请码解锁场景
                showInviteCodeLockDialog(senceID);
            }

            @Override
            public void backBugu() {//返回布谷大厅
                // Back returns to the scene saved before entering this one.
                farmStatus = lastFarmStatus;
                changeSence();
            }

            @Override
            public void buyWorkerClick(FarmStatus status) {//购买工人按钮
                // -1 passes no worker type to the buy dialog.
                showBuyWorkerDialog(-1);
            }

            @Override
            public void inviteBtnClick() {
                isSenceInvite = true;
                ShareImageUtils.getInstance().compShareImage(getActivity(), null, true);
            }
        });
        dialogFarmLock.show();
    }

    /**
     * 显示进入地精农场的邀请码解锁
     */
    private void showInviteCodeLockDialog(int senceId) {
        // Back from the code dialog reopens the lock dialog in locked mode.
        inviteLock = new DialogFarmInviteLock(getContext(), R.style.DialogCenter, senceId);
        inviteLock.setOnInviteCodeLock(new DialogFarmInviteLock.OnInviteCodeLock() {
            @Override
            public void onLock(int senceId, String inviteCode) {
                unLockFarmSenceByInviteCode(inviteCode);
            }

            @Override
            public void onBack() {
                showSenceUnlockDialog(false);
            }
        });
        inviteLock.show();
    }

    /**
     * 解锁地精农场解锁
     */
    private void showFarmUnLockDialog() {
        // Welcome dialog after an unlock. Buying workers, sharing and the seed shop reuse the same
        // flows as the lock dialog.
        DialogFarmUnlock farmUnlock = new DialogFarmUnlock(getContext(), R.style.DialogCenter);
        farmUnlock.setOnFarmLockEvent(BuguContant.getSenceConfig(sceneConfig, farmStatus), new DialogFarmUnlock.OnFarmLockEvent() {
            @Override
            public void buyWorker() {//购买工人点击事件
                showBuyWorkerDialog(-1);
            }

            @Override
            public void inviteFriend() {//分享点击事件
                isSenceInvite = true;
                ShareImageUtils.getInstance().compShareImage(getActivity(), null, true);
            }

            @Override
            public void goSeedShop() {//种子商店
                IntentUtils.startAtyForResult(FarmFragment.this, SeedShopActivity.class, 1020);
            }
        });
        farmUnlock.show();
    }


    /**
     * 购买工人
     */
    private void showBuyWorkerDialog(int type) {
        // Opens only in an unlocked scene. Its total is the sum of both worker counts.
        if (BuguContant.getSenceLockStatus(lockStatus, farmStatus)) {
            if (buyWorker == null) {
                buyWorker = new DialogBuyWorker(getContext(), R.style.DialogCenter);
            }
            buyWorker.setDialogData(farmStatus, type, fcRolNum + mcRolNum, sceneConfig);
            buyWorker.setOnBuyWorkerEvent(new DialogBuyWorker.OnBuyWorkerEvent() {
                @Override
                public void buyWorker(String buyNum, FarmStatus status, int type) {
                    // Type and count are stored before the request because the response handler
                    // needs them. The count must be numeric, or `parseInt` throws.
                    FarmFragment.this.type = type;
                    buyWorkerNum = Integer.parseInt(buyNum);
                    String id = "";
                    if (status == FarmStatus.FARM) {
                        id = "10";
                    } else if (status == FarmStatus.FIELD) {
                        id = "20";
                    } else if (status == FarmStatus.WHARF) {
                        id = "30";
                    }
                    reqBuyWorker(id, buyNum, type);
                }
            });
            buyWorker.show();
        }
    }

    /**
     * Builds a new bottom popup and wires its items. Message, invite-code and order items show
     * only in FARM, and the message item returns with request code 1021.
     */
    private void initRightMenuDialog() {
        popView = new BottomPopView(getContext(), R.layout.dialog_right_menu);
        View view = popView.getView();
        view.findViewById(R.id.tv_take_msg).setVisibility(farmStatus == FarmStatus.FARM ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_invite_code).setVisibility(farmStatus == FarmStatus.FARM ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_farm_order).setVisibility(farmStatus == FarmStatus.FARM ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_take_share).setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                popView.dismissBottomView();
                ShareImageUtils.getInstance().compShareImage(getActivity(), null, true);
            }
        });
        view.findViewById(R.id.tv_farm_order).setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                popView.dismissBottomView();
                List<ParamUtils.NameValue> masterList = ParamUtils.build()
                        .put("url", "https://app.example/view/h5/app/seed/farmFlow.html?appType=android")
                        .put("showTitle", false)
                        .create();
                IntentUtils.startAty(getContext(), WebActivity.class, masterList);
            }
        });
        view.findViewById(R.id.tv_take_msg).setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                popView.dismissBottomView();
                List<ParamUtils.NameValue> masterList = ParamUtils.build()
                        .put("title", "农场来信")
                        .put("url", "https://app.example/view/h5/app/invite/email.html?appType=android")
                        .create();
                IntentUtils.startAtyForResult(FarmFragment.this, WebActivity.class, masterList, 1021);
            }
        });
        view.findViewById(R.id.tv_invite_code).setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                IntentUtils.startAty(getContext(), MyInviteCodeActivity.class);
                popView.dismissBottomView();
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                popView.dismissBottomView();
            }
        });

    }

    /**
     * Creates the storage dialog once and sends its animation target to the sapling counter. A
     * successful breed reloads scene info.
     */
    private void initFarmStorageDialog() {
        if (storageDialog == null) {
            storageDialog = new SeedStorageDialog(getContext(), R.style.FarmStorageDialog);
        }
        storageDialog.setTargetView(tv_farm_tree);
        storageDialog.setOnBreedSuccess(new SeedStorageDialog.OnBreedSuccess() {
            @Override
            public void breedSuccess() {
                getFarmSenceInfo();
            }
        });
    }

    /**
     * 设置界面地球转动
     *
     * @param view
     * @param timer
     */
    private void setEarthAnimation(View view, long timer) {
        // Endless linear spin around the view's centre, one full turn per `timer` milliseconds.
        RotateAnimation anim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true); // 设置保持动画最后的状态
        anim.setDuration(timer); // 设置动画时间
        anim.setRepeatCount(-1);
        anim.setInterpolator(new LinearInterpolator()); // 设置插入器
        view.startAnimation(anim);
    }

    /**
     * Starting profit is `afterNum`. If the last date is yesterday, it adds `afterMillis / 5.0 ×
     * addNum`, e.g. 600 and 0.001 give 0.12 more, and it starts the tick timer when `addNum` is
     * positive.
     */
    private void setProfitNum(double afterNum, double addNum, int sleepTime, String lastDate) {
        int afterMillis = DateUtils.getAfterMillis();
        boolean yesterday = DateUtils.IsYesterday(lastDate);
        double totalNum = afterNum;
        if (yesterday) {
            totalNum = afterNum + (afterMillis / REFRUSH_INTERVAL) * addNum;
        }
        tv_profit_num.setText(NumUtils.NumberFormat(totalNum, 12));
        NumScrollAnimUtils.startAnim(tv_profit_num, totalNum, 0, 1000);
        if (yesterday && addNum > 0) {
            startTime(addNum, sleepTime);
        }
    }

    /**
     * 开启倒计时时间
     */
    private void startTime(final double addNum, final int sleepTime) {
        // Counts `sleepTime` seconds. On finish it animates the counter from its current text
        // upward by `addNum`, then starts itself again, so ticks repeat until cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(sleepTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                String profitNum = tv_profit_num.getText().toString().trim();
                double profitNumF = Double.parseDouble(profitNum);
                NumScrollAnimUtils.startAnim(tv_profit_num, addNum, profitNumF, 800);
                // The restart cancels this finished timer and stores the new one, so there is only
                // one timer at a time.
                startTime(addNum, sleepTime);
            }
        };
        countDownTimer.start();
    }

    /**
     * 场景切换的动画
     */
    private void changeSence() {
        // Zeroes purchase and worker counts so stale numbers from the old scene are not shown. It
        // hides the tab bar outside WORLD and plays the enter animation. When the animation ends,
        // the page is rebuilt with a new bottom view.
        buyWorkerNum = 0;
        fcRolNum = 0;
        mcRolNum = 0;
        try {
            WarnMainActivity activity = (WarnMainActivity) getActivity();
            activity.setTabLayoutVisiable(farmStatus == FarmStatus.WORLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SenceChangeAnimUtil instance = SenceChangeAnimUtil.getInstance();
        instance.senceAnimationEnter(getContext(), iv_sence_left, iv_sence_right, fl_sence_change);
        instance.setOnAnimationEndEvent(new SenceChangeAnimUtil.OnAnimationEndEvent() {
            @Override
            public void animationEnd() {
                setPageView(true);
                getSnatchStatus();
                boolean senceLockStatus = BuguContant.getSenceLockStatus(lockStatus, farmStatus);
                // Locked scenes skip the data fetch; `setPageView` has already queued the lock
                // dialog for them.
                if (senceLockStatus) {
                    getUserCanGetBgtNum();
                }
            }

            @Override
            public void animationExitEnd() {
            }
        });
    }

    /**
     * Multiplies the price by the shown balance and prints it with up to two decimals, e.g. 0.5 ×
     * 12.345 = 6.1725 shows "6.17". An empty price leaves the text unchanged, and parse errors are
     * only logged.
     */
    @SuppressLint("SetTextI18n")
    private void setBGTPrice(String bgtPrice) {
        try {
            String bgtStr = bgtNumTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(bgtPrice)) {
                double price = Double.parseDouble(bgtPrice);
                double bgtNum = Double.parseDouble(bgtStr);
                double bgt_RMB = price * bgtNum;
                String bgt2RMB = bgtDf.format(bgt_RMB);
                farm_bgt_price.setText("（≈ ¥" + bgt2RMB + "）");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty text hides the row. Otherwise the scroll restarts with 200 ms per character (30
     * characters gives 6000 ms) after a 3000 ms first delay.
     */
    private void setMarqueeText(String data) {
        boolean isEmptyData = TextUtils.isEmpty(data);
        ll_msg_marquee.setVisibility(isEmptyData ? View.GONE : View.VISIBLE);
        if (!isEmptyData) {
            tv_msg_marquee.stopScroll();
            tv_msg_marquee.setText(data);
            tv_msg_marquee.setRndDuration(data.length() * 200);
            tv_msg_marquee.setScrollFirstDelay(3000);
            tv_msg_marquee.startScroll();
        }
    }

}
