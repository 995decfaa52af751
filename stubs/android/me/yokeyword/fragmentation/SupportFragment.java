// A small stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), written
// from the app's calls. Started fragments go onto the activity's stack (SupportActivityDelegate),
// also when started from a child fragment such as a tab; tabs are child fragments shown and hidden
// with loadMultipleRootFragment/showHideFragment. onSupportVisible/onSupportInvisible follow what
// the user sees: resumed, not hidden, and inside a visible parent; onLazyInitView comes once
// per view, just before the first onSupportVisible.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.UUID;

public class SupportFragment extends Fragment implements ISupportFragment {

    private static final String STATE_KEY = "fragmentation:key";

    private String mKey;
    private boolean mResumed;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_KEY) != null) {
            mKey = savedInstanceState.getString(STATE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_KEY, key());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedState = savedInstanceState;
        final Bundle state = savedInstanceState;
        // No transition animations here: the "enter animation" ends once the current pass of
        // fragment transactions is over.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    onEnterAnimationEnd(state);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        dispatchVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        dispatchVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyInitDone = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    /** Works out whether the user sees this fragment now, reports a change and passes it to the children. */
    void dispatchVisibility() {
        Fragment parent = getParentFragment();
        boolean visible = mResumed && isAdded() && !isHidden()
                && (!(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible());
        if (visible != mSupportVisible) {
            mSupportVisible = visible;
            if (visible) {
                if (!mLazyInitDone) {
                    mLazyInitDone = true;
                    onLazyInitView(mSavedState);
                }
                onSupportVisible();
            } else {
                onSupportInvisible();
            }
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).dispatchVisibility();
                }
            }
        }
    }

    /** Called once per view, just before the first onSupportVisible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Sets the result handed to the starter when this fragment (started for result) is popped. */
    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = getArguments();
        if (args == null || !args.containsKey(SupportActivityDelegate.ARG_REQUEST_CODE)) {
            return;
        }
        args.putInt(SupportActivityDelegate.ARG_RESULT_CODE, resultCode);
        args.putBundle(SupportActivityDelegate.ARG_RESULT_DATA, bundle);
    }

    /** Starts toFragment on top of the activity's stack. */
    public void start(ISupportFragment toFragment) {
        delegate().start(toFragment);
    }

    /** Like start; when toFragment is popped, onFragmentResult(requestCode, ..) is called on this fragment. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(SupportActivityDelegate.ARG_REQUEST_CODE, requestCode);
        args.putString(SupportActivityDelegate.ARG_REQUEST_FROM, key());
        delegate().start(toFragment);
    }

    /** Starts toFragment and takes this fragment off the stack. */
    public void startWithPop(ISupportFragment toFragment) {
        delegate().startWithPop(this, toFragment);
    }

    /** Starts toFragment in place of targetFragmentClass's fragment (or above it) and all above it. */
    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        delegate().startWithPopTo(toFragment, targetFragmentClass, includeTargetFragment);
    }

    /** Pops the top of the activity's stack (a no-op below the root). */
    public void pop() {
        delegate().pop();
    }

    /** Adds fragments as children in containerId; only the one at showPosition is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, SupportActivityDelegate.tagOf(f));
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        SupportActivityDelegate.commit(fm, ft);
    }

    /** Shows showFragment and hides hideFragment (or, when null, every other fragment in its container). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager fm = show.getFragmentManager() != null ? show.getFragmentManager() : getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(show);
        // With no hideFragment this stub hides only the visible fragments in showFragment's own
        // container (same getId()), whereas Fragmentation's showHideFragment hides every other
        // active fragment of the fragment manager.
        if (hideFragment == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != show && f.getId() == show.getId() && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        } else if (hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        SupportActivityDelegate.commit(fm, ft);
    }

    /** The child fragment of exactly this class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f.getClass() == fragmentClass && !f.isRemoving()) {
                return (T) f;
            }
        }
        return null;
    }

    /** The last-added fragment of the fragment manager this fragment is in. */
    public ISupportFragment getTopFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && !f.isRemoving()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : (getView() != null ? getView() : activity.getWindow().getDecorView());
        IBinder token = view.getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    String key() {
        if (mKey == null) {
            mKey = UUID.randomUUID().toString();
        }
        return mKey;
    }

    private SupportActivityDelegate delegate() {
        FragmentActivity activity = getActivity();
        // This stub checks the activity only when a navigation call (start, startForResult,
        // startWithPop, startWithPopTo, pop) needs the delegate, so it attaches to any
        // FragmentActivity; Fragmentation's own SupportFragment throws already on attach when its
        // activity does not implement ISupportActivity.
        if (!(activity instanceof SupportActivity)) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not attached to a SupportActivity");
        }
        return ((SupportActivity) activity).getSupportDelegate();
    }
}
