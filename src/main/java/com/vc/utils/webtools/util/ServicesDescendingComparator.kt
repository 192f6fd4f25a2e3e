package com.vc.utils.webtools.util

import com.vc.utils.webtools.entity.WebTool

import java.util.Comparator

internal class ServicesDescendingComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        // Reversed operands put true before false, so PrilaVel tools sort first; casts throw if a
        // non-WebTool is compared.
        return ((o2 as WebTool).isPrilaVelTool.compareTo((o1 as WebTool).isPrilaVelTool))
    }
}
