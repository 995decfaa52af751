/*
 * A subclass supplies getLayout and onViewReady. onCreateView builds the root, looks up the
 * optional title bar views, binds ButterKnife and only then calls onViewReady, so bound fields are
 * ready there. On a layout without the bar, the bar views are null and setTitleBar does nothing.
 */
package com.torrodex.dkaibase.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaimall.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of every screen: inflates getLayout(), binds its views, fills the shared title bar
 * (lay_dk_title) and then hands the view to onViewReady.
 */
public abstract class BaseFragment extends SupportFragment {

    protected Activity activity;
    protected ImageView leftBackIcon;
    protected TextView leftText;
    protected ImageView rightIcon;
    protected TextView rightText;
    private TextView titleText;
    private Unbinder unbinder;

    /**
     * A layout id, or the root view itself.
     */
    protected abstract Object getLayout();

    public abstract void onViewReady(@Nullable Bundle savedInstanceState, View rootView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = getLayout();
        // Any result that is not a View is cast to Integer, so getLayout must return a View or a
        // boxed layout id; anything else throws ClassCastException.
        View rootView = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        leftBackIcon = rootView.findViewById(R.id.lay_dk_title_iv_left_back);
        leftText = rootView.findViewById(R.id.lay_dk_title_tv_left);
        titleText = rootView.findViewById(R.id.lay_dk_title_tv_content);
        rightText = rootView.findViewById(R.id.lay_dk_title_tv_right);
        rightIcon = rootView.findViewById(R.id.lay_dk_title_iv_right);
        // Only the back arrow gets a default listener; the other title views are left to the
        // subclass.
        if (leftBackIcon != null) {
            // The title bar's back arrow goes back, unless the screen handles it itself.
            leftBackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop();
                }
            });
        }
        // Binding comes after the title lookups and before onViewReady; calling onViewReady
        // earlier would leave bound fields null.
        unbinder = ButterKnife.bind(this, rootView);
        onViewReady(savedInstanceState, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, so this expects that it ran; unbinding drops the
        // references to the destroyed views.
        unbinder.unbind();
    }

    /**
     * Fills the title bar: the title, the back icon's visibility, the right text's visibility and
     * text, the right icon's visibility and image. A text or image of 0 leaves it empty.
     */
    public void setTitleBar(int titleRes, int ivBackVisibility, int tvRightVisibility, int tvRightSrc,
                            int rightIvVisibility, int ivRightSrc) {
        // titleText stands for the whole bar: a layout that has it must also have the back icon,
        // right text and right icon.
        if (titleText == null) {
            return;
        }
        titleText.setText(titleRes);
        leftBackIcon.setVisibility(ivBackVisibility);
        rightText.setVisibility(tvRightVisibility);
        // 0 keeps whatever text the right view had before.
        if (tvRightSrc != 0) {
            rightText.setText(tvRightSrc);
        }
        rightIcon.setVisibility(rightIvVisibility);
        // The image is set only when the icon is visible, so a hidden icon keeps its old image.
        if (ivRightSrc != 0 && rightIvVisibility == View.VISIBLE) {
            rightIcon.setImageResource(ivRightSrc);
        }
    }

    /**
     * The same, with a text on the left (such as the located city).
     */
    public void setTitleBarExtended(TextView leftText, int titleRes, int ivBackVisibility, int tvRightVisibility,
                                    int tvRightSrc, int rightIvVisibility, int ivRightSrc) {
        // Uses the view passed in, not the leftText field; the two can differ.
        leftText.setVisibility(View.VISIBLE);
        setTitleBar(titleRes, ivBackVisibility, tvRightVisibility, tvRightSrc, rightIvVisibility, ivRightSrc);
    }

    public boolean isLoggedIn() {
        // Reads the flag from the default SPUtils file; false when the key was never written.
        return SPUtils.getInstance().getBoolean("loginState");
    }

    public String getDebugInfo() {
        // Includes the arguments Bundle, which may be null.
        return getClass().getSimpleName() + " args=" + getArguments();
    }
}
