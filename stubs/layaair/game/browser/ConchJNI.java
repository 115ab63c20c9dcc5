// Stand-in for the game engine's script bridge, written for this project: the engine is not part
// of the build. A script sent to the script side is written to android.util.Log instead.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
