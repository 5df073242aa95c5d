/*
 * BasePresenter calls onDetach when its view detaches; addDisposable accepts null.
 */
package com.priroria.baselibs.mvp

import io.reactivex.disposables.Disposable

interface IModel {
    fun addDisposable(disposable: Disposable?)
    fun onDetach()
}
