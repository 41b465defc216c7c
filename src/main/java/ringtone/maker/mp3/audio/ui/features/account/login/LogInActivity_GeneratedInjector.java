package ringtone.maker.mp3.audio.ui.features.account.login;

/**
 * Injection hook the Hilt component implements to fill LogInActivity's injected fields.
 */
public interface LogInActivity_GeneratedInjector {
  void injectLogInActivity(LogInActivity logInActivity);
}
