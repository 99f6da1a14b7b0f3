/*
 * Callback that hands a response string to its implementer.
 */
package one.bugu.android.demon.constant;

/**
 * desc：交换数据
 */
public interface ExchangeInfoInterface {
    void exchangeInfo(String responce);
}
