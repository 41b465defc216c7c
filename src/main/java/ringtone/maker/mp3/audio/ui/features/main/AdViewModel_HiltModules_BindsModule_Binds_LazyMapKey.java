package ringtone.maker.mp3.audio.ui.features.main;

public final class AdViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AdViewModel's fully qualified name, because the lazy map key is matched by this
   * string.
   */
  public static String lazyClassKeyName = "ringtone.maker.mp3.audio.ui.features.main.AdViewModel";

  static AdViewModel keepFieldType;
}
