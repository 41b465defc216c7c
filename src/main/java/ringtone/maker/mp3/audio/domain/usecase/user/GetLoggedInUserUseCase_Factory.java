package ringtone.maker.mp3.audio.domain.usecase.user;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.repository.AccountRepository;

/**
 * Each get() builds a new GetLoggedInUserUseCase from an AccountRepository. The provider is called
 * every time, so the repository binding's scope sets reuse.
 */
public final class GetLoggedInUserUseCase_Factory implements Factory<GetLoggedInUserUseCase> {
  private final Provider<AccountRepository> repositoryProvider;

  private GetLoggedInUserUseCase_Factory(Provider<AccountRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetLoggedInUserUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetLoggedInUserUseCase_Factory create(
      Provider<AccountRepository> repositoryProvider) {
    return new GetLoggedInUserUseCase_Factory(repositoryProvider);
  }

  public static GetLoggedInUserUseCase newInstance(AccountRepository repository) {
    return new GetLoggedInUserUseCase(repository);
  }
}
