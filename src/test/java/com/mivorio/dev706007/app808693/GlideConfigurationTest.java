package com.mivorio.dev706007.app808693;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void manifestModuleSetsTheDecodeFormat() throws Exception {
        // Glide finds its modules as application meta-data named by class, with the value GlideModule.
        Bundle metaData = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData;
        GlideBuilder builder = new GlideBuilder();
        for (String name : metaData.keySet()) {
            if ("GlideModule".equals(metaData.getString(name))) {
                ((com.bumptech.glide.d.a) Class.forName(name).getDeclaredConstructor().newInstance()).a(builder);
            }
        }
        assertEquals(DecodeFormat.PREFER_ARGB_8888, builder.g);
    }
}
