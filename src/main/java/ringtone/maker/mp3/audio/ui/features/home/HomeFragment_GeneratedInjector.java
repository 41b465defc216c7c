package ringtone.maker.mp3.audio.ui.features.home;

/**
 * Entry point the component implements to fill HomeFragment's injected fields.
 */
public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
