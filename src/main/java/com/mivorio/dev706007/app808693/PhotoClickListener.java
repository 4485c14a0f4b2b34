package com.mivorio.dev706007.app808693;

/**
 * Hears a tap on the photo at an adapter position.
 */
public interface PhotoClickListener {
    void onItemClick(int index);
}
