package ringtone.maker.mp3.audio.ui.features.account.newaccount;

/**
 * keepFieldType keeps a typed reference to NewAccountViewModel; the string must match its full
 * name.
 */
public final class NewAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NewAccountViewModel keepFieldType;

  public static String lazyClassKeyName = "ringtone.maker.mp3.audio.ui.features.account.newaccount.NewAccountViewModel";
}
