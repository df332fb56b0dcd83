// Stand-in for the media library's decoder crypto configuration.
package decoder;

public interface CryptoConfig {}
