/*
 * Declares an empty subclass of m_2 that differs from its parent only in its runtime type.
 */
package com.vk.push.core.ipc

import c.m_2

class BindingDiedException : m_2()
