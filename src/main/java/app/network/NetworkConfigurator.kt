package app.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Hooks that receive the built Retrofit or OkHttpClient and may return a replacement or null.
 */
interface NetworkConfigurator {

    fun customizeRetrofit(
        original: Retrofit
    ): Retrofit?

    fun customizeOkHttp(
        original: OkHttpClient
    ): OkHttpClient?
}
