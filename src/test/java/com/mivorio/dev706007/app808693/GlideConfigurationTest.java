package com.mivorio.dev706007.app808693;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void manifestModuleSetsTheDecodeFormat() throws Exception {
        // Glide's own parser finds the modules that the manifest registers.
        Context context = RuntimeEnvironment.getApplication();
        GlideBuilder builder = new GlideBuilder(context);
        for (GlideModule module : new ManifestParser(context).parse()) {
            module.applyOptions(context, builder);
        }
        // The builder keeps the format for the Glide it creates and has no getter for it.
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }
}
