package com.callenia.betfrenzy.report;

// 上报启动相关接口，一般用于游戏启动获取必要参数。
public interface IStartup {
    // 获取FBPlayerShare
    String getFBPlayerShare();

    // 判断是否已经获取过入口数据
    boolean getHadGetEntryPointData ();

    // 设置getHadGetEntryPointData。
    void setHadGetEntryPointData(boolean value);

    // 游戏启动参数。
    String getStartUpParams();

    // 面板统计数据
    String getAfStateInfo();

}
