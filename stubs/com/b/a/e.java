// Stand-in for Picasso's Callback (minified name com.b.a.e).
package com.b.a;

public interface e {
    // onSuccess
    void a();

    // onError
    void b();
}
