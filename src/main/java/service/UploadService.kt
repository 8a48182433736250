/*
 * Posts each list element as one multipart part to url, which @Url resolves against the base URL,
 * so a full address replaces it. upload gives an Observable, uploadCall a Call.
 */
package service

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * Multipart upload to a full URL, as an Observable or a plain Call.
 */
interface UploadService {

    @Multipart
    @POST
    fun upload(@Url url: String, @Part parts: List<MultipartBody.Part>): Observable<ResponseBody>

    @Multipart
    @POST
    fun uploadCall(@Url url: String, @Part parts: List<MultipartBody.Part>): Call<ResponseBody>
}
