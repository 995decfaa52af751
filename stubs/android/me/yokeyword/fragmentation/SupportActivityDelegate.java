// A small stand-in for Fragmentation's SupportActivityDelegate (me.yokeyword.fragmentation),
// written from the app's calls. It keeps the activity's fragment stack: the support fragments
// added to the container given to loadRootFragment, bottom first in the order they were added.
// start hides the current top and adds the new fragment; pop removes the top, shows the one
// below and hands a pending fragment result to the fragment that asked for it; startWithPopTo
// takes a fragment and all above it off the stack before it starts the new one. Transactions run
// at once, so the new top is in place when the call returns.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupportActivityDelegate {

    private static final String TAG = "Fragmentation";
    private static final String KEY_CONTAINER = "fragmentation:container_id";
    // Kept in the arguments of a fragment started for result.
    static final String ARG_REQUEST_CODE = "fragmentation:request_code";
    static final String ARG_REQUEST_FROM = "fragmentation:request_from";
    static final String ARG_RESULT_CODE = "fragmentation:result_code";
    static final String ARG_RESULT_DATA = "fragmentation:result_data";

    private final FragmentActivity mActivity;
    private int mContainerId;

    public SupportActivityDelegate(FragmentActivity activity) {
        mActivity = activity;
    }

    void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER, mContainerId);
        }
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CONTAINER, mContainerId);
    }

    /** Puts root into containerId; later starts stack up in the same container. */
    public void loadRootFragment(int containerId, ISupportFragment root) {
        mContainerId = containerId;
        FragmentManager fm = fm();
        commit(fm, fm.beginTransaction().add(containerId, (Fragment) root, tagOf(root)));
    }

    /** Starts to on top of the stack: the current top is hidden and kept. */
    public void start(ISupportFragment to) {
        push(to, Collections.<Fragment>emptyList());
    }

    public ISupportFragment getTopFragment() {
        List<Fragment> stack = stack();
        return stack.isEmpty() ? null : (ISupportFragment) stack.get(stack.size() - 1);
    }

    /** Back press: the top fragment (its visible children first) may consume it, else the activity. */
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && dispatchBackPressed((Fragment) top)) {
            return;
        }
        if (mActivity instanceof SupportActivity) {
            ((SupportActivity) mActivity).onBackPressedSupport();
        } else {
            popOrFinish();
        }
    }

    /** Pops the top fragment, or finishes the activity when only the root is left. */
    void popOrFinish() {
        if (stack().size() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }

    /** Removes the top fragment and shows the one below; the root itself is never popped. */
    void pop() {
        List<Fragment> stack = stack();
        if (stack.size() < 2) {
            Log.w(TAG, "pop(): nothing below the root fragment, ignored");
            return;
        }
        Fragment top = stack.get(stack.size() - 1);
        Fragment below = stack.get(stack.size() - 2);
        FragmentManager fm = fm();
        commit(fm, fm.beginTransaction().remove(top).show(below));
        deliverResult(top);
    }

    /** Starts to and removes from (when from is on the stack) in one step. */
    void startWithPop(Fragment from, ISupportFragment to) {
        boolean onStack = stack().contains(from);
        push(to, onStack ? Collections.singletonList(from) : Collections.<Fragment>emptyList());
        if (onStack) {
            deliverResult(from);
        }
    }

    /**
     * Takes the topmost fragment of targetFragmentClass (when includeTargetFragment) and all above
     * it off the stack, and starts to in one step.
     */
    public void startWithPopTo(ISupportFragment to, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        List<Fragment> stack = stack();
        int from = stack.size();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (targetFragmentClass.isInstance(stack.get(i))) {
                from = includeTargetFragment ? i : i + 1;
                break;
            }
        }
        push(to, stack.subList(from, stack.size()));
    }

    private void push(ISupportFragment to, List<Fragment> remove) {
        if (mContainerId == 0) {
            throw new IllegalStateException("loadRootFragment() must be called before start()");
        }
        FragmentManager fm = fm();
        // No addToBackStack here, unlike Fragmentation, which adds started fragments to the
        // FragmentManager back stack; this stack is only the fragments in the container.
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : stack()) {
            if (remove.contains(f)) {
                ft.remove(f);
            } else if (!f.isHidden()) {
                ft.hide(f);
            }
        }
        ft.add(mContainerId, (Fragment) to, tagOf(to));
        commit(fm, ft);
    }

    private List<Fragment> stack() {
        List<Fragment> stack = new ArrayList<>();
        for (Fragment f : fm().getFragments()) {
            if (f instanceof ISupportFragment && f.getId() == mContainerId && !f.isRemoving()) {
                stack.add(f);
            }
        }
        return stack;
    }

    private FragmentManager fm() {
        return mActivity.getSupportFragmentManager();
    }

    /** Hands the result set on popped (if it was started for result) to the fragment that started it. */
    private void deliverResult(Fragment popped) {
        Bundle args = popped.getArguments();
        if (args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        int requestCode = args.getInt(ARG_REQUEST_CODE);
        String from = args.getString(ARG_REQUEST_FROM);
        int resultCode = args.getInt(ARG_RESULT_CODE, 0); // Activity.RESULT_CANCELED unless set
        Bundle data = args.getBundle(ARG_RESULT_DATA);
        args.remove(ARG_REQUEST_CODE);
        SupportFragment starter = findByKey(fm(), from);
        if (starter != null) {
            starter.onFragmentResult(requestCode, resultCode, data);
        }
    }

    private static SupportFragment findByKey(FragmentManager fm, String key) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && ((SupportFragment) f).key().equals(key)) {
                return (SupportFragment) f;
            }
            if (f.isAdded()) {
                SupportFragment found = findByKey(f.getChildFragmentManager(), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible children (deepest first) get the back press before the fragment itself. */
    static boolean dispatchBackPressed(Fragment fragment) {
        if (fragment.isAdded()) {
            List<Fragment> children = fragment.getChildFragmentManager().getFragments();
            for (int i = children.size() - 1; i >= 0; i--) {
                Fragment child = children.get(i);
                if (child instanceof ISupportFragment && ((ISupportFragment) child).isSupportVisible()
                        && dispatchBackPressed(child)) {
                    return true;
                }
            }
        }
        return fragment instanceof ISupportFragment && ((ISupportFragment) fragment).onBackPressedSupport();
    }

    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    /** Commits and runs the transaction now; inside another transaction it runs when that one ends. */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // The manager is already executing transactions (a call from a lifecycle callback);
            // it picks this one up before it returns.
        }
    }
}
