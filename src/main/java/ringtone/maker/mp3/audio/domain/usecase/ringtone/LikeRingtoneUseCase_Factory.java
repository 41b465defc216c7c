package ringtone.maker.mp3.audio.domain.usecase.ringtone;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository;

/**
 * Each get() builds a new LikeRingtoneUseCase. The repository is obtained per call from the
 * provider, so the scope of that binding governs sharing.
 */
public final class LikeRingtoneUseCase_Factory implements Factory<LikeRingtoneUseCase> {
  private final Provider<IRingtoneRepository> repositoryProvider;

  private LikeRingtoneUseCase_Factory(Provider<IRingtoneRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LikeRingtoneUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static LikeRingtoneUseCase_Factory create(
      Provider<IRingtoneRepository> repositoryProvider) {
    return new LikeRingtoneUseCase_Factory(repositoryProvider);
  }

  public static LikeRingtoneUseCase newInstance(IRingtoneRepository repository) {
    return new LikeRingtoneUseCase(repository);
  }
}
