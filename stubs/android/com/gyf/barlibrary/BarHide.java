// Stand-in for ImmersionBar 2.x BarHide (com.gyf.barlibrary)
package com.gyf.barlibrary;

public enum BarHide {
    /** Status and navigation bars stay shown. */
    FLAG_SHOW_BAR
}
