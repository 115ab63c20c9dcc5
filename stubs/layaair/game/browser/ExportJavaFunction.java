// Stand-in for the game engine's script bridge, written for this project: the engine is not part
// of the build. An answer to the script side is written to android.util.Log instead, as the
// answering class, the method and the value.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Object object, String method, Object value) {
        Log.i("ExportJavaFunction", object.getClass().getName() + "." + method + " " + value);
    }
}
