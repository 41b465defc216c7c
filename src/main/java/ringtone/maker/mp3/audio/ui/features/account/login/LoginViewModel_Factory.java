package ringtone.maker.mp3.audio.ui.features.account.login;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.usecase.user.SignInWithGoogleUseCase;

/**
 * Builds a fresh LoginViewModel on every get(), asking the provider for the use case each time.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<SignInWithGoogleUseCase> signInWithGoogleUseCaseProvider;

  private LoginViewModel_Factory(Provider<SignInWithGoogleUseCase> signInWithGoogleUseCaseProvider) {
    this.signInWithGoogleUseCaseProvider = signInWithGoogleUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(signInWithGoogleUseCaseProvider.get());
  }

  /**
   * Holds the provider without resolving it, so the use case is only obtained when get() runs.
   */
  public static LoginViewModel_Factory create(
      Provider<SignInWithGoogleUseCase> signInWithGoogleUseCaseProvider) {
    return new LoginViewModel_Factory(signInWithGoogleUseCaseProvider);
  }

  /**
   * Builds the view model directly from an already-resolved use case, without going through a
   * provider.
   */
  public static LoginViewModel newInstance(SignInWithGoogleUseCase signInWithGoogleUseCase) {
    return new LoginViewModel(signInWithGoogleUseCase);
  }
}
