/*
 * Declares an open activity base extending TCBaseActivity, adding no members.
 */
package com.vc.gui.activities.call

import com.vc.gui.activities.TCBaseActivity

open class ConferenceActivityMedia : TCBaseActivity()
