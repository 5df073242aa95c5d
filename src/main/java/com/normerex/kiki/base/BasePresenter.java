/*
 * Gathers RxJava disposables in one CompositeDisposable so they can be dropped together, and makes
 * each subclass supply onDestory.
 */
package com.normerex.kiki.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基类Presenter
 */
public abstract class BasePresenter {

    private CompositeDisposable composite = new CompositeDisposable();
    public void addSubscription(Disposable disposable) {
        composite.add(disposable);
    }
    public void clearAllSubscription() {
        // clear disposes every added disposable but keeps the container usable for later
        // additions.
        composite.clear();
    }

    public abstract void onDestory();
}
