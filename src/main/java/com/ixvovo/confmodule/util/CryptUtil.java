/*
 * Converts text to and from a positional character shift: builder2Encode adds i mod 5 to the
 * character at index i, and getEString subtracts it. Decoding therefore restores the text only
 * when it runs over the whole encoded string from index 0. encodeFile reads a source text file,
 * drops lines starting with #, shifts the result and has generateFile write it as UTF-8.
 * getAssetsEncryptProperty reads a packaged asset back and reverses the shift.
 */
package com.ixvovo.confmodule.util;

import android.util.Log;

import com.hw.baselibrary.utils.LocContext;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class CryptUtil {
    private static final String INPUT_FILE_PATH = "C:\\Users\\Administrator\\Desktop\\apk\\";// 输入路径
    private static final String OUTPUT_FILE_PATH = "C:\\Users\\Administrator\\Desktop\\project\\";// 输出路径
    private static final String CONFIG_PROPERTIES = "config.json";// 配置文件名


    /**
     * 将加密后的字符串按位移还原
     *
     * @param e 加密后的内容
     * @return 还原后的内容
     */
    private static String getEString(String e) {
        StringBuilder builder = new StringBuilder();
        // Characters at indices 0 to 4 are lowered by 0, 1, 2, 3 and 4, and index 5 starts again
        // at 0; for example, encoded 'a','b','c' at indices 0 to 2 decode to 'a','a','a'.
        for (long i = 0, bits; i < e.length(); i++) {
            bits = (long) (i % 5);
            builder.append((char) (e.charAt((int) i) - bits));
        }
        return builder.toString();
    }

    public static String getAssetsEncryptProperty(String file) {
        Log.i("getEncryptProperty", "getEncryptProperty,file:" + file);
        InputStream is = null;
        ByteArrayOutputStream outStream = null;
        try {
            is = LocContext.getContext().getAssets().open(file);
            outStream = new ByteArrayOutputStream();
            // The whole asset is buffered before decoding so that a multi-byte UTF-8 character
            // split across two 1024-byte reads is still decoded correctly.
            byte[] data = new byte[1024];
            int count = -1;
            while ((count = is.read(data, 0, 1024)) != -1) {
                outStream.write(data, 0, count);
            }
            Log.i("getEncryptProperty", "load file encode start...");
            // Bytes are decoded as UTF-8, the charset that generateFile writes with.
            String configJson = getEString(new String(outStream.toByteArray(), "UTF-8"));
            Log.i("getEncryptProperty", "load file encode end...");
            return configJson;
        } catch (IOException e) {
            Log.i("getEncryptProperty", "load file encode end..." + e.toString());
            e.printStackTrace();
            // A read failure returns null rather than throwing, so callers must handle a null
            // result.
            return null;
        } finally {
            // Both streams are closed here on the success and the failure paths.
            try {
                if (is != null) {
                    is.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean encodeFile(String sourcePath, String encrptPath) {
        Log.i("encodeFile", "inputPath:" + sourcePath + "  ,outputPath:" + encrptPath);
        File properties = new File(sourcePath);
        try {
            // A missing source returns false without creating any output.
            if (!properties.exists()) {
                return false;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // FileReader uses the platform default charset, while the output is written as UTF-8.
            BufferedReader bufferedReader = new BufferedReader(
                    new FileReader(properties));
            String str = null;
            // 遍历文件中的每一行，并将字符串拼接成JSON
            while ((str = bufferedReader.readLine()) != null) {
                String deletComm = str.trim();
                // Lines whose trimmed text starts with # are dropped. Kept lines are appended
                // untrimmed and end with \n, whatever line ending the source used.
                if (deletComm.startsWith("#")) {// #去掉注释
                    continue;
                }
                stringBuilder.append(str + "\n");
            }
            System.out.print("AA..:" + stringBuilder.toString());
            // Write errors are caught inside generateFile, so true here means the source was read,
            // not that the output file was written.
            generateFile(builder2Encode(stringBuilder.toString()), encrptPath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 生成加密文件
     *
     * @param encodeJson 加密后字符串
     * @param encPath    加密文件路径
     */

    private static void generateFile(String encodeJson, String encPath) {
        try {
            File propertyFile = new File(encPath);
            // Both branches leave the parent directories and a fresh empty file in place; an
            // existing file is deleted first, so no old content remains.
            if (!propertyFile.exists()) {
                new File(propertyFile.getParent()).mkdirs();
                propertyFile.createNewFile();
            } else {
                propertyFile.delete();
                new File(propertyFile.getParent()).mkdirs();
                propertyFile.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(propertyFile);
            // The encoded text is written as UTF-8, the charset that getAssetsEncryptProperty
            // decodes with.
            out.write(encodeJson.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将读取出来的字符串按位移加密
     */
    private static String builder2Encode(String s) {
        StringBuilder builder = new StringBuilder();
        for (long i = 0, bits; i < s.length(); i++) {
            bits = (long) (i % 5);
            // Adding i mod 5 exactly undoes the subtraction in getEString, since both casts to
            // char wrap modulo 65536.
            builder.append((char) (s.charAt((int) i) + bits));
        }
        System.out.println("=========encode string======================");
        System.out.print("AA..:\\" + builder.toString());
        return builder.toString();
    }
}
