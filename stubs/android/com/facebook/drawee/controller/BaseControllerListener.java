// Stand-in for Fresco's BaseControllerListener (no image is decoded here, so it is never called).
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> {
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
    }
}
