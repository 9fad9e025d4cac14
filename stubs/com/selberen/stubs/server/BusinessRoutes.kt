/*
 * Stand-in for the app server's ApiService and AccountApiService endpoints: client start, system
 * configuration, device and phone sign-in, user info, profile changes, the OSS upload parameters
 * and signature, and unregistering.
 */
package com.selberen.stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom

object BusinessRoutes {

    private val random = SecureRandom()

    fun register(routes: MutableMap<String, (ApiCall) -> Any?>) {
        val store = { PbgjServer.store }

        // ApiService
        routes["/api/startClient"] = { call ->
            val device = call.exchange.requestHeaders.getFirst("device-id").orEmpty()
            store().starts.merge(device, 1, Int::plus)
            Unit
        }
        routes["/api/getSystemControl"] = { systemControl() }
        routes["/api/deviceLogin"] = { call ->
            val deviceId = call.param("deviceId")
            if (deviceId.isBlank()) throw ApiError("设备号为空")
            store().issueToken(store().guest(deviceId))
        }
        routes["/api/token/updateClientIp"] = { call ->
            call.user.clientIp = call.exchange.remoteAddress.address.hostAddress
        }
        routes["/api/token/getUserInfoByToken"] = { call -> call.user.info() }

        // AccountApiService: sign-in by phone
        routes["/api/sendLoginVerify"] = { call -> sendCode(checkPhone(call.param("phone"))) }
        routes["/api/loginByPhone"] = { call ->
            val phone = checkPhone(call.param("phone"))
            checkCode(phone, call.param("code"))
            val user = store().account(phone)
            user.lastSigninDate = ServerStore.now("yyyy-MM-dd HH:mm")
            store().issueToken(user)
        }

        // AccountApiService: profile
        routes["/api/token/updateUserNick"] = { call ->
            val nick = call.param("userNick").trim()
            if (nick.isEmpty()) throw ApiError("昵称不能为空")
            ownUser(call).userNick = nick
        }
        routes["/api/token/updateUserAvatar"] = { call ->
            val avatar = call.param("avatar")
            if (!avatar.startsWith("https://")) throw ApiError("头像地址无效")
            ownUser(call).avatar = avatar
        }
        routes["/api/token/getOssParams"] = { call -> OssStorage.params(call.user) }
        routes["/api/token/getOssSign"] = { call -> OssStorage.sign(call.param("content")) }

        // AccountApiService: unregister
        routes["/api/token/sendUnRegisterVerify"] = { call ->
            val phone = checkPhone(call.param("phone"))
            if (phone != call.user.phonenumber) throw ApiError("手机号与当前账号不一致")
            sendCode(phone)
        }
        routes["/api/token/unregister"] = { call ->
            val phone = checkPhone(call.param("phone"))
            if (phone != call.user.phonenumber) throw ApiError("手机号与当前账号不一致")
            checkCode(phone, call.param("code"))
            store().remove(call.user)
        }
        // The WeChat authorisation code would be checked with WeChat, which is not to be had:
        // any non-empty code stands for the current user's consent.
        routes["/api/token/unregisterByWx"] = { call ->
            if (call.param("code").isBlank()) throw ApiError("微信授权失败")
            store().remove(call.user)
        }
    }

    /** The user named by userId, which must be the token's own. */
    private fun ownUser(call: ApiCall): User {
        if (call.param("userId") != call.user.id.toString()) throw ApiError("用户不匹配")
        return call.user
    }

    private fun checkPhone(phone: String): String {
        if (!phone.matches(Regex("1\\d{10}"))) throw ApiError("手机号格式不正确")
        return phone
    }

    private fun sendCode(phone: String) {
        val code = (100000 + random.nextInt(900000)).toString()
        PbgjServer.store.smsCodes[phone] = code
        PbgjServer.log("SMS to $phone: 验证码 $code")
    }

    private fun checkCode(phone: String, code: String) {
        val sent = PbgjServer.store.smsCodes[phone]
        if (sent == null || sent != code) throw ApiError("验证码错误")
        PbgjServer.store.smsCodes.remove(phone)
    }

    /**
     * SystemConfigurationBean.data from system-control.json: "{server}" becomes this server's base
     * URL, and a configuration written as a JSON object is sent as its text.
     */
    private fun systemControl(): JsonElement {
        val text = PbgjServer.resource("system-control.json")!!.toString(Charsets.UTF_8)
            .replace("{server}", PbgjServer.baseUrl())
        val entries = JsonParser.parseString(text).asJsonObject.getAsJsonArray("systemControl")
        entries.forEach { entry ->
            val obj = entry as JsonObject
            val conf = obj.get("configuration")
            if (conf != null && !conf.isJsonPrimitive && !conf.isJsonNull) obj.addProperty("configuration", conf.toString())
        }
        return JsonObject().apply { add("systemControl", entries) }
    }
}
