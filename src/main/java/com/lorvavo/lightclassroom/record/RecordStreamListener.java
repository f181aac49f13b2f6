/*
 * Callback that receives recorded data as a byte-array slice given by offset and length.
 */
package com.lorvavo.lightclassroom.record;

public interface RecordStreamListener {
    void recordOfByte(byte[] in, int off, int len);
}
