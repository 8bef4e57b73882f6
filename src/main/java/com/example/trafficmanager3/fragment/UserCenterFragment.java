/*
 * Shows the signed-in user's profile and runs the account actions. initData first draws the cached
 * UserInfo row from the local database. It then fetches the user from the server, redraws, and
 * replaces the cache. Taps go through onClick, which either opens another activity or runs an
 * action. Changing the avatar goes picker dialog, downsampled local preview, upload, then server
 * update; any failure calls initData again to restore the server's data. logout and logZuxiao both
 * clear the token and the cached user, open LoginActivity and ask MainActivity to swap out this
 * fragment; logZuxiao does so only after a successful server call.
 */
package com.example.trafficmanager3.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.Impl.ImageLoaderListener;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.AboutUsActivity;
import com.example.trafficmanager3.activity.LoginActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.MyCarsNewActivity;
import com.example.trafficmanager3.activity.MyDriversNewActivity;
import com.example.trafficmanager3.activity.NotifyChangeActivity;
import com.example.trafficmanager3.activity.PushMessageActivity;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.activity.UserResultActivity;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "UserCenterFragment";
    private View mParent;
    private ImageView mUserHead;
    private TextView mUserName;

    /**
     * Counter labels, filled in by inflateData and notifyMessageCount.
     */
    private TextView mCards;
    private TextView mDrivers;
    private TextView mNotifyCount;
    private TextView mIntegrateCount;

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
        mParent = View.inflate(getContext(), R.layout.fragment_user_center, null);
        // initView must run before initData, because inflateData writes into the views that
        // initView looks up.
        initView();
        initData();
        return mParent;
    }

    /**
     * 初始化用户信息
     */
    public void initData() {
        // Only the first cached row is used. With an empty cache nothing is drawn until the server
        // replies.
        List<UserInfo> userInfos = DBHelper.getInstance().getSession().getUserInfoDao().loadAll();
        if (userInfos.size() != 0) {
            inflateData(userInfos.get(0));
        }
        // On success the fresh user is drawn, then deleteAll and insert keep the cache at this one
        // row. On any other code the cached view stays.
        NetManager.getInstance().getUserInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... ext) {
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    UserInfo userInfo = Utils.cast(result);
                    inflateData(userInfo);
                    DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                    DBHelper.getInstance().getSession().getUserInfoDao().insert(userInfo);
                }
            }
        });
    }

    /**
     * 填充用户信息
     *
     * @param userInfo 要显示的用户信息
     */
    private void inflateData(UserInfo userInfo) {
        // Covers a null user and a server reply that arrives after the fragment has left its
        // activity.
        if (userInfo == null || getActivity() == null) {
            return;
        }
        String url = ImageUtils.getImageBySimple(getContext(), userInfo.getUserIco(), ScreenUtils.dip2px(getContext(), 70), ScreenUtils.dip2px(getContext(), 70), false);
        ImageLoader.getInstance().loadImage(url, new ImageLoaderListener() {
            @Override
            public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap leaves the current avatar in place.
                if (loadedImage != null) {
                    mUserHead.setImageBitmap(loadedImage);
                }
            }
        });
        mUserName.setText("用户" + userInfo.getUserName());
        // A count of zero shows the "添加" prompt instead of "0辆"; the driver count below is handled
        // the same way.
        if (userInfo.getCarCount() == 0) {
            mCards.setText("添加");
        } else {
            mCards.setText(userInfo.getCarCount() + "辆");
        }
        if (userInfo.getDriverCount() == 0) {
            mDrivers.setText("添加");
        } else {
            mDrivers.setText(userInfo.getDriverCount() + "人");
        }
        // The message count is the number of rows in the local message table, not a field of
        // userInfo.
        mNotifyCount.setText(DBHelper.getInstance().getSession().getMessageDao().loadAll().size() + "条信息");
        mIntegrateCount.setText(userInfo.getUserIntegral() + "积分");
    }

    /**
     * Refreshes only the message label, without reloading the user.
     */
    public void notifyMessageCount() {
        mNotifyCount.setText(DBHelper.getInstance().getSession().getMessageDao().loadAll().size() + "条信息");
    }

    /**
     * 初始化控件及监听器
     */
    private void initView() {
        mUserHead = mParent.findViewById(R.id.user_head);
        mUserName = mParent.findViewById(R.id.user_name);
        mCards = mParent.findViewById(R.id.my_card_count);
        mDrivers = mParent.findViewById(R.id.my_drivers);
        mNotifyCount = mParent.findViewById(R.id.notify_count);
        mIntegrateCount = mParent.findViewById(R.id.integrate_count);
        // All listeners go to this fragment's onClick. Views that have no case there fall to
        // default.
        mUserHead.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mParent.findViewById(R.id.my_car_click).setOnClickListener(this);
        mParent.findViewById(R.id.notify_change).setOnClickListener(this);
        mParent.findViewById(R.id.my_drivers_click).setOnClickListener(this);
        mParent.findViewById(R.id.notify_click).setOnClickListener(this);
        mParent.findViewById(R.id.integrate_click).setOnClickListener(this);
        mParent.findViewById(R.id.share_click).setOnClickListener(this);
        mParent.findViewById(R.id.feedback_click).setOnClickListener(this);
        mParent.findViewById(R.id.user_caules_click).setOnClickListener(this);
        mParent.findViewById(R.id.about_us_click).setOnClickListener(this);
        mParent.findViewById(R.id.logout_click).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_head:
                //更新用户头像
                updateUserHead();
                break;
            case R.id.my_drivers_click:
                //跳转至我的驾驶员
                startActivity(new Intent(getContext(), MyDriversNewActivity.class));
                break;
            case R.id.my_car_click:
                //跳转至我的车辆
                startActivity(new Intent(getContext(), MyCarsNewActivity.class));
                break;
            case R.id.notify_change:
                //跳转至更改信息页面
                startActivity(new Intent(getContext(), NotifyChangeActivity.class));
                break;
            case R.id.notify_click:
                //跳转至消息推送
                startActivity(new Intent(getContext(), PushMessageActivity.class));
                break;
            case R.id.logout_click:
                //注销账号
                logout();
                break;
            // Opens LogoutDialog; its confirm button runs logZuxiao.
            case R.id.user_caules_click:
                //显示公告对话框
                announcement();
                break;
            case R.id.about_us_click:
                //跳转至关于我们
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.feedback_click:
                //跳转至意见反馈
                startActivity(new Intent(getContext(), UserResultActivity.class));
                break;
            // Taps on the user name, integrate_click and share_click land here and do nothing.
            default:
                break;

        }

    }

    /**
     * 更新用户头像
     */
    private void updateUserHead() {
        // Assumes the host is MainActivity. setClip(true) is set before the picker dialog opens.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setClip(true);
        mainActivity.showDialog(new TakePhotoActivity.OnSelectListener() {
            @Override
            public void onResult(String imgPath) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the picture size without loading its pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, options);
                int picWidth = options.outWidth;
                int picHeight = options.outHeight;
                int width = ScreenUtils.dip2px(getContext(), 72);
                int height = ScreenUtils.dip2px(getContext(), 72);
                // Integer division, and the larger ratio wins. Example: a 1080x1920 picture
                // against a 216px target gives widthRatio 5 and heightRatio 8, so inSampleSize is
                // 8. Ratios of 1 or less keep full size.
                int widthRatio = picWidth / width;
                int heightRatio = picHeight / height;
                if (heightRatio > widthRatio && heightRatio > 1) {
                    options.inSampleSize = heightRatio;
                } else if (widthRatio >= heightRatio && widthRatio > 1) {
                    options.inSampleSize = widthRatio;
                } else {
                    options.inSampleSize = 1;
                }
                options.inJustDecodeBounds = false;
                // Second decode with the sample size. The preview is shown before the upload, so
                // it appears even if the upload later fails.
                Bitmap decode = BitmapFactory.decodeFile(imgPath, options);
                if (decode != null) {
                    mUserHead.setImageBitmap(decode);
                }
                //上传图片
                uploadImage(imgPath);
            }
        });
    }


    //上传选择的图片
    private void uploadImage(String path) {
        // uploadImages takes a list, so the single path is wrapped in one.
        List<String> paths = new ArrayList<>();
        paths.add(path);
        NetManager.getInstance().uploadImages(paths, new NetManager.UploadCallback() {
            @Override
            public void onProgress(long bytesWritten, long contentLength) {

            }

            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... ext) {
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // The result is cast to a list of server paths. An empty list counts as
                    // failure, and initData redraws the server's avatar over the local preview.
                    List<String> realPaths = Utils.cast(result);
                    if (realPaths.size() == 0) {
                        //更改头像失败
                        initData();
                    } else {
                        //上传头像成功,更新用户头像
                        NetManager.getInstance().updateUserHead(realPaths.get(0), new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode code, Object result, String... ext) {
                                if (code != NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                    ToastUtil.showToast("更改用户头像失败");
                                    initData();
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast("更改用户头像失败");
                    initData();
                }
            }
        });
    }

    private void logout() {
        //注销，跳转至登录页面
        ConfigUtils.removeUserToken(getContext());
        try {
            DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
        } catch (Exception e) {
        }
        Intent intent = new Intent(getContext(), LoginActivity.class);
        // Started through the activity with request code 0, so any result goes to MainActivity.
        // MainActivity is then told to replace its main content and drop this fragment.
        getActivity().startActivityForResult(intent, 0);
        ((MainActivity) getActivity()).replaceMain();
        ((MainActivity) getActivity()).removeUserFragment();
    }


    //注销账号
    private void logZuxiao() {
        // The local cleanup runs only when the server call succeeds and the fragment still has an
        // activity. On failure the user stays signed in and is not told.
        NetManager.getInstance().logoutpost(new  NetManager.RequestCallback() {
            @Override
                    public void onResult(NetConstants.NetErrorCode code, Object result, String... ext) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            ConfigUtils.removeUserToken(getContext());
                            try {
                                DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                            } catch (Exception e) {
                            }
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            getActivity().startActivityForResult(intent, 0);
                            ((MainActivity) getActivity()).replaceMain();
                            ((MainActivity) getActivity()).removeUserFragment();
                        }
                    }
                });
    }





    private void announcement(){
        // "公告信息" is passed as the content argument. The listener runs logZuxiao and then dismisses
        // the dialog itself, because the confirm button does not close it.
        new LogoutDialog(getActivity(), R.style.dialog, "公告信息", new LogoutDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                logZuxiao();
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Two-button dialog. The confirm button hands over to the listener, which must dismiss; the
     * cancel button dismisses directly. setTitle only stores the string and returns this, so calls
     * can be chained.
     */
    static class LogoutDialog extends Dialog implements View.OnClickListener {

        private TextView queren;
        private TextView quxiao;

        private String title;
        private String content;
        private OnCloseListener listener;
        private Context mContext;

        public LogoutDialog(FragmentActivity context, int themeResId, String content, OnCloseListener listener) {
            super(context, themeResId);
            this.mContext = context;
            this.content = content;
            this.listener = listener;
        }

        public LogoutDialog setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.logout_dialog_commom);
            // Touching outside does not close the dialog; only the buttons do.
            setCanceledOnTouchOutside(false);
            initView();
        }

        private void initView() {
        // The buttons are looked up here, after setContentView, because before that findViewById
        // would return null.
        queren = findViewById(R.id.queren);
        queren.setOnClickListener(this);
        quxiao = findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.queren:
                    // With no listener, confirm does nothing and the dialog stays open.
                    if (listener != null) {
                        listener.onClick(this, true);
                    }
                    break;
                case R.id.quxiao:
                    dismiss();
                    break;
            }
        }

        /**
         * Although private, it is reachable from the enclosing fragment, which implements it in
         * announcement.
         */
        private interface OnCloseListener {
            void onClick(Dialog dialog, boolean confirm);
        }
    }


}
