package ringtone.maker.mp3.audio.ui.features.account.login;

/**
 * keepFieldType keeps a typed reference to LoginViewModel so shrinking keeps the class.
 */
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoginViewModel keepFieldType;

  /**
   * Must equal LoginViewModel's fully qualified name; update it on any rename or move.
   */
  public static String lazyClassKeyName = "ringtone.maker.mp3.audio.ui.features.account.login.LoginViewModel";
}
