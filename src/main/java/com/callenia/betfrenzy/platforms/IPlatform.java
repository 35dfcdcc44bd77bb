/*
 * Abstraction over a store or distribution platform: identifiers, initialisation from
 * MainActivity, payment and purchase handling, last-payment details, currency and country codes,
 * product lookup and review prompts.
 */
package com.callenia.betfrenzy.platforms;

import com.callenia.betfrenzy.MainActivity;

public interface IPlatform {

    int getAgentId();
    int getPlatformId();
    void initPlatform(MainActivity act);
    String getPlatformIndexPath();

    void pay(String jsonStr);
    boolean isPaySetup();
    void queryPurchaseData();
    void consumeProduct();

    float getLastAmountNum();
    String getLastPayCurrency();
    String getLastOrderId();
    String getCurrencyIsoName();
    String getCountryIsoName();

    void querySkuDetail(String productId, int count);

    void openReview();
}
