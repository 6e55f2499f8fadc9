/*
 * Shared one-key login listener that ignores every result message.
 */
package com.ralnebex.student.ui.company

import com.ralnebex.student.listener.OneKeyLoginListener

internal object NoopOneKeyLoginListener : OneKeyLoginListener {
    override fun oneKeyLogin(msg: String) {}
}
