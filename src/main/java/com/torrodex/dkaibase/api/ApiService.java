/*
 * Declares, as Retrofit method signatures, the HTTP calls the app makes to its backend. They cover
 * the cart, orders and service orders, wallet, Alipay and WeChat payment signing and result
 * queries, addresses, account login and passwords, goods search, categories, adverts, coupons,
 * invites and dealers. Most calls carry an accessToken header, obtained from the get/accessToken
 * POST, and calls that act on a user's own data also take a loginToken. Each call also sends a
 * static url_port header whose value is member, order, goods or visit. Several endpoints are
 * declared more than once, with the same path reached through a JSON body, named form fields or a
 * free-form map.
 */
package com.torrodex.dkaibase.api;

import com.torrodex.dkaibase.bean.AdvBasePageBean;
import com.torrodex.dkaibase.bean.AdvBasePageVSLocBean;
import com.torrodex.dkaibase.bean.AllCategoryBean;
import com.torrodex.dkaibase.bean.CartInfoBody;
import com.torrodex.dkaibase.bean.CartListBean;
import com.torrodex.dkaibase.bean.CategoryByIdBean;
import com.torrodex.dkaibase.bean.ClosestStoreBean;
import com.torrodex.dkaibase.bean.ConfirmOrderBody;
import com.torrodex.dkaibase.bean.DeleteCartInfoBody;
import com.torrodex.dkaibase.bean.GetAddressListBean;
import com.torrodex.dkaibase.bean.GetAreaInfoBean;
import com.torrodex.dkaibase.bean.GetDealerServiceByCityBean;
import com.torrodex.dkaibase.bean.GetDefaultAddressBean;
import com.torrodex.dkaibase.bean.GetGoodsDetailWhenOrderBean;
import com.torrodex.dkaibase.bean.GetGoodsInfoByOrderBean;
import com.torrodex.dkaibase.bean.GetNearDealerServerBean;
import com.torrodex.dkaibase.bean.GetOnlineParamBean;
import com.torrodex.dkaibase.bean.GetUserOrderDetailBean;
import com.torrodex.dkaibase.bean.GetUserOrderListBean;
import com.torrodex.dkaibase.bean.GetWeChatSignBean;
import com.torrodex.dkaibase.bean.InviteUserInfoBean;
import com.torrodex.dkaibase.bean.InviteUserSuccessInfoBean;
import com.torrodex.dkaibase.bean.IsGoodsCollectionsBean;
import com.torrodex.dkaibase.bean.LoginByPswBody;
import com.torrodex.dkaibase.bean.MyCollectionsBean;
import com.torrodex.dkaibase.bean.ProductDetailsManyBean2;
import com.torrodex.dkaibase.bean.QueryConsumRecordBean;
import com.torrodex.dkaibase.bean.QueryCouponListBean;
import com.torrodex.dkaibase.bean.QueryCouponListByGoodsBean;
import com.torrodex.dkaibase.bean.QueryExpressListBean;
import com.torrodex.dkaibase.bean.QueryInvoiceWhenConfirmBean;
import com.torrodex.dkaibase.bean.QueryManyGoodsByIdsBean;
import com.torrodex.dkaibase.bean.QueryWalletInfoBean;
import com.torrodex.dkaibase.bean.RefreshUserinfoBean;
import com.torrodex.dkaibase.bean.RegistOrLoginBean;
import com.torrodex.dkaibase.bean.RegistOrLoginByVCodeBody;
import com.torrodex.dkaibase.bean.RelatedProductRecommend;
import com.torrodex.dkaibase.bean.SearchAssembleProductListBean;
import com.torrodex.dkaibase.bean.SearchDailyPromotionGoodsBean;
import com.torrodex.dkaibase.bean.SearchProductByKeywordBean;
import com.torrodex.dkaibase.bean.SearchProductByLableBean;
import com.torrodex.dkaibase.bean.ServiceOrderDetailBean;
import com.torrodex.dkaibase.bean.ServiceOrderEvaluateBody;
import com.torrodex.dkaibase.bean.ServiceOrderListBean;
import com.torrodex.dkaibase.bean.SetDefaultAddressBean;
import com.torrodex.dkaibase.bean.SingleProductDetailsBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.TokenBean;
import com.torrodex.dkaibase.bean.UpdateCartInfoBody;
import com.torrodex.dkaibase.bean.UpdateInstallInfoBody;
import com.torrodex.dkaibase.bean.UpdatePayPswBean;
import com.torrodex.dkaibase.bean.UpdatePayPswBody;
import com.torrodex.dkaibase.bean.UploadPswByVCodeBean;
import com.torrodex.dkaibase.bean.UploadPswByVCodeBody;
import com.torrodex.dkaibase.bean.UploadUserAvatarBean;
import com.torrodex.dkaibase.bean.UserCenterOrderCountBean;
import com.torrodex.dkaibase.bean.UserGetAddressBean;
import com.torrodex.dkaibase.bean.UserInfoBean;
import com.torrodex.dkaibase.bean.VCodeBean;
import com.torrodex.dkaibase.bean.VCodeBody;
import com.torrodex.dkaibase.bean.VersionBean;
import com.torrodex.dkaibase.bean.WalletPayBody;
import com.torrodex.dkaibase.bean.WalletRechargeGetAliPaySignBean;
import com.torrodex.dkaibase.bean.WeChatLoginBean;
import com.torrodex.dkaibase.bean.WechatOAuth2Bean;
import com.torrodex.dkaibase.bean.body.ActivityConfirmOrderBody;
import com.torrodex.dkaibase.bean.body.AddNewAddressBody;
import com.torrodex.dkaibase.bean.body.AddVatSpecialInvoiceBody;
import com.torrodex.dkaibase.bean.body.BindPhoneBody;
import com.torrodex.dkaibase.bean.body.InviteBody;
import com.torrodex.dkaibase.bean.body.RegistDealerBeanBody;
import com.torrodex.dkaibase.bean.body.UpdatePswByPswBody;
import com.torrodex.dkaibase.bean.body.UpdateUserInfoBody;
import com.torrodex.dkaibase.bean.body.VisitCountBody;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    //修改购物车数量
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v1/cart/qty/update")
    Observable<SuccessNoDataBean> updateCartQty(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body UpdateCartInfoBody updateCartInfoBody);

    //更新购物车安装信息
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v1/cart/install/update")
    Observable<SuccessNoDataBean> updateCartInstall(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body UpdateInstallInfoBody updateInstallInfoBody);

    //修改支付密码
    @Headers({"url_port:member", "Content-Type:application/json"})
    @POST("/dk/v1/user/vcode/update/pay/password")
    Observable<UpdatePayPswBean> updatePayPassword(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body UpdatePayPswBody updatePayPswBody);

    //余额支付
    @Headers({"url_port:order", "Content-Type:application/json",})
    @POST("/pay/wallet/walletpay")
    Observable<SuccessNoDataBean> walletPay(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body WalletPayBody walletPayBody);

    //活动结算
    @Headers({"url_port:order", "Content-Type:application/json",})
    @POST("/dk/v1/act/order/confirm")
    Observable<SuccessNoDataBean> confirmActivityOrder(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body ActivityConfirmOrderBody activityOrderBody);

    //根据级别获取区域列表
    @Headers("url_port:member")
    @GET("/dk/v1/area/list")
    Observable<GetAreaInfoBean> getAreaList(@Header("accessToken") String accessToken, @Query("level") int level);

    //合作经销商注册
    @Headers({"url_port:member", "Content-Type:application/json"})
    @POST("/dk/v1/dealer/register")
    Observable<SuccessNoDataBean> registDealer(@Header("accessToken") String accessToken, @Body RegistDealerBeanBody registDealerBeanBody);

    //根据条件搜索商品
    @GET("/dk/v1/product/search")
    @Headers("url_port:goods")
    Observable<SearchProductByLableBean> searchProductByLabel(@Query("lable") String lable, @Query("categoryId") int categoryId, @Query("page") int page, @Query("size") int size);

    //根据标签分页搜索商品
    @GET("/dk/v1/product/search")
    @Headers("url_port:goods")
    Observable<SearchProductByLableBean> searchProductByLabelPaged(@Query("lable") String lable, @Query("page") int page, @Query("size") int size);

    //搜索优惠券可用商品
    @GET("/dk/v1/coupon/product/search")
    @Headers("url_port:goods")
    Observable<SearchProductByLableBean> searchCouponProducts(@Query("key") String key, @Query("useType") int useType, @Query("useIds") String useIds, @Query("excludeProductIds") String excludeProductIds, @Query("page") int page, @Query("size") int size);

    //    新增收货地址
    @Headers("url_port:member")
    @POST("/dk/v1/user/address/add")
    Observable<SuccessNoDataBean> addAddress(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body AddNewAddressBody addNewAddressBody);

    @Headers("url_port:member")
    @POST("/dk/v1/invoice/upload/image")
    Observable<RefreshUserinfoBean> uploadInvoiceImage(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body AddVatSpecialInvoiceBody addVatSpecialInvoiceBody);

    //第三方绑定手机号码
    @Headers("url_port:member")
    @POST("/dk/v1/third/user/bind/phone")
    Observable<RegistOrLoginBean> bindPhone(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body BindPhoneBody bindPhoneBody);

    //通过原密码修改密码
    @Headers("url_port:member")
    @POST("/dk/v1/user/password/update")
    Observable<SuccessNoDataBean> updatePasswordByPassword(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body UpdatePswByPswBody updatePswByPswBody);

    //    更新用户信息
    @Headers("url_port:member")
    @POST("/dk/v1/user/info/update")
    Observable<SuccessNoDataBean> updateUserInfo(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body UpdateUserInfoBody updateUserInfoBody);

    //访问量+1
    @Headers({"url_port:visit", "Content-Type:application/json"})
    @POST("/dk/v1/visit/count/add")
    Observable<SuccessNoDataBean> addVisitCount(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body VisitCountBody visitCountBody);

    //    删除地址
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/address/delete")
    Observable<SuccessNoDataBean> deleteAddress(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Field("ids") String ids);


    //修改支付方式
    @Headers("url_port:order")
    @FormUrlEncoded
    @POST("/dk/v1/user/order/update/paymethod")
    Observable<SuccessNoDataBean> updateOrderPayMethod(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Field("orderId") String orderId, @Field("paymentMethod") int paymentMethod);

    //获取用户订单分页
    @Headers("url_port:order")
    @GET("/dk/v1/user/order/list")
    Observable<GetUserOrderListBean> getUserOrderList(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("status") String status, @Query("page") int page, @Query("size") int size);


    // 查询用户附近的体验店
    @Headers("url_port:member")
    @GET("/dk/v1/store/closest")
    Observable<ClosestStoreBean> getClosestStores(@Header("accessToken") String accessToken, @Query("scity") String scity, @Query("longitude") String longitude, @Query("latitude") String latitude);

    //忘记密码-验证码
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/vcode/update/password")
    Observable<UploadPswByVCodeBean> resetPasswordByVCode(@Header("accessToken") String accessToken, @Field("type") String type, @Field("phone") String phone, @Field("vcode") String vcode, @Field("password") String password);

    //忘记密码-验证码(请求体)
    @Headers({"url_port:member", "Content-Type:application/json"})
    @POST("/dk/v1/user/vcode/update/password")
    Observable<UploadPswByVCodeBean> updatePasswordByVCode(@Header("accessToken") String accessToken, @Body UploadPswByVCodeBody uploadPswByVCodeBody);

    //密码登录
    @Headers({"url_port:member", "Content-Type:application/json"})
    @POST("dk/v1/user/login")
    Observable<RegistOrLoginBean> loginByPassword(@Header("accessToken") String accessToken, @Body LoginByPswBody loginByPswBody);

    //验证码注册或登录
    @Headers({"url_port:member", "Content-Type:application/json"})
    @POST("/dk/v1/user/login/reg")
    Observable<RegistOrLoginBean> registOrLoginByVCode(@Header("accessToken") String accessToken, @Body RegistOrLoginByVCodeBody registOrLoginByVCodeBody);

    //设置默认地址
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/address/setting/def")
    Observable<SetDefaultAddressBean> setDefaultAddress(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Field("id") String id);


    //用户确认收货
    @Headers("url_port:order")
    @POST("/dk/v1/user/order/confirm")
    Observable<SuccessNoDataBean> confirmUserOrder(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("orderId") String orderId);

    //获取发票信息
    @Headers("url_port:member")
    @POST("/dk/v1/invoice/select/info")
    Observable<RefreshUserinfoBean> getInvoiceSelectInfo(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    @Headers("url_port:member")
    @POST("/dk/v1/get/accessToken")
    Observable<TokenBean> getAccessToken(@Header("platform") String platform, @Header("ipAddress") String ipAddress, @Header("sysversion") String sysversion, @Header("imei") String imei, @Header("phoneModel") String phoneModel, @Header("version") String version);

    //    新增地址表单
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/address/add")
    Observable<SuccessNoDataBean> addAddressForm(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Field("userName") String userName, @Field("userPhone") String receiveTel, @Field("country") String country, @Field("province") String province, @Field("city") String city, @Field("area") String area, @Field("address") String address, @Field("postCode") String postCode, @Field("isDefault") int isDefaultAddress);

    //添加购物车
    @Headers("url_port:order")
    @POST("/dk/v1/cart/add")
    Observable<SuccessNoDataBean> addCartItems(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body List<CartInfoBody> items);


    /**
     * This is the map form of adding an address, posting to the same path as addAddress (JSON
     * body) and addAddressForm (named fields). Keys in params become the request field names
     * unchanged, so they must match the field names addAddressForm uses, such as userName,
     * userPhone and isDefault. Keys in the map are not checked against those names anywhere before
     * sending.
     */
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/address/add")
    Observable<SuccessNoDataBean> addAddressMap(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @FieldMap Map<String, String> params);

    //上传用户头像
    @Headers("url_port:member")
    @Multipart
    @POST("/dk/v1/user/upload/image")
    Observable<UploadUserAvatarBean> uploadUserAvatar(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Part MultipartBody.Part file);

    ///////////////////////////////////////////////////////////////////////////
    // 通用能力
    ///////////////////////////////////////////////////////////////////////////

    //按页面获取广告
    @Headers("url_port:goods")
    @GET("/dk/v1/advert/map")
    Observable<AdvBasePageBean> getAdvertMap(@Query("pages") String pages);

    //按参数获取广告
    @Headers("url_port:goods")
    @GET("/dk/v1/advert/map")
    Observable<AdvBasePageBean> getAdvertMapByParams(@QueryMap WeakHashMap<String, String> params);


    /**
     * Posts an InviteBody to the invite path on the member group. No accessToken or loginToken
     * parameter exists here, so the request carries only the static url_port header and the
     * serialized body. Its sibling getInviteUserInfo likewise takes only a userId query, while
     * getInviteSuccessInfo requires both tokens and a page and size. Because no Content-Type is
     * listed, the body's media type comes from the converter. A SuccessNoDataBean reply carries no
     * payload, so callers can only read its status fields.
     */
    @Headers("url_port:member")
    @POST("/dk/v1/invite/user")
    Observable<SuccessNoDataBean> inviteUser(@Body InviteBody inviteBody);

    //邀请人信息
    @Headers("url_port:member")
    @GET("/dk/v1/invite/user/info")
    Observable<InviteUserInfoBean> getInviteUserInfo(@Query("userId") String userId);

    //邀请成功的用户分页
    @Headers("url_port:member")
    @GET("/dk/v1/invite/user/success/info")
    Observable<InviteUserSuccessInfoBean> getInviteSuccessInfo(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("page") int page, @Query("size") int size);

    //每日特惠商品
    @Headers("url_port:goods")
    @GET("/dk/v1/product/daily")
    Observable<SearchDailyPromotionGoodsBean> getDailyPromotionGoods();

    //根据关键字搜索商品 page:第几页 size:每页个数
    @Headers("url_port:goods")
    @GET("/dk/v1/product/search/keyword")
    Observable<SearchProductByKeywordBean> searchProductByKeyword(@Query("key") String key, @Query("page") int page, @Query("size") int size);

    //获取所有类目树结构
    @Headers("url_port:goods")
    @GET("/dk/v1/category/all")
    Observable<AllCategoryBean> getAllCategories();

    /**
     * Requests a verification code as a form post with two fields: type, an int that is always
     * sent, and the phone number under the field name phone, although the parameter is called
     * mobile. The same path has two other forms. sendVCodeByBody sends a VCodeBody as JSON, and
     * sendVCodeMap sends whatever keys the map holds as form fields, so those keys must be type
     * and phone to match this call. All three need the accessToken header but no loginToken,
     * because they run before the user is logged in. All three read VCodeBean.
     */
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/vcode")
    Observable<VCodeBean> sendVCode(@Header("accessToken") String accessToken, @Field("type") int type, @Field("phone") String mobile);

    //获取验证码(请求体)
    @Headers({"url_port:member", "Content-Type:application/json"})
    @POST("/dk/v1/user/vcode")
    Observable<VCodeBean> sendVCodeByBody(@Header("accessToken") String accessToken, @Body VCodeBody vCodeBody);

    //获取验证码(表单)
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/vcode")
    Observable<VCodeBean> sendVCodeMap(@Header("accessToken") String accessToken, @FieldMap Map<String, String> params);


    //根据id获取类目
    @Headers("url_port:goods")
    @GET("/dk/v1/category")
    Observable<CategoryByIdBean> getCategory(@Query("id") int id);

    //拼团商品列表
    @Headers("url_port:goods")
    @GET("/dk/v1/product/spell/group")
    Observable<SearchAssembleProductListBean> searchAssembleProducts(@Query("page") int page, @Query("size") int size);

    //按页面和位置获取广告
    @Headers("url_port:goods")
    @GET("/dk/v1/advert/base")
    Observable<AdvBasePageVSLocBean> getAdvertBase(@Query("pages") String pages, @Query("positions") String positions);

    //微信使用余额付款
    @Headers("url_port:order")
    @GET("/pay/wechatpay/wallet")
    Observable<GetWeChatSignBean> weChatWalletSign(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("consumAmount") double consumAmount, @Query("source") String source);

    //单个商品详情
    @Headers("url_port:goods")
    @GET("/dk/v1/product/base")
    Observable<SingleProductDetailsBean> getSingleProductDetails(@Query("id") int id);

    //根据ids查询商品列表 ids:商品id,以逗号隔开
    @Headers("url_port:goods")
    @GET("/dk/v2/product/base")
    Observable<QueryManyGoodsByIdsBean> queryManyGoodsByIds(@Query("ids") String ids);

    //支付宝使用余额付款
    @Headers("url_port:order")
    @GET("/pay/alipay/wallet")
    Observable<SuccessNoDataBean> alipayWalletPay(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("consumAmount") double consumAmount, @Query("source") String source);

    //登陆用户为商品是否收藏
    @Headers("url_port:member")
    @GET("/dk/v1/user/iscollect")
    Observable<IsGoodsCollectionsBean> isGoodsCollected(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("pid") int id);


    //用户的商品收藏列表
    @Headers("url_port:member")
    @GET("/dk/v1/user/collect/list")
    Observable<MyCollectionsBean> getCollectionList(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("page") int page, @Query("size") int size);

    //用户的商品收藏列表(参数表)
    @Headers("url_port:member")
    @GET("/dk/v1/user/collect/list")
    Observable<MyCollectionsBean> getCollectionListMap(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @QueryMap Map<String, String> params);

    //获取服务订单列表
    @Headers("url_port:order")
    @GET("/dk/v1/service/order/list")
    Observable<ServiceOrderListBean> getServiceOrderList(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("status") int status, @Query("page") int page, @Query("size") int size);


    //取消订单
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v1/user/order/cancel")
    Observable<SuccessNoDataBean> cancelUserOrder(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("orderId") String orderId);


    //创建商品列表
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v1/create/product/list")
    Observable<SuccessNoDataBean> createProductList(@Header("accessToken") String accessToken, @Query("loginToken") String loginToken);

    //微信订单支付结果查询
    @Headers("url_port:order")
    @GET("/pay/wechat/order/query")
    Observable<SuccessNoDataBean> queryWechatOrder(@Header("accessToken") String accessToken, @Query("orderId") String orderId);


    //支付宝订单支付结果查询(订单id)
    @Headers("url_port:order")
    @GET("/pay/alipay/order/query")
    Observable<SuccessNoDataBean> queryAlipayOrderById(@Header("accessToken") String accessToken, @Query("orderId") String orderId);

    //支付宝订单支付结果查询(订单号)
    @Headers("url_port:order")
    @GET("/pay/alipay/order/query/number")
    Observable<SuccessNoDataBean> queryAlipayOrderByNumber(@Header("accessToken") String accessToken, @Query("orderNumber") String orderNumber);



    //app微信订单支付结果查询
    @Headers("url_port:order")
    @GET("/pay/app/wechat/order/query")
    Observable<SuccessNoDataBean> queryWechatAppOrder(@Header("accessToken") String accessToken, @Query("orderId") String orderId);

    //支付宝钱包充值结果查询(记录id)
    @Headers("url_port:order")
    @GET("/pay/alipay/wallet/query")
    Observable<SuccessNoDataBean> queryAlipayWalletRecord(@Header("accessToken") String accessToken, @Query("recordId") String recordId);

    //支付宝钱包充值结果查询(流水号)
    @Headers("url_port:order")
    @GET("/pay/alipay/wallet/query/number")
    Observable<SuccessNoDataBean> queryAlipayWalletByNumber(@Header("accessToken") String accessToken, @Query("serialNumber") String serialNumber);

    //微信钱包充值结果查询
    @Headers("url_port:order")
    @GET("/pay/wechat/wallet/query")
    Observable<SuccessNoDataBean> queryWechatWalletRecord(@Header("accessToken") String accessToken, @Query("recordId") String recordId);


    //app微信钱包充值结果查询
    @Headers("url_port:order")
    @GET("/pay/app/wechat/wallet/query")
    Observable<SuccessNoDataBean> queryWechatAppWalletRecord(@Header("accessToken") String accessToken, @Query("recordId") String recordId);

    //按状态统计用户订单数量
    @Headers("url_port:order")
    @GET("/dk/v1/user/order/qty/group")
    Observable<UserCenterOrderCountBean> getUserOrderCount(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);



    //服务订单数量
    @Headers("url_port:order")
    @GET("/dk/v1/service/order/qty")
    Observable<SuccessNoDataBean> getServiceOrderQty(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    //下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url, @QueryMap WeakHashMap<String, Object> params);


    //退出登录
    @Headers("url_port:member")
    @GET("/dk/v1/logout")
    Observable<SuccessNoDataBean> logout(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    //搜索商品
    @Headers("url_port:goods")
    @GET("/dk/v1/product/search")
    Observable<SearchProductByLableBean> searchProductsByMap(@QueryMap Map<String, String> params);


    // 查询消费记录
    @Headers("url_port:member")
    @GET("/dk/v1/user/consum/record")
    Observable<QueryConsumRecordBean> getConsumRecords(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("page") int page, @Query("size") int size);

    //查询优惠券列表
    @Headers("url_port:order")
    @GET("/coupon/v1/list")
    Observable<QueryCouponListBean> getCouponList(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("status") int status, @Query("page") int page, @Query("size") int size);

    //查询下单商品可用优惠券
    @Headers("url_port:order")
    @POST("/coupon/v1/order/coupon/offer")
    Observable<QueryCouponListByGoodsBean> getCouponsForGoods(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body List<CartInfoBody> carts);


    //更新收货地址
    @Headers("url_port:member")
    @POST("/dk/v1/user/address/update")
    Observable<SuccessNoDataBean> updateAddress(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body AddNewAddressBody updateAddressBody);



    //获取accessToken
    @Headers("url_port:member")
    @POST("/dk/v1/get/accessToken")
    Observable<TokenBean> getAccessTokenByPlatform(@Header("platform") String platform, @Header("ipAddress") String ipAddress);

    //查询相关产品--推荐
    @Headers("url_port:goods")
    @GET("/dk/v1/product/related/recommend")
    Observable<RelatedProductRecommend> getRelatedProducts(@Query("id") int id);


    //查询支付宝签名
    @Headers("url_port:order")
    @GET("/pay/alipay")
    Observable<GetGoodsInfoByOrderBean> getAlipayOrderInfo(@Header("accessToken") String accessToken, @Query("loginToken") String loginToken, @Query("orderId") int orderId);


    //查询在线参数
    @Headers("url_port:member")
    @GET("/dk/v1/app/param")
    Observable<GetOnlineParamBean> getOnlineParams(@Header("accessToken") String accessToken);




    /**
     * Posts a ServiceOrderEvaluateBody as JSON to the service-order comment path in the order
     * group, with both tokens as headers. The order being commented on is identified only by what
     * the body holds. In contrast, getServiceOrderDetail and confirmOrderService pass orderId as a
     * query parameter. The reply is a SuccessNoDataBean. To check the result, callers have to
     * refetch with getServiceOrderDetail or getServiceOrderList.
     */
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v1/service/order/comment")
    Observable<SuccessNoDataBean> commentServiceOrder(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body ServiceOrderEvaluateBody evaluateBody);


    //获取地址
    @Headers("url_port:member")
    @GET("/dk/v1/user/address/get")
    Observable<UserGetAddressBean> getAddress(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("id") String id);


    //微信授权
    @GET("/dk/v1/third/user/wechat/oauth2")
    @Headers("url_port:member")
    Observable<WechatOAuth2Bean> getWechatOAuth2(@Header("accessToken") String accessToken);


    //分页查询订单
    @Headers("url_port:order")
    @GET("/dk/v1/user/order/list")
    Observable<GetUserOrderListBean> getUserOrderListPaged(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("page") int page, @Query("size") int size);

    //获取指定地址附近的服务经销商
    @Headers("url_port:member")
    @GET("/dk/v1/service/dealer")
    Observable<GetNearDealerServerBean> getNearDealerService(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("addressId") String addressId);

    //按城市获取服务经销商
    @Headers("url_port:member")
    @GET("/dk/v1/service/dealer/city")
    Observable<GetDealerServiceByCityBean> getDealerServiceByCity(@Header("accessToken") String accessToken, @Query("city") String city);


    //查询在线参数
    @Headers("url_port:member")
    @GET("/dk/v2/app/param")
    Observable<GetOnlineParamBean> getOnlineParamsV2(@Header("accessToken") String accessToken);

    /**
     * Asks the member group for app version information, sending sysType and version as query
     * parameters along with the accessToken header. A null sysType or version leaves that
     * parameter out of the URL, so the request is still sent without it. The reply is read as
     * VersionBean. This version query is separate from the version header that getAccessToken
     * sends, and the two are not linked by anything in this interface.
     */
    @Headers("url_port:member")
    @GET("/dk/v1/app/version")
    Observable<VersionBean> getAppVersion(@Header("accessToken") String accessToken, @Query("sysType") String sysType, @Query("version") String version);


    //支付宝钱包充值签名
    @Headers("url_port:order")
    @GET("/pay/app/alipay/wallet/sign")
    Observable<WalletRechargeGetAliPaySignBean> alipayAppWalletSign(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("consumAmount") double consumAmount, @Query("source") String source);



    //微信登录
    @Headers("url_port:member")
    @GET("/dk/v1/third/user/wechat/login")
    Observable<WeChatLoginBean> weChatLogin(@Header("accessToken") String accessToken, @Query("source") String source, @Query("code") String code);


    //查询服务订单详情
    @Headers("url_port:order")
    @GET("/dk/v1/service/order/dtl")
    Observable<ServiceOrderDetailBean> getServiceOrderDetail(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("orderId") String orderId);


    //获取购物车数量
    @Headers("url_port:order")
    @GET("/dk/v1/cart/count")
    Observable<SuccessNoDataBean> getCartCount(@Header("accessToken") String accessToken, @Query("loginToken") String loginToken);


    //查询订单详情
    @Headers("url_port:order")
    @GET("/dk/v1/user/order/dtl")
    Observable<GetUserOrderDetailBean> getOrderDetail(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("orderId") int orderId);

    //确认服务订单
    @Headers("url_port:order")
    @POST("/dk/v1/service/order/confirm")
    Observable<SuccessNoDataBean> confirmOrderService(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("orderId") String orderId);

    /**
     * First of two ways to load the goods for an order being confirmed. Both take the same
     * List<CartInfoBody> as a JSON array, the same element type that addCartItems and
     * getCouponsForGoods send. This one posts to the v1 path and reads GetGoodsInfoByOrderBean.
     * getOrderProductDetails posts the same list to the v2 path and reads
     * GetGoodsDetailWhenOrderBean, so switching between them changes the response type that
     * callers parse. An empty list is still sent as an empty JSON array.
     */
    @Headers({"url_port:order", "Content-Type:application/json",})
    @POST("/dk/v1/order/confirm/product/list")
    Observable<GetGoodsInfoByOrderBean> getOrderProductList(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body List<CartInfoBody> carts);

    //确认订单商品详情
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v2/order/confirm/product/list")
    Observable<GetGoodsDetailWhenOrderBean> getOrderProductDetails(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body List<CartInfoBody> carts);

    /**
     * Submits the confirmed order as a JSON ConfirmOrderBody, with both tokens as headers, and
     * reads only a SuccessNoDataBean. No order id or payment data is parsed from this reply.
     * Payment is driven by other calls that take an orderId: the Alipay and WeChat sign calls,
     * updateOrderPayMethod, and the order/query result checks. Activity orders use
     * confirmActivityOrder instead, which posts an ActivityConfirmOrderBody to a separate path.
     */
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v1/order/confirm")
    Observable<SuccessNoDataBean> confirmOrder(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body ConfirmOrderBody confirmBody);

    //确认订单获取发票信息
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v1/order/confirm/invoice/info")
    Observable<QueryInvoiceWhenConfirmBean> getInvoiceInfoWhenConfirm(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("invoiceRiseType") int invoiceRiseType);

    //删除购物车内容
    @Headers({"url_port:order", "Content-Type:application/json"})
    @POST("/dk/v1/cart/delete")
    Observable<SuccessNoDataBean> deleteCartItems(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Body List<DeleteCartInfoBody> body);

    //查询默认地址
    @Headers({"url_port:member"})
    @GET("/dk/v1/user/address/get/def")
    Observable<GetDefaultAddressBean> getDefaultAddress(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    //获取地址列表
    @Headers({"url_port:member"})
    @GET("/dk/v1/user/address/list")
    Observable<GetAddressListBean> getAddressList(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    //获取用户信息
    @Headers("url_port:member")
    @GET("/dk/v1/user/info")
    Observable<UserInfoBean> getUserInfo(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    //刷新用户信息
    @Headers("url_port:member")
    @GET("/dk/v1/user/refresh")
    Observable<RefreshUserinfoBean> refreshUserInfo(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    //获取钱包信息
    @Headers("url_port:member")
    @GET("/dk/v1/user/wallet")
    Observable<QueryWalletInfoBean> getWalletInfo(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    //获取快递列表
    @Headers("url_port:order")
    @GET("/shipping/list")
    Observable<QueryExpressListBean> getExpressList(@Header("accessToken") String accessToken);

    //表单设置默认地址
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/address/setting/def")
    Observable<SetDefaultAddressBean> setDefaultAddressMap(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @FieldMap Map<String, String> params);

    //表单获取地址
    @Headers("url_port:member")
    @GET("/dk/v1/user/address/get")
    Observable<UserGetAddressBean> getAddressMap(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @QueryMap Map<String, String> params);

    //表单删除地址
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/address/delete")
    Observable<SuccessNoDataBean> deleteAddressMap(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @FieldMap Map<String, String> params);

    //获取区域列表
    @Headers("url_port:member")
    @GET("/dk/v1/area/list")
    Observable<GetAreaInfoBean> getAreaListByParent(@Header("accessToken") String accessToken, @Query("level") int level, @Query("parentId") int parentId);


    //收藏商品
    @Headers("url_port:member")
    @POST("/dk/v1/user/collect/add")
    Observable<SuccessNoDataBean> addCollection(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("ids") String ids);

    //表单收藏商品
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/collect/add")
    Observable<SuccessNoDataBean> addCollectionMap(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @FieldMap Map<String, String> params);

    //取消收藏商品
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/collect/delete")
    Observable<SuccessNoDataBean> deleteCollection(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Field("ids") String ids);

    //表单取消收藏商品
    @Headers("url_port:member")
    @FormUrlEncoded
    @POST("/dk/v1/user/collect/delete")
    Observable<SuccessNoDataBean> deleteCollectionMap(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @FieldMap Map<String, String> params);

    //获取购物车中商品
    @Headers({"url_port:order"})
    @GET("/dk/v1/cart/list")
    Observable<CartListBean> getCartList(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken);

    //商品详情(多件)
    @Headers("url_port:goods")
    @GET("/dk/v1/product/base/many")
    Observable<ProductDetailsManyBean2> getProductDetailsMany(@Query("id") int id);

    //支付宝获取支付签名
    @Headers("url_port:order")
    @GET("/pay/app/alipay/sign")
    Observable<SuccessNoDataBean> getAlipayAppSign(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("orderId") String orderId);

//微信获取支付签名
    @Headers("url_port:order")
    @GET("/pay/app/wechat/sign")
    Observable<GetWeChatSignBean> getWeChatAppSignByOrder(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken, @Query("orderId") String orderId);

//微信钱包充值签名
    @Headers("url_port:order")
    @GET("/pay/app/wechat/wallet/sign")
    Observable<GetWeChatSignBean> getWeChatAppSign(@Header("accessToken") String accessToken, @Header("loginToken") String loginToken,@Query("consumAmount") double amount, @Query("source") String source);

    /**
     * Third way to fetch an accessToken from the same path: every map entry becomes one request
     * header, unchanged. To match getAccessToken, keys must use its exact names: platform,
     * ipAddress, sysversion, imei, phoneModel and version. For example, a map holding only
     * platform and ipAddress sends the same headers as getAccessTokenByPlatform. Retrofit rejects
     * a null map, a null key or a null value with an IllegalArgumentException when the request is
     * built, so absent values must be left out of the map rather than set to null.
     */
    @Headers("url_port:member")
    @POST("/dk/v1/get/accessToken")
    Observable<TokenBean> getAccessTokenByHeaders(@HeaderMap Map<String, String> headers);

}
