/*
 * Builds and shows picker dialogs from the pickerview builders, and hands each chosen value to the
 * caller's callback as a string. The city picker first reads "province.json" into three parallel
 * fields: province beans, city names per province, and area names per city. It then shows only the
 * province and city levels. The date picker limits the year range and docks its dialog at the
 * bottom of the screen. The two single-list pickers show the given strings and return the chosen
 * one.
 */
package com.normerex.kiki.mvp.presenter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.gson.Gson
import com.normerex.kiki.R
import com.normerex.kiki.bean.JsonBean
import com.normerex.kiki.interfaces.CityPickerCallback
import com.normerex.kiki.interfaces.DatePickerCallback
import com.normerex.kiki.interfaces.OnTimeSelectCallback
import com.normerex.kiki.utils.GetJsonDataUtil
import com.priroria.baselibs.ext.loge
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class PickerPresenter {

    //省数据
    private var options1Items: ArrayList<JsonBean> = ArrayList()
    //市数据
    private val options2Items: ArrayList<ArrayList<String>> = ArrayList()
    //区数据
    private val options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()

    /**
     * The options picker is fed only provinces and cities, so the selection reports a city name
     * and ignores options3. The "other" button reports the fixed text "不限地区".
     */
    fun cityPickerView(callback: CityPickerCallback,context: Context, title: String, isShowOther: Boolean) {
        initJsonData(context)
        val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx: String = (options2Items[options1][options2])
                // options1 indexes a province and options2 indexes a city inside it, so options1=2
                // with options2=0 returns the first city of the third province.
                callback.citySuccess(tx)
            }

            override fun otherSelect() {
                callback.citySuccess("不限地区")
            }
        })
            .isShowOther(isShowOther)
            .setTitleText(title)
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build<Any>()

        // options3Items is built by initJsonData but not passed here, so no area column is shown.
        pvOptions.setPicker(options1Items, options2Items)
        pvOptions.show()
    }


    /**
     * 时间选择器
     */
    fun initTimePicker(
        callback: DatePickerCallback,
        context: Context,
        title: String,
        defaultData: String,
        isShowOther: Boolean
    ) {
        val selectedDate = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        val startDate: Calendar = Calendar.getInstance()
        var time: Calendar = Calendar.getInstance()

        // Only the YEAR field is changed, so month and day stay at today's values. When
        // isShowOther is true, the range runs from today to the same day 18 years later, and the
        // picker opens on today. Otherwise the range runs from 1950 to the same day 18 years ago,
        // and the picker opens on that end date.
        if (isShowOther) {
            startDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR))
            endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 18)
            // The assignment shares the same Calendar object as startDate rather than copying it.
            time = startDate
        } else {
            // Calendar months are zero-based, so month 1 here is February.
            startDate.set(1950, 1, 1)
            endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 18)
            time = endDate
        }

        // The type array turns on year, month and day and turns off hour, minute and second. A
        // picked date is returned as yyyy-MM-dd, and the "other" button returns "不限".
        val pvCustomTime = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                val time = this@PickerPresenter.getTime(date)
                callback.dateSuccess(time)
            }

            override fun otherSelect() {
                callback.dateSuccess("不限")
            }
        }).isShowOther(isShowOther).setRangDate(startDate, endDate)
            .setDate(time)
            .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                override fun onTimeSelectChanged(date: Date) {
                    this@PickerPresenter.loge("pvTime", "onTimeSelectChanged")
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .setTitleText(title)
            .build()
        // In dialog mode, the container is stretched to full width and pinned to the bottom. The
        // window gets bottom gravity and the slide animation. If no dialog exists, these layout
        // changes are skipped.
        val mDialog: Dialog? = pvCustomTime.getDialog()
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvCustomTime.getDialogContainerLayout().setLayoutParams(params)
            val window: Window? = mDialog.getWindow()
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                window.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
        pvCustomTime.show()
    }


    /**
     * Shows one column built from list, and returns list[options1] through onTime. The "other"
     * button does nothing.
     */
    fun onePickerView(
        context: Context,
        list: List<String>,
        title: String,
        callback: OnTimeSelectCallback
    ) {
        val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx: String = list.get(options1)
                callback.onTime(tx)
            }

            override fun otherSelect() {}
        }).setTitleText(title)
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()
        pvOptions.setPicker(list)
        pvOptions.show()
    }


    /**
     * Same as the overload above, except that defaultSelect sets which index is highlighted first.
     */
    fun onePickerView(
        context: Context,
        list: List<String>,
        title: String,
        defaultSelect: Int,
        callback: OnTimeSelectCallback
    ) {
        val pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx: String = (list.get(options1))
                callback.onTime(tx)
            }

            override fun otherSelect() {}
        })
            .setSelectOptions(defaultSelect)
            .setTitleText(title)
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()
        pvOptions.setPicker(list)
        pvOptions.show()
    }


    /**
     * A new SimpleDateFormat is made on each call with the default locale. For example, 5 March
     * 2001 becomes "2001-03-05".
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Replaces options1Items with the parsed provinces, but appends to options2Items and
     * options3Items. For province i, options2Items[i] holds its city names and options3Items[i][c]
     * holds the areas of city c.
     */
    private fun initJsonData(context: Context) { //解析数据

        val JsonData: String = GetJsonDataUtil().getJson(context, "province.json") //获取json文件数据
        val jsonBean = parseData(JsonData) //用Gson 转成实体

        options1Items = jsonBean //添加省数据

        for (i in 0 until jsonBean.size) { //遍历省份
            val CityList: ArrayList<String> = ArrayList() //该省的城市列表（第二级）
            val Province_AreaList: ArrayList<ArrayList<String>> = ArrayList() //该省的所有地区列表（第三极）

            for (c in 0 until jsonBean[i].getCityList().size) { //遍历该省份的所有城市
                val CityName: String = jsonBean[i].getCityList().get(c).getName()
                CityList.add(CityName) //添加城市
                val City_AreaList: ArrayList<String> = ArrayList() //该城市的所有地区列表
                //如果无地区数据，添加空字符串
                if (jsonBean[i].getCityList().get(c).getArea() == null || jsonBean[i].getCityList().get(c).getArea().size === 0) {
                    City_AreaList.add("")
                } else {
                    City_AreaList.addAll(jsonBean[i].getCityList().get(c).getArea())
                }
                Province_AreaList.add(City_AreaList) //添加该省所有地区数据
            }
            options2Items.add(CityList)

            options3Items.add(Province_AreaList)
        }
    }

    /**
     * Each array element is turned back into text and mapped to a JsonBean by Gson. Any exception,
     * from malformed text or an element that is not an object, is printed. The beans parsed before
     * that point are returned, which may be an empty list.
     */
    fun parseData(result: String): ArrayList<JsonBean> { //Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity: JsonBean = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }
}
