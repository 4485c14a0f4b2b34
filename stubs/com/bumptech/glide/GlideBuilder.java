/*
 * Stand-in for Glide's builder, under the name the app's module writes: g is the decode format.
 * Glide itself is not used by the app.
 */
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public final class GlideBuilder {
    public DecodeFormat g;
}
