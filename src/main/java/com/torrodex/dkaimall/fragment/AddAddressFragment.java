/*
 * Collects a delivery address, either a new one or an edit of one passed in the arguments, and
 * sends it to the add or update endpoint. Province, city and area come from three spinners filled
 * by a chain of lookups. The province reply's listener loads cities for the chosen province, and
 * the city listener loads areas for the chosen city. Each listener stores the chosen name in
 * province, city or area, and saveAddress sends those names. In edit mode, areaFirst makes each
 * level preselect the saved name once; it turns false when areas load or when a level comes back
 * empty.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.GetAddressListBean;
import com.torrodex.dkaibase.bean.GetAreaInfoBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.body.AddNewAddressBody;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddAddressFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * These fields are filled by AddAddressFragment_ViewBinding from the inflated layout and set
     * back to null on unbind, so they can only be used while the view exists.
     */
    @BindView(R.id.fg_add_address_et_name)
    EditText mFgAddAddressEtName;
    @BindView(R.id.fg_add_address_et_phone)
    EditText mFgAddAddressEtPhone;
    @BindView(R.id.fg_add_address_et_address)
    EditText mFgAddAddressEtAddress;
    @BindView(R.id.fg_add_address_bt_add)
    Button mFgAddAddressBtAdd;
    @BindView(R.id.fg_addaddress_cb_defaultaddress)
    CheckBox mFgAddAddressCbDefault;
    @BindView(R.id.fg_addaddress_tv_defaultaddress)
    TextView mFgAddAddressTvDefault;

    /**
     * Region beans of the current lists, kept in the same order as the names shown in the matching
     * spinner. A spinner position is therefore an index into these lists, and each bean's id is
     * the parent id for the next level's lookup.
     */
    private ArrayList<GetAreaInfoBean.DataBean> provinces = new ArrayList<>();
    private ArrayList<GetAreaInfoBean.DataBean> cities = new ArrayList<>();
    private ArrayList<GetAreaInfoBean.DataBean> areas = new ArrayList<>();
    /**
     * Found by id in onViewReady rather than bound, so these are null until that method has run.
     */
    private Spinner proSpin;
    private Spinner citySpin;
    private Spinner areaSpin;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> areaAdapters;
    /**
     * Position of the saved name in the latest reply, used only for the edit-mode preselection.
     * With no match it keeps its earlier value, 0 at first. The spinner listeners overwrite it
     * with the chosen position.
     */
    private int provinceIndex;
    private int cityIndex;
    private int areaIndex;
    private int addressId;//编辑地址的id
    private boolean isEditMode = false;
    private boolean areaFirst = true;//编辑模式下首次加载时按原地址预选省市区
    private static final String TAG = AddAddressFragment.class.getSimpleName();
    /**
     * These are the names sent on save. They stay empty until set from the edited address or from
     * a spinner choice. An empty province blocks saving, but an empty city or area is sent as it
     * is.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * Read by onActivityCreated for the title bar. onViewReady switches it to the update title
     * when an address is passed in, so that title shows only if onViewReady has already run.
     */
    private int titleResId = R.string.add_address;
    /**
     * The region lookups in flight; cleared in onDestroyView, so no reply reaches a closed page.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected Object getLayout() {
        return R.layout.fg_add_address;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        //获取从上个页面传递的地址信息,有数据则为编辑，没有数据则为增加
        proSpin = rootView.findViewById(R.id.lay_place_select_spin_province);
        citySpin = rootView.findViewById(R.id.lay_place_select_spin_city);
        areaSpin = rootView.findViewById(R.id.lay_place_select_spin_area);
        // Both listeners lead to onClick, which switches on the view id.
        mFgAddAddressBtAdd.setOnClickListener(this);
        mFgAddAddressTvDefault.setOnClickListener(this);
        // The arguments bundle must be present. When the parcelableData entry is absent, the page
        // stays in add mode.
        GetAddressListBean.DataBean data = getArguments().getParcelable("parcelableData");
        if (data != null) {
            isEditMode = true;
            titleResId = R.string.update_address;
            province = data.getProvince();
            city = data.getCity();
            area = data.getArea();
            addressId = data.getId();
            mFgAddAddressEtAddress.setText(data.getAddress());
            mFgAddAddressEtName.setText(data.getUserName());
            mFgAddAddressEtPhone.setText(data.getUserPhone());
            // The box is ticked only when isDefault is 1; any other value leaves it unticked.
            mFgAddAddressCbDefault.setChecked(data.getIsDefault() != 1 ? false : true);
        }
        // Starts the province, city and area chain. The saved names must be set above first, so
        // the replies can match them.
        loadProvinces();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titleResId holds the update title only when onViewReady ran earlier with an address.
        setTitleBar(titleResId, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    //校验输入后提交地址（新增或编辑），成功后退出当前页
    private void saveAddress() {
        AddNewAddressBody addNewAddressBody = new AddNewAddressBody();
        String userName = mFgAddAddressEtName.getText().toString().trim();
        String phoneNum = mFgAddAddressEtPhone.getText().toString().trim();
        String address = mFgAddAddressEtAddress.getText().toString().trim();
        // The checks run in this order: blank fields, then the phone format via
        // RegexUtils.isMobileExact, then a chosen province. The first check that fails shows its
        // toast and returns without sending a request.
        if (userName.isEmpty() || phoneNum.isEmpty() || address.isEmpty()) {
            ToastUtils.showShort(R.string.check_input_info);
            return;
        }
        if (!RegexUtils.isMobileExact(phoneNum)) {
            ToastUtils.showShort(R.string.check_is_phonenum);
            return;
        }
        // province is set only by the edited address or by a province choice. It is empty in add
        // mode until the province list has arrived and reported a selection.
        if (province.isEmpty()) {
            ToastUtils.showShort(R.string.address_data_err);
            return;
        }
        addNewAddressBody.userName = userName;
        addNewAddressBody.address = address;
        addNewAddressBody.userPhone = phoneNum;
        addNewAddressBody.province = province;
        addNewAddressBody.city = city;
        addNewAddressBody.area = area;
        addNewAddressBody.country = "中国";
        // Sent as 1 when the box is ticked and 0 otherwise, which matches how onViewReady reads
        // isDefault.
        addNewAddressBody.isDefault = mFgAddAddressCbDefault.isChecked() ? 1 : 0;
        Observable<SuccessNoDataBean> observable = null;
        // An edit whose address id is 0 is sent as an add. Only edit mode with a nonzero id goes
        // to update, and that id is put in the body.
        if (!isEditMode || addressId == 0) {
            //访问接口，判断是添加
            observable = Configurator.getDelegate().addAddress(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), addNewAddressBody);
        } else {
            //访问接口，判断是编辑
            addNewAddressBody.id = addressId;
            observable = Configurator.getDelegate().updateAddress(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), addNewAddressBody);
        }
        // The request runs on the io scheduler, and its reply is handled on the main thread, where
        // the toast and pop happen.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessNoDataBean successNoDataBean) {
                        //保存成功则回退到上一页
                        handleResult(successNoDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(SuccessNoDataBean successNoDataBean) {
                        // Only a bean with code "200" shows the success toast and pops the page. A
                        // null bean or any other code leaves the page open with no message.
                        if (successNoDataBean != null && successNoDataBean.getCode().equals("200")) {
                            ToastUtils.showShort(R.string.success);
                            pop();
                        }
                    }

                });
    }

    @Override
    public void onDismiss() {
        // Runs when a popup that has this fragment as its dismiss listener closes, and reapplies
        // the activity's screen adaptation.
        ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fg_addaddress_tv_defaultaddress:
                //点击勾选复选框
                mFgAddAddressCbDefault.setChecked(!mFgAddAddressCbDefault.isChecked());
                break;
            case R.id.fg_add_address_bt_add:
                //点击完成按钮,校验并保存地址
                saveAddress();
                break;
            default:
        }
    }


    //加载省数据填充
    private void loadProvinces() {
        // The province request passes 1 and the access token only, while the city and area
        // requests pass 2 and 3 together with a parent id.
        Configurator.getDelegate().getAreaList(SPUtils.getInstance().getString("accessToken"), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean) {
                        handleResult(getAreaInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged, and the province spinner keeps whatever
                        // adapter it had.
                        LogUtils.e(TAG, "initDatas e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }


                    public void handleResult(GetAreaInfoBean getAreaInfoBean) {
                        // Emptied first so that a new reply does not add to an old list.
                        provinces.clear();
                        if (getAreaInfoBean != null) {
                            if (getAreaInfoBean.getData() != null && !getAreaInfoBean.getData().isEmpty()) {
                                ArrayList<String> proNamesList = new ArrayList<>();
                                for (int i = 0; i < getAreaInfoBean.getData().size(); i++) {
                                    GetAreaInfoBean.DataBean data = getAreaInfoBean.getData().get(i);
                                    provinces.add(data);
                                    proNamesList.add(data.getRegionName());
                                    // Provinces are matched by exact name. With the saved province
                                    // "B" and a reply of A, B, C, provinceIndex becomes 1. If
                                    // names repeat, the last match wins.
                                    if (data.getRegionName().equals(province)) {
                                        provinceIndex = i;
                                    }
                                }
                                provinceAdapter = new ArrayAdapter<String>(
                                        getActivity(), R.layout.item_spinner_tv, proNamesList);
                                proSpin.setAdapter(provinceAdapter);
                                // Preselects only on the first edit-mode pass. In add mode, or
                                // once areaFirst is false, the new adapter starts at its first
                                // entry.
                                if (isEditMode && areaFirst) {
                                    proSpin.setSelection(provinceIndex);
                                }

                                // The listener is attached after setSelection, so the spinner's
                                // first reported selection starts the city lookup. In edit mode
                                // that is the preselected province, for example position 1 for
                                // "B", which loads the cities under B's id.
                                proSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // loadCities is called before cities.clear(). Its response
                                        // is delivered later on the main thread, so the clear runs
                                        // first. The response clears the list again before filling
                                        // it, so a reply for an earlier province is replaced.
                                        loadCities(position);
                                        provinceIndex = position;
                                        // The name is read from provinces at the reported
                                        // position, so the list must still match the adapter on
                                        // screen.
                                        province = provinces.get(position).getRegionName();
                                        cities.clear();
                                        areas.clear();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                // An empty province reply turns off preselection and empties the
                                // city and area spinners, lists and names. province itself keeps
                                // its value.
                                areaFirst = false;
                                citySpin.setOnItemSelectedListener(null);
                                if (cityAdapter != null)
                                    cityAdapter.clear();
                                cities.clear();
                                city = "";
                                areaSpin.setOnItemSelectedListener(null);
                                if (areaAdapters != null)
                                    areaAdapters.clear();
                                areas.clear();
                                area = "";
                            }
                        }
                    }
                });
    }

    //加载城市数据
    private void loadCities(final int position) {
        //获取市级数据
        Configurator.getDelegate().getAreaListByParent(SPUtils.getInstance().getString("accessToken"), 2, provinces.get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean) {
                        handleResult(getAreaInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "setCityAdapter e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }


                    // Builds the city spinner from a non-empty reply for the province id that
                    // loadCities sent. A null bean changes nothing.
                    public void handleResult(GetAreaInfoBean getAreaInfoBean) {
                        if (getAreaInfoBean != null) {
                            if (getAreaInfoBean.getData() != null && !getAreaInfoBean.getData().isEmpty()) {
                                ArrayList<String> cityNames = new ArrayList<>();
                                cities.clear();
                                for (int i = 0; i < getAreaInfoBean.getData().size(); i++) {
                                    GetAreaInfoBean.DataBean data = getAreaInfoBean.getData().get(i);
                                    cities.add(data);
                                    cityNames.add(data.getRegionName());
                                    // Cities are matched against the saved city. For example, city
                                    // "Y" in a reply of X, Y gives cityIndex 1.
                                    if (data.getRegionName().equals(city)) {
                                        cityIndex = i;
                                    }
                                }
                                cityAdapter = new ArrayAdapter<String>(
                                        getActivity(), R.layout.item_spinner_tv, cityNames);
                                citySpin.setAdapter(cityAdapter);
                                // Uses the same one-time preselection as the provinces. areaFirst
                                // is still true after the province step, so the saved city is
                                // chosen.
                                if (isEditMode && areaFirst) {
                                    citySpin.setSelection(cityIndex);
                                }
                                citySpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Skips when cities is empty, as happens after a province
                                        // change whose city reply has not arrived yet, so no
                                        // lookup uses a stale position.
                                        if (cities.size() > 0 && cities.size() >= position) {
                                            // Same order as for provinces: the areas.clear() below
                                            // runs before the area response fills the list.
                                            loadAreas(position);
                                            cityIndex = position;
                                            city = cities.get(position).getRegionName();
                                            areas.clear();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                // No cities for this province: the city and area state is
                                // emptied, so the address is submitted with an empty city and
                                // area.
                                areaFirst = false;
                                citySpin.setOnItemSelectedListener(null);
                                if (cityAdapter != null)
                                    cityAdapter.clear();
                                cities.clear();
                                city = "";
                                if (areaAdapters != null)
                                    areaAdapters.clear();
                                areaSpin.setOnItemSelectedListener(null);
                                areas.clear();
                                area = "";
                            }
                        }
                    }
                });

    }

    //加载地区数据
    private void loadAreas(final int position) {
        //获取县级数据
        Configurator.getDelegate().getAreaListByParent(SPUtils.getInstance().getString("accessToken"), 3, cities.get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean) {
                        handleResult(getAreaInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "setAreaAdapters e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }


                    // Builds the area spinner from a non-empty reply to loadAreas, which passes 3
                    // and the id of the city at the chosen position.
                    public void handleResult(GetAreaInfoBean getAreaInfoBean) {
                        if (getAreaInfoBean != null) {
                            if (getAreaInfoBean.getData() != null && !getAreaInfoBean.getData().isEmpty()) {
                                ArrayList<String> areaNames = new ArrayList<>();
                                areas.clear();
                                for (int i = 0; i < getAreaInfoBean.getData().size(); i++) {
                                    GetAreaInfoBean.DataBean data = getAreaInfoBean.getData().get(i);
                                    areas.add(data);
                                    areaNames.add(data.getRegionName());
                                    // The saved area is trimmed before matching, so surrounding
                                    // spaces in the stored name still match. The names in the
                                    // reply are compared as they are.
                                    if (data.getRegionName().equals(area.trim())) {
                                        areaIndex = i;
                                    }
                                }
                                areaAdapters = new ArrayAdapter<String>(
                                        getActivity(), R.layout.item_spinner_tv, areaNames);
                                areaSpin.setAdapter(areaAdapters);
                                // Setting areaFirst to false here ends the edit-mode pass, so
                                // later province or city choices start each new list at its first
                                // entry.
                                if (isEditMode && areaFirst) {
                                    areaFirst = false;
                                    areaSpin.setSelection(areaIndex);
                                }
                                areaSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Any area choice also ends the preselection pass.
                                        areaFirst = false;
                                        // Ignored when areas has been emptied by a city change
                                        // whose area reply has not arrived yet.
                                        if (areas.size() > 0 && areas.size() >= position) {
                                            area = areas.get(position).getRegionName();
                                            areaIndex = position;
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } else {
                                // No areas for this city: the area state is emptied, so no area of
                                // another city is submitted.
                                areaFirst = false;
                                if (areaAdapters != null)
                                    areaAdapters.clear();
                                areaSpin.setOnItemSelectedListener(null);
                                areas.clear();
                                area = "";
                            }
                        }
                    }
                });

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // visitInfo is a static also written by the balance detail page. Each visible page
        // overwrites the mark and description before sending the visit count, and the reply is not
        // used.
        MainActivity.visitInfo.pageMark = "newShippingAddress";
        MainActivity.visitInfo.pageDescription = "新增收货地址";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SuccessNoDataBean>() {
            @Override
            public void onSuccess(SuccessNoDataBean successNoDataBean) {
                super.onSuccess(successNoDataBean);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, rather than dispose, keeps the container usable if this fragment's view is
        // created again.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks GlideLoadUtils to clear its cache for the activity when the fragment is destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

}
