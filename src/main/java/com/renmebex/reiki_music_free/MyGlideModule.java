package com.renmebex.reiki_music_free;

import unnamed.BaseGlideModule;

public final class MyGlideModule extends BaseGlideModule
{
}
