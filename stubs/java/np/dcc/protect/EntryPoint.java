/*
 * Stand-in for the native-code loader that HomeActivity's static block calls. No native library
 * ships here: stub does nothing, and HomeActivity's reached methods have Java bodies.
 */
package np.dcc.protect;

public class EntryPoint {
    public static void stub(int index) {
    }
}
