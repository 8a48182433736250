package app.network

import okhttp3.OkHttpClient

/**
 * customizeOkHttp returns null here, so subclasses implement only customizeRetrofit.
 */
abstract class OkHttpConfigAdapter : NetworkConfigurator {

    override fun customizeOkHttp(original: OkHttpClient): OkHttpClient? {
        return null
    }
}
