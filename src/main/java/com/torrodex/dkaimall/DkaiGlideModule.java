package com.torrodex.dkaimall;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's compiler generate GlideHelper, the app's entry to image loading.
 */
@GlideModule(glideName = "GlideHelper")
public final class DkaiGlideModule extends AppGlideModule {
}
