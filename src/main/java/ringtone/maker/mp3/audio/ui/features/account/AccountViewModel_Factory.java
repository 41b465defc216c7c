package ringtone.maker.mp3.audio.ui.features.account;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.usecase.user.DeleteAccountUseCase;
import ringtone.maker.mp3.audio.domain.usecase.user.GetLoggedInUserUseCase;
import ringtone.maker.mp3.audio.domain.usecase.user.SignOutUseCase;
import ringtone.maker.mp3.audio.domain.usecase.user.UpdateUserSettingsUseCase;

/**
 * Creates AccountViewModel from four use cases, and each get() builds a new view model. The
 * argument order must match the AccountViewModel constructor.
 */
public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<GetLoggedInUserUseCase> getLoggedInUserUseCaseProvider;

  private final Provider<SignOutUseCase> signOutUseCaseProvider;

  private final Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider;

  private final Provider<UpdateUserSettingsUseCase> updateUserSettingsUseCaseProvider;

  private AccountViewModel_Factory(Provider<GetLoggedInUserUseCase> getLoggedInUserUseCaseProvider,
      Provider<SignOutUseCase> signOutUseCaseProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider,
      Provider<UpdateUserSettingsUseCase> updateUserSettingsUseCaseProvider) {
    this.getLoggedInUserUseCaseProvider = getLoggedInUserUseCaseProvider;
    this.signOutUseCaseProvider = signOutUseCaseProvider;
    this.deleteAccountUseCaseProvider = deleteAccountUseCaseProvider;
    this.updateUserSettingsUseCaseProvider = updateUserSettingsUseCaseProvider;
  }

  @Override
  public AccountViewModel get() {
    // Every use case provider is called once per view model. Whether use cases are shared
    // therefore depends on how those providers are scoped.
    return newInstance(getLoggedInUserUseCaseProvider.get(), signOutUseCaseProvider.get(), deleteAccountUseCaseProvider.get(), updateUserSettingsUseCaseProvider.get());
  }

  public static AccountViewModel_Factory create(
      Provider<GetLoggedInUserUseCase> getLoggedInUserUseCaseProvider,
      Provider<SignOutUseCase> signOutUseCaseProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider,
      Provider<UpdateUserSettingsUseCase> updateUserSettingsUseCaseProvider) {
    return new AccountViewModel_Factory(getLoggedInUserUseCaseProvider, signOutUseCaseProvider, deleteAccountUseCaseProvider, updateUserSettingsUseCaseProvider);
  }

  /**
   * Static entry point that takes ready instances instead of providers. No null check is made
   * here.
   */
  public static AccountViewModel newInstance(GetLoggedInUserUseCase getLoggedInUserUseCase,
      SignOutUseCase signOutUseCase, DeleteAccountUseCase deleteAccountUseCase,
      UpdateUserSettingsUseCase updateUserSettingsUseCase) {
    return new AccountViewModel(getLoggedInUserUseCase, signOutUseCase, deleteAccountUseCase, updateUserSettingsUseCase);
  }
}
