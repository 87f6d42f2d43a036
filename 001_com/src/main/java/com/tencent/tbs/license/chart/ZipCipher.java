package com.tencent.tbs.license.chart;

/**
 * Key state of the traditional PKZIP stream cipher.
 */
public class ZipCipher {
    private static final int[] crcTable;

    /**
     * CRC-32 lookup table for the reflected polynomial 0xedb88320.
     */
    static {
        crcTable = new int[256];
        for (int index = 0; index < 256; index++) {
            int r = index;
            for (int j = 0; j < 8; j++) {
                if ((r & 1) == 1) {
                    r = (r >>> 1) ^ 0xedb88320;
                } else {
                    r >>>= 1;
                }
            }
            crcTable[index] = r;
        }
    }

    /* The encryption key. */
    private final int[] keys = new int[3];

    /*
     * Reset the keys to their initial values and mix in the password.
     */
    public void initKeys(char[] value) {
        keys[0] = 0x12345678;
        keys[1] = 0x23456789;
        keys[2] = 0x34567890;
        for (int i = 0; i < value.length; i++) {
            // Only the low byte of each password char is mixed in, so chars above U+00FF lose
            // their high bits.
            updateKeys((byte) (value[i] & 0xFF));
        }
    }

    public void updateKeys(byte bite) {
        keys[0] = crcStep(keys[0], bite);
        keys[1] = keys[1] + (keys[0] & 0xFF);
        // Java int arithmetic wraps modulo 2^32, which gives the same bits as the unsigned 32-bit
        // math of the key update.
        keys[1] = (keys[1] * 134775813) + 1;
        keys[2] = crcStep(keys[2], (byte)(keys[1] >> 24));
    }

    private int crcStep(int oldCrc, byte bite) {
        return (oldCrc >>> 8) ^ crcTable[(oldCrc ^ bite) & 0xFF];
    }

    public byte nextKeyByte() {
        int temp = keys[2] | 2;
        return (byte) ((temp * (temp ^ 1)) >>> 8);
    }
}
