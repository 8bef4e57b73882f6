/*
 * Sets up shared services once per process. onCreate stores the application context in a static
 * field, registers a common versionCode field on the HTTP caller, then initializes the database
 * helper, image loader, toast helper, crash handler, network manager and an OkHttp client that
 * trusts a certificate bundled in assets.
 */
package com.example.trafficmanager3.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.ansen.http.entity.HttpConfig;
import com.ansen.http.net.HTTPCaller;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.service.CrashHandler;
import com.example.trafficmanager3.utils.AppConstants;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.SystemUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.https.HttpsUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends MultiDexApplication implements AppConstants {
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Set only in onCreate, so getContextObject returns null if called before the application has
     * been created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        HttpConfig httpConfig = new HttpConfig();
        // The version code is turned into a string by concatenating with "", and is added as a
        // common field on the HTTP caller's config.
        httpConfig.addCommonField("versionCode", Utils.getVersionCode(getApplicationContext()) + "");
        HTTPCaller.getInstance().setHttpConfig(httpConfig);
        DBHelper.getInstance().init(getApplicationContext());
        initImageLoader();
        ToastUtil.init(getApplicationContext());
        CrashHandler.getInstance().init();
        NetManager.getInstance().init(getApplicationContext());
        // The OkHttp client is built last, after the other helpers are initialized.
        initHttpClient();
    }

    public static Context getContextObject() {
        return context;
    }

    private void initHttpClient() {
        try {
            // Reads server.crt from the APK assets. The two null arguments supply no client key
            // store or password, so no client certificate is presented.
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(
                    new InputStream[]{getAssets().open("server.crt")},
                    null,
                    null);

            // Connect and read each time out after 10000 ms, which is 10 s. HTTPS servers must
            // present the bundled certificate.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new LoggerInterceptor("HttpClient"))
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .build();

            OkHttpUtils.initClient(okHttpClient);
        } catch (Exception e) {
            // A missing asset or a failed SSL setup is only printed, and initClient is then
            // skipped.
            e.printStackTrace();
        }
    }

    //初始化UIL配置
    private void initImageLoader() {

        // The path is plain string concatenation, so the working directory returned must already
        // end with a separator, or "cache" would be glued onto its last name.
        File cacheDir = new File(SystemUtils.getWorkingDirectory(getApplicationContext()) + "cache/img/");
        LogImpl.getInstance().d(TAG, "cacheDir:" + cacheDir.getPath());

        // The 480x800 dp bound is converted to pixels for the largest size decoded into memory; at
        // density 2 this is 960x1600 px. Three loader threads run at priority 3 (NORM_PRIORITY 5
        // minus 2). LIFO serves the newest request first. The downloader uses a 5 s connect
        // timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCacheExtraOptions(
                        ScreenUtils.dip2px(MyApplication.this, 480),
                        ScreenUtils.dip2px(MyApplication.this, 800))
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(200 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)).build();
        ImageLoader.getInstance().init(config);
        // Turns on the image loader's general and debug logs.
        L.writeLogs(true);
        L.writeDebugLogs(true);
    }
}
