// Stand-in for Fresco's IterativeBoxBlurPostProcessor (the blur is not applied here).
package com.facebook.imagepipeline.postprocessors;

public class IterativeBoxBlurPostProcessor {
    public IterativeBoxBlurPostProcessor(int iterations, int blurRadius) {
    }
}
