/*
 * Rebuilds one earnings record from the JSON string that IncomeActivity puts in the intent, and
 * fills the detail screen with its portrait, nickname, time, amount and type label.
 */
package com.normerex.kiki.ui.activity.me

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.bean.DataCollectionEntity
import kotlinx.android.synthetic.main.activity_income_detail.*

class IncomeDetailActivity : KiKiBaseActivity() {
    override fun start() {
        setTitleAndBack(getString(R.string.bill_detail))
        val incomeDetail = intent.getStringExtra("incomeDetail");
        val data = JSON.parseObject(incomeDetail, DataCollectionEntity::class.java)
        // If the extra is missing or parses to null, this block is skipped and only the title is
        // shown.
        data?.let {
            val httpUrl = "http://upload.example/${data.portrait}"
            Glide.with(this).load(httpUrl).into(civ_icon)
            tv_nickname.text = data.nickName
            tv_createTime.text = data.createTime
            // The amount shown is diamondsNum divided by 10 with a plus sign; type 3 below
            // overwrites it with a minus sign, and a type outside 1 to 6 leaves the type label as
            // the layout sets it.
            tv_income?.text = "+${data.diamondsNum / 10}"
            // type - 类型(1: 私密聊天，2：礼物打赏，3：钻石提现  4：相册解锁  5:下级人充值 6.下级认证)
            when (data.type) {
                1 -> {
                    tv_income_type.text = "私密聊天"
                }
                2 -> {
                    tv_income_type.text = "礼物打赏"
                }
                3 -> {
                    tv_income_type.text = "钻石提现"
                    tv_income?.text = "-${data.diamondsNum / 10}"
                }
                4 -> {
                    tv_income_type.text = "相册解锁"
                }
                5 -> {
                    tv_income_type.text = "下级人充值"
                }
                6 -> {
                    tv_income_type.text = "下级认证"
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_income_detail
    }
}
