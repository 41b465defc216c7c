package ringtone.maker.mp3.audio.ui.features.home;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.domain.usecase.ringtone.DislikeRingtoneUseCase;
import ringtone.maker.mp3.audio.domain.usecase.ringtone.DownloadRingtoneUseCase;
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetCategoriesUseCase;
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetPopularRingtonesUseCase;
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetRingtonesUseCase;
import ringtone.maker.mp3.audio.domain.usecase.ringtone.LikeRingtoneUseCase;
import ringtone.maker.mp3.audio.domain.usecase.ringtone.ManageFavoritesUseCase;
import ringtone.maker.mp3.audio.domain.usecase.user.GetLoggedInUserUseCase;

/**
 * Builds HomeViewModel from eight use-case providers. The factory holds only providers, so one
 * factory can serve many view model instances.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  /**
   * Supplies GetRingtonesUseCase, which is passed as the constructor's second argument.
   */
  private final Provider<GetRingtonesUseCase> getSongsUseCaseProvider;

  private final Provider<ManageFavoritesUseCase> manageFavoritesUseCaseProvider;

  private final Provider<DownloadRingtoneUseCase> downloadRingtoneUseCaseProvider;

  private final Provider<GetLoggedInUserUseCase> getLoggedInUserUseCaseProvider;

  private final Provider<LikeRingtoneUseCase> likeRingtoneUseCaseProvider;

  private final Provider<DislikeRingtoneUseCase> dislikeRingtoneUseCaseProvider;

  private final Provider<GetPopularRingtonesUseCase> getPopularRingtonesUseCaseProvider;

  /**
   * Private, so instances come only from create(). This parameter order is the one create() and
   * newInstance() also use.
   */
  private HomeViewModel_Factory(Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<GetRingtonesUseCase> getSongsUseCaseProvider,
      Provider<ManageFavoritesUseCase> manageFavoritesUseCaseProvider,
      Provider<DownloadRingtoneUseCase> downloadRingtoneUseCaseProvider,
      Provider<GetLoggedInUserUseCase> getLoggedInUserUseCaseProvider,
      Provider<LikeRingtoneUseCase> likeRingtoneUseCaseProvider,
      Provider<DislikeRingtoneUseCase> dislikeRingtoneUseCaseProvider,
      Provider<GetPopularRingtonesUseCase> getPopularRingtonesUseCaseProvider) {
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.getSongsUseCaseProvider = getSongsUseCaseProvider;
    this.manageFavoritesUseCaseProvider = manageFavoritesUseCaseProvider;
    this.downloadRingtoneUseCaseProvider = downloadRingtoneUseCaseProvider;
    this.getLoggedInUserUseCaseProvider = getLoggedInUserUseCaseProvider;
    this.likeRingtoneUseCaseProvider = likeRingtoneUseCaseProvider;
    this.dislikeRingtoneUseCaseProvider = dislikeRingtoneUseCaseProvider;
    this.getPopularRingtonesUseCaseProvider = getPopularRingtonesUseCaseProvider;
  }

  @Override
  public HomeViewModel get() {
    // Every call resolves all eight providers again and constructs a new HomeViewModel. The
    // arguments follow the HomeViewModel constructor's parameter order.
    return newInstance(getCategoriesUseCaseProvider.get(), getSongsUseCaseProvider.get(), manageFavoritesUseCaseProvider.get(), downloadRingtoneUseCaseProvider.get(), getLoggedInUserUseCaseProvider.get(), likeRingtoneUseCaseProvider.get(), dislikeRingtoneUseCaseProvider.get(), getPopularRingtonesUseCaseProvider.get());
  }

  /**
   * Stores the providers without calling them, so no use case is created until get() runs.
   */
  public static HomeViewModel_Factory create(
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<GetRingtonesUseCase> getSongsUseCaseProvider,
      Provider<ManageFavoritesUseCase> manageFavoritesUseCaseProvider,
      Provider<DownloadRingtoneUseCase> downloadRingtoneUseCaseProvider,
      Provider<GetLoggedInUserUseCase> getLoggedInUserUseCaseProvider,
      Provider<LikeRingtoneUseCase> likeRingtoneUseCaseProvider,
      Provider<DislikeRingtoneUseCase> dislikeRingtoneUseCaseProvider,
      Provider<GetPopularRingtonesUseCase> getPopularRingtonesUseCaseProvider) {
    return new HomeViewModel_Factory(getCategoriesUseCaseProvider, getSongsUseCaseProvider, manageFavoritesUseCaseProvider, downloadRingtoneUseCaseProvider, getLoggedInUserUseCaseProvider, likeRingtoneUseCaseProvider, dislikeRingtoneUseCaseProvider, getPopularRingtonesUseCaseProvider);
  }

  /**
   * Constructs directly from ready use cases and bypasses the providers.
   */
  public static HomeViewModel newInstance(GetCategoriesUseCase getCategoriesUseCase,
      GetRingtonesUseCase getSongsUseCase, ManageFavoritesUseCase manageFavoritesUseCase,
      DownloadRingtoneUseCase downloadRingtoneUseCase, GetLoggedInUserUseCase getLoggedInUserUseCase,
      LikeRingtoneUseCase likeRingtoneUseCase, DislikeRingtoneUseCase dislikeRingtoneUseCase,
      GetPopularRingtonesUseCase getPopularRingtonesUseCase) {
    return new HomeViewModel(getCategoriesUseCase, getSongsUseCase, manageFavoritesUseCase, downloadRingtoneUseCase, getLoggedInUserUseCase, likeRingtoneUseCase, dislikeRingtoneUseCase, getPopularRingtonesUseCase);
  }
}
