package app.network

import factory.ZtoFactory
import okhttp3.OkHttpClient

/**
 * transformClient returns null here, so subclasses implement only transformRetrofit.
 */
abstract class OkHttpConfigAdapter : ZtoFactory {

    override fun transformClient(original: OkHttpClient): OkHttpClient? {
        return null
    }
}
