package com.chartboost.heliumsdk.impl

import com.kika.kikaguide.moduleBussiness.EmptyBean
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The theme server's API. */
interface ThemeApi {
    @FormUrlEncoded
    @POST("theme/upload")
    fun upload(@FieldMap map: HashMap<String, String>): Observable<EmptyBean>

    @FormUrlEncoded
    @POST("theme/delete")
    fun deleteTheme(@Field("id") themeId: String): Observable<EmptyBean>

    @GET("designer")
    fun designer(@Query("user_id") userId: String): Observable<Designer>

    @GET("theme/list")
    fun themeList(@Query("type") type: String): Observable<ThemeList>

    @GET("theme/search")
    fun searchTheme(@Query("keyword") keyword: String): Observable<ThemeList>
}
