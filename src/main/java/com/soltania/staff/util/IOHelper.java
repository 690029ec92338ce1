package com.soltania.staff.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class IOHelper {

    // The extension without its dot, e.g. "png" for "/a/b.png"; "" when the name has none.
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    // The name without folder and extension, e.g. "b" for "/a/b.png".
    public static String getFileNameWithoutExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    // The whole file, or null when it can't be read.
    public static byte[] readFile2(String path) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            byte[] content = new byte[(int) file.length()];
            file.readFully(content);
            return content;
        } catch (IOException ex) {
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ex) {
                    // do nothing
                }
            }
        }
    }
}
