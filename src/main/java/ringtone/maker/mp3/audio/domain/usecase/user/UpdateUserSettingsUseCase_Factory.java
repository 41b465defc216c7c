package ringtone.maker.mp3.audio.domain.usecase.user;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.repository.AccountRepository;

/**
 * Each get() builds a new UpdateUserSettingsUseCase. The AccountRepository is fetched per call, so
 * whether instances share a repository depends on its binding's scope.
 */
public final class UpdateUserSettingsUseCase_Factory implements Factory<UpdateUserSettingsUseCase> {
  private final Provider<AccountRepository> repositoryProvider;

  private UpdateUserSettingsUseCase_Factory(Provider<AccountRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateUserSettingsUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static UpdateUserSettingsUseCase_Factory create(
      Provider<AccountRepository> repositoryProvider) {
    return new UpdateUserSettingsUseCase_Factory(repositoryProvider);
  }

  /**
   * Static so callers holding a repository can build the use case without a provider.
   */
  public static UpdateUserSettingsUseCase newInstance(AccountRepository repository) {
    return new UpdateUserSettingsUseCase(repository);
  }
}
