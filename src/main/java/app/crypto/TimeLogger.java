package app.crypto;

import java.util.Date;

import parsing.PayloadParseException;

/**
 * The TGC tag decoder is hidden from readers and is not rebuilt here: every TGC payload is
 * refused, so those broadcasts stay undecoded while iBeacon broadcasts are matched as usual.
 */
public abstract class TimeLogger {

    public static void log(Date scanTime) {
    }

    public static Payload parse(String hex) throws PayloadParseException {
        throw new PayloadParseException("TGC payload decoder not available");
    }
}
