import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The game's texts, read from a resource of KEY=text lines.
 */
public final class Localizer {
    private final Hashtable texts = new Hashtable();

    public Localizer(String resource) throws IOException {
        Vector lines = split(readResource(resource), '\n');
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int split = line.indexOf('=');
            if (split > 0) {
                texts.put(line.substring(0, split), line.substring(split + 1));
            }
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
     * The pieces of s between separators, trimmed, leaving out the empty ones.
     */
    static final Vector split(String s, char separator) {
        Vector pieces = new Vector();
        for (int start = 0, end; start < s.length(); start = end + 1) {
            end = s.indexOf(separator, start);
            if (end < 0) {
                end = s.length();
            }
            String piece = s.substring(start, end).trim();
            if (piece.length() > 0) {
                pieces.addElement(piece);
            }
        }
        return pieces;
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
