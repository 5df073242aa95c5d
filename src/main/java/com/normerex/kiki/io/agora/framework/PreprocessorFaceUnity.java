/*
 * Creates its FURenderer once in the constructor and hands out that same instance through
 * getFURenderer. Settings that callers make therefore apply to the renderer this preprocessor
 * holds.
 */
package com.normerex.kiki.io.agora.framework;

import android.content.Context;

import com.faceunity.nama.FURenderer;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * 摄像头画面的相芯美颜预处理
 */
public class PreprocessorFaceUnity implements IPreprocessor {
    private final FURenderer mFURenderer;

    public PreprocessorFaceUnity(Context context) {
        mFURenderer = new FURenderer(context);
    }

    public FURenderer getFURenderer() {
        return mFURenderer;
    }
}
