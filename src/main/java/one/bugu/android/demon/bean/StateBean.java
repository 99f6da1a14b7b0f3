/*
 * Holds per-user task status values as a plain mutable holder with no logic: each getter returns
 * exactly what its matching setter last stored, and nothing is checked, converted or derived. The
 * field names match the keys in the sample comment above the fields, so a mapper that binds by
 * name can fill every field. The numeric fields are primitive int, so a key that is never set
 * reads as 0 and cannot be told apart from an explicit 0. The three QQ strings and taskState read
 * as null instead.
 */
package one.bugu.android.demon.bean;

public class StateBean {

    /**
     * taskState : 1
     * signIn : 1                                              #每日签到
     * fictionNum : 1                                          #接龙挑战任务
     * gongZhongHao : 1                                        #关注公众号
     * addWechatGroup : 1                                      #加入微信群
     * setWarn : 1                                             #设置预警
     * gameNum : 0                                             #答题挑战任务
     * xiangWuShuo : 0                                         #添加微信
     * getRedPackage : 0                                       #领取红包
     * maxNum : 0                                              #接龙最高题目
     * inviteFriend : 1                                        #邀请好友/分享APP
     * firstAccount : 1                                        #拉新奖励
     * newAccount : 1                                          #北冥大陆新用户
     * addServiceWatch : 1                                     #加小秘书微信
     * addQqGroup : 0                                          #加入QQ群
     * spendBgtForTreasure : 0                                 #用BGT购买宝箱
     * spendBgtForPk : 0                                       #PK解锁
     * serviceQqAccount :                                      #QQ
     * serviceQqAndroidCode :                                  #QQAndroid_key
     * serviceQqIosCode :                                      #QQios_key
     */
    private Object taskState;
    /**
     * The three QQ service strings are blank in the sample, so a caller should handle both null
     * (never set) and "" (set but empty) before using them.
     */
    private String serviceQqAccount;
    private String serviceQqAndroidCode;
    private String serviceQqIosCode;
    /**
     * Each int field from here on holds one task's value. Its setter accepts any int, including
     * negatives, with no range check, so what a given number means is decided entirely by the code
     * that reads it.
     */
    private int signIn;
    private int newAccount;
    private int fictionNum;
    private int gongZhongHao;
    private int addWechatGroup;
    private int setWarn;
    private int gameNum;
    private int xiangWuShuo;
    private int getRedPackage;
    private int maxNum;
    private int inviteFriend;
    private int firstAccount;
    private int addServiceWatch;
    private int addQqGroup;
    private int spendBgtForTreasure;
    private int spendBgtForPk;

    /**
     * taskState is typed Object, so the getter returns whatever was set, unconverted. A caller
     * needs an instanceof check before casting, because casting to the wrong type throws
     * ClassCastException even though the sample shows a plain 1.
     */
    public Object getTaskState() {
        return taskState;
    }

    public void setTaskState(Object taskState) {
        this.taskState = taskState;
    }

    /**
     * Returns null if never set, and possibly "" when the source value was blank as in the sample.
     */
    public String getServiceQqAccount() {
        return serviceQqAccount;
    }

    public void setServiceQqAccount(String serviceQqAccount) {
        this.serviceQqAccount = serviceQqAccount;
    }

    public String getServiceQqAndroidCode() {
        return serviceQqAndroidCode;
    }

    public void setServiceQqAndroidCode(String serviceQqAndroidCode) {
        this.serviceQqAndroidCode = serviceQqAndroidCode;
    }

    public String getServiceQqIosCode() {
        return serviceQqIosCode;
    }

    public void setServiceQqIosCode(String serviceQqIosCode) {
        this.serviceQqIosCode = serviceQqIosCode;
    }

    /**
     * The accessor name is "get" plus the field name getRedPackage, which gives the doubled
     * prefix. JavaBeans-style introspection still maps it to the property getRedPackage.
     */
    public int getGetRedPackage() {
        return getRedPackage;
    }

    public void setGetRedPackage(int getRedPackage) {
        this.getRedPackage = getRedPackage;
    }

    public int getSpendBgtForTreasure() {
        return spendBgtForTreasure;
    }

    public void setSpendBgtForTreasure(int spendBgtForTreasure) {
        this.spendBgtForTreasure = spendBgtForTreasure;
    }

    public int getAddWechatGroup() {
        return addWechatGroup;
    }

    public void setAddWechatGroup(int addWechatGroup) {
        this.addWechatGroup = addWechatGroup;
    }

    public int getAddQqGroup() {
        return addQqGroup;
    }

    public void setAddQqGroup(int addQqGroup) {
        this.addQqGroup = addQqGroup;
    }

    public int getSpendBgtForPk() {
        return spendBgtForPk;
    }

    public void setSpendBgtForPk(int spendBgtForPk) {
        this.spendBgtForPk = spendBgtForPk;
    }

    public int getXiangWuShuo() {
        return xiangWuShuo;
    }

    public void setXiangWuShuo(int xiangWuShuo) {
        this.xiangWuShuo = xiangWuShuo;
    }

    public int getGameNum() {
        return gameNum;
    }

    public void setGameNum(int gameNum) {
        this.gameNum = gameNum;
    }

    public int getFictionNum() {
        return fictionNum;
    }

    public void setFictionNum(int fictionNum) {
        this.fictionNum = fictionNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getInviteFriend() {
        return inviteFriend;
    }

    public void setInviteFriend(int inviteFriend) {
        this.inviteFriend = inviteFriend;
    }

    public int getFirstAccount() {
        return firstAccount;
    }

    public void setFirstAccount(int firstAccount) {
        this.firstAccount = firstAccount;
    }

    public int getAddServiceWatch() {
        return addServiceWatch;
    }

    public void setAddServiceWatch(int addServiceWatch) {
        this.addServiceWatch = addServiceWatch;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public int getGongZhongHao() {
        return gongZhongHao;
    }

    public void setGongZhongHao(int gongZhongHao) {
        this.gongZhongHao = gongZhongHao;
    }

    public int getSetWarn() {
        return setWarn;
    }

    /**
     * As with getRedPackage, the doubled prefix comes from the field name setWarn. Renaming either
     * the field or the accessor alone would break name-based binding.
     */
    public void setSetWarn(int setWarn) {
        this.setWarn = setWarn;
    }

    public int getNewAccount() {
        return newAccount;
    }

    public void setNewAccount(int newAccount) {
        this.newAccount = newAccount;
    }

}
