package com.nd.hilauncherdev.myphone.myring.util;

import com.nd.hilauncherdev.common.codec.HexEncoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /**
     * Hex of the MD5 digest of text's bytes in the platform default charset; a null text throws.
     */
    public static String md5(String text) {
        byte[] array = text.getBytes();
        MessageDigest digest = getDigest("MD5");
        array = digest.digest(array);
        char[] hex = HexEncoder.encodeHex(array);
        return new String(hex);
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

}
