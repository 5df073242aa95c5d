// Stand-in for the NRTC SDK's Pools: the pool contract ObjectPool implements.
package com.netease.nrtc.base.pool;

public final class Pools {
    public interface Pool<T> {
        T acquire();

        boolean release(T instance);

        T create();
    }
}
