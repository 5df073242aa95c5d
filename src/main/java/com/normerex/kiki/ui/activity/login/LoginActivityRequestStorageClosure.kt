package com.normerex.kiki.ui.activity.login

// Empty callback used by LoginActivity's requestStorage.
internal object LoginActivityRequestStorageClosure : () -> Unit {
    /**
     * A no-op; invoking it has no effect.
     */
    override fun invoke() {
    }
}
