package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

import java.math.BigDecimal;

public class GameRoomDetailsBean extends BaseEntity {

    /**
     * 游戏币
     */
    private double currentBalance;
    private PokerRoomDataBean roomInfo;

    /**
     * Truncates toward zero to two decimals instead of rounding: 12.3456 gives 12.34 and -3.999
     * gives -3.99. A NaN or infinite balance makes valueOf throw NumberFormatException.
     */
    public double getCurrentBalance() {
        BigDecimal bigDecimal = BigDecimal.valueOf(currentBalance);
        return bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public PokerRoomDataBean getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(PokerRoomDataBean roomInfo) {
        this.roomInfo = roomInfo;
    }
}
