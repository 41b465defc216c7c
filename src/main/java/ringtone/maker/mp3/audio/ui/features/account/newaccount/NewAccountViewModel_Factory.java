package ringtone.maker.mp3.audio.ui.features.account.newaccount;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.usecase.user.UpdateUserSettingsUseCase;

/**
 * Builds a fresh NewAccountViewModel on every get(), asking the provider for the settings use case
 * each time.
 */
public final class NewAccountViewModel_Factory implements Factory<NewAccountViewModel> {
  private final Provider<UpdateUserSettingsUseCase> updateUserSettingsUseCaseProvider;

  private NewAccountViewModel_Factory(
      Provider<UpdateUserSettingsUseCase> updateUserSettingsUseCaseProvider) {
    this.updateUserSettingsUseCaseProvider = updateUserSettingsUseCaseProvider;
  }

  @Override
  public NewAccountViewModel get() {
    return newInstance(updateUserSettingsUseCaseProvider.get());
  }

  /**
   * Holds the provider without resolving it, so the use case is only obtained when get() runs.
   */
  public static NewAccountViewModel_Factory create(
      Provider<UpdateUserSettingsUseCase> updateUserSettingsUseCaseProvider) {
    return new NewAccountViewModel_Factory(updateUserSettingsUseCaseProvider);
  }

  /**
   * Builds the view model directly from an already-resolved use case, without going through a
   * provider.
   */
  public static NewAccountViewModel newInstance(UpdateUserSettingsUseCase updateUserSettingsUseCase) {
    return new NewAccountViewModel(updateUserSettingsUseCase);
  }
}
