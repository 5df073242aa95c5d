// Stand-in for Fresco's GenericDraweeHierarchyBuilder.
package com.facebook.drawee.generic;

import android.content.res.Resources;

public class GenericDraweeHierarchyBuilder {
    /**
     * Ignores the resources, unlike Fresco's builder, which uses them for its drawables.
     */
    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy();
    }
}
