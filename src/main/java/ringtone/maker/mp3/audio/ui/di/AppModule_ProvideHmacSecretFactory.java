package ringtone.maker.mp3.audio.ui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideHmacSecretFactory implements Factory<String> {
  @Override
  public String get() {
    return provideHmacSecret();
  }

  public static AppModule_ProvideHmacSecretFactory create() {
    // The lazy holder yields one shared factory, created on first use.
    return InstanceHolder.INSTANCE;
  }

  public static String provideHmacSecret() {
    // The secret comes from AppModule on each call, and a null throws.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHmacSecret());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideHmacSecretFactory INSTANCE = new AppModule_ProvideHmacSecretFactory();
  }
}
