package com.torrodex.dkaibase.fragment;

/**
 * Base of the screens that ask for runtime permissions (through Fragment.requestPermissions).
 */
public abstract class PremissionCheckerFragment extends BaseFragment {
}
