package ringtone.maker.mp3.audio.ui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import ringtone.maker.mp3.audio.data.remote.UserApiService;

/**
 * Builds a UserApiService from the provided Retrofit instance through AppModule. A new request is
 * made on each get().
 */
public final class AppModule_ProvideUserApiServiceFactory implements Factory<UserApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private AppModule_ProvideUserApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApiService get() {
    return provideUserApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideUserApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideUserApiServiceFactory(retrofitProvider);
  }

  public static UserApiService provideUserApiService(Retrofit retrofit) {
    // A null service from AppModule throws here rather than returning.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserApiService(retrofit));
  }
}
