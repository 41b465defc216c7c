package ringtone.maker.mp3.audio.ui.features.account.newaccount;

import dagger.internal.Factory;

public final class NewAccountViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The factory holds no state, so every caller gets the same shared instance.
   */
  public static NewAccountViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewAccountViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates INSTANCE on first use, and class initialization makes that
   * thread-safe.
   */
  private static final class InstanceHolder {
    static final NewAccountViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewAccountViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
