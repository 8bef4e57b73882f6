/*
 * Holds the request addresses used by the app's networking code as string constants, plus a small
 * enum of request outcome codes. Most addresses are made by appending a path onto one of three
 * base strings: YLBASE, BASE_URL or BASE_NEW. Changing a base therefore moves every constant built
 * from it. The remaining addresses are complete literals that follow no base. Interface fields are
 * implicitly public static final, and concatenations of constants are constant expressions, so
 * compilers inline these values into callers. A change here needs every reading class recompiled.
 */
package com.example.trafficmanager3.net;

public interface NetConstants {
    /**
     * YLBASE ends in a slash and FINE, JUDGE and QUERY each add a segment ending in a slash, so
     * all four are directory-style prefixes rather than endpoints.
     */
    String YLBASE = "https://www.jgums.com/app/";
    String FINE = YLBASE + "fine/";
    String JUDGE = YLBASE + "judge/";
    String QUERY = YLBASE + "query/";
    /**
     * SHOP and ORDER_CENTER are written out whole with their query strings, so no base change
     * affects them.
     */
    String SHOP = "https://shop.service.example/mobile/index.php?m=category";
    String ORDER_CENTER = "https://shop.service.example/mobile/index.php?m=user&c=order&status=0";

    /**
     * An enum nested in an interface is implicitly static and public. ERROR_SUCCESS is declared
     * first, so its ordinal is 0, and reordering the values shifts every ordinal.
     */
    enum NetErrorCode {
        ERROR_SUCCESS,
        ERROR_NETWORK_ISSUE,
        USER_TOKEN_ERROR,
        ERROR_JSON_PARSE,
        ERROR_UNKNOWN,
    }
    /**
     * Interface fields may not reference a field by simple name before its declaration, so
     * BASE_URL must stay above every constant that concatenates it. Its trailing slash lets names
     * be appended directly, for example REGISTER_ONE is BASE_URL followed by registerOne.do.
     */
    String BASE_URL = "https://legacy.service.example/PalmViolationInfo/";

    String REGISTER_ONE = BASE_URL + "registerOne.do";
    String CREATE_ORDER = BASE_URL + "createOrder.do";
    String ORDER_LIST = BASE_URL + "myOrders.do";
    String ORDER_DETAIL = BASE_URL + "orderDetail.do";
    String ORDER_APPRAISE = BASE_URL + "orderAppraise.do";
    String GET_SERVICE_PRICE = BASE_URL + "pickUp.do";

    String GET_EXPY_INFO = BASE_URL + "expyInfo.do";
    String GET_BANNER_INFO = BASE_URL + "bannerInfo.do";
    String GET_REAL_TIME_PIC = BASE_URL + "getViewPic.do";
    /**
     * These two share BASE_URL but end in .json rather than .do.
     */
    String IMAGE_INPUT_STREAM = BASE_URL + "getImge.json";
    String IMAGE_UPLOAD = BASE_URL + "upload.json";
    String REGCOMPANY = BASE_URL + "regCompany.do";
    String GETCOMPANY = BASE_URL + "getCompany.do";

    String TAKE_PHOTO = BASE_URL + "keyNews.do";

    String   AGREEMENT = "https://portal.service.example/lltapp";


    String SNS_LIST = BASE_URL+"infoDetails.do";
    String CHECKVERSION = BASE_URL+"checkVersion.do";
    String DOWNLOAD = BASE_URL+"download.do";

    String YLYZ = BASE_URL+"ylyz.do";
    String LIFE_BAIDU = "https://legacy.service.example/lifKeysFirst.do";
    String WEATHER_INFO = BASE_URL+"weatherInfo.do";
    String ZHIBO = "https://vzan.com/live/livedetail-74633830";

    /**
     * Like the constant at 46, this uses the same host as BASE_URL but sits outside its path, so
     * it is written in full and ignores changes to BASE_URL.
     */
    String SUBWAY_LINE = "https://legacy.service.example/subwayLine.jsp";

    String GETVCODE = BASE_URL+"getVCode.do";
    String LOGIN = BASE_URL+"login.do";
    String TRAFFIC_BROADCAST = BASE_URL+"trafficBroadcast.do";
    String REAL_TIME_TRAFFIC = BASE_URL+"realTimeTraffic.do";
    String CONSTRUCTION_INFO = BASE_URL+"constructionInfo.do";
    String MOVING_HELP = BASE_URL+"movingHelp.do";
    String TRAVEL_BOOK = BASE_URL+"travelBook.do";
    String CHECKREGUSER = BASE_URL+"checkRegUser.do";
    String CHECKREGUSER2 = BASE_URL+"checkRegUser2.do";

    /**
     * This repeats the host and port later held in BASE_NEW instead of concatenating it. The same
     * holds for REGUSERREAL_NEW, LOGINWFJB_NEW, GET_MY_DRIVE and GETSAPPUSERBYOPENIDREAL, so
     * editing BASE_NEW leaves these five unchanged.
     */
    String CHECKREGUSER_NEW = "https://api.service.example:18080/wfjb/checkRegUser2";//出租车新用户验证
    String REGUSER = BASE_URL+"regUser.do";
    String AND_CARS = BASE_URL+"addCars.do";
    String GET_CARS = BASE_URL+"myCar.do";
    String DELETE_CAR = BASE_URL+"deleteCar.do";

    /**
     * These three mirror AND_CARS, GET_CARS and DELETE_CAR on separate endpoints, one each for
     * add, list and delete.
     */
    String ADD_SERVICE_CAR = BASE_URL+"addAgentCars.do";//添加代其车辆
    String GET_CAR_LIST_BY_SERVICE = BASE_URL+"myCarInfo.do";//获取代其车列表
    String DELETE_SERVICE_CAR = BASE_URL+"deleteAgentCar.do";//删除代其车辆

    String ADD_DRIVER = BASE_URL+"addDriver.do";
    String GET_DRIVER = BASE_URL+"myDriver.do";
    String DELETE_DRIVER = BASE_URL+"deleteDriver.do";
    String GET_REGISTER_INFO = BASE_URL+"getRegisterInfo.do";
    String GET_SELLER_LIST = BASE_URL+"bussinessInfo.do";
    String GET_USER_INFO = BASE_URL+"userinfo.do";
    String REPORTDATILS = BASE_URL+"getSIllegalTypeList.do";
    String REGUSERREAL = BASE_URL+"regUserReal.do";
    String REGUSERREAL_NEW = "https://api.service.example:18080/wfjb/regUserReal";//新的用户注册接口
    String APP_PAY = BASE_URL+"appPay.do";
    String GETSAPPUSERBYPHONE = BASE_URL+"getSAppuserByPhone.do";
    String UPDATE_PUSH_INFO = BASE_URL+"updatePushInfo.do";
    String GET_PUSH_INFO = BASE_URL+"getPushInfo.do";
    String GET_PUSH_LIST = BASE_URL+"getPushLog.do";
    String LOGINWFJB = BASE_URL+"loginWfjb.do";
    String LOGINWFJB_NEW = "https://api.service.example:18080/wfjb/loginWfjb";//出租车司机登录接口
    String SLOGGERCOMPANYBINDLIST = BASE_URL+"sLoggerCompanyBindList.do";
    String BIND = BASE_URL+"bind.do";
    String GET_MY_DRIVE = "https://api.service.example:18080/newLlt/getMyDrive";//个人中心页面获取关联的驾校
    String QUERYREPORTINFOFORINTERFACE = BASE_URL+"queryReportInfoForInterface.do";
    String REPORTPROBLEMINFO = BASE_URL+"reportProblemInfo.do";
    String QUERYMYRUSERBILL = BASE_URL+"queryMyRUserbill.do";
    String USERHELP = BASE_URL+"userhelp.do";
    String REGISTRATION_AGREENMENT = "https://portal.service.example/lltapp/index/protocol";

    String PRIVACY_AGREENMENT = "https://portal.service.example/lltapp/index/privacy";

    String GETSAPPUSERBYOPENIDREAL = "https://api.service.example:18080/wfjb/getSAppuserByOpenidReal";//新的获取用户信息接口
    String EDITSAPPUSERBYOPENIDREAL = BASE_URL+"editSAppuserByOpenidReal.do";//编辑获取用户信息接口
    String EMOVESLOGGERCOMPANYBIND = BASE_URL+"unbindSLoggerCompanyBind.do";//解绑
    String EDITCOMPANY = BASE_URL+"editCompany.do";
    String BREAK_DETAIL = BASE_URL+"breakInfo.do";
    String GETSILLEGALTYPEDEFAULT = BASE_URL+"getSIllegalTypeDefault.do";
    String USERCANCEL = BASE_URL+"userCancel.do";
    String UPDATE_USER_HEAD = BASE_URL+"userIfoImg.do";
    String CHECKCOMPANY = BASE_URL+"checkCompany.do";
    String GETBINDREAL = BASE_URL+"getBindReal.do";
    String REMOVEBINDREAL = BASE_URL+"removeBindReal.do";
    String BINDREAL = BASE_URL+"bindReal.do";
    String GETHPLXLIST = BASE_URL+"getHplxList.do";
    String EDITSAPPUSERBYENCRYPTPHONE = BASE_URL+"editSAppuserByEncryptPhone.do";
    String GET_DROP_LIST = BASE_URL+"dropDownList.do";
    String GET_FLOW_INFO = BASE_URL+"getFlowRate.do";
    String FLOW_EXCHANGE = BASE_URL+"flowExchange.do";
    //获取限行信息
    String LIMIT_LIST = BASE_URL+"LimitLineAndNum.do";
    //实时路况与查询监控点位
    String GET_CHECK_SITE_LIST = BASE_URL+"monitoringStationInfoV2.do";
    /**
     * BASE_NEW has no trailing slash, so each derived path must begin with a slash; for example,
     * PABDUAN_VERSION appends /newLlt/toUpdate. It must stay above its users for the same
     * forward-reference rule as BASE_URL.
     */
    String BASE_NEW = "https://api.service.example:18080";//新域名


    String PABDUAN_VERSION = BASE_NEW + "/newLlt/toUpdate";
    String APPUPDATE = BASE_NEW + "/newLlt/download";
    /**
     * Although it is declared among the BASE_NEW constants, this one is built on BASE_URL.
     */
    String GET_SPLASH_INFO = BASE_URL+"splashInfo.do";//启动页获取数据接口

    /**
     * These five page addresses are complete literals on another host, independent of every base.
     */
    String DRIVER_LEARN = "https://mobile.service.example/index.php/Newmobile/Llt/driveLearn";//参学指南
    String CARWU = "https://mobile.service.example/index.php/Newmobile/Llt/carCharge";//新车业
    String VEHICLEVALUATION = "https://mobile.service.example/index.php/Newmobile/Llt/valuation.html";//车辆估价
    String BAOXIAN = "https://mobile.service.example/index.php/Newmobile/Llt/appCarSafest";//车辆保险
    String MAICHE = "https://mobile.service.example/index.php/Newmobile/Llt/appCarSale";//买车攻略
    /**
     * YLDRIVER and YLYZ_NEW use a different path segment under BASE_NEW than the newLlt constants.
     */
    String YLDRIVER = BASE_NEW+"/yinlian/yldriver";//列表接口

    String YLYZ_NEW = BASE_NEW+"/yinlian/yzIOS";

    String LOGINSERVELT = BASE_NEW+"/newLlt/loginServlet";//用户登录
    String IFUSER = BASE_NEW + "/newLlt/ifUser";//新用户登录接口
    String GET_VRCODE = BASE_NEW + "/newLlt/getVrCode";//获取验证码（新）
    String NEW_LIT_CHECK_USER = BASE_NEW + "/newLlt/checkUser";
    String NEW_LIT_AGREEMENT = BASE_NEW + "/newLlt/agreement";

    /**
     * Declared last, this is still built on BASE_URL, not BASE_NEW.
     */
    String FEED_BACK = BASE_URL+"feedbackInfo.do";//添加用户反馈接口
}
