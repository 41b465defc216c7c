/*
 * Builds the data-layer repositories by hand from AppModule's providers and starts RingtoneServer
 * in-process, so repository tests make real HTTP calls against it. One Retrofit instance serves
 * the ringtone, user and auth API services. One userLocalDataSource is shared by the
 * AuthInterceptor, the account repository and the tests. The server starts in init, so every
 * ServerGraph needs a matching stop once its test ends.
 */
package ringtone.maker.mp3.audio.data

import android.content.Context
import android.net.Uri
import java.io.File
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.data.local.DeviceIdProvider
import ringtone.maker.mp3.audio.data.remote.AuthInterceptor
import ringtone.maker.mp3.audio.domain.repository.AccountRepository
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository
import ringtone.maker.mp3.audio.ui.di.AppModule
import server.RingtoneServer

/**
 * The repositories as Hilt wires them, made by AppModule's own @Provides in Hilt's order (kapt does
 * not run on tests), and the server replacement started in-process on the configured port.
 */
class ServerGraph(context: Context) {
    /**
     * Public so tests can plant a stored user directly; it is the same instance the interceptor
     * and account repository read.
     */
    val userLocalDataSource = AppModule.provideUserLocalDataSource(context)
    private val retrofit = AppModule.provideRetrofit(
        context,
        AuthInterceptor(
            AppModule.provideHmacSecret(context),
            AppModule.provideContext(context),
            DeviceIdProvider(context),
            userLocalDataSource
        )
    )
    val ringtones: IRingtoneRepository = AppModule.provideRingtoneRepository(
        context, AppModule.provideRingtoneApiService(retrofit), AppModule.provideFavoritesLocalDataSource(context)
    )
    val account: AccountRepository = AppModule.provideAccountRepository(
        AppModule.provideUserApiService(retrofit), AppModule.provideAuthApiService(retrofit), userLocalDataSource
    )

    init {
        // The port is parsed from the api_base_url resource, and the relative data folder resolves
        // against the working directory the tests run in.
        RingtoneServer.start(
            Uri.parse(context.getString(R.string.api_base_url)).port,
            context.getString(R.string.hmac_secret),
            File("stubs/server/data")
        )
    }

    fun stop() = RingtoneServer.stop()
}
