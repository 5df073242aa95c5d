/*
 * Starts an activity of the given class from the current one. The overloads differ in what they
 * add: extras copied from a Bundle, a caller-built Intent, a request code so a result comes back,
 * or enter/exit transition animations. The back variants also open a new activity; they do not
 * finish the current one or pop back to an earlier one.
 */
package com.priroria.baselibs.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object ActivityUtils {

    /**
     * A null bundle starts the activity with no extras; a non-null one has all its entries copied
     * into the new Intent.
     */
    fun next(curActivity: Activity, nextActivity: Class<*>?, bundle: Bundle?) {
        val intent = Intent(curActivity, nextActivity)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        curActivity.startActivity(intent)
    }

    /**
     * Reuses the caller's Intent, so its extras and flags are kept and only its target class is
     * replaced; a null nextActivity throws at the !! before anything starts.
     */
    fun next(curActivity: Activity, nextActivity: Class<*>?, intent: Intent) {
        intent.setClass(curActivity, nextActivity!!)
        curActivity.startActivity(intent)
    }

    fun next(curActivity: Activity, nextActivity: Class<*>?, intent: Intent, reqCode: Int) {
        intent.setClass(curActivity, nextActivity!!)
        // A reqCode of -1 starts nothing at all; any other value delivers the result to
        // curActivity's onActivityResult under that code.
        if (reqCode != -1) {
            curActivity.startActivityForResult(intent, reqCode)
        }
    }

    fun next(curActivity: Activity, nextActivity: Class<*>?, reqCode: Int) {
        curActivity.startActivityForResult(
            Intent(curActivity, nextActivity),
            reqCode
        )
    }

    fun next(curActivity: Activity, nextActivity: Class<*>?) {
        curActivity.startActivity(Intent(curActivity, nextActivity))
    }

    /**
     * Behaves the same as the two-argument next.
     */
    fun back(curActivity: Activity, nextActivity: Class<*>?) {
        curActivity.startActivity(Intent(curActivity, nextActivity))
    }

    fun next(curActivity: Activity, nextActivity: Class<*>?, `in`: Int, out: Int) {
        curActivity.startActivity(Intent(curActivity, nextActivity))
        // Called after startActivity so the enter and exit animations apply to the transition that
        // call just began.
        curActivity.overridePendingTransition(`in`, out)
    }

    fun next(curActivity: Activity, nextActivity: Class<*>?, intent: Intent, `in`: Int, out: Int) {
        intent.setClass(curActivity, nextActivity!!)
        curActivity.startActivity(intent)
        curActivity.overridePendingTransition(`in`, out)
    }

    fun back(curActivity: Activity, nextActivity: Class<*>?, `in`: Int, out: Int) {
        curActivity.startActivity(Intent(curActivity, nextActivity))
        curActivity.overridePendingTransition(`in`, out)
    }


}
