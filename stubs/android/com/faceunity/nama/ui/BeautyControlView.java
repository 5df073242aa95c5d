// Stand-in for FaceUnity's BeautyControlView: an empty panel bound to a beauty module.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.nama.module.IFaceBeautyModule;

public class BeautyControlView extends FrameLayout {
    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFaceBeautyManager(IFaceBeautyModule module) {
    }
}
