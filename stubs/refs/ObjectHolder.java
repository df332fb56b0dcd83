// Stand-in for the Kotlin runtime's object reference holder.
package refs;

public final class ObjectHolder {
    public Object value;
}
