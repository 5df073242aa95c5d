// Stand-in for Fresco's PipelineDraweeControllerBuilder: builds a controller for the image's URI.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private Uri uri;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(String uri) {
        return setUri(uri == null ? null : Uri.parse(uri));
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        return setUri(request == null ? null : request.getSourceUri());
    }

    public PipelineDraweeControllerBuilder setLowResImageRequest(ImageRequest request) {
        return this;
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    /**
     * The listener is ignored in this stub, so its onFinalImageSet and onFailure never fire, while
     * Fresco calls them as the image loads.
     */
    public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<?> listener) {
        return this;
    }

    public DraweeController build() {
        return new DraweeController(uri);
    }
}
