// Stand-in for AlphaTabs' OnTabChangedListner (com.yinglan.alphatabs; the spelling is the library's)
package com.yinglan.alphatabs;

public interface OnTabChangedListner {

    void onTabChanged(int index);
}
