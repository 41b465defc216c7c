package ringtone.maker.mp3.audio.ui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import ringtone.maker.mp3.audio.data.remote.RingtoneApiService;

/**
 * Turns the Retrofit instance from its provider into a RingtoneApiService through AppModule. A new
 * request is made on every get().
 */
public final class AppModule_ProvideRingtoneApiServiceFactory implements Factory<RingtoneApiService> {
  private final Provider<Retrofit> retrofitProvider;

  private AppModule_ProvideRingtoneApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RingtoneApiService get() {
    return provideRingtoneApiService(retrofitProvider.get());
  }

  public static AppModule_ProvideRingtoneApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideRingtoneApiServiceFactory(retrofitProvider);
  }

  public static RingtoneApiService provideRingtoneApiService(Retrofit retrofit) {
    // A null service from AppModule throws here instead of being returned.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRingtoneApiService(retrofit));
  }
}
