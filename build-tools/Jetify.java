import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

/** Rewrites an AAR built on the old support library to androidx (material-calendarview). Run by exec-maven-plugin. */
public class Jetify {   // java -cp 'target/jetifier-lib/*' build-tools/Jetify.java in.aar out.aar
  public static void main(String[] a) throws Exception {
    File in = new File(a[0]), out = new File(a[1]);
    if (out.exists() && out.lastModified() >= in.lastModified()) return;
    // createProcessor3(config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion)
    Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
    p.transform(Set.of(new FileMapping(in, out)), false);
  }
}
