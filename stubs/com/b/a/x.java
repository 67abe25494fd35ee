// Stand-in for Picasso's RequestCreator, the request that com.b.a.t's load calls return; hands on
// to com.squareup.picasso.RequestCreator.
package com.b.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class x {

    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    // placeholder
    public x a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    // resize
    public x a(int width, int height) {
        request.resize(width, height);
        return this;
    }

    // centerCrop
    public x b() {
        request.centerCrop();
        return this;
    }

    // into
    public void a(ImageView target) {
        request.into(target);
    }

    // into, with the callback told of success (a) or error (b)
    public void a(ImageView target, final e callback) {
        request.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.a();
            }

            @Override
            public void onError() {
                callback.b();
            }
        });
    }
}
