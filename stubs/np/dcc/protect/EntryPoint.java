// Stand-in for a code-protection hook (np.dcc.protect.EntryPoint) that the old HomeActivity calls
// when its class loads. The protector's runtime is not part of the app and not to be had: this does
// nothing.
package np.dcc.protect;

public final class EntryPoint {
    private EntryPoint() {
    }

    public static void stub(int index) {
    }
}
