/*
 * Stand-in for Glide's module interface, under the name the app's module implements: a applies
 * the module's options to the builder.
 */
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a {
    void a(GlideBuilder builder);
}
