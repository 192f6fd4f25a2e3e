/*
 * Builds a dialog's content through chained calls, where every public add method returns the same
 * TCDialog. Each add method wraps its text into a TextValue: a plain string becomes TextString, a
 * SpannableStringBuilder becomes Spannable and an Int id becomes TextResource. It then fills in
 * default margins, gravity and sizes and hands one element to the inherited addElement. The
 * private addTitle, addMessage, addCheckBox, addButton and addBaseEditText are where the
 * TextElement, CheckBoxElement, ButtonElement and EditTextElement objects are built.
 * BindingDialogElement is built directly in addView, and onStart calls setTheme once the base
 * start has run.
 */
package com.vc.gui.dialogs.tc_dialogs

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.widget.CompoundButton
import com.vc.gui.dialogs.tc_dialogs.elements.BindingDialogElement
import com.vc.gui.dialogs.tc_dialogs.elements.ButtonElement
import com.vc.gui.dialogs.tc_dialogs.elements.ButtonIcon
import com.vc.gui.dialogs.tc_dialogs.elements.CheckBoxElement
import com.vc.gui.dialogs.tc_dialogs.elements.DialogViewFactory
import com.vc.gui.dialogs.tc_dialogs.elements.EditTextElement
import com.vc.gui.dialogs.tc_dialogs.elements.TextElement
import com.vc.gui.logic.ThemeChangeListener
import com.vc.utils.TextValue

class TCDialog(
	gravity: Int = Gravity.CENTER,
	layoutSizes: TCBaseDialog.LayoutSizes = TCBaseDialog.LayoutSizes.DEFAULT
) : TCBaseDialog(gravity, layoutSizes),
	    ThemeChangeListener {
	
	/**
	 * Calls setTheme each time the dialog starts, after TCBaseDialog's own onStart has finished.
	 */
	override fun onStart() {
		super.onStart()
		setTheme()
	}
	
	/**
	 * Public text overloads differ only in the TextValue variant they build; Kotlin picks the
	 * private TextValue overload by argument type, so these calls do not recurse.
	 */
	fun addMessage(text: String): TCDialog {
		addMessage(TextValue.TextString(text))
		return this
	}
	
	/**
	 * The given margins replace the whole default list of the private addMessage rather than being
	 * merged with it.
	 */
	fun addMessage(
		text: String,
		margins: ArrayList<Int>
	): TCDialog {
		addMessage(TextValue.TextString(text), margins)
		return this
	}
	
	fun addTitle(text: String): TCDialog {
		addTitle(TextValue.TextString(text))
		return this
	}
	
	fun addMessage(spannableStringBuilder: SpannableStringBuilder): TCDialog {
		addMessage(TextValue.Spannable(spannableStringBuilder))
		return this
	}
	
	fun addTitle(spannableStringBuilder: SpannableStringBuilder): TCDialog {
		addTitle(TextValue.Spannable(spannableStringBuilder))
		return this
	}
	
	/**
	 * Resource-id overloads carry the id unresolved inside TextValue.TextResource.
	 */
	fun addMessage(
		stringRes: Int,
		margins: ArrayList<Int>
	): TCDialog {
		addMessage(TextValue.TextResource(stringRes), margins)
		return this
	}
	
	fun addTitle(
		stringRes: Int,
		margins: ArrayList<Int>
	): TCDialog {
		addTitle(TextValue.TextResource(stringRes), margins)
		return this
	}
	
	fun addMessage(stringRes: Int): TCDialog {
		addMessage(TextValue.TextResource(stringRes))
		return this
	}
	
	fun addTitle(stringRes: Int): TCDialog {
		addTitle(TextValue.TextResource(stringRes))
		return this
	}
	
	/**
	 * The default tintList is built when the call is made, from whatever primaryColor and
	 * secondaryTextColor hold at that moment. State lists match the first entry that fits, so a
	 * checked box uses primaryColor. The empty state set in the second entry matches every other
	 * state and gives secondaryTextColor.
	 */
	fun addCheckBox(
		stringRes: Int,
		layoutGravity: GravityParams = GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
		margins: ArrayList<Int> = arrayListOf(24, 28, 24, 28),
		isSwitch: Boolean = false,
		tintList: ColorStateList = ColorStateList(
			arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
			intArrayOf(
				primaryColor,
				secondaryTextColor
			)
		),
		textSizeSp: Int = 16,
		listener: CompoundButton.OnCheckedChangeListener?
	): TCDialog {
		// Forwards every argument unchanged, so defaults chosen here are the ones that reach the
		// element.
		addCheckBox(
			TextValue.TextResource(stringRes),
			layoutGravity,
			margins,
			isSwitch,
			tintList,
			textSizeSp,
			listener
		)
		return this
	}
	
	fun addCheckBox(
		spannableStringBuilder: SpannableStringBuilder,
		layoutGravity: GravityParams = GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
		margins: ArrayList<Int> = arrayListOf(24, 28, 24, 28),
		isSwitch: Boolean = false,
		tintList: ColorStateList = ColorStateList(
			arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
			intArrayOf(
				primaryColor,
				secondaryTextColor
			)
		),
		textSizeSp: Int = 16,
		listener: CompoundButton.OnCheckedChangeListener?
	): TCDialog {
		addCheckBox(
			TextValue.Spannable(spannableStringBuilder),
			layoutGravity,
			margins,
			isSwitch,
			tintList,
			textSizeSp,
			listener
		)
		return this
	}
	
	fun addCheckBox(
		text: String,
		layoutGravity: GravityParams = GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
		margins: ArrayList<Int> = arrayListOf(24, 28, 24, 28),
		isSwitch: Boolean = false,
		tintList: ColorStateList = ColorStateList(
			arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
			intArrayOf(
				primaryColor,
				secondaryTextColor
			)
		),
		textSizeSp: Int = 16,
		listener: CompoundButton.OnCheckedChangeListener?
	): TCDialog {
		addCheckBox(
			TextValue.TextString(text),
			layoutGravity,
			margins,
			isSwitch,
			tintList,
			textSizeSp,
			listener
		)
		return this
	}
	
	/**
	 * Single place where checkboxes are built for the three public overloads; the default margins
	 * 24, 28, 24, 28 repeat those of the public overloads.
	 */
	private fun addCheckBox(
		textValue: TextValue,
		layoutGravity: GravityParams = GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
		margins: ArrayList<Int> = arrayListOf(24, 28, 24, 28),
		isSwitch: Boolean = false,
		tintList: ColorStateList = ColorStateList(
			arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
			intArrayOf(
				primaryColor,
				secondaryTextColor
			)
		),
		textSizeSp: Int = 16,
		listener: CompoundButton.OnCheckedChangeListener?
	) {
		// The leading positional arguments are true, the gravity, the margins and null; isSwitch
		// goes to the element's isChecked argument and tintList to checkBoxColor.
		addElement(
			CheckBoxElement(
				true,
				layoutGravity,
				margins,
				null,
				textValue = textValue,
				textSize = textSizeSp,
				isChecked = isSwitch,
				checkBoxColor = tintList,
				checkedListener = listener
			)
		)
	}
	
	/**
	 * Same as the two-argument overload with onClick null: LEFT_TO_PREVIOUS gravity, margins 8,
	 * 28, 8, 8 and 14sp text, since textSizeSp stays null.
	 */
	fun addNegativeButton(
		textId: Int
	): TCDialog {
		addButton(
			textValue = TextValue.TextResource(textId),
			gravityParams = GravityParams.LEFT_TO_PREVIOUS,
			onClick = null
		)
		return this
	}
	
	/**
	 * Uses no colour arguments, so background, TV background and text colour all reach
	 * ButtonElement as 0.
	 */
	fun addNegativeButton(
		textId: Int,
		onClick: DialogCallback?
	): TCDialog {
		addButton(
			textValue = TextValue.TextResource(textId),
			gravityParams = GravityParams.LEFT_TO_PREVIOUS,
			onClick = onClick
		)
		return this
	}
	
	/**
	 * Shared by both addEditText overloads; the arguments go to EditTextElement in its order
	 * (endIconMode, hint, singleLine, startText, textChangeListener, maxLength, inputType, imeOption).
	 */
	private fun addBaseEditText(
		id: Int = 0,
		hintResId: Int? = null,
		isRequired: Boolean = false,
		text: String? = null,
		textWatcher: TextWatcher? = null,
		inputType: Int? = null,
		minLines: Int = 0,
		maxLines: Int = 0,
		isEnabled: Boolean = true,
		gravityParams: GravityParams,
		margins: List<Int> = arrayListOf(24, 20, 24, 28),
	) {
		// Both public addEditText overloads pass isEnabled = true, so the element always gets true
		// first from them. With defaults, minLines 0 and maxLines 0 arrive as inputType 0 and
		// imeOption 0, and a null inputType arrives as maxLength null.
		addElement(
			EditTextElement(
				isEnabled,
				gravityParams,
				margins,
				null,
				endIconMode = id,
				hint = hintResId,
				singleLine = isRequired,
				startText = text,
				textChangeListener = textWatcher,
				maxLength = inputType,
				inputType = minLines,
				imeOption = maxLines
			)
		)
	}
	
	/**
	 * isEnabled (the element's focusByDefault) defaults to false here as well; margins are in the
	 * order the element expects (default 8, 28, 8, 8).
	 */
	fun addCustomButton(
		textValue: TextValue,
		gravityParams: GravityParams,
		margins: ArrayList<Int> = arrayListOf(8, 28, 8, 8),
		icon: ButtonIcon? = null,
		isOutLined: Boolean = false,
		isEnabled: Boolean = false,
		textSizeSp: Int? = null,
		padding: Int = 0,
		topSpace: Int = 0,
		bottomSpace: Int = 0,
		onClick: DialogCallback?
	): TCDialog {
		// The arguments from textValue through padding are positional and line up with addButton's
		// parameters. isBold is not passed, so ButtonElement gets isLastRight = false.
		addButton(
			textValue,
			topSpace,
			bottomSpace,
			margins,
			icon,
			isOutLined,
			isEnabled,
			textSizeSp,
			padding,
			gravityParams = gravityParams,
			onClick = onClick
		)
		return this
	}
	
	/**
	 * Has no text, watcher or inputType, so addBaseEditText's null defaults apply to startText,
	 * textChangeListener and maxLength.
	 */
	fun addEditText(
		id: Int = 0,
		hintResId: Int? = null,
		isRequired: Boolean = false,
		minLines: Int = 0,
		maxLines: Int = 0,
		gravityParams: GravityParams,
		margins: List<Int> = arrayListOf(24, 20, 24, 28)
	): TCDialog {
		addBaseEditText(
			id = id,
			hintResId = hintResId,
			isRequired = isRequired,
			isEnabled = true,
			minLines = minLines,
			maxLines = maxLines,
			gravityParams = gravityParams,
			margins = margins
		)
		return this
	}
	
	/**
	 * Passes every argument through by name, so argument order here does not matter to
	 * addBaseEditText.
	 */
	fun addEditText(
		id: Int = 0,
		hintResId: Int? = null,
		isRequired: Boolean = false,
		text: String? = null,
		textWatcher: TextWatcher? = null,
		inputType: Int? = null,
		minLines: Int = 0,
		maxLines: Int = 0,
		gravityParams: GravityParams,
		margins: List<Int> = arrayListOf(24, 20, 24, 28)
	): TCDialog {
		addBaseEditText(
			id = id,
			hintResId = hintResId,
			isRequired = isRequired,
			text = text,
			textWatcher = textWatcher,
			inputType = inputType,
			minLines = minLines,
			maxLines = maxLines,
			isEnabled = true,
			gravityParams = gravityParams,
			margins = margins
		)
		return this
	}
	
	/**
	 * Keeps every other default of the TextValue overload: no icon, textAllCaps false,
	 * focusByDefault false, and size 14sp.
	 */
	fun addCustomButton(
		textId: Int,
		gravityParams: GravityParams,
		margins: ArrayList<Int>,
		onClick: DialogCallback?
	): TCDialog {
		return addCustomButton(
			TextValue.TextResource(textId),
			gravityParams = gravityParams,
			margins = margins,
			onClick = onClick
		)
	}
	
	/**
	 * defaultPadding is copied into both topSpace and bottomSpace; for example 16 sets both to 16,
	 * while margins stay 8, 28, 8, 8.
	 */
	fun addCustomButton(
		textId: Int,
		defaultPadding: Int,
		gravityParams: GravityParams,
		onClick: DialogCallback?
	): TCDialog {
		return addCustomButton(
			TextValue.TextResource(textId),
			gravityParams = gravityParams,
			topSpace = defaultPadding,
			bottomSpace = defaultPadding,
			onClick = onClick
		)
	}
	
	/**
	 * Uses the default margins 8, 28, 8, 8 and the caller's gravity.
	 */
	fun addCustomButton(
		textId: Int,
		gravityParams: GravityParams,
		onClick: DialogCallback?
	): TCDialog {
		return addCustomButton(
			TextValue.TextResource(textId),
			gravityParams = gravityParams,
			onClick = onClick
		)
	}
	
	/**
	 * Always uses UNDER_PREVIOUS_GRAVITY_RIGHT with the default margins 8, 28, 8, 8 and 14sp text;
	 * the caller cannot change the gravity.
	 */
	fun addPositiveButton(
		textId: Int,
		topSpace: Int?,
		bottomSpace: Int?,
		onClick: DialogCallback?
	): TCDialog {
		// Only this positive-button overload passes isEnabled = true (focused by default); the
		// String overload below keeps the default. Null colours become 0.
		addButton(
			TextValue.TextResource(textId),
			topSpace ?: 0,
			bottomSpace ?: 0,
			isEnabled = true,
			gravityParams = GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
			onClick = onClick
		)
		return this
	}
	
	fun addPositiveButton(
		text: String,
		topSpace: Int?,
		bottomSpace: Int?,
		onClick: DialogCallback?
	): TCDialog {
		// Unlike the resource overload, isEnabled is not set here, so the button does not take
		// the focus by default.
		addButton(
			TextValue.TextString(text),
			topSpace ?: 0,
			bottomSpace ?: 0,
			gravityParams = GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT,
			onClick = onClick
		)
		return this
	}
	
	/**
	 * shouldBeWrapped is passed as isLastRight, the same slot that addTitle and addMessage always
	 * set to true.
	 */
	fun addView(
		viewFactory: DialogViewFactory,
		shouldBeWrapped: Boolean,
		gravityParams: GravityParams,
		margins: List<Int>,
		onClick: DialogCallback?
	): TCDialog {
		addElement(
			BindingDialogElement(
				viewFactory = viewFactory,
				isLastRight = shouldBeWrapped,
				gravity = gravityParams,
				params = margins,
				callback = onClick
			)
		)
		return this
	}
	
	/**
	 * Arguments go to ButtonElement in its order: topSpace and bottomSpace are the background and
	 * TV background colours, padding the text colour, isOutLined textAllCaps, isEnabled
	 * focusByDefault; 14sp text when textSizeSp is null.
	 */
	private fun addButton(
		textValue: TextValue,
		topSpace: Int = 0,
		bottomSpace: Int = 0,
		margins: List<Int> = arrayListOf(8, 28, 8, 8),
		icon: ButtonIcon? = null,
		isOutLined: Boolean = false,
		isEnabled: Boolean = false,
		textSizeSp: Int? = null,
		padding: Int = 0,
		isBold: Boolean = false,
		gravityParams: GravityParams,
		onClick: DialogCallback?
	) = addElement(
		ButtonElement(
			isLastRight = isBold,
			gravity = gravityParams,
			params = margins,
			callback = onClick,
			backgroundColor = topSpace,
			tvBackgroundColor = bottomSpace,
			textAllCaps = isOutLined,
			text = textValue,
			textColor = padding,
			textSize = textSizeSp ?: 14,
			focusByDefault = isEnabled,
			buttonIcon = icon,
		)
	)
	
	/**
	 * Titles and messages differ only in isTitle. Both use isLastRight true and
	 * UNDER_PREVIOUS_GRAVITY_LEFT, and their default margins end in 0 where the checkbox defaults
	 * end in 28.
	 */
	private fun addTitle(
		textValue: TextValue,
		margins: ArrayList<Int> = arrayListOf(24, 24, 24, 0)
	) = addElement(
		TextElement(
			isLastRight = true,
			gravity = GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
			params = margins,
			isTitle = true,
			text = textValue
		)
	)
	
	/**
	 * Public addMessage overloads without margins fall back to 24, 24, 24, 0 here.
	 */
	private fun addMessage(
		textValue: TextValue,
		margins: ArrayList<Int> = arrayListOf(24, 24, 24, 0)
	) = addElement(
		TextElement(
			isLastRight = true,
			gravity = GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT,
			params = margins,
			isTitle = false,
			text = textValue
		)
	)
	
}
