/*
 * Converts raw byte buffers, such as PCM audio, into 16-bit shorts, ordering each pair of bytes by
 * the platform's native byte order as reported by checkCPU.
 */
package com.ixtavan.baijiashilian.liveplayer;

import java.nio.ByteOrder;

public class DataConvert {

	public static boolean checkCPU() {
		return (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
	}

	public static short getShort(byte source[], boolean bySmallOrder) {
		short ret = 0;
		if (null == source) {
			throw new IllegalArgumentException("byte array is null!");
		}

		if (source.length > 2) {
			throw new IllegalArgumentException("byte array size > 2 !");
		}

		// With true the first byte ends up high, so {0x01, 0x02} gives 0x0102 = 258; with false
		// the bytes are read from the end, giving 0x0201 = 513.
		if (bySmallOrder) {
			for (int i = 0; i < source.length; ++i) {
				int now = (int) (source[i] & 0xff);
				ret = (short) ((short) (ret << 8) | now);
			}
		} else {
			for (int i = source.length - 1; i >= 0; --i) {
				int now = (int) (source[i] & 0xff);
				ret = (short) ((short) (ret << 8) | now);
			}
		}
		return ret;
	}

	public static short getShort(byte source[]) {
		return getShort(source, checkCPU());
	}

	public static short[] Bytes2Shorts(byte pcmBuffer[]) {
		// An odd trailing byte is dropped, so 5 bytes yield 2 shorts.
		short[] data = new short[pcmBuffer.length / 2];
		for (int i = 0; i < data.length; ++i) {
			byte[] tmp1 = new byte[2];
			for (int bi = 0; bi < 2; ++bi) {
				tmp1[bi] = pcmBuffer[i * 2 + bi];
			}
			data[i] = getShort(tmp1);
		}
		return data;
	}
}
