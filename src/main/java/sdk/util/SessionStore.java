package sdk.util;

import okio.ByteString;

public abstract class SessionStore {
    /**
     * Lower-case hex MD5 of the bytes.
     */
    public static String encode(byte[] data) {
        return ByteString.of(data).md5().hex();
    }
}
