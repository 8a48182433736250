// Rewrites a served jar's old support-library references to AndroidX, as the Android build's jetifier does.
// usage: java -cp <jetifier-processor class path> Jetify.java IN.jar OUT.jar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

/**
 * The processor is created before either argument is read, so a call with fewer than two arguments
 * fails only after the default configuration has loaded.
 */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // The single mapping pairs the first argument, the jar that is read, with the second, the
        // path that is written, matching the usage line.
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
