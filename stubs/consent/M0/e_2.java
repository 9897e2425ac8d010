// Stand-in for the consent SDK (not served by any registry): an error with a code, a(), and a message, b().
package M0;

public class e_2 {
    private final int code;
    private final String message;

    e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
