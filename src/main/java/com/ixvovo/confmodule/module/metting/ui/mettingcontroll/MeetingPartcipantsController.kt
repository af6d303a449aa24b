/*
 * Participants title bar that inflates its own layout, forwards button taps to one optional
 * listener, and shows or hides the chairman-only controls. Construction inflates
 * cl_partcipants_title into this ConstraintLayout and only then wires the listeners, because they
 * look the children up by id. setChairControlRes stores the chairman flag and updates the buttons.
 * It then calls showMoreBtn, which combines that flag with MeetingController's permanent-meeting
 * state. As a result, the More button ends up visible only for a chairman in a meeting that is not
 * permanent.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints

import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.listener.NoDoubleClickListener

class MeetingPartcipantsController @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        ConstraintLayout(context, attributeSet), IMeetingPartcipantsController {

    /**
     * Set by setChairControlRes; showMoreBtn returns early while this is false.
     */
    var isChairMan = false

    /**
     * Null until assigned, and the safe calls make taps before then do nothing.
     */
    var partcipantsClickListener: IMeetingPartcipantsController.OnPartcipantsClickListener? = null

    private fun initListener() {
        // These lookups depend on init having inflated the layout first; a missing id would throw
        // here.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                partcipantsClickListener?.onBackClick()
            }
        })

        findViewById<TextView>(R.id.tvMuteConf).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                partcipantsClickListener?.onMuteConfClick()
            }
        })

        findViewById<TextView>(R.id.tvUnMuteConf).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                partcipantsClickListener?.onUnMuteConfClick()
            }
        })

        findViewById<TextView>(R.id.tvApplyChairman).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                partcipantsClickListener?.onChairManClick()
            }
        })

        findViewById<TextView>(R.id.tvOperMore).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The More view is looked up again and handed to the listener along with the tap.
                partcipantsClickListener?.onMoreClick(findViewById<TextView>(R.id.tvOperMore))
            }
        })
    }

    override fun inflaterRoot(parent: ViewGroup) {
        // Only ConstraintLayout and RelativeLayout parents are handled; with any other parent this
        // view is never attached.
        when (parent) {
            is ConstraintLayout -> {
                // Full width, wrap height, pinned to the parent's start and top.
                var constraintSet = Constraints.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                constraintSet.startToStart = LayoutParams.PARENT_ID
                constraintSet.topToTop = LayoutParams.PARENT_ID
                parent.addView(this, constraintSet)
            }
            is RelativeLayout -> {
                // Full width, wrap height, aligned to the parent's top.
                var relativeLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                parent.addView(this, relativeLayoutParams)
            }
        }
    }

    init {
        // The layout is inflated with this view as root, so its children become children of this
        // view before initListener searches them.
        LayoutInflater.from(context).inflate(R.layout.cl_partcipants_title, this)
        initListener()
    }

    override fun setTipContent(tip: String) {
        findViewById<TextView>(R.id.tvTipDisplay).text = tip
    }

    override fun setTipLayoutParams(isAudio: Boolean) {
        // The tip's parent in the layout must be a RelativeLayout, or this cast throws.
        val layoutParams = findViewById<TextView>(R.id.tvTipDisplay).layoutParams as RelativeLayout.LayoutParams
        if (isAudio) {
            // In audio mode the tip stops centering and sits to the right of the back arrow.
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ivBack)
        } else {
            // Otherwise the tip is centered, and the right-of rule is removed so the two rules do
            // not conflict.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.removeRule(RelativeLayout.RIGHT_OF)
        }
        // Reassigning the params requests a new layout, which applies the changed rules.
        findViewById<TextView>(R.id.tvTipDisplay).layoutParams = layoutParams
    }

    override fun setChairControlRes(isChairMan: Boolean) {
        this.isChairMan = isChairMan
        // Mute, unmute and More are shown only to the chairman; showMoreBtn below may hide More
        // again.
        findViewById<TextView>(R.id.tvMuteConf).visibility = if (isChairMan) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvUnMuteConf).visibility = if (isChairMan) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvOperMore).visibility = if (isChairMan) View.VISIBLE else View.GONE
        // One button toggles between releasing and applying for chairman; the icon goes in the top
        // drawable slot, and the zeros leave the other slots empty.
        val chairmanDrawable = if (isChairMan) R.drawable.te_image_releasechairman else R.drawable.te_image_applychairman

        val chairmanStr = if (isChairMan) context.getString(R.string.release_chairman) else context.getString(R.string.apply_chairman)

        findViewById<TextView>(R.id.tvApplyChairman).setCompoundDrawablesRelativeWithIntrinsicBounds(0, chairmanDrawable, 0, 0)

        findViewById<TextView>(R.id.tvApplyChairman).text = chairmanStr
        showMoreBtn()

    }
    /**
     * Theme changes are ignored by this view.
     */
    override fun theme(theme: Int) {
    }

    fun showMoreBtn() {
        if (!isChairMan) {
            LogUtil.i("showMoreBtn isChairMan == false")
            return
        }
        // Example: a chairman in a permanent meeting gets show = false, so More is GONE; a
        // chairman in any other meeting sees it.
        var show = !MeetingController.getInstance().isPermanentMeeting

        findViewById<TextView>(R.id.tvOperMore).visibility = if (show) View.VISIBLE else View.GONE
    }
}
