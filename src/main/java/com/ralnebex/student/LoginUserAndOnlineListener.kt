/*
 * A one-key login callback whose implementation leaves extra unused and performs no action.
 */
package com.ralnebex.student

import com.ralnebex.student.listener.OneKeyLoginListener

class LoginUserAndOnlineListener : OneKeyLoginListener{
    override fun oneKeyLogin(extra: String?) {
    }

}
