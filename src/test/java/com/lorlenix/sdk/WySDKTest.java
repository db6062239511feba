package com.lorlenix.sdk;

import static com.lorlenix.sdk.Game.cb;
import static com.lorlenix.sdk.Game.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorlenix.sdk.api.WySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WySDKTest {

    @Test
    public void startUp() throws Exception {
        Activity activity = Game.start();
        WySDK.init("app1", "secret", activity, cb());
        assertEquals("pkg_app1", next());
        assertEquals("pkg_app1", WySDK.getWyPackageId());
        assertEquals("7f3a9c2e-1b4d-4e8f-a2c6-0d5e9b1f3a7c", WySDK.getWyOaid());
    }
}
