// A small stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter
// (com.chad.library.adapter.base), written from the app's calls. One item layout bound by
// convert(); an empty view shown as the single item while the data is empty; footer views after
// the items; item, child-view and long-click listeners; and a simple load-more: the listener is
// asked when the last item is bound, until loadMoreComplete/loadMoreFail (asks again later) or
// loadMoreEnd (no more pages). There is no load-more progress row.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 0x555;
    private static final int TYPE_FOOTER = 0x333;

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    protected LayoutInflater mLayoutInflater;

    private FrameLayout mEmptyLayout;
    private LinearLayout mFooterLayout;
    private RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private boolean mLoadMoreOnlyWhenFullPage;

    /** data is kept as it is (not copied): changes to that list show after a notify call. */
    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    // ---- item views ------------------------------------------------------------------------

    private boolean isEmptyShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private int footerCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return isEmptyShown() ? 1 : mData.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return TYPE_EMPTY;
        }
        return position < mData.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    private boolean isFullWidthType(int type) {
        return type == TYPE_EMPTY || type == TYPE_FOOTER;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        if (viewType == TYPE_EMPTY) {
            view = detach(mEmptyLayout);
        } else if (viewType == TYPE_FOOTER) {
            view = detach(mFooterLayout);
        } else {
            view = mLayoutInflater.inflate(mLayoutResId, parent, false);
        }
        // Always a plain BaseViewHolder cast to K. The library instead builds the adapter's own
        // BaseViewHolder subclass by reflection, so an adapter that declares a subclass for K
        // fails here when the holder is used.
        final K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        if (viewType == TYPE_ITEM) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && isDataPosition(position)) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    return mOnItemLongClickListener != null && isDataPosition(position)
                            && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            convert(holder, mData.get(position));
            if (position == mData.size() - 1) {
                requestLoadMore();
            }
        }
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (mOnItemChildClickListener != null && isDataPosition(position)) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    private boolean isDataPosition(int position) {
        return position != RecyclerView.NO_POSITION && position < mData.size() && !isEmptyShown();
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    // ---- empty view and footers --------------------------------------------------------------

    /** Shown as the only item while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(detach(emptyView));
        notifyDataSetChanged();
    }

    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    /** Footer views stack below the items (not while the empty view shows); returns the footer's index. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(detach(footer));
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    // ---- recycler view -----------------------------------------------------------------------

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        fullSpanInGrid(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFullWidthType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            // A grid layout manager set after the adapter: span it now and lay out again.
            final RecyclerView rv = mRecyclerView;
            if (rv != null && fullSpanInGrid(rv)) {
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        rv.requestLayout();
                    }
                });
            }
        }
    }

    /** Makes the empty view and the footer take a whole row of a grid; true if it changed the grid. */
    private boolean fullSpanInGrid(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            return false;
        }
        final GridLayoutManager grid = (GridLayoutManager) lm;
        final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
        if (itemLookup instanceof FullSpanLookup && ((FullSpanLookup) itemLookup).adapter == this) {
            return false;
        }
        grid.setSpanSizeLookup(new FullSpanLookup(this, grid, itemLookup));
        return true;
    }

    private static final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final BaseQuickAdapter<?, ?> adapter;
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup itemLookup;

        FullSpanLookup(BaseQuickAdapter<?, ?> adapter, GridLayoutManager grid, GridLayoutManager.SpanSizeLookup itemLookup) {
            this.adapter = adapter;
            this.grid = grid;
            this.itemLookup = itemLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (position < adapter.getItemCount() && adapter.isFullWidthType(adapter.getItemViewType(position))) {
                return grid.getSpanCount();
            }
            return itemLookup.getSpanSize(position);
        }
    }

    /** The view viewId in the row at position of the bound RecyclerView, or null if that row is not laid out. */
    public View getViewByPosition(int position, @IdRes int viewId) {
        return mRecyclerView == null ? null : getViewByPosition(mRecyclerView, position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    // ---- listeners ---------------------------------------------------------------------------

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    // ---- load more ---------------------------------------------------------------------------

    /** Turns load-more on with this listener. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
        setEnableLoadMore(true);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (recyclerView != null && mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        setOnLoadMoreListener(listener);
    }

    /** Turning it on also starts over after a loadMoreEnd. */
    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        if (enable) {
            mLoading = false;
            mLoadMoreEnd = false;
        }
    }

    /** This page has arrived; the next is asked for when the (new) last item is bound. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** There are no more pages. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** There are no more pages (gone: the original hides its end row; there is no row here). */
    public void loadMoreEnd(boolean gone) {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    /** The page failed; it is asked for again when the last item is bound again. */
    public void loadMoreFail() {
        // The library instead puts its load-more row into a fail state and asks again only when
        // that row is tapped. Here, binding the last item is enough to ask again.
        mLoading = false;
    }

    /** From now on load-more is only asked for while the items overflow the RecyclerView. */
    public void disableLoadMoreIfNotFullPage() {
        // The library switches load-more off at once and turns it back on about 50 ms later only
        // if the page is full. This flag instead stays set and is checked again on every request.
        mLoadMoreOnlyWhenFullPage = true;
    }

    private void requestLoadMore() {
        if (!mLoadMoreEnable || mLoadMoreListener == null || mLoading || mLoadMoreEnd) {
            return;
        }
        mLoading = true;
        final RecyclerView rv = mRecyclerView;
        if (rv == null) {
            mLoadMoreListener.onLoadMoreRequested();
            return;
        }
        // Not from inside the bind: the listener may change the data.
        rv.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreOnlyWhenFullPage && !isFullPage(rv)) {
                    mLoading = false;
                } else if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /** False when every row, first to last, is completely on screen. */
    private boolean isFullPage(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        int last = getItemCount() - 1;
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            return !(llm.findFirstCompletelyVisibleItemPosition() == 0 && llm.findLastCompletelyVisibleItemPosition() == last);
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
            int first = Integer.MAX_VALUE;
            int max = -1;
            for (int p : sglm.findFirstCompletelyVisibleItemPositions(null)) {
                first = Math.min(first, p);
            }
            for (int p : sglm.findLastCompletelyVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return !(first == 0 && max == last);
        }
        return true;
    }

    // ---- listener types ----------------------------------------------------------------------

    @SuppressWarnings("rawtypes")
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    @SuppressWarnings("rawtypes")
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    @SuppressWarnings("rawtypes")
    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
