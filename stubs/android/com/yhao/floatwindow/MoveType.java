// Stand-in for FloatWindow's MoveType (com.yhao.floatwindow)
package com.yhao.floatwindow;

public class MoveType {

    /** Draggable; on release it slides to the nearer side edge. */
    public static final int slide = 3;
}
