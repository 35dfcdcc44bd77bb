/*
 * Fans each event and charge out to a FacebookReport and an AppFlyReport, while every startup
 * query and sendAfStatus is answered by the AppsFlyer side alone. Both delegates are created in
 * init, so init must run before any other method.
 */
package com.callenia.betfrenzy.report;

import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.enums.PackageType;

import java.util.Map;

public class FaceBookAndAppFlyReport implements IReport, IStartup {

    private FacebookReport facebook;
    private AppFlyReport appFly;

    @Override
    public void reportEvent(String name, Map<String, Object> params) {
        // Facebook receives the event first, so an exception thrown there keeps AppsFlyer from
        // getting it.
        facebook.reportEvent(name, params);
        appFly.reportEvent(name, params);
    }

    @Override
    public void init(MainActivity activity, PackageType packageType) {
        // Each call to init builds a fresh pair of delegates, replacing any earlier pair.
        facebook = new FacebookReport();
        appFly = new AppFlyReport();
        facebook.init(activity, packageType);
        appFly.init(activity, packageType);
    }

    @Override
    public void onEventCharge(String paymentId, float amount, String currency, String orderId) {
        facebook.onEventCharge(paymentId, amount, currency, orderId);
        appFly.onEventCharge(paymentId, amount, currency, orderId);
    }

    @Override
    public void sendAfStatus(){
        appFly.sendAfStatus();
    }

    @Override
    public String getFBPlayerShare() {
        return appFly.getFBPlayerShare();
    }

    @Override
    public boolean getHadGetEntryPointData() {
        return appFly.getHadGetEntryPointData();
    }

    @Override
    public void setHadGetEntryPointData(boolean value) {
        appFly.setHadGetEntryPointData(value);
    }

    @Override
    public String getStartUpParams() {
        return appFly.getStartUpParams();
    }

    @Override
    public String getAfStateInfo() {
        return appFly.getAfStateInfo();
    }

}
