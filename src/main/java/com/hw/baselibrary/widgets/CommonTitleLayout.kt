/*
 * Inflates a shared title bar layout and drives its back, title, search and more controls from XML
 * attributes and property setters. Each constructor runs init, which stores the attributes in
 * backing fields. invalidateTextPaintAndMeasurements then copies that state onto the child views
 * and wires their clicks, and setSearchContent sets up the input when search mode is on. In search
 * mode, typed text flows through a PublishSubject, is throttled to the newest value per 500 ms and
 * reaches searchContentListener on the main thread. The subscription is disposed when the view
 * leaves the window and rebuilt when it returns.
 */
package com.hw.baselibrary.widgets

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hw.baselibrary.R
import com.hw.baselibrary.net.networkmonitor.NetworkManager
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import android.graphics.Color
import android.graphics.drawable.Drawable

/**
 * @Description 标题头部
 *
 */
class CommonTitleLayout : FrameLayout {
    var searchContentListener: onSearchContentChangeListener? = null
    var backListener: OnBackClickListener? = null
    var clickListener: onClickListener? = null
    /**
     * Assigned by inflate in init; every lazy view lookup below reads it, so none of them may be
     * touched before init has run.
     */
    lateinit var mRootView: View
    /**
     * The setter stores the colour and applies it to the title at once; assigning null throws at
     * the non-null unwrap, and the refresh routine never reapplies the colour.
     */
    var titleColor: Int? = null
        set(value) {
            _titleColor = value
            tvTitle.setTextColor(_titleColor!!)
        }
    private var _titleColor: Int? = null
    /**
     * Each child view is looked up on first use and then cached.
     */
    private val clContent by lazy { mRootView.findViewById<ConstraintLayout>(R.id.clContent) }
    private val ivBack by lazy { mRootView.findViewById<ImageView>(R.id.ivBack) }
    private val tvTitle by lazy { mRootView.findViewById<TextView>(R.id.tvTitle) }
    private val tvBack by lazy { mRootView.findViewById<TextView>(R.id.tvBack) }
    private val tvMoreControl by lazy { mRootView.findViewById<TextView>(R.id.tvMoreControl) }
    private val ivSearch by lazy { mRootView.findViewById<ImageView>(R.id.ivSearch) }
    private val ivMore by lazy { mRootView.findViewById<ImageView>(R.id.ivMore) }
    private val etSearch by lazy { mRootView.findViewById<EditText>(R.id.etSearch) }
    private val ivDeleteSearch by lazy { mRootView.findViewById<ImageView>(R.id.ivDeleteSearch) }
    /**
     * Unlike the XML path, assigning any of these three drawables, even null, also forces the
     * matching image visible, whatever leftBack or search mode says.
     */
    var leftDrawable: Drawable? = null
        set(value) {
            _leftDrawable = value
            ivBack.setImageDrawable(_leftDrawable)
            ivBack.visibility = View.VISIBLE
        }
    var rightDrawable: Drawable? = null
        set(value) {
            _rightDrawable = value
            ivSearch.setImageDrawable(_rightDrawable)
            ivSearch.visibility = View.VISIBLE

        }
    var moreDrawable: Drawable? = null
        set(value) {
            _moreDrawable = value
            ivMore.setImageDrawable(_moreDrawable)
            ivMore.visibility = View.VISIBLE

        }
    /**
     * Only swaps the image; the clear button's visibility stays with the search text watcher.
     */
    var deleteSearchDrawable: Drawable? = null
        set(value) {
            _deleteSearchDrawable = value
            ivDeleteSearch.setImageDrawable(_deleteSearchDrawable)
        }
    private var _leftDrawable: Drawable? = null
    private var _rightDrawable: Drawable? = null
    private var _moreDrawable: Drawable? = null

    var title: String
        get() = _title
        set(value) {
            _title = value
            tvTitle.text = _title
        }
    var backText: String
        get() = _backText
        set(value) {
            _backText = value
            tvBack.text = _backText
        }
    /**
     * Does not touch visibility: if the XML text was empty the refresh hid tvMoreControl, and
     * setting text here leaves it hidden.
     */
    var moreControlText: String
        get() = _moreControlText
        set(value) {
            _moreControlText = value
            tvMoreControl.text = _moreControlText
        }
    /**
     * Only toggles the image; the back click listeners were attached during init only if leftBack
     * or backIsText was true at that time.
     */
    var leftBack: Boolean
        get() = _leftBack
        set(value) {
            _leftBack = value
            ivBack.visibility = if (_leftBack) View.VISIBLE else View.GONE
        }
    /**
     * The backing field defaults to true and is not read from XML, so the text back button shows
     * unless this is set to false.
     */
    var backIsText: Boolean
        get() = _backIsText
        set(value) {
            _backIsText = value
            if (_backIsText) {
                ivBack.visibility = View.GONE
                tvBack.visibility = View.VISIBLE
            } else {
                ivBack.visibility = View.VISIBLE
                tvBack.visibility = View.GONE
            }
        }
    /**
     * Only stores the flag; the search field, watcher and subscription are set up once in init
     * from the XML value, so a later change does not switch modes and only affects the resubscribe
     * check in onAttachedToWindow.
     */
    var isSearch: Boolean
        get() = _isSearch
        set(value) {
            _isSearch = value
        }

    private var _title: String = ""
    private var _backText: String = ""
    private var _moreControlText: String = ""
    private var _leftBack: Boolean = true
    private var _backIsText: Boolean = true
    private var _exampleColor: Int = Color.RED

    var exampleDrawable: Drawable? = null
    private var _exampleDimension: Float = 0f
    private var _exampleString: String? = null
    private var _deleteSearchDrawable: Drawable? = null
    private var _isSearch = false

    private var textPaint: TextPaint? = null
    private var textWidth: Float = 0f
    private var textHeight: Float = 0f


    /**
     * Property initializers such as subject run before each constructor body, so they already
     * exist when init subscribes.
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)

    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    var exampleString: String?
        get() = _exampleString
        set(exampleString) {
            // Each of the three example setters reruns the full refresh, which reapplies
            // drawables, texts, visibility and click listeners; the example values themselves are
            // not read there.
            _exampleString = exampleString
            invalidateTextPaintAndMeasurements()
        }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    var exampleColor: Int
        get() = _exampleColor
        set(exampleColor) {
            _exampleColor = exampleColor
            invalidateTextPaintAndMeasurements()
        }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    var exampleDimension: Float
        get() = _exampleDimension
        set(exampleDimension) {
            _exampleDimension = exampleDimension
            invalidateTextPaintAndMeasurements()
        }


    /**
     * Order matters: inflating first gives the lazy views their parent, the refresh applies the
     * stored fields, and setSearchContent runs last on the configured views.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        mRootView = inflate(context, R.layout.include_common_title, this)
        // With null attrs, as from the one-argument constructor, every attribute takes its
        // default: empty strings, leftBack true, isSearch false and no drawables.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.CommonTitleLayout, defStyle, 0
        )

        _title = a.getString(R.styleable.CommonTitleLayout_title) ?: ""
        _backText = a.getString(R.styleable.CommonTitleLayout_backText) ?: ""
        _moreControlText = a.getString(R.styleable.CommonTitleLayout_moreControlText) ?: ""
        //默认显示左侧返回
        _leftBack = a.getBoolean(R.styleable.CommonTitleLayout_leftBack, true)
        _isSearch = a.getBoolean(R.styleable.CommonTitleLayout_isSearch, false)
        _leftDrawable = a.getDrawable(R.styleable.CommonTitleLayout_leftDrawable)
        _rightDrawable = a.getDrawable(R.styleable.CommonTitleLayout_rightDrawable)
        _moreDrawable = a.getDrawable(R.styleable.CommonTitleLayout_moreDrawable)

        // All values are copied out before recycling; the typed array must not be read after this.
        a.recycle()

        invalidateTextPaintAndMeasurements()

        setSearchContent()
    }

    /**
     * Does nothing outside search mode. The clear button shows whenever the raw text is non-empty,
     * so a lone space shows it even though the emitted value trims to empty.
     */
    private fun setSearchContent() {
        if (_isSearch) {
            initPublishSubject()//发布订阅
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    ivDeleteSearch.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    subject.onNext(s.toString().trim())
                }
            })
            ivDeleteSearch.setOnClickListener {
                // Clearing the text fires onTextChanged again, which hides the clear button and
                // emits an empty string.
                etSearch.setText("")
            }
        }
    }

    /**
     * Set on the first register and never cleared, so after one registration every
     * unRegisterObserver call forwards to NetworkManager; without one it does nothing.
     */
    private var isRegisterNetworkObserver = false
    fun registerObserver() {
        isRegisterNetworkObserver = true
        NetworkManager.registerObserver(this)
    }

    fun unRegisterObserver() {
        if (isRegisterNetworkObserver) {
            NetworkManager.unRegisterObserver(this)
        }
    }

    private val subject = PublishSubject.create<String>()//可以使用一些流的操作符，再次过滤。
    private var searchDisposable: Disposable? = null

    /**
     * throttleLast keeps only the newest value in each 500 ms window: typing a, ab and abc within
     * one window delivers just abc. The timer runs on RxJava's computation scheduler, and
     * observeOn moves delivery to the main thread. The listener is read at delivery time, so it
     * may be set after construction. An error sends an empty string and ends the subscription.
     */
    private fun initPublishSubject() {
        searchDisposable = subject.throttleLast(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchContentListener?.searchContentChange(it.trim()) },
                { searchContentListener?.searchContentChange("") })
    }

    fun setHintText(hint: String) {
        etSearch.hint = hint
    }

    /**
     * Despite its name, this applies every stored field to the views, and later steps override
     * earlier ones. tvBack's visibility from backText is replaced by the backIsText choice, and
     * ivBack's is finally set by leftBack alone. With the defaults leftBack true and backIsText
     * true, both the back image and the back text end up visible.
     */
    private fun invalidateTextPaintAndMeasurements() {
        _leftDrawable?.let { ivBack.setImageDrawable(_leftDrawable) }
        _rightDrawable?.let { ivSearch.setImageDrawable(_rightDrawable) }
        _moreDrawable?.let { ivMore.setImageDrawable(_moreDrawable) }
        _deleteSearchDrawable?.let { ivDeleteSearch.setImageDrawable(_deleteSearchDrawable) }
        tvTitle.text = title
        tvBack.text = _backText
        tvBack.visibility = if (backText.isNotEmpty()) View.VISIBLE else View.GONE
        tvMoreControl.text = moreControlText
        tvMoreControl.visibility = if (moreControlText.isNotEmpty()) View.VISIBLE else View.GONE

        // clickListener is read at click time, so it can be assigned later; the more image and the
        // more text both call moreClick.
        ivSearch.setOnClickListener { clickListener?.searchClick() }
        ivMore.setOnClickListener { clickListener?.moreClick() }
        tvMoreControl.setOnClickListener { clickListener?.moreClick() }
        // Each refresh reattaches the back listeners, but only when one of the two back views can
        // show.
        if (leftBack || backIsText) {
            ivBack.setOnClickListener {
                finishActivity()
            }
            tvBack.setOnClickListener {
                finishActivity()
            }
        }
        // Search mode swaps the title and right-side icons for the input field; the clear button
        // is left to the text watcher.
        if (_isSearch) {
            etSearch.visibility = View.VISIBLE
            ivMore.visibility = View.GONE
            ivSearch.visibility = View.GONE
            tvTitle.visibility = View.GONE
        } else {
            etSearch.visibility = View.GONE
            ivDeleteSearch.visibility = View.GONE
            ivMore.visibility = View.VISIBLE
            ivSearch.visibility = View.VISIBLE
            tvTitle.visibility = View.VISIBLE
        }

        if (backIsText) {
            ivBack.visibility = View.GONE
            tvBack.visibility = View.VISIBLE
        } else {
            ivBack.visibility = View.VISIBLE
            tvBack.visibility = View.GONE
        }
        ivBack.visibility = if (!leftBack) View.GONE else View.VISIBLE
    }

    /**
     * A backListener replaces the default behaviour entirely. Without one, the view's context must
     * be an Activity or the cast throws; the keyboard is hidden before the activity finishes.
     */
    private fun finishActivity() {
        if (backListener == null) {
            LogUtil.i("tvTitle点击")
            val activity = context as Activity
            KeyboardUtils.hideSoftInput(activity)   //输入法相关
            activity.finish()
        } else {
            backListener?.backClick()
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On first attach the subscription from init is still live, so this only resubscribes
        // after a detach has disposed it; outside search mode searchDisposable is null and the
        // check is false.
        if (_isSearch && searchDisposable?.isDisposed == true) {
            initPublishSubject()
        }
    }

    override fun onDetachedFromWindow() {
        // Disposing stops pending throttled deliveries to the listener once the view is off the
        // window.
        searchDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    fun showNoNetWork() {
    }

    /**
     * Receives trimmed, throttled search text, or an empty string when the field is cleared or the
     * stream fails.
     */
    interface onSearchContentChangeListener {
        fun searchContentChange(content: String)
    }

    /**
     * 点击当前行返回页面
     */
    interface OnBackClickListener {
        /**
         * When a listener is set, this is called instead of hiding the keyboard and finishing the
         * activity.
         */
        fun backClick()
    }

    /**
     * searchClick comes from the right icon; moreClick comes from both the more icon and the more
     * text.
     */
    interface onClickListener {
        fun searchClick()
        fun moreClick()
    }


}
