// Stand-in for TakePhoto's TImage: the taken photo's file path.
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    /** Nothing is compressed, so this is the path of the original photo file. */
    public String getCompressPath() {
        return path;
    }
}
