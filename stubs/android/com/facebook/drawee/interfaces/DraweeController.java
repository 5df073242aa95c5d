// Stand-in for Fresco's DraweeController: the URI a drawee view shows.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public class DraweeController {
    private final Uri uri;

    public DraweeController(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
