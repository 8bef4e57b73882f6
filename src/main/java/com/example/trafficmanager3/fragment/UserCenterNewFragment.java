/*
 * Drives the user-center tab: it shows the stored profile at once, then refreshes it from the
 * server and caches the result. It routes each tapped row to another screen, a web page, an
 * agreement text or a network call. Avatar changes go through the host activity's photo picker.
 * The chosen file is decoded at a reduced size for an instant preview, then uploaded, and its
 * returned URL is saved as the new head. Every view field is set once in initView, so it must run
 * before any code that fills or hides those views.
 */
package com.example.trafficmanager3.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.trafficmanager3.Impl.ImageLoaderListener;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.AboutUsActivity;
import com.example.trafficmanager3.activity.LoginActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.NotifyChangeActivity;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.activity.UserResultActivity;
import com.example.trafficmanager3.activity.WebHtmlCodeActivity;
import com.example.trafficmanager3.activity.WebViewActivity;
import com.example.trafficmanager3.entity.IfUserQiyong;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.WeChatMiniProgramUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class UserCenterNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "UserCenterNewFragment";
    /**
     * Root view inflated in onCreateView; every findViewById in initView searches under it.
     */
    private View mParent;
    private LinearLayout linLougt;
    private LinearLayout userAgreement;
    private LinearLayout privacyPolicy;
    private LinearLayout linShare;
    private LinearLayout linAboutsMy;
    /**
     * Host activity, cast from getActivity() in onCreateView; login checks and logout navigation
     * go through it.
     */
    private MainActivity mActivity;
    private RelativeLayout my_manage_account;
    private RelativeLayout my_contact_customer_service;
    private ImageView mUserHead;
    private TextView mUserName;
    private ImageView imgSet;
    private LinearLayout linWentifankui;
    private TextView user_name_login;
    private LinearLayout my_car_status;
    private LinearLayout ll_open_now;
    private LinearLayout linOrderCenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come before initData, because inflateData writes into the views that
        // initView looks up.
        mParent = View.inflate(getContext(), R.layout.fragment_user_center_new, null);
        initView();
        mActivity = (MainActivity) getActivity();
        // The profile is loaded only when checkNoLogin() returns true; logout is gated by the same
        // call.
        if (mActivity.checkNoLogin()) {
            initData();
        }
        return mParent;
    }

    /**
     * Shows the cached profile first and then asks the server for a fresh one. Only the first
     * stored row is used, and an empty table leaves the views unchanged until the reply arrives.
     */
    public void initData() {
        List<UserInfo> userInfoList = DBHelper.getInstance().getSession().getUserInfoDao().loadAll();
        if (userInfoList.size() != 0) {
            UserInfo userInfo = userInfoList.get(0);
            inflateData(userInfo);
        }
        NetManager.getInstance().getUserInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... datas) {
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    UserInfo data1 = Utils.cast(data);
                    inflateData(data1);
                    // Clearing the table before the insert keeps at most one row, so the get(0)
                    // above always reads the latest profile.
                    DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                    DBHelper.getInstance().getSession().getUserInfoDao().insert(data1);
                }
            }
        });
    }

    private void inflateData(UserInfo userInfo) {
        // Callbacks can arrive after the fragment is detached; the null check on getActivity()
        // skips view and context work in that case. A null user also leaves the screen unchanged.
        if (userInfo == null || getActivity() == null) {
            return;
        }
        // The URL asks for an image sized to 70dp on both sides. The loaded bitmap is set only
        // when it is non-null, so a failed load keeps the previous head.
        String url = ImageUtils.getImageBySimple(getContext(), userInfo.getUserIco(), ScreenUtils.dip2px(getContext(), 70), ScreenUtils.dip2px(getContext(), 70), false);
        Log.e("=========图片", url + "");
        ImageLoader.getInstance().loadImage(url, new ImageLoaderListener() {
            @Override
            public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    mUserHead.setImageBitmap(loadedImage);
                }
            }
        });
        // The empty-string prefix turns a null user name into the text "null" instead of throwing.
        mUserName.setText("" + userInfo.getUserName());

        // Hides the login prompt and shows the car-status row; logout reverses both.
        user_name_login.setVisibility(View.GONE);
        my_car_status.setVisibility(View.VISIBLE);
    }


    /**
     * Gives every clickable view this fragment as its listener, so all taps end in onClick's
     * switch on the view id.
     */
    private void initView() {
        my_car_status = mParent.findViewById(R.id.my_car_status);
        my_car_status.setOnClickListener(this);

        ll_open_now = mParent.findViewById(R.id.ll_open_now);
        ll_open_now.setOnClickListener(this);

        user_name_login = mParent.findViewById(R.id.user_name_login);
        user_name_login.setOnClickListener(this);

        mUserHead = mParent.findViewById(R.id.user_head);
        mUserHead.setOnClickListener(this);
        mUserName = mParent.findViewById(R.id.user_name);
        mUserName.setOnClickListener(this);
        my_contact_customer_service = mParent.findViewById(R.id.my_contact_customer_service);
        my_contact_customer_service.setOnClickListener(this);
        my_manage_account = mParent.findViewById(R.id.my_manage_account);
        my_manage_account.setOnClickListener(this);
        linWentifankui = mParent.findViewById(R.id.feedback_click);
        linWentifankui.setOnClickListener(this);
        linAboutsMy = mParent.findViewById(R.id.about_us_click);
        linAboutsMy.setOnClickListener(this);
        linShare = mParent.findViewById(R.id.share_click);
        linShare.setOnClickListener(this);
        privacyPolicy = mParent.findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(this);
        userAgreement = mParent.findViewById(R.id.user_agreement);
        userAgreement.setOnClickListener(this);
        linLougt = mParent.findViewById(R.id.logout_click);
        linLougt.setOnClickListener(this);
        linOrderCenter = mParent.findViewById(R.id.lin_order_center);
        linOrderCenter.setOnClickListener(this);
        imgSet = mParent.findViewById(R.id.img_set);
        imgSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Two rows share one destination, and img_set and my_manage_account below also share
            // one.
            case R.id.about_us_click:
            case R.id.my_contact_customer_service:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.feedback_click:
                startActivity(new Intent(getContext(), UserResultActivity.class));
                break;
            case R.id.img_set:
                startActivity(new Intent(getContext(), NotifyChangeActivity.class));
                break;
            case R.id.lin_order_center:
                // The loading overlay is removed in both onSuccess and onFailure, so it never
                // stays up after the request ends.
                Loading.getInstance().loading(getActivity());
                KJHttp kjHttp = new KJHttp();
                kjHttp.post("https://service.example:18080/newLlt/ifUser", new HttpParams(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        Loading.getInstance().remove();
                        // The overlay is removed before this detach check, so it is cleared even
                        // when the fragment is gone.
                        if (getActivity() == null) {
                            return;
                        }
                        IfUserQiyong entity = GsonUtils.fromJson(data.toString(), IfUserQiyong.class);
                        // Shop "1" opens the order page in a web view with the stored phone
                        // appended as a query value. Shop "2" shows a toast. Any other value does
                        // nothing.
                        if (entity.getIfUser().getShop().equals("1")) {
                            String phone = ConfigUtils.getUserPhone(getContext());
                            //跳转web页面
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("INTENT_WEB_LOAD_URL", "https://shop.example/mobile/index.php?m=user&c=order&status=0&phone=" + phone);
                            intent.putExtra("INTENT_WEB_TITLE", getString(R.string.order_center));
                            intent.putExtra("INTENT_GO_BACK", true);
                            startActivity(intent);
                        }
                        if (entity.getIfUser().getShop().equals("2")) {
                            ToastUtil.showToast("敬请期待");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Loading.getInstance().remove();
                    }
                });
                break;
            case R.id.ll_open_now:
                // Opens the mini program page only when checkLogin() passes.
                if (mActivity.checkLogin()) {
                    WeChatMiniProgramUtil.JumpOneWayMiniProgram(getContext(),"pages/index/index.html");
                }
                break;
            case R.id.logout_click:
                // Logout runs only under the same condition that loaded the profile; otherwise a
                // toast asks the user to log in first.
                if (mActivity.checkNoLogin()) {
                    logout();
                } else {
                    ToastUtil.showToast("请先登录");
                }
                break;
            case R.id.my_manage_account:

                startActivity(new Intent(getContext(), NotifyChangeActivity.class));
                break;
            case R.id.privacy_policy:
                // The flag picks the document: "2" here and "1" for the user agreement, and
                // getAgreement also chooses the title from it.
                getAgreement("2");
                break;
            case R.id.user_agreement:
                getAgreement("1");
                break;
            case R.id.user_head:
                updateUserHead();
                break;
            case R.id.user_name_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Turns on clipping in the host activity before opening its picker. The selected file path
     * comes back through onResult.
     */
    private void updateUserHead() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setClip(true);
        activity.showDialog(new TakePhotoActivity.OnSelectListener() {
            @Override
            public void onResult(String path) {
                //根据路径加载图片用于显示
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first decode with inJustDecodeBounds only fills outWidth and outHeight
                // without allocating pixels; the second decode below loads the reduced bitmap.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                int width = opts.outWidth;
                int height = opts.outHeight;
                int targetW = ScreenUtils.dip2px(getContext(), 72);
                int targetH = ScreenUtils.dip2px(getContext(), 72);
                // Integer division gives how many target sizes fit on each side. Suppose dip2px
                // returns 144 and the image is 1000x600: photoW is 6, photoH is 4, so scaleFactor
                // is 6. A 100x200 image gives 0 and 1, which fails both branches and keeps 1.
                int photoW = width / targetW;
                int photoH = height / targetH;
                int scaleFactor = 1;
                if (photoH > photoW && photoH > 1) {
                    scaleFactor = photoH;
                } else if (photoW >= photoH && photoW > 1) {
                    scaleFactor = photoW;
                } else {
                    scaleFactor = 1;
                }
                opts.inSampleSize = scaleFactor; // 设置缩放的比例

                opts.inJustDecodeBounds = false;
                //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
                Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                if (bitmap != null) {
                    mUserHead.setImageBitmap(bitmap);
                }
                // The preview is shown before the upload finishes; uploadImage calls initData on
                // failure to replace it with the server's head.
                uploadImage(path);
            }
        });

    }

    /**
     * Returns a copy of bm rotated by degree, so 90 turns a 100x50 bitmap into 50x100. If
     * createBitmap throws OutOfMemoryError or returns null, bm itself is returned. When a new
     * bitmap is returned, bm is recycled and the caller must not draw it again.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();

        matrix.postRotate(degree);

        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }

        if (returnBm == null) {
            returnBm = bm;
        }

        if (bm != returnBm) {
            bm.recycle();
        }

        return returnBm;
    }

    /**
     * Two calls in a row: the upload gives back a list of URLs, and its first entry is sent as the
     * new head.
     */
    private void uploadImage(String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        Log.e("上传图片=", "" + paths);
        NetManager.getInstance().uploadImages(paths, new NetManager.UploadCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... datas) {
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    List<String> path = Utils.cast(data);
                    if (path.size() != 0) {
                        String url = path.get(0);
                        NetManager.getInstance().updateUserHead(url, new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode errorCode, Object data,
                                                 String... datas) {
                                // On success nothing else happens, because the preview already
                                // shows the new image. On failure a toast is shown and initData
                                // reloads the stored head.
                                if (errorCode != NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                    ToastUtil.showToast("更改用户头像失败");
                                    initData();
                                }
                            }
                        });
                    } else {
                        // An empty URL list reloads the profile without a toast.
                        initData();
                    }

                } else {
                    // An upload failure restores the head in the same way as a failed update.
                    ToastUtil.showToast("更改用户头像失败");
                    initData();
                }
            }

            @Override
            public void onProgress(long progress, long total) {

            }
        });
    }

    /**
     * Fetches the agreement text and reads its "msg" field from the reply's JSON. The text opens
     * in an HTML viewer. Flag "1" gets one title and any other flag gets the other.
     */
    private void getAgreement(String flag) {
        NetManager.getInstance().newLitAgreement(flag, new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object data, String... datas) {
                if (getActivity() == null) {
                    return;
                }
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    String msg = JSON.parseObject(data.toString()).getString("msg");
                    Intent intent = new Intent(getContext(), WebHtmlCodeActivity.class);
                    intent.putExtra("title", "1".equals(flag) ? "用户协议" : "隐私政策");
                    intent.putExtra("msg", msg);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Resets the header to its logged-out state and clears the token and the cached profile. It
     * then starts the login screen and asks the host activity to switch back to the main page and
     * drop this fragment.
     */
    private void logout() {
        mUserName.setText(R.string.welcome_to_passepartout);
        my_car_status.setVisibility(View.GONE);
        user_name_login.setVisibility(View.VISIBLE);
        ConfigUtils.removeUserToken(getActivity());
        // Errors while clearing the table are ignored, so the login screen and the fragment
        // removal below still run.
        try {
            DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
        } catch (Exception e) {

        }
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Started from the activity, not the fragment, so the result is delivered to the
        // activity's onActivityResult with request code 0.
        getActivity().startActivityForResult(intent, 0);
        ((MainActivity) getActivity()).replaceMain();
        ((MainActivity) getActivity()).removeUserFragment();
    }

}
