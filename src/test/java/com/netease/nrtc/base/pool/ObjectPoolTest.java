/*
 * Checks the pool's rules with a capacity of one. A released object is pooled once, and a full
 * pool refuses more. acquire returns the pooled object first and creates a new one when the pool
 * is empty.
 */
package com.netease.nrtc.base.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectPoolTest {

    @Test
    public void releasedObjectsAreReusedOnceAndThePoolKeepsItsSize() {
        ObjectPool<StringBuilder> pool = new ObjectPool<StringBuilder>(1) {
            @Override
            public StringBuilder create() {
                return new StringBuilder();
            }
        };
        // The first release succeeds, so the pool held nothing and this object came from create.
        StringBuilder first = pool.acquire();

        assertTrue(pool.release(first));
        assertFalse("an object already pooled is not pooled twice", pool.release(first));
        assertFalse("a full pool takes no more", pool.release(new StringBuilder()));
        assertSame(first, pool.acquire());
        assertNotSame("an empty pool creates", first, pool.acquire());
    }
}
