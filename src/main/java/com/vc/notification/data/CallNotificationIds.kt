package com.vc.notification.data

/** Идентификаторы уведомлений звонка. */
object CallNotificationIds {
    /**
     * All IDs must stay distinct. Reusing one makes a new notification replace whichever call
     * notification already holds it.
     */
    const val MIC_ID: Int = 101012
    const val CAM_ID: Int = 101013
    const val STATE_ID: Int = 101011
    const val CAM_AND_MIC_ID: Int = 101014
    /** Уведомление о входящем звонке. */
    const val INCOMING_ID: Int = 101015
    /** Уведомление о входящем звонке на TV. */
    const val INCOMING_TV_ID: Int = 101016
}
