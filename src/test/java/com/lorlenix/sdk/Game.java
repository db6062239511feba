package com.lorlenix.sdk;

import static com.lorlenix.sdk.WySDKTest.*;
import static com.lorlenix.sdk.api.WySDK.*;

import com.lorlenix.sdk.api.info.WyUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The example: a game starts, logs in, pays and reports its role, printing what the SDK answers. */
@RunWith(RobolectricTestRunner.class)
public class Game {
    @Test
    public void play() throws Exception {
        System.out.println("init: " + start("demo", PERMISSIONS) + ", oaid " + getWyOaid());
        setRegisterAccountListener(it);
        System.out.println("login: " + signIn("player") + ", token " + ((WyUserInfo) next()).getToken());
        System.out.println("cashier: " + buy(false));
        onResume(game);
        System.out.println("pay: " + next());
        System.out.println("server recorded: " + roles());
    }
}
