package com.callenia.betfrenzy.report;

import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.enums.PackageType;

import java.util.Map;

// 上报接口,一般用于游戏内数据上报。
public interface IReport {
    // 游戏内事件上报。 name为事件名称，params为事件参数。
    void reportEvent(String name, Map<String, Object> params);

    // 初始化函数。
    void init(MainActivity activity, PackageType packageType);

    // 充值上报: paymentId为充值订单id, amount为充值实际金额, currency为币种, orderId为游戏用户id
    void onEventCharge(String paymentId, float amount, String currency, String orderId);

    // 发送面板统计数据。
    void sendAfStatus();
}
