/*
 * Offers a single entry for switching between the inner and outer network address.
 * setCurrentIsOutAddress labels the entry with the network not currently in use. A tap writes the
 * choice into NetConfig.isOuterNet, notifies itemClickListener and dismisses.
 * setCurrentIsOutAddress reads tvAddress, so it must run after onCreateContentView has bound it.
 */
package com.ixvovo.confmodule.view.popupwindow

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.hw.baselibrary.net.NetConfig
import com.ixvovo.confmodule.R
import razerdp.basepopup.BasePopupWindow

/**
 * 内网/外网地址选择弹窗
 */
class SelectAddressPopWindow(context: Context) : BasePopupWindow(context) {
    var popupContext: Context
    /**
     * The listener is optional. When it is null, a tap still changes NetConfig.isOuterNet but
     * notifies no one.
     */
    var itemClickListener: onAddressClickListener? = null

    init {
        this.popupContext = context
    }


    private lateinit var tvAddress: TextView


    override fun onCreateContentView(): View? {
        val root = createPopupById(R.layout.popup_address_select)
        tvAddress = root?.findViewById(R.id.tvAddressNet)!!
        tvAddress.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Log.i("SelectAddressPopWindow", "tvAddress,setOnClickListener")
                // The choice comes from the entry's label text. For example, a label equal to
                // R.string.outer_net sets isOuterNet to true, and any other text sets it to false.
                val isoutaddress =
                    popupContext.getString(R.string.outer_net) == tvAddress.text.toString().trim()
                NetConfig.isOuterNet = isoutaddress
                itemClickListener?.itemClick()
                dismiss()
            }

        })
        return root
    }

    /**
     * 根据当前外网/内网，显示可切换的另一个地址
     */
    fun setCurrentIsOutAddress() {
        //current if is inner,show outer
        if (NetConfig.isOuterNet) {
            // If the outer network is current, the entry offers the intranet, and vice versa.
            // Calling this before the content view exists throws on the lateinit tvAddress.
            tvAddress.text = popupContext.getString(R.string.intra_net)
        } else {
            tvAddress.text = popupContext.getString(R.string.outer_net)
        }
    }

    interface onAddressClickListener{
        fun itemClick()
    }

}
