/*
 * Lets the user pick a province, city and county from three chained spinners and hands the three
 * names back to the fragment that opened this one. Provinces load when the view is ready. Picking
 * a province requests its cities, and picking a city requests its counties; each reply arrives on
 * the main thread and rebuilds the next spinner. Each level keeps a list of region beans in step
 * with its adapter's names, plus the chosen name in a field. Every request is tracked in one
 * CompositeDisposable, and the save control packs the current names into the fragment result
 * before popping.
 */
package com.torrodex.dkaimall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.bean.GetAreaInfoBean;
import com.torrodex.dkaibase.fragment.PremissionCheckerFragment;
import com.torrodex.dkaimall.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 实现三级联动滚轮效果
 */
public class WheelPlaceSelectFragment extends PremissionCheckerFragment implements View.OnClickListener {

    private static final String TAG = "WheelPlaceSelectFragment";

    private Spinner countySpinner = null;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> countyAdapter;
    private Spinner citySpinner;
    private Spinner provinceSpinner;
    /**
     * Region beans for each level. Each list supplies the ids used as the parent in the next
     * level's request and the names recorded when an entry is selected.
     */
    private ArrayList<GetAreaInfoBean.DataBean> provinces = new ArrayList<>();
    private ArrayList<GetAreaInfoBean.DataBean> cities = new ArrayList<>();
    private ArrayList<GetAreaInfoBean.DataBean> counties = new ArrayList<>();

    /**
     * Read only by returnSelectedPlace. They stay null until a first choice. cityName and
     * countyName go back to empty strings whenever a level above them changes or comes back empty.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    /**
     * The region requests in flight; cleared in onDestroyView, so no reply reaches a closed page.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected Object getLayout() {
        return R.layout.lay_wheel_place_select;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        provinceSpinner = (Spinner) rootView.findViewById(R.id.lay_place_select_spin_province);
        citySpinner = (Spinner) rootView.findViewById(R.id.lay_place_select_spin_city);
        countySpinner = (Spinner) rootView.findViewById(R.id.lay_place_select_spin_county);
        rootView.findViewById(R.id.lay_dk_title_iv_left_back).setOnClickListener(this);
        rootView.findViewById(R.id.lay_dk_title_tv_right).setOnClickListener(this);
        // Only the province request starts here; the city and county requests are started by the
        // spinner listeners.
        loadProvinces();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.select_address, View.VISIBLE, View.VISIBLE, R.string.save, View.GONE, 0);
    }

    /**
     * 加载省份
     */
    private void loadProvinces() {
        // Asks for the top level, passing 1 as the second argument (2 and 3 in the city and county
        // requests) along with the stored access token. The call runs on the IO scheduler, and the
        // reply is observed on the main thread, where the spinners can be touched.
        Configurator.getDelegate().getAreaList(SPUtils.getInstance().getString("accessToken"), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering each subscription lets onDestroyView cancel a request still
                        // in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean) {
                        showProvinces(getAreaInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, so the spinners keep whatever they
                        // showed before.
                        LogUtils.e(TAG, "initDatas e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showProvinces(GetAreaInfoBean getAreaInfoBean) {
                        // Emptied before either early return, so a null or empty reply leaves
                        // provinces empty.
                        provinces.clear();
                        if (getAreaInfoBean == null) {
                            return;
                        }
                        if (getAreaInfoBean.getData() == null || getAreaInfoBean.getData().isEmpty()) {
                            //省份为空，其下级城市都置为空
                            citySpinner.setOnItemSelectedListener(null);
                            // Each adapter is null until its level has loaded once, hence the null
                            // checks.
                            if (cityAdapter != null) {
                                cityAdapter.clear();
                            }
                            cities.clear();
                            cityName = "";
                            countySpinner.setOnItemSelectedListener(null);
                            if (countyAdapter != null) {
                                countyAdapter.clear();
                            }
                            counties.clear();
                            countyName = "";
                            return;
                        }
                        ArrayList<String> tempProvinces = new ArrayList<>();
                        // Beans and display names are added in the same order. For example, a
                        // reply of three regions fills both lists with three entries, so spinner
                        // position 2 maps to provinces.get(2), whose id becomes the parent of the
                        // city request.
                        for (GetAreaInfoBean.DataBean dataBean : getAreaInfoBean.getData()) {
                            provinces.add(dataBean);
                            tempProvinces.add(dataBean.getRegionName());
                        }
                        provinceAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_tv, tempProvinces);
                        provinceSpinner.setAdapter(provinceAdapter);
                        // loadCities runs before cities.clear() below. Its result is delivered
                        // later on the main thread, and clears the list again before filling it,
                        // so a reply for an earlier province is replaced.
                        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                //加载城市
                                loadCities(position);
                                provinceSpinner.setSelection(position, true);
                                //存储选中省份名称
                                provinceName = provinces.get(position).getRegionName();
                                //whenever the province changes, the cities are cleared.
                                cities.clear();
                                cityName = "";
                                countyName = "";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // Shows the first province. The listener attached just above is what loads
                        // the cities and records the name for whichever province becomes selected.
                        provinceSpinner.setSelection(0, true);
                    }
                });
    }

    private void loadCities(int provincePosition) {
        // The chosen province's id is the parent here. provincePosition comes from the province
        // spinner and indexes provinces as filled by the latest province reply.
        Configurator.getDelegate().getAreaListByParent(SPUtils.getInstance().getString("accessToken"), 2, provinces.get(provincePosition).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean) {
                        showCities(getAreaInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "setCityAdapter e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showCities(GetAreaInfoBean getAreaInfoBean) {
                        // Unlike showProvinces, this method clears cities only once a non-empty
                        // reply arrives. On a null or empty reply, cities stays as the province
                        // listener left it, already cleared.
                        if (getAreaInfoBean == null) {
                            return;
                        }
                        if (getAreaInfoBean.getData() == null || getAreaInfoBean.getData().isEmpty()) {
                            //城市为空，其下级区县都置为空
                            if (cityAdapter != null) {
                                cityAdapter.clear();
                            }
                            if (countyAdapter != null) {
                                countyAdapter.clear();
                            }
                            countySpinner.setOnItemSelectedListener(null);
                            counties.clear();
                            countyName = "";
                            return;
                        }
                        ArrayList<String> tempCities = new ArrayList<>();
                        cities.clear();
                        for (GetAreaInfoBean.DataBean dataBean : getAreaInfoBean.getData()) {
                            cities.add(dataBean);
                            tempCities.add(dataBean.getRegionName());
                        }
                        cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_tv, tempCities);
                        citySpinner.setAdapter(cityAdapter);
                        // Picking a city repeats the province pattern one level down: it starts
                        // the county request, records the name, then empties counties and the
                        // county name.
                        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                //加载城区
                                loadCounties(position);
                                citySpinner.setSelection(position, true);
                                //存储选中城市名称
                                cityName = cities.get(position).getRegionName();
                                //清除city对应的区县集合
                                counties.clear();
                                countyName = "";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                });
    }

    private void loadCounties(int cityPosition) {
        // The picked city's id is the parent, with 3 as the second argument. cityPosition indexes
        // cities as filled by showCities.
        Configurator.getDelegate().getAreaListByParent(SPUtils.getInstance().getString("accessToken"), 3, cities.get(cityPosition).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAreaInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GetAreaInfoBean getAreaInfoBean) {
                        showCounties(getAreaInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "setAreaAdapters e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void showCounties(GetAreaInfoBean getAreaInfoBean) {
                        if (getAreaInfoBean == null) {
                            return;
                        }
                        // An empty county reply only empties the county adapter. counties and
                        // countyName were already reset by the city listener that sent this
                        // request.
                        if (getAreaInfoBean.getData() == null || getAreaInfoBean.getData().isEmpty()) {
                            //区县为空，重置adapter
                            if (countyAdapter != null) {
                                countyAdapter.clear();
                            }
                            return;
                        }
                        ArrayList<String> tempCounties = new ArrayList<>();
                        counties.clear();
                        for (GetAreaInfoBean.DataBean dataBean : getAreaInfoBean.getData()) {
                            counties.add(dataBean);
                            tempCounties.add(dataBean.getRegionName());
                        }
                        countyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_tv, tempCounties);
                        countySpinner.setAdapter(countyAdapter);
                        countySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // County is the last level, so selecting one only records its
                                // name; nothing further is requested.
                                countyName = counties.get(position).getRegionName();
                                countySpinner.setSelection(position, true);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the right-hand title text are wired to this listener. The arrow
        // pops without setting a result, while a tap on lay_dk_title_tv_right goes through
        // returnSelectedPlace. Clicks from any other id do nothing.
        int id = v.getId();
        if (id != R.id.lay_dk_title_iv_left_back) {
            if (id == R.id.lay_dk_title_tv_right) {
                returnSelectedPlace();
            }
        } else {
            pop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes every tracked request but, unlike dispose(), leaves the container
        // usable. Requests added after this point are therefore still tracked rather than disposed
        // on arrival.
        disposables.clear();
    }

    /**
     * 返回已经选好的省市区
     */
    private void returnSelectedPlace() {
        Bundle bundle = new Bundle();
        // The keys are province, city and area, with the county name stored under area. A name
        // never chosen arrives as null, and a reset one as an empty string.
        bundle.putString("province", provinceName);
        bundle.putString("city", cityName);
        bundle.putString("area", countyName);
        // The result is set before pop, since it is delivered as this fragment leaves the stack.
        setFragmentResult(Activity.RESULT_OK, bundle);
        pop();
    }
}
