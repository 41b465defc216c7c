package ringtone.maker.mp3.audio.ui.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.data.local.FavoritesLocalDataSource;
import ringtone.maker.mp3.audio.data.remote.RingtoneApiService;
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository;

/**
 * Binds the IRingtoneRepository interface. The concrete class is whatever AppModule returns.
 */
public final class AppModule_ProvideRingtoneRepositoryFactory implements Factory<IRingtoneRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<RingtoneApiService> apiServiceProvider;

  private final Provider<FavoritesLocalDataSource> favoritesLocalDataSourceProvider;

  private AppModule_ProvideRingtoneRepositoryFactory(Provider<Context> contextProvider,
      Provider<RingtoneApiService> apiServiceProvider,
      Provider<FavoritesLocalDataSource> favoritesLocalDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.favoritesLocalDataSourceProvider = favoritesLocalDataSourceProvider;
  }

  @Override
  public IRingtoneRepository get() {
    // All three providers are queried on every call. Neither the repository nor its dependencies
    // are cached by this factory.
    return provideRingtoneRepository(contextProvider.get(), apiServiceProvider.get(), favoritesLocalDataSourceProvider.get());
  }

  public static AppModule_ProvideRingtoneRepositoryFactory create(
      Provider<Context> contextProvider, Provider<RingtoneApiService> apiServiceProvider,
      Provider<FavoritesLocalDataSource> favoritesLocalDataSourceProvider) {
    return new AppModule_ProvideRingtoneRepositoryFactory(contextProvider, apiServiceProvider, favoritesLocalDataSourceProvider);
  }

  public static IRingtoneRepository provideRingtoneRepository(Context context,
      RingtoneApiService apiService, FavoritesLocalDataSource favoritesLocalDataSource) {
    // A null from AppModule raises an exception here, so consumers of IRingtoneRepository never
    // receive null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRingtoneRepository(context, apiService, favoritesLocalDataSource));
  }
}
