/*
 * Mutable envelope for a push message; MSGBEAN holds its optional MessageBody beside id and
 * sequence fields.
 */
package com.jd.mooqi.push.bean

class MixPushMessage {
    var APPID: Int = 0

    var ECHO: String ?= null

    var MSG: String ?= null

    var MSGBEAN: MessageBody ?= null

    var MSGID: String ?= null

    var MSGSEQ: String ?= null

    var MSGTYPE: Int = 0

    var SERIAL_NO: Int = 0
}
