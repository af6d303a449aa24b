package com.ixvovo.confmodule.util;

import android.os.Environment;

import com.hw.baselibrary.utils.LocContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: copying the SDK's asset files out, writing the decoded certificates, and
 * collecting and zipping the log folder.
 */
public class FileUtil {

    private static final int BUFFER_SIZE = 8192;

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Deletes the directory (or file) and everything under it. Returns false when it did not
     * exist or something could not be deleted.
     */
    public static boolean deleteDirectory(String path) {
        if (path == null) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteRecursively(child);
            }
        }
        return file.delete() && ok;
    }

    /**
     * Deletes the contents of the folder, keeping any file or folder whose name is one of the
     * given names (empty names keep nothing). The folder itself stays.
     */
    public static void deleteFolderFile(String folderPath, String keep1, String keep2, String keep3) {
        List<String> keep = Arrays.asList(keep1, keep2, keep3);
        File[] children = new File(folderPath).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.getName().isEmpty() && keep.contains(child.getName())) {
                continue;
            }
            deleteRecursively(child);
        }
    }

    /**
     * Writes text (UTF-8) to dir/name, creating the directory and replacing the file.
     */
    public static void writeData(String dir, String name, String text) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, name)), StandardCharsets.UTF_8)) {
            writer.write(text == null ? "" : text);
        }
    }

    /**
     * Copies the stream to the file at path (parents created) and closes the stream.
     */
    public static void copyFile(InputStream in, String path) throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            copy(input, out);
        }
    }

    /**
     * Copies assets/dir/name to filesDir/dir/name.
     */
    public static void copyAssetToFiles(String dir, String name) {
        try {
            InputStream in = LocContext.getContext().getAssets().open(dir + File.separator + name);
            copyFile(in, LocContext.getContext().getFilesDir() + File.separator + dir + File.separator + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the folder tree src into dst; each copied file's path is added to copied. Returns
     * false when src is not a folder or a copy failed.
     */
    public static boolean copyFolder(String src, String dst, List<String> copied) {
        File source = new File(src);
        if (!source.isDirectory()) {
            return false;
        }
        File target = new File(dst);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        File[] children = source.listFiles();
        if (children == null) {
            return true;
        }
        for (File child : children) {
            String to = target.getPath() + File.separator + child.getName();
            if (child.isDirectory()) {
                if (!copyFolder(child.getPath(), to, copied)) {
                    return false;
                }
            } else {
                try {
                    copyFile(new FileInputStream(child), to);
                    copied.add(to);
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Zips everything under srcPath into zipPath; entry names are relative to srcPath.
     */
    public static void ZipFolder(String srcPath, String zipPath) throws IOException {
        File source = new File(srcPath);
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zipEntries(source, "", zip);
        }
    }

    private static void zipEntries(File file, String name, ZipOutputStream zip) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (!name.isEmpty()) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
            }
            if (children != null) {
                for (File child : children) {
                    zipEntries(child, name.isEmpty() ? child.getName() : name + "/" + child.getName(), zip);
                }
            }
        } else {
            zip.putNextEntry(new ZipEntry(name));
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                copy(in, zip);
            }
            zip.closeEntry();
        }
    }

    /**
     * Size of a file or folder tree; sizeType 1 bytes, 2 KB, 3 MB, 4 GB.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        long bytes = sizeOf(new File(path));
        switch (sizeType) {
            case 2:
                return bytes / 1024.0;
            case 3:
                return bytes / (1024.0 * 1024.0);
            case 4:
                return bytes / (1024.0 * 1024.0 * 1024.0);
            default:
                return bytes;
        }
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
