/*
 * Keeps released instances in a fixed-size array used as a stack, so acquire returns the most
 * recently released one and falls back to create() only when the array is empty.
 */
package com.netease.nrtc.base.pool;

/** A simple implementation that hosts a array of [T] objects */
public abstract class ObjectPool<T> implements Pools.Pool<T> {

  private final Object[] items;
  private int size;

  public ObjectPool(int max) {
    if (max <= 0) {
      throw new IllegalArgumentException("The max pool size must be > 0");
    }
    items = new Object[max];
  }

  @Override
  public T acquire() {
    if (size > 0) {
      final int lastPooledIndex = size - 1;
      final T instance = (T) items[lastPooledIndex];
      // Clearing the slot drops the pool's reference to the handed-out object.
      items[lastPooledIndex] = null;
      size--;
      return instance;
    }
    return create();
  }

  @Override
  public boolean release(T instance) {
    // Uses identity, not equals, so one object cannot be stored twice.
    if (contains(instance)) return false;

    if (size < items.length) {
      items[size] = instance;
      size++;
      return true;
    }

    return false;
  }

  private boolean contains(T instance) {
    for (int i = 0; i < size; i++) {
      if (items[i] == instance) {
        return true;
      }
    }
    return false;
  }
}
