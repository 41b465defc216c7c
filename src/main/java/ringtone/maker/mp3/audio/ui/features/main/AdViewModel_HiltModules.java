package ringtone.maker.mp3.audio.ui.features.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdViewModel_HiltModules {
  private AdViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts AdViewModel into the ViewModel map keyed by its class, so it can be found by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AdViewModel.class)
    public abstract ViewModel binds(AdViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks AdViewModel as a map key and carries no other data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AdViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
