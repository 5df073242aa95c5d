package com.normerex.kiki.ui.fragment

/**
 * A Weex page as a tab: renders the page named by the "fragment_path" argument (MainActivity.createFragment).
 */
class WeexContainerFragment : BaseWeexFragment() {

    override fun lazyLoad() {
        val path = arguments?.getString("fragment_path")
        loadLocalPage(path, path)
    }
}
