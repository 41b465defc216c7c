package ringtone.maker.mp3.audio.domain.usecase.ringtone;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository;

/**
 * Each get() builds a new DownloadRingtoneUseCase. The repository comes from a fresh provider
 * call, so sharing depends only on how IRingtoneRepository is scoped.
 */
public final class DownloadRingtoneUseCase_Factory implements Factory<DownloadRingtoneUseCase> {
  private final Provider<IRingtoneRepository> repositoryProvider;

  private DownloadRingtoneUseCase_Factory(Provider<IRingtoneRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DownloadRingtoneUseCase get() {
    // The provider is not cached here. Each call returns a separate use-case object.
    return newInstance(repositoryProvider.get());
  }

  public static DownloadRingtoneUseCase_Factory create(
      Provider<IRingtoneRepository> repositoryProvider) {
    return new DownloadRingtoneUseCase_Factory(repositoryProvider);
  }

  public static DownloadRingtoneUseCase newInstance(IRingtoneRepository repository) {
    return new DownloadRingtoneUseCase(repository);
  }
}
