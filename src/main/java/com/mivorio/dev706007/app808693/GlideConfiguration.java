/*
 * Stores DecodeFormat.PREFER_ARGB_8888 in the g field of the GlideBuilder passed to a, and sets
 * nothing else.
 */
package com.mivorio.dev706007.app808693;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
