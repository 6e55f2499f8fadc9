package com.ralnebex.student.ui.company

/**
 * The nearby companies of the campus pages are rows of company_activity_school_near_item, which
 * ComFriendLookAdapter binds.
 */
typealias ComNearAdapter = ComFriendLookAdapter
