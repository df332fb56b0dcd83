// Stand-in for the media library's parsable byte array.
package mediautil;

public final class ByteParser {
    private final byte[] data;
    private int position;

    public ByteParser(byte[] data) {
        this.data = data;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public void skipBytes(int count) {
        // There is no bounds check here; the media library rejects a position past the limit.
        position += count;
    }

    public int bytesLeft() {
        return data.length - position;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }
}
