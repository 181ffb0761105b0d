package kotlin.jvm.internal;

/** The app's name for PropertyReference0. */
public abstract class c extends PropertyReference0 {
    public c(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
