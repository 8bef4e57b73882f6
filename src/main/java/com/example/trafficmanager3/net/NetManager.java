/*
 * Wraps the app's backend requests behind one lazily created singleton. Each request method
 * forwards its arguments to the NetService method of the same or similar name. It passes an
 * AbsJsonHttpResponse, or for uploads an okhttp Callback, whose success handler parses the body
 * with fastjson and reports through RequestCallback.onResult. Most handlers read an integer
 * "status" field and treat 1 as success, turning a named payload field into an entity, a list, a
 * string or the raw JSONObject; any other status goes back as ERROR_UNKNOWN with the status number
 * as the result. Several handlers also toast the server's "msg". init stores the Context and
 * initialises NetService; getUserInfo also rewrites the locally stored user row.
 */
package com.example.trafficmanager3.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.trafficmanager3.entity.BannerInfo;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.entity.CheckSite;
import com.example.trafficmanager3.entity.ConstructionInfo;
import com.example.trafficmanager3.entity.DriverBreakInfo;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.entity.ExpyStatus;
import com.example.trafficmanager3.entity.FlowInfo;
import com.example.trafficmanager3.entity.LimitInfo;
import com.example.trafficmanager3.entity.Message;
import com.example.trafficmanager3.entity.MyUMessage;
import com.example.trafficmanager3.entity.OrderDetail;
import com.example.trafficmanager3.entity.OrderList;
import com.example.trafficmanager3.entity.RealTime;
import com.example.trafficmanager3.entity.SellerInfo;
import com.example.trafficmanager3.entity.SnsInfo;
import com.example.trafficmanager3.entity.SplashInfo;
import com.example.trafficmanager3.entity.TrafficBroadcast;
import com.example.trafficmanager3.entity.TravelBookInfo;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.entity.WeChatPay;
import com.example.trafficmanager3.entity.WeatherInfo;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能： 网络模块<br>
 */
public class NetManager implements NetConstants {
    /**
     * Log tag derived from the class name; in this class it is used only by the upload response
     * logging in uploadImages.
     */
    private static final String TAG = NetManager.class.getSimpleName();
    /**
     * Lazily created on the first getInstance call and then returned to every later caller.
     */
    private static NetManager instance;

    /**
     * Set by init and only read back through getContext; it stays null until init has run.
     */
    private Context context;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private NetManager() {
    }

    /**
     * Creates the single NetManager on the first call and returns that same object on every call
     * after it.
     */
    public static NetManager getInstance() {
        if (instance == null) {
            synchronized (NetManager.class) {
                instance = new NetManager();
            }
        }

        return instance;
    }

    /**
     * Stores the given Context and passes the same Context to NetService.init, so both singletons
     * are set up by one call.
     */
    public void init(Context context) {
        this.context = context;

        NetService.getInstance().init(context);
    }

    /**
     * Returns whatever Context init stored, or null if init has not been called yet.
     */
    public Context getContext() {
        return context;
    }

    /*----------------------------------------------------------------------------------------*/

    /**
     * 获取验证码
     *
     * @param phone    手机号
     * @param env      参数
     * @param callback 回调
     */
    public void getVrCode(String phone, final String env, final RequestCallback callback) {
        // The env argument is passed through to NetService unchanged; this handler never reads it.
        NetService.getInstance().getVrCode(phone, env, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                // The response carries msg, status, vrCode and cookie at the top level, all read
                // before the status is checked.
                JSONObject jsonObject = JSON.parseObject(json);
                String msg = jsonObject.getString("msg");
                int status = jsonObject.getInteger("status");
                String vrCode = jsonObject.getString("vrCode");
                String cookie = jsonObject.getString("cookie");

                // Status 1 delivers vrCode as the result and the cookie as params[0]. For example,
                // {"status":1,"vrCode":"123","cookie":"c"} produces onResult(ERROR_SUCCESS, "123",
                // "c"). login and loginWfjb both take a vrCode and a cookie argument.
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, vrCode, cookie);
                } else if (status == 2) {
                    ToastUtil.showToast(msg);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param phone
     * @param password
     * @param vrCode
     * @param cookie
     * @param callback
     */
    public void login(String phone, String password, String vrCode, String cookie, final RequestCallback callback) {
        // Sends phone, password, verification code and cookie; on success the callback receives a
        // UserInfo that already carries the token.
        NetService.getInstance().login(phone, password, vrCode, cookie, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                String msg = jsonObject.getString("msg");
                int status = jsonObject.getInteger("status");
                // Only status 1 builds a user. The "userInfo" field is read as a string and
                // re-parsed into UserInfo, and then the token and the current time are copied onto
                // it.
                if (status == 1) {
                    ToastUtil.showToast(msg);
                    String token = jsonObject.getString("token");
                    UserInfo userInfo = JSON.parseObject(jsonObject.getString("userInfo"), UserInfo.class);
                    // tokenTime records when the token was received on this device, in
                    // milliseconds from System.currentTimeMillis, not a time sent by the server.
                    userInfo.setTokenTime(System.currentTimeMillis());
                    userInfo.setToken(token);

                    callback.onResult(NetErrorCode.ERROR_SUCCESS, userInfo);
                } else if (status == 2) {
                    ToastUtil.showToast(msg);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                }
            }
        });
    }

    /**
     * 获取实时路况
     *
     * @param callback
     */
    public void getRealTime(final RequestCallback callback) {
        // No status check is made here; the handler goes straight to the data array.
        NetService.getInstance().getRealTime(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Converts the "data" array back to text and parses it as a list of RealTime. An
                // empty array yields an empty list.
                List<RealTime> realTimeList = JSON.parseArray(jsonArray.toString(), RealTime.class);
                callback.onResult(NetErrorCode.ERROR_SUCCESS, realTimeList);
            }
        });
    }

    /**
     * 用户注销
     *
     * @param callback
     */
    public void logoutpost(final RequestCallback callback) {
        // Only the status field is read; no payload is expected from the server on logout.
        NetService.getInstance().logoutpost(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                // On status 1 the result is a fixed local confirmation string, not text from the
                // server. Any other status is passed back as an Integer result with ERROR_UNKNOWN.
                if (status == 1) {
                    String msg = "注销成功";
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, msg);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }

            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param callback
     */

    public void getUserInfo(final RequestCallback callback) {
        // This handler does not check the status field; it always parses "userInfo" and reports
        // success.
        NetService.getInstance().getUserInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                String strObj = jsonObject.getString("userInfo");
                UserInfo userInfo = JSON.parseObject(strObj, UserInfo.class);
                // The parsed user goes through Utils.notNullCheck before it is stored and
                // returned, so the same object ends up both in the database and in the callback.
                userInfo = Utils.notNullCheck(userInfo);
                //清空旧的用户信息并写入数据库
                DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                DBHelper.getInstance().getSession().getUserInfoDao().insert(userInfo);

                callback.onResult(NetErrorCode.ERROR_SUCCESS, userInfo);
            }
        });
    }

    /**
     * 获取报告详情
     *
     * @param callback
     */
    public void getReportDatils(RequestCallback callback) {
        // Reports the whole parsed JSONObject on status 1, leaving callers to read the report
        // fields they need; other statuses return the status as an Integer.
        NetService.getInstance().getReportDatils(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }

            }
        });
    }

    /**
     * 加载号牌列表
     *
     * @param callback
     */
    public void getHplxList(RequestCallback callback) {
        // Same pattern as getReportDatils: status 1 hands the full JSONObject to the callback, and
        // anything else reports ERROR_UNKNOWN with the status.
        NetService.getInstance().getHplxList(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonOBject = JSON.parseObject(json);
                int status = jsonOBject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonOBject);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Takes no arguments and follows the full-JSONObject-on-status-1 pattern; other statuses give
     * ERROR_UNKNOWN with the status number.
     */
    public void getVidge(final RequestCallback callback) {
        NetService.getInstance().getVidge(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonOBject = JSON.parseObject(json);
                int status = jsonOBject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonOBject);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Sends no arguments of its own; the success result is the whole response object, and a
     * failure result is the status as an Integer.
     */
    public void getSAppuserByPhone(final RequestCallback callback) {
        NetService.getInstance().getSAppuserByPhone(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonOBject = JSON.parseObject(json);
                int status = jsonOBject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonOBject);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Sends openid and realName. Status 1 reports the whole object and then toasts msg; statuses 2
     * and 3 toast first and then report ERROR_UNKNOWN with the status.
     */
    public void editSAppuserByEncryptPhone(String openid, String realName, final RequestCallback callback) {
        NetService.getInstance().editSAppuserByEncryptPhone(openid, realName, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonOBject = JSON.parseObject(json);
                int status = jsonOBject.getInteger("status");
                String msg = jsonOBject.getString("msg");
                // On status 1 the callback runs before the toast. On the failure branches the
                // toast comes first, so UI work done in the callback happens on different sides of
                // the toast depending on the outcome.
                if (status == 1) {

                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonOBject);
                    ToastUtil.showToast(msg);
                } else if (status == 2) {
                    ToastUtil.showToast(msg);
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Performs no status check: the parsed object is always delivered as ERROR_SUCCESS, and the
     * caller has to inspect status itself.
     */
    public void checkRegUser(final RequestCallback callback) {
        NetService.getInstance().checkRegUser(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonOBject = JSON.parseObject(json);
                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonOBject);
            }
        });
    }

    /**
     * Sends code and realName. Status 1 reports the object and status 2 reports ERROR_UNKNOWN with
     * the status; both of these branches call back first and then toast msg.
     */
    public void regUser(String code, String realName, final RequestCallback callback) {
        NetService.getInstance().regUser(code, realName, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonOBject = JSON.parseObject(json);
                int status = jsonOBject.getInteger("status");
                String msg = jsonOBject.getString("msg");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonOBject);
                    ToastUtil.showToast(msg);
                } else if (status == 2) {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                    ToastUtil.showToast(msg);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }


    /**
     * Forwards the report type, title, description and phone, a longitude/latitude pair as doubles
     * plus a separate coordinate string, and five image URL slots, all passed to NetService in
     * this order.
     */
    public void reportProblemInfo(String reportType, String reportTitle, String describe, String telephone,
                                  double longitude, double latitude, String coordinate, String url1, String url2, String url3,
                                  String url4, String url5, final RequestCallback callback) {
        NetService.getInstance().reportProblemInfo(reportType, reportTitle, describe, telephone,
                longitude, latitude, coordinate, url1, url2, url3,
                url4, url5, new AbsJsonHttpResponse(callback) {
                    @Override
                    protected void onSuccess(String json) {
                        // status and msg are parsed here, but the callback calls below do not
                        // depend on either value.
                        JSONObject jsonObject = JSON.parseObject(json);
                        int status = jsonObject.getInteger("status");
                        String msg = jsonObject.getString("msg");

                        callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
                        callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);

                    }
                });
    }

    /**
     * Looks up one report by id and logs the raw response and its msg at error level for
     * inspection.
     */
    public void queryReportInfoForInterface(String reportId, final RequestCallback callback) {
        NetService.getInstance().queryReportInfoForInterface(reportId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                Log.e("quey====", jsonObject + "");
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");
                Log.e("msg", msg + "");

                // Status 1 returns only the msg string as the result. Status 2 reports
                // ERROR_UNKNOWN with the status and then toasts msg.
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, msg);
                } else if (status == 2) {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * Adds a car by plate number, owner and frame number; success carries no result object.
     */
    public void addCars(String carNo, String carOwner, String frameNumber, final RequestCallback callback) {
        NetService.getInstance().addCars(carNo, carOwner, frameNumber, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                // msg starts as null and is filled only when the response has a "msg" key, so the
                // failure call always passes exactly one extra parameter.
                String msg = null;
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                } else {
                    if (jsonObject.containsKey("msg")) {
                        msg = jsonObject.getString("msg");
                    }
                    // For {"status":2,"msg":"exists"} this calls onResult(ERROR_UNKNOWN, 2,
                    // "exists"). Without a msg key, params is a one-element array holding null
                    // rather than an empty array.
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status, msg);
                }
            }
        });
    }

    /**
     * Fetches the user's cars; the success result is a List<Cars> parsed from the "carList" field.
     */
    public void getCards(RequestCallback callback) {
        NetService.getInstance().getCards(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    // "carList" is read as a string and parsed again into Cars objects, so the
                    // server may send it either as an array or as a JSON string of an array.
                    String carString = jsonObject.getString("carList");
                    List<Cars> carsList = JSON.parseArray(carString, Cars.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, carsList);
                    // The raw response is logged only after the callback has already received the
                    // list.
                    Log.e("我的车辆返回信息===", json + "");


                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Deletes a car by id; status 1 reports success with a null result, and other statuses return
     * the status.
     */
    public void deleteCars(String carId, RequestCallback callback) {
        NetService.getInstance().deleteCars(carId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);


                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Deletes a driver by id with the same null-on-success, status-on-failure reporting as
     * deleteCars.
     */
    public void deleteDriver(String driverId, RequestCallback callback) {
        NetService.getInstance().deleteDriver(driverId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Returns the list of drivers from the "driverList" field as DriverInfo objects; the local
     * variable names reuse "cars" but hold drivers.
     */
    public void getDriver(RequestCallback callback) {
        NetService.getInstance().getDriver(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String carString = jsonObject.getString("driverList");
                    List<DriverInfo> carsList = JSON.parseArray(carString, DriverInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, carsList);


                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Adds a driver by name and id card number. On success the callback receives the driver list
     * from this same response, so no separate getDriver call is needed to refresh.
     */
    public void addDriver(String name, String idCard, RequestCallback callback) {
        NetService.getInstance().addDriver(name, idCard, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {

                    String carString = jsonObject.getString("driverList");
                    List<DriverInfo> carsList = JSON.parseArray(carString, DriverInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, carsList);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Reads a single WeatherInfo object from the "data" field; other statuses return the status as
     * an Integer.
     */
    public void getWeatherInfo(RequestCallback callback) {
        NetService.getInstance().getWeatherInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String info = jsonObject.getString("data");
                    WeatherInfo weatherInfo = JSON.parseObject(info, WeatherInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, weatherInfo);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Parses the "infoDetails" field into a list of SnsInfo on status 1.
     */
    public void getSnsList(RequestCallback callback) {
        NetService.getInstance().getSnsList(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String info = jsonObject.getString("infoDetails");
                    List<SnsInfo> snsInfoList = JSON.parseArray(info, SnsInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, snsInfoList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Parses the "constructionInfo" field into a list of ConstructionInfo on status 1.
     */
    public void getConstructionInfo(RequestCallback callback) {
        NetService.getInstance().getConstructionInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String info = jsonObject.getString("constructionInfo");
                    List<ConstructionInfo> constructionInfoList = JSON.parseArray(info, ConstructionInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, constructionInfoList);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * The list is read from the key "traveList" exactly as spelled here; renaming it to match the
     * method name would stop the parse from finding the field.
     */
    public void getTravelBookInfo(RequestCallback callback) {
        NetService.getInstance().getTravelBookInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String info = jsonObject.getString("traveList");
                    List<TravelBookInfo> travelBookInfoList = JSON.parseArray(info, TravelBookInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, travelBookInfoList);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Forwards helpId to NetService.moveHeap; status 1 reports success with a null result.
     */
    public void moveHelp(String helpId, RequestCallback callback) {
        NetService.getInstance().moveHeap(helpId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param requestPicture
     * @param callback
     */
    public void uploadImages(List<String> requestPicture, final UploadCallback callback) {
        // Uses a plain okhttp Callback instead of AbsJsonHttpResponse, so this method maps errors
        // to NetErrorCode itself.
        NetService.getInstance().uploadImage(requestPicture, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The response body is read into a String here and returned. okhttp's body string
                // can be read only once, so onResponse works on this returned value rather than on
                // the response.
                String json = response.body().string();

                LogImpl.getInstance().d(TAG, ">>>" + json);

                return json;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Any transport failure reports ERROR_NETWORK_ISSUE with a null result.
                callback.onResult(NetErrorCode.ERROR_NETWORK_ISSUE, null);
            }

            @Override
            public void onResponse(Object json, int id) {
                try {
                    // Expects {"imgUrlList":[{"imgUrl":...},...]}. For example,
                    // [{"imgUrl":"a"},{"imgUrl":"b"}] gives the list ["a","b"] in the same order
                    // as the array.
                    JSONObject jsonObject = JSON.parseObject(json.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("imgUrlList");

                    List<String> list = new ArrayList<String>();

                    // Each element must be an object with an imgUrl key. An element without that
                    // key adds null to the list instead of being skipped.
                    for (int i = 0; i < jsonArray.size(); ++i) {
                        String url = jsonArray.getJSONObject(i).getString("imgUrl");

                        list.add(url);
                    }

                    callback.onResult(NetErrorCode.ERROR_SUCCESS, list);
                } catch (Exception e) {
                    // Any exception while parsing, including a missing imgUrlList array, is
                    // reported as ERROR_JSON_PARSE with a null result.
                    callback.onResult(NetErrorCode.ERROR_JSON_PARSE, null);
                }
            }
        });
    }

    /**
     * Sends a car id, two photo URLs and an integer photoStatus; success carries no result object.
     */
    public void takePhoto(String carId, String photoUrl, String photoHttpUrl, int photoStatus, RequestCallback callback) {
        NetService.getInstance().takePhoto(carId, photoUrl, photoHttpUrl, photoStatus, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Sends the new head image URL; status 1 reports success with a null result.
     */
    public void updateUserHead(String pastUrl, RequestCallback callback) {
        NetService.getInstance().updateUserHead(pastUrl, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * On status 1 the result is the user's "userIntegral" value as an Integer, the total returned
     * by the server after this call.
     */
    public void registerOne(RequestCallback callback) {
        NetService.getInstance().registerOne(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    int score = jsonObject.getInteger("userIntegral");
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, score);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Success puts nothing in the result slot. The values arrive as strings in params: params[0]
     * is userIntegral and params[1] is checkInStatus.
     */
    public void getRegisterInfo(RequestCallback callback) {
        NetService.getInstance().getRegisterInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    int score = jsonObject.getInteger("userIntegral");
                    int continus = jsonObject.getInteger("checkInStatus");
                    // For example, {"status":1,"userIntegral":120,"checkInStatus":3} gives
                    // onResult(ERROR_SUCCESS, null, "120", "3"), so callers must parse the strings
                    // back to numbers.
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null, String.valueOf(score), String.valueOf(continus));
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }

            }
        });
    }

    /**
     * The list sits under the capitalised key "ExpyInfo" and is parsed into ExpyStatus items.
     */
    public void getExpyInfo(RequestCallback callback) {
        NetService.getInstance().getExpyInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("ExpyInfo");
                    List<ExpyStatus> expyStatusList = JSON.parseArray(s, ExpyStatus.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, expyStatusList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Reads one SplashInfo object from the capitalised "SplashInfo" key rather than a list.
     */
    public void getSplashInfo(RequestCallback callback) {
        NetService.getInstance().getSplashInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("SplashInfo");
                    SplashInfo splashInfo = JSON.parseObject(s, SplashInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, splashInfo);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * The flow list is nested one level down, under data.flowList, unlike most handlers here that
     * read a top-level field.
     */
    public void getFlowInfo(int id, RequestCallback callback) {
        NetService.getInstance().getFlowInfo(id, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    JSONObject object = jsonObject.getJSONObject("data");
                    String s = object.getString("flowList");
                    List<FlowInfo> flowInfoList = JSON.parseArray(s, FlowInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, flowInfoList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }

            }
        });
    }

    /**
     * Filters violation records by driver name and time and returns the "data" array as
     * DriverBreakInfo items.
     */
    public void getBreakInfo(String driverName, String time, RequestCallback callback) {
        NetService.getInstance().getBreakInfo(driverName, time, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("data");
                    List<DriverBreakInfo> driverBreakInfoList = JSON.parseArray(s, DriverBreakInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, driverBreakInfoList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }

            }
        });
    }

    /**
     * Exchanges the flow entry identified by flowId; status 1 reports success with a null result.
     */
    public void flowExchange(String flowId, RequestCallback callback) {
        NetService.getInstance().flowExchange(flowId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Calls NetService.bannerInfo and logs the response before parsing the "bannerInfo" array into
     * BannerInfo items.
     */
    public void getBannerInfo(RequestCallback callback) {
        NetService.getInstance().bannerInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    Log.e("轮播图路径===", jsonObject + "");
                    String s = jsonObject.getString("bannerInfo");
                    List<BannerInfo> bannerInfoList = JSON.parseArray(s, BannerInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, bannerInfoList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Parses the "trafficList" array into TrafficBroadcast items on status 1.
     */
    public void trafficBroadcast(RequestCallback callback) {
        NetService.getInstance().trafficBroadcast(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("trafficList");
                    List<TrafficBroadcast> trafficBroadcastList = JSON.parseArray(s, TrafficBroadcast.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, trafficBroadcastList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Sends feedback text and a contact phone; status 1 reports success with a null result.
     */
    public void feedBack(String feedback, String phone, RequestCallback callback) {
        NetService.getInstance().feedBack(feedback, phone, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Returns the whole response object on status 1, so callers read the push settings straight
     * from the JSON.
     */
    public void getPushInfo(RequestCallback callback) {
        NetService.getInstance().getPushInfo(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Sends the push setting string as given; success carries no result object.
     */
    public void updatePushInfo(String info, RequestCallback callback) {
        NetService.getInstance().updatePushInfo(info, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * The messages are built before the status is checked. A non-1 status therefore discards the
     * list it has just built and reports only the status.
     */
    public void getPushList(RequestCallback callback) {
        NetService.getInstance().getPushList(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                // Each "data" entry has a "sendJson" string holding the push payload and a
                // "pushTimeAC" time string.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<Message> messages = new ArrayList<>();

                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    String sendJson = obj.getString("sendJson");

                    try {
                        // sendJson is parsed with org.json because the MyUMessage constructor
                        // takes an org.json JSONObject; the fastjson types used elsewhere in this
                        // class are separate classes.
                        MyUMessage uMessage = new MyUMessage(new org.json.JSONObject(sendJson));


                        Message message = new Message();
                        message.setDisplay_type(uMessage.display_type);
                        message.setAlias(uMessage.alias);
                        message.setTicker(uMessage.ticker);
                        message.setTitle(uMessage.title);
                        message.setText(uMessage.text);
                        message.setAfter_open(uMessage.after_open);
                        message.setCustom(uMessage.custom);
                        message.setUrl(uMessage.url);
                        message.setActivity(uMessage.activity);

                        // The extra map is flattened into an array of key/value objects. For
                        // example, {"a":"1"} becomes [{"key":"a","value":"1"}], and a null map
                        // stores "[]".
                        Map<String, String> map = uMessage.extra;
                        JSONArray jsonArray1 = new JSONArray();

                        if (map != null) {
                            for (String key : map.keySet()) {
                                String value = map.get(key);

                                // Written with its full package name to keep it apart from the
                                // org.json JSONObject used just above.
                                com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
                                jsonObject1.put("key", key);
                                jsonObject1.put("value", value);

                                jsonArray1.add(jsonObject1);

                            }
                        }

                        String extra = jsonArray1.toJSONString();
                        message.setExtra(extra);
                        // The server's pushTimeAC string becomes the message time as it is; it is
                        // not parsed or reformatted.
                        message.setTime(obj.getString("pushTimeAC"));

                        messages.add(message);
                    } catch (Exception exception) {
                        // An entry that fails to parse is logged and left out, so the reported
                        // list can be shorter than the data array.
                        exception.printStackTrace();
                    }
                }

                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, messages);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Parses the capitalised "BusinessList" array into SellerInfo items on status 1.
     */
    public void getSellerList(RequestCallback callback) {
        NetService.getInstance().getSellerList(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("BusinessList");
                    List<SellerInfo> sellerInfoList = JSON.parseArray(s, SellerInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, sellerInfoList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Reads the "carList" field as Cars, the same key and type that getCards uses, but through a
     * different NetService request.
     */
    public void getServiceCarList(RequestCallback callback) {
        NetService.getInstance().getServiceCarList(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("carList");
                    List<Cars> carsList = JSON.parseArray(s, Cars.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, carsList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Also reads "carList" as Cars; only the NetService request differs from getServiceCarList.
     */
    public void getDropList(RequestCallback callback) {
        NetService.getInstance().getDropList(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("carList");
                    List<Cars> carsList = JSON.parseArray(s, Cars.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, carsList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Same failure reporting as addCars: the status is the result, and the optional msg, or null,
     * goes in params[0].
     */
    public void addServiceCar(String carNumber, String carType, String engineNumber, RequestCallback callback) {
        NetService.getInstance().addServiceCar(carNumber, carType, engineNumber, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = null;
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);
                } else {
                    if (jsonObject.containsKey("msg"))
                        msg = jsonObject.getString("msg");
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status, msg);
                }
            }
        });
    }

    /**
     * Deletes a service car by id; status 1 reports success with a null result.
     */
    public void deleteServiceCars(String carId, RequestCallback callback) {
        NetService.getInstance().deleteServiceCars(carId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Returns the "charges" field as a String for the given car type. A numeric value comes back
     * as its text form, and a missing one as null.
     */
    public void getServicePrice(String carType, RequestCallback callback) {
        NetService.getInstance().getServicePrice(carType, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("charges");
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, s);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    public void getCheckSiteList(RequestCallback callback) {
        NetService.getInstance().getCheckSiteList(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("data");
                    List<CheckSite> checkSiteList = JSON.parseArray(s, CheckSite.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, checkSiteList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }

            }
        });
    }

    /**
     * Creates an order from address, payment method, return address, branch, area and service
     * type; the success result is the new order code.
     */
    public void createOrder(String address, String appPayMethod, String returnAddress, String serviceBranchId, String serviceListArea,
                            String serviceType, RequestCallback callback) {
        NetService.getInstance().createOrder(address, appPayMethod, returnAddress, serviceBranchId, serviceListArea, serviceType,
                new AbsJsonHttpResponse(callback) {
                    @Override
                    protected void onSuccess(String json) {
                        JSONObject jsonObject = JSON.parseObject(json);
                        int status = jsonObject.getInteger("status");
                        if (status == 1) {
                            // The order code sits under data.orderCode; it is the value appPay and
                            // orderDetail take as their orderCode argument.
                            String s = jsonObject.getJSONObject("data").getString("orderCode");
                            callback.onResult(NetErrorCode.ERROR_SUCCESS, s);

                        } else {
                            callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                        }
                    }
                });

    }

    /**
     * Requests payment parameters for an existing order; the type of the result depends on
     * appPayMethod.
     */
    public void appPay(String orderCode, String appPayMethod, RequestCallback callback) {
        NetService.getInstance().appPay(orderCode, appPayMethod, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    // When appPayMethod is "2", data.appPayMsg is an object that is mapped onto
                    // WeChatPay; for any other method it is returned as a plain String.
                    if (appPayMethod.equals("2")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("appPayMsg");

                        WeChatPay weChatPay = JSON.parseObject(jsonObject1.toJSONString(), WeChatPay.class);
                        // The JSON key "package" does not match the entity's packages property, so
                        // it is copied over by hand after the automatic mapping.
                        weChatPay.setPackages(jsonObject1.getString("package"));

                        callback.onResult(NetErrorCode.ERROR_SUCCESS, weChatPay);
                    } else {
                        String weChatPay = jsonObject.getJSONObject("data").getString("appPayMsg");
                        callback.onResult(NetErrorCode.ERROR_SUCCESS, weChatPay);
                    }
                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });

    }

    /**
     * Parses the "data" array into OrderList entries on status 1.
     */
    public void orderList(RequestCallback callback) {
        NetService.getInstance().orderList(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("data");
                    List<OrderList> orderLists = JSON.parseArray(s, OrderList.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, orderLists);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Parses "data" as a single OrderDetail for the given order code.
     */
    public void orderDetail(String OrderCode, final RequestCallback callback) {
        NetService.getInstance().orderDetail(OrderCode, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String s = jsonObject.getString("data");
                    OrderDetail orderDetail = JSON.parseObject(s, OrderDetail.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, orderDetail);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Submits a rating and content for an order; on success the result is the "data" array parsed
     * as OrderList entries.
     */
    public void orderAppraise(String appraiseContent, String appraiseScore, String orderCode, String pSignId, final RequestCallback callback) {
        NetService.getInstance().orderAppraise(appraiseContent, appraiseScore, orderCode, pSignId,
                new AbsJsonHttpResponse(callback) {
                    @Override
                    protected void onSuccess(String json) {
                        JSONObject jsonObject = JSON.parseObject(json);
                        int status = jsonObject.getInteger("status");
                        if (status == 1) {
                            String s = jsonObject.getString("data");
                            List<OrderList> orderLists = JSON.parseArray(s, OrderList.class);
                            callback.onResult(NetErrorCode.ERROR_SUCCESS, orderLists);

                        } else {
                            callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                        }
                    }
                });
    }

    /**
     * Sends the back and front ID photo values with a phone number; success carries no result
     * object.
     */
    public void addBackId(String backphoto, String frontphoto, String phone, final RequestCallback callback) {
        NetService.getInstance().addBackId(backphoto, frontphoto, phone, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");
                if (status == 1) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Here status 3, not 1, counts as success and gives a null result; every other status, 1
     * included, is reported as ERROR_UNKNOWN.
     */
    public void yldriver(final RequestCallback callback) {
        NetService.getInstance().yldriver(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                Log.e("jsonObject===========", jsonObject + "");
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");
                if (status == 3) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, null);


                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * Status 200, not 1, marks success and delivers the whole object. Any other status is only
     * toasted from msg, and the callback is not invoked.
     */
    public void ylyz_new(String phone, String code, final RequestCallback callback) {
        NetService.getInstance().ylyz_new(phone, code, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                Log.e("jsonObject===========", jsonObject + "");
                int status = jsonObject.getInteger("status");
                Log.e("status===========", status + "");
                if (status == 200) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * Same as the two-argument overload but also forwards bandingCode; it uses the same 200 check
     * and toast-only failure.
     */
    public void ylyz_new(String phone, String code, String bandingCode, final RequestCallback callback) {
        NetService.getInstance().ylyz_new(phone, code, bandingCode, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                Log.e("jsonObject===========", jsonObject + "");
                int status = jsonObject.getInteger("status");
                Log.e("status===========", status + "");
                if (status == 200) {
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
                } else {
                    ToastUtil.showToast(jsonObject.getString("msg"));
                }
            }
        });
    }

    /**
     * Calls NetService.getLimitNum and reads the nested data.limitNum array as LimitInfo items.
     */
    public void getLimitList(RequestCallback callback) {
        NetService.getInstance().getLimitNum(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    String carString = jsonObject.getJSONObject("data").getString("limitNum");
                    List<LimitInfo> limitInfoList = JSON.parseArray(carString, LimitInfo.class);
                    callback.onResult(NetErrorCode.ERROR_SUCCESS, limitInfoList);

                } else {
                    callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
                }
            }
        });
    }

    /**
     * The callback always gets ERROR_SUCCESS with the raw JSON string, whatever the status, so
     * callers must parse it again to see the outcome. Statuses 2 and 3 also show msg first.
     */
    public void getVCode(String phone, RequestCallback callback) {
        NetService.getInstance().getVCode(phone, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                String msg = jsonObject.getString("msg");
                int status = jsonObject.getInteger("status");

                if (status == 2) {
                    ToastUtil.showToast(msg);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                }


                callback.onResult(NetErrorCode.ERROR_SUCCESS, json);
            }
        });
    }

    /**
     * Forwards the verification code, phone, ID card, real name, address, an image value and a
     * cookie, and reports from the raw JSON string and the parsed status.
     */
    public void regUserReal(String verCode, String phone, String idCard, String realName, String address, String shenfenYX, String cookie, RequestCallback callback) {
        NetService.getInstance().regUserReal(verCode, phone, idCard, realName, address, shenfenYX, cookie, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {

                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, json);
                callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);

            }
        });
    }

    /**
     * A variant of regUserReal that identifies the user by openId instead of a verification code
     * and cookie.
     */
    public void regUserReal2(String phone, String idCard, String realName, String address, String openId, RequestCallback callback) {
        NetService.getInstance().regUserReal2(phone, idCard, realName, address, openId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {

                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, json);
                callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);

            }
        });
    }

    /**
     * Arguments go in the order verCode, phone, cookie. Statuses 2 and 3 toast msg before any
     * callback.
     */
    public void loginWfjb(String verCode, String phone, String cookie, final RequestCallback callback) {
        NetService.getInstance().loginWfjb(verCode, phone, cookie, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);

                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                if (status == 2) {
                    ToastUtil.showToast(msg);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                }

                callback.onResult(NetErrorCode.ERROR_SUCCESS, json);
                callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
            }
        });
    }

    /**
     * The argument order here is phone, verCode, cookie, the reverse of loginWfjb for the first
     * two, so callers switching between them must swap arguments.
     */
    public void loginWfjbNew(String phone, String verCode, String cookie, final RequestCallback callback) {
        NetService.getInstance().loginWfjbNew(phone, verCode, cookie, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);

                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                if (status == 2) {
                    ToastUtil.showToast(msg);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                }

                callback.onResult(NetErrorCode.ERROR_SUCCESS, json);
                callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
            }
        });
    }

    /**
     * Queries by ID card number and toasts msg for statuses 2 and 3 before reporting.
     */
    public void queryMyRUserbill(String idCard, RequestCallback callback) {
        NetService.getInstance().queryMyRUserbill(idCard, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);

                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                if (status == 2) {
                    ToastUtil.showToast(msg);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                }

                callback.onResult(NetErrorCode.ERROR_SUCCESS, json);
                callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
            }
        });
    }

    /**
     * Sends the openId and shows no toast; the handler reads status and msg but does not branch on
     * them.
     */
    public void bindReal(String openId, RequestCallback callback) {
        NetService.getInstance().bindReal(openId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);

                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, json);
                callback.onResult(NetErrorCode.ERROR_UNKNOWN, status);
            }
        });
    }

    /**
     * Delivers the whole object as ERROR_SUCCESS for any status; callers read status from it.
     */
    public void checkRegUser2(RequestCallback callback) {
        NetService.getInstance().checkRegUser2(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Same behaviour as checkRegUser2 against a different NetService request.
     */
    public void checkRegUserNew(RequestCallback callback) {
        NetService.getInstance().checkRegUserNew(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * No status handling at all: the parsed object is always reported as ERROR_SUCCESS.
     */
    public void getSAppuserByOpenidReal(RequestCallback callback) {
        NetService.getInstance().getSAppuserByOpenidReal(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonOBject = JSON.parseObject(json);
                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonOBject);
            }
        });
    }

    /**
     * 修改个人信息
     *
     * @param openId
     * @param phone
     * @param idCard
     * @param realName
     * @param orgName
     * @param shenFenYX
     * @param fanganYX
     * @param callback
     */
    public void editSAppuserByOpenidReal(String openId, String phone, String idCard, String realName, String orgName, String shenFenYX, String fanganYX, RequestCallback callback) {
        // Statuses 2 and 3 are toasted, but the callback always receives ERROR_SUCCESS with the
        // whole object, so callers check status themselves.
        NetService.getInstance().editSAppuserByOpenidReal(openId, phone, idCard, realName, orgName, shenFenYX, fanganYX, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                if (status == 2) {
                    ToastUtil.showToast(msg);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                }

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Always reports the whole response object as ERROR_SUCCESS.
     */
    public void getCompany(RequestCallback callback) {
        NetService.getInstance().getCompany(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Toasts msg for statuses 1, 2 and 3 alike. The callback always receives ERROR_SUCCESS with
     * the whole object, so the toast, not the error code, shows the outcome.
     */
    public void regCompany(String managerName, String idCard, String companyAddress, String companyName, String companyNumber, RequestCallback callback) {
        NetService.getInstance().regCompany(managerName, idCard, companyAddress, companyName, companyNumber, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                if (status == 1) {
                    ToastUtil.showToast(msg);
                } else if (status == 2) {
                    ToastUtil.showToast(msg);
                } else if (status == 3) {
                    ToastUtil.showToast(msg);
                }

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Always reports the whole object as ERROR_SUCCESS; any other status value goes unhandled in
     * this method.
     */
    public void checkCompany(RequestCallback callback) {
        NetService.getInstance().checkCompany(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Sends the trademan value, logs the response and always returns the whole object as
     * ERROR_SUCCESS.
     */
    public void bind(String trademan, RequestCallback callback) {
        NetService.getInstance().bind(trademan, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");
                Log.e("获取企业绑定信息===", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Logs the binding list response and returns the whole object; entries are left for the caller
     * to read.
     */
    public void sloggercompanybindlist(RequestCallback callback) {
        NetService.getInstance().sloggercompanybindlist(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                Log.e("获取企业绑定信息===", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Removes the binding for the given trademanAppuserid and returns the whole response object
     * without checking status.
     */
    public void emovesloggercompanybind(String trademanAppuserid, RequestCallback callback) {
        NetService.getInstance().emovesloggercompanybind(trademanAppuserid, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                Log.e("解绑企业信息", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Logs and returns the whole object as ERROR_SUCCESS; the same log label as bind is used here.
     */
    public void getBindReal(RequestCallback callback) {
        NetService.getInstance().getBindReal(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                Log.e("获取企业绑定信息===", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Removes a personal binding by openId and always reports success with the whole object.
     */
    public void removeBindReal(String openId, RequestCallback callback) {
        NetService.getInstance().removeBindReal(openId, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                Log.e("解绑个人信息", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Sends a manager name and phone and logs the response with an empty tag before returning the
     * whole object.
     */
    public void editCompany(String managerName, String phone, RequestCallback callback) {
        NetService.getInstance().editCompany(managerName, phone, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                Log.e("", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Sends phone, ID number and real name and returns the whole object; the caller decides from
     * its fields whether the details matched.
     */
    public void newLitCheckUser(String phone, String idNo, String realName, RequestCallback callback) {
        NetService.getInstance().newLitCheckUser(phone, idNo, realName, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int status = jsonObject.getInteger("status");
                String msg = jsonObject.getString("msg");

                Log.e("检验用户信息是否正确===", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    /**
     * Fetches agreement text by id. No status is read, so the whole object is always returned as
     * ERROR_SUCCESS.
     */
    public void newLitAgreement(String id, RequestCallback callback) {
        NetService.getInstance().newLitAgreement(id, new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                String msg = jsonObject.getString("msg");

                Log.e("获取用户服务协议和隐私政策===", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }

    public void getMyDrive(RequestCallback callback) {
        NetService.getInstance().getMyDrive(new AbsJsonHttpResponse(callback) {
            @Override
            protected void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                String msg = jsonObject.getString("msg");

                // The result is replaced by the nested object under the key "date", spelled
                // exactly so. If that key is absent, the callback receives null.
                jsonObject = jsonObject.getJSONObject("date");

                Log.e("获取用户驾驶人信息2===", jsonObject + "");

                callback.onResult(NetErrorCode.ERROR_SUCCESS, jsonObject);
            }
        });
    }


    /**
     * 上传处理的回调
     */
    public interface UploadCallback extends RequestCallback {
        /**
         * Adds progress reporting on top of RequestCallback for uploads; uploadImages accepts this
         * type but reports only through onResult.
         */
        void onProgress(long current, long total);
    }

    /**
     * The single result channel for every request method in this class.
     */
    public interface RequestCallback {
        /**
         * result changes type from method to method: an entity, a list, a String, a JSONObject, an
         * Integer status or null. params carries extras such as getVrCode's cookie, addCars' msg
         * or getRegisterInfo's two values, and is empty when no extras are passed.
         */
        void onResult(NetErrorCode errorCode, Object result, String... params);
    }
}
