/*
 * Shows a gift wall. start parses the "data" intent extra from JSON into a HomeDetailEntity with
 * fastjson, and hands its gifts list to SheGiftAdapter inside a three-column grid. The title
 * carries only a back action.
 */
package com.normerex.kiki.ui.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.bean.HomeDetailEntity
import com.normerex.kiki.ui.adapter.SheGiftAdapter

/**
 * @description: 礼物墙
 */
class SheGiftActivity : KiKiBaseActivity() {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_she_gift
    }

    override fun start() {
        setTitleAndBack(getString(R.string.she_gifts))
        val data: HomeDetailEntity =
            JSON.parseObject(intent.getStringExtra("data"), HomeDetailEntity::class.java)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerview).adapter =
            SheGiftAdapter(data.gifts)
    }
}
