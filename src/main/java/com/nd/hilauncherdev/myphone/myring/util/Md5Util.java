package com.nd.hilauncherdev.myphone.myring.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /**
     * Hex of the MD5 digest of k's bytes in the platform default charset; a null k throws.
     */
    public static String md5(String k) {
        byte[] array = k.getBytes();
        MessageDigest deco = getDigest("MD5");
        array = deco.digest(array);
        char[] res = com.nd.hilauncherdev.common.codec.HexEncoder.encodeHex(array);
        return new String(res);
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

}
