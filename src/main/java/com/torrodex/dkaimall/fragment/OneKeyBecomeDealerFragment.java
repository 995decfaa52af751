/*
 * Collects a dealer application: name, phone, address, company name and details, plus a province,
 * city and area picked from three linked spinners whose lists come from the server. onViewReady
 * starts the province request. Picking a province fetches its cities and picking a city fetches
 * its areas, and each reply rebuilds its spinner and preselects the region name saved in SPUtils.
 * The picked names are kept in selectedProvince, selectedCity and selectedArea, and the lower
 * tiers are reset whenever a higher one changes. Submit checks the required fields and posts a
 * RegistDealerBeanBody; a reply with code "200" opens a success dialog whose cancel and dismiss
 * turn screen adaptation back on.
 */
package com.torrodex.dkaimall.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.GetAreaInfoBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.body.RegistDealerBeanBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaimall.utils.ShareDialog;
import com.torrodex.dkaimall.utils.ShareHelper;
import com.torrodex.dkaimall.utils.ShareResultListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键成为经销商
 */
public class OneKeyBecomeDealerFragment extends BaseFragment implements DialogInterface.OnCancelListener, DialogInterface
        .OnDismissListener, View.OnClickListener
{
    /**
     * Tag passed to every LogUtils.e call in this class.
     */
    private static final String TAG = OneKeyBecomeDealerFragment.class.getSimpleName();
    //  toolbar上的左侧返回iv
    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView layDkTitleIvLeftBack;
    //  toolbar上的右侧分享tv
    @BindView(R.id.lay_dk_title_tv_right)
    TextView layDkTitleTvRight;
    //  姓名
    @BindView(R.id.fg_becomedealer_et_name)
    EditText mFgBecomedealerEtName;
    //  电话
    @BindView(R.id.fg_becomedealer_et_phone)
    EditText mFgBecomedealerEtPhone;
    //  地址
    @BindView(R.id.fg_becomedealer_et_address)
    EditText mFgBecomedealerEtAddress;
    //  公司名称
    @BindView(R.id.fg_becomedealer_et_company_name)
    EditText mFgBecomedealerEtCompanyName;
    //  公司详情
    @BindView(R.id.fg_becomedealer_et_company_detail)
    EditText mFgBecomedealerEtCompanyDetail;
    //  提交
    @BindView(R.id.fg_becomedealer_tv_submit)
    TextView mFgBecomedealerTvSubmit;


    /**
     * Looked up by id in onViewReady rather than bound by ButterKnife, and they must be set before
     * loadProvinces runs, because its reply writes to provinceSpinner.
     */
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner areaSpinner;

    /**
     * Kept as fields so that an empty city or area reply can clear the list the spinner showed for
     * the previous choice.
     */
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> areaAdapter;

    /**
     * Names the user picked, where an empty string means nothing is picked. An empty
     * selectedProvince blocks submit, but city and area may be sent empty.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedArea = "";

    /**
     * Server entries held in step with the spinner items: item i of a spinner is entry i of its
     * list, so the listeners turn a position into a region id or name with get(position).
     */
    private ArrayList<GetAreaInfoBean.DataBean> provinces = new ArrayList<>();
    private ArrayList<GetAreaInfoBean.DataBean> cities = new ArrayList<>();
    private ArrayList<GetAreaInfoBean.DataBean> areas = new ArrayList<>();

    /**
     * Created only after a successful submit. The positive button and the share cases in onClick
     * dismiss it.
     */
    private AlertDialog successDialog;

    /**
     * The region requests in flight; cleared in onDestroyView, so no reply reaches a closed page.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Layout resource handed to the base fragment, which inflates it and binds the annotated
     * views.
     */
    @Override
    protected Object getLayout()
    {
        return R.layout.fg_become_dealer;
    }

    /**
     * Spinners are found first, then the province load starts; the reply and every later tier hang
     * off the province spinner's listener.
     */
    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView)
    {
        provinceSpinner = rootView.findViewById(R.id.fg_onekey_spin_province);
        citySpinner = rootView.findViewById(R.id.fg_onekey_spin_city);
        areaSpinner = rootView.findViewById(R.id.fg_onekey_spin_area);
        loadProvinces();
    }

    /**
     * The title bar gets the page title and the share label for its right-hand entry; clicks on
     * that entry reach onClick.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.onekey_become_dealer, View.VISIBLE, View.VISIBLE, R.string.share, View.GONE, 0);
    }

    /**
     * The three ids listed here are wired in the ViewBinding class through debouncing listeners.
     * The class also implements View.OnClickListener, so the share-panel cases go through the same
     * switch.
     */
    @OnClick(value = {R.id.lay_dk_title_iv_left_back, R.id.lay_dk_title_tv_right, R.id.fg_becomedealer_tv_submit})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            case R.id.fg_becomedealer_tv_submit:
                // Name, phone and company name must be non-empty after trim, and a province must
                // be picked; address, company detail, city and area are optional. Example: a name
                // of "   " trims to "" and shows the toast instead of submitting.
                if (mFgBecomedealerEtName.getText().toString().trim().isEmpty() || mFgBecomedealerEtPhone.getText()
                        .toString().trim().isEmpty() || mFgBecomedealerEtCompanyName.getText().toString().trim()
                        .isEmpty() || selectedProvince.isEmpty())
                {
                    ToastUtils.showShort(R.string.check_input_info);
                } else
                {
                    submitDealerInfo();
                }
                break;
            case R.id.lay_dk_title_tv_right:
                showSharePanel();
                break;
            // The three share cases pass the same link, title, description, thumbnail and icon to
            // ShareHelper.share2, changing only the SHARE_MEDIA target, and then dismiss
            // successDialog.
            case R.id.lay_share_dg_iv_sina:
                ShareHelper.share2(getActivity(), "https://www.mall.example/moveDistributor.html?from=groupmessage&isappinstalled=0&suid=", "一键成为经销商",
                        "示例公司为用户提供一站式智能服务", "https://www.mall.example/img/home_banner.jpg", R.mipmap.ic_icon, SHARE_MEDIA.SINA);
                successDialog.dismiss();
                break;
            case R.id.lay_share_dg_iv_wechat:
                ShareHelper.share2(getActivity(), "https://www.mall.example/moveDistributor.html?from=groupmessage&isappinstalled=0&suid=", "一键成为经销商",
                        "示例公司为用户提供一站式智能服务", "https://www.mall.example/img/home_banner.jpg", R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN);
                successDialog.dismiss();
                break;
            case R.id.lay_share_dg_iv_wxcircle:
                ShareHelper.share2(getActivity(), "https://www.mall.example/moveDistributor.html?from=groupmessage&isappinstalled=0&suid=", "一键成为经销商",
                        "示例公司为用户提供一站式智能服务", "https://www.mall.example/img/home_banner.jpg", R.mipmap.ic_icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                successDialog.dismiss();
                break;
            // Cancel only dismisses the dialog, with no share.
            case R.id.lay_share_dg_tv_cancel:
                successDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the web link card and opens a share dialog that offers three platforms;
     * ShareResultListener receives the result.
     */
    private void showSharePanel()
    {

        // Screen adaptation is turned off here and again just before the dialog opens.
        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
        /**
         *  分享链接
         */
        UMWeb umWeb = new UMWeb("https://www.mall.example/moveDistributor.html?from=groupmessage&isappinstalled=0&suid=");
        // Title, thumbnail and description are the same values that the onClick share cases pass
        // to ShareHelper.share2.
        umWeb.setTitle("一键成为经销商");
        umWeb.setThumb(new UMImage(getActivity(), "https://www.mall.example/img/home_banner.jpg"));
        umWeb.setDescription("示例公司为用户提供一站式智能服务");

        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
        // withText, the display list, the media card and the callback all configure this one
        // dialog before open shows it.
        new ShareDialog(getActivity()).withText("ExampleMall")
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umWeb)
                .setCallback(new ShareResultListener(getActivity()))
                .open();
    }

    /**
     * 加载省
     */
    private void loadProvinces()
    {
        // The token saved under "accessToken" is sent with each region request; passing 1 and no
        // parent id asks for the top tier.
        String accessToken = SPUtils.getInstance().getString("accessToken");
        Observable<GetAreaInfoBean> observable = Configurator.getDelegate()
                .getAreaList(accessToken, 1);
        // The request runs on the io scheduler and the reply comes back on the main thread, so the
        // handler may touch the spinners.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Every region request joins the composite so that onDestroyView can drop
                        // it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean)
                    {
                        handleProvinces(getAreaInfoBean);
                    }

                    public void handleProvinces(GetAreaInfoBean bean)
                    {
                        // The list is cleared before the reply is checked, so a null or empty
                        // reply leaves provinces empty while the spinner keeps whatever adapter it
                        // had.
                        provinces.clear();
                        int checkedProvincePostion = 0;
                        if (bean != null)
                        {
                            List<GetAreaInfoBean.DataBean> datas = bean.getData();
                            if (datas != null && !datas.isEmpty())
                            {
                                List<String> items = new ArrayList<>();
                                for (int i = 0; i < datas.size(); i++)
                                {
                                    GetAreaInfoBean.DataBean dataBean = datas.get(i);
                                    provinces.add(dataBean);
                                    items.add(dataBean.getRegionName());
                                    // The preselected index is that of the saved "Province" name.
                                    // It stays 0 when nothing matches, and the last match wins if
                                    // a name repeats. Example: items [A, B, C] with saved "B"
                                    // gives index 1.
                                    String checkedProvince = SPUtils.getInstance().getString("Province");
                                    if (dataBean.getRegionName().equals(checkedProvince))
                                    {
                                        checkedProvincePostion = i;
                                    }
                                }

                                provinceAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_tv, items);
                                provinceSpinner.setAdapter(provinceAdapter);
                                // The spinner reports its selection to the listener set next once
                                // it lays out, so the preselected province triggers the first city
                                // load without a tap.
                                provinceSpinner.setSelection(checkedProvincePostion);
                                provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                    {
                                        // The city request only sends here; its reply arrives
                                        // later on the main thread, after the lower-tier names and
                                        // lists below are reset, so a stale city or area is never
                                        // submitted under a new province.
                                        loadCities(position);
                                        selectedProvince = provinces.get(position).getRegionName();
                                        selectedCity = "";
                                        selectedArea = "";
                                        cities.clear();
                                        areas.clear();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent)
                                    {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // A failure is only logged: the spinner stays empty and selectedProvince
                        // stays "", so submit keeps showing the input-check toast.
                        LogUtils.e(TAG, "initDatas e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }


    /**
     * 加载市
     */
    private void loadCities(int position)
    {
        String accessToken = SPUtils.getInstance().getString("accessToken");
        // Cities are asked for with 2 and the id of the province at the picked spinner position.
        Observable<GetAreaInfoBean> observable =
                Configurator.getDelegate()
                        .getAreaListByParent(accessToken, 2, provinces.get(position).getId());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean)
                    {
                        handleCities(getAreaInfoBean);
                    }

                    public void handleCities(GetAreaInfoBean bean)
                    {
                        // cities is cleared only when the reply has entries; the province listener
                        // has already cleared it before this request.
                        int checkedCityPosition = 0;
                        if (bean != null)
                        {
                            List<GetAreaInfoBean.DataBean> datas = bean.getData();
                            if (datas != null && !datas.isEmpty())
                            {
                                List<String> items = new ArrayList<>();
                                cities.clear();
                                for (int i = 0; i < datas.size(); i++)
                                {
                                    GetAreaInfoBean.DataBean city = datas.get(i);
                                    cities.add(city);
                                    items.add(city.getRegionName());
                                    // Same preselect rule as provinces, using the saved "City"
                                    // name and defaulting to index 0.
                                    String checkedCity = SPUtils.getInstance().getString("City");
                                    if (city.getRegionName().equals(checkedCity))
                                    {
                                        checkedCityPosition = i;
                                    }
                                }

                                cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_tv, items);
                                citySpinner.setAdapter(cityAdapter);
                                citySpinner.setSelection(checkedCityPosition);
                                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                    {
                                        // Nothing happens while the city list is empty.
                                        if (cities.size() > 0)
                                        {
                                            if (cities.size() >= position)
                                            {
                                                // Starts the area request for this city, records its
                                                // name and resets the area tier so an area from the
                                                // previous city is not kept.
                                                loadAreas(position);
                                                selectedCity = cities.get(position).getRegionName();
                                                areas.clear();
                                                selectedArea = "";
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent)
                                    {

                                    }
                                });
                            } else
                            {//防止切换省份时，市为空时，下面还显示原来的市
                                // Empty reply for the new province: both adapters are emptied so
                                // the old names disappear, the area listener is detached and the
                                // area state is reset; selectedCity is already "" from the
                                // province listener.
                                if (cityAdapter != null)
                                    cityAdapter.clear();
                                if (areaAdapter != null)
                                    areaAdapter.clear();
                                areaSpinner.setOnItemSelectedListener(null);
                                areas.clear();
                                selectedArea = "";
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LogUtils.e(TAG, "setCityAdapter e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }


    //  加载县和区
    private void loadAreas(int position)
    {
        String accessToken = SPUtils.getInstance().getString("accessToken");
        // Areas are asked for with 3 and the id of the city at the picked position.
        Observable<GetAreaInfoBean> observable = Configurator.getDelegate()
                .getAreaListByParent(accessToken, 3, cities.get(position).getId());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean)
                    {
                        handleAreas(getAreaInfoBean);
                    }

                    public void handleAreas(GetAreaInfoBean getAreaInfoBean)
                    {
                        // One-element holder for the preselected area index, starting at 0.
                        final int[] checkedPositon = {0};
                        if (getAreaInfoBean != null)
                        {
                            List<GetAreaInfoBean.DataBean> datas = getAreaInfoBean.getData();
                            if (datas != null && !datas.isEmpty())
                            {
                                List<String> items = new ArrayList<String>();
                                // Cleared here as well as in the city handler, so a reply for an
                                // earlier city is replaced, not added to.
                                areas.clear();
                                for (int i = 0; i < datas.size(); i++)
                                {
                                    GetAreaInfoBean.DataBean area = datas.get(i);
                                    areas.add(area);
                                    items.add(area.getRegionName());
                                    // Preselects the saved "District" name; when none matches, the
                                    // first area is shown.
                                    String checkedArea = SPUtils.getInstance().getString("District");
                                    if (area.getRegionName().equals(checkedArea))
                                    {
                                        checkedPositon[0] = i;
                                    }
                                }

                                areaAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_tv, items);
                                areaSpinner.setAdapter(areaAdapter);
                                areaSpinner.setSelection(checkedPositon[0]);
                                areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                    {
                                        if (areas.size() > 0)
                                        {
                                            if (areas.size() >= position)
                                            {
                                                // The area name at the picked index becomes the
                                                // value submitted as info.area.
                                                selectedArea = areas.get(position).getRegionName();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent)
                                    {
                                    }
                                });
                            } else
                            {//防止切换市时，县区为空时，下面还显示原来的县区
                                // Empty reply for the new city: the old area names are removed.
                                // selectedArea was already set to "" by the city listener.
                                if (areaAdapter != null)
                                {
                                    areaAdapter.clear();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Only logged; selectedArea stays "" and the form can still be submitted.
                        LogUtils.e(TAG, "setAreaAdapters e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * 提交经销商信息
     */
    private void submitDealerInfo()
    {
        String accessToken = SPUtils.getInstance().getString("accessToken");
        RegistDealerBeanBody info = new RegistDealerBeanBody();
        // A name of Chinese characters (RegexUtils.isZh on the trimmed text) is sent whole as
        // cname. Any other name is split into lastName and firstName.
        String name = mFgBecomedealerEtName.getText().toString();
        //  判断用户姓名是中文名还是英文名
        if (RegexUtils.isZh(name.trim()))
        {
            info.cname = name.trim();
        } else
        {
            /*
             * 如果是英文名需要根据空格分割姓氏和名字
             */
            int strPosition = name.indexOf(" ");
            // The split uses the first space of the untrimmed text, and a name without one stops
            // the submit with a toast before any request.
            if (strPosition == -1)
            {
                ToastUtils.showShort(R.string.please_input_en_name_msg);
                return;
            }
            // Example: "Smith John" has its space at 5, so lastName is "Smith" and firstName is "
            // John", taken from the space onward.
            info.firstName = name.substring(strPosition, name.length());
            //截取姓
            info.lastName = name.substring(0, strPosition);
        }

        // Free-text fields are trimmed. The region fields take the spinner picks, so city and area
        // may be "" when those tiers had no entries.
        info.company = mFgBecomedealerEtCompanyName.getText().toString().trim();
        info.companyInfo = mFgBecomedealerEtCompanyDetail.getText().toString().trim();
        info.phone = mFgBecomedealerEtPhone.getText().toString().trim();
        info.address = mFgBecomedealerEtAddress.getText().toString().trim();
        info.province = selectedProvince;
        info.city = selectedCity;
        info.type = 1;
        info.area = selectedArea;
        // The whole body is written to the log before the request is sent.
        LogUtils.e(TAG,"info:"+info.toString());
        Observable<SuccessNoDataBean> observable = Configurator.getDelegate()
                .registDealer(accessToken, info);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>()
                {
                    // This subscription does not join disposables, so onDestroyView does not drop
                    // it; a late reply is met by the isAdded check below.
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(SuccessNoDataBean successNoDataBean)
                    {
                        handleSubmit(successNoDataBean);
                    }

                    public void handleSubmit(SuccessNoDataBean bean)
                    {
                        if (bean != null)
                        {
                            // Only code "200" counts as success. Any other code and a null bean
                            // end with no message.
                            if (bean.getCode().equals("200"))
                            {
                                ToastUtils.showShort(R.string.success);
                                // The page may have been left before the reply: no dialog then.
                                if (!isAdded())
                                {
                                    return;
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.success_submit).setMessage(R.string.contact_you_soon)
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                successDialog.dismiss();
                                            }
                                        });
                                // Adaptation is turned off before the dialog is built and shown;
                                // onCancel and onDismiss turn it back on.
                                ScreenAdaptUtils.cancelAdaptScreen(getActivity());
                                successDialog = builder.create();
                                // Touching outside cancels the dialog. Cancel is followed by
                                // dismiss, so both listeners below run in turn.
                                successDialog.setCanceledOnTouchOutside(true);
                                successDialog.setOnCancelListener(OneKeyBecomeDealerFragment.this);
                                successDialog.setOnDismissListener(OneKeyBecomeDealerFragment.this);
                                successDialog.show();
                            }
                        }
                    }

                    // A failed request is told to the user.
                    @Override
                    public void onError(Throwable e)
                    {
                        // Any network or parse failure shows the same connection toast.
                        ToastUtils.showShort(R.string.net_connect_fail);
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Restores adaptation, passing 750, only when it is off. When a cancel is followed by a
        // dismiss, the second call finds it on and skips.
        if (!ScreenAdaptUtils.isAdaptScreen())
        {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The same restore as onCancel; either path alone suffices, and the guard keeps them from
        // applying it twice.
        if (!ScreenAdaptUtils.isAdaptScreen())
        {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
    }

    @Override
    public void onSupportVisible()
    {
        super.onSupportVisible();
        // Each time the page becomes visible, the shared MainActivity.visitInfo is tagged with
        // this page and posted with both stored tokens. BaseObserver handles the reply, and the
        // override adds nothing.
        MainActivity.visitInfo.pageMark = "becomeDealer";
        MainActivity.visitInfo.pageDescription = "一键成为经销商";
        String accessToken = SPUtils.getInstance().getString("accessToken");
        String loginToken = SPUtils.getInstance().getString("loginToken");
        Observable<SuccessNoDataBean> observable = Configurator.getDelegate()
                .addVisitCount(accessToken,loginToken, MainActivity.visitInfo);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>()
                {
                    @Override
                    public void onSuccess(SuccessNoDataBean successNoDataBean)
                    {
                        super.onSuccess(successNoDataBean);
                    }
                });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // clear disposes the pending region requests but leaves the composite usable, so a
        // recreated view can add new ones.
        disposables.clear();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Frees Glide's image cache tied to the host activity when the fragment goes away.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
