/*
 * Static helpers for local file work on Android: copying, recursive deletion, measuring and
 * formatting sizes, reading an extension, saving a Bitmap as JPEG, writing a string to a file, and
 * zipping a file or folder. Where a method reports an outcome, it catches failures and prints or
 * logs them, then returns false, null or a size of 0 instead of throwing. Size queries go through
 * getFileLength and getDirectoryLength. formatFileSize then turns the bytes into text with a unit,
 * or convertSize returns a number in a UNIT_ constant the caller chooses. Zipping runs from
 * zipFolder into the recursive addToZip, and every level of that recursion shares one open
 * ZipOutputStream.
 */
package com.brivitro.framework.zmas.base.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Unit selectors for getFileSize. convertSize maps them to divisors of 1, 1024, 1048576 and
     * 1073741824, and returns 0 for any other value.
     */
    public static final int UNIT_B = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;


    /**
     * Scales both axes by the same factor from the top-left corner and builds a new filtered
     * Bitmap, so a scale of 0.5 on a 200x100 bitmap yields about 100x50.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns true only when the whole source has been read and written. Each failed precondition
     * (missing, not a regular file, unreadable) is logged on its own before the combined check
     * returns false.
     */
    public static boolean copyFile(String fromFile, String toFile) {
        // 要复制的文件
        File currentFile = new File(fromFile);
        if (!currentFile.exists()) {
            Log.i("shot", "临时文件不存在");
        }
        if (!currentFile.isFile()) {
            Log.i("shot", "这不是一个文件");
        }
        if (!currentFile.canRead()) {
            Log.i("shot", "临时文件无法读取");
        }
        if (!(currentFile.exists() && currentFile.isFile() && currentFile
                .canRead())) {
            return false;
        }
        // Expects toFile to include a parent directory. The missing folder chain is created with
        // mkdirs, and if that fails the method returns false before any stream is opened.
        String toFilePath = new File(toFile).getParentFile().getPath();
        File toFileFolder = new File(toFilePath);
        if (!toFileFolder.exists()) {
            boolean createdSuccess = toFileFolder.mkdirs();
            if (!createdSuccess) {
                Log.i("shot", "资源缓存文件夹创建失败");
                return false;
            }
        }
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        boolean currentresult = false;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            // Copies in 1024-byte chunks and writes only the c bytes each read returned, so the
            // last partial chunk is not padded.
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c);
            }
            currentresult = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The close, the flush and the final close each have their own try, so an IOException
            // in one still lets the others run; none of them changes currentresult.
            try {
                if (fosfrom != null) {
                    fosfrom.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fosto != null) {
                    fosto.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fosto != null) {
                    fosto.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return currentresult;
    }

    /*
     * File Clear
     */
    /**
     * 删除单个文件或目录，目录会连同其中的文件和子目录一起删除。
     */
    public static void deleteRecursively(File file) {
        // A null file, or a path that is neither a file nor a directory (such as a missing one),
        // is ignored. The boolean results of delete are not checked.
        if (file != null && file.isFile()) {
            file.delete();
        } else if (file != null && file.isDirectory()) {
            // 如果传入file是目录，遍历目录中的文件或目录
            File files[] = file.listFiles();
            // 如果目录为空，直接删除目录
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                // 否则遍历目录，递归删除目录中的每一个文件或空目录
                for (int i = 0; i < files.length; i++) {
                    // Children are removed first because File.delete only removes a directory once
                    // it is empty.
                    deleteRecursively(files[i]);
                }
                // 删除已经遍历完成的大目录
                file.delete();
            }
        }
    }


    public static void deletePath(String filepath) {
        deleteRecursively(new File(filepath));
    }

    /**
     * Each element goes through deleteRecursively, whose null check skips null elements.
     */
    public static void deleteFiles(List<File> fileList) {
        for (File file : fileList) {
            deleteRecursively(file);
        }
    }

    /**
     * Rounds to two decimals by formatting and parsing back. Locale.US symbols keep '.' as the
     * separator so Double.parseDouble can read it. For example, 1536 bytes with UNIT_KB gives 1.5,
     * and 1048576 with UNIT_MB gives 1.0.
     */
    private static double convertSize(long size, int unitid) { // 将文件大小转换为对应单位
        double filesize = 0;
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        switch (unitid) {
            case UNIT_B:
                filesize = Double.parseDouble(df.format((double) size));
                break;
            case UNIT_KB:
                filesize = Double.parseDouble(df.format((double) size / 1024));
                break;
            case UNIT_MB:
                filesize = Double.parseDouble(df.format((double) size / 1048576));
                break;
            case UNIT_GB:
                filesize = Double.parseDouble(df.format((double) size / 1073741824));
                break;
        }
        return filesize;
    }


    /**
     * 格式化单位
     */
    private static String formatFileSize(long size) {
        // Uses the default locale's symbols and picks the largest unit whose threshold the size
        // reaches: 1023 prints 1023.00B, 1536 prints 1.50KB and 1048576 prints 1.00MB.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled here because the pattern would render it as .00.
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 获取指定文件大小
     */
    public static String getFormattedFileSize(String path) {
        // Directories are summed recursively and anything else is measured as a single file. Any
        // exception leaves size at 0, which then formats as 0B.
        File file = new File(path);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getDirectoryLength(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatFileSize(size);
    }

    /**
     * 获取指定文件大小
     */
    public static double getFileSize(String path, int unit) {
        // 获取文件大小单位为B的double值
        File file = new File(path);
        // Measures the same way as getFormattedFileSize, but passes the byte count through
        // convertSize so the caller gets a number in the requested unit; a failure yields 0.
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getDirectoryLength(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return convertSize(size, unit);
    }

    /**
     * Reads the byte count through FileInputStream.available and closes the stream in finally even
     * when that call throws. A missing path yields 0.
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private static long getDirectoryLength(File file) throws Exception {
        // 获取目录大小
        long size = 0;
        // Adds up every entry and recurses into subdirectories. An exception from any entry
        // reaches the caller, which then drops the partial sum and keeps 0.
        File flist[] = file.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectoryLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * Returns the text after the last dot: 'a.tar.gz' gives 'gz', and 'name' gives an empty
     * string. 'file.' also gives an empty string, because split drops trailing empty pieces.
     */
    public static String getFileExtension(String file) {
        String[] fileArr = file.split("\\.");
        if (fileArr.length < 2) {
            return "";
        }
        return fileArr[fileArr.length - 1];
    }


    /**
     * Always encodes as JPEG at the given quality, whatever the extension in fileName. Returns the
     * absolute path, or null on an IOException. mkdir creates only the last folder of path, so its
     * parent must already exist.
     */
    public static String saveBitmap(Bitmap bitmap, String path,String fileName, int quality) {
        FileOutputStream fos;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir(); // 创建文件夹
        }
        File file = new File(path, fileName); // 将要保存图片的路径和文件名
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes content in the platform default charset and replaces any existing file. Returns false
     * when the file cannot be opened or written; a failure on close is only printed, and the
     * result stays true.
     */
    public static boolean writeStringToFile(String dirPath, String fileName, String content) {
        boolean result = true;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dirPath, fileName));
            out.write(content.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 打包一个文件或文件夹
     */
    private static void addToZip(String docFolder, String folder,
                                 ZipOutputStream zipOutputSteam) {
        // docFolder is the on-disk directory prefix, and folder is the name written as the entry.
        // The disk path grows with each recursion, but each entry is named only by the child's own
        // name, so zipping /sdcard/logs that holds a.txt adds an entry named a.txt.
        if (zipOutputSteam == null)
            return;
        try {
            File file = new File(docFolder + folder);
            // Streams the file in 4096-byte chunks between putNextEntry and closeEntry, which mark
            // the start and end of each entry's data.
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(folder);
                FileInputStream inputStream = new FileInputStream(file);
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                inputStream.close();
                zipOutputSteam.closeEntry();
            } else {
                String fileList[] = file.list();
                // 如果没有子文件，则添加进去即可
                if (fileList.length <= 0) {
                    // An empty directory still gets an entry, marked as a directory by the
                    // trailing separator, so it shows up in the archive.
                    ZipEntry zipEntry = new ZipEntry(folder + File.separator);
                    zipOutputSteam.putNextEntry(zipEntry);
                    zipOutputSteam.closeEntry();
                }
                // 如果有子文件，遍历子文件
                for (int i = 0; i < fileList.length; i++) {
                    addToZip(docFolder + folder + "/", fileList[i], zipOutputSteam);
                } // end of for
            }
        } catch (Exception e) {
            // A failure is printed and ends only this call, so the parent's loop still adds its
            // remaining children.
            e.printStackTrace();
        }
    }

    /**
     * Passes the source's parent path plus a separator, together with the source's own name, so
     * addToZip can rebuild the full disk path. finish completes the archive before close; any
     * exception is only printed.
     */
    public static void zipFolder(String srcFileString, String zipFileString) {
        // 创建Zip包
        try {
            ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(new File(zipFileString)));
            // 打开要输出的文件
            File file = new File(srcFileString);
            // 压缩
            addToZip(file.getParent() + File.separator, file.getName(), outZip);
            // 完成和关闭
            outZip.finish();
            outZip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
