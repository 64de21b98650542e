package com.soltezo.gamespeed.game.booster.apps.frag.builderpacl;

import java.io.File;

/** Renames and deletes the gallery's files. */
public class FileUtils {

    /** Gives the file at path the name newName in the same folder. Returns true when it was renamed. */
    public static boolean renameTarget(String path, String newName) {
        File source = new File(path);
        File target = new File(source.getParentFile(), newName);
        if (target.exists()) {
            return false;
        }
        return source.renameTo(target);
    }

    /** Deletes the file at path, or the folder with everything in it. Returns true when it is gone. */
    public static boolean deleteTarget(String path) {
        File target = new File(path);
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTarget(child.getAbsolutePath());
                }
            }
        }
        return target.delete() || !target.exists();
    }
}
