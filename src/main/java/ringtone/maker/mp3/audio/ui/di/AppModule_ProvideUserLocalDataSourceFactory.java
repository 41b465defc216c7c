package ringtone.maker.mp3.audio.ui.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.data.local.UserLocalDataSource;

/**
 * Creates a UserLocalDataSource from a Context on every get(). This factory holds no instance.
 */
public final class AppModule_ProvideUserLocalDataSourceFactory implements Factory<UserLocalDataSource> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideUserLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserLocalDataSource get() {
    return provideUserLocalDataSource(contextProvider.get());
  }

  public static AppModule_ProvideUserLocalDataSourceFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideUserLocalDataSourceFactory(contextProvider);
  }

  public static UserLocalDataSource provideUserLocalDataSource(Context context) {
    // Throws if AppModule returns null, so no caller sees a null data source.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserLocalDataSource(context));
  }
}
