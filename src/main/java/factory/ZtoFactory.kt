/*
 * One transform per built object, Retrofit and OkHttpClient, each typed to give back the same kind
 * of object.
 */
package factory

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Hooks that receive the built Retrofit or OkHttpClient and may return a replacement or null.
 */
interface ZtoFactory {

    fun transformRetrofit(
        original: Retrofit
    ): Retrofit?

    fun transformClient(
        original: OkHttpClient
    ): OkHttpClient?
}
