import android.app.Dialog;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import demo.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app and plays the game's part: the engine that calls the bridge from its scripts
 * can't be had, so the calls come from a file, one a line: Class.method arg1 arg2 …
 * The last argument takes the rest of the line. Answers to the script side print through the
 * stand-ins' log lines. Run: mvn -q test -Dtest=GameStart [-Dcalls=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Sends every log line to stdout, where the answers to the script side show.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String screen = screen(activity);
        System.out.println(screen);
        // -Dcalls=FILE overrides the default calls file.
        String calls = System.getProperty("calls", "src/test/resources/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+");
            // Split at the last dot, so the class may carry a package, e.g.
            // "demo.DeviceIdUtil.getDeviceId" names class demo.DeviceIdUtil. A line with no dot
            // throws and ends the run.
            int dot = words[0].lastIndexOf('.');
            Class<?> clazz = Class.forName(words[0].substring(0, dot));
            Method method = find(clazz, words[0].substring(dot + 1), words.length - 1);
            int count = method.getParameterCount();
            // Every argument is a String; words past the method's parameter count are dropped
            // here.
            Object[] args = Arrays.copyOfRange(words, 1, 1 + count, Object[].class);
            if (count > 0) {
                // The last parameter takes the rest of the line, spaces kept. For "X.m a b c" and
                // two parameters, split with limit 3 gives "a" and "b c".
                args[count - 1] = line.split("\\s+", count + 1)[count];
            }
            // Instance methods run on a fresh object from the no-argument constructor.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : clazz.newInstance();
            method.invoke(target, args);
            // Runs what the call posted to the main thread before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            String now = screen(activity);
            // The screen is printed only when it changed.
            if (!now.equals(screen)) {
                screen = now;
                System.out.println(screen);
            }
        }
    }

    /** What a player would see and feel. */
    private static String screen(MainActivity activity) {
        // Null when no dialog has been made yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return "  [screen] banner_container " + (MainActivity.banner_container.isShown() ? "shown" : "hidden")
                + " holding " + MainActivity.banner_container.getChildCount() + " view(s); dialog: "
                + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() + " showing" : "none")
                + "; last vibration: " + shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds() + " ms";
    }

    /**
     * Picks the first public method with this name that takes no more parameters than there are
     * words, and takes none only when there are no words. getMethods has no fixed order, so
     * overloads that both fit may match either.
     */
    private static Method find(Class<?> clazz, String name, int words) throws NoSuchMethodException {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() <= words
                    && (method.getParameterCount() > 0 || words == 0)) {
                return method;
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name + " with " + words + " arguments");
    }
}
