package one.bugu.android.demon.constant;

/**
 * Keys for preferences and intent extras. Stored values stay readable only while these strings
 * stay the same. Note that IS_LOGIN uses the string "isFirst". CAL_NUM, MC_NUM and FC_NUM are kept
 * in step by CalculateContant.
 */
public interface Constant {

    //用户ID
    String USER_ID = "userID";
    //商品ID
    String ID = "id";
    //购买数量
    String NUMBER = "number";
    //数量表示
    String FLAG = "flag";
    //删除购物车选中商品RowId
    String DELROWID = "delRowId";
    //分享商品ID
    String SHARE_GOODS = "share_goods";
    //购买商品后返回普币增值
    String CALCULATION = "calculation";
    //购买类型
    String BUY_CAL = "buyCal";
    //判断用户是否首次安装APP
    String IS_LOGIN = "isFirst";
    //挖din数量
    String DRAW_BGT_NUM = "drawBgtNum";
    //购物车选中组的位置
    String GROUPPOSITION = "groupPosition";
    //购物车选中子条目的位置
    String CHILDPOSITION = "childPosition";
    //kt当下版本信息
    String KT_VERSION = "kongtouVersion";
    //是否绑定微信
    String IS_BOUND_WECHAT = "boundWeChat";
    //显示创建或领取周边页面
    String IS_EXHIBITION = "isExhibition";
    //当月卡路里
    String CAL_NUM = "calNum";
    //留言数量
    String MSG_NUM = "mesNum";
    //排行榜名次
    String RANKING_NUM = "ranking";
    //以太币兑换汇率
    String ETH_EXCHANGE = "ex_change";
    //钱包余额_用户din数量
    String WALLET_BGT = "bgtNum";
    //语音剩余条数
    String VOICENUM = "yy_num";
    //短信剩余条数
    String SHORTMESSAGENUM = "dx_num";
    // 邀请码
    String INVITENUM = "invite_num";
    //用户手机号
    String USERTEL = "user_tel";
    //关键词
    String KEYWORD = "keyword";
    //页面标题
    String PAGETITLE = "pageTitle";
    // 用户微信账号
    String WECHAT_ACCOUNT = "wechatAccount";
    //令牌
    String TOKEN = "token";
    // 分享语音
    String YY = "yy";
    // 邀请码页面 自增型自己的邀请码
    String INVITE_CODE = "inviteCode";
    // 用户名
    String USER_NAMR = "userName";
    // 用户头像地址
    String USER_AVATAR = "userAvatar";
    // 是否已经显示抢劫dialog
    String HAS_SHOEW_SNATCH_DIALOG = "hasShow";
    //投稿内容水平和竖直方向的位移量
    String DX = "dx";
    //判断是否在控头里取
    String BGTNUM = "bgt_num";
    //控头QQ
    String LINK_QQ = "linlQQ";
    //控头微信
    String LINK_WX = "linkWx";
    //判断株控头等级
    String MEDAL_LEVEL = "calMedalLevel";
    //当前用户的MC卡路里
    String MC_NUM = "mcNum";
    //当前用户的FC卡路里
    String FC_NUM = "fcNum";

}
