/*
 * Builds a non-cancellable dialog in which an admin picks a roll-call duration, starts the roll
 * call, watches its countdown and then reviews who answered and who did not. Every state change
 * goes through showRollCallState, which clears the dialog's user container and inflates one of
 * three layouts: a duration picker, a countdown view or a two-tab result view.
 * setRollCallCountDown updates whichever of these is showing without rebuilding it. The router
 * listener supplies the initial status and receives start, status and dismiss calls. The result
 * model must be assigned before a result state is shown. checkedIndex survives re-renders, so the
 * picker reopens with the last chosen duration.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.common.StateTextView

class AdminRollCallDialogFragment : BaseDialogFragment() {
    private var routerListener: RouterListener? = null
    /**
     * Countdown seconds used only for the first render in onViewCreated.
     */
    var duration = 0
    /**
     * Index 0..3 of the highlighted duration button. It changes only in switchCheckedRollCallTime.
     */
    private var checkedIndex = 0

    /**
     * Read only by the CoolDown/End branch. If it is null there, that branch returns after the
     * container has been cleared, leaving the dialog body empty.
     */
    var lpRoomRollCallResultModel: LPRoomRollCallResultModel? = null
    /**
     * 0 means the not-answered tab is selected and 1 the answered tab. It is reset to 0 on every
     * result render so the tab clicks start in step with the initial styling.
     */
    private var selectResultIndex = 0

    /**
     * The lazy theme values below are resolved on first use and need an attached context, because
     * context!! throws otherwise.
     */
    private val checkedTextColor: Int by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_dialog_positive_text_color)
    }
    private val unCheckedTextColor: Int by lazy {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_window_main_text_color)
    }
    /**
     * Filled rounded background for the selected duration button. The unchecked variant is only a
     * 2px divider-coloured outline.
     */
    private val checkedDrawable: Drawable by lazy {
        DrawableBuilder()
                .cornerRadius(context!!.resources
                        .getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_live_product_color))
                .build()
    }
    private val unCheckedDrawable: Drawable by lazy {
        DrawableBuilder()
                .cornerRadius(context!!.resources
                        .getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context!!, R.color.base_divider_line))
                .strokeWidth(2).build()
    }
    /**
     * Tab backgrounds set two corner radii and leave two at zero. The selected tab is filled with
     * the product colour and the unselected one is outlined.
     */
    private val unSelectDrawable: Drawable by lazy {
        val radiusForDialogBottom = context!!.resources
                .getDimensionPixelSize(R.dimen.base_common_bg_radius)
        DrawableBuilder()
                .cornerRadii(radiusForDialogBottom, radiusForDialogBottom, 0, 0)
                .strokeColor(ContextCompat.getColor(context!!, R.color.base_divider_line))
                .strokeWidth(2)
                .build()
    }
    private val selectDrawable: Drawable by lazy {
        val radiusForDialogBottom = context!!.resources
                .getDimensionPixelSize(R.dimen.base_common_bg_radius)
        DrawableBuilder()
                .cornerRadii(radiusForDialogBottom, radiusForDialogBottom, 0, 0)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!, R.attr.base_theme_live_product_color))
                .build()
    }

    /**
     * Built once and reused across result renders. Image and tip form a packed vertical chain
     * centred in the parent, so together they sit in the middle.
     */
    private val emptyView: ConstraintLayout by lazy {
        val emptyView = ConstraintLayout(context!!)
        val ivEmpty = ImageView(context!!).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.base_ic_rollcall_empty)
        }
        val tvTip = TextView(context!!).apply {
            id = View.generateViewId()
            text = getString(R.string.base_live_roll_call_empty)
            setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context!!,
                    R.attr.base_theme_window_assistant_text_color))
        }
        val ivLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            topToTop = ConstraintSet.PARENT_ID
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            bottomToTop = tvTip.id
            verticalChainStyle = ConstraintSet.CHAIN_PACKED
        }
        val tvLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            bottomToBottom = ConstraintSet.PARENT_ID
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            topToBottom = ivEmpty.id
        }

        emptyView.addView(ivEmpty, ivLayoutParams)
        emptyView.addView(tvTip, tvLayoutParams)
        emptyView
    }
    /**
     * Resolved on first access. That first access is the removeAllViews in onViewCreated, before
     * any inflated layout that also has an ll_user_container is attached, so this always binds to
     * the dialog's own container.
     */
    private val container: LinearLayout by lazy {
        view!!.findViewById<LinearLayout>(R.id.ll_user_container)
    }

    /**
     * Converts checkedIndex to seconds. Index 1→20, 2→30, 3→60, and 0 or any other value→10,
     * matching the tv_10s..tv_60s buttons.
     */
    private val rollCallTime: Int
        get() = when (checkedIndex) {
            1 -> 20
            2 -> 30
            3 -> 60
            else -> 10
        }

    override fun getLayoutId(): Int {
        return R.layout.uibase_dialog_roll_call_admin
    }

    /**
     * With cancel-on-outside and cancelable both off, neither outside taps nor back dismiss the
     * dialog. Closing only happens through the close icon, which delegates to the router.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable(DrawableBuilder()
                .rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(resources
                        .getDimensionPixelSize(R.dimen.base_common_bg_radius)).build())
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {}

    /**
     * The first render uses the router's current status and the duration field. If no listener is
     * set yet, the status is null and the container is simply left empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { routerListener?.onDismissRollCall() }
        showRollCallState(routerListener?.getRollCallStatus(), duration)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * This is a no-op while no view exists. The safe-call lookups also make it a no-op for
     * whichever target view the current layout lacks.
     */
    fun setRollCallCountDown(duration: Int, isRollCallStatusGoing: Boolean = true) {
        // Bails out once detached or removed, since getString needs an attached fragment.
        if (!isAdded) return

        // The first one or two characters get the warning colour: 0..2 when duration ≥ 10, else
        // 0..1. For example, 15 colours two characters and 9 colours one.
        if (isRollCallStatusGoing) {
            val content = getString(R.string.base_live_roll_call_count_down_result, duration)
            val ssbContent = SpannableString(content)

            ssbContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(container.context,
                    R.color.base_warning_color)), 0, if (duration >= 10) 2 else 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.text = ssbContent
        } else {
            // When not going, this drives the re-run button of the result layout. At 0 it is
            // enabled as "again", otherwise it is disabled and shows the remaining seconds.
            if (duration == 0) {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = true
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text = getString(R.string.base_live_roll_call_again)
            } else {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.isEnabled = false
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.text =
                        getString(R.string.base_live_roll_call_again_count_down, duration)
            }
        }
    }

    /**
     * Fixed width from a dimension, height wraps the current state layout, centred on screen.
     */
    protected override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = resources.getDimensionPixelSize(R.dimen.base_live_roll_call_width)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }

    /**
     * Clearing first keeps exactly one state layout in the container. Start and None share the
     * duration picker.
     */
    fun showRollCallState(status: RollCallStatus?, duration: Int = 0) {
        container.removeAllViews()
        when (status) {
            RollCallStatus.Start, RollCallStatus.None -> {
                // The layout is inflated with a null root, so its XML root layout params are
                // dropped and addView applies the container's defaults.
                View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null).let { view ->
                    container.addView(view)
                    // This re-applies the highlight for the remembered checkedIndex and refreshes
                    // the duration label.
                    setDefaultStyle(view)
                    view.findViewById<TextView>(R.id.tv_10s).setOnClickListener { clickRollCallTime(view, 0) }
                    view.findViewById<TextView>(R.id.tv_20s).setOnClickListener { clickRollCallTime(view, 1) }
                    view.findViewById<TextView>(R.id.tv_30s).setOnClickListener { clickRollCallTime(view, 2) }
                    view.findViewById<TextView>(R.id.tv_60s).setOnClickListener { clickRollCallTime(view, 3) }
                    // This only requests a start with the chosen seconds. The dialog does not
                    // switch state here.
                    view.findViewById<StateTextView>(R.id.tv_confirm).setOnClickListener {
                        routerListener?.liveRoom?.toolBoxVM?.startRollCall(rollCallTime)
                    }

                }
            }
            // Same one- or two-character highlight rule as setRollCallCountDown, applied to a
            // freshly inflated countdown view.
            RollCallStatus.Going -> {
                val goingView = View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                this.container.addView(goingView)
                val content = getString(R.string.base_live_roll_call_count_down_result, duration)
                val ssbContent = SpannableString(content)
                ssbContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.container.context,
                        R.color.base_warning_color)), 0, if (duration >= 10) 2 else 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                goingView.findViewById<TextView>(R.id.tv_countdown_tip).text = ssbContent
            }
            RollCallStatus.CoolDown, RollCallStatus.End -> {
                // These groups are captured by the tab click lambdas and the posted callbacks,
                // which read whatever they hold when they run, not what they hold now.
                var nackGroup: ViewGroup? = null
                var ackGroup: ViewGroup? = null
                var emptyGroup: ViewGroup? = null
                lpRoomRollCallResultModel ?: return
                selectResultIndex = 0
                val contentView = View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)
                // A null list counts as 0.
                val ackCount = lpRoomRollCallResultModel?.ackList?.size ?: 0
                val nAckCount = lpRoomRollCallResultModel?.nackList?.size ?: 0
                contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).text =
                        getString(R.string.base_live_roll_call_result_answer_count, ackCount)

                contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).text =
                        getString(R.string.base_live_roll_call_result_not_answer_count, nAckCount)


                // The not-answered tab starts selected, consistent with selectResultIndex = 0.
                contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)


                // In CoolDown with time left the re-run button is disabled and shows the seconds.
                // For End, or CoolDown at 0, it is enabled.
                if (status == RollCallStatus.CoolDown && duration != 0) {
                    contentView.findViewById<StateTextView>(R.id.tv_roll_call).let {
                        it.text = getString(R.string.base_live_roll_call_again_count_down, duration)
                        it.isEnabled = false
                    }
                } else {
                    contentView.findViewById<StateTextView>(R.id.tv_roll_call).let {
                        it.text = getString(R.string.base_live_roll_call_again)
                        it.isEnabled = true
                    }
                }

                // This tells the router the status is Start and then re-renders the picker
                // locally.
                contentView.findViewById<StateTextView>(R.id.tv_roll_call).setOnClickListener {
                    routerListener?.setRollCallStatus(RollCallStatus.Start)
                    showRollCallState(RollCallStatus.Start)

                }
                // Tabs switch between the not-answered list, the answered list and the empty view
                contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setOnClickListener {
                    if (selectResultIndex == 0) return@setOnClickListener
                    selectResultIndex = 0
                    contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                    contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable
                    contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                    contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
                    // A null group means that list was empty, so the shared empty view is shown
                    // instead.
                    if (nackGroup != null) {
                        nackGroup?.visibility = View.VISIBLE
                        ackGroup?.visibility = View.GONE
                        emptyGroup?.visibility = View.GONE
                    } else {
                        ackGroup?.visibility = View.GONE
                        nackGroup?.visibility = View.GONE
                        emptyGroup?.visibility = View.VISIBLE
                    }
                }

                contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setOnClickListener {
                    if (selectResultIndex == 1) return@setOnClickListener
                    selectResultIndex = 1
                    contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = selectDrawable
                    contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = unSelectDrawable

                    contentView.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(unCheckedTextColor)
                    contentView.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(checkedTextColor)

                    if (ackGroup != null) {
                        nackGroup?.visibility = View.GONE
                        ackGroup?.visibility = View.VISIBLE
                        emptyGroup?.visibility = View.GONE
                    } else {
                        nackGroup?.visibility = View.GONE
                        ackGroup?.visibility = View.GONE
                        emptyGroup?.visibility = View.VISIBLE
                    }
                }
                // With no users at all, the content keeps default params and gets only the empty
                // view. The view is added after layout, because addEmptyList sizes it from the
                // parent's measured height, which is 0 before a layout pass.
                if (nAckCount == 0 && ackCount == 0) {
                    container.addView(contentView)
                    contentView.post {
                        if (context != null) {
                            val container = contentView.findViewById<LinearLayout>(R.id.ll_user_container)
                            emptyGroup = addEmptyList(container)
                        }

                    }
                    return
                }
                // On a pad the height is the screen height × 450/768, so a 1536px screen gives
                // 900px. On other devices it is the screen height minus 100dp.
                val height =
                        if (DisplayUtils.isPad(container.context)) (DisplayUtils.getScreenHeightPixels(container.context) * 450.0 / 768).toInt()
                        else DisplayUtils.getScreenHeightPixels(container.context) - DisplayUtils.dip2px(container.context, 100f)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, height)
                container.addView(contentView, layoutParams)
                // This runs after layout and therefore after the two groups below are assigned, so
                // it can choose between the not-answered list and the empty view. The context
                // check skips the work once the fragment is detached.
                contentView.post {
                    if (context != null) {
                        val container = contentView.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyGroup = addEmptyList(container)
                        if (nackGroup != null) {
                            nackGroup?.visibility = View.VISIBLE
                            ackGroup?.visibility = View.GONE
                            emptyGroup?.visibility = View.GONE
                        } else {
                            ackGroup?.visibility = View.GONE
                            nackGroup?.visibility = View.GONE
                            emptyGroup?.visibility = View.VISIBLE
                        }
                    }

                }
                // The not-answered group is added before the answered group. Both start visible
                // until the posted callback hides the answered one.
                val nAckViewGroup = addUserList(lpRoomRollCallResultModel!!.nackList)
                nackGroup = nAckViewGroup
                if (nackGroup != null) {
                    val container = contentView.findViewById<LinearLayout>(R.id.ll_user_container)
                    container.addView(nAckViewGroup, LinearLayout.LayoutParams(
                            ViewGroup.MarginLayoutParams.MATCH_PARENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT))
                }
                val ackViewGroup = addUserList(lpRoomRollCallResultModel!!.ackList)
                ackGroup = ackViewGroup
                if (ackGroup != null) {
                    val container = contentView.findViewById<LinearLayout>(R.id.ll_user_container)
                    container.addView(ackViewGroup, LinearLayout.LayoutParams(
                            ViewGroup.MarginLayoutParams.MATCH_PARENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT))
                }

            }
            null -> {}
        }
    }

    /**
     * The empty view is sized to the measured height of the list container's parent so it fills
     * the visible area. It is detached from any earlier parent first, because a view can have only
     * one parent and addView would otherwise throw.
     */
    private fun addEmptyList(container: ViewGroup): ViewGroup? {
        val parent = container.parent as ViewGroup
        val height = parent.measuredHeight
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, height)
        layoutParams.gravity = Gravity.CENTER
        removeViewFromParent(emptyView)
        container.addView(emptyView, layoutParams)
        return emptyView
    }

    /**
     * Returns null for a null or empty list, which callers treat as "show the empty view".
     * Otherwise it returns a vertical column with one centred name per user, padded 4dp above and
     * below.
     */
    private fun addUserList(rollCallResult: List<LPRoomRollCallResultModel.User>?): ViewGroup? {
        if (rollCallResult == null || rollCallResult.isEmpty()) return null
        val linearLayout = LinearLayout(context!!)
        linearLayout.orientation = LinearLayout.VERTICAL
        for (ack in rollCallResult) {
            val tvUser = TextView(linearLayout.context)
            tvUser.text = ack.name
            tvUser.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(linearLayout.context, R.attr.base_theme_window_main_text_color))
            tvUser.gravity = Gravity.CENTER
            val padding = DisplayUtils.dip2px(linearLayout.context, 4f)
            tvUser.setPadding(0, padding, 0, padding)
            linearLayout.addView(tvUser, LinearLayout.LayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT))
        }
        return linearLayout
    }

    /**
     * Clicking the already selected button does nothing. Otherwise the old choice is unstyled
     * before the new one is styled, because the styling call also updates checkedIndex.
     */
    private fun clickRollCallTime(view: View, index: Int) {
        view.let {
            if (checkedIndex == index) return
            switchCheckedRollCallTime(checkedIndex, it, false)
            switchCheckedRollCallTime(index, it, true)
        }
    }


    private fun removeViewFromParent(view: View) {
        val parent = view.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }

    }

    /**
     * All four buttons are unstyled first, and then only the remembered index is styled as
     * checked. This leaves exactly one highlighted button even when the layout is freshly
     * inflated.
     */
    private fun setDefaultStyle(view: View) {
        switchCheckedRollCallTime(0, view, false)
        switchCheckedRollCallTime(1, view, false)
        switchCheckedRollCallTime(2, view, false)
        switchCheckedRollCallTime(3, view, false)
        switchCheckedRollCallTime(checkedIndex, view, true)
    }

    /**
     * An index outside 0..3 styles no button. When checked, checkedIndex is updated before
     * rollCallTime is read, so the label shows the new value: index 2 gives 30.
     */
    private fun switchCheckedRollCallTime(index: Int, view: View, checked: Boolean = true) {
        val textColor = if (checked) checkedTextColor else unCheckedTextColor
        val drawable = if (checked) checkedDrawable else unCheckedDrawable
        when (index) {
            0 -> {
                view.findViewById<TextView>(R.id.tv_10s).let { tv ->
                    tv.setTextColor(textColor)
                    tv.background = drawable
                }
            }
            1 -> {
                view.findViewById<TextView>(R.id.tv_20s).let { tv ->
                    tv.setTextColor(textColor)
                    tv.background = drawable
                }
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_30s).let { tv ->
                    tv.setTextColor(textColor)
                    tv.background = drawable
                }
            }
            3 -> {
                view.findViewById<TextView>(R.id.tv_60s).let { tv ->
                    tv.setTextColor(textColor)
                    tv.background = drawable
                }
            }
        }
        if (checked) {
            checkedIndex = index
            view.findViewById<TextView>(R.id.tv_roll_call_time).text = getString(R.string.base_live_roll_call_count_down_setting, rollCallTime)
        }
    }

    /**
     * This must be called before the view is created for the initial status to be read in
     * onViewCreated.
     */
    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }

}
