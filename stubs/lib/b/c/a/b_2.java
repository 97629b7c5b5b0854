package b.c.a;

/**
 * Stand-in for the obfuscated animation listener b.c.a.b_2 (see l): a() when the animation starts,
 * b() when it ends.
 */
public interface b_2 {
    void a();

    void b();
}
