package com.ralnebex.student.ui.company

import io.reactivex.functions.Function

// maps elapsed ticks to the remaining count
class ComAcDetailTimerMapper<T,R>(private val count:Long):Function<Long,Long>{
    /**
     * With count 60, tick 0 gives 60 and tick 60 gives 0. Later ticks give negative values.
     */
    override fun apply(aLong: Long): Long {
        return count - aLong
    }
}
