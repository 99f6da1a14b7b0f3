package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * Has the same fields as CalculationBean plus addTypeName. Here relationOrderNo and wallteAddr are
 * typed String, and unlike CalculationBean it extends BaseEntity.
 */
public class BGTInfoBean extends BaseEntity{

    private String createTime;
    /**
     * Object-typed fields have no fixed type here, so check the runtime type before casting a
     * value read from them.
     */
    private Object flowNo;
    private Object flowReturnStatus;
    /**
     * Primitive fields read 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    private int inOutFlag;
    /**
     * optNum is a double, so adding amounts can carry binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double optNum;
    private Object optNumAfter;
    private String relationOrderNo;
    private Object rowId;
    private Object tradeMoney;
    private String tradeTypeId;
    private String tradeTypeName;
    private int userId;
    private Object userName;
    private String wallteAddr;
    private int wallteTypeId;
    private String wallteTypeName;
    private String addTypeName;

    public String getAddTypeName() {
        return addTypeName;
    }

    public void setAddTypeName(String addTypeName) {
        this.addTypeName = addTypeName;
    }

    public String getWallteAddr() {
        return wallteAddr;
    }

    public void setWallteAddr(String wallteAddr) {
        this.wallteAddr = wallteAddr;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Object getUserName() {
        return userName;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public Object getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(Object flowNo) {
        this.flowNo = flowNo;
    }

    public int getWallteTypeId() {
        return wallteTypeId;
    }

    public void setWallteTypeId(int wallteTypeId) {
        this.wallteTypeId = wallteTypeId;
    }

    public String getWallteTypeName() {
        return wallteTypeName;
    }

    public void setWallteTypeName(String wallteTypeName) {
        this.wallteTypeName = wallteTypeName;
    }

    public String getTradeTypeId() {
        return tradeTypeId;
    }

    public void setTradeTypeId(String tradeTypeId) {
        this.tradeTypeId = tradeTypeId;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public int getInOutFlag() {
        return inOutFlag;
    }

    public void setInOutFlag(int inOutFlag) {
        this.inOutFlag = inOutFlag;
    }

    public Object getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(Object tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public double getOptNum() {
        return optNum;
    }

    public void setOptNum(double optNum) {
        this.optNum = optNum;
    }

    public Object getOptNumAfter() {
        return optNumAfter;
    }

    public void setOptNumAfter(Object optNumAfter) {
        this.optNumAfter = optNumAfter;
    }

    public String getRelationOrderNo() {
        return relationOrderNo;
    }

    public void setRelationOrderNo(String relationOrderNo) {
        this.relationOrderNo = relationOrderNo;
    }

    public String getFlowDesc() {
        return flowDesc;
    }

    public void setFlowDesc(String flowDesc) {
        this.flowDesc = flowDesc;
    }

    /**
     * This field is declared after its accessors, which is fine: field order in a class does not
     * affect methods that use it.
     */
    private String flowDesc;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getFlowReturnStatus() {
        return flowReturnStatus;
    }

    public void setFlowReturnStatus(Object flowReturnStatus) {
        this.flowReturnStatus = flowReturnStatus;
    }

    public Object getRowId() {
        return rowId;
    }

    public void setRowId(Object rowId) {
        this.rowId = rowId;
    }
}
