package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One poker room as listed by /appGameUserRoom/list and returned by getRoomInfo: owner, type,
 * limits, jackpot and game progress.
 */
public class PokerRoomDataBean extends BaseEntity {

    private int rowId;
    private int roomCode;
    private String roomName;
    private String roomPwd;
    /**
     * 20 is a password room, anything else is public.
     */
    private int roomType;
    /**
     * 10 guess the number, 20 guess the size, 30 guess the suit.
     */
    private int gameType;
    /**
     * 20 means the room is closed.
     */
    private int roomState;
    private String userNickname;
    private String userPhoto;
    /**
     * Whether the room belongs to the signed-in user.
     */
    private boolean self;
    private int gamesNum;
    private int gamesTotalNum;
    private double betMinValue;
    private double betMaxValue;
    private double jackpotCurrentValue;
    /**
     * The pool the room was opened with.
     */
    private double jackpotAmount;
    /**
     * 1 when the room closes itself at the stop-loss or stop-profit value.
     */
    private int stopProfitLossFalg;
    private double stopLossValue;
    private double stopProfitValue;
    /**
     * Share of bets won, as a fraction.
     */
    private double winProbability;

    public int getRowId() {
        return rowId;
    }

    public int getRoomCode() {
        return roomCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getGameType() {
        return gameType;
    }

    public int getRoomState() {
        return roomState;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean getSelf() {
        return self;
    }

    public int getGamesNum() {
        return gamesNum;
    }

    public int getGamesTotalNum() {
        return gamesTotalNum;
    }

    public double getBetMinValue() {
        return betMinValue;
    }

    public double getBetMaxValue() {
        return betMaxValue;
    }

    public double getJackpotCurrentValue() {
        return jackpotCurrentValue;
    }

    public double getJackpotAmount() {
        return jackpotAmount;
    }

    public int getStopProfitLossFalg() {
        return stopProfitLossFalg;
    }

    public double getStopLossValue() {
        return stopLossValue;
    }

    public double getStopProfitValue() {
        return stopProfitValue;
    }

    public double getWinProbability() {
        return winProbability;
    }
}
