// Stand-in for the support library's ContextCompat (minified name android.support.v4.b.b_2).
package android.support.v4.b;

import android.content.Context;

public class b_2 {

    // checkSelfPermission
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
