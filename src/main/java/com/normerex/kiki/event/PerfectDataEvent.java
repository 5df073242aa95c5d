/*
 * Carries one public mutable boolean set at construction.
 */
package com.normerex.kiki.event;

/**
 * 资料是否需要完善
 */
public class PerfectDataEvent {

    public boolean isPerfect;

    public PerfectDataEvent(boolean isPerfect) {
        this.isPerfect = isPerfect;
    }
}
