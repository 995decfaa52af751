/*
 * Shows how many friends the signed-in user has invited and lists them, and opens the poster,
 * face-to-face and link-sharing invite paths. onViewReady builds the list adapter over
 * inviteUserList and starts one server request. The request's result is added to that same list
 * and turned into the count text. onResume switches screen adaptation on and showShareDialog
 * switches it off. onSupportVisible writes this page's marker into the shared
 * MainActivity.visitInfo and reports a visit.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.InviteUserSuccessInfoBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.InviteAdapter;
import com.torrodex.dkaimall.utils.ShareDialog;
import com.torrodex.dkaimall.utils.ShareResultListener;
import com.torrodex.dkaimall.view.InviteDialog;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class InviteFragment extends BaseFragment {
    private static final String TAG = InviteFragment.class.getSimpleName();
    /**
     * Backing list shared with inviteAdapter. The adapter is given this instance, so addAll
     * followed by notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<InviteUserSuccessInfoBean.DataBean.InviteUserListBean> inviteUserList = new ArrayList<>();
    private InviteAdapter inviteAdapter;
    /**
     * The share link is this prefix with the stored userId appended, e.g. userId 42 gives
     * "...?userid=42".
     */
    private String inviteUrl = "https://www.mall.example/Invitation/Invitation.html?userid=";


    @BindView(R.id.fg_invite_tv_invitenum)
    TextView fgInviteTvInvitenum;
    @BindView(R.id.fg_invite_rlv_invite)
    DKRecyclerView fgInviteRlvInvite;

    @Override
    protected Object getLayout() {
        return R.layout.fg_invite;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // A span count of 1 lays the grid out as a single column.
        fgInviteRlvInvite.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
        inviteAdapter = new InviteAdapter(R.layout.item_inviteuser_success, inviteUserList);

        View emptyView = View.inflate(getActivity(), R.layout.lay_empty_inviteuser_success, null);
        // The adapter shows this view instead of rows while inviteUserList is empty, which is also
        // the case when the request fails.
        inviteAdapter.setEmptyView(emptyView);
        fgInviteRlvInvite.setAdapter(inviteAdapter);

        // Runs only after the adapter is attached, because the response handler calls
        // inviteAdapter.notifyDataSetChanged.
        loadInviteInfo();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.invite_gift, View.VISIBLE,View.GONE,0,View.GONE,0);
    }

    private void loadInviteInfo() {
        String accessToken = SPUtils.getInstance().getString("accessToken");
        String loginToken = SPUtils.getInstance().getString("loginToken");
        // Tokens come from SPUtils. The call runs on the io scheduler and delivers on the main
        // thread, since handleInviteInfo writes to views. The 1 and 10 are fixed arguments, so
        // only one request with these values is ever made.
        Configurator.getDelegate().getInviteSuccessInfo(accessToken, loginToken, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InviteUserSuccessInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(InviteUserSuccessInfoBean inviteUserSuccessInfoBean) {
                        handleInviteInfo(inviteUserSuccessInfoBean);
                    }

                    // A null bean or null data leaves the count text untouched. Rows are added
                    // when the list is non-null and either non-empty or successCount > 0. For
                    // example, an empty list with successCount 3 still shows 3 and adds no rows. A
                    // null list, or an empty list with a count of 0, shows the fixed zero-count
                    // text.
                    private void handleInviteInfo(InviteUserSuccessInfoBean inviteUserSuccessInfoBean) {
                        if (inviteUserSuccessInfoBean != null && inviteUserSuccessInfoBean.getData() != null) {
                            if (inviteUserSuccessInfoBean.getData().getInviteUserList() != null && (!inviteUserSuccessInfoBean.getData().getInviteUserList().isEmpty() || inviteUserSuccessInfoBean.getData().getSuccessCount() > 0)) {
                                LogUtils.e(TAG, "");
                                inviteUserList.addAll(inviteUserSuccessInfoBean.getData().getInviteUserList());
                                inviteAdapter.notifyDataSetChanged();
                                fgInviteTvInvitenum.setText("已成功邀请" + inviteUserSuccessInfoBean.getData().getSuccessCount() + "位好友");
                            } else {
                                fgInviteTvInvitenum.setText("已成功邀请0位好友");
                            }

                        }
                    }

                    // Failures are only logged, so the count view keeps whatever text the layout
                    // gave it.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getInviteUserSuccessInfo e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One handler for all four bound views, told apart by id. The back arrow pops this fragment,
     * and the poster button pushes InvitePosterFragment.
     */
    @OnClick({R.id.fg_invite_tv_poster, R.id.fg_invite_tv_faceinvite, R.id.fg_invite_tv_invite,R.id.lay_dk_title_iv_left_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fg_invite_tv_poster:
                start(new InvitePosterFragment());
                break;
            case R.id.fg_invite_tv_faceinvite:
                showFaceInviteDialog();
                break;
            case R.id.fg_invite_tv_invite:
                showShareDialog();
                break;
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
        }
    }

    /**
     * Screen adaptation is cancelled before the dialog is built; onResume turns it on again. The
     * shared web page carries the userId link, a title, an app-icon thumbnail and a description.
     * The dialog offers three named platforms plus whatever SHARE_MEDIA.convertToEmun resolves
     * "GENERIC" to, and reports results through ShareResultListener.
     */
    private void showShareDialog() {
        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
        UMWeb umWeb = new UMWeb(inviteUrl+SPUtils.getInstance().getInt("userId"));
        umWeb.setTitle("好友送你2030元大礼包！");
        umWeb.setThumb(new UMImage(getActivity(), R.mipmap.ic_icon));
        umWeb.setDescription("智能生活从这一刻开始，买智能上星河，星河智能生活集成销售平台。");
        new ShareDialog(getActivity())
                .withText("好友送你2030元大礼包！")
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.convertToEmun("GENERIC"))
                .withMedia(umWeb)
                .setCallback(new ShareResultListener(getActivity()))
                .open();
    }

   
    @Override
    public void onResume() {
        super.onResume();
        // Turns adaptation back on each time the fragment resumes, with 750 as the base value,
        // undoing the cancel in showShareDialog.
        ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
    }

    private void showFaceInviteDialog() {
        InviteDialog inviteDialog = new InviteDialog(getActivity());
        inviteDialog.showInvite();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // visitInfo is a static object that every page overwrites. Its fields must be set before
        // addVisitCount is called so the request carries this page's marker.
        MainActivity.visitInfo.pageMark="invitedGift";
        MainActivity.visitInfo.pageDescription="邀请有礼";
        String accessToken = SPUtils.getInstance().getString("accessToken");
        String loginToken = SPUtils.getInstance().getString("loginToken");
        Configurator.getDelegate().addVisitCount(accessToken, loginToken, MainActivity.visitInfo)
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
    public void onDestroyView() {
        super.onDestroyView();
    }



}
