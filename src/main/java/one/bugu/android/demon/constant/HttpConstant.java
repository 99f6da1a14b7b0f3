/*
 * Holds the app's server addresses as string constants, grouped by backend: a main host for users,
 * login, messages and H5 pages, a wallet host for farm funds, and a game host for rooms, bets and
 * snatch orders. Every interface member is implicitly public, static and final, and each value
 * here is a literal or a concatenation of literals. That makes each one a compile-time constant
 * that the compiler copies into the classes that read it, so a changed address takes effect only
 * after those classes are recompiled. Some entries are built from the bases USER_URL, FUND_URL and
 * SNATCH_URL, while others spell the same host out as a literal, so editing a base changes only
 * the entries derived from it.
 */
package one.bugu.android.demon.constant;

public interface HttpConstant {

    /**
     * These contact endpoints, like the other full literals on the main host, do not follow
     * USER_URL if that base is edited; each must be changed by hand.
     */
    String GET_CONTACTS_LIST = "https://main.host.example/appUserAddr/getUserContact";//获取通讯录
    String UPLOAD_CONTACTS = "https://main.host.example/appUserAddr/checkUserAddr";//检验通讯录是否被邀请
    String SEND_MSG = "https://main.host.example/appUserAddr/inviteSendMsg";//发短息

    String MESSAGE_URL = "https://main.host.example/appUserMsgLog/getMsgLog";//app 用户消息日志
    String GETRATE_URL = "https://main.host.example/appCoinData/getRMBRate";//获取人民币汇率
    String GETNEWPRICE_URL = "https://main.host.example/appCoinData/getCoinMarketInfo";//获取某个币种市场最新价格
    String SETWARN_URL = "https://main.host.example/appWarnConfig/setWarnConfig";//设置预警信息
    String GETPRICE_URL = "https://main.host.example/appWarnConfig/getWarnConfigDetail";//获取预警配置详情
    /**
     * Unlike its neighbours this points at a file on the server rather than an endpoint or page,
     * so whatever reads it receives the binary at that path.
     */
    String APK_DOWNLOAD_URL = "https://main.host.example/appFile/bugu-pro.apk";
    String WEIXIN_URL = "https://main.host.example/view/h5/FollowAccount.html"; // 微信地址html5
    /**
     * Already carries a query string, so a caller appending further parameters must join them with
     * & rather than a second ?.
     */
    String FOVAR_URL = "https://main.host.example/view/h5/AttentionWechat.html?appType=android";
    String INVITECODE_URL = "https://main.host.example/appLogin/bandingInviteCode";//缺少邀请码
    String WEIXIN_LOGIN = "https://main.host.example/appLogin/wechatLogin";//微信敏捷登陆登录
    /**
     * Base prefix for every entry written as USER_URL + path. It has no trailing slash, so each
     * appended path begins with '/'. It must stay declared above those entries, because Java
     * rejects a forward reference by simple name in a field initializer.
     */
    String USER_URL = "https://main.host.example";//用户模块服务器
    /**
     * Base for the entries written as FUND_URL + path, such as BUY_WORKER and GET_PROCEDURE.
     * GETUSERWALLET_URL, GET_USER_WALLET and UNLOCK_SHARE repeat this host as a literal instead,
     * so they do not follow it.
     */
    String FUND_URL = "https://wallet.host.example";//农场资金服务器
    String INDEX_URL = "https://main.host.example/appFocusConfig/indexDataList";//首页Url
    String MANAGER_URL = "https://main.host.example/appFocusConfig/dataList";//自定义主页面
    String SOUSUO_URL = "https://main.host.example/appCoin/searchDataListForApp";//搜索获取最新价币种
    /**
     * Like FOVAR_URL, this already ends in a query string, so extra parameters are added with &.
     */
    String FRAMMANUAL_URL = "https://main.host.example/view/h5/shouce.html?appType=android";//手册


    String REGNUM_URL = "https://main.host.example/appUser/getRegNum";
    String BGT_URL = "https://main.host.example/appSmsLog/getSmsOptLogByType";//获取币工头明细
    String ESCLOGIN_URL = "https://main.host.example/appLogin/recLogout";//退出登陆
    String PROTOCOL_URL = "https://main.host.example/view/h5/UserAgreement.html";//用户协议
    String BOUND_TEL = "https://main.host.example/appUser/savePhone";//绑定手机号
    String GETYZM_URL = "https://main.host.example/sms/sendCaptchaSms";//发送短信验证码
    String GET_CAP_CODE = "https://main.host.example/getCaptcha";//获取图形验证码
    String UPLOAD_PHOTO = "https://main.host.example/appUploadImg/upload";//上传图片

    String GETTASKSTATE_URL = "https://main.host.example/appTaskLog/getTaskState";//获取任务状态

    String GET_THIRD_URL = "https://main.host.example/appTeamLog/getTeamPath";
    String UPDATA_NICK = "https://main.host.example/appUser/updateNickname";//修改昵称
    String UPDATA_USER_INFO = "https://main.host.example/appUser/updateLinkInfo";//修改用户信息
    String DELETE_URL = "https://main.host.example/appFocusConfig/delFocusConfig";//删除币
    String ADDBI_URL = "https://main.host.example/appFocusConfig/addFocusConfig";//设置自定义主页面
    /**
     * Same address as GET_COIN_BY_PLATFROM_URL, but written separately, so editing one leaves the
     * other unchanged.
     */
    String ADD_URL = "https://main.host.example/appCoin/dataList";
    String GETGOODS_URL = "https://main.host.example/appGoods/getGoods";//兑换商品
    String GETUSERNUM_URL = "https://main.host.example/appUser/getUserSmsNum";//获取用户被邀请数
    String SAVEFK_URL = "https://main.host.example/appFeedback/saveUserFeedback";
    String ADD_WEIXIN_URL = "https://main.host.example/view/h5/AddserveWeChat.html";//跳转微信页面
    String CHECKEDUSER_URL = "https://main.host.example/appUser/checkPhoneIsExist";//检查用户是否被注册
    String SUANLI_URL = "https://main.host.example/view/h5/cheats.html";//计算器

    String FARM_ORDER = "https://main.host.example/view/h5/app/seed/farmFlow.html";//农场交易流水
    String EXCHANGE_TREE_PAGE = "https://main.host.example/view/h5/app/seed/treeDeal.html";//果树交易页面
    String EXCHANGE_PAGE_URL = "https://main.host.example/view/h5/app/duihuan/duihuandetails.html";//兑换详情页面

    /**
     * Already ends in ?appType=android, so further parameters go after &.
     */
    String INVID_URL = "https://main.host.example/view/h5/app/teacher/inviteFriend.html?appType=android";
    String GETGOODS_BGT_URL = "https://main.host.example/appGoods/exchangeBgt";//兑换币工头

    String GETUSERWALLET_URL = "https://wallet.host.example/appUserFund/getUserFundDetail";//获取钱包信息

    /**
     * Kept as a String rather than an int, so code that needs a number has to parse it first.
     */
    String APPID = "3";

    String BASE_IMAGE_URL = "https://main.host.example/icon/flowIcon/%s.png";//水流小图标配置
    /**
     * Same one-slot template as BASE_IMAGE_URL, but under the taskIcon folder.
     */
    String BASE_TASK_IMAGE_URL = "https://main.host.example/icon/taskIcon/%s.png";//任务小图标配置

    /**
     * ****************************************** h5url ******************************************
     */
    String GETUSERCANGETBGT_URL = USER_URL + "/appUser/getGrantNum";//获取可领取的币工头
    /**
     * The H5 pages from here on are built on USER_URL, so they move with that base.
     */
    String RECHARGE_H5_URL = USER_URL + "/view/h5/app/recharge/rechargesubmit.html";//充值提交
    String RECHARGE_QUERY_H5_URL = USER_URL + "/view/h5/app/recharge/rechargelist.html";//充值流水查询
    String ORDER_MANAGER = USER_URL + "/view/h5/app/order/orderlist.html";//放单流水

    /**
     * *******************************************k2 游戏模块***********************************************
     */
    String H24_TOTAL = "https://game.host.example/appGameUserRoom/getGameInfo";//24小时统计
    /**
     * Spells out the game host literally, the same value SNATCH_URL holds. It cannot refer to
     * SNATCH_URL here, because that field is declared further down and a simple-name forward
     * reference would not compile.
     */
    String GET_GUESS_ROOM_LIST = "https://game.host.example/appGameUserRoom/list";//猜拳房间列表
    String CREATE_ROOM = USER_URL + "/view/h5/app/puke/foundRoom.html";//创建私有房间
    String ROOM_DETAILS = USER_URL + "/view/h5/app/puke/roomInformation.html";//房间详情
    String POUR_HISTORY = "https://game.host.example/appGamePourRecord/list";//下注流水
    String GAME_RULE_PAGE = USER_URL + "/view/h5/app/puke/gameRules.html";//游戏规则
    String MINE_ROOM = USER_URL + "/view/h5/app/puke/myRoomManage.html";//我的房间
    String GET_INVITE_GAME_LIST = USER_URL + "/appInviteGameRecord/getPeriodNoList"; //获取邀请好友游戏数据
    String INVITE_GAME = USER_URL + "/view/h5/app/invite/invitegame.html";
    String MASTER_INVITE_ROLE = USER_URL + "/view/h5/app/teacher/inviterules.html";//邀请规则
    String GET_CAL_MEDAL = USER_URL + "/appTitleLevelGetLog/getPowerTitle";//获取算力权值勋章
    String GET_KT_STATE = USER_URL + "/tg/getTgState";//获取空投状态
    String KT_SHARE_URL = USER_URL + "/bgkt.html?inviteCode=";//空投分享
    String SNATCH_VISIABLE_STATUS = USER_URL + "/appSignIn/getActivityFlag";

    /**
     * *******************************************k2 抢拍模块***********************************************
     */

    String BUY_WORKER = FUND_URL + "/appFundUserScene/buyOtherWorker";//购买工人

    /**
     * Base for the SNATCH_URL + path entries that follow. It has to remain above all of them for
     * the same forward-reference reason as USER_URL.
     */
    String SNATCH_URL = "https://game.host.example";//抢拍服务器
    String SNATCH_DETAILS_H5_URL = USER_URL + "/view/h5/app/snatchactive/activedetail.html";//抢拍详情
    String ORDER_H5_URL = USER_URL + "/view/h5/app/snatchactive/orderdetail.html";//订单记录
    String SNATCH_INVITE_H5_URL = USER_URL + "/view/h5/app/snatchactive/shareyqk.html";//邀请赚钱
    String EXCHANGE_DETAILS = SNATCH_URL + "/appUserShOrder/getDhOrderInfo";//兑换订单详情
    String INVITE_H5_URL = USER_URL + "/view/h5/freeregister.html";
    /**
     * Ends in "?code=", so the caller concatenates the code value straight onto it.
     */
    String JOIN_H5_URL = USER_URL + "/view/h5/app/snatchactive/sharedetail.html?code=";
    /**
     * Holds the same value as USER_URL but is an independent literal, so changing USER_URL does
     * not move this one.
     */
    String SHARE_H5_URL = "https://main.host.example";//分享页面服务器
    String SNATCH_BANNER = USER_URL + "/appMarketingAdvertise/getAdList";//获取广告列表
    String SNATCH_GOODS = SNATCH_URL + "/appOrder/snatchGoods";//抢拍商品

    String LOGIN_URL = "https://main.host.example/appLogin/smsLoginV2";//登录
    /**
     * Resolves to the same address as GET_PLATFROM_URL, because both append /baseType/selectApp to
     * USER_URL.
     */
    String GET_SNATCH_TYPE = USER_URL+"/baseType/selectApp";
    String CHECK_WECHAT_URL = USER_URL + "/appLoginBanding/checkUserIsExist";//检查微信是否存在与后台
    String GET_ROOM_DETAILS = SNATCH_URL + "/appGameUserRoom/getRoomInfo";//获取抢拍房间详情
    String GET_SNATCH_PERIOD = SNATCH_URL + "/appPeriodData/getSnatchPeriod";//获取最新期号
    String WINNING_ACCOUNTMENT = SNATCH_URL + "/appPeriodData/getLuckyUserLast";//中奖结算
    String GET_EXCHANGE_ORDER = SNATCH_URL + "/appOrder/getSnatchDhOrder";//获取用户兑换订列表
    String GET_MSG_MARQUEE = USER_URL + "/appAffiche/getLastAffiche";//获取消息通知
    String GET_SNATCH_PERIOD_RECORD = SNATCH_URL + "/appPeriodData/getSnatchPeriodForUser";//获取特定期数信息
    String SET_MSG_READ_STATUS = USER_URL + "/appUserMsgLog/updateUserMsgStatus";//设置用户消息状态
    String SHOP_EXCHANGE = SNATCH_URL + "/appConversionGoods/exchangeGoods";//商品兑换
    String UPDATA_GOODS_STATUS = SNATCH_URL + "/appConversionGoods/updateGoodsState";//确认兑换
    String SHOP_EXCHANGE_GOODS_LIST = SNATCH_URL + "/appConversionGoods/goodsList";//获取商品兑换列表
    String GET_COIN_BY_PLATFROM_URL = "https://main.host.example/appCoin/dataList";//根据平台获取币种;
    String GET_PLATFROM_URL = USER_URL + "/baseType/selectApp";//获取平台类型
    String PAGE_ALIPAY = USER_URL + "/view/h5/bugualipay.html";//支付宝红包页面
    String GET_USER_WALLET = "https://wallet.host.example/appFundUserWallet/getUserWallet";//获取本农场用户钱包

    String GET_NPC_DATA = USER_URL + "/appPropsConfig/getNpcData";//获取npc制造的假象
    String GAME_POUR = "https://game.host.example/appGamePourRecord/pourV2";//下注
    String PAY_ORDER = "https://game.host.example/appOrder/payOrder";//支付订单
    String CLOSE_ROOM = "https://game.host.example/appGameUserRoom/closeRoom";//关闭房间
    String ROOM_RECORD = USER_URL + "/view/h5/app/puke/roomRecord.html";//房间记录
    String FARM_MSG = USER_URL + "/view/h5/app/invite/email.html";//拉新查看邮件

    String WALLET_CONFIG = USER_URL + "/appPropsConfig/getInfo";//算力配置
    String GET_PROCEDURE = FUND_URL + "/appDrawFee/getDrawFeeV2";//劳务费
    String GET_SENCE_INFO = FUND_URL + "/appFundUserScene/getSceneInfo";//获取场景详情
    String CULTIVATE_SEED = FUND_URL + "/appFundUserScene/cultivateSeed";//农场赠送
    String PROFIT_ETH = FUND_URL + "/appFundUserAllotProfit/getFundUserProfit";//收益统计折线图
    String GET_FREE_SEED = FUND_URL + "/appFundUserScene/getFreeSeed";//领取免费种子
    String GET_SIGN_IN_URL = USER_URL + "/appSignIn/signIn";//签到

    String BUY_SEED = FUND_URL + "/appSceneSeed/buySeed";//购买种子
    String SEED_SHOP = FUND_URL + "/appScenePresell/getScenePresellList";//进入种子商店
    String MAGIC_CAL_SHOP = USER_URL + "/appMagicPowerGoods/getGoodsList";//算力商城
    String MAGIC_CAL_BUY = FUND_URL + "/appMagicPowerOrder/buyMagicPower";//购买算力
    String MAGIC_CAL_ORDER = FUND_URL + "/appMagicPowerOrder/getOrderList";//查询订单
    String MAGIC_CAL_PRICE = USER_URL + "/appMagicPowerGoods/getGoodsPrice";//查询算力价格
    String WALLET_CHARGE = FUND_URL + "/appDrawOrder/applyDraw";//钱包提现
    String GET_FARM_BGT_URL = "https://main.host.example/appSmsLog/getBgt";
    String GET_FARM_URL = "https://main.host.example/appGrant/getGrantNum";//获取农场可领取数量

    String TASK_CENTER_LIST = "https://main.host.example/appTaskConfig/getTaskList";//获取任务列表
    String DRAW_AWARD = "https://main.host.example/appTeamLog/drawAward";//领取幸运奖
    String THIRD_GAME_URL = USER_URL + "/view/h5/app/shdw/gamelist.html";//三方游戏

    String CHECK_DEAL = "https://main.host.example/appVersion/checkUpgrade";//检查版本更新

    String GET_SNATCH_ENDING = SNATCH_URL + "/appPeriodData/getCloseToEndPeriod";//获取即将结束的期数

    String INVITE_CODE_LIST = "https://main.host.example/appSceneInviteCode/getInviteCode";
    String UNLOCK_FARM_BY_INVITE_CODE = "https://main.host.example/appUserUnlockSceneLog/unlockSceneByInviteCode";
    String SENCE_UNLOCK = "https://main.host.example/appUserUnlockSceneLog/unlockScene";
    String GUIDE_STSTE = "https://main.host.example/appTaskLog/guideFinish";
    String PAGE_RED_PACKET = USER_URL + "/view/h5/app/redpacket/sendRedPackage.html";//发红包
    String PAGE_KONG_TOU = USER_URL + "/view/h5/app/bgtkt/boxlist.html";//空投
    String UNLOCK_SHARE = "https://wallet.host.example/appFundUserScene/unlockShare";//分享解锁

    String PAGE_WECHAT = USER_URL + "/view/h5/buguWechatFlock.html";//微信群组
    String PAGE_QQ_FLOCK = USER_URL + "/view/h5/buguQQFlock.html";//QQ群组
    String APPROVE_PAGE_URL = "https://main.host.example/view/h5/app/realname/realName.html";//实名认证
    String CHANGE_SHARE_STATUS = SNATCH_URL + "/appOrder/updataShare";//更改用户的订单状态
    String GET_GAME_RATE = SNATCH_URL + "/appGameUserRoom/getGameRate";//获取房间算力统计

    /**
     * These address and order endpoints use SNATCH_URL, so they follow the game host if that base
     * is changed.
     */
    String GET_ADDRESS_LIST = SNATCH_URL+"/appUserShInfo/getShInfo";//获取地址列表
    String DELETE_ADDRESS = SNATCH_URL+"/appUserShInfo/delShInfo";//删除地址
    String ADD_UPDATA_ADDRESS = SNATCH_URL+"/appUserShInfo/updateShInfo";//添加修改地址列表
    String SUBMIT_ORDER = SNATCH_URL+"/appUserShOrder/submitOrder";//提交订单

}
