/*
 * Shared constants for the API layer: endpoint paths, header lines, request keys and values,
 * response code texts, page sizes and fixed web URLs. Most are compile-time constants inlined into
 * callers. BASE_URL, the four HOST_* values and LOCAL_IP_ADDRESS are computed once, when the
 * interface is first initialized. The URL_PORT_* values work with the routing interceptor in
 * AppProvider, which reads one from a request header to choose a backend origin.
 */
package com.torrodex.dkaibase.api;

import com.blankj.utilcode.util.NetworkUtils;

public interface DeviceInfo {
    //商品接口
    String RELATED_PRODUCTS_RECOMMEND_PATH = "/dk/v1/product/related/recommend";
    /**
     * Paths that begin with "/" resolve from the host root of whatever origin the request ends up
     * on. The routing interceptor keeps the path when it swaps scheme, host and port.
     */
    String PRODUCT_SEARCH_KEYWORD_PATH = "/dk/v1/product/search/keyword";
    String PRODUCT_SEARCH_PATH = "/dk/v1/product/search";
    String PRODUCT_BASE_MANY_PATH = "/dk/v1/product/base/many";
    String COUPON_PRODUCT_SEARCH_PATH= "/dk/v1/coupon/product/search";
    String PRODUCT_SPELL_GROUP_PATH = "/dk/v1/product/spell/group";
    String PRODUCT_DAILY_PATH = "/dk/v1/product/daily";
    String PRODUCT_BASE_V2_PATH = "/dk/v2/product/base";
    //会员接口
    String ACCESS_TOKEN_PATH = "/dk/v1/get/accessToken";
    /**
     * Unlike its neighbours, this path has no leading slash. Retrofit resolves it against BASE_URL
     * plus "/", so with a base at the host root it still lands on /dk/v1/user/login.
     */
    String USER_LOGIN_PATH = "dk/v1/user/login";
    String LOGOUT_PATH = "/dk/v1/logout";
    String USER_INFO_PATH = "/dk/v1/user/info";
    String USER_INFO_UPDATE_PATH = "/dk/v1/user/info/update";
    String USER_PASSWORD_UPDATE_PATH = "/dk/v1/user/password/update";
    String ADDRESS_ADD_PATH = "/dk/v1/user/address/add";
    String ADDRESS_UPDATE_PATH = "/dk/v1/user/address/update";
    String ADDRESS_DELETE_PATH = "/dk/v1/user/address/delete";
    String ADDRESS_LIST_PATH = "/dk/v1/user/address/list";
    String ADDRESS_SET_DEFAULT_PATH = "/dk/v1/user/address/setting/def";
    String ADDRESS_GET_PATH = "/dk/v1/user/address/get";
    String ADDRESS_GET_DEFAULT_PATH = "/dk/v1/user/address/get/def";
    String DEALER_REGISTER_PATH = "/dk/v1/dealer/register";
    String USER_VCODE_PATH = "/dk/v1/user/vcode";
    String USER_LOGIN_REG_PATH = "/dk/v1/user/login/reg";
    String VCODE_UPDATE_PASSWORD_PATH = "/dk/v1/user/vcode/update/password";
    String USER_UPLOAD_IMAGE_PATH = "/dk/v1/user/upload/image";
    //订单 & 购物车接口
    String BASE_URL_PORT_PREFIX = "https://www.mall.example:";
    String CART_DELETE_PATH = "/dk/v1/cart/delete";
    String CART_LIST_PATH = "/dk/v1/cart/list";
    String ORDER_CONFIRM_PRODUCT_LIST_PATH = "/dk/v1/order/confirm/product/list";
    String ORDER_CONFIRM_PATH = "/dk/v1/order/confirm";
    String USER_ORDER_LIST_PATH = "/dk/v1/user/order/list";
    String USER_ORDER_DETAIL_PATH = "/dk/v1/user/order/dtl";
    String ALIPAY_PAY_PATH ="/pay/alipay";
    String WECHAT_PAY_PATH ="/pay/wechatpay";
    String USER_ORDER_QTY_GROUP_PATH = "/dk/v1/user/order/qty/group";
    String CART_COUNT_PATH = "/dk/v1/cart/count";
    String USER_ORDER_CONFIRM_PATH = "/dk/v1/user/order/confirm";
    String CREATE_PRODUCT_LIST_PATH = "/dk/v1/create/product/list";
    String WECHAT_ORDER_QUERY_PATH = "/pay/wechat/order/query";
    String ALIPAY_ORDER_QUERY_PATH = "/pay/alipay/order/query";
    String ALIPAY_ORDER_QUERY_NUMBER_PATH = "/pay/alipay/order/query/number";
    String ALIPAY_APP_SIGN_PATH = "/pay/app/alipay/sign";
    String WECHAT_APP_SIGN_PATH = "/pay/app/wechat/sign";
    String WECHAT_APP_ORDER_QUERY_PATH = "/pay/app/wechat/order/query";
    //余额支付
    String WALLET_PAY_PATH = "/pay/wallet/walletpay";
    //余额支付包含的微信 & 支付宝
    String ALIPAY_WALLET_PATH = "/pay/alipay/wallet";
    String ALIPAY_WALLET_QUERY_PATH = "/pay/alipay/wallet/query";
    String ALIPAY_WALLET_QUERY_NUMBER_PATH = "/pay/alipay/wallet/query/number";
    String WECHAT_WALLET_PATH = "/pay/wechatpay/wallet";
    String WECHAT_WALLET_QUERY_PATH = "/pay/wechat/wallet/query";
    String WECHAT_ACCESS_TOKEN_PATH = "/pay/wechat/access/token";

    /**
     * Like the other entries here, this is a constant inlined at compile time, so renaming the
     * path value requires recompiling every class that uses it.
     */
    String ORDER_UPDATE_PAY_METHOD_PATH = "/dk/v1/user/order/update/paymethod";
    String AREA_LIST_PATH = "/dk/v1/area/list";
    String COLLECT_ADD_PATH = "/dk/v1/user/collect/add";
    String COLLECT_DELETE_PATH = "/dk/v1/user/collect/delete";
    String COLLECT_LIST_PATH = "/dk/v1/user/collect/list";
    String IS_COLLECT_PATH = "/dk/v1/user/iscollect";
    String SERVICE_DEALER_PATH = "/dk/v1/service/dealer";
    String VCODE_UPDATE_PAY_PASSWORD_PATH = "/dk/v1/user/vcode/update/pay/password";
    String USER_WALLET_PATH = "/dk/v1/user/wallet";
    String CONSUM_RECORD_PATH = "/dk/v1/user/consum/record";
    String APP_VERSION_PATH = "/dk/v1/app/version";
    String SERVICE_DEALER_CITY_PATH = "/dk/v1/service/dealer/city";
    String APP_PARAM_PATH = "/dk/v1/app/param";
    String APP_PARAM_V2_PATH = "/dk/v2/app/param";
    String USER_REFRESH_PATH = "/dk/v1/user/refresh";
    String INVITE_USER_PATH = "/dk/v1/invite/user";
    String INVITE_USER_INFO_PATH = "/dk/v1/invite/user/info";
    String INVITE_USER_SUCCESS_INFO_PATH = "/dk/v1/invite/user/success/info";

    String INVOICE_UPLOAD_IMAGE_PATH = "/dk/v1/invoice/upload/image";
    String INVOICE_SELECT_INFO_PATH = "/dk/v1/invoice/select/info";

    String WECHAT_OAUTH2_PATH = "/dk/v1/third/user/wechat/oauth2";

    String WECHAT_LOGIN_PATH = "/dk/v1/third/user/wechat/login";
    String BIND_PHONE_PATH = "/dk/v1/third/user/bind/phone";

    String CLOSEST_STORE_PATH = "/dk/v1/store/closest";

    String CART_ADD_PATH = "/dk/v1/cart/add";
    String CART_QTY_UPDATE_PATH = "/dk/v1/cart/qty/update";
    String CART_INSTALL_UPDATE_PATH = "/dk/v1/cart/install/update";
    /**
     * The system property "mall.server" (e.g. http://127.0.0.1:8080, no trailing slash) points
     * this and the four hosts below at one server on this machine.
     * Has no trailing slash. AppProvider appends "/" when it builds Retrofit, so relative paths
     * resolve against the root.
     */
    String BASE_URL = System.getProperty("mall.server", "https://www.mall.example");

    /**
     * TYPE_KEY is a parameter name, and VALUE_1 to VALUE_5 hold the strings "1" to "5" rather than
     * ints.
     */
    String TYPE_KEY = "type";
    String VALUE_1 = "1";
    String VALUE_2 = "2";
    String VALUE_3 = "3";
    String VALUE_4 = "4";
    String VALUE_5 = "5";
    /**
     * Response codes as text. 105, 200 and 209 also exist below as ints, and the two forms never
     * match each other in equals: "200".equals(200) is false, so pick the form that matches the
     * field being compared.
     */
    String CODE_200_TEXT = "200";
    String CODE_211_TEXT = "211";
    String CODE_803_TEXT = "803";
    String CODE_105_TEXT = "105";
    int CODE_105 = 105;
    int CODE_200 = 200;
    int CODE_209 = 209;
    String CODE_209_TEXT = "209";
    String CODE_724_TEXT = "724";
    String PHONE_KEY = "phone";
    String ID_KEY = "id";

    /**
     * Page identifiers, all upper-case strings; PAGE_TYPE_PAGE is a separate type value, not one
     * of these page names.
     */
    String PAGE_APP_HOME  = "APPHOME";
    String PAGE_STORE_CASE = "STORECASE";
    String PAGE_STORE_CASE_LIST = "STORECASELIST";
    String PAGE_TOP = "TOP";

    String PAGE_TYPE_PAGE = "PAGE";

    /**
     * LABEL_KEY is the parameter name, and "new", "hot" and "suit" are values for it.
     */
    String LABEL_KEY = "label";
    String LABEL_NEW = "new";
    String LABEL_HOT = "hot";

    String LABEL_SUIT = "suit";

    String ALIPAY_APP_WALLET_SIGN_PATH = "/pay/app/alipay/wallet/sign";
    String WECHAT_APP_WALLET_SIGN_PATH = "/pay/app/wechat/wallet/sign";
    String WECHAT_APP_WALLET_QUERY_PATH = "/pay/app/wechat/wallet/query";

    String SERVICE_ORDER_LIST_PATH = "/dk/v1/service/order/list";
    String SERVICE_ORDER_DETAIL_PATH = "/dk/v1/service/order/dtl";
    String SERVICE_ORDER_CONFIRM_PATH = "/dk/v1/service/order/confirm";
    String SERVICE_ORDER_QTY_PATH = "/dk/v1/service/order/qty";
    String SERVICE_ORDER_COMMENT_PATH = "/dk/v1/service/order/comment";

    String SHIPPING_LIST_PATH = "/shipping/list";
    String COUPON_LIST_PATH = "/coupon/v1/list";
    String COUPON_ORDER_OFFER_PATH = "/coupon/v1/order/coupon/offer";
    String ORDER_CONFIRM_PRODUCT_LIST_V2_PATH = "/dk/v2/order/confirm/product/list";
    String ACT_ORDER_CONFIRM_PATH = "/dk/v1/act/order/confirm";
    String USER_ORDER_CANCEL_PATH = "/dk/v1/user/order/cancel";
    String ORDER_CONFIRM_INVOICE_INFO_PATH = "/dk/v1/order/confirm/invoice/info";
    String VISIT_COUNT_ADD_PATH = "/dk/v1/visit/count/add";

    /**
     * Key and value constants come in pairs: PLATFORM_KEY with PLATFORM_VALUE, and SOURCE_KEY with
     * SOURCE_ANDROID; the other *_KEY entries are parameter names only.
     */
    String PLATFORM_KEY = "platform";
    String PLATFORM_VALUE = "dkanzhuo";
    String IP_ADDRESS_KEY = "ipAddress";
    String LOGIN_TOKEN_KEY = "loginToken";
    String ACCESS_TOKEN_KEY = "accessToken";
    String PASSWORD_KEY = "password";
    String VCODE_KEY = "vcode";
    String SOURCE_KEY = "source";
    String SOURCE_ANDROID = "android";
    String MADE_KEY  = "made";

    String IMG_BASE_URL = "https://img.mall.example/";
    /**
     * Page sizes 20 and 10, the number of items requested per page.
     */
    int DEFAULT_PAGE_SIZE = 20;
    int SMALL_PAGE_SIZE = 10;
    String USER_ROLE_KEY = "userRole";
    /**
     * ARG_ONE, ARG_ONE_B, ARG_ONE_C and ARG_ONE_D all equal 1; ARG_TWO and ARG_TWO_B equal 2;
     * ARG_ZERO and ARG_ZERO_B equal 0. Because each is inlined, changing one value does not affect
     * already compiled callers until they are rebuilt.
     */
    int ARG_ONE = 1;
    int ARG_TWO = 2;
    int ARG_ZERO = 0;
    int ARG_ONE_B = 1;
    int ARG_ZERO_B = 0;
    int ARG_ONE_C = 1;
    int ARG_ONE_D = 1;
    int ARG_TWO_B = 2;

    String ORDER_ID_KEY = "orderId";
    String STATUS_KEY = "status";

    String RECORD_ID_KEY = "recordId";

    String CODE_212_TEXT = "212";

    String SINGLE_VALUE = "single";

    String COUPON_TYPE_NEW_USER_PACKAGE = "NEW_USER_COUPON_PACKAGE";

    String IMG_URL_CODE_KEY = "IMG_URL_CODE";

    String ACT_TYPE_KEY = "actType";
    /**
     * Holds the same string as IMG_BASE_URL; IMG_BASE_URL_HTTP differs only in its http scheme.
     */
    String IMG_BASE_URL_ALT = "https://img.mall.example/";
    String IMG_BASE_URL_HTTP = "http://img.mall.example/";
    //HTML静态网页
    String USER_PROTOCOL_URL = "https://www.mall.example/moveland/User_protocol.html";
    String SERVICE_AGREEMENT_URL = "https://www.mall.example/app/service.html";
    /**
     * These two URLs end in an empty query parameter ("suid=" and "param="), so the caller's value
     * is concatenated straight onto the string.
     */
    String DISTRIBUTOR_SHARE_URL = "https://www.mall.example/moveDistributor.html?from=groupmessage&isappinstalled=0&suid=";
    String PRODUCT_LIST_URL = "https://www.mall.example/Order/productlist.html?param=";
    String ABOUT_US_URL = "https://www.mall.example//app/app_aboutus.html";
    String WEIXIN_URL = "https://weixin.qq.com";

    //多接口
    String URL_PORT_GOODS = "goods";
    /**
     * AppProvider's interceptor maps each URL_PORT_* value to an origin: goods to HOST_GOODS,
     * member to HOST_MEMBER, order to HOST_ORDER and visit to HOST_VISIT.
     */
    String URL_PORT_MEMBER = "member";
    String URL_PORT_ORDER = "order";
    String URL_PORT_VISIT = "visit";

    String CONTENT_TYPE_JSON = "Content-Type:application/json";
    /**
     * Appending a URL_PORT_* value gives a header line such as "url_port:goods"; AppProvider
     * splits this prefix at ":" to get the header name "url_port".
     */
    String URL_PORT_HEADER_PREFIX = "url_port:";
    String HOST_GOODS = System.getProperty("mall.server", "https://www.mall.example:8001") + "/";
    String HOST_MEMBER = System.getProperty("mall.server", "https://www.mall.example:8002") + "/";
    String HOST_ORDER = System.getProperty("mall.server", "https://www.mall.example:8003") + "/";
    String HOST_VISIT = System.getProperty("mall.server", "https://www.mall.example:8091") + "/";
    /**
     * Advert, category and product base paths; requests for them go to BASE_URL's origin unless a
     * url_port header reroutes them.
     */
    String ADVERT_BASE_PATH = "/dk/v1/advert/base";
    String ADVERT_MAP_PATH = "/dk/v1/advert/map";
    String CATEGORY_ALL_PATH = "/dk/v1/category/all";
    String CATEGORY_PATH = "/dk/v1/category";
    String PRODUCT_BASE_PATH = "/dk/v1/product/base";

    /**
     * Computed once, when the interface initializes, so later network changes are not reflected.
     * Reading any non-constant field here, such as BASE_URL in AppProvider, triggers that
     * initialization and therefore this lookup.
     */
    String LOCAL_IP_ADDRESS = NetworkUtils.getIPAddress(true);
}
