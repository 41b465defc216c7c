package ringtone.maker.mp3.audio.ui.features.account.newaccount;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewAccountViewModel_HiltModules {
  private NewAccountViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts NewAccountViewModel into the ViewModel map under its class key, so a Hilt view model
     * lookup can construct it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NewAccountViewModel.class)
    public abstract ViewModel binds(NewAccountViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks NewAccountViewModel's class key as present; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NewAccountViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
