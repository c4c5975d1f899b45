/*
 * Guesses a text file's charset from at most its first 8192 bytes. A byte order mark decides
 * first. If there is none, the bytes are decoded strictly as UTF-8 after dropping a character cut
 * off at the end of the buffer, and any failure means GB18030. An empty file decodes as nothing,
 * which succeeds, so the result is "UTF-8".
 */
package core.io.charset;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * The charset of a text file from its first bytes: a byte order mark names UTF-8 or UTF-16;
 * text that decodes as UTF-8 is UTF-8; anything else is taken as GB18030.
 */
public class CharsetDetector {
    public static CharsetDetector instance;

    public String detect(String path) throws Exception {
        byte[] head = new byte[8192];
        int length;
        try (InputStream in = new FileInputStream(path)) {
            // One read may return fewer than 8192 bytes. An empty file gives -1, which max turns
            // into 0.
            length = Math.max(in.read(head), 0);
        }
        if (length >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        // A multi-byte character cut at the end of the read part is not counted against UTF-8.
        int end = length;
        // Steps back over at most three trailing continuation bytes (top bits 10). Example: a
        // buffer ending E4 B8, the first two bytes of a three-byte character, steps past B8 here.
        while (end > 0 && end > length - 4 && (head[end - 1] & 0xC0) == 0x80) {
            end--;
        }
        // Then drops the lead byte (top bits 11) of that cut character, E4 in the example, so
        // decoding stops before it; a lone lead byte at the end is dropped the same way.
        if (end > 0 && (head[end - 1] & 0xC0) == 0xC0) {
            end--;
        }
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(head, 0, end));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return "GB18030";
        }
    }
}
