/*
 * Photo record with fixed fields except isChecked, which starts false. As a plain class, equals
 * compares identity rather than field values.
 */
package com.normerex.kiki.bean

class UserPhotoEntity(
        val createTime: String,
        val id: Int,
        val realPhotos: Int,
        val state: Int,
        val url: String,
        val userId: String,
        var isChecked: Boolean = false
)
