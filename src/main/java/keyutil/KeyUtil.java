package keyutil;

import sdk.util.SessionStore;


public abstract class KeyUtil {
    // Derives key bytes from characters 1..8 of the combined input and a fixed salt.
    public static byte[] encodeKey(String strReplaceURL, int number, String strReplaceEnd) {
        StringBuffer btReplaceKey = new StringBuffer();
        // A null URL is skipped, but a null end is appended as the text "null".
        if (strReplaceURL != null) {
            btReplaceKey.append(strReplaceURL);
        }
        btReplaceKey.append(number);
        btReplaceKey.append(strReplaceEnd);
        // The salt is appended before slicing, so the substring(1, 9) slice has enough characters
        // even when the inputs are short or empty.
        String strEncodeKey = SessionStore.encode((btReplaceKey.append("REPLACE_WITH_KEY_SALT").toString()).substring(1, 9).getBytes());
        return strEncodeKey.getBytes();
    }
}
