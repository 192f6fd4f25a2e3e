/*
 * Builds a dialog from an ordered list of element descriptions, creating each view and chaining it
 * in a ConstraintLayout to the view added before it. Builder-style setters gather everything in
 * localConfig before the dialog is shown. onSaveInstanceState hands that config to the view model,
 * and a recreated instance with an empty localConfig reads it back in onCreateDialog and
 * createViews. onCreateView then inflates the layout, adds the views, sizes and places the window,
 * pads the bottom and applies the theme. Pressing a button with a callback passes it the values of
 * the text fields and checkboxes; every dismiss callback runs from onDismiss.
 */
package com.vc.gui.dialogs.tc_dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import com.google.android.material.button.MaterialButton
import com.prilavel.media.R
import com.prilavel.media.databinding.TcBaseDialogBinding
import com.vc.events.EventServerPropertyUpdate
import com.vc.gui.dialogs.tc_dialogs.elements.BindingDialogElement
import com.vc.gui.dialogs.tc_dialogs.elements.ButtonElement
import com.vc.gui.dialogs.tc_dialogs.elements.CheckBoxElement
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController
import com.vc.gui.dialogs.tc_dialogs.elements.DialogElement
import com.vc.gui.dialogs.tc_dialogs.elements.EditTextElement
import com.vc.gui.dialogs.tc_dialogs.elements.TextElement
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCDialogButton
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextView
import com.vc.gui.logic.ScreenValueGetter
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.properties.RecordForbiddenProperty
import com.vc.utils.ConfigurationHelper
import com.vc.utils.SoftKeyboardUtils
import com.vc.utils.TextValue
import com.vc.utils.convertvalues.MeasurementsHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ViewTreeUtils

/**
 *  Модель MvvM диалога
 *  Основные функции:
 *  добавление вьюшек по различным параметрам
 *  настройка поведения диалога закрытие по нажатию вне диалога и т.д.
 * */
open class TCBaseDialog(private val layoutGravity:Int,
                   private val layoutSizes: LayoutSizes = LayoutSizes.DEFAULT) : DialogFragment(), ThemeChangeListener {

    /**
     * Holds the view binding from onCreateView until onDestroyView; null outside that span.
     */
    private var _binding: TcBaseDialogBinding? = null

    /**
     * Throws IllegalStateException through error() whenever it is read while _binding is null, so
     * any caller must run between onCreateView and onDestroyView.
     */
    private val binding get() = _binding ?: error("TCBaseDialogBinding is null")

    /**
     * Ids carried from one addView call to the next; TCDialogViewController returns the new values
     * and updateIds stores them.
     */
    private var halfToHalfViewId: Int? = null
    private var guideLineId: Int?=null

    /**
     * Id of the most recently added view; onCreateView adds bottom padding only when it is
     * non-null, meaning at least one element was created.
     */
    private var lastViewId: Int? = null
    /**
     * Set to true only when the pressed button has a callback; callAllCallbacks reads it and the
     * close check tests it.
     */
    private var positiveButtonPressed : Boolean=false
    /**
     * Bottom margin in dp of the last added view, taken from its params[3]; onCreateView turns it
     * into root padding.
     */
    private var lastBottomMargin = 0

    private var withCloseIcon = false

    private lateinit var controller: DialogController

    /**
     * Ordered newest first, because addOnDismissCallback inserts at index 0.
     */
    private var dismissCallbacks : ArrayList<DialogCallback?> = arrayListOf()
    /**
     * Non-button views with their callbacks, in the order they were added; callAllCallbacks reads
     * each view's current value, and onDestroyView clears the list.
     */
    private var allCallbacks : ArrayList<Pair<View, DialogCallback?>> = arrayListOf()
    /**
     * Scratch list, filled and then cleared inside a single callAllCallbacks run.
     */
    private val callbackResults : ArrayList<Any> = arrayListOf()
    /**
     * Id that the next added view anchors to; 1 until addView first sets it.
     */
    private var lastChildId = 1
    /**
     * Read once when the instance is constructed, not on each layout pass.
     */
    private var isAndroidTv = ConfigurationHelper.isAndroidTvMode()
    /**
     * A color resource id, not a color; 0 means no custom background was set.
     */
    private var dialogBackgroundColor: Int = 0

    /**
     * Values in dp; configureDialogSizes reads them only for SPECIAL_WIDTH and SPECIAL_PARAMS, and
     * while they stay 0 the minimum size is 0.
     */
    private var specialDialogWidth:Int = 0
    private var specialDialogHeight:Int = 0

    /**
     * Keeps the saved DialogConfig across fragment recreation, when the builder calls are not made
     * again.
     */
    private val viewModel: DialogViewModel by viewModels()

    /**
     * Replaced by a copy on every builder call rather than changed in place.
     */
    private var localConfig = DialogConfig()

    /**
     * Параметры расположения нового добавляемого в диалог View
     * UNDER_PREVIOUS_GRAVITY_LEFT - выровнять view влево под предыдущим view
     * UNDER_PREVIOUS_GRAVITY_RIGHT - выровнять view вправо под предыдущим view
     * HALF_TO_HALF - процентное расположение по центру присоединится, правую половину экрана например 25-75 процентов
     * UNDER_PREVIOUS_CENTER - расположить центрально под предыдущим view
     * RIGHT_TO_PREVIOUS - расположить справа от предыдущего view
     * LEFT_TO_PREVIOUS - расположить слева от предыдущего view
     * FULL_WIDTH_SIZE_VIEW match_parent by width dialog
     * ONLY_VIEW_IN_DIALOG centering view in dialog
     * */
    enum class GravityParams {
        // Only FULL_WIDTH_SIZE_VIEW is checked here, to choose the layout width; every value is
        // also passed to TCDialogViewController for positioning.
        RIGHT_TO_PREVIOUS, LEFT_TO_PREVIOUS, UNDER_PREVIOUS_GRAVITY_RIGHT, UNDER_PREVIOUS_GRAVITY_LEFT,
        FULL_WIDTH_SIZE_VIEW, UNDER_PREVIOUS_CENTER, ONLY_VIEW_IN_DIALOG, HALF_TO_HALF
    }

    /**
     * Параметры ширины Диалога
     * DEFAULT - 364 dp
     * MATCH_PARENT_WIDTH - min_width
     * SPECIAL_WIDTH - кастом значение в dp
     * */
    enum class LayoutSizes{
        /**
         * MATCH_PARENT sets both a minimum width and a minimum height from the screen;
         * SPECIAL_PARAMS uses both special dimensions set through setSpecialParams.
         */
        DEFAULT,MATCH_PARENT_WIDTH,MATCH_PARENT,SPECIAL_WIDTH,SPECIAL_PARAMS
    }

    /**
     * Adds newView to the layout anchored to the last non-guideline child, stores the ids the
     * controller returns and wires the callback. params must have at least four entries, because
     * index 3 is read as the bottom margin.
     */
    private fun addView(newView: View, lastRight: Boolean, gravity: GravityParams, params: List<Int>, callback: DialogCallback?): TCBaseDialog {
        val layoutParamsView: ViewGroup.LayoutParams
        layoutParamsView = when (gravity){
            GravityParams.FULL_WIDTH_SIZE_VIEW ->  ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            else -> ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
        }
        newView.layoutParams = layoutParamsView
        // находим последнюю вьюшку
        if (binding.dialogLayout.childCount!=0) {
            for (i in 1..binding.dialogLayout.childCount) {
                val childAt: View = binding.dialogLayout.getChildAt(binding.dialogLayout.childCount - i)
                if (!(childAt is Guideline)) {
                    lastChildId = childAt.id
                    break
                }
            }
        } else
            lastChildId = binding.dialogLayout.id

        // единственная вьюшка - иконка закрытия, привязываемся к самому макету
        if (binding.dialogLayout.childCount == 1 && lastChildId == binding.closeIcon.id)
            lastChildId = binding.dialogLayout.id

        // The id is generated before the view is added and before the controller runs, because the
        // constraints refer to views by id.
        newView.id = View.generateViewId()
        binding.dialogLayout.addView(newView)
        // Gets the previous HALF_TO_HALF and guideline ids, so split rows can build on what
        // earlier calls created.
        val dialogView = TCDialogViewController(binding.dialogLayout, lastChildId, newView, lastRight, halfToHalfViewId, guideLineId, gravity, params)
        updateIds(dialogView.halfToHalfViewId, dialogView.lastChildId,dialogView.guideLinesId)
        lastViewId = newView.id // для паддинга
        // Each call overwrites this, so only the final element's bottom margin reaches the root
        // padding.
        lastBottomMargin = params[3] // for padding
        // Buttons get click handlers here; every other view is only recorded for later value
        // collection.
        setCallBacks(newView, callback)
        return this
    }

    /**
     * When positiveButtonPressed is set, takes the text of each TCTextField and the checked state
     * of each CheckBox among the recorded views, in insertion order, then reports them under
     * BUTTON_CLICK.
     */
    private fun callAllCallbacks(callback:DialogCallback) {
        allCallbacks.forEach {it ->

            // положительный результат нажал на кнопку подтвердить
            if (positiveButtonPressed) {
                val newView:View = it.first
                if (newView is TCTextField) {
                    callbackResults.add(newView.text)
                }
                if (newView is CheckBox) {
                    callbackResults.add(newView.isChecked)
                }
            }
        }
        // A single value is passed unwrapped, otherwise the list is passed. For example, one field
        // holding "abc" gives "abc", while a field and a checked box give ["abc", true].
        callback.onComplete(BUTTON_CLICK, if (callbackResults.size==1) callbackResults[0] else callbackResults)
        // Emptied so the next button press starts from no results.
        callbackResults.clear()
    }

    private fun configureDialogBackgroundColor(dialogBackgroundColor: Int) {
        binding.root.backgroundTintList = ColorStateList.valueOf(dialogBackgroundColor)
        binding.root.setBackgroundColor(dialogBackgroundColor)
    }

    /**
     * Replaces the window attributes with fresh LayoutParams. The y offset, in pixels, is set only
     * when the gravity equals TOP or BOTTOM exactly, so a combination such as TOP or
     * CENTER_HORIZONTAL keeps y at 0.
     */
    private fun configureDialogGravity() {
        val params = WindowManager.LayoutParams()
        params.gravity = layoutGravity
        if (layoutGravity == Gravity.TOP)
            params.y = 20
        if (layoutGravity == Gravity.BOTTOM)
            params.y = 24
        dialog?.window?.attributes = params
    }

    /**
     * Gives the window a rounded 8dp background, then sets the minimum sizes; later branches
     * overwrite earlier ones. For example, on a portrait phone 1080 px wide at density 3, minWidth
     * is 1080 - 144 = 936. On TV, only DEFAULT fixes both the minimum and maximum width at 364dp.
     */
    private fun configureDialogSizes() {
        val gradientShape = GradientDrawable()
        gradientShape.cornerRadius = MeasurementsHelper.dpToPx(8).toFloat()
        dialog?.window?.setBackgroundDrawable(gradientShape)
        if (!isAndroidTv) {
            // Landscape uses the screen height rather than the width, so the dialog stays about as
            // wide as in portrait.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                binding.root.minWidth = ScreenValueGetter.getScreenWidth(requireActivity().windowManager) - MeasurementsHelper.dpToPx(48)
            else
                binding.root.minWidth = ScreenValueGetter.getScreenHeight(requireActivity().windowManager) - MeasurementsHelper.dpToPx(24)
        } else if (layoutSizes == LayoutSizes.DEFAULT) {
            binding.root.maxWidth = MeasurementsHelper.dpToPx(364)
            binding.root.minWidth = MeasurementsHelper.dpToPx(364)
        }
        // Any value other than DEFAULT applies on both TV and non-TV, replacing the width chosen
        // above.
        if (layoutSizes == LayoutSizes.SPECIAL_WIDTH) {
            binding.root.minWidth = MeasurementsHelper.dpToPx(specialDialogWidth)
        }
        if (layoutSizes == LayoutSizes.SPECIAL_PARAMS) {
            binding.root.minWidth = MeasurementsHelper.dpToPx(specialDialogWidth)
            binding.root.minHeight = MeasurementsHelper.dpToPx(specialDialogHeight)
        }
        if (layoutSizes == LayoutSizes.MATCH_PARENT_WIDTH) {
            binding.root.minWidth =
                ScreenValueGetter.getScreenWidth(requireActivity().windowManager) - MeasurementsHelper.dpToPx(
                    48
                )
        }
        if (layoutSizes == LayoutSizes.MATCH_PARENT) {
            binding.root.minWidth =
                ScreenValueGetter.getScreenWidth(requireActivity().windowManager) - MeasurementsHelper.dpToPx(
                    200
                )
            binding.root.minHeight =
                ScreenValueGetter.getScreenHeight(requireActivity().windowManager) - MeasurementsHelper.dpToPx(
                    64
                )
        }
    }

    /**
     * The element's factory builds the view and gets the controller, so that view can close the
     * dialog itself.
     */
    private fun createBindingElement(element: BindingDialogElement) {
        addView(
                newView = element.viewFactory.create(requireContext(), controller),
                lastRight = element.isLastRight,
                gravity = element.gravity,
                params = element.params,
                callback = element.callback
        )
    }

    private fun createButton(element: ButtonElement) {
        // Text color is chosen in order: an explicit textColor, then white when either background
        // is set, then the theme's primary text color. The TV background falls back to the
        // secondary dark color.
        val mcButton = TCDialogButton(requireContext())
                .addTextColor(
                        when {
                            element.textColor != 0 -> element.textColor
                            element.backgroundColor != 0 || element.tvBackgroundColor != 0 -> requireContext().getColor(R.color.TextWhiteColor)
                            else -> getPrimaryTextColor()
                        }
                )
                .addBackgroundColor(if (element.backgroundColor != 0) element.backgroundColor else 0)
                .addBackgroundTvColorAndFocusFrame(if (element.tvBackgroundColor != 0) element.tvBackgroundColor else getSecondaryDarkColor())
                .addTextSize(element.textSize)
        val icon = element.buttonIcon
        if (icon != null) mcButton.addIcon(icon.iconRes, icon.iconPadding)
        if (element.textAllCaps) mcButton.setTextAllCaps()
        if (element.focusByDefault) mcButton.requestFocus()
        // Any TextValue subtype not listed here throws instead of leaving the button blank.
        when(val text = element.text) {
            is TextValue.TextResource -> mcButton.setText(text.resId)
            is TextValue.TextString -> mcButton.setText(text.value)
            is TextValue.Spannable -> mcButton.setText(text.value)
            else -> throw NoWhenBranchMatchedException()
        }
        addView(
                newView = mcButton,
                lastRight = element.isLastRight,
                gravity = element.gravity,
                params = element.params,
                callback = element.callback
        )
    }

    private fun createCheckBox(element: CheckBoxElement) {
        val checkBox = CheckBox(requireContext())
        // Set before the listener is attached, so the initial state does not fire checkedListener.
        checkBox.isChecked = element.isChecked
        // Text size is given in sp, so it follows the user's font scale.
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, element.textSize.toFloat())
        checkBox.setTextColor(getPrimaryTextColor())
        checkBox.setOnCheckedChangeListener(element.checkedListener)
        checkBox.buttonTintList = element.checkBoxColor
        when(val text = element.textValue) {
            is TextValue.TextResource -> checkBox.setText(text.resId)
            is TextValue.TextString -> checkBox.setText(text.value)
            is TextValue.Spannable -> checkBox.setText(text.value)
            else -> throw NoWhenBranchMatchedException()
        }
        addView(
                newView = checkBox,
                lastRight = element.isLastRight,
                gravity = element.gravity,
                params = element.params,
                callback = element.callback
        )
    }

    /**
     * Optional element fields are applied only when they are non-null, leaving the field's own
     * defaults otherwise.
     */
    private fun createEditText(element: EditTextElement) {
        val input = TCTextField(requireContext())
        input.setEndIconMode(element.endIconMode)
        if (element.hint != null) input.setHint(requireContext().getString(element.hint))
        input.setSingleLine(element.singleLine)
        if (element.startText != null) input.setStartText(element.startText)
        if (element.textChangeListener != null) input.setTextChangedListener(element.textChangeListener)
        if (element.maxLength != null) input.setMaxLength(element.maxLength)
        // On TV, releasing Enter or DPAD_CENTER opens the soft keyboard. Reacting only to
        // ACTION_UP fires it once per press, and every other key returns false so normal handling
        // continues.
        if (ConfigurationHelper.isAndroidTvMode()) {
            input.getEditTextField().setOnKeyListener { view: View, keyCode: Int, event: KeyEvent ->
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.action == KeyEvent.ACTION_UP) {
                    // нужно показать клавиатуру
                    SoftKeyboardUtils.showSoftKeyboard(view)
                    true // событие обработано
                } else {
                    false // событие не обработано
                }
            }
        }
        addView(newView = input, lastRight = element.isLastRight, gravity = element.gravity, params = element.params, callback = element.callback)
    }

    /**
     * Element subtypes not listed here throw NoWhenBranchMatchedException.
     */
    private fun createElement(element: DialogElement) {
        when (element) {
            is ButtonElement -> createButton(element)
            is TextElement -> createTextView(element)
            is CheckBoxElement -> createCheckBox(element)
            is EditTextElement -> createEditText(element)
            is BindingDialogElement -> createBindingElement(element)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun createTextView(element: TextElement) {
        // TV always gets white text, whatever the theme's primary text color is.
        val textColor: Int = if (!ConfigurationHelper.isAndroidTvMode()) {
            getPrimaryTextColor()
        } else {
            requireContext().getColor(R.color.TextWhiteColor)
        }
        val mcTextView: TextView = TCTextView(requireContext())
                .addTextColor(textColor)
                .addTextSize(if (element.isTitle) 18 else 16)
        when(val text = element.text) {
            is TextValue.TextResource -> mcTextView.setText(text.resId)
            is TextValue.TextString -> mcTextView.text = text.value
            is TextValue.Spannable -> mcTextView.text = text.value
            else -> throw NoWhenBranchMatchedException()
        }
        addView(
                newView = mcTextView,
                lastRight = element.isLastRight,
                gravity = element.gravity,
                params = element.params,
                callback = element.callback
        )
    }

        /**
         * An empty localConfig means the builder calls were not made on this instance, as after
         * recreation. The view model's saved config is used instead and adopted as localConfig, so
         * setTheme and the button handlers read the same settings.
         */
        private fun createViews() {
        if (localConfig.dialogElements.isEmpty()) {
            viewModel.dialogConfig.dialogElements.forEach { element ->
                createElement(element)
            }
            localConfig = viewModel.dialogConfig
        } else {
            localConfig.dialogElements.forEach { element ->
                createElement(element)
            }
        }
    }

    /**
     * A custom value is a resource id resolved here; otherwise TV uses its own dialog background
     * and other devices use the theme background.
     */
    private fun getDialogBackgroundColor(): Int {
        return if (dialogBackgroundColor!=0)
            requireContext().getColor(dialogBackgroundColor)
        else {
            if (isAndroidTv) requireContext().getColor(R.color.tv_dialog_background)
            else getBackgroundColor()
        }
    }

    /**
     * A MaterialButton without a callback just dismisses. One with a callback reports the
     * collected values, then dismisses unless dontCloseByPositiveButton is set. Buttons are never
     * added to allCallbacks, so their own state is never collected.
     */
    private fun setCallBacks(newView: View, callback: DialogCallback?) {
        // добавляем callback для кнопки
        if (newView is MaterialButton) {
            newView.setOnClickListener {
                positiveButtonPressed = false
                if (callback != null) {
                    positiveButtonPressed = true
                    callAllCallbacks(callback)
                }
                // текущее состояние tcDialog (закрыть или нет)
                if (!(localConfig.dontCloseByPositiveButton && positiveButtonPressed)) {
                    dismiss()
                }
            }
            // DPAD_CENTER on ACTION_DOWN runs the same path as a click. The listener returns true
            // for DPAD_CENTER on both down and up.
            newView.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        positiveButtonPressed = false
                        if (callback != null) {
                            positiveButtonPressed = true
                            callAllCallbacks(callback)
                        }
                        if (!(localConfig.dontCloseByPositiveButton && positiveButtonPressed)) {
                            dismiss()
                        }
                    }
                }
                // DPAD_CENTER is consumed so the default handling does not click the button again.
                keyCode == KeyEvent.KEYCODE_DPAD_CENTER
            }
        } else {
            // Views are stored in order, so the values follow the order of the elements.
            allCallbacks.add(Pair(newView, callback))
        }
    }

    /**
     * Copies the controller's results into the fields the next addView call reads.
     */
    private fun updateIds(updatedHalfToHalf: Int?, updatedLastChild: Int, updateGuideLines: Int?){
        halfToHalfViewId = updatedHalfToHalf
        lastChildId = updatedLastChild
        guideLineId = updateGuideLines
    }

    /**
     * Общий метод добавления вьюшки в макет
     * callback возвращается только в том случае, когда ввод завершен
     * */
    protected fun addElement(element: DialogElement): TCBaseDialog {
        // Appends to the element list, so the order of addElement calls is the order of the views,
        // top to bottom, as TCDialogViewController lays them out.
        localConfig = localConfig.copy(
                dialogElements = localConfig.dialogElements + element
        )
        return this
    }

    /**
     * callback на закрытие диалога
     * всегда вызывается
     */
    fun addOnDismissCallback(callback: DialogCallback): TCBaseDialog {
        // Inserting at index 0 makes the last added callback run first; add A and then B, and
        // onDismiss calls B and then A.
        dismissCallbacks.add(0, callback)
        return this
    }

    /**
     * после нажатия на позитивную кнопку не закрываем диалог
     */
    fun dontCloseByPositiveButton(dontCloseByPositiveButton: Boolean): TCBaseDialog {
        // Checked in both button handlers; it only stops dismissal when the pressed button has a
        // callback.
        localConfig = localConfig.copy(
                dontCloseByPositiveButton = dontCloseByPositiveButton
        )
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismiss is skipped when the fragment is not added. dismissAllowingStateLoss still works
        // after the state has been saved.
        controller = object : DialogController{
            override fun dismiss() =
                    if (isAdded) dismissAllowingStateLoss() else Unit
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // onCreateDialog runs before onCreateView, so it repeats the same fallback to the view
        // model's config.
        val config = if (localConfig.dialogElements.isEmpty()) viewModel.dialogConfig else localConfig
        val cancellableOutside = config.cancellableOutside
        // One flag controls both back-key cancellation and touch-outside cancellation.
        dialog.setCancelable(cancellableOutside)
        dialog.setCanceledOnTouchOutside(cancellableOutside)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // установить корневой вид
        _binding = TcBaseDialogBinding.inflate(inflater)
        binding.closeIcon.setOnClickListener { dismiss() }
        //для андройд TV нужно обработать нажатие для того чтобы закрывался диалог
        binding.closeIcon.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                dismiss()
            }
            false
        }
        // Views must exist before sizing; the bottom padding below needs the lastViewId and
        // lastBottomMargin that addView sets. For example, a last margin of 16 adds dpToPx(16) to
        // the existing bottom padding.
        createViews()
        configureDialogSizes()
        configureDialogGravity()
        // паддинг, чтобы отступ внизу остался
        if (lastViewId != null) binding.root.setPadding(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ 0,
                /* bottom = */ binding.root.paddingBottom + MeasurementsHelper.dpToPx(lastBottomMargin)
        )

        view?.requestFocus()
        // Runs last because it walks the finished view tree and recolors it.
        setTheme()
        return binding.root
    }

    /**
     * Removes the views and recorded callbacks so a new view is rebuilt from the elements rather
     * than stacked on the old views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.dialogLayout.removeAllViews()
        allCallbacks.clear()
        _binding = null
    }

    /**
     * Each dismiss callback gets null as its first argument and DIALOG_DISMISSED as its result.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallbacks.forEach { callback: DialogCallback? ->
            callback?.onComplete(null, DIALOG_DISMISSED)
        }
    }

    /**
     * Sticky delivery means the most recent update arrives as soon as onResume registers, and each
     * update reapplies RecordForbiddenProperty to the window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: EventServerPropertyUpdate) {
        val dialogWindow = dialog?.window
        if (dialogWindow != null) {
            RecordForbiddenProperty.handle(dialogWindow)
        }
    }

    /**
     * Registered only between onResume and onPause; the isRegistered checks keep register and
     * unregister from being called twice.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume as well, so the window is handled even when no update arrives.
        val dialogWindow = dialog?.window
        if (dialogWindow != null) {
            RecordForbiddenProperty.handle(dialogWindow)
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Stores the builder config so a recreated fragment can rebuild the same dialog from the view
     * model.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveConfig(localConfig)
    }

    /**
     * закрытие диалога по нажатию вне диалога
     * true - закрытие
     * false - не закрывается
     * */
    fun setCancellableOutside(cancellableOutside: Boolean): TCBaseDialog {
        // Stored in the config and applied in onCreateDialog, so it must be set before the dialog
        // is created.
        localConfig = localConfig.copy(
                cancellableOutside = cancellableOutside
        )
        return this
    }

    /**
     * Reads binding, so it must be called only after onCreateView.
     */
    fun setCloseIcon(): TCBaseDialog {
        withCloseIcon = true
        binding.closeIcon.visibility = View.VISIBLE
        return this
    }

    /**
     * Задаем кастомный цвет фона для диалога
     * передаем ID ресурса
     * можем сами решить в каких случаях применять
     * */
    fun setCustomBackgroundColor(backgroundColor: Int): TCBaseDialog {
        // Expects a color resource id; getDialogBackgroundColor resolves it, and only when no
        // fixed theme is set.
        this.dialogBackgroundColor = backgroundColor
        return this
    }

    /**
     * сброс темы для работы в одной only_dark,
     * при смене темы в приложения она не поменяется в диалоге
     * */
    fun setOnlyDarkTheme() : TCBaseDialog {
        // A fixed theme makes setTheme ignore the custom background color.
        localConfig = localConfig.copy(
                dialogTheme = DialogTheme.ONLY_DARK
        )
        return this
    }

    /**
     * сброс темы для работы в одной only_light,
     * при смене темы в приложения она не поменяется в диалоге
     * */
    fun setOnlyLightTheme() : TCBaseDialog {
        localConfig = localConfig.copy(
                dialogTheme = DialogTheme.ONLY_LIGHT
        )
        return this
    }
    // кастомные параметры для диалога
    fun setSpecialDialogWidth(width:Int) : TCBaseDialog {
        // Width in dp; it takes effect only with SPECIAL_WIDTH or SPECIAL_PARAMS.
        this.specialDialogWidth = width
        return this
    }

    fun setSpecialParams(width:Int, height:Int) : TCBaseDialog {
        this.specialDialogWidth = width
        this.specialDialogHeight = height
        return this
    }

    /**
     * A fixed light or dark theme sets its own background and recolors text and checkbox tints
     * across the view tree. Any other theme only applies getDialogBackgroundColor. Both fixed
     * branches stop when the dialog has no window.
     */
    override fun setTheme() {
        when (localConfig.dialogTheme) {
            DialogTheme.ONLY_LIGHT -> {
                configureDialogBackgroundColor(requireContext().getColor(R.color.BackgroundColor))
                val window = this.dialog?.window ?: return
                val contentView = binding.root
                val viewList = ViewTreeUtils.allViews(contentView)
                // Only views with no background tint, or a tint whose default color is 0, are
                // recolored, so a button given a background tint keeps its colors.
                viewList.filter { (it.backgroundTintList?.defaultColor == 0) || (it.backgroundTintList == null) }
                    .forEach {
                        // Of the matched views, only those that are TextView, TCDialogButton or
                        // CheckBox get black text.
                        if (it is TextView || it is TCDialogButton || it is CheckBox) (it as TextView).setTextColor(requireContext().getColor(R.color.TextBlackColor))
                        if (it is CheckBox) {
                            // The first matching state wins: a checked box uses the primary color,
                            // and the empty state array matches every other state.
                            val states = ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_checked),
                                    intArrayOf()
                                ),
                                intArrayOf(
                                    getPrimaryColor(),
                                    requireContext().getColor(R.color.DisabledTextLight)
                                )
                            )
                            it.buttonTintList = states
                        }
                    }
            }
            DialogTheme.ONLY_DARK -> {
                configureDialogBackgroundColor(requireContext().getColor(R.color.Snackbar))
                val window = this.dialog?.window ?: return
                val contentView = binding.root
                val viewList = ViewTreeUtils.allViews(contentView)
                // Also takes TCDialogButtons whose text still has the primary text color, so
                // default buttons turn white even when they have a tint.
                viewList.filter { ((it is TCDialogButton) && (it.currentTextColor == getPrimaryTextColor())) || ((it.backgroundTintList?.defaultColor == 0) || (it.backgroundTintList == null)) }
                    .forEach {
                        if (it is TextView || it is TCDialogButton || it is CheckBox) (it as TextView).setTextColor(requireContext().getColor(R.color.TextWhiteColor))
                        if (it is CheckBox) {
                            val states = ColorStateList(
                                arrayOf(
                                    intArrayOf(android.R.attr.state_checked),
                                    intArrayOf()
                                ),
                                intArrayOf(
                                    getPrimaryColor(),
                                    requireContext().getColor(R.color.DisabledTextDark)
                                )
                            )
                            it.buttonTintList = states
                        }
                    }
            }
            else -> configureDialogBackgroundColor(getDialogBackgroundColor())
        }
    }

    /**
     * BUTTON_CLICK is the first argument for button callbacks, and DIALOG_DISMISSED is the result
     * value for dismiss callbacks.
     */
    companion object {
        const val TAG = "TCBaseDialog"
        const val DIALOG_DISMISSED = "DialogDismissed"
        const val BUTTON_CLICK = "ButtonClick"
    }

}
