/*
 * Retrofit interface for the schedule, cycle, colleague, feedback and holiday endpoints. Each call
 * returns an RxJava Observable that performs the request once subscribed. Reads use GET with query
 * or path values, and create, update and some deletes send a caller-built RequestBody by POST.
 */
package com.selberen.module_main.api

import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.bean.CirclePaiBanNetListBean
import com.selberen.module_main.bean.ColleagueListBean
import com.selberen.module_main.bean.HolidaysBean
import com.selberen.module_main.bean.PaiBanDateNetListBean
import com.selberen.module_main.bean.PaiBanTitleListNetBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MainApiService {
    /**
     * The leading slash resolves the path from the host root. With encoded true the name is
     * inserted as given, so the caller must URL-encode it.
     */
    @GET("/api/token/getClassesPeriod")
    fun getCirclePaiBan(
        @Query(value = "colleagueName", encoded = true) colleagueName: String
    ): Observable<CirclePaiBanNetListBean>

    @GET("/api/token/deletePeriod")
    fun delCirclePaiBan(
        @Query("id") id: Int
    ): Observable<BaseBean>

    @POST("/api/token/updatePeriod")
    fun addOrUpdateCirclePaiBan(
        @Body body: RequestBody
    ): Observable<BaseBean>

    @POST("/api/token/updateEverydayRecord")
    fun updateCalendarTaskRecord(
        @Body body: RequestBody
    ): Observable<BaseBean>

    /**
     * The days argument fills the quantity placeholder in the path.
     */
    @GET("/api/token/updateHighestHit/{quantity}")
    fun setMaxStrike(
        @Path("quantity") days: Int
    ): Observable<BaseBean>

    @GET("/api/token/getClasses")
    fun getPaiBanTitleList(): Observable<PaiBanTitleListNetBean>

    @GET("/api/token/deleteClasses")
    fun delPaiBanTitle(
        @Query("id") id: Int
    ): Observable<BaseBean>

    @POST("/api/token/updateOrSaveClasses")
    fun addOrUpdatePaiBanTitle(
        @Body body: RequestBody
    ): Observable<BaseBean>

    /**
     * Retrofit leaves out any query parameter that is null, so each filter is optional. Non-null
     * values must already be URL-encoded.
     */
    @GET("/api/token/getClassesDate")
    fun getPaiBanDateList(
        @Query(value = "startDate", encoded = true) startDate: String?,
        @Query(value = "endDate", encoded = true) endDate: String?,
        @Query(value = "colleagueName", encoded = true) colleagueName: String?
    ): Observable<PaiBanDateNetListBean>

    /**
     * Unlike the id-based GET deletes above, this delete sends its data in a POST body.
     */
    @POST("/api/token/deleteClassesDate")
    fun delPaiBanDate(
        @Body body: RequestBody
    ): Observable<BaseBean>

    @POST("/api/token/updateOrSaveClassesDate")
    fun addOrUpdatePaiBanDate(
        @Body body: RequestBody
    ): Observable<BaseBean>

    @GET("/api/token/getColleague")
    fun getColleagueList(): Observable<ColleagueListBean>

    @GET("/api/token/deleteColleague")
    fun delColleague(
        @Query("id") id: Int
    ): Observable<BaseBean>

    @POST("/api/token/updateOrSaveColleague")
    fun addOrUpdateColleague(
        @Body body: RequestBody
    ): Observable<BaseBean>

    @POST("/api/token/addFeedback")
    fun commitFeedback(@Body body: RequestBody): Observable<BaseBean>

    /**
     * The only path here outside /api/token/.
     */
    @POST("/api/getVacation")
    fun getHolidaysByYear(@Body body: RequestBody): Observable<HolidaysBean>
}
