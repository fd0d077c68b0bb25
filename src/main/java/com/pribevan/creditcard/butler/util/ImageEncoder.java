/*
 * Reads a whole file into memory and returns its Base64 text through Base64Util. Open and read
 * errors propagate to the caller.
 */
package com.pribevan.creditcard.butler.util;

import com.pribevan.chpaysdk.util.Base64Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * A file's bytes as Base64 text, as the ID photos are sent.
 */
public class ImageEncoder {

    public static String encode(String path) throws Exception {
        File file = new File(path);
        // The array is sized from file.length(), and readFully throws EOFException if fewer bytes
        // arrive.
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return Base64Util.encode(bytes);
    }
}
