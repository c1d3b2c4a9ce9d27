/*
 * Holds an error's code, message and internal sub-code and formats them for logs, showing the
 * sub-code only when it is not -1.
 */
package app.util.error;

public class AdError {
    private int code;
    private String message;
    private int subCode;

    public AdError(int code, String message, int subCode) {
        this.code = code;
        this.message = message;
        this.subCode = subCode;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        StringBuilder sb;
        // -1 means there is no internal code. Example: code 3 with message "x" gives
        // "ElviRioError{code:3, message:x}".
        if (this.subCode == -1) {
            sb = new StringBuilder("ElviRioError{code:");
            sb.append(this.code);
            sb.append(", message:");
            sb.append(this.message);
        } else {
            sb = new StringBuilder("ElviRioError{code:");
            sb.append(this.code);
            sb.append(", message:");
            sb.append(this.message);
            // Example: code 3, message "x" and sub-code 7 give "ElviRioError{code:3, message:x,
            // internalCode:7}".
            sb.append(", internalCode:");
            sb.append(this.subCode);
        }
        // Both branches share this closing brace.
        sb.append("}");
        return sb.toString();
    }
}
