/*
 * Opens a WeChat mini program page through the WeChat open SDK. It first checks that WeChat is
 * installed, then builds a launch request for the release version of the mini program named in
 * AppConstants, at the given path. The request is sent with an API object created for the app's
 * WeChat app ID.
 */
package com.example.trafficmanager3.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.fragment.HomeFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatMiniProgramUtil {

    /**
     * Opens the page at path of the app's mini program (AppConstants) in WeChat; without WeChat
     * installed only a toast is shown.
     */
    public static void JumpOneWayMiniProgram(Context context, String path) {
        if (!HomeFragment.isWeixinAvilible(context)) {
            Toast.makeText(context, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConstants.WX_MINI_PROGRAM_ID;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
