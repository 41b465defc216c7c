package ringtone.maker.mp3.audio.ui.features.account.login;

/**
 * keepFieldType keeps a typed reference to LoginViewModel so shrinking keeps the class.
 */
public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "ringtone.maker.mp3.audio.ui.features.account.login.LoginViewModel";
}
