/*
 * Lists the distribution channels, pairing each channel name with a reporting class, an optional
 * platform SDK class and a numeric channel id.
 */
package com.callenia.betfrenzy.enums;

import com.callenia.betfrenzy.platforms.GooGlePlaySdk;
import com.callenia.betfrenzy.report.FaceBookAndAppFlyReport;

public enum PackageType {
    GOOGLE_PACKAGE("google_play", FaceBookAndAppFlyReport.class, GooGlePlaySdk.class, 1),
    /**
     * The official channel has no platform class, so getPlatformClass returns null for it while
     * the Google Play entry returns GooGlePlaySdk.
     */
    OFFICIAL_PACKAGE("official", FaceBookAndAppFlyReport.class, null, 2);

    private String packageName;
    private Class reportClass;
    private Class platformClass;

    private int cpChannelId;

    PackageType(String packageName, Class reportClass, Class platformClass, int cpChannelId) {
        this.packageName = packageName;
        this.reportClass = reportClass;
        this.platformClass = platformClass;
        this.cpChannelId = cpChannelId;
    }

    public String getPackageName() {
        return packageName;
    }

    public Class getReportClass() {
        return reportClass;
    }

    public Class getPlatformClass() {
        return platformClass;
    }

    public int getCpChannelId() {
        return cpChannelId;
    }
}
