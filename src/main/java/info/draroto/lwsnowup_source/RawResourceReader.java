/*
 * Reads a raw resource as UTF-8 text, line by line, and wraps any IOException in a
 * RuntimeException naming the resource id.
 */
package info.draroto.lwsnowup_source;

import android.content.Context;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a text file from res/raw, such as a shader's source.
 */
public class RawResourceReader {
    public static String readTextFileFromRawResource(final Context context, final int resourceId) {
        final StringBuilder body = new StringBuilder();
        try (InputStream inputStream = context.getResources().openRawResource(resourceId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                // readLine drops each line ending and each line gets '\n' back, the last one too:
                // lines a and b give "a\nb\n" whatever endings they had.
                body.append(nextLine).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read raw resource " + resourceId, e);
        }
        return body.toString();
    }
}
