/*
 * Shows the store nearest to the device. It asks for location permission and takes one location
 * fix, then queries the closest store for that fix's city and coordinates and loads a top banner.
 * It fills in the store's name, hours, address and phone, or shows a no-store state. A single
 * click handler serves the banner, the case-list link, the phone label, the navigation icon with
 * its popup of two map apps, and the title's back and location texts. The fix, the shown store's
 * coordinates and the loaded banner live in fields that later clicks read. Stopping or destroying
 * the fragment stops or releases the location client.
 */
package com.torrodex.dkaimall.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.AdvBasePageVSLocBean;
import com.torrodex.dkaibase.bean.ClosestStoreBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class StoreFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Tag used in the error logs of both network calls.
     */
    private final static String TAG = StoreFragment.class.getSimpleName();
    @BindView(R.id.fg_store_ll_title_root)
    LinearLayout mLlTitleRoot;
    @BindView(R.id.fg_store_tv_storename)
    TextView fgStoreTvStorename;
    @BindView(R.id.fg_store_tv_sellhours)
    TextView fgStoreTvSellhours;
    @BindView(R.id.fg_store_tv_address)
    TextView fgStoreTvAddress;
    @BindView(R.id.fg_store_tv_phone)
    TextView fgStoreTvPhone;
    @BindView(R.id.fg_store_iv_img)
    ImageView fgStoreIvImg;
    @BindView(R.id.fg_store_iv_navigation)
    ImageView fgStoreIvNavigation;

    /**
     * Recreated by each startLocating call and null until the first one, which is why onStop and
     * onDestroy check it before use.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * City from the last accepted fix, sent to the closest-store query. loadStoreInfo may rewrite
     * it in place, while the title text keeps the name as the fix reported it.
     */
    private String city = "";
    /**
     * Device coordinates from the last accepted fix; both are nonzero once set. They reach the
     * query as strings built by concatenation, e.g. 116.4 becomes "116.4".
     */
    private double latitude;
    private double longitude;
    /**
     * Coordinates of the first store in the latest nonempty response. They stay 0 until such a
     * response arrives, and the navigation popup sends them to the chosen map app as the
     * destination.
     */
    private double storeLatitude;
    private double storeLongitude;
    /**
     * Last banner response, kept so a tap on the image can read its first entry's type and link;
     * null until the banner call emits.
     */
    private AdvBasePageVSLocBean storeBanner;
    /**
     * Becomes true only once a closest-store response arrives while the fragment is active. Until
     * then, onSupportVisible and taps on the title's left text start a new location fix.
     */
    private boolean storeLoaded = false;

    @Override
    protected Object getLayout() {
        return R.layout.fg_store;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootFragmentView) {
        // The permission callback starts the first fix when the user grants access.
        requestLocationPermission();
    }


    /**
     * Starts a single uncached location fix. Each successful fix triggers a new store and banner
     * load. A client left from an earlier start is released first.
     */
    private void startLocating() {
        // Releasing the old client first keeps at most one client and listener alive, so retries
        // from onSupportVisible or the title tap do not pile up clients.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // The application context keeps the client from holding a reference to the hosting
        // activity.
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Fixes with a zero coordinate are ignored. Nothing loads, so storeLoaded stays
                // false and a later page start tries again. The city is empty when the SDK could
                // not reverse-geocode the fix (offline); the store is then found by distance.
                if (aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0) {
                    // Province, city and district are saved under these SPUtils keys. The city is
                    // also published through AppConstants.stateText and the shared visit info that
                    // onSupportVisible sends with its visit count.
                    SPUtils.getInstance().put("Province", aMapLocation.getProvince());
                    city = aMapLocation.getCity();
                    AppConstants.stateText = aMapLocation.getCity();
                    MainActivity.visitInfo.city = AppConstants.stateText;
                    SPUtils.getInstance().put("City", aMapLocation.getCity());
                    SPUtils.getInstance().put("District", aMapLocation.getDistrict());
                    longitude = aMapLocation.getLongitude();
                    latitude = aMapLocation.getLatitude();
                    // setCompoundDrawables needs the drawable's bounds set beforehand or the icon
                    // is not drawn; here they are fixed at 36 by 45 pixels rather than taken from
                    // the drawable.
                    leftText.setText(city);
                    Drawable drawable = getResources().getDrawable(R.drawable.location_icon);
                    drawable.setBounds(0, 0, 36, 45);
                    leftText.setCompoundDrawables(drawable, null, null, null);
                    //closestStore&advBasePageVSLoc
                    loadStoreInfo();
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // The client stops after one result and the cache is off, so each start reports a fresh
        // position that arrives asynchronously in the listener above.
        locationOption.setOnceLocation(true);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The store page has no back arrow; leftText, which the location listener later fills with
        // the city, is handed to setTitleBarExtended together with the store title.
        leftBackIcon.setVisibility(View.GONE);
        setTitleBarExtended(leftText, R.string.store, View.GONE, View.GONE, 0, View.GONE, 0);
    }

    /**
     * Fires two independent requests: the closest store for the current city and coordinates, and
     * the STORECASE/TOP banner. Neither waits for the other, and each updates only its own views
     * on the main thread.
     */
    private void loadStoreInfo() {
        // Three city names are rewritten before the query, e.g. a fix in 北京市 is sent as 北京城区. Any
        // other name, including an empty one, passes unchanged.
        if (city.equals("北京市")) {
            city = "北京城区";
        }
        if (city.equals("上海市")) {
            city = "上海城区";
        }
        if (city.equals("天津市")) {
            city = "天津城区";
        }
        // The access token is read from SPUtils on each call.
        Configurator.getDelegate().getClosestStores(SPUtils.getInstance().getString("accessToken"), city, longitude + "", latitude + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ClosestStoreBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ClosestStoreBean closestStoreBean) {
                        showClosestStore(closestStoreBean);
                    }

                    // Only the first store of the response is shown, so the server's ordering
                    // decides which store appears.
                    public void showClosestStore(ClosestStoreBean closestStoreBean) {
                        // A response that arrives after the fragment is detached is dropped
                        // without marking the store loaded, so the next attach retries.
                        if (!isAdded()) return;
                        // This is set before the empty check, so a response with no stores also
                        // ends the retries. The no-store state then stays for the life of this
                        // fragment instance.
                        storeLoaded = true;
                        if (closestStoreBean != null && closestStoreBean.getData() != null && !closestStoreBean.getData().isEmpty()) {
                            ClosestStoreBean.DataBean dataBean = closestStoreBean.getData().get(0);
                            fgStoreTvStorename.setText(dataBean.getSname());
                            storeLatitude = dataBean.getLatitude();
                            storeLongitude = dataBean.getLongitude();
                            // Hours are shown as a prefix plus begin-end, e.g. begin 08:00 and end
                            // 22:00 give "营业时间 08:00-22:00".
                            fgStoreTvSellhours.setText("营业时间 " + dataBean.getBeginBusiness() + "-" + dataBean.getEndBusiness());
                            fgStoreTvAddress.setVisibility(View.VISIBLE);
                            fgStoreTvAddress.setText(dataBean.getSaddress());
                            fgStoreIvNavigation.setVisibility(View.VISIBLE);
                            fgStoreTvPhone.setText(dataBean.getSphone());
                            fgStoreTvPhone.setBackgroundResource(R.drawable.shape_openstore_bg);
                            Drawable drawable = getResources().getDrawable(R.drawable.store_phone);
                            // Unlike the title's location icon, the phone icon uses its own
                            // minimum size as bounds.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            fgStoreTvPhone.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            // With no stores, the address and navigation icon are hidden, so the
                            // popup cannot open with the default 0 coordinates. The phone label
                            // turns into the apply-to-open link that onClick looks for.
                            fgStoreTvStorename.setText(R.string.no_store_near);
                            fgStoreIvNavigation.setVisibility(View.GONE);
                            fgStoreTvAddress.setVisibility(View.GONE);
                            fgStoreTvPhone.setCompoundDrawables(null, null, null, null);
                            fgStoreTvPhone.setBackgroundResource(R.drawable.shape_openstore_bg);
                            fgStoreTvPhone.setText(R.string.apply_openstore);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. storeLoaded stays false, so the next
                        // visibility change or title tap tries again.
                        LogUtils.e(TAG, "closestStore e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        Configurator.getDelegate().getAdvertBase("STORECASE", "TOP")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdvBasePageVSLocBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AdvBasePageVSLocBean advBasePageVSLocBean) {
                        showBanner(advBasePageVSLocBean);
                    }

                    public void showBanner(AdvBasePageVSLocBean advBasePageVSLocBean) {
                        // The response is stored even when empty, so the image click handler sees
                        // the same response that decided what is shown.
                        storeBanner = advBasePageVSLocBean;
                        // Only the first banner entry is displayed, and the image click later
                        // reads that same entry.
                        if (storeBanner != null && advBasePageVSLocBean.getData() != null && !advBasePageVSLocBean.getData().isEmpty()) {

                            // Android 6.0 and below load the image over http
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), advBasePageVSLocBean.getData().get(0).getImgUrl().replace("https:", "http:"), fgStoreIvImg);
                            } else {
                                GlideLoadUtils.getInstance().loadImageInActivity(getActivity(), advBasePageVSLocBean.getData().get(0).getImgUrl(), fgStoreIvImg);
                            }

                        } else {
                            // With no banner data, the section's title row and the image are
                            // hidden together.
                            mLlTitleRoot.setVisibility(View.GONE);
                            fgStoreIvImg.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Banner failures are only logged and leave storeBanner as it was.
                        LogUtils.e(TAG, "advBasePageVSLoc e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @OnClick({R.id.fg_store_iv_more, R.id.fg_store_tv_phone, R.id.fg_store_iv_img, R.id.fg_store_iv_navigation, R.id.lay_dk_title_tv_left, R.id.lay_dk_title_iv_left_back})
    @Override
    public void onClick(View view) {
        // Handles the views in the @OnClick list plus the two popup entries, which register this
        // fragment as their listener directly.
        switch (view.getId()) {
            case R.id.fg_store_iv_img:
                // The banner's type picks the target: 1 opens the link in a WebFragment, 2 treats
                // the link as a goods ID, and any other type does nothing.
                if (storeBanner != null && !storeBanner.getData().isEmpty()) {
                    AdvBasePageVSLocBean.DataBean dataBean = storeBanner.getData().get(0);
                    if (dataBean.getType() == 1 && !dataBean.getLinks().isEmpty()) {
                        WebFragment webFragment = new WebFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("weburl", dataBean.getLinks());
                        bundle.putParcelable("parcelableData", new TitleBarBean(R.string.case_guide, View.VISIBLE, View.VISIBLE, R.string.share, View.GONE, View.GONE));
                        webFragment.setArguments(bundle);
                        // Inside a parent, which is cast to MainFragment, the page is shown
                        // through that parent; as a top-level fragment it is pushed with start.
                        if (getParentFragment() != null) {
                            ((MainFragment) getParentFragment()).showFragment(webFragment);
                        } else {
                            start(webFragment);
                        }
                    } else if (dataBean != null && dataBean.getType() == 2 && !dataBean.getLinks().isEmpty() && dataBean.getLinks().matches("^-?[1-9]\\d*$")) {
                        GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", Integer.parseInt(dataBean.getLinks()));
                        goodsDetailsFragment.setArguments(bundle);
                        if (getParentFragment() != null) {
                            ((MainFragment) getParentFragment()).showFragment(goodsDetailsFragment);
                        } else {
                            start(goodsDetailsFragment);
                        }
                    }
                }
                break;
            case R.id.fg_store_iv_more:
                if (getParentFragment() != null) {
                    ((MainFragment) getParentFragment()).showFragment(new CaseListFragment());
                } else {
                    start(new CaseListFragment());
                }
                break;
            case R.id.fg_store_iv_navigation:
                //弹出导航选择弹窗
                //填充内容View
                View popupView = View.inflate(getActivity(), R.layout.lay_navigation, null);
                popupView.findViewById(R.id.lay_navigation_baidu).setOnClickListener(this);
                popupView.findViewById(R.id.lay_navigation_gaode).setOnClickListener(this);
                //创建Popupwindow
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable together with outside-touchable lets a touch outside the
                // popup dismiss it, and focusable lets the back key close it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.shareAnimation);
                //显示
                popupWindow.showAtLocation(fgStoreTvStorename, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.lay_navigation_baidu:
                // Both map apps get the shown store's coordinates and name as the destination.
                openBaiduNavigation(storeLatitude, storeLongitude, fgStoreTvStorename.getText().toString().trim());
                break;
            case R.id.lay_navigation_gaode:
                openGaodeNavigation(storeLatitude, storeLongitude, fgStoreTvStorename.getText().toString().trim());
                break;
            case R.id.fg_store_tv_phone:
                // If the label equals this literal, it leads to the dealer-application page.
                // Otherwise the text is dialed only when it looks like a phone number.
                if (fgStoreTvPhone.getText().toString().trim().equals("申请开店")) {
                    if (getParentFragment() != null) {
                        ((MainFragment) getParentFragment()).showFragment(new OneKeyBecomeDealerFragment());
                    } else {
                        start(new OneKeyBecomeDealerFragment());
                    }
                } else if (RegexUtils.isMatch("\\d{3}-\\d{8}|\\d{4}-\\d{7}", fgStoreTvPhone.getText().toString().trim()) || RegexUtils.isMobileSimple(fgStoreTvPhone.getText().toString().trim())) {
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it
                    // the dialer opens with the number.
                    intent.setAction(PermissionUtils.isGranted(Manifest.permission.CALL_PHONE) ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + fgStoreTvPhone.getText().toString().trim());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            case R.id.lay_dk_title_tv_left:
                // Tapping the city text retries location only while no store has loaded. Without
                // the location permissions, it shows a toast and opens the app's settings page
                // instead of prompting.
                if (PermissionUtils.isGranted(PermissionConstants.LOCATION) &&
                        PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        PermissionUtils.isGranted(PermissionConstants.LOCATION)) {
                    if (!storeLoaded) {
                        startLocating();
                    }
                } else {
                    ToastUtils.showShort(R.string.request_permission_to_run);
                    PermissionUtils.launchAppDetailsSettings();
                }
                break;
        }
    }

    /**
     * Requests the location permission group through PermissionUtils. onGranted starts the first
     * fix and onDenied only shows a toast.
     */
    private void requestLocationPermission() {
        if (PermissionUtils.isGranted(PermissionConstants.LOCATION)) {
            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    PermissionUtils.isGranted(PermissionConstants.LOCATION)) {
            }
        }
        PermissionUtils.permission(PermissionConstants.LOCATION)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, final ShouldRequest shouldRequest) {
                        // Passing false to again means no second request is made when the system
                        // asks for a rationale.
                        shouldRequest.again(false);
                    }
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startLocating();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(R.string.request_permission_to_run);
                    }
                })
                .request();
    }

    /**
     * Opens a route to the given point, labelled with dname, in the app with package
     * com.autonavi.minimap, starting from the current position. If that package is not installed,
     * only a toast is shown.
     */
    private void openGaodeNavigation(double lat, double lon, String dname) {
        if (AppUtils.isAppInstalled("com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory("android.intent.category.DEFAULT");
            // Values enter the URI unencoded, as Java prints them, e.g. 31.23 and 121.47 give
            // dlat=31.23&dlon=121.47, and the name goes in as is.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=2131623999&sname=我的位置&dlat=" + lat + "&dlon=" + lon + "&dname=" + dname + "&dev=0&m=0&t=1"));
            startActivity(intent);
        } else {
            ToastUtils.showShort("高德地图未安装");
        }
    }

    /**
     * Opens a transit route to the given point in the app with package com.baidu.BaiduMap, or
     * shows a toast if it is not installed. No package is set on the intent, so it resolves by the
     * URI scheme.
     */
    private void openBaiduNavigation(double lat, double lon, String dname) {
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The destination joins the name and the coordinates with "|", e.g.
            // name:X|latlng:31.23,121.47.
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + dname + "|latlng:" + lat + "," + lon + "&mode=transit&sy=3&index=0&target=1"));
            startActivity(intent);
        } else {
            ToastUtils.showShort("百度地图未安装");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This retries location on each return to the page until a store response has been
        // handled.
        if (!storeLoaded) {
            startLocating();
        }
        // Each time the page becomes visible, it records the page mark and description on the
        // shared visit info and sends a visit count with both stored tokens; BaseObserver handles
        // the result.
        MainActivity.visitInfo.pageMark = "storeHome";
        MainActivity.visitInfo.pageDescription = "门店";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"),
                MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean successNoDataBean) {
                        super.onSuccess(successNoDataBean);
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops a fix still in progress. The client itself is kept, so onDestroy still has to
        // release it.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // Clears the image loader's cache for the hosting activity, which includes the banner
        // image.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
