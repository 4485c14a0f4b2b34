package com.mivorio.dev706007.app808693;

import android.os.Bundle;

/**
 * Base of the activities that lay out their content, a recycler among it, as they are created.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
