// Stand-in for FloatWindow's Screen (com.yhao.floatwindow): which screen dimension a ratio applies to
package com.yhao.floatwindow;

public class Screen {

    public static final int width = 0;
    public static final int height = 1;
}
