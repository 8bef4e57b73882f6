package com.example.trafficmanager3.utils;

/**
 * App-wide settings, shared by implementing this interface.
 */
public interface AppConstants {
    /**
     * WeChat open platform app id of this app, used by WXAPIFactory.
     */
    String WX_APP_ID = "wx0000000000000000";
    /**
     * Original id (gh_...) of the mini program that WeChatMiniProgramUtil opens.
     */
    String WX_MINI_PROGRAM_ID = "gh_000000000000";
}
