// Stand-in for Fresco's GenericDraweeHierarchy (rounding is not drawn here).
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {
    public void setRoundingParams(RoundingParams roundingParams) {
    }
}
