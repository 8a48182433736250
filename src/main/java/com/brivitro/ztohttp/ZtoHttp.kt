/*
 * Collects HTTP settings (base url, timeouts, headers, url aliases, interceptors, factories and
 * transformers) through chained setters, then build() turns them into an OkHttpClient, a Retrofit
 * and a RetrofitManager, after which createService hands out cached service proxies. Call order
 * matters: build() must run before createService, and client settings such as timeouts and
 * interceptors are read only when the client is made, either in useClient with defaults or in the
 * first build. Headers and url aliases are kept as providers and read on each request by two inner
 * interceptors, which applyDefaults places ahead of the user's interceptors. Instances come from a
 * lazy shared one, a per-key map, or createInstance.
 */
package com.brivitro.ztohttp

import provider.HeaderProvider
import provider.UrlProvider
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ZtoHttp private constructor() {

    /**
     * Assigned only in ensureInitialized; createService uses it for non-blank tags to get a
     * Retrofit under that tag.
     */
    private lateinit var mZtoHttpTag: RetrofitManager

    /**
     * Volatile so a build on one thread is visible to others; once true, ensureInitialized returns
     * the stored manager.
     */
    @Volatile
    private var initialized = false

    /**
     * Empty until setBaseUrl is called; Retrofit rejects an empty or invalid url, and build()
     * reports that as a missing base url.
     */
    private var baseUrl: String = ""

    /**
     * Timeouts are in seconds and reach only a client built by applyDefaults, so changes after
     * useClient(client, true) or after build() are not applied.
     */
    private var connectTimeout = 10L
    private var writeTimeout = 10L
    private var readTimeout = 10L

    /**
     * Read in registration order on every request by HeaderInterceptor, so a later non-append
     * provider with the same key overrides an earlier one.
     */
    private val headers = mutableListOf<HeaderProvider>()
    /**
     * Alias-to-url providers scanned by DomainInterceptor on every request that carries the
     * Domain-Name header.
     */
    private val urls = mutableListOf<UrlProvider>()
    private val interceptors = mutableListOf<Interceptor>()
    private val networkInterceptors = mutableListOf<Interceptor>()
    /**
     * When false, blank values are skipped; enableEmptyHeaders lets blank values through, but null
     * values are always skipped.
     */
    private var allowEmptyHeaders = false
    /**
     * Applied after all providers, so removing a name wins over a provider that sets the same
     * name.
     */
    private val removedHeaders = mutableListOf<String>()
    /**
     * Proxies keyed by service class name plus tag (or default_create); entries are only added
     * while useSingleton is true.
     */
    private val serviceCache = mutableMapOf<String, Any?>()
    /**
     * One shared instance that applyDefaults adds as the last network interceptor; because clients
     * keep this object, setLogLevel still takes effect after build().
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        setLevel(HttpLoggingInterceptor.Level.BODY)
    }
    /**
     * Set by useClient or by the first build; while null, getOrCreateClient builds a fresh client
     * on each call.
     */
    private var client: OkHttpClient? = null
    /**
     * Assigned only during build(), so createService uses its null state to detect that build()
     * has not run.
     */
    private var retrofit: Retrofit? = null
    private var clientTransformer: OkHttpClientTransformer? = null
    private var retrofitTransformer: RetrofitTransformer? = null
    private var useSingleton = true
    private val converterFactories = arrayListOf<Converter.Factory>()
    private val callAdapterFactories = arrayListOf<CallAdapter.Factory>()

    companion object {

        private const val DOMAIN_NAME_HEADER = "Domain-Name"
        private const val DEFAULT_TAG = "default_create"
        // Backs getInstanceByKey; each key gets its own configuration, separate from the lazy
        // shared instance.
        private val instances = mutableMapOf<String, ZtoHttp>()

        @JvmStatic
        val instance: ZtoHttp by lazy {
            ZtoHttp()
        }

        @JvmStatic
        fun getInstanceByKey(key: String): ZtoHttp {
            // A blank key, empty or whitespace only, maps to the shared instance instead of a
            // keyed one.
            if (key.isBlank()) {
                return instance
            }
            // The first lookup of a key creates and stores an instance; later lookups return that
            // same one.
            if (instances[key] == null) {
                instances[key] = ZtoHttp()
            }
            return instances[key]!!
        }

        /**
         * 创建一个新的独立的 ZtoHttp 实例，不与其他任何实例共享配置和实例
         */
        @JvmStatic
        fun createInstance(): ZtoHttp {
            return ZtoHttp()
        }
    }

    @JvmOverloads
    @Synchronized
    fun <T> createService(service: Class<T>, tag: String = ""): T {
        // retrofit is set only during build(), so calling createService before build() fails here.
        if (retrofit == null) {
            throw IllegalArgumentException("The default retrofit instance object cannot be null, please call the apply method first or the apply method is not initialized")
        }
        // Example: service com.a.Api with tag "" gives key com.a.Api.default_create, while tag "b"
        // gives com.a.Api.b, so one interface is cached once per tag.
        val retrofitTag = tag.ifBlank { DEFAULT_TAG }
        val cacheKey = "${service.name}.$retrofitTag"
        var serviceInstance: Any? = serviceCache[cacheKey]
        if (serviceInstance == null) {
            // A blank tag uses this instance's own Retrofit; any other tag asks the
            // RetrofitManager for a Retrofit under that tag.
            serviceInstance = if (tag.isNotBlank()) {
                mZtoHttpTag.getRetrofit(tag).create(service)
            } else {
                retrofit?.create(service)
            }
            // With useSingleton false nothing is stored, so every call creates a new proxy;
            // entries cached earlier are still returned by the lookup above.
            if (useSingleton) {
                serviceCache[cacheKey] = serviceInstance
            }
        }
        @Suppress("UNCHECKED_CAST")
        return (serviceInstance
            ?: throw IllegalArgumentException("Failed to instantiate the service object")) as T
    }

    /**
     * Overload for Kotlin classes; unlike the Java overload, the tag has no default and must be
     * passed.
     */
    @Synchronized
    fun <T : Any> createService(service: KClass<T>, tag: String) =
        createService(service.java, tag)

    fun getBaseUrl(): String = baseUrl

    fun setBaseUrl(baseUrl: String): ZtoHttp {
        this.baseUrl = baseUrl
        return this
    }

    /**
     * With useDefault true, the given client's builder receives the current timeouts, the domain
     * and header interceptors, the interceptors added so far and logging, so add those first. With
     * false, the client is used as it is.
     */
    @JvmOverloads
    fun useClient(okHttpClient: OkHttpClient, useDefault: Boolean = true): ZtoHttp {
        client = if (useDefault) {
            applyDefaults(okHttpClient.newBuilder())
        } else {
            okHttpClient
        }
        return this
    }

    /**
     * The transform runs once, in the first build, on the client this instance would otherwise
     * use; the logging interceptor is then moved to the end of its network interceptors.
     */
    fun setClientTransformer(block: (OkHttpClient) -> OkHttpClient): ZtoHttp {
        this.clientTransformer = object : OkHttpClientTransformer {
            override fun transform(okHttpClient: OkHttpClient): OkHttpClient {
                return block.invoke(okHttpClient)
            }
        }
        return this
    }

    /**
     * Applied once, in the first build, to the Retrofit made from this configuration; its result
     * becomes the Retrofit that createService uses for blank tags.
     */
    fun setRetrofitTransformer(block: (Retrofit) -> Retrofit): ZtoHttp {
        this.retrofitTransformer = object : RetrofitTransformer {
            override fun transform(retrofit: Retrofit): Retrofit {
                return block.invoke(retrofit)
            }
        }
        return this
    }

    /**
     * Sets connect, write and read timeouts together, all in seconds, as read by applyDefaults.
     */
    fun setTimeout(timeout: Long): ZtoHttp {
        this.connectTimeout = timeout
        this.writeTimeout = timeout
        this.readTimeout = timeout
        return this
    }

    fun setConnectTimeout(connectTimeout: Long): ZtoHttp {
        this.connectTimeout = connectTimeout
        return this
    }

    fun setWriteTimeout(writeTimeout: Long): ZtoHttp {
        this.writeTimeout = writeTimeout
        return this
    }

    fun setReadTimeout(readTimeout: Long): ZtoHttp {
        this.readTimeout = readTimeout
        return this
    }

    /**
     * Read only when the first build creates the Retrofit; factories added later are ignored.
     */
    fun addCallAdapterFactory(factory: CallAdapter.Factory) : ZtoHttp {
        this.callAdapterFactories.add(factory)
        return this
    }

    fun addConverterFactory(factory: Converter.Factory) : ZtoHttp {
        this.converterFactories.add(factory)
        return this
    }

    /**
     * Decides whether createService stores new proxies in serviceCache.
     */
    fun setUseSingleton(createSingleton: Boolean) : ZtoHttp {
        this.useSingleton = createSingleton
        return this
    }

    // Suppliers are evaluated each time a request is built
    fun addHeaderSupplier(key: () -> String, value: () -> String?) : ZtoHttp {
        val keySupplier = key
        val valueSupplier = value
        this.headers += object : HeaderProvider {
            override val key: String
                get() = keySupplier()

            override val value: String?
                get() = valueSupplier()

            override val isAppend: Boolean = false
        }
        return this
    }
    /**
     * Like addHeaderSupplier, but it appends, so a header of that name already on the request is
     * kept and one more value is added.
     */
    fun appendHeaderSupplier(key: () -> String, value: () -> String?): ZtoHttp {
        val keySupplier = key
        val valueSupplier = value
        this.headers += object : HeaderProvider {
            override val key: String
                get() = keySupplier()
            override val value: String?
                get() = valueSupplier()
            override val isAppend: Boolean = true
        }
        return this
    }
    /**
     * The name is fixed and the value is re-read per request; a null value skips the header for
     * that request.
     */
    fun addHeaderValueSupplier(key: String, value: () -> String?) : ZtoHttp {
        val headerKey = key
        val valueSupplier = value
        this.headers += object : HeaderProvider {
            override val key: String = headerKey
            override val value: String?
                get() = valueSupplier()
            override val isAppend: Boolean = false
        }
        return this
    }

    fun appendHeaderValueSupplier(key: String, value: () -> String?): ZtoHttp {
        val headerKey = key
        val valueSupplier = value
        this.headers += object : HeaderProvider {
            override val key: String = headerKey
            override val value: String?
                get() = valueSupplier()
            override val isAppend: Boolean = true
        }
        return this
    }

    /**
     * Fixed header that replaces any value of the same name already on the request; a blank value
     * is dropped unless enableEmptyHeaders was called.
     */
    fun addHeader(key: String, value: String): ZtoHttp {
        val headerKey = key
        val headerValue = value
        this.headers += object : HeaderProvider {
            override val key: String = headerKey
            override val value: String = headerValue
            override val isAppend: Boolean = false
        }
        return this
    }

    fun appendHeader(key: String, value: String): ZtoHttp {
        val headerKey = key
        val headerValue = value
        this.headers += object : HeaderProvider {
            override val key: String = headerKey
            override val value: String = headerValue
            override val isAppend: Boolean = true
        }
        return this
    }

    /**
     * Each entry becomes its own replacing provider, added in the map's iteration order.
     */
    fun addHeaders(headerMap: Map<String, String>): ZtoHttp {
        headerMap.forEach { (key, value) ->
            addHeader(key, value)
        }
        return this
    }

    fun appendHeaders(headerMap: Map<String, String>): ZtoHttp {
        headerMap.forEach { (key, value) ->
            appendHeader(key, value)
        }
        return this
    }

    /**
     * Providers are stored as given and keep their own isAppend choice.
     */
    fun addHeaderProviders(vararg headerProvider: HeaderProvider) : ZtoHttp {
        headerProvider.forEach { this.headers += it }
        return this
    }

    private fun createHeaderInterceptor(): Interceptor {
        return HeaderInterceptor()
    }

    private inner class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Example: if the request has Accept: a, a non-append provider Accept=b leaves only
            // Accept: b, while an append provider leaves both a and b.
            val newBuilder = chain.request().newBuilder()
            headers.forEach { headerProvider ->
                val value = headerProvider.value?.takeIf { allowEmptyHeaders || it.isNotBlank() } ?: return@forEach
                if (headerProvider.isAppend) {
                    newBuilder.addHeader(headerProvider.key, value)
                } else {
                    newBuilder.header(headerProvider.key, value)
                }
            }
            // Runs after all providers, so a listed name is absent even if a provider just set it.
            removedHeaders.forEach { key ->
                newBuilder.removeHeader(key)
            }
            return chain.proceed(newBuilder.build())
        }
    }

    /**
     * Changes the shared interceptor in place, which also affects clients already built with it.
     */
    fun setLogLevel(level: HttpLoggingInterceptor.Level): ZtoHttp {
        loggingInterceptor.setLevel(level)
        return this
    }

    /**
     * true maps to BODY, the starting level, and false maps to NONE.
     */
    fun enableLogging(enabled: Boolean): ZtoHttp {
        return setLogLevel(
            if (enabled) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.NONE
        )
    }

    /**
     * Wraps the lambda as an application interceptor; in a client from applyDefaults it runs after
     * the domain and header interceptors.
     */
    fun addInterceptorBlock(block: (Interceptor.Chain) -> Response) : ZtoHttp {
        addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return block.invoke(chain)
            }
        })
        return this
    }

    fun addInterceptor(interceptor: Interceptor): ZtoHttp {
        this.interceptors += interceptor
        return this
    }

    /**
     * In a client from applyDefaults, network interceptors sit before the logging interceptor, so
     * the log shows their changes.
     */
    fun addNetworkInterceptorBlock(block: (Interceptor.Chain) -> Response) : ZtoHttp {
        addNetworkInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return block.invoke(chain)
            }
        })
        return this
    }

    fun addNetworkInterceptor(interceptor: Interceptor): ZtoHttp {
        this.networkInterceptors += interceptor
        return this
    }

    /**
     * Both the alias and the url are re-read each time a request carries a Domain-Name header.
     */
    fun addUrlSupplier(alias: () -> String, url: () -> String) : ZtoHttp {
        val aliasSupplier = alias
        val urlSupplier = url
        this.urls += object : UrlProvider {
            override val key: String
                get() = aliasSupplier()

            override val value: String
                get() = urlSupplier()
        }
        return this
    }

    fun addUrlValueSupplier(alias: String, url: () -> String) : ZtoHttp {
        val urlAlias = alias
        val urlSupplier = url
        this.urls += object : UrlProvider {
            override val key: String = urlAlias
            override val value: String
                get() = urlSupplier()
        }
        return this
    }

    /**
     * DomainInterceptor uses only the url's scheme, host and port; any path in it is ignored.
     */
    fun addUrl(alias: String, url: String) : ZtoHttp {
        val urlAlias = alias
        val urlValue = url
        this.urls += object : UrlProvider {
            override val key: String = urlAlias

            override val value: String = urlValue
        }
        return this
    }

    fun addUrls(urlMap: Map<String, String>): ZtoHttp {
        urlMap.forEach { (key, value) ->
            addUrl(key, value)
        }
        return this
    }

    fun addUrlProviders(vararg urlProvider: UrlProvider) : ZtoHttp {
        urlProvider.forEach { this.urls += it }
        return this
    }

    private fun createDomainInterceptor(): Interceptor {
        return DomainInterceptor()
    }

    // Redirects a request to the registered url whose alias matches its Domain-Name header
    private inner class DomainInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Requests without this header pass through untouched.
            val domainName: String? = request.header(DOMAIN_NAME_HEADER)
            if (domainName != null) {
                var domainUrl: HttpUrl? = null
                // No early exit: with duplicate aliases the last match wins, and if that url does
                // not parse, domainUrl ends up null.
                urls.forEach {
                    if (domainName == it.key) {
                        domainUrl = it.value.toHttpUrlOrNull()
                    }
                }
                if (domainUrl != null) {
                    val newUrl = request.url.newBuilder()
                        .scheme(domainUrl!!.scheme)
                        .host(domainUrl!!.host)
                        .port(domainUrl!!.port)
                        .build()
                    // The marker header is removed so the server never receives it.
                    return chain.proceed(
                        request.newBuilder()
                            .removeHeader(DOMAIN_NAME_HEADER)
                            .url(newUrl)
                            .build()
                    )
                }
            }
            // When no alias matches or its url fails to parse, the request goes out unchanged,
            // Domain-Name header included.
            return chain.proceed(request)
        }
    }

    /**
     * Any exception thrown during the first build, not only one from a bad base url, is rethrown
     * as this base-url IllegalArgumentException.
     */
    fun build(): RetrofitManager {
        return try {
            ensureInitialized()
        } catch (e: Exception) {
            throw IllegalArgumentException("Please set the base url！")
        }
    }

    fun enableEmptyHeaders(): ZtoHttp {
        allowEmptyHeaders = true
        return this
    }

    fun removeHeader(key: String): ZtoHttp {
        removedHeaders += key
        return this
    }

    /**
     * Runs once per instance: the flag is set once the manager is built, so every later call
     * returns the same manager and configuration changes made after the first successful build
     * are not applied.
     */
    private fun ensureInitialized(): RetrofitManager {
        if (initialized) {
            return mZtoHttpTag
        }
        // The client is fixed first, so that getOrCreateRetrofit and the manager below both use
        // this same client.
        client = getOrCreateClient().let { base ->
            clientTransformer?.transform(base)?.newBuilder()?.apply {
                // Removing and then re-adding keeps a single logging interceptor and places it
                // after any network interceptors the transformer added.
                networkInterceptors().remove(loggingInterceptor)
                addNetworkInterceptor(loggingInterceptor)
            }?.build() ?: base
        }
        // The transformer receives the freshly built Retrofit, and its result overwrites the field
        // that getOrCreateRetrofit just set.
        retrofit = getOrCreateRetrofit().let {
            retrofitTransformer ?.transform(it) ?: it
        }
        // Both getters now return the fields set above, so the manager receives the final client
        // and the transformed Retrofit.
        mZtoHttpTag = RetrofitManager.getOrCreate(getOrCreateClient(), getOrCreateRetrofit(), loggingInterceptor)
        initialized = true
        return mZtoHttpTag
    }

    private fun getOrCreateClient(): OkHttpClient {
        // Without a stored client this builds a new one on every call, reading the current
        // timeouts and interceptors.
        return client ?: applyDefaults(OkHttpClient.Builder())
    }

    private fun getOrCreateRetrofit(): Retrofit {
        // Retrofit consults factories in the order they are added, so the RxJava2 adapter is tried
        // before anything from addCallAdapterFactory, and anything from addConverterFactory before
        // the Gson converter, which takes every type.
        return retrofit ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getOrCreateClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .also { builder ->
                callAdapterFactories.forEach {
                    builder.addCallAdapterFactory(it)
                }
                converterFactories.forEach {
                    builder.addConverterFactory(it)
                }
            }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }

    /**
     * Resulting order: DomainInterceptor, HeaderInterceptor, then user interceptors in the order
     * added; after them come the network interceptors and finally logging. User interceptors
     * therefore see the rewritten host and the added headers.
     */
    private fun applyDefaults(builder: OkHttpClient.Builder): OkHttpClient {
        // retryOnConnectionFailure lets OkHttp retry a request after a connection problem; all
        // three timeouts are in seconds.
        builder.retryOnConnectionFailure(true)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .addInterceptor(createDomainInterceptor())
            .addInterceptor(createHeaderInterceptor())
        interceptors.forEach { interceptor ->
            builder.addInterceptor(interceptor)
        }
        networkInterceptors.forEach { interceptor ->
            builder.addNetworkInterceptor(interceptor)
        }
        return builder.addNetworkInterceptor(loggingInterceptor)
            .build()
    }

    /**
     * Holds the lambda given to setClientTransformer until ensureInitialized applies it.
     */
    private interface OkHttpClientTransformer {
        fun transform(okHttpClient: OkHttpClient) : OkHttpClient
    }

    /**
     * Holds the lambda given to setRetrofitTransformer until ensureInitialized applies it.
     */
    private interface RetrofitTransformer {
        fun transform(retrofit: Retrofit) : Retrofit
    }
}
