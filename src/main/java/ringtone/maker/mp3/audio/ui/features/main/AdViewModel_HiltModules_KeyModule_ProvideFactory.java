package ringtone.maker.mp3.audio.ui.features.main;

import dagger.internal.Factory;

public final class AdViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule so the value is defined in one place. It always returns true.
   */
  public static boolean provide() {
    return AdViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * A single shared instance, initialized on the first create() call.
   */
  private static final class InstanceHolder {
    static final AdViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
