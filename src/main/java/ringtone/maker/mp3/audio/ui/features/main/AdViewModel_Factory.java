package ringtone.maker.mp3.audio.ui.features.main;

import dagger.internal.Factory;

public final class AdViewModel_Factory implements Factory<AdViewModel> {
  @Override
  public AdViewModel get() {
    // There are no dependencies, so each call builds a fresh AdViewModel.
    return newInstance();
  }

  public static AdViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdViewModel newInstance() {
    return new AdViewModel();
  }

  /**
   * The holder defers creating the shared stateless factory until create() first runs.
   */
  private static final class InstanceHolder {
    static final AdViewModel_Factory INSTANCE = new AdViewModel_Factory();
  }
}
