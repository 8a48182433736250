package app.network

import factory.ZtoFactory
import retrofit2.Retrofit

/**
 * transformRetrofit returns null here, so subclasses implement only transformClient.
 */
abstract class RetrofitConfigAdapter : ZtoFactory {

    override fun transformRetrofit(original: Retrofit): Retrofit? {
        return null
    }
}
