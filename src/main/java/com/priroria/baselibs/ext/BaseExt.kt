/*
 * Extensions used across screens: window setup for an activity, toast and snackbar helpers, string
 * lookup through BaseApp, and Rx helpers that run a request through SchedulerUtils.ioToMain. The
 * request helpers tie an IView to the stream. They show loading before the work starts and hide it
 * on each result or error. Each result passes through ResultInterceptor.codeFiltration before
 * onSuccess is called, and errors go through ExceptionHandle before showError. The subscribe
 * variants return the Disposable to the caller, while subscribeOn hands it to the IModel instead.
 */
package com.priroria.baselibs.ext

import android.app.Activity
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.priroria.baselibs.R
import com.priroria.baselibs.app.BaseApp
import com.priroria.baselibs.bean.BaseBean
import com.priroria.baselibs.http.exception.ExceptionHandle
import com.priroria.baselibs.http.interceptor.ResultInterceptor
import com.priroria.baselibs.mvp.IModel
import com.priroria.baselibs.mvp.IView
import com.priroria.baselibs.rx.SchedulerUtils
import com.priroria.baselibs.utils.NetWorkUtil
import com.priroria.baselibs.widget.CustomToast
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 有关Android的基本方法拓展
 */
fun Activity.fullScreen(activity: Activity) {
    // FLAG_SECURE keeps the window out of screenshots and non-secure displays; every call here
    // acts on the activity parameter, not the receiver.
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    // Android requires requestWindowFeature before content is set, so this must run before
    // setContentView or it throws.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
    activity.window
        .setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun Any.getString(integer: Int?): String {
    // A null id falls back to R.string.app_name instead of failing.
    return BaseApp.getString(integer ?: R.string.app_name)
}

fun Fragment.showToast(content: String) {
    val toast = CustomToast(activity?.applicationContext, content)
    toast.show()
}

fun Context.showToast(content: String) {
    CustomToast(this, content).show()
}

@JvmName("showToastIn")
fun showToast(context: Context?, content: String) {
    CustomToast(context, content).show()
}

@JvmName("showToastIn")
fun showToast(fragment: Fragment, content: String) {
    fragment.showToast(content)
}

fun Activity.showSnackMsg(msg: String) {
    val snackbar = Snackbar.make(this.window.decorView, msg, Snackbar.LENGTH_SHORT)
    val view = snackbar.view
    // Finds the snackbar's own text view by its Material id so the text can be forced to white.
    view.findViewById<TextView>(R.id.snackbar_text).apply {
        setTextColor(ContextCompat.getColor(this@showSnackMsg, R.color.white))
    }
    snackbar.show()
}

fun Fragment.showSnackMsg(msg: String) {
    // Does nothing when the fragment is not attached to an activity.
    activity?.let {
        val snackbar = Snackbar.make(this.activity!!.window.decorView, msg, Snackbar.LENGTH_SHORT)
        val view = snackbar.view
        val textView: TextView = view.findViewById(R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(this.activity!!, R.color.white))
        snackbar.show()
    }
}

/**
 * 异步转换，线程调度
 * @receiver Observable<T>
 */
fun <T : BaseBean> Observable<T>.subscribeOn(
    model: IModel?,
    view: IView?,
    isShowLoading: Boolean = true,
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null
) {
    compose(SchedulerUtils.ioToMain())
        .subscribe(object : Observer<T> {
            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
                //显示进度条
                if (isShowLoading) view?.showLoading()
                // The model receives the Disposable because this function returns Unit and gives
                // the caller no handle.
                model?.addDisposable(d)

                // With no network the stream is disposed at once, and onComplete is called by hand
                // to hide the loading view, since a disposed stream delivers no further callbacks.
                if (!NetWorkUtil.isConnected()) {
                    view?.showDefaultMsg("当前网络不可用，请检查网络设置")
                    d.dispose()
                    onComplete()
                }
            }

            override fun onNext(t: T) {
                view?.hideLoading()
                // Loading is hidden before filtering, so a response rejected by codeFiltration
                // ends without onSuccess being called.
                if (ResultInterceptor.codeFiltration(t)) {
                    onSuccess(t)
                }
            }

            override fun onError(t: Throwable) {
                // The caller's error callback runs before the generic error display.
                onError?.invoke(t)
                view?.hideLoading()
                view?.showError(ExceptionHandle.handleException(t))
            }
        })

}

fun <T : BaseBean> Observable<T>.subscribe(
    view: IView?,
    isShowLoading: Boolean = true,
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null
): Disposable {
    // Loading is shown on the calling thread before subscribing, so it appears even if the stream
    // fails right away.
    if (isShowLoading) view?.showLoading()
    val disposable = compose(SchedulerUtils.ioToMain())
        .subscribe({
            view?.hideLoading()
            if (ResultInterceptor.codeFiltration(it)) {
                onSuccess(it)
            }
        }, {
            onError?.invoke(it)
            view?.hideLoading()
            view?.showError(ExceptionHandle.handleException(it))
        })
    return disposable
}

/** subscribe(view) { ... } / subscribe(view, { ... }) / subscribe(view, next = { ... }) */
fun <T : BaseBean> Observable<T>.subscribe(view: IView?, next: (T) -> Unit): Disposable =
    subscribe(view, true, next)

/** subscribe(view, onNext = { ... }) */
fun <T : BaseBean> Observable<T>.subscribe(
    view: IView?,
    isShowLoading: Boolean = true,
    onNext: (T) -> Unit
): Disposable = subscribe(view, isShowLoading, onNext, null)

/**
 * Same flow as subscribe: loading, code filtering, then onSuccess, with errors routed to
 * showError.
 */
fun <T : BaseBean> Observable<T>.subscribeFlutter(
    view: IView?,
    isShowLoading: Boolean = true,
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null
): Disposable {
    if (isShowLoading) view?.showLoading()
    val disposable = compose(SchedulerUtils.ioToMain())
        .subscribe({
            view?.hideLoading()
            if (ResultInterceptor.codeFiltration(it)) {
                onSuccess(it)
            }
        }, {
            onError?.invoke(it)
            view?.hideLoading()
            view?.showError(ExceptionHandle.handleException(it))
        })
    return disposable
}

fun <T> Observable<T>.getconfig(
    view: IView?,
    isShowLoading: Boolean = true,
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)? = null
): Disposable {
    // Unlike the other helpers, this one shows no loading and skips codeFiltration, passing every
    // item to onSuccess; errors are also printed as a stack trace.
    val disposable = compose(SchedulerUtils.ioToMain())
        .subscribe({
            onSuccess(it)
        }, {
            onError?.invoke(it)
            it.printStackTrace()
            view?.showError(ExceptionHandle.handleException(it))
        })
    return disposable
}

fun Any.loge(content: String?) {
}

fun Any.loge(tag: String?,content: String?) {
}

fun Any.loge(tag: Any?, content: String?) {
    // Uses the tag object's simple class name as the tag and forwards to the two-string overload;
    // a null tag yields a null tag string.
    loge(tag?.javaClass?.simpleName, content)
}
