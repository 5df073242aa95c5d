// TEMPORARY placeholder for a first-commit class still on build-support/not-yet.txt; deleted when it comes in.
package com.normerex.kiki.ui.fragment
class ActiveFragment : androidx.fragment.app.Fragment()
