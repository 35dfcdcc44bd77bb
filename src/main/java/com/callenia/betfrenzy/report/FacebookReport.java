/*
 * Sends game events and purchases to Facebook App Events through one AppEventsLogger created in
 * init. reportEvent and onEventCharge both use that logger, so init must be called first.
 */
package com.callenia.betfrenzy.report;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.enums.PackageType;
import com.callenia.betfrenzy.utils.StringUtil;
import com.callenia.betfrenzy.utils.Tools;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookReport implements IReport {
    //脸书事件
    private AppEventsLogger logger = null;


    /*脸书事件*/
    @Override
    public void reportEvent(String name, Map<String, Object> params) {
        // Every value is flattened with String.valueOf, so the number 5 is sent as "5" and a null
        // value as "null".
        Bundle parameters = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            parameters.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        logger.logEvent(name, parameters);
    }

    @Override
    public void init(MainActivity activity, PackageType packageType) {
        AppEventsLogger.activateApp(activity.getApplication());
        logger = AppEventsLogger.newLogger(activity);
    }

    @Override
    public void onEventCharge(String paymentId, float amount, String currency, String orderId) {
        //脸书充值事件
        Bundle faceBookParameters = new Bundle();
        faceBookParameters.putString("user_id", orderId);
        faceBookParameters.putString("recharge_id", paymentId);
        // The amount is sent hex-encoded: 1.5 becomes the text "1.5", whose bytes 31, 2E and 35
        // give "312E35".
        faceBookParameters.putString("amount", Tools.str2HexStr((double) amount));
        faceBookParameters.putString("currency", currency);
        logger.logEvent("game_recharge", faceBookParameters);

        // Only a null, empty or longer-than-three value falls back to USD; anything else is
        // upper-cased and passed to Currency.getInstance as given, so "brl" becomes "BRL".
        if (StringUtil.isNullOrEmpty(currency) || currency.length() > 3) {
            currency = "USD";
        }
        currency = currency.toUpperCase();
        // The purchase is logged separately from the custom game_recharge event above, using the
        // normalized currency.
        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency));
    }

    @Override
    public void sendAfStatus() {
        // facebook不需要这个功能。

    }
}
