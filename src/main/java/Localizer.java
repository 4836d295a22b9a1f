import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The game's texts, read from a resource of KEY=text lines.
 */
public final class Localizer {
    private final Hashtable texts = new Hashtable();

    public Localizer(String resource) throws IOException {
        String all = readResource(resource);
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(start, end).trim();
            int split = line.indexOf('=');
            if (split > 0) {
                texts.put(line.substring(0, split), line.substring(split + 1));
            }
            start = end + 1;
        }
    }

    /**
     * The text for key, or the key itself where the resource has none.
     */
    public final String get(String key) {
        String text = (String) texts.get(key);
        return text == null ? key : text;
    }

    /**
     * A UTF-8 text resource of this program.
     */
    static final String readResource(String name) throws IOException {
        InputStream in = Localizer.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[512];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), "UTF-8");
    }
}
