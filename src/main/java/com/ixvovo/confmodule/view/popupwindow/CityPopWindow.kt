/*
 * Shows a full-width, focusable popup that lists cities in a vertical RecyclerView. Tapping a row
 * passes that row's position to selectCityListener and closes the popup. setCitys replaces the
 * list contents and the rows on screen. selectCityListener must be assigned before the first tap.
 */
package com.ixvovo.confmodule.view.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.interfaces.IPickerViewData
import com.huawei.app.net.bean.City
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.CitySelectAdapter

/**
 * 城市选择弹窗
 */
class CityPopWindow @JvmOverloads
constructor(
    var context: Context,
    var cityList: MutableList<IPickerViewData>
) : PopupWindow(context) {

    // The adapter gets a copy of cityList, so later edits to cityList do not reach it. setCitys
    // pushes new rows through replaceData instead.
    private val citySelectAdapter by lazy { CitySelectAdapter(cityList.toMutableList())}
    private lateinit var rvList: RecyclerView
    // This is lateinit, so a row tap before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var selectCityListener: onSelectCityListener

    init {
            val view =
                View.inflate(context,R.layout.popup_city_select, null)
            // rvList must be bound before initAdapter runs, because initAdapter sets rvList's
            // layout manager and adapter.
            rvList = view.findViewById(R.id.rvList)
            initAdapter()
            contentView = view
            width = WindowManager.LayoutParams.MATCH_PARENT
            // The empty ColorDrawable gives the popup a transparent background. Together with the
            // focusable and outside-touchable flags below, this lets outside taps and the back key
            // dismiss it.
            setBackgroundDrawable(ColorDrawable())
            isFocusable = true
            isOutsideTouchable = true
    }

    private fun initAdapter() {
        citySelectAdapter.setOnItemClickListener { adapter, view, position ->
            selectCityListener.selectCityClickPos(position)
            dismiss()
        }

        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = citySelectAdapter
    }

    fun setCitys(citys: List<IPickerViewData>) {
        cityList.clear()
        cityList.addAll(citys.toMutableList())
        citySelectAdapter.replaceData(citys)
    }

    interface onSelectCityListener {
        fun selectCityClick(city: City)

        fun selectCityClickPos(position: Int)
    }
}
