package b.c.a;

/**
 * Stand-in for the obfuscated update listener b.c.a.s (see l): told of each animation frame.
 */
public interface s {
    void a(l animation);
}
