/*
 * Builds storage keys by joining the prefix, an underscore and the key object's text. The text
 * must consist only of Unicode letters and digits.
 */
package app.store;

import androidx.activity.n_2;

import java.util.regex.Pattern;

public final class PrefixedKeyBuilder implements KeyBuilder {

    /**
     * One or more letters or digits. "abc12" gives "prefix_abc12", while "", "a-b" and "a b"
     * throw.
     */
    public static final Pattern VALID_KEY_PATTERN = Pattern.compile("^[\\p{L}\\p{N}]+$");
    public final String prefix;

    public PrefixedKeyBuilder(String prefix) {
        this.prefix = prefix.concat("_");
    }

    @Override
    public final String build(Object obj) {
        String text = obj.toString();
        if (!VALID_KEY_PATTERN.matcher(text).matches()) {
            throw new IllegalArgumentException(n_2.d("Invalid key: ", text));
        }
        return this.prefix + obj;
    }
}
