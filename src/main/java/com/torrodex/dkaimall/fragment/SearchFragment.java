/*
 * Search page with a key field and a tag flow of past keys. Either path opens
 * SearchGoodsListFragment with the chosen key. The history lives both in historyList, which the
 * TagAdapter renders, and in SPUtils as a string set under "searchHistory". onSupportVisible
 * reloads the list from storage, saveHistory merges it and writes it back, and clearHistory
 * empties both. onSupportVisible and the click and editor handlers all use the views and adapter
 * that onViewReady creates. Each time the page becomes visible, it also reports a visit using the
 * shared MainActivity.visitInfo.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaiui.tagview.FlowLayout;
import com.torrodex.dkaiui.tagview.TagAdapter;
import com.torrodex.dkaiui.tagview.TagFlowLayout;
import com.torrodex.dkaiui.tagview.TagView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
   private static final String TAG = "SearchFragment";
   private EditText keyEdit;
   private TextView cancelView;
   private TagFlowLayout historyFlow;
   private TextView cleanHistoryView;
   private TagAdapter historyAdapter;
   /**
    * The adapter is built on this list object, so it is only ever changed in place and never
    * reassigned. Otherwise the tags would stop following the history.
    */
   private List<String> historyList=new ArrayList<>();
   private ImageView clearView;
   @Override
   public Object getLayout() {
      return R.layout.fg_search;
   }

   @Override
   public void onViewReady(@Nullable Bundle savedInstance, View rootView) {
      keyEdit=rootView.findViewById(R.id.fg_search_et_key);
      cancelView=rootView.findViewById(R.id.fg_search_tv_cancel);
      clearView=rootView.findViewById(R.id.fg_search_iv_clear);
      historyFlow=rootView.findViewById(R.id.fg_search_tag_history);
      cleanHistoryView=rootView.findViewById(R.id.fg_search_clean_search_historys);
      cancelView.setOnClickListener(this);
      clearView.setOnClickListener(this);
      keyEdit.setOnEditorActionListener(this);
      cleanHistoryView.setOnClickListener(this);
      // Each tag is a freshly inflated TextView with 20 pixels of padding on every side, showing
      // one history string.
      historyAdapter =new TagAdapter(historyList) {
         @Override
         public View getView(FlowLayout parent, int position, Object s) {
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_flow_tv_skuparam,
                    historyFlow, false);
            tv.setPadding(20, 20, 20, 20);
            tv.setText((String)s);
            return tv;
         }
      };
      historyAdapter.notifyDataChanged();
      historyFlow.setAdapter(historyAdapter);
      historyFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
         @Override
         public void onSelected(TagFlowLayout parent, TagView view, int position) {
            // Ignores positions past the end of the list. For example, with three keys, position 2
            // opens the third key and position 3 does nothing.
            if(historyList.size()>0&&historyList.size()>=position+1){
                  openGoodsList(historyList.get(position));
            }
         }
      });

      historyAdapter.notifyDataChanged();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()){
         case R.id.fg_search_tv_cancel:
            pop();
            break;
         case R.id.fg_search_iv_clear:
            // Empties only the input field and leaves the stored history unchanged.
            keyEdit.setText("");
            break;
         case R.id.fg_search_clean_search_historys:
            clearHistory();
            break;
      }
   }

   private void clearHistory() {
      historyList.clear();
      cleanHistoryView.setVisibility(View.GONE);
      historyAdapter.notifyDataChanged();
      // Writes an empty set instead of removing the key, so the next read of "searchHistory"
      // yields an empty set.
      SPUtils.getInstance().put("searchHistory", Collections.<String>emptySet());
   }

   private void searchInputKey(){
      // The trimmed text is used for the check, the saved entry and the search, so a key of only
      // spaces is never saved or searched.
      if(!keyEdit.getText().toString().trim().isEmpty()){
         saveHistory(keyEdit.getText().toString().trim());
         openGoodsList(keyEdit.getText().toString().trim());
      }
   }

   private void saveHistory(String searchHistory){
      Set<String> storedHistory=SPUtils.getInstance().getStringSet("searchHistory");
      // Appends stored keys that are not yet in the list, so keys saved elsewhere are kept behind
      // those already in memory.
      for(String str:storedHistory){
         if(!historyList.contains(str)){
            historyList.add(str);
         }
      }
      if(!historyList.contains(searchHistory)){
         historyList.add(searchHistory);
      }
      // Keeps only the first ten entries, trimmed in place since the tag adapter holds this list.
      // For example, with ten already stored, an eleventh new key is dropped.
      if(historyList.size()>10){
         historyList.subList(10,historyList.size()).clear();
      }
      // A LinkedHashSet keeps historyList's order when copying. Since the list holds no
      // duplicates, no entry is lost.
      Set<String> historySet=new LinkedHashSet<>();
      historySet.addAll(historyList);
      SPUtils.getInstance().put("searchHistory",historySet);
   }

   private void openGoodsList(String key){
      SearchGoodsListFragment fragment=new SearchGoodsListFragment();
      Bundle bundle=new Bundle();
      bundle.putString("key",key);
      fragment.setArguments(bundle);
      start(fragment);
   }

   @Override
   public boolean onBackPressedSupport() {
      pop();
      return true;
   }

   @Override
   public void onSupportVisible() {
      super.onSupportVisible();
      // Clears and refills the same list object the adapter holds, then hides the clear-history
      // control when nothing is stored.
      historyList.clear();
      historyList.addAll(SPUtils.getInstance().getStringSet("searchHistory"));
      cleanHistoryView.setVisibility(historyList.isEmpty()?View.GONE:View.VISIBLE);
      historyAdapter.notifyDataChanged();
      //用户行为跟踪
      MainActivity.visitInfo.pageMark="searchPage";
      MainActivity.visitInfo.pageDescription="搜索页";
      Configurator.getDelegate()
              .addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"),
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
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Only IME_ACTION_UNSPECIFIED starts a search. Other actions return false so default
      // handling still runs. Enter reports itself on key down and again on key up; the search
      // runs once, on key down.
      if(actionId== EditorInfo.IME_ACTION_UNSPECIFIED){
         if(event!=null && event.getAction()==KeyEvent.ACTION_UP){
            return true;
         }
         // The keyboard is hidden before the empty check, so it closes even when only the toast
         // follows.
         hideSoftInput();
         // Empty or whitespace-only input shows a toast and starts no search.
         if(keyEdit.getText().toString().trim().isEmpty()){
            ToastUtils.showShort(R.string.check_input_info);
         }else{
            searchInputKey();
         }
         return true;
      }
      return false;
   }
}
