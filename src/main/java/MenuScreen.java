/*
 * Reads the whole resource into memory, decodes it as UTF-8 and splits it on newlines into
 * key=value pairs in a Hashtable, which getText looks up.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The game's texts, read once from a UTF-8 file of key=value lines in the MIDlet's jar.
 */
public final class MenuScreen {

    private final Hashtable texts = new Hashtable();

    public MenuScreen(GameMidlet midlet, String path) {
        try {
            InputStream in = midlet.getClass().getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            // Copies until read returns no more bytes, -1 at the end of the stream.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String data = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < data.length()) {
                int end = data.indexOf('\n', start);
                if (end < 0) {
                    end = data.length();
                }
                // trim also drops the \r of a \r\n line end.
                String line = data.substring(start, end).trim();
                int equals = line.indexOf('=');
                // A line with no '=' or with '=' first is skipped; only the first '=' splits, so
                // "a=b=c" gives key a and text "b=c", and a later duplicate key replaces the
                // earlier one.
                if (equals > 0) {
                    texts.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
                start = end + 1;
            }
        } catch (Exception e) {
            System.out.println("load text fail " + path);
        }
    }

    // The text under key, or "" when the file has none.
    public String getText(String key) {
        String text = (String) texts.get(key);
        return text == null ? "" : text;
    }
}
