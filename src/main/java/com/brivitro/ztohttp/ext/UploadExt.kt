/*
 * Builds multipart form uploads from files, paths, streams, byte data or ready-made parts and
 * sends them through a lazily created UploadService. A single value or a list is wrapped into a
 * one-entry map under the given name. The map is flattened into multipart parts, and a relative
 * target is prefixed with the default ZtoHttp instance's base URL. The Observable and Call
 * variants differ only in which service method they call.
 */
package com.brivitro.ztohttp.ext

import com.brivitro.ztohttp.ZtoHttp
import io.reactivex.Observable
import java.io.File
import java.io.InputStream
import java.net.URI
import java.security.InvalidParameterException
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.ByteString
import retrofit2.Call
import service.UploadService

/**
 * Created on the first upload with the default tag and key, so the default ZtoHttp instance must
 * be configured first; the service then stays fixed.
 */
private val mService: UploadService by lazy { UploadService::class.java.createService() }

/**
 * Multipart
 * Support for multiple uploads of a single file
 * */
private fun Map<String, Any?>.builderMultipartBody(): MultipartBody.Builder {
    return MultipartBody.Builder().setType(MultipartBody.FORM).also { builder ->
        forEach { formValue ->
            val value = formValue.value
            // Each list element becomes its own part under the same name, and String elements in a
            // list are read as file paths: "f" to listOf("/a.txt") sends the file a.txt, while "f"
            // to "/a.txt" sends a text field.
            if (value is List<*>) {
                value.forEach {
                    addFormPart(it, builder, formValue.key, true)
                }
            } else {
                addFormPart(value, builder, formValue.key, false)
            }

        }
    }
}

/**
 * A null value falls to the else branch and throws, just like an unsupported type.
 */
private fun addFormPart(
    value: Any?,
    builder: MultipartBody.Builder,
    name: String,
    asFilePath: Boolean,
) {
    when (value) {
        is File -> {
            // The file's name becomes the part's filename, and every byte part here is typed as
            // multipart/form-data.
            builder.addFormDataPart(
                name,
                value.name,
                RequestBody.create(MultipartBody.FORM, value)
            )
        }
        is String -> {
            if (asFilePath == true) {
                val file = File(value)
                builder.addFormDataPart(
                    name,
                    file.name,
                    RequestBody.create(MultipartBody.FORM, file)
                )
            } else {
                builder.addFormDataPart(
                    name,
                    value
                )
            }
        }
        is InputStream -> {
            // The whole stream is read into memory; it is not closed here, and the part has no
            // filename.
            builder.addFormDataPart(
                name,
                null,
                RequestBody.create(MultipartBody.FORM, value.readBytes())
            )
        }
        is ByteArray -> {
            builder.addFormDataPart(
                name,
                null,
                RequestBody.create(MultipartBody.FORM, value)
            )
        }
        is ByteString -> {
            builder.addFormDataPart(
                name,
                null,
                RequestBody.create(MultipartBody.FORM, value)
            )
        }
        is URI -> {
            // File(URI) accepts only a file URI and throws IllegalArgumentException otherwise.
            val file = File(value)
            builder.addFormDataPart(
                name,
                file.name,
                RequestBody.create(MultipartBody.FORM, file)
            )
        }
        is RequestBody -> {
            // Ready-made bodies and parts are added as they are, and the form name is ignored.
            builder.addPart(value)
        }
        is MultipartBody.Part -> {
            builder.addPart(value)
        }
        else -> {
            throw InvalidParameterException("This type is not supported")
        }
    }
}

/**
 * A String receiver is wrapped in a list, so it is sent as a file path, not text.
 */
fun Any.upload(urlOrPath: String, name: String): Observable<ResponseBody> {
    return listOf(this).upload(urlOrPath, name)
}

fun List<Any?>.upload(urlOrPath: String, name: String): Observable<ResponseBody> {
    val params = mapOf(
        name to this
    )
    return params.upload(urlOrPath)
}

fun Map<String, Any?>.upload(urlOrPath: String): Observable<ResponseBody> {
    return mService.upload(resolveUrl(urlOrPath), this.builderMultipartBody().build().parts)
}

fun Any.uploadCall(urlOrPath: String, name: String): Call<ResponseBody> {
    return listOf(this).uploadCall(urlOrPath, name)
}

fun List<Any?>.uploadCall(urlOrPath: String, name: String): Call<ResponseBody> {
    val params = mapOf(
        name to this
    )
    return params.uploadCall(urlOrPath)
}

fun Map<String, Any?>.uploadCall(urlOrPath: String): Call<ResponseBody> {
    return mService.uploadCall(resolveUrl(urlOrPath), this.builderMultipartBody().build().parts)
}

private fun resolveUrl(urlOrPath: String): String {
    return if (!urlOrPath.startsWith("http://") && !urlOrPath.startsWith("https://")) {
        ZtoHttp.instance.getBaseUrl() + urlOrPath
    } else {
        urlOrPath
    }
}
