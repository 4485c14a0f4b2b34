/*
 * Stand-in for Glide's decode format, with the one value the app's module sets.
 */
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888
}
