/*
 * Provides a horizontal scroll strip that keeps its items in one inner LinearLayout and scrolls a
 * tapped item to the middle. addItem tags each view with a position. centerOnView reads that tag
 * back, finds the child at that index, scrolls to it and reports the view and position to the
 * listener. That listener is called unconditionally, so setOnClickListeren must run before
 * centerOnView gets a tagged view.
 */
package com.torrodex.dkaimall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.torrodex.dkaimall.R;

public class CenterShowHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = CenterShowHorizontalScrollView.class.getSimpleName();

    public LinearLayout linearLayout;

    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The inner layout is the scroll view's single child and wraps its content width, so it
        // can grow wider than the screen and scroll.
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(linearLayout,layoutParams);
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener{
        void onItemClick(View item,int position);
    }

    public void setOnClickListeren(OnItemClickListener listeren){
        listener = listeren;
    }

    // Scrolls so that the tapped item sits in the middle, then notifies the listener
    public void centerOnView(View view) {
        if(view.getTag(R.id.item_position)!=null){
            // The tag is used directly as a child index, so the positions passed to addItem must
            // match the order in which items were appended.
            int position = (int) view.getTag(R.id.item_position);
            View textView = linearLayout.getChildAt(position);
            int width = textView.getWidth();
            int scrollViewWidth = this.getWidth();
            // A left of 0 marks the first child, and a width of 0 marks one that is not laid out
            // yet; both scroll to x equal to the strip's own width.
            if(textView.getLeft()==0 || width==0){
                LogUtils.e(TAG,"scrollViewWidth:"+scrollViewWidth);
                smoothScrollTo(scrollViewWidth,0);
                smoothScrollTo(scrollViewWidth,0);
                smoothScrollTo(scrollViewWidth,0);
            }else{
                LogUtils.e(TAG,"left:"+textView.getLeft()+",width:"+textView.getWidth()+",scrollViewWidth:"+scrollViewWidth);
                // Example with left 500, width 100 and strip 400: 500 - (200 - 50) = 350, which
                // puts the item's centre at the strip's centre. smoothScrollTo clamps any result
                // below 0 or past the end.
                smoothScrollTo(textView.getLeft()-(scrollViewWidth/2-width/2),0);
            }
            listener.onItemClick(view,position);
        }
    }

    public LinearLayout getLinear() {
        return linearLayout;
    }

    public void addItem(View view,int position){
        // centerOnView maps a tapped view back to its child through this tag.
        view.setTag(R.id.item_position,position);
        linearLayout.addView(view);
    }
}
