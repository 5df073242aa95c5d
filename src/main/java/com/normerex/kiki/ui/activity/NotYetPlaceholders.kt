// TEMPORARY placeholders for first-commit classes still on build-support/not-yet.txt; deleted when those files come in.
package com.normerex.kiki.ui.activity
class ActiveDetailActivity : android.app.Activity() { companion object { const val ACTIVE_ID = "activeId" } }
