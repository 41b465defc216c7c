package ringtone.maker.mp3.audio.domain.usecase.ringtone;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository;

/**
 * Each get() builds a new DislikeRingtoneUseCase. It also asks the provider for the repository
 * every time, so the repository's own scope decides whether instances share it.
 */
public final class DislikeRingtoneUseCase_Factory implements Factory<DislikeRingtoneUseCase> {
  private final Provider<IRingtoneRepository> repositoryProvider;

  private DislikeRingtoneUseCase_Factory(Provider<IRingtoneRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DislikeRingtoneUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static DislikeRingtoneUseCase_Factory create(
      Provider<IRingtoneRepository> repositoryProvider) {
    return new DislikeRingtoneUseCase_Factory(repositoryProvider);
  }

  /**
   * Static so callers holding a repository can build the use case without a provider.
   */
  public static DislikeRingtoneUseCase newInstance(IRingtoneRepository repository) {
    return new DislikeRingtoneUseCase(repository);
  }
}
