/*
 * Converts between text, files, bitmaps and content URIs on Android. Text is read line by line in
 * a chosen charset and written back through a character stream. Bitmaps are compressed into files
 * at the root of external storage. URIs are resolved to file-system paths by querying the media
 * store's image DATA column. The methods share no state, so they can be called in any order, and
 * most failures are logged or printed and turned into an empty string, false or null rather than
 * thrown.
 */
package com.lanmerix.soft.route_new.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lanmerix.soft.common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

public class FileUtils {
    /**
     * 将文件的内容读取为字符串
     *
     * @param file         需要读取的文件
     * @param encode       字符串编码格式
     * @return 文件为一个内存字符串
     */
    public String file2String(File file, String encode) {
        // Each line is appended with the platform line separator, because readLine strips
        // terminators. This normalises line endings, so "a\r\nb" comes back as "a\nb\n" on
        // Android, and any non-empty result ends with a separator.
        StringBuffer fileText = new StringBuffer();
        // Try-with-resources closes the reader and the stream even when reading fails partway.
        try (FileInputStream stream = new FileInputStream(file);
             LineNumberReader in = new LineNumberReader(new BufferedReader(new InputStreamReader(stream, encode)))) {
            String line = null;
            while ((line = in.readLine()) != null) {
                fileText.append(line);
                fileText.append(System.getProperty("line.separator"));
            }
        } catch (UnsupportedEncodingException e) {
            // InputStreamReader rejects an unknown charset name before anything is read, so this
            // path returns the empty string.
            LogUtil.e("FileUtils", "读取文件为一个内存字符串失败，失败原因是使用了不支持的字符编码" + encode);
        } catch (FileNotFoundException e) {
            LogUtil.e("FileUtils", "读取文件为一个内存字符串失败，失败原因所给的文件" + file + "不存在！");
        } catch (IOException e) {
            LogUtil.e("FileUtils", "读取文件为一个内存字符串失败，失败原因是读取文件异常！");
        }
        // After an IOException mid-read, the lines appended before it are still returned.
        return fileText.toString();
    }

    /**
     * 将字符串写入到文件当中
     *
     * @param str    需要写入的内存字符串
     * @param target 需要将字符串写入到哪个文件中
     * @return 写入成功返回TRUE，发生异常返回FALSE；文件已存在则覆盖
     */
    public boolean string2File(String str, File target) {
        // Starts true, and only an IOException turns it to false.
        boolean flag = true;
        // 如果父目录不存在，则创建
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        try {
            BufferedReader bin = new BufferedReader(new StringReader(str));
            // FileWriter truncates an existing file and encodes with the platform default charset,
            // not with the charset given to file2String.
            BufferedWriter bos = new BufferedWriter(new FileWriter(target));

            int c = 0;
            // The string is copied in chunks of up to 65536 chars, and c holds how many chars each
            // read produced.
            char[] buff = new char[1024 * 64];
            while ((c = bin.read(buff)) != -1) {
                bos.write(buff, 0, c);
            }
            bos.flush();
            bin.close();
            bos.close();
        } catch (IOException e) {
            flag = false;
            LogUtil.e("FileUtils", "将字符串写入文件发生异常！");
        }

        return flag;
    }

    private void test() {
        String path = "C:\\a.txt";
        File f = new File(path);
        String s = file2String(f, "GBK");
        System.out.println(s);
        String target = "C:\\b.txt";
        File t = new File(target);
        boolean b = string2File(s, t);
        System.out.println(b);
    }

    public File StringToFile(String str) {
        String funcFath = "file:///android_asset/temp.txt";
        File file = new File(funcFath);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
            file = new File(funcFath);
        }
        // The file returned is the one string2File2 writes as "temp.txt" at the external-storage
        // root, or null when that write throws.
        File file2 = string2File2(str, "temp.txt");
        if (file2 != null)
            return file2;
        else
            return null;
    }

    /**
     * Writes str as bytes in the default charset to fileName under the external-storage root,
     * deleting any existing file first, and returns null after an IOException.
     */
    private File string2File2(String str, String fileName) {
        String filePath = null;
        File file = null;
        String filename = fileName;
        try {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
                file = new File(filePath, filename);
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(str.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * 根据图片的URI返回文件的真实路径
     *
     * @param uri
     * @param context
     * @return
     */
    public File getFileByUri(Uri uri, Activity context) {
        String path = null;
        // For file URIs, the decoded path is looked up in the media store images table by an exact
        // DATA match.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(DATA=?)" and passes the path as a bound argument, so
                // characters in the path need no escaping.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                // If several rows match, the last row's id and path win. If none match, or there is
                // no cursor, path stays the decoded URI path.
                if (cur != null) {
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        path = cur.getString(dataIdx);
                    }
                    cur.close();
                }
                // The id is only used to print a content URI; it does not change the returned
                // file.
                if (index != 0) {//若返回的索引不等于0，则查询到了此图片在系统数据库的索引
                    Uri u = Uri.parse("content://media/external/images/media/"
                            + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            // path is either the media store's stored path or, with no match, the decoded URI
            // path.
            if (path != null)
                return new File(path);
        } else if ("content".equals(uri.getScheme())) {
            // For content URIs, DATA is read from the first row only, and getColumnIndexOrThrow
            // throws IllegalArgumentException if the provider lacks that column.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri,
                    proj,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            if (cursor != null)
                cursor.close();
            // Without a cursor or a row there is no file: null, as for other schemes.
            if (path != null)
                return new File(path);
        } else {
            // Any other scheme is only logged and falls through to null.
            Log.i("getFileByUri", "Uri Scheme:" + uri.getScheme());
        }
        return null;
    }

    /**
     * Without a cursor or a row, this falls back to the URI's own path component. Otherwise it
     * reads DATA from the first row.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return contentUri.getPath();
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String realPath = cursor.getString(column_index);
            cursor.close();
            return realPath;
        }
    }

    /**
     * bitmap 转文件
     *
     * @param bitmap
     * @return
     */
    public File Bitmap2File(Bitmap bitmap, String fileName) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The format is chosen by the substring "png" anywhere in the name, so both
            // "photo.png" and "png_x.jpg" give PNG. Quality 50 matters only for JPEG, because PNG
            // is lossless.
            if (fileName.contains("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            }
            // The file sits directly under external storage, and createNewFile does not create
            // missing subdirectories named in fileName.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            FileOutputStream fos = null;
            try {
                // createNewFile returns false for an existing file; the FileOutputStream then
                // overwrites it anyway.
                file.createNewFile();
                fos = new FileOutputStream(file);
                //将压缩后的数据写入文件
                InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                int index = 0;
                // The compressed bytes are copied to the file in chunks of up to 102400 bytes.
                byte[] buffer = new byte[1024 * 100];
                while ((index = isBm.read(buffer)) != -1) {
                    fos.write(buffer, 0, index);
                }
                //关闭
                fos.close();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // After a write error the stream is closed and the same File is still returned. null
            // comes only from exceptions before the inner try, for example a null fileName failing
            // at contains.
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public File BitmapToPng(Bitmap bmp, String fileName) {
        try {
            // Keeps the name up to and including the first dot and appends "png". So "scan.jpg"
            // becomes "scan.png", "a.b.jpg" becomes "a.png", and a name with no dot gives indexOf
            // -1 and therefore just "png".
            String bmpName = fileName.substring(0, fileName.indexOf(".") + 1) + "png";
            File file = new File(Environment.getExternalStorageDirectory() + "/" + bmpName);
            FileOutputStream fos = new FileOutputStream(file);
            // Writes PNG at quality 100 straight into the file stream, with no intermediate
            // buffer.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null is returned when the file cannot be opened or written.
        return null;
    }
}
