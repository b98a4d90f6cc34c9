package androidx.transition;

/** Stand-in for the library's argument check that the billing code calls. */
public final class c_2 {
    public static void b(String message) {
        throw new IllegalArgumentException(message);
    }
}
