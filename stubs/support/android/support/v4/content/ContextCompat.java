// Stand-in for the support library (not served): hands on to the platform's method.
package android.support.v4.content;

import android.content.Context;

/**
 * Needs API 23, unlike the library.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
