package ringtone.maker.mp3.audio.ui.di;

import dagger.internal.Factory;

/**
 * Has no dependencies. Each get() constructs a fresh PlaybackStateHolder, but the factory itself
 * is one shared instance.
 */
public final class PlaybackStateHolder_Factory implements Factory<PlaybackStateHolder> {
  @Override
  public PlaybackStateHolder get() {
    return newInstance();
  }

  public static PlaybackStateHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlaybackStateHolder newInstance() {
    return new PlaybackStateHolder();
  }

  private static final class InstanceHolder {
    static final PlaybackStateHolder_Factory INSTANCE = new PlaybackStateHolder_Factory();
  }
}
