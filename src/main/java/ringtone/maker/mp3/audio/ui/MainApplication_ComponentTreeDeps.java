package ringtone.maker.mp3.audio.ui;

/**
 * Empty marker class. It declares no members, so nothing in it runs.
 */
public final class MainApplication_ComponentTreeDeps {
}
