/*
 * Stand-in for the app server's MainApiService endpoints: shift titles, shift dates, cycle
 * schedules, colleagues, feedback, everyday records, highest hit (per user), and holidays by year.
 */
package com.selberen.stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object MainRoutes {

    fun register(routes: MutableMap<String, (ApiCall) -> Any?>) {
        // shift titles
        routes["/api/token/getClasses"] = { call -> call.user.titles }
        routes["/api/token/updateOrSaveClasses"] = { call -> saveTitles(call.user, call.json()) }
        routes["/api/token/deleteClasses"] = { call ->
            val id = intParam(call, "id")
            if (!call.user.titles.removeIf { it.id == id }) throw ApiError("班次不存在")
        }

        // shift dates
        routes["/api/token/getClassesDate"] = { call -> listDates(call) }
        routes["/api/token/updateOrSaveClassesDate"] = { call -> saveDates(call.user, call.json()) }
        routes["/api/token/deleteClassesDate"] = { call ->
            val ids = call.json().asJsonArray.map { it.asInt }.toSet()
            call.user.dates.removeIf { it.id in ids }
            Unit
        }

        // cycle schedules
        routes["/api/token/getClassesPeriod"] = { call ->
            val name = call.query["colleagueName"]
            call.user.periods.filter { name == null || it.colleagueName == name }
        }
        routes["/api/token/updatePeriod"] = { call -> savePeriod(call.user, call.json().asJsonObject) }
        routes["/api/token/deletePeriod"] = { call ->
            val id = intParam(call, "id")
            if (!call.user.periods.removeIf { it.id == id }) throw ApiError("循环排班不存在")
        }

        // colleagues
        routes["/api/token/getColleague"] = { call -> call.user.colleagues }
        routes["/api/token/updateOrSaveColleague"] = { call -> saveColleagues(call.user, call.json()) }
        routes["/api/token/deleteColleague"] = { call ->
            val id = intParam(call, "id")
            val colleague = call.user.colleagues.firstOrNull { it.id == id } ?: throw ApiError("同事不存在")
            call.user.colleagues.remove(colleague)
            // the colleague's schedule goes with it
            call.user.dates.removeIf { it.colleagueName == colleague.colleagueName }
            call.user.periods.removeIf { it.colleagueName == colleague.colleagueName }
        }

        // feedback and records
        routes["/api/token/addFeedback"] = { call ->
            val text = call.json().asJsonObject.get("feedback")?.asString.orEmpty()
            if (text.isBlank()) throw ApiError("反馈内容不能为空")
            call.user.feedback.add(Feedback(text, ServerStore.now()))
            Unit
        }
        routes["/api/token/updateEverydayRecord"] = { call ->
            call.user.records.add(Record(call.json(), ServerStore.now()))
            Unit
        }
        routes["/api/token/updateHighestHit"] = { call ->
            val quantity = call.exchange.requestURI.path.substringAfterLast('/').toIntOrNull()
                ?: throw ApiError("数量无效")
            call.user.highestHit = maxOf(call.user.highestHit, quantity)
        }

        // holidays
        routes["/api/getVacation"] = { call ->
            val year = call.json().asJsonObject.get("year")?.asInt ?: throw ApiError("年份为空")
            mapOf("data" to HolidayCalendar.holidays(year))
        }
    }

    private fun intParam(call: ApiCall, name: String): Int =
        call.param(name).toIntOrNull() ?: throw ApiError("参数 $name 无效")

    private fun JsonObject.str(key: String): String =
        get(key)?.takeIf { !it.isJsonNull }?.asString ?: throw ApiError("缺少 $key")

    private fun JsonObject.id(): Int = get("id")?.takeIf { !it.isJsonNull }?.asInt ?: 0

    /**
     * Items with a known id are updated; items without one (or id 0) update the title of the same
     * name, or are added.
     */
    private fun saveTitles(user: User, body: JsonElement) {
        body.asJsonArray.forEach {
            val item = it.asJsonObject
            val name = item.str("classesName")
            val title = find(user.titles, item.id(), { t -> t.id }) ?: user.titles.firstOrNull { t -> t.classesName == name }
            if (title == null) {
                user.titles.add(Title(PbgjServer.store.newId(), name, item.str("color"), ServerStore.now()))
            } else {
                title.classesName = name
                title.color = item.str("color")
                title.updateTime = ServerStore.now()
            }
        }
    }

    /** One shift a day per colleague: an item without id replaces that day's entry. */
    private fun saveDates(user: User, body: JsonElement) {
        body.asJsonArray.forEach {
            val item = it.asJsonObject
            val colleague = item.str("colleagueName")
            val date = item.str("date")
            if (date.length < 10) throw ApiError("日期格式不正确")
            val entry = find(user.dates, item.id(), { d -> d.id })
                ?: user.dates.firstOrNull { d -> d.colleagueName == colleague && d.date.take(10) == date.take(10) }
            if (entry == null) {
                user.dates.add(
                    ShiftDate(PbgjServer.store.newId(), item.str("classesName"), colleague, item.str("color"), date, ServerStore.now())
                )
            } else {
                entry.classesName = item.str("classesName")
                entry.colleagueName = colleague
                entry.color = item.str("color")
                entry.date = date
                entry.updateTime = ServerStore.now()
            }
        }
    }

    /** Entries whose day (the first 10 characters, yyyy-MM-dd) is within the given bounds. */
    private fun listDates(call: ApiCall): List<ShiftDate> {
        val start = call.query["startDate"]?.take(10)
        val end = call.query["endDate"]?.take(10)
        val name = call.query["colleagueName"]
        return call.user.dates.filter {
            val day = it.date.take(10)
            (start == null || day >= start) && (end == null || day <= end) &&
                (name == null || it.colleagueName == name)
        }.sortedBy { it.date }
    }

    /** One cycle schedule per colleague: without an id, the colleague's one is replaced. */
    private fun savePeriod(user: User, item: JsonObject) {
        val colleague = item.str("colleagueName")
        val period = find(user.periods, item.id(), { p -> p.id }) ?: user.periods.firstOrNull { it.colleagueName == colleague }
        if (period == null) {
            user.periods.add(
                Period(
                    PbgjServer.store.newId(), item.str("classesName"), colleague,
                    item.str("periodStart"), item.str("periodEnd"), ServerStore.now()
                )
            )
        } else {
            period.classesName = item.str("classesName")
            period.colleagueName = colleague
            period.periodStart = item.str("periodStart")
            period.periodEnd = item.str("periodEnd")
            period.updateTime = ServerStore.now()
        }
    }

    /** A rename carries the colleague's shift dates and cycle schedule over to the new name. */
    private fun saveColleagues(user: User, body: JsonElement) {
        body.asJsonArray.forEach {
            val item = it.asJsonObject
            val name = item.str("colleagueName").trim()
            if (name.isEmpty()) throw ApiError("同事名不能为空")
            val current = item.get("current")?.asInt ?: 0
            val colleague = find(user.colleagues, item.id(), { c -> c.id }) ?: user.colleagues.firstOrNull { c -> c.colleagueName == name }
            if (colleague == null) {
                user.colleagues.add(Colleague(PbgjServer.store.newId(), name, current, ServerStore.now()))
            } else {
                val old = colleague.colleagueName
                if (old != name) {
                    if (user.colleagues.any { c -> c !== colleague && c.colleagueName == name }) throw ApiError("同事已存在")
                    user.dates.filter { d -> d.colleagueName == old }.forEach { d -> d.colleagueName = name }
                    user.periods.filter { p -> p.colleagueName == old }.forEach { p -> p.colleagueName = name }
                }
                colleague.colleagueName = name
                colleague.current = current
                colleague.updateTime = ServerStore.now()
            }
        }
    }

    /** The user's entry with this id; an id that is not the user's is refused. */
    private fun <T> find(list: List<T>, id: Int, idOf: (T) -> Int): T? {
        if (id <= 0) return null
        return list.firstOrNull { idOf(it) == id } ?: throw ApiError("记录不存在")
    }
}
