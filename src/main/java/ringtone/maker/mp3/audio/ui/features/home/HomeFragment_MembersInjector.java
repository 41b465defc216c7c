package ringtone.maker.mp3.audio.ui.features.home;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.ui.di.PlaybackStateHolder;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<PlaybackStateHolder> playbackStateHolderProvider;

  private HomeFragment_MembersInjector(Provider<PlaybackStateHolder> playbackStateHolderProvider) {
    this.playbackStateHolderProvider = playbackStateHolderProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Each call asks the provider again, so the fragment receives whatever instance the provider's
    // scope yields.
    injectPlaybackStateHolder(instance, playbackStateHolderProvider.get());
  }

  public static MembersInjector<HomeFragment> create(
      Provider<PlaybackStateHolder> playbackStateHolderProvider) {
    return new HomeFragment_MembersInjector(playbackStateHolderProvider);
  }

  public static void injectPlaybackStateHolder(HomeFragment instance,
      PlaybackStateHolder playbackStateHolder) {
    // Assigns the field directly, so HomeFragment must keep it non-private.
    instance.playbackStateHolder = playbackStateHolder;
  }
}
