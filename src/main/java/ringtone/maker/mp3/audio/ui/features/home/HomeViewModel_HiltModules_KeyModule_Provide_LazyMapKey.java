package ringtone.maker.mp3.audio.ui.features.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal HomeViewModel's fully qualified name, because the lazy map key is matched by this
   * string.
   */
  public static String lazyClassKeyName = "ringtone.maker.mp3.audio.ui.features.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
