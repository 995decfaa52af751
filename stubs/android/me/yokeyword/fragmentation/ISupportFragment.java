// A small stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation),
// written from the app's calls: the callbacks the stand-in SupportActivity and SupportFragment
// dispatch to a fragment of the stack.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    /** Called when this fragment becomes the one the user sees. */
    void onSupportVisible();

    /** Called when this fragment stops being the one the user sees. */
    void onSupportInvisible();

    boolean isSupportVisible();

    /** Return true to consume a back press. */
    boolean onBackPressedSupport();

    /** Called on the fragment that used startForResult, when the started fragment is popped. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void setFragmentResult(int resultCode, Bundle bundle);

    /** Called once the fragment's view is in place (there are no enter animations here). */
    void onEnterAnimationEnd(Bundle savedInstanceState);
}
