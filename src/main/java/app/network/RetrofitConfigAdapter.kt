package app.network

import retrofit2.Retrofit

/**
 * customizeRetrofit returns null here, so subclasses implement only customizeOkHttp.
 */
abstract class RetrofitConfigAdapter : NetworkConfigurator {

    override fun customizeRetrofit(original: Retrofit): Retrofit? {
        return null
    }
}
