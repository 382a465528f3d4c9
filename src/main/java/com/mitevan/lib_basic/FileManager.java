/*
 * Static helpers for file-system work: copying, recursive deletion and sizing, reading and writing
 * whole files as text, renaming, and making directories. Zipping goes through zip4j, where
 * saveFilesZip gathers a file or a directory's direct children and hands the paths to ZipFiles.
 * Extraction has three entry points. unZip and unzipFiles use zip4j's extractAll, while
 * unzip(File, File) streams entries through java.util.zip in the private unzip, which skips
 * entries that resolve outside the target directory. Most methods catch their exceptions and
 * signal failure through a null, false, empty or zero result; unzip(File, File) is the only public
 * method that declares a checked exception.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.http.util.EncodingUtils;

public class FileManager {
    /**
     * Chunk size for the copy loop in copyFile and the entry loop in the private unzip; each read
     * fills at most this many bytes before the matching write.
     */
    private static final int BUF_SIZE = 1024;

    /**
     * Builds one zip4j archive at outFileName from the given paths using normal-level deflate. It
     * returns outFileName on success and null when zip4j throws ZipException; other exceptions are
     * not caught here.
     */
    public static String ZipFiles(String outFileName, ArrayList<String> srcFileNames) {
        try {
            ZipFile zipFile = new ZipFile(outFileName);
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < srcFileNames.size(); i++) {
                File tempFile = new File(srcFileNames.get(i));
                files.add(tempFile);
            }
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            zipFile.addFiles(files, parameters);
            return outFileName;
        } catch (ZipException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Copies fromFile to toFile in BUF_SIZE chunks, creating or truncating toFile when it is
     * opened. Returns true once the loop reaches end of stream, and false if opening, reading or
     * writing throws IOException.
     */
    public static boolean copyFile(String fromFile, String toFile) {
        try (InputStream fosfrom = new FileInputStream(fromFile);
             OutputStream fosto = new FileOutputStream(toFile)) {
            byte bt[] = new byte[BUF_SIZE];
            int c;
            // read returns -1 at end of stream, and the > 0 test stops the loop there.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosto.flush();
            fosfrom.close();
            fosto.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Deletes a file, or a directory tree depth first: each child is removed by a recursive call
     * before the directory itself, because File.delete fails on a non-empty directory. Null, empty
     * and nonexistent paths do nothing, and every exception is swallowed, so a partial deletion
     * goes unreported.
     */
    public static void deleteFiles(String para) {
        if (para == null || para.length() == 0) {
            return;
        }
        try {
            File file = new File(para);
            if (file.exists() && file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles can return null on an I/O error; both the null case and the empty case
                // fall through to deleting the directory directly.
                File files[] = file.listFiles();
                if (files != null && files.length != 0) {
                    for (File f : files) {
                        deleteFiles(f.getCanonicalPath());
                    }
                    file.delete();
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Absolute path of the shared external storage root, as reported by Environment.
     */
    public static String getAndroidRootFilePath() {
        return Environment.getExternalStorageDirectory()
                .getAbsoluteFile().getAbsolutePath();
    }

    /**
     * Returns the byte count of a file, or of every regular file below a directory, by dispatching
     * to getDirSize or getFileSize. On any exception it prints the trace and returns 0, because
     * blockSize is only assigned after the helper returns. A missing path is not a directory, so
     * it goes to getFileSize and yields 0.
     */
    public static long getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirSize(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockSize;
    }

    /**
     * Sums file lengths over the whole tree; directories add nothing themselves, only the files
     * inside them count.
     */
    private static long getDirSize(File dir) throws Exception {
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                dirSize += getDirSize(file); // 递归调用继续统计
            } else {
                dirSize += getFileSize(file);
            }
        }
        return dirSize;
    }

    /**
     * Length of f in bytes, or 0 when it does not exist.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            size = f.length();
        }
        return size;
    }

    /**
     * Absolute path of the app's private internal files directory. It is taken from the
     * application context, so any Context works.
     */
    public static String getRootFilePath(Context context) {
        return context.getApplicationContext().getFilesDir()
                .getAbsolutePath();
    }

    /**
     * Opens the file and passes its descriptor to a MediaPlayer, which must be prepared before
     * getDuration is valid. The duration in milliseconds is divided by 1000 with integer division,
     * so 61500 ms becomes "61". Any failure leaves the empty string as the result, and the player
     * is released in finally on both paths.
     */
    public static String getVideoDuration(String url) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        String time = "";
        try {
            File file = new File(url);
            try (FileInputStream fis = new FileInputStream(file)) {
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
                time = mediaPlayer.getDuration() / 1000 + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return time;
    }

    /**
     * True only when the path exists and has a nonzero length, so an empty file counts as false.
     */
    public static boolean isFile(String url) {
        File file = new File(url);
        if (file.exists() && file.length() != 0){
            return true;
        }
        return false;
    }

    /**
     * Creates the directory along with any missing parents; an existing path is left alone, and
     * the result of mkdirs is not checked.
     */
    public static void mkDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Reads as many bytes as available() reports, in a single read, and decodes them as UTF-8.
     * Returns the empty string when opening, reading or decoding throws.
     */
    public static String readFile(File file) {
        String res = "";
        try (FileInputStream fin = new FileInputStream(file)) {
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns false for a null name, identical names or a missing source. Otherwise it returns the
     * result of File.renameTo, which is false when the platform refuses the move.
     */
    public static boolean renameFile(String oldFileName, String newFileName) {
        if (oldFileName == null || newFileName == null) {
            return false;
        }

        if (oldFileName.equals(newFileName)) {
            return false;
        }
        File oldPath = new File(oldFileName);
        if (oldPath.exists()) {
            File newPath = new File(newFileName);
            return oldPath.renameTo(newPath);
        }
        return false;
    }

    /**
     * For a directory, zips its direct children by absolute path; for an existing regular file,
     * zips that file alone. Returns what ZipFiles returns (the archive path or null), and returns
     * null when originalFile is neither a directory nor an existing file.
     */
    public static String saveFilesZip(final String originalFile,
                                      final String zipFile) {

        ArrayList<String> filesToAdd = new ArrayList<String>();

        File origin = new File(originalFile);

        if (origin.isDirectory()) {
            File[] files = origin.listFiles();

            // Only the directory's immediate entries are listed here; the directory itself is not
            // added.
            for (int i = 0; i < files.length; i++) {
                filesToAdd.add(files[i].getAbsolutePath());
            }
            return ZipFiles(zipFile, filesToAdd);
        } else if (origin.exists() && origin.isFile()) {
            filesToAdd.add(originalFile);
            return ZipFiles(zipFile, filesToAdd);
        }
        return null;

    }

    /**
     * Extracts every entry with zip4j into destFilePath, decoding entry names with the GBK
     * charset; any exception is printed and swallowed. The archive comes first here, the opposite
     * of unzipFiles.
     */
    public static void unZip(String zipFilePath, String destFilePath) {
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            zipFile.setFileNameCharset("GBK");
            zipFile.extractAll(destFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the archive as a stream and delegates to the private unzip. The stream is closed in
     * finally whether extraction succeeds or throws, and IOException reaches the caller.
     */
    public static void unzip(File zipfile, File outPath) throws IOException {
        InputStream inputStream = new FileInputStream(zipfile);
        try {
            unzip(inputStream, outPath);
        } finally {
            inputStream.close();
        }
    }

    /**
     * zip4j extraction with the target directory first and the archive second, using zip4j's
     * default name charset; only ZipException is caught.
     */
    public static void unzipFiles(String targetPath, String srcPath) {
        try {
            ZipFile zipFile = new ZipFile(srcPath);
            zipFile.extractAll(targetPath);
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole file with content, encoded by String.getBytes in the platform default
     * charset; FileOutputStream truncates any existing content. Exceptions are printed and
     * swallowed.
     */
    public static void writeFile(String url, String content) {

        try {
            File f = new File(url);
            if (!f.exists()) {
                f.createNewFile();
            }
            // 创建FileOutputStream对象,文件不存在的时候会自动创建
            FileOutputStream fos = new FileOutputStream(f);

            try {
                fos.write(content.getBytes());
            } finally {
                // Closing in finally releases the descriptor even when write throws.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the entries in order. A directory entry is created with mkdirs; a file entry is copied
     * into a new file under outPath, with missing parents created first. Each entry name is
     * resolved against outPath and then filtered by the canonical-path check.
     */
    private static void unzip(InputStream in, File outPath) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(in);

        ZipEntry entry;
        String name;
        File file;
        FileOutputStream fileOutputStream;

        byte[] buffer = new byte[BUF_SIZE];
        int size;

        // Canonicalised once, so each entry's canonical path can be compared with it as a string
        // prefix.
        String outCanonicalPath = outPath.getCanonicalPath();

        while ((entry = zipInputStream.getNextEntry()) != null) {
            name = entry.getName();
            // Backslashes are removed, not converted: an entry named a\b.txt is written as ab.txt.
            name = name.replace("\\", "");
            file = new File(outPath, name);
            // skip entries that would end up outside the target directory
            String fileCanonicalPath = file.getCanonicalPath();
            // With outPath /data/out, an entry resolving to /data/out/x passes, while one
            // resolving to /data/x or /data/outx is skipped; appending the separator is what
            // rejects /data/outx.
            if (!fileCanonicalPath.equals(outCanonicalPath)
                    && !fileCanonicalPath.startsWith(outCanonicalPath + File.separator)) {
                zipInputStream.closeEntry();
                continue;
            }
            if (!entry.isDirectory()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {// parent files do not exist
                    parent.mkdirs();
                }
                fileOutputStream = new FileOutputStream(file);

                // read on a ZipInputStream returns -1 at the end of the current entry, not of the
                // whole archive, so this loop copies exactly one entry.
                while ((size = zipInputStream.read(buffer)) != -1) { // unzip each file
                    fileOutputStream.write(buffer, 0, size);
                }

                fileOutputStream.close();
            } else {
                file.mkdirs();
            }
            // Finishes the current entry before getNextEntry reads the next header.
            zipInputStream.closeEntry();
        }
    }
}
