package ringtone.maker.mp3.audio.ui.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.data.local.FavoritesLocalDataSource;

/**
 * Builds a FavoritesLocalDataSource from a Context on every get(). This factory keeps no instance
 * of its own.
 */
public final class AppModule_ProvideFavoritesLocalDataSourceFactory implements Factory<FavoritesLocalDataSource> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideFavoritesLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoritesLocalDataSource get() {
    return provideFavoritesLocalDataSource(contextProvider.get());
  }

  public static AppModule_ProvideFavoritesLocalDataSourceFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideFavoritesLocalDataSourceFactory(contextProvider);
  }

  public static FavoritesLocalDataSource provideFavoritesLocalDataSource(Context context) {
    // Throws if AppModule returns null, so callers never receive a null data source.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFavoritesLocalDataSource(context));
  }
}
