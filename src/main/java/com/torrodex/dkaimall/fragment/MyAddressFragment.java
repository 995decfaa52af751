/*
 * Shows the user's saved shipping addresses in a one-column list and keeps that list in step with
 * the server. Each time the fragment becomes visible it reloads the list and reports a page visit.
 * The add button opens AddAddressFragment unless five addresses are loaded, the edit icon opens it
 * with the chosen address, and a long press asks for confirmation before deleting and reloading.
 * When "from" equals ConfirmOrderFragment's simple name, tapping a row returns that address as a
 * fragment result. While the delete dialog is up, screen adaptation is switched off, and it is
 * switched back on when the dialog is cancelled or dismissed.
 */
package com.torrodex.dkaimall.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.GetAddressListBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.MyAddressAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;


public class MyAddressFragment extends BaseFragment implements DialogInterface.OnCancelListener,
    DialogInterface.OnDismissListener,
    View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemLongClickListener {
  private final static String TAG = MyAddressFragment.class.getSimpleName();
  @BindView(R.id.fg_myaddress_rlv)
  DKRecyclerView mMyRecyclerView;
  /**
   * The adapter uses this list as its data, so changes here show after notifyDataSetChanged. The
   * initial capacity matches the five-address limit in onClick.
   */
  private final ArrayList<GetAddressListBean.DataBean> addressList = new ArrayList<>(5);
  /**
   * Held so that both dialog button handlers can dismiss it; each long press replaces it.
   */
  private AlertDialog dialog;
  private MyAddressAdapter adapter;

  /**
   * Set from the "from" argument in onViewReady. It becomes null if that key is absent, which
   * onItemClick checks for.
   */
  private String fromPage = "";

  @Override
  protected Object getLayout() {
    return R.layout.fg_myaddress;
  }

  /**
   * Wires up the add button, the adapter's three item listeners and the list. Loading happens
   * later, in onSupportVisible, not here.
   */
  @Override
  public void onViewReady(@Nullable Bundle savedInstanceState, View view) {
    Button addAddress = (Button) view.findViewById(R.id.fg_myaddress_bt_address);

    Bundle args = getArguments();
    fromPage = args.getString("from");

    addAddress.setOnClickListener(this);
    adapter = new MyAddressAdapter(R.layout.item_myaddress, this.addressList);
    adapter.setOnItemChildClickListener(this);
    adapter.setOnItemClickListener(this);
    adapter.setOnItemLongClickListener(this);
    // A grid with a span count of 1 lays the items out as a single column.
    mMyRecyclerView.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
    mMyRecyclerView.setAdapter(adapter);
    // The adapter shows this view while addressList is empty, including after a failed load.
    adapter.setEmptyView(View.inflate(getActivity(), R.layout.lay_emptyfive, null));
  }

  /**
   * Clears the list at once, before the request returns. A null response returns before
   * notifyDataSetChanged is called; empty data or a failed load shows the empty list.
   */
  private void loadAddressList() {
    addressList.clear();
    // Both tokens are read from SharedPreferences on each call. The request runs on the io
    // scheduler and the result arrives on the main thread, so the adapter is only touched there.
    Configurator.getDelegate().
        getAddressList(SPUtils.getInstance().getString("accessToken")
            , SPUtils.getInstance().getString("loginToken"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<GetAddressListBean>() {

          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(GetAddressListBean addressListBean) {
            handleAddressList(addressListBean);
          }

          private void handleAddressList(GetAddressListBean addressListBean) {
            if (addressListBean == null) {
              return;
            }
            List<GetAddressListBean.DataBean> data = addressListBean.getData();
            if (data == null || data.isEmpty()) {
              adapter.notifyDataSetChanged();
              return;
            }
            for (GetAddressListBean.DataBean address : data) {
              // Relies on DataBean.equals. The contains check keeps two overlapping responses from
              // adding the same address twice.
              if (!addressList.contains(address)) {
                addressList.add(address);
              }
            }
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Throwable e) {
            LogUtils.e(TAG, "getAddressList:" + e.getMessage());
            adapter.notifyDataSetChanged();
            ToastUtils.showShort(R.string.load_failed);
          }

          @Override
          public void onComplete() {
          }
        });

  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Sets the title text. Clicks on leftBackIcon go to onClick, where the back icon's id pops
    // this fragment.
    setTitleBar(R.string.address_manage, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    leftBackIcon.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lay_dk_title_iv_left_back://返回
        pop();
        break;
      case R.id.fg_myaddress_bt_address:
        // Counts the addresses currently loaded. For example, with five addresses the toast shows
        // and AddAddressFragment is not opened.
        if (addressList.size() >= 5) {
          ToastUtils.showShort(R.string.address_count_notify);
          return;
        }
        AddAddressFragment addAddressFragment = new AddAddressFragment();
        // Adding passes an empty Bundle, while editing passes the address under "parcelableData".
        addAddressFragment.setArguments(new Bundle());
        start(addAddressFragment);
        break;
      default:
        break;
    }
  }

  /**
   * Only the modify icon is handled. position indexes addressList, which is the list the adapter
   * renders.
   */
  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    AddAddressFragment alfragment = new AddAddressFragment();
    switch (view.getId()) {
      case R.id.item_myaddress_iv_modify:
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelableData", addressList.get(position));
        alfragment.setArguments(bundle);
        start(alfragment);
        break;
      default:
        break;
    }

  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Selection applies only when the page was opened from ConfirmOrderFragment; otherwise a tap
    // does nothing.
    if (null != fromPage && fromPage.equals(ConfirmOrderFragment.class.getSimpleName())) {
      Bundle bundle = new Bundle();
      // Uses the same "parcelableData" key as the edit path. The result is set before pop so that
      // the opening fragment receives it.
      bundle.putParcelable("parcelableData", addressList.get(position));
      setFragmentResult(Activity.RESULT_OK, bundle);
      pop();
    }
  }

  /**
   * Builds and shows a confirm dialog. Returning true consumes the long press, so the tap handler
   * does not also fire.
   */
  @Override
  public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setTitle(R.string.delete_address_title)
        .setMessage(R.string.delete_address_msg)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // Reads the row from the adapter's data at the position captured when the long press
            // happened.
            GetAddressListBean.DataBean address = (GetAddressListBean.DataBean) adapter.getData().get(position);
            // The numeric id is turned into a string by concatenating it with "".
            Configurator.getDelegate()
                .deleteAddress(SPUtils.getInstance().getString("accessToken"),
                    SPUtils.getInstance().getString("loginToken"), address.getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                  @Override
                  public void onSubscribe(Disposable d) {
                  }

                  @Override
                  public void onNext(SuccessNoDataBean successBean) {
                    handleDeleteResult(successBean);
                  }

                  private void handleDeleteResult(SuccessNoDataBean successBean) {
                    // Success means a non-null body whose code is the string "200". For example,
                    // code "200" shows a toast and reloads the list; any other code is ignored
                    // without a message.
                    if (null != successBean && successBean.getCode().equals("200")) {
                      ToastUtils.showShort(R.string.success);
                      loadAddressList();
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    LogUtils.e(TAG, "deleteAddress:" + e.getMessage());
                  }

                  @Override
                  public void onComplete() {
                  }
                });
            // The dialog is dismissed right after subscribing, without waiting for the delete
            // result. Dismissal reaches onDismiss, which restores screen adaptation.
            MyAddressFragment.this.dialog.dismiss();
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            MyAddressFragment.this.dialog.dismiss();
          }
        });

    //关闭页面横向适配
    ScreenAdaptUtils.cancelAdaptScreen(getActivity());

    dialog = builder.create();
    // A tap outside the dialog cancels it, which reaches onCancel.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(this);
    dialog.setOnDismissListener(this);
    dialog.show();
    return true;
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    loadAddressList();
    //页面访问统计
    MainActivity.visitInfo.pageMark = "manageTheShippingAddress";
    MainActivity.visitInfo.pageDescription = "\u7ba1\u7406\u6536\u8d27\u5730\u5740";
    Configurator.getDelegate()
        .addVisitCount(SPUtils.getInstance().getString("accessToken"),
            SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<SuccessNoDataBean>() {
          // Only defers to BaseObserver; the result of the visit report is not used here.
          @Override
          public void onSuccess(SuccessNoDataBean bean) {
            super.onSuccess(bean);
          }
        });
  }

  /**
   * Android dismisses a cancelled dialog, so onDismiss follows this call. Both handlers check
   * isAdaptScreen, so adaptation is applied only while it is off, with the same 750 in each.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    if (!ScreenAdaptUtils.isAdaptScreen()) {
      ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
    }
  }


  @Override
  public void onDismiss(DialogInterface dialog) {
    if (!ScreenAdaptUtils.isAdaptScreen()) {
      ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    //回收缓存资源
    GlideLoadUtils.getInstance().clearActivityCache(getActivity());
  }
}
