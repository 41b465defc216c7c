/*
 * OkHttp interceptor that rebuilds each outgoing request with an HMAC API key, user agent, device
 * id and JSON Accept header. It adds a bearer token only when a stored user has a non-blank token.
 */
package ringtone.maker.mp3.audio.data.remote

import android.content.Context
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response
import ringtone.maker.mp3.audio.data.local.DeviceIdProvider
import ringtone.maker.mp3.audio.data.local.UserLocalDataSource
import ringtone.maker.mp3.audio.data.remote.auth.generateHmac
import ringtone.maker.mp3.audio.data.remote.auth.getUserAgent

@Singleton
class AuthInterceptor @Inject constructor(
    @Named("hmac_secret") private val hmacSecret: String,
    private val context: Context,
    private val deviceIdProvider: DeviceIdProvider,
    private val localDataSource: UserLocalDataSource
) : Interceptor {
    /**
     * Computed once on first use, then reused for every request.
     */
    private val userAgent: String by lazy { getUserAgent(context) }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Generated again for each request, unlike the user agent.
        val dynamicApiKey = generateHmac(context, hmacSecret)
        val deviceId = deviceIdProvider.getDeviceId()
        // Read on every request, so a login or clearUser takes effect on the next call.
        val storedUser = localDataSource.getUser()
        val authToken = storedUser?.token

        val requestBuilder = originalRequest.newBuilder()
            .header("X-API-KEY", dynamicApiKey)
            .header("User-Agent", userAgent)
            .header("Device-Id", deviceId)
            .header("Accept", "application/json")

        // Sends no Authorization header when logged out or when the token is blank.
        if (!authToken.isNullOrBlank()) {
            requestBuilder.header("Authorization", "Bearer $authToken")
        }

        return chain.proceed(requestBuilder.build())
    }
}
