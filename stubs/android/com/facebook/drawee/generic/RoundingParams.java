// Stand-in for Fresco's RoundingParams (rounding is not drawn here).
package com.facebook.drawee.generic;

public class RoundingParams {
    public RoundingParams setCornersRadius(float radius) {
        return this;
    }
}
