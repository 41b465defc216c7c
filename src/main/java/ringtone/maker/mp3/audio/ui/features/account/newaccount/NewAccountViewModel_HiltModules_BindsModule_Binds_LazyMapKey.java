package ringtone.maker.mp3.audio.ui.features.account.newaccount;

/**
 * keepFieldType keeps a typed reference to NewAccountViewModel so shrinking keeps the class.
 */
public final class NewAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NewAccountViewModel keepFieldType;

  /**
   * Must equal NewAccountViewModel's fully qualified name; update it on any rename or move.
   */
  public static String lazyClassKeyName = "ringtone.maker.mp3.audio.ui.features.account.newaccount.NewAccountViewModel";
}
