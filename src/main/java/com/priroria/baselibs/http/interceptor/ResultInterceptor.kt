package com.priroria.baselibs.http.interceptor

import com.priroria.baselibs.bean.BaseBean

/**
 * 结果过滤：返回 true 时交给调用方的 onSuccess；业务码（含非 200）由各 Presenter 自己处理
 */
object ResultInterceptor {
    fun codeFiltration(bean: BaseBean): Boolean = true
}
