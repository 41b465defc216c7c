package ringtone.maker.mp3.audio.ui.features.main;

/**
 * Entry point the component implements to fill MainActivity's injected fields.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
