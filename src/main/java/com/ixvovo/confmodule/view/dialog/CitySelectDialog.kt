/*
 * Lets the user pick a place in three levels (province, then city, then area) from nested lists,
 * each level shown as a tappable TextView that opens a dropdown popup. options2Items[i] holds the
 * cities of province i, and options3Items[i][j] holds the areas of city j in that province. The
 * three index fields record the current path. Choosing at one level reloads the popups below it,
 * resets their indices to 0 and updates selectCity. initView binds the views, sets the first path
 * and wires the popup callbacks, and citySelectListener must be assigned before OK or Close is
 * tapped.
 */
package com.ixvovo.confmodule.view.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.huawei.app.net.bean.City
import com.huawei.app.net.bean.ProvinceItem
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.view.popupwindow.CityPopWindow

class CitySelectDialog(context: Context, options1Items: MutableList<ProvinceItem>, options2Items: ArrayList<ArrayList<City>>, options3Items: ArrayList<ArrayList<ArrayList<City>>>) : BaseDialog(context), View.OnClickListener {


    private var options1Items: MutableList<ProvinceItem> = ArrayList()
    private var options2Items: ArrayList<ArrayList<City>> = ArrayList()
    private var options3Items: ArrayList<ArrayList<ArrayList<City>>> = ArrayList()
    /**
     * Each index points into its own level: options2Index into the current province's cities,
     * options3Index into the current city's areas.
     */
    private var options1Index = 0
    private var options2Index = 0
    private var options3Index = 0

    private lateinit var tvProvince: TextView
    private lateinit var tvCity: TextView
    private lateinit var tvArea: TextView

    private lateinit var tvOk: TextView
    private lateinit var tvClose: TextView

    /**
     * It is lateinit, so tapping OK or Close before it is assigned throws.
     */
    lateinit var citySelectListener: onCitySelectListener


    /**
     * Each popup starts with an empty list, and the init block fills it.
     */
    private val provincePopWindow: CityPopWindow by lazy {
        CityPopWindow(getContext(), mutableListOf())
    }


    private val cityPopWindow: CityPopWindow by lazy {
        CityPopWindow(getContext(), mutableListOf())
    }


    private val areaPopWindow: CityPopWindow by lazy {
        CityPopWindow(getContext(), mutableListOf())
    }


    init {
        this.options1Items = options1Items
        this.options2Items = options2Items
        this.options3Items = options3Items

        // These branches hand each popup the lists for the first province and city. They touch
        // the lazy popups early, so each one is built before any click.
        if (options1Items.isEmpty()) {
            provincePopWindow.setCitys(arrayListOf())
        } else {
            // The popup gets a new ArrayList holding the same ProvinceItem objects, so later
            // changes to its list do not resize options1Items.
            provincePopWindow.setCitys(ArrayList(options1Items))
        }

        if (options2Items.size <= 0) {
            cityPopWindow.setCitys(arrayListOf())
        } else {
            cityPopWindow.setCitys(ArrayList(options2Items[0]))
        }

        // Checking the inner size too prevents an index error when the first province has no
        // cities.
        if (options3Items.size <= 0 || options3Items[0].size <= 0) {
            areaPopWindow.setCitys(arrayListOf())
        } else {
            areaPopWindow.setCitys(ArrayList(options3Items[0][0]))
        }
    }


    override fun bindLayout(): Int {
        return R.layout.dialog_select_city
    }

    override fun initView(dialog: BaseDialog, contentView: View) {
        tvProvince = contentView.findViewById(R.id.tvProvince)
        tvCity = contentView.findViewById(R.id.tvCity)
        tvArea = contentView.findViewById(R.id.tvArea)
        tvOk = contentView.findViewById(R.id.tvOk)
        tvClose = contentView.findViewById(R.id.tvClose)


        tvProvince.setOnClickListener(this)
        tvCity.setOnClickListener(this)
        tvArea.setOnClickListener(this)
        tvOk.setOnClickListener(this)
        tvClose.setOnClickListener(this)


        // This needs at least one province, a first city in it and a first area in that city; with
        // any of these lists empty, the indexing throws IndexOutOfBoundsException.
        tvProvince.text = options1Items[options1Index].showName
        tvCity.text = options2Items[options1Index][options2Index].showName
        tvArea.text = options3Items[options1Index][options2Index].toMutableList()[options3Index].showName
        // With more than one area, default to the first area; otherwise the city itself is selected
        if (options3Items[options1Index][options2Index].size > 1) {
            selectCity = options3Items[options1Index][options2Index][0]
        } else {
            selectCity = options2Items[options1Index][options2Index]
        }


        initPopWindow()

    }


    private fun initPopWindow() {
        provincePopWindow.selectCityListener = object : CityPopWindow.onSelectCityListener {
            override fun selectCityClickPos(position: Int) {
                // Picking a province returns the lower levels to their first entries. For example,
                // position 2 shows options2Items[2][0] and options3Items[2][0][0], and both lower
                // popups are reloaded from province 2.
                options1Index = position
                options2Index = 0
                options3Index = 0

                tvProvince.text = options1Items[position].showName
                tvCity.text = options2Items[position][0].showName
                tvArea.text = options3Items[position][0].toMutableList()[0].showName
                cityPopWindow.setCitys(ArrayList(options2Items[position]))
                areaPopWindow.setCitys(ArrayList(options3Items[position][0]))

                // After a province change the selection is that province's first city, until a
                // city or area is picked.
                selectCity = options2Items[options1Index][0]

            }

            override fun selectCityClick(city: City) {

            }
        }



        cityPopWindow.selectCityListener = object : CityPopWindow.onSelectCityListener {
            override fun selectCityClickPos(position: Int) {
                // The area popup is reloaded with the new city's areas before the selection is
                // made from it.
                options2Index = position
                options3Index = 0
                areaPopWindow.setCitys(ArrayList(options3Items[options1Index][position]))

                // More than one area means the first area is selected, for example 3 areas gives
                // areaPopWindow.cityList[0]. One area means the city itself is selected.
                selectCity = if (areaPopWindow.cityList.size > 1) {
                    areaPopWindow.cityList[0] as City
                } else {
                    options2Items[options1Index][position]
                }
                tvCity.text = options2Items[options1Index][options2Index].showName
                tvArea.text = options3Items[options1Index][options2Index].toMutableList()[0].showName

            }

            override fun selectCityClick(city: City) {

            }

        }

        // Both callbacks replace the selection. One takes the City object directly, and the other
        // looks up the position in the current city's area list.
        areaPopWindow.selectCityListener = object : CityPopWindow.onSelectCityListener {
            override fun selectCityClick(city: City) {
                selectCity = city
                tvArea.text = city.showName
            }

            override fun selectCityClickPos(position: Int) {
                selectCity = options3Items[options1Index][options2Index].toMutableList()[position]
                tvArea.text = options3Items[options1Index][options2Index].toMutableList()[position].showName
            }
        }
    }


    /**
     * Holds the choice that OK reports. initView sets it first, and every popup callback replaces
     * it.
     */
    private lateinit var selectCity: City


    override fun setWindowStyle(window: Window) {
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawableResource(R.color.translucent)
        // The dialog spans the full screen width.
        setWidth(DisplayUtil.getScreenWidth())
        window.setGravity(Gravity.CENTER)
        // Back and outside taps do not dismiss the dialog, so closing is left to the owner through
        // cancelClick.
        setCancelable(false)

        hiddenTopDivider()
    }

    override fun onClick(v: View) {
        when (v.id) {
            tvProvince.id -> {
                provincePopWindow.showAsDropDown(v)
            }

            tvCity.id -> {
                cityPopWindow.showAsDropDown(v)
            }

            tvArea.id -> {
                // The area popup opens only when there are more areas than one, which matches the
                // rule that a single area means the city itself is selected.
                if (areaPopWindow.cityList.size > 1) {
                    areaPopWindow.showAsDropDown(v)
                }

            }

            tvOk.id -> {
                // A selection whose ip is null or empty is not passed on, and a toast asks the
                // user to choose instead.
                if (!TextUtils.isEmpty(selectCity.ip)) {
                    citySelectListener.selectCityClick(selectCity)
                } else {
                    ToastHelper.showShort(R.string.Please_select_the_home_location)
                }

            }

            tvClose.id -> {
                citySelectListener.cancelClick()
            }
        }
    }


    /**
     * Callbacks to the dialog's owner. Neither one is followed by a dismiss here, so the owner
     * decides whether to close the dialog.
     */
    interface onCitySelectListener {
        fun selectCityClick(city: City)
        fun cancelClick()
    }
}
