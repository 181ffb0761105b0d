package kotlin.jvm.internal;

/** The app's name for MutablePropertyReference0. */
public abstract class d extends MutablePropertyReference0 {
    public d(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
