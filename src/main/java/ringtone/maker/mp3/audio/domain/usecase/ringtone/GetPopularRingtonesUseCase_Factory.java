package ringtone.maker.mp3.audio.domain.usecase.ringtone;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository;

/**
 * Each get() returns a new GetPopularRingtonesUseCase. The repository is resolved per call through
 * the provider, so its binding's scope controls reuse.
 */
public final class GetPopularRingtonesUseCase_Factory implements Factory<GetPopularRingtonesUseCase> {
  private final Provider<IRingtoneRepository> repositoryProvider;

  private GetPopularRingtonesUseCase_Factory(Provider<IRingtoneRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPopularRingtonesUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetPopularRingtonesUseCase_Factory create(
      Provider<IRingtoneRepository> repositoryProvider) {
    return new GetPopularRingtonesUseCase_Factory(repositoryProvider);
  }

  /**
   * Static so callers holding a repository can build the use case without a provider.
   */
  public static GetPopularRingtonesUseCase newInstance(IRingtoneRepository repository) {
    return new GetPopularRingtonesUseCase(repository);
  }
}
