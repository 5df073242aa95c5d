/*
 * Holds the view and a fresh model from createModel while attached; detachView lets the model
 * clear its work, then drops both references.
 */
package com.priroria.baselibs.mvp

abstract class BasePresenter<M : IModel, V : IView> : IPresenter<V> {

    protected var mModel: M? = null
    protected var mView: V? = null

    protected abstract fun createModel(): M?

    override fun attachView(mView: V) {
        this.mView = mView
        mModel = createModel()
    }

    override fun detachView() {
        mModel?.onDetach()
        mModel = null
        mView = null
    }
}
