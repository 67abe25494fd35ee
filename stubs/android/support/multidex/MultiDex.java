// Stand-in for the multidex support library: the JVM loads all classes itself, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
