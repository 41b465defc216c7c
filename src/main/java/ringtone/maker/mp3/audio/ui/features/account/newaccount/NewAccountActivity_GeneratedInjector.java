package ringtone.maker.mp3.audio.ui.features.account.newaccount;

/**
 * Injection hook the Hilt component implements to fill NewAccountActivity's injected fields.
 */
public interface NewAccountActivity_GeneratedInjector {
  void injectNewAccountActivity(NewAccountActivity newAccountActivity);
}
