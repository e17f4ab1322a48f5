// Stand-in for a library class that the first commit names only by its obfuscated name: a pair of
// two values, the first in d and the second in e.
package h0;

public class f<A, B> {

    public final A d;
    public final B e;

    public f(A d, B e) {
        this.d = d;
        this.e = e;
    }
}
