/*
 * Picks the channel-specific implementation on first use. getInstance reads WY_FUSION_CLASS from
 * the app's manifest meta-data, creates that class by reflection, and keeps this base class when
 * that fails. Every lifecycle hook here is empty and is meant to be overridden by a subclass.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.lorlenix.sdk.utils.*;

/** 渠道包的 manifest 以 meta-data WY_FUSION_CLASS 指定本类的子类 */
public class FusionUtil {
    private static FusionUtil sInstance;

    public static FusionUtil getInstance() {
        if (sInstance == null) {
            // The base instance is assigned first, so any failure below leaves it in place and
            // only logs the exception: no meta-data bundle, an unknown class, or the wrong type.
            sInstance = new FusionUtil();
            try {
                Context context = z.a();
                String name = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("WY_FUSION_CLASS");
                if (name != null)
                    sInstance = (FusionUtil) Class.forName(name).newInstance();
            } catch (Exception ex) {
                l.a("FusionUtil: " + ex);
            }
        }
        return sInstance;
    }

    /**
     * True only when no subclass was loaded, because the class is compared exactly.
     */
    public boolean isOriginalPackage() {
        return getClass() == FusionUtil.class;
    }

    public void fusionOnPause(Activity activity) {
    }

    public void fusionOnResume(Activity activity) {
    }

    public void fusionOnStart(Activity activity) {
    }

    public void fusionOnStop(Activity activity) {
    }

    public void fusionOnDestroy(Activity activity) {
    }

    public void fusionOnConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void fusionOnRestart(Activity activity) {
    }

    public void fusionOnNewIntent(Activity activity, Intent intent) {
    }

    public void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
