package ringtone.maker.mp3.audio.ui.features.account;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AccountViewModel keepFieldType;

  /**
   * Must equal AccountViewModel's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName = "ringtone.maker.mp3.audio.ui.features.account.AccountViewModel";
}
