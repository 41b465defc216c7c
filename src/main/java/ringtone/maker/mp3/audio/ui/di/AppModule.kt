/*
 * Provides, through Hilt's singleton component, the Retrofit client and the API services and
 * repositories built on it. Every service is created from one Retrofit instance whose OkHttp
 * client runs the injected AuthInterceptor, so all of them share that interceptor, the Gson
 * converter and the base URL. The repositories combine those services with local data sources
 * built over the application context. Only the Retrofit provider is marked singleton; every other
 * provider here builds a new object each time it is injected.
 */
package ringtone.maker.mp3.audio.ui.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.data.local.FavoritesLocalDataSource
import ringtone.maker.mp3.audio.data.local.UserLocalDataSource
import ringtone.maker.mp3.audio.data.remote.AuthApiService
import ringtone.maker.mp3.audio.data.remote.AuthInterceptor
import ringtone.maker.mp3.audio.data.remote.RingtoneApiService
import ringtone.maker.mp3.audio.data.remote.UserApiService
import ringtone.maker.mp3.audio.data.repository.AccountRepositoryImpl
import ringtone.maker.mp3.audio.data.repository.RingtoneRepositoryImpl
import ringtone.maker.mp3.audio.domain.repository.AccountRepository
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository

/**
 * The network layer and the repositories. The server's base URL and the HMAC secret are settings
 * (res/values/config.xml), read through the application context.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * AuthInterceptor asks for a plain Context; it gets the application context.
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context = context

    /**
     * Read from resources on each injection; the name qualifier keeps this String apart from any
     * other String binding in the graph.
     */
    @Provides
    @Named("hmac_secret")
    fun provideHmacSecret(@ApplicationContext context: Context): String = context.getString(R.string.hmac_secret)

    /**
     * Singleton, so the interceptor and converter are wired once for all services; Retrofit
     * rejects a base URL that does not end in a slash, so the setting must keep one.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context, authInterceptor: AuthInterceptor): Retrofit =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .client(OkHttpClient.Builder().addInterceptor(authInterceptor).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Unscoped, so each injection asks the shared Retrofit for a new proxy of the interface.
     */
    @Provides
    fun provideRingtoneApiService(retrofit: Retrofit): RingtoneApiService = retrofit.create(RingtoneApiService::class.java)

    @Provides
    fun provideUserApiService(retrofit: Retrofit): UserApiService = retrofit.create(UserApiService::class.java)

    @Provides
    fun provideAuthApiService(retrofit: Retrofit): AuthApiService = retrofit.create(AuthApiService::class.java)

    /**
     * Favorites come from the local data source built below, so one repository serves both remote
     * ring tones and local favorites.
     */
    @Provides
    fun provideRingtoneRepository(
        @ApplicationContext context: Context,
        apiService: RingtoneApiService,
        favoritesLocalDataSource: FavoritesLocalDataSource
    ): IRingtoneRepository = RingtoneRepositoryImpl(context, apiService, favoritesLocalDataSource)

    /**
     * Combines the user and auth services with the locally stored user data; unscoped, so each
     * injection gets a new instance.
     */
    @Provides
    fun provideAccountRepository(
        userApiService: UserApiService,
        authApiService: AuthApiService,
        localDataSource: UserLocalDataSource
    ): AccountRepository = AccountRepositoryImpl(userApiService, authApiService, localDataSource)

    /**
     * Unscoped: each consumer gets its own instance over the application context.
     */
    @Provides
    fun provideFavoritesLocalDataSource(@ApplicationContext context: Context): FavoritesLocalDataSource =
        FavoritesLocalDataSource(context)

    @Provides
    fun provideUserLocalDataSource(@ApplicationContext context: Context): UserLocalDataSource =
        UserLocalDataSource(context)
}
