package parsing;

public class PayloadParseException extends Exception {
    public PayloadParseException(String message) {
        super(message);
    }
}
