/*
 * Tests of the in-app browser and the share entries. WebFragment is reached through Settings'
 * about item, and its WebView is inspected through Robolectric's shadow for the loaded URL, the JS
 * bridge and the two clients. App links are passed to the WebViewClient as the page would pass
 * them. Every share button opens a list dialog, and share(n) picks entry n and returns the text
 * given to Android's share intent. Each test compares that text with the expected title,
 * description and link for the page, product, settings or dealer page.
 */
package com.torrodex.dkaimall;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaimall.fragment.OneKeyBecomeDealerFragment;
import com.torrodex.dkaimall.fragment.SettingsFragment;
import com.torrodex.dkaimall.fragment.WebFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.JsBridge;
import com.torrodex.dkaimall.view.X5WebView;
import com.torrodex.dkaiui.BottomBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 45 (in-app web pages, their links and sharing), job 18 (share a product) and the app's
 * other share entries.
 */
public class WebShareTest extends MallTestBase {

    /**
     * The URL the about page must load. It also ends every share text built for that page.
     */
    private static final String ABOUT = "https://www.mall.example//app/app_aboutus.html";

    private WebFragment openAbout() {
        loginAndOpenMine();
        click(R.id.fg_mine_tv_settings);
        waitForTop(SettingsFragment.class);
        click(R.id.fg_setting_tv_aboutdkai);
        return waitForTop(WebFragment.class);
    }

    /** X5 runs on the system WebView here: the page's view. */
    private WebView page() {
        // The X5WebView wrapper hands out its inner view, which is cast to the system WebView that
        // the shadow can inspect.
        return (WebView) ((X5WebView) view(R.id.fg_web_webview)).getView();
    }

    /** Follows a link as the page would: the WebView asks its client first. */
    private boolean follow(String url) {
        WebViewClient client = shadowOf(page()).getWebViewClient();
        // Standard WebViewClient meaning: true says the app handled the link itself, false lets
        // the WebView load it.
        return client.shouldOverrideUrlLoading(page(), url);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Picks the n-th platform of the open share list; returns the text handed to Android's share intent. */
    private String share(int n) {
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(choose.isShowing());
        // Fails unless a share dialog is showing. n is an index, so it depends on the order of the
        // platforms in the list.
        shadowOf(choose).clickOnItem(n);
        return sharedText();
    }

    @Test
    public void aboutOpensInTheWebViewWithItsTitleAndSharesThePage() {
        openAbout();
        assertEquals(activity.getString(R.string.aboutdkai), text(R.id.lay_dk_title_tv_content));
        assertEquals(ABOUT, shadowOf(page()).getLastLoadedUrl());
        assertTrue(shadowOf(page()).getJavascriptInterface("App") instanceof JsBridge);
        // Progress 100 is reported through the chrome client by hand, after which the progress bar
        // must be GONE.
        shadowOf(page()).getWebChromeClient().onProgressChanged(page(), 100);
        assertEquals(View.GONE, view(R.id.fg_web_pb).getVisibility());
        // An ordinary https link is not taken over, so the WebView loads it itself.
        assertEquals(false, follow("https://www.mall.example/app/other.html"));

        click(R.id.lay_dk_title_tv_right);
        String shared = share(1);
        // The lines are the app name, the page title, its description and the page URL.
        assertEquals("ExampleMall\n关于星河\n示例商城为用户提供一站式服务\n" + ABOUT, shared);
        // The share sheet tells nothing of the outcome: no success is claimed.
        waitUntil(() -> true);
        // The looper has just run, so a toast posted after the share would already show here.
        assertFalse("分享成功".equals(toast()));
    }

    @Test
    public void appLinksOpenAProductAddItToTheCartAndSetTheShareText() {
        openAbout();
        // A share link with type=3 replaces the title and description used by the next share. Its
        // text is percent-encoded in the link.
        assertTrue(follow("com.torrodex.dkproject://share?type=3&title=%E6%99%BA%E8%83%BD%E9%97%A8%E9%94%81&desc=%E6%8C%87%E7%BA%B9%E8%A7%A3%E9%94%81"));
        click(R.id.lay_dk_title_tv_right);
        assertEquals("ExampleMall\n智能门锁\n指纹解锁\n" + ABOUT, share(0));

        // A cart link adds product 3 without leaving the page. The cart tab must later show
        // exactly that one line.
        assertTrue(follow("com.torrodex.dkproject://cart?type=2&pid=3"));
        // A goods link opens GoodsDetailsFragment, with pid passed on as its id argument.
        assertTrue(follow("com.torrodex.dkproject://goods?type=1&pid=6"));
        GoodsDetailsFragment goods = waitForTop(GoodsDetailsFragment.class);
        assertEquals(6, goods.getArguments().getInt("id"));

        // Pops back through the goods page, the web page and Settings, in that order, to reach the
        // tabs.
        goods.pop();
        waitForTop(WebFragment.class).pop();
        waitForTop(SettingsFragment.class).pop();
        waitForTop(MainFragment.class);
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(2).performClick();
        RecyclerView cart = (RecyclerView) view(R.id.fg_cart_rlv);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) cart.getAdapter()).getData().size() == 1);
    }

    @Test
    public void appLinksWithMoreParametersOrNoProductKeepTheAppRunning() {
        openAbout();
        // An extra parameter after pid must not stop the link from being read: pid 6 still opens.
        assertTrue(follow("com.torrodex.dkproject://goods?type=1&pid=6&from=banner"));
        assertEquals(6, waitForTop(GoodsDetailsFragment.class).getArguments().getInt("id"));
        ((GoodsDetailsFragment) top()).pop();
        waitForTop(WebFragment.class);
        // A cart link without a pid is still claimed, but nothing is opened, and the WebFragment
        // stays on top.
        assertTrue(follow("com.torrodex.dkproject://cart?type=2"));
        assertTrue(top() instanceof WebFragment);
    }

    @Test
    public void aProductIsSharedWithItsLink() {
        login();
        GoodsDetailsFragment goods = new GoodsDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("id", 3);
        goods.setArguments(args);
        // The page is started directly with id 3, not through a list.
        activity.getSupportDelegate().start(goods);
        waitForTop(GoodsDetailsFragment.class);
        // The title comes from the server. Sharing waits for it, so the share text includes the
        // product name.
        waitUntil(() -> text(R.id.fg_goodsdetails_tv_title).contains("智能摄像头"));
        click(R.id.lay_dk_title_iv_right);
        // Entry 2 of the list. The text starts with the product name and ends with the product
        // page link for id 3, with source=Android.
        String shared = share(2);
        assertTrue(shared, shared.startsWith("智能摄像头 C2"));
        assertTrue(shared, shared.endsWith("https://shop.example:/Commodity/details.html?id=3&source=Android"));
    }

    @Test
    public void settingsAndTheDealerPageShareTheirLinks() {
        loginAndOpenMine();
        click(R.id.fg_mine_tv_settings);
        waitForTop(SettingsFragment.class);
        click(R.id.fg_setting_tv_share);
        // The settings share has its own app-name line and links to the site's root.
        assertEquals("MallApp\n示例商城为用户提供一站式智能服务\nhttps://www.mall.example", share(1));
        activity.onBackPressed();

        waitForTop(MainFragment.class);
        click(R.id.fg_mine_tv_onekey_become_dealer);
        waitForTop(OneKeyBecomeDealerFragment.class);
        click(R.id.lay_dk_title_tv_right);
        String shared = share(0);
        assertTrue(shared, shared.endsWith("https://www.mall.example/moveDistributor.html?from=groupmessage&isappinstalled=0&suid="));
    }
}
