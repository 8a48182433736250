/*
 * Keeps one shared OkHttpClient, Retrofit and logging interceptor, and derives a Retrofit for each
 * tag from them. Registering a tag copies the base client without the logging interceptor and lets
 * a ZtoFactory rework it. Logging is added back unless the reworked client already has its own,
 * and the factory can then rework the Retrofit. The result is stored by tag, and getRetrofit
 * throws for any tag that was never registered.
 */
package com.brivitro.ztohttp

import factory.ZtoFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

class RetrofitManager private constructor(
    private val okHttpClient: OkHttpClient,
    private val retrofit: Retrofit,
    private val loggingInterceptor: HttpLoggingInterceptor
) {
    companion object {
        /**
         * Volatile makes the lock-free first read in getOrCreate see an instance published by
         * another thread; once an instance exists, later getOrCreate arguments are ignored.
         */
        @Volatile
        var instance: RetrofitManager? = null

        fun getOrCreate(
            okHttpClient: OkHttpClient,
            retrofit: Retrofit,
            httpLoggingInterceptor: HttpLoggingInterceptor
        ): RetrofitManager {
            // The second null check inside the lock stops two racing threads from each building a
            // manager.
            return instance ?: synchronized(RetrofitManager::class) {
                instance ?: RetrofitManager(okHttpClient, retrofit, httpLoggingInterceptor)
                    .also { instance = it }
            }
        }
    }

    /**
     * A plain HashMap with no locking; registering the same tag again replaces its entry.
     */
    private val retrofitMap = HashMap<String, Retrofit>()

    /**
     * A null block makes the matching factory method return null: no client block keeps the base
     * Retrofit and client as they are, including logging.
     */
    fun addTag(
        tag: String,
        okHttpClientBlock: ((OkHttpClient) -> OkHttpClient)? = null,
        retrofitBlock: ((Retrofit) -> Retrofit)? = null
    ) = putRetrofit(tag, object : ZtoFactory {
        override fun transformRetrofit(original: Retrofit): Retrofit? = retrofitBlock?.invoke(original)
        override fun transformClient(original: OkHttpClient): OkHttpClient? = okHttpClientBlock?.invoke(original)
    })

    fun putRetrofit(tag: String, ztoFactory: ZtoFactory): RetrofitManager {
        if (tag.isBlank()) throw IllegalArgumentException("tag is blank")
        // The logging interceptor is removed here so a factory-built client can be checked for its
        // own logger; when re-added below, it goes after any interceptors the factory appended.
        val oldClient = okHttpClient.newBuilder().run {
            interceptors().remove(loggingInterceptor)
            build()
        }
        // A null client from the factory falls back to the unchanged base Retrofit.
        val newClient = ztoFactory.transformClient(oldClient)?.let {
            val builder = it.newBuilder()
            // Only add the shared logging interceptor when the transformed client has none of its own
            val client = when (builder.interceptors().any { interceptor -> interceptor is HttpLoggingInterceptor }) {
                true -> builder.build()
                false -> builder.addInterceptor(loggingInterceptor).build()
            }
            return@let retrofit.newBuilder().client(client).build() ?: retrofit
        } ?: retrofit
        // The factory sees a Retrofit already bound to the new client; a null result keeps that
        // Retrofit.
        val transformRetrofit = ztoFactory.transformRetrofit(newClient)
        retrofitMap[tag] = transformRetrofit ?: newClient
        return this
    }

    /**
     * Tags are registered in map order; a blank tag throws partway, leaving the earlier tags
     * stored.
     */
    fun addTags(map: Map<String, ZtoFactory>): RetrofitManager {
        map.forEach { (tag, ztoFactory) ->
            putRetrofit(tag, ztoFactory)
        }
        return this
    }

    fun getRetrofit(tag: String): Retrofit {
        return retrofitMap[tag]
            ?: throw IllegalArgumentException("No corresponding tag for Retrofit has been found, " +
                    "call the addTag method to initialize the Retrofit object")
    }
}
