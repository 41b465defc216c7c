package ringtone.maker.mp3.audio.ui.features.account;

/**
 * Lets the component supply AccountActivity's injected members.
 */
public interface AccountActivity_GeneratedInjector {
  void injectAccountActivity(AccountActivity accountActivity);
}
