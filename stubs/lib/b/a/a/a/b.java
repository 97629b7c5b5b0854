// Stands in for the shrunk copy of the vCard parser library: its parse exception.
package b.a.a.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
