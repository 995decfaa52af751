/*
 * Hosts an embedded web page whose address comes from the "weburl" argument, with a progress bar
 * and a title bar set up from the optional "parcelableData" argument. Links using the app's custom
 * scheme are intercepted. Such a link can open goods details, post an add-to-cart event, or record
 * a share title and description that showShareDialog uses later. Visits are reported through the
 * shared MainActivity.visitInfo, and destroying the fragment wipes and destroys the web view.
 */
package com.torrodex.dkaimall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.utils.JsBridge;
import com.torrodex.dkaimall.utils.ShareDialog;
import com.torrodex.dkaimall.utils.ShareHelper;
import com.torrodex.dkaimall.utils.ShareResultListener;
import com.torrodex.dkaimall.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class WebFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = WebFragment.class.getSimpleName();
    private Bundle arguments;
    private X5WebView webView;
    private String url = "";
    private ProgressBar progressBar;
    private TitleBarBean titleBar;
    /**
     * shareDesc and shareTitle stay empty until a type=3 link sets them; while they are empty,
     * showShareDialog uses the fixed description and the title bar's title.
     */
    private String shareDesc = "";
    private String shareTitle = "";

    private WebViewClient webViewClient = new WebViewClient() {
        // Any link containing the custom scheme is consumed by returning true and is never loaded,
        // even when no type matches. Every other link gets the default handling.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
            //条件:1.url是以com.torrodex.dkproject:// 2.带有某个参数的跳转
            if (urlString.contains("com.torrodex.dkproject://")) {
                //跳转到商品详情页
                if (urlString.contains("type=1")) {
                    // Types are tested in the order 1, 2, 3 by substring match. type=1 opens goods
                    // details with the parsed pid stored under "id".
                    GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", parsePid(urlString));
                    goodsDetailsFragment.setArguments(bundle);
                    start(goodsDetailsFragment);
                } else if (urlString.contains("type=2")) {
                    // type=2 posts an AddCartEvent for the parsed pid, with 1 and 0 as its other
                    // arguments; no page is opened.
                    EventBus.getDefault().post(new AddCartEvent(parsePid(urlString), 1, 0));
                } else if (urlString.contains("type=3")){
                    // type=3 splits the link on '&' and keeps the url-decoded text after the first
                    // '='. For example, the segment "title=Hi%20there" sets shareTitle to "Hi
                    // there". The first segment begins with the scheme, so only parameters that
                    // follow an '&' can match.
                    String[] split = urlString.split("&");
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].startsWith("desc=")) {
                            shareDesc = EncodeUtils.urlDecode(split[i].substring(split[i].indexOf("=") + 1));
                        } else if (split[i].startsWith("title=")) {
                            shareTitle = EncodeUtils.urlDecode(split[i].substring(split[i].indexOf("=") + 1));
                        }

                    }
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, urlString);
        }
    };

    //取最后一个"pid="之后的商品id (up to the next parameter); 0 when the link has none
    private int parsePid(String url) {
        int pidIndex = url.lastIndexOf("pid=");
        if (pidIndex >= 0) {
            // For example, "...&pid=42&n=1" gives the substring "42&n=1", which splits on '&' to
            // "42", so 42 is returned. Text that is not an integer makes parseInt throw
            // NumberFormatException.
            return Integer.parseInt(url.substring(pidIndex + 4).split("&")[0]);
        }
        return 0;
    }

    @Override
    public Object getLayout() {
        return R.layout.fg_web;
    }

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // The screen adaptation set here is cancelled in showShareDialog before the dialog opens.
        ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        // The arguments are kept so that onActivityCreated can read the title bar data from them.
        arguments = getArguments();
        //实例化webView
        webView = rootView.findViewById(R.id.fg_web_webview);
        //向h5网页中注入某个对象
        webView.addJavascriptInterface(new JsBridge(), "App");
        //设置webview标题栏
        rootView.findViewById(R.id.lay_dk_title_tv_right).setOnClickListener(this);


        progressBar = rootView.findViewById(R.id.fg_web_pb);
        url = arguments.getString("weburl");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar is hidden; any lower value shows it again, so a new load after
                // completion brings it back.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
        webView.setInitialScale(100);


        //设置缓存、数据库及地理位置数据库目录
        WebSettings webSettings = webView.getSettings();
        String appCacheDir = getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        String databaseDir = getActivity().getDir("databases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databaseDir);
        String geoDir = getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(geoDir);
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获得bean
        titleBar = arguments.getParcelable("parcelableData");
        // Without title bar data, a default title is used with only the back icon visible.
        if (null != titleBar) {
            setTitleBar(titleBar.titleBarSrc, titleBar.ivBackVisibility,
                    titleBar.tvRightVisibility, titleBar.tvRightSrc, titleBar.rightIvVisibility, titleBar.ivRightSrc);
        }else {
            setTitleBar(R.string.web, View.VISIBLE, View.GONE, 0, View.GONE, 0);
        }
        // The back icon listener is set after setTitleBar has run; it routes back presses to pop
        // through onClick.
        leftBackIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each share icon sends the same fixed link, name, description and icon, and differs
            // only in the target platform.
            case R.id.lay_share_dg_iv_wxcircle:
                ShareHelper.share2(getActivity(), "https://www.mall.example","ExampleMall",
                        "示例商城为用户提供一站式服务","", R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.lay_share_dg_iv_wechat:
                ShareHelper.share2(getActivity(), "https://www.mall.example","ExampleMall",
                        "示例商城为用户提供一站式服务","", R.mipmap.ic_icon,  SHARE_MEDIA.WEIXIN);
                break;
            case R.id.lay_share_dg_iv_sina:
                ShareHelper.share2(getActivity(), "https://www.mall.example","ExampleMall",
                        "示例商城为用户提供一站式服务","", R.mipmap.ic_icon,  SHARE_MEDIA.SINA);
                break;
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            case R.id.lay_dk_title_tv_right:
                // Only right text that trims to "分享" opens the share dialog; with any other right
                // text, the click does nothing.
                if (rightText.getText().toString().trim().equals("分享")) {
                    showShareDialog();
                }
                break;
            default:
                break;
        }
    }
    private void showShareDialog() {
        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
        // The shared link is the page's starting address, not any page navigated to since.
        UMWeb web = new UMWeb(url);
        if (shareTitle.isEmpty()) {
            // The fallback title comes from the title bar's string resource, which relies on
            // titleBar having been set in onActivityCreated.
            web.setTitle(getActivity().getResources().getString(titleBar.titleBarSrc));
        } else {
            web.setTitle(shareTitle);
        }
        web.setThumb(new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.ic_icon));
        if (shareDesc.isEmpty()) {
            web.setDescription("示例商城为用户提供一站式服务");
        } else {
            web.setDescription(shareDesc);
        }

        ShareDialog shareDialog = new ShareDialog(getActivity());
        shareDialog.withText("ExampleMall");
        // Only three platforms are offered, and the share result goes to ShareResultListener.
        shareDialog.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

        shareDialog.withMedia(web);
        shareDialog.setCallback(new ShareResultListener(getActivity()));
        shareDialog.open();

    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        //埋点
        MainActivity.visitInfo.visitUrl = url;
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),
                SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean response) {
                        super.onSuccess(response);
                        MainActivity.visitInfo.visitUrl = null;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The null check makes teardown run only once and skips it entirely when the view was
        // never created.
        if (webView != null) {
            //清除缓存数据
            webView.clearCache(true);
            webView.clearFormData();
            webView.loadUrl("javascript:clearStorage(){localStorage.clear();}");
            // Loading an empty HTML document replaces the current page before the history is
            // cleared and the view is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        //清除活动的缓存
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
        super.onDestroy();
    }
}
