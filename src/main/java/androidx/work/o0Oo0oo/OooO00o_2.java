/*
 * Abstract base with only a protected no-argument constructor; it carries no state.
 */
package androidx.work.o0Oo0oo;

public abstract class OooO00o_2 {
    protected OooO00o_2() {
    }
}
