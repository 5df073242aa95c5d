// Stand-in for Fresco's SimpleDraweeView: an ImageView that keeps the URI it is given and shows it: a local one (file, content, res) itself, an http(s) one through Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private DraweeController controller;
    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void setImageURI(Uri uri) {
        this.uri = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if ("res".equals(scheme)) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if ("file".equals(scheme)) {
            setImageDrawable(android.graphics.drawable.Drawable.createFromPath(uri.getPath()));
        } else if ("content".equals(scheme)) {
            super.setImageURI(uri);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            Glide.with(this).load(uri).into(this);
        } else {
            // Any other scheme, such as asset or data, clears the image here, while Fresco also
            // loads those.
            setImageDrawable(null);
        }
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        setImageURI(controller == null ? null : controller.getUri());
    }

    /**
     * The hierarchy is dropped in this stub, so placeholder, scale and rounding settings do
     * nothing, unlike Fresco, which applies them to the view.
     */
    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
    }

    public void setActualImageResource(int resourceId) {
        setImageResource(resourceId);
    }
}
