package ringtone.maker.mp3.audio.domain.usecase.ringtone;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository;

/**
 * Each get() builds a new GetRingtonesUseCase. The repository is requested from the provider on
 * every call, so reuse follows that binding's scope.
 */
public final class GetRingtonesUseCase_Factory implements Factory<GetRingtonesUseCase> {
  private final Provider<IRingtoneRepository> repositoryProvider;

  private GetRingtonesUseCase_Factory(Provider<IRingtoneRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetRingtonesUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetRingtonesUseCase_Factory create(
      Provider<IRingtoneRepository> repositoryProvider) {
    return new GetRingtonesUseCase_Factory(repositoryProvider);
  }

  public static GetRingtonesUseCase newInstance(IRingtoneRepository repository) {
    return new GetRingtonesUseCase(repository);
  }
}
