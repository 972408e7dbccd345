/*
 * Marks the app's Glide module so Glide generates its API with default settings.
 */
package com.renmebex.reiki_music_free;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyGlideModule extends AppGlideModule
{
}
