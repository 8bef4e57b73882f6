/*
 * Wraps each server endpoint the app calls in one method that builds a string-to-string map of
 * form fields and hands it, with the endpoint URL and the caller's callback, to the post or get
 * inherited from NetServiceBase. Every method returns void, so results reach the caller only
 * through the callback it passes in. Callers obtain the object through getInstance, which keeps
 * one lazily created instance in a static field; the other methods read and write no fields, so
 * they can be called in any order. Most endpoints sit under one application path, while the
 * newLlt, yinlian and wfjb ones go to a separate gateway host. Map keys often differ from the Java
 * argument names, and the server sees only the keys.
 */
package com.example.trafficmanager3.net;

import com.example.trafficmanager3.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class NetService extends NetServiceBase {
    /**
     * Stays null until the first getInstance call stores the object that later calls return.
     */
    private static NetService service;

    public static NetService getInstance() {
        // A new instance is made only while the field is still null, so once it is set every later
        // call skips this block and returns the stored object.
        if (service == null) {
            synchronized (NetService.class) {
                service = new NetService();
            }
        }
        return service;
    }

    public void getVrCode(String phoneNum, String edition, AbsJsonHttpResponse response) {
        // Sends the phone number and the caller's edition string; unlike the other methods this
        // one takes an AbsJsonHttpResponse handler instead of a Callback, and it targets the
        // gateway host's newLlt path.
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("edition", edition);
        post("https://gateway-server.example:18080/newLlt/getVrCode", params,response);
    }

    public void login(String phoneNum, String vrCode, String cookie, String ymToken, Callback callback) {
        // The four caller values go out under keys equal to their parameter names, and platform is
        // fixed at "0", so every login from this client reports the same platform whatever the
        // caller passes.
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("vrCode", vrCode);
        params.put("cookie", cookie);
        params.put("ymToken", ymToken);
        params.put("platform", "0");
        post("https://app-server.example/PalmViolationInfo/login.do", params,callback);
    }

    /**
     * 用户注销
     *
     * @param callback
     */
    public void logoutpost(Callback callback) {
        // An empty but non-null map is sent, so the request has no form fields of its own; several
        // other argument-free queries below follow the same pattern.
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/userCancel.do", params,callback);
    }

    /**
     * 获取实时路况
     *
     * @param callback
     */
    public void getRealTime(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/realTimeTraffic.do", params,callback);
    }

    /**
     * 获取个人信息
     *
     * @param callback
     */
    public void getUserInfo(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/userinfo.do", params,callback);
    }

    /**
     * 获取违章类型列表
     *
     * @param callback
     */
    public void getReportDatils(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/getSIllegalTypeList.do", params,callback);
    }

    /**
     * 获取号牌类型列表
     *
     * @param callback
     */
    public void getHplxList(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/getHplxList.do", params,callback);
    }

    /**
     * 获取默认违章类型
     *
     * @param callback
     */
    public void getVidge(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/getSIllegalTypeDefault.do", params,callback);
    }

    /**
     * 用户是否激活
     *
     * @param callback
     */
    public void getSAppuserByPhone(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/getSAppuserByPhone.do", params,callback);
    }

    /**
     * 激活
     *
     * @param name
     * @param carid
     * @param callback
     */
    public void editSAppuserByEncryptPhone(String name, String carid, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        // The carid argument is sent under the key cardid, so renaming the Java parameter changes
        // nothing on the wire while changing the key string does.
        params.put("cardid", carid);
        post("https://app-server.example/PalmViolationInfo/editSAppuserByEncryptPhone.do", params,callback);
    }

    /**
     * 检查用户是否注册
     *
     * @param callback
     */
    public void checkRegUser(Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/checkRegUser.do", params,callback);
    }

    /**
     * 用户注册
     *
     * @param name
     * @param carid
     * @param callback
     */
    public void regUser(String name, String carid, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        // Uses the same name and cardid keys as editSAppuserByEncryptPhone but a different
        // endpoint, so the two calls cannot be swapped by changing only the URL.
        params.put("cardid", carid);
        post("https://app-server.example/PalmViolationInfo/regUser.do", params,callback);
    }

    /**
     * 上报违章信息
     *
     * @param plattext:车牌号
     * @param platetype:号牌种类
     * @param wfxwLx：违法代码
     * @param illtaddress：违法地点
     * @param illtlongitude：经度
     * @param illtlatitude：纬度
     * @param illtpic1
     * @param illtpic2
     * @param illtpic3
     * @param firsttime：违法时间
     * @param reporttime：上报时间
     * @param firsttrialdept：处罚单位
     * @param callback
     */
    public void reportProblemInfo(String plattext, String platetype, String wfxwLx, String illtaddress, double illtlongitude, double illtlatitude,
                                  String illtpic1, String illtpic2, String illtpic3, String firsttime, String reporttime, String firsttrialdept, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("plattext", plattext);
        params.put("platetype", platetype);
        // String.valueOf on a String returns it unchanged, or the text "null" when wfxwLx is null,
        // so a missing code is sent as that word rather than dropped; the key is wfxw, not wfxwLx.
        params.put("wfxw", String.valueOf(wfxwLx));
        params.put("illtaddress", illtaddress);
        // The doubles are turned into text by Double.toString rules: 116.397 becomes "116.397" and
        // 0 becomes "0.0", so the server must accept that decimal form.
        params.put("illtlongitude", String.valueOf(illtlongitude));
        params.put("illtlatitude", String.valueOf(illtlatitude));
        // The three picture slots are copied as given, so a report with fewer photos carries
        // whatever the caller put in the unused arguments, null included.
        params.put("illtpic1", illtpic1);
        params.put("illtpic2", illtpic2);
        params.put("illtpic3", illtpic3);
        params.put("firsttime", firsttime);
        params.put("reporttime", reporttime);
        params.put("firsttrialdept", firsttrialdept);
        post("https://app-server.example/PalmViolationInfo/reportProblemInfo.do", params,callback);
    }

    /**
     * 违章上报列表
     *
     * @param page
     * @param callback
     */
    public void queryReportInfoForInterface(String page, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The page number arrives as a string and is sent as is, while the page size is fixed at 7
        // here; queryMyRUserbill uses 10, so the two lists page differently.
        params.put("page", page);
        params.put("rows", "7");
        post("https://app-server.example/PalmViolationInfo/queryReportInfoForInterface.do", params,callback);
    }

    /**
     * 添加车辆信息 。
     *
     * @param type     车辆类型
     * @param plateNum 车牌号
     * @param engineNo 发动机号
     * @param callback
     */
    public void addCars(String type, String plateNum, String engineNo, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The type, plateNum and engineNo arguments go out as vehicleType, plateNum and engineNum;
        // addServiceCar sends the same three keys to the agent-car endpoint.
        params.put("vehicleType", type);
        params.put("plateNum", plateNum);
        params.put("engineNum", engineNo);
        post("https://app-server.example/PalmViolationInfo/addCars.do", params,callback);
    }

    /**
     * 删除车辆
     *
     * @param id
     * @param callback
     */
    public void deleteCars(String id, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent unchecked, so a null id becomes a null map value handed to the inherited
        // post.
        params.put("id", id);
        post("https://app-server.example/PalmViolationInfo/deleteCar.do", params,callback);
    }

    /**
     * 删除驾驶人
     *
     * @param id
     * @param callback
     */
    public void deleteDriver(String id, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        post("https://app-server.example/PalmViolationInfo/deleteDriver.do", params,callback);
    }

    /**
     * 获取车辆信息列表
     *
     * @param callback
     */
    public void getCards(Callback callback) {
        // Passes null instead of a map, unlike logoutpost and others that pass an empty HashMap;
        // any change to how the inherited post treats a null map affects every method written this
        // way.
        post("https://app-server.example/PalmViolationInfo/myCar.do", null,callback);
    }

    /**
     * 添加驾驶人
     *
     * @param name
     * @param fileNum
     * @param callback
     */
    public void addDriver(String name, String fileNum, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // name goes under driverName; newLitCheckUser reuses the driverName and fileNum keys for
        // its own check.
        params.put("driverName", name);
        params.put("fileNum", fileNum);
        post("https://app-server.example/PalmViolationInfo/addDriver.do", params,callback);
    }

    /**
     * 驾驶人信息列表
     *
     * @param callback
     */
    public void getDriver(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/myDriver.do", null,callback);
    }

    /**
     * 获取天气信息
     *
     * @param callback
     */
    public void getWeatherInfo(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/weatherInfo.do", null,callback);
    }

    /**
     * 获取违章信息
     *
     * @param carId
     * @param personid
     * @param callback
     */
    public void getBreakInfo(String carId, String personid, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Each id is added only when non-null, so a caller can ask by car, by person or both; with
        // both null the map is empty. For example carId "12" and personid null sends only
        // carId=12.
        if (carId != null)
            params.put("carId", carId);
        if (personid != null)
            params.put("personId", personid);
        post("https://app-server.example/PalmViolationInfo/breakInfo.do", params,callback);
    }

    /**
     * 获取施工信息
     *
     * @param callback
     */
    public void getConstructionInfo(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/constructionInfo.do", null,callback);
    }

    /**
     * 获取出行新闻
     *
     * @param callback
     */
    public void getTravelBookInfo(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/travelBook.do", null,callback);
    }

    /**
     * 获取资讯详情列表
     *
     * @param callback
     */
    public void getSnsList(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/infoDetails.do", null,callback);
    }

    /**
     * 挪车求助
     *
     * @param carnum   车牌号
     * @param callback
     */
    public void moveHeap(String carnum, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // carnum is sent under plateNum, the same key addCars uses for the plate.
        params.put("plateNum", carnum);
        post("https://app-server.example/PalmViolationInfo/movingHelp.do", params,callback);
    }

    /**
     * 图片上传
     *
     * @param paths
     * @param callback
     */
    public void uploadImage(List<String> paths, Callback callback) {
        // Builds the multipart request directly with OkHttpUtils instead of the inherited post, so
        // any processing that post performs is not part of this call; the endpoint also ends in
        // .json rather than .do.
        PostFormBuilder formBuilder = OkHttpUtils.post().url("https://app-server.example/PalmViolationInfo/upload.json");
        try {
            for (String path : paths) {
                // Each file becomes one part whose field name is Utils.getMd5 of the path string
                // and whose file name is the last path segment, so /sdcard/a/b.jpg is sent with
                // file name b.jpg.
                formBuilder.addFile(Utils.getMd5(path), new File(path).getName(), new File(path));
            }
        } catch (Exception e) {
            // An exception while adding parts, a null list included, is only printed; the loop
            // stops there and the files added before it are still uploaded.
            e.printStackTrace();
        }
        // The request is built and executed even when no part was added, so an empty list still
        // posts a form with no files, and the outcome reaches callback.
        formBuilder.build().execute(callback);
    }

    /**
     * 创建主动拍照
     * @param imgUrl
     * @param address
     * @param situation
     * @param type
     * @param callback
     */
    public void takePhoto(String imgUrl,String address,String situation,int type, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imgUrl", imgUrl);
        params.put("address", address);
        params.put("situation", situation);
        // type is converted with String.valueOf, so 2 is sent as "2".
        params.put("type", String.valueOf(type));
        post("https://app-server.example/PalmViolationInfo/keyNews.do", params,callback);
    }

    /**
     * 修改头像
     * @param photoUrl
     * @param callback
     */
    public void updateUserHead(String photoUrl,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // photoUrl goes under the key imgUrl, the same key takePhoto uses for its image.
        params.put("imgUrl", photoUrl);
        post("https://app-server.example/PalmViolationInfo/userIfoImg.do", params,callback);
    }

    /**
     * 获取注册信息
     * @param callback
     */
    public void registerOne(Callback callback)
    {
        // Shares its doc comment with getRegisterInfo, but the two call different endpoints,
        // registerOne.do here and getRegisterInfo.do there.
        post("https://app-server.example/PalmViolationInfo/registerOne.do", null,callback);
    }

    /**
     * 获取注册信息
     * @param callback
     */
    public void getRegisterInfo(Callback callback)
    {
        post("https://app-server.example/PalmViolationInfo/getRegisterInfo.do", null,callback);
    }

    public void getExpyInfo(Callback callback)
    {
        // Takes no arguments and passes a null map, like the other plain list queries.
        post("https://app-server.example/PalmViolationInfo/expyInfo.do", null,callback);
    }

    /**
     * 获取闪屏页信息
     * @param callback
     */
    public void getSplashInfo(Callback callback){
        // Same null-map pattern; the splash data arrives only through callback.
        post("https://app-server.example/PalmViolationInfo/splashInfo.do", null,callback);
    }

    /**
     * 获取流量列表
     * @param menuType
     * @param callback
     */
    public void getFlowInfo(int menuType,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // menuType is sent as its decimal text under the key type, so 1 becomes "1".
        params.put("type", String.valueOf(menuType));
        post("https://app-server.example/PalmViolationInfo/getFlowRate.do", params,callback);
    }

    /**
     * 流量兑换
     *
     * @param sid
     * @param callback
     */
    public void flowExchange(String sid,Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // sid goes under the key id, the same key the delete methods use for their own
        // identifiers.
        params.put("id", sid);
        post("https://app-server.example/PalmViolationInfo/flowExchange.do", params,callback);
    }

    /**
     * 轮播图
     *
     * @param callback
     */
    public void bannerInfo(Callback callback) {
        // Argument-free query with a null map; trafficBroadcast below follows the same shape.
        post("https://app-server.example/PalmViolationInfo/bannerInfo.do", null,callback);
    }

    /**
     * 安全播报
     *
     * @param callback
     */
    public void trafficBroadcast(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/trafficBroadcast.do", null,callback);
    }

    /**
     * 意见反馈
     *
     * @param text
     * @param contactWay
     * @param callback
     */
    public void feedBack(String text, String contactWay, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("text", text);
        // contactWay is sent under contactInfo, so the key and the Java name differ.
        params.put("contactInfo", contactWay);
        post("https://app-server.example/PalmViolationInfo/feedbackInfo.do", params,callback);
    }

    /**
     * 推送开关
     *
     * @param callback
     */
    public void getPushInfo(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/getPushInfo.do", null,callback);
    }

    /**
     * 修改推送开关
     *
     * @param buff
     * @param callback
     */
    public void updatePushInfo(String buff, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The switch value is sent as the caller's string under push; no format is enforced here.
        params.put("push", buff);
        post("https://app-server.example/PalmViolationInfo/updatePushInfo.do", params,callback);
    }

    /**
     * 我的推送消息
     *
     * @param callback
     */
    public void getPushList(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/getPushLog.do", null,callback);
    }

    /**
     * 商户列表
     *
     * @param callback
     */
    public void getSellerList(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/bussinessInfo.do", null,callback);
    }

    /**
     * 代办 车辆列表
     *
     * @param callback
     */
    public void getServiceCarList(Callback callback) {
        // Reads myCarInfo.do, a separate list from getCards, which reads myCar.do.
        post("https://app-server.example/PalmViolationInfo/myCarInfo.do", null,callback);
    }

    /**
     * 下拉选填列表
     * @param callback
     */
    public void getDropList(Callback callback){
        // Argument-free query with a null map, like the list calls around it.
        post("https://app-server.example/PalmViolationInfo/dropDownList.do", null,callback);
    }

    /**
     * 添加代办车辆
     *
     * @param type     车辆类型
     * @param plateNum 车牌号
     * @param engineNo 发动机号
     * @param callback
     */
    public void addServiceCar(String type, String plateNum, String engineNo, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vehicleType", type);
        params.put("plateNum", plateNum);
        params.put("engineNum", engineNo);
        // Same three keys as addCars, posted to addAgentCars.do instead.
        post("https://app-server.example/PalmViolationInfo/addAgentCars.do", params,callback);
    }

    public void deleteServiceCars(String id, Callback callback) {
        // Mirrors deleteCars with the same id key, aimed at deleteAgentCar.do.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        post("https://app-server.example/PalmViolationInfo/deleteAgentCar.do", params,callback);
    }


    /**
     * 获取代办费用
     * @param type
     * @param callback
     */
    public void getServicePrice(String type, Callback callback) {
        HashMap<String,String> map=new HashMap<>();
        // The type argument is sent under the key year, so the price query is keyed by that value.
        map.put("year",type);
        post("https://app-server.example/PalmViolationInfo/pickUp.do",map,callback);
    }

    /**
     * 代办 检测站地址列表
     *
     * @param callback
     */
    public void getCheckSiteList(Callback callback) {
        post("https://app-server.example/PalmViolationInfo/monitoringStationInfoV2.do", null,callback);
    }

    /**
     * 下单
     * @param stationId
     * @param time
     * @param carId
     * @param phone
     * @param price
     * @param orderType
     * @param callback
     */
    public void createOrder(String stationId,String time,String carId,String phone,String price,String orderType, Callback callback)
    {
        // Only stationId, time and carId keep their names; phone, price and orderType go out as
        // orderPhone, fee and svType, and every value, the price included, travels as the caller's
        // string with no formatting.
        HashMap<String,String> map=new HashMap<>();
        map.put("stationId",stationId);
        map.put("time",time);
        map.put("carId",carId);
        map.put("orderPhone",phone);
        map.put("fee",price);
        map.put("svType",orderType);
        post("https://app-server.example/PalmViolationInfo/createOrder.do",map,callback);
    }

    /**
     * 支付
     * @param orderId
     * @param payType
     * @param callback
     */
    public void appPay(String orderId,String payType, Callback callback)
    {
        HashMap<String,String> map=new HashMap<>();
        // orderId is sent as orderCode; orderDetail and orderAppraise use the same key.
        map.put("orderCode",orderId);
        map.put("payType",payType);
        post("https://app-server.example/PalmViolationInfo/appPay.do",map,callback);
    }

    /**
     * 订单列表
     * @param callback
     */
    public void orderList(Callback callback)
    {
        post("https://app-server.example/PalmViolationInfo/myOrders.do", null,callback);
    }

    /**
     * 订单详情
     * @param orderId
     * @param callback
     */
    public void orderDetail(String orderId,Callback callback){
        HashMap<String,String> map=new HashMap<>();
        map.put("orderCode",orderId);
        post("https://app-server.example/PalmViolationInfo/orderDetail.do", map,callback);
    }

    /**
     * 订单评价
     * @param orderId
     * @param star
     * @param des
     * @param type
     * @param callback
     */
    public void orderAppraise(String orderId,String star,String des,String type, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        // star and des are sent as appraiseGrade and appraiseContent, both as given strings with
        // no range check on the grade.
        map.put("orderCode", orderId);
        map.put("appraiseGrade", star);
        map.put("appraiseContent", des);
        map.put("appraiseType", type);
        post("https://app-server.example/PalmViolationInfo/orderAppraise.do", map,callback);
    }

    /**
     * 银联实名验证
     * @param phone
     * @param bankNo
     * @param name
     * @param callback
     */
    public void addBackId(String phone,String bankNo,String name, Callback callback){
        HashMap<String, String> map = new HashMap<>();
        // The arguments arrive as phone, bankNo, name but are stored name first under xm; the fill
        // order has no effect because HashMap keeps no insertion order.
        map.put("xm", name);
        map.put("bankId", bankNo);
        map.put("phone", phone);
        post("https://app-server.example/PalmViolationInfo/ylyz.do", map,callback);
    }

    /**
     * 银联司机信息
     * @param callback
     */
    public void yldriver(Callback callback)
    {
        // Posts an empty map to the gateway's yinlian path rather than the application path.
        post("https://gateway-server.example:18080/yinlian/yldriver", new HashMap<>(),callback);
    }

    /**
     * 银联验证
     * @param username
     * @param num
     * @param callback
     */
    public void ylyz_new(String username, String num, Callback callback) {
        // Both ylyz_new overloads post to the same gateway endpoint; this one leaves out sfzh, so
        // the server receives only the name and bank fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("xm", username);
        params.put("bankId", num);
        post("https://gateway-server.example:18080/yinlian/yzIOS", params,callback);
    }

    /**
     * 银联 实名认证
     * @param username
     * @param ID
     * @param bankid
     * @param callback
     */
    public void ylyz_new(String username, String ID,String bankid, Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("xm", username);
        // The ID argument is sent under sfzh, the only field this overload adds.
        params.put("sfzh", ID);
        params.put("bankId", bankid);
        post("https://gateway-server.example:18080/yinlian/yzIOS", params,callback);
    }

    /**
     * 限行区域与限行号码
     * @param callback
     */
    public void getLimitNum(Callback callback){
        // Argument-free query with a null map.
        post("https://app-server.example/PalmViolationInfo/LimitLineAndNum.do",null,callback);
    }

    /**
     * 获取注册验证码
     * @param phone
     * @param callback
     */
    public void getVCode(String phone, Callback callback){
        HashMap<String, String> params = new HashMap<>();
        // The number is sent under phone, whereas getVrCode sends its number as phoneNum.
        params.put("phone", phone);
        post("https://app-server.example/PalmViolationInfo/getVCode.do", params,callback);
    }

    /**
     * 注册
     * @param name
     * @param carid
     * @param bankid
     * @param bankphone
     * @param phone
     * @param vcode
     * @param yd
     * @param callback
     */
    public void regUserReal(String name, String carid,String bankid,String bankphone,String phone,String vcode,String yd, Callback callback){
        HashMap<String, String> params = new HashMap<>();
        // phone, vcode and yd go out as appphone, code and ispolice; editSAppuserByOpenidReal
        // sends the same seven keys to a different endpoint.
        params.put("name", name);
        params.put("cardid", carid);
        params.put("bankid", bankid);
        params.put("bankphone", bankphone);
        params.put("appphone", phone);
        params.put("code", vcode);
        params.put("ispolice", yd);
        post("https://app-server.example/PalmViolationInfo/regUserReal.do", params,callback);
    }

    /**
     * 注册
     * @param name
     * @param carid
     * @param bankid
     * @param yd
     * @param dealtype
     * @param callback
     */
    public void regUserReal2(String name, String carid, String bankid, String yd, String dealtype , Callback callback){
        HashMap<String, String> params = new HashMap<>();
        // Posts to the gateway's wfjb path, with no phone or code fields but an extra dealtype.
        params.put("name", name);
        params.put("cardid", carid);
        params.put("bankid", bankid);
        params.put("ispolice", yd);
        params.put("dealtype", dealtype);
        post("https://gateway-server.example:18080/wfjb/regUserReal", params,callback);
    }

    /**
     * 登录绑定
     * @param bankphone
     * @param phone
     * @param vcode
     * @param callback
     */
    public void loginWfjb(String bankphone,String phone,String vcode, Callback callback){
        HashMap<String, String> params = new HashMap<>();
        // phone goes under appphone and vcode under code, as in regUserReal.
        params.put("bankphone", bankphone);
        params.put("appphone", phone);
        params.put("code", vcode);
        post("https://app-server.example/PalmViolationInfo/loginWfjb.do", params,callback);
    }

    /**
     * 登录
     * @param carid
     * @param phone
     * @param vcode
     * @param callback
     */
    public void loginWfjbNew(String carid,String phone,String vcode, Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // phone goes under bankphone here, whereas loginWfjb sends its phone argument as appphone
        // beside a separate bankphone; this gateway call also sends cardid.
        params.put("cardid", carid);
        params.put("bankphone", phone);
        params.put("code", vcode);
        post("https://gateway-server.example:18080/wfjb/loginWfjb", params,callback);
    }

    /**
     * 违章列表
     * @param page
     * @param callback
     */
    public void queryMyRUserbill(String page,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // Page size is fixed at 10 rows; the caller supplies only the page string.
        params.put("page", page);
        params.put("rows", "10");
        post("https://app-server.example/PalmViolationInfo/queryMyRUserbill.do", params,callback);
    }

    /**
     * 绑定微喇叭设备
     * @param number
     * @param callback
     */
    public void bindReal(String number,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // The device number is sent under sn, the key bind and removeBindReal also use.
        params.put("sn", number);
        post("https://app-server.example/PalmViolationInfo/bindReal.do", params,callback);
    }

    public void checkRegUser2(Callback callback)
    {
        // Posts an empty map to the application host's checkRegUser2.do, while checkRegUserNew
        // posts to the gateway's checkRegUser2 path.
        HashMap<String, String> params = new HashMap<>();
        post("https://app-server.example/PalmViolationInfo/checkRegUser2.do", params,callback);
    }

    /**
     * 检查用户激活
     * @param callback
     */
    public void checkRegUserNew(Callback callback){
        // Gateway variant of the registration check, also with an empty map.
        post("https://gateway-server.example:18080/wfjb/checkRegUser2",new HashMap<>(),callback);
    }

    /**
     * 获取用户信息
     * @param callback
     */
    public void getSAppuserByOpenidReal(Callback callback){
        post("https://gateway-server.example:18080/wfjb/getSAppuserByOpenidReal",new HashMap<>(),callback);
    }

    /**
     * 完善信息
     * @param phone
     * @param name
     * @param carid
     * @param bankno
     * @param bankphone
     * @param vcode
     * @param yd
     * @param callback
     */
    public void editSAppuserByOpenidReal(String phone,String name, String carid,String bankno, String bankphone, String vcode, String yd, Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // Fills the same keys as regUserReal, so a field renamed on the server has to change in
        // both methods.
        params.put("appphone",phone);
        params.put("name", name);
        params.put("cardid", carid);
        params.put("bankid", bankno);
        params.put("bankphone", bankphone);
        params.put("code", vcode);
        params.put("ispolice", yd);
        post("https://app-server.example/PalmViolationInfo/editSAppuserByOpenidReal.do", params,callback);
    }

    /**
     * 获取公司名称
     * @param callback
     */
    public void getCompany(Callback callback)
    {
        // Empty-map query; the name comes back only through callback.
        post("https://app-server.example/PalmViolationInfo/getCompany.do",new HashMap<>(),callback);
    }

    /**
     * 公司注册
     * @param name
     * @param number
     * @param userName
     * @param phone
     * @param imgUrl
     * @param callback
     */
    public void regCompany(String name,String number,String userName,String phone,String imgUrl,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // The contact keys are conpanycontact and conpanycontactphone while the others begin with
        // company; editCompany sends the same two contact keys, so both methods must match the
        // server's names.
        params.put("companyname", name);
        params.put("companycode", number);
        params.put("conpanycontact", userName);
        params.put("conpanycontactphone", phone);
        params.put("companycodefileurl", imgUrl);
        post("https://app-server.example/PalmViolationInfo/regCompany.do", params,callback);
    }

    /**
     * 判断公司是否绑定
     * @param callback
     */
    public void checkCompany(Callback callback)
    {
        post("https://app-server.example/PalmViolationInfo/checkCompany.do",new HashMap<>(),callback);
    }

    /**
     * 公司绑定微喇叭
     * @param sn
     * @param callback
     */
    public void bind(String sn, Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // Sends only sn; which company it binds to is not part of these form fields.
        params.put("sn", sn);
        post("https://app-server.example/PalmViolationInfo/bind.do", params,callback);
    }

    /**
     * 公司微喇叭绑定列表
     * @param callback
     */
    public void sloggercompanybindlist(Callback callback)
    {
        // Empty-map list query for the company's bound devices.
        post("https://app-server.example/PalmViolationInfo/sLoggerCompanyBindList.do",new HashMap<>(),callback);
    }

    /**
     * 公司移除微喇叭
     * @param sn
     * @param callback
     */
    public void emovesloggercompanybind(String sn,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // Same sn key as bind, aimed at the unbind endpoint.
        params.put("sn", sn);
        post("https://app-server.example/PalmViolationInfo/unbindSLoggerCompanyBind.do", params,callback);
    }

    /**
     * 获取个人绑定
     * @param callback
     */
    public void getBindReal(Callback callback)
    {
        // Empty-map query for the personal binding.
        post("https://app-server.example/PalmViolationInfo/getBindReal.do",new HashMap<>(),callback);
    }

    /**
     * 移除个人绑定
     * @param sn
     * @param callback
     */
    public void removeBindReal(String sn,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // Same sn key as bindReal, aimed at removeBindReal.do.
        params.put("sn", sn);
        post("https://app-server.example/PalmViolationInfo/removeBindReal.do", params,callback);
    }

    /**
     * 公司负责人变更
     * @param userName
     * @param phone
     * @param callback
     */
    public void editCompany(String userName,String phone,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // Sends the same two contact keys as regCompany, without the company name or code.
        params.put("conpanycontact", userName);
        params.put("conpanycontactphone", phone);
        post("https://app-server.example/PalmViolationInfo/editCompany.do", params,callback);
    }

    /**
     * 校验用户信息
     * @param name
     * @param fileNum
     * @param carNum
     * @param callback
     */
    public void newLitCheckUser(String name, String fileNum,String carNum,Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("driverName", name);
        params.put("fileNum", fileNum);
        // carNum goes out as archivesno, next to driverName and fileNum.
        params.put("archivesno",carNum);
        post("https://gateway-server.example:18080/newLlt/checkUser", params,callback);
    }

    /**
     * 获取协议
     * @param type
     * @param callback
     */
    public void newLitAgreement(String type, Callback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        // Unlike every other method here, this one hands its map to the inherited get instead of
        // post.
        params.put("type",type);
        get("https://gateway-server.example:18080/newLlt/agreement", params,callback);
    }

    /**
     * 我的驾驶证信息
     * @param callback
     */
    public void getMyDrive(Callback callback)
    {
        // Posts an empty map to the gateway's newLlt path.
        post("https://gateway-server.example:18080/newLlt/getMyDrive", new HashMap<>(),callback);
    }

}
