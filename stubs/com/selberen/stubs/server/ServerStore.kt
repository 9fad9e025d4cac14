/*
 * Stand-in for the app server's storage: users, tokens, and each user's shift titles, shift dates,
 * cycle schedules, colleagues, feedback and records. Field names are the JSON keys of the app's
 * beans, so entries are sent as they are stored.
 */
package com.selberen.stubs.server

import com.google.gson.JsonElement
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class Title(val id: Int, var classesName: String, var color: String, var updateTime: String)

class ShiftDate(
    val id: Int, var classesName: String, var colleagueName: String, var color: String,
    var date: String, var updateTime: String
)

class Period(
    val id: Int, var classesName: String, var colleagueName: String, var periodStart: String,
    var periodEnd: String, var updateTime: String
)

class Colleague(val id: Int, var colleagueName: String, var current: Int, var updateTime: String)

class Feedback(val feedback: String, val createTime: String)

class Record(val body: JsonElement, val createTime: String)

/**
 * A device guest (deviceId set, no phone) or an account signed in by phone.
 */
class User(val id: Int, val deviceId: String, var phonenumber: String, var userNick: String) {
    var avatar = ""
    var lastSigninDate = ""
    var vipLastTime = ""
    var clientIp = ""
    var highestHit = 0
    val titles = mutableListOf<Title>()
    val dates = mutableListOf<ShiftDate>()
    val periods = mutableListOf<Period>()
    val colleagues = mutableListOf<Colleague>()
    val feedback = mutableListOf<Feedback>()
    val records = mutableListOf<Record>()

    /** UserInfoBean.DataBean's shape. */
    fun info() = linkedMapOf(
        "id" to id, "userNick" to userNick, "avatar" to avatar, "phonenumber" to phonenumber,
        "lastSigninDate" to lastSigninDate, "vipLastTime" to vipLastTime
    )
}

class ServerStore {
    private var nextId = 1
    val users = mutableListOf<User>()
    private val tokens = HashMap<String, Int>()
    /** Client starts per device id (startClient). */
    val starts = HashMap<String, Int>()
    /** The last code sent to each phone. */
    val smsCodes = HashMap<String, String>()
    /** The OSS storage's port, kept so that saved avatar URLs stay valid. */
    var ossPort = 0

    fun newId() = nextId++

    fun userByToken(token: String): User? =
        tokens[token]?.let { id -> users.firstOrNull { it.id == id } }

    fun issueToken(user: User): String =
        UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.id }

    fun guest(deviceId: String): User =
        users.firstOrNull { it.deviceId == deviceId && it.phonenumber.isEmpty() }
            ?: newId().let { id -> User(id, deviceId, "", "${100000 + id}").also { users.add(it) } }

    fun account(phone: String): User =
        users.firstOrNull { it.phonenumber == phone }
            ?: newId().let { id -> User(id, "", phone, "用户" + phone.takeLast(4)).also { users.add(it) } }

    /** Removes the user, its data and its tokens. */
    fun remove(user: User) {
        users.remove(user)
        tokens.values.removeAll { it == user.id }
    }

    companion object {
        fun now(pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
            SimpleDateFormat(pattern, Locale.CHINA).format(Date())
    }
}
