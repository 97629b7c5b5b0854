package b.c.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Stand-in for the obfuscated value animator b.c.a.l of an animation library the app carried
 * (a ValueAnimator backport): only the members the app calls, handed on to
 * android.animation.ValueAnimator. a(float...) is ofFloat, a(long) setDuration, a(s) and a(b_2) add
 * the listeners, a() start, c() the animated value.
 */
public final class l {
    private final ValueAnimator animator;

    private l(ValueAnimator animator) {
        this.animator = animator;
    }

    public static l a(float... values) {
        return new l(ValueAnimator.ofFloat(values));
    }

    public l a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a(final s listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(l.this);
            }
        });
    }

    public void a(final b_2 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                listener.a();
            }

            public void onAnimationEnd(Animator animation) {
                listener.b();
            }
        });
    }

    public void a() {
        animator.start();
    }

    public Object c() {
        return animator.getAnimatedValue();
    }
}
