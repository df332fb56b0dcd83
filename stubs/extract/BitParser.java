// Stand-in for the media library's parsable bit array.
package extract;

public final class BitParser {
    public final byte[] data;
    private int position;

    /**
     * Unlike the library, this stub ignores byteLimit.
     */
    public BitParser(int byteLimit, byte[] data) {
        this.data = data;
    }

    public void setPosition(int bit) {
        position = bit;
    }

    // Most significant bit first.
    public int readBits(int n) {
        int value = 0;
        for (int i = 0; i < n; i++, position++) {
            value = value << 1 | data[position >> 3] >> (7 - (position & 7)) & 1;
        }
        return value;
    }

    public void skipBits(int n) {
        position += n;
    }
}
