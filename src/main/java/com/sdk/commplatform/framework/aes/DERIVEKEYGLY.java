/*
 * Derives a key of any requested length from an initial key and a salt with HMAC-SHA1, block by
 * block in the PBKDF2 manner. Each 20-byte block is the XOR of a chain of HMACs. The chain is
 * seeded by the salt followed by a block counter. The blocks are joined, and the last one is cut
 * to the bytes still needed.
 */
package com.sdk.commplatform.framework.aes;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DERIVEKEYGLY {
	/**
	 * DeriveKeyGly
	 * @param arg_IKeyLen 
	 * 		Length of generated derived key
	 * @param arg_BtInitKey 
	 * 		Initial key byte array
	 * @param arg_IInitKeyLen 
	 * 		length of initial key byte array
	 * @param arg_BtSalt 
	 * 		Salt byte array
	 * @param arg_ISaltLen 
	 * 		Length of salt byte array
	 * @param arg_IIterationCount 
	 * 		Iteration count
	 * */
	public static byte[] execute(int arg_IKeyLen, byte[] arg_BtInitKey,
			int arg_IInitKeyLen, byte[] arg_BtSalt,
			int arg_ISaltLen, int arg_IIterationCount)
			throws InvalidKeyException, NoSuchAlgorithmException {
		byte[] lBtRst = null;
		byte[] lBtTmp0 = null;
		byte[] lBtTmp1 = null;
		Mac lOMac = null;
		SecretKeySpec lOKey = null;

		// A null key or salt, or a requested length of zero or less, returns null instead of
		// throwing.
		if (0 >= arg_IKeyLen || null == arg_BtInitKey
				|| null == arg_BtSalt) {

			return null;
		}
		if (0 >= arg_IInitKeyLen || arg_IInitKeyLen > arg_BtInitKey.length) {
			arg_IInitKeyLen = arg_BtInitKey.length;
		}

		if (0 >= arg_ISaltLen || arg_ISaltLen > arg_BtSalt.length) {
			arg_ISaltLen = arg_BtSalt.length;
		}

		if (0 >= arg_IIterationCount) {
			arg_IIterationCount = 2048;
		}

		lBtRst = new byte[arg_IKeyLen];

		// Counts 20-byte HMAC-SHA1 blocks, rounded up, and the bytes taken from the last one.
		// Example: 32 gives 1 remainder 12, so 2 blocks of 20 and 12 bytes; 40 gives 2 remainder
		// 0, which becomes 20 so the last block is copied whole.
		int lILoop = (arg_IKeyLen / 20);
		int lIRemain = (arg_IKeyLen % 20);
		if (lIRemain != 0) {
			lILoop++;
		} else {
			lIRemain = 20;
		}

		int mm = 0;
		lOKey = new SecretKeySpec(arg_BtInitKey, 0,
				arg_IInitKeyLen, "HmacSHA1");
		lOMac = Mac.getInstance("HmacSHA1");
		lOMac.init(lOKey);
		for (int ii = 1; ii <= lILoop; ii++) {
			// doFinal resets the Mac, so each block starts a fresh HMAC over the salt followed by
			// the big-endian counter, 1 as {0,0,0,1}. With an iteration count of 1 the inner loop
			// is skipped and this first value is the block.
			lOMac.update(arg_BtSalt, 0, arg_ISaltLen);

			lBtTmp0 = lOMac.doFinal(intToByteArray(ii));

			lBtTmp1 = lBtTmp0;
			int jj;
			for (jj = 1; jj < arg_IIterationCount; jj++) {
				lBtTmp1 = lOMac.doFinal(lBtTmp1);
				for (int kk = 0; kk < 20; kk++) {
					lBtTmp0[kk] ^= lBtTmp1[kk];
				}
			}
			int lICount;
			if (ii < lILoop) {
				lICount = 20;
			} else {
				lICount = lIRemain;
			}
			for (jj = 0; jj < lICount; jj++) {
				lBtRst[mm++] = lBtTmp0[jj];
			}

			lOMac.reset();
		}
		lBtTmp0 = null;
		lBtTmp1 = null;
		lOMac = null;
		lOKey = null;

		return lBtRst;
	}

	private static byte[] intToByteArray(int arg_IValye) {
		byte[] lBtByteArray = new byte[4];
		lBtByteArray[0] = (byte) ((arg_IValye >> 24) & 0xFF);
		lBtByteArray[1] = (byte) ((arg_IValye >> 16) & 0xFF);
		lBtByteArray[2] = (byte) ((arg_IValye >> 8) & 0xFF);
		lBtByteArray[3] = (byte) (arg_IValye & 0xFF);
		return lBtByteArray;
	}

}
