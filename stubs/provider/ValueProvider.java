// Stand-in for the component runtime's provider.
package provider;

public interface ValueProvider {
    Object get();
}
