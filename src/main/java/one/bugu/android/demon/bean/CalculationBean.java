package one.bugu.android.demon.bean;

/**
 * Has the same fields as BGTInfoBean except three. relationOrderNo and wallteAddr are Object, and
 * timeStr takes the place of addTypeName. It does not extend BaseEntity.
 */
public class CalculationBean {

    private String createTime;
    /**
     * Object-typed fields have no fixed type, so check the runtime type before casting.
     */
    private Object flowNo;
    private Object flowReturnStatus;
    /**
     * Primitive fields read 0 when never set, so 0 also stands for a missing value.
     */
    private int inOutFlag;
    /**
     * optNum is a double, so sums can show binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double optNum;
    private Object optNumAfter;
    private Object relationOrderNo;
    private Object rowId;
    private Object tradeMoney;
    private String tradeTypeId;
    private String tradeTypeName;
    private int userId;
    private Object userName;
    private Object wallteAddr;
    private int wallteTypeId;
    private String wallteTypeName;
    /**
     * timeStr is stored apart from createTime; setting one never updates the other.
     */
    private String timeStr;

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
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

    public Object getRelationOrderNo() {
        return relationOrderNo;
    }

    public void setRelationOrderNo(Object relationOrderNo) {
        this.relationOrderNo = relationOrderNo;
    }

    public String getFlowDesc() {
        return flowDesc;
    }

    public void setFlowDesc(String flowDesc) {
        this.flowDesc = flowDesc;
    }

    /**
     * This field is declared after its accessors, which is fine: field order does not affect them.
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

    public Object getWallteAddr() {
        return wallteAddr;
    }

    public void setWallteAddr(Object wallteAddr) {
        this.wallteAddr = wallteAddr;
    }

    public Object getRowId() {
        return rowId;
    }

    public void setRowId(Object rowId) {
        this.rowId = rowId;
    }
}
