/*
 * Encodes bytes as Base64 text with '=' padding and inserts a space after every 60 output
 * characters.
 */
package cn.belrotor.appinfo;

public final class Base64Encoder
{
    private static final char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public Base64Encoder()
    {
    }

    public static String encode(byte data[])
    {
        int length = data.length;
        StringBuffer buffer = new StringBuffer(data.length * 3 / 2);
        int last = length - 3;
        int triple = 0;
        int pos;
        int groupCount = 0;
        // Each full 3-byte group packs into a 24-bit value split into four 6-bit indexes: "Man"
        // gives 0x4D616E, indexes 19, 22, 5 and 46, which is "TWFu". Inputs under 3 bytes skip
        // this loop because last is negative.
        for(pos = 0; pos <= last; )
        {
            triple = (data[pos] & 0xff) << 16 | (data[pos + 1] & 0xff) << 8 | data[pos + 2] & 0xff;
            buffer.append(alphabet[triple >> 18 & 0x3f]);
            buffer.append(alphabet[triple >> 12 & 0x3f]);
            buffer.append(alphabet[triple >> 6 & 0x3f]);
            buffer.append(alphabet[triple & 0x3f]);
            pos += 3;
            // a space after every 15 groups
            int next = groupCount + 1;
            if(groupCount >= 14)
            {
                next = 0;
                buffer.append(" ");
            }
            groupCount = next;
        }

        // One or two leftover bytes are zero-filled to 24 bits. Two bytes give three chars plus
        // "=", one byte gives two chars plus "==", and an empty array gives an empty string.
        if(pos == (length + 0) - 2)
        {
            triple = (data[pos] & 0xff) << 16;
            pos++;
            triple = (data[pos] & 0xff) << 8 | triple;
            buffer.append(alphabet[triple >> 18 & 0x3f]);
            buffer.append(alphabet[triple >> 12 & 0x3f]);
            buffer.append(alphabet[triple >> 6 & 0x3f]);
            buffer.append("=");
        } else
        if(pos == (length + 0) - 1)
        {
            triple = (data[pos] & 0xff) << 16;
            buffer.append(alphabet[triple >> 18 & 0x3f]);
            buffer.append(alphabet[triple >> 12 & 0x3f]);
            buffer.append("==");
        }
        return buffer.toString();
    }
}
