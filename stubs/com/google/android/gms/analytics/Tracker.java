// Plain stand-in for the Google Analytics tracker: its feature switches are taken and do nothing.
package com.google.android.gms.analytics;

public class Tracker {

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
