/*
 * One-key login callback whose body ignores the extra value and does nothing.
 */
package com.ralnebex.student

import com.ralnebex.student.listener.OneKeyLoginListener

class ChangeCurLoginUserListener : OneKeyLoginListener{
    override fun oneKeyLogin(extra: String?) {
    }

}
