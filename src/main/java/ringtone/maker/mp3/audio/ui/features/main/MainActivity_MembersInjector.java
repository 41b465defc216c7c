package ringtone.maker.mp3.audio.ui.features.main;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ringtone.maker.mp3.audio.ui.di.PlaybackStateHolder;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PlaybackStateHolder> playbackStateHolderProvider;

  private MainActivity_MembersInjector(
      Provider<PlaybackStateHolder> playbackStateHolderProvider) {
    this.playbackStateHolderProvider = playbackStateHolderProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call asks the provider again, so the activity receives whatever instance the provider's
    // scope yields.
    injectPlaybackStateHolder(instance, playbackStateHolderProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<PlaybackStateHolder> playbackStateHolderProvider) {
    return new MainActivity_MembersInjector(playbackStateHolderProvider);
  }

  public static void injectPlaybackStateHolder(MainActivity instance,
      PlaybackStateHolder playbackStateHolder) {
    // Assigns the field directly, so MainActivity must keep it non-private.
    instance.playbackStateHolder = playbackStateHolder;
  }
}
