/*
 * Mutable holder for a push message body, with optional nested EXTRAS and IOSFIELDS parts.
 */
package com.jd.mooqi.push.bean

class MessageBody {
    var ALERT: String ?= null

    var BADGE: Int = 0

    var TITLE: String ?= null

    var MUTABLE_CONTENT: Int = 0

    var IOS_PUSH_ALL: Int = 0

    var IOS_FIELDS : Companion.IOSFIELDS ?= null

    var EXTRAS: Companion.EXTRAS ?= null

    companion object {

        class EXTRAS {
            /**
             * Read-only and null at construction; nothing here ever assigns it.
             */
            val payload: String ?= null
        }

        class IOSFIELDS

    }
}
