package com.garnenia.rightq;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp in this package from
 * it; DashboardActivity loads the company logo through GlideApp.
 */
@GlideModule
public final class RightQGlideModule extends AppGlideModule {
}
