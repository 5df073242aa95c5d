package com.priroria.baselibs.mvp

import com.priroria.baselibs.http.RetrofitFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseModel : IModel {

    private val disposables = CompositeDisposable()

    override fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    override fun onDetach() {
        disposables.clear()
    }

    /** Models also ask for the service as `getService<Api>()`: the same instance as `service` */
    @Suppress("UNCHECKED_CAST")
    protected fun <S> RetrofitFactory<*>.getService(): S = service as S
}
