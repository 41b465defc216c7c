package ringtone.maker.mp3.audio.ui;

/**
 * SingletonC implements this, so MainApplication's fields are injected from the application-wide
 * component.
 */
public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
