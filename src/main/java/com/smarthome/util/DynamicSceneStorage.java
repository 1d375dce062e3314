/*
 * Keeps one text blob in SceneLamp/dynamic.txt under the app root directory and reads it back as a
 * single string. Both paths create the folder and file when they are missing. A read that had to
 * create the file returns null, and readDynamicText also turns empty content into null. Reading
 * joins lines without their breaks, so multi-line text does not come back exactly as saved.
 * Failures are printed and swallowed: a read returns what it gathered, and a write returns false.
 */
package com.smarthome.util;

import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class DynamicSceneStorage {

    public static String readDynamicText() {
        String readDynamicFile = readDynamicFile();
        if (StringUtils.isNullOrEmpty(readDynamicFile)) {
            return null;
        }
        return readDynamicFile;
    }

    /**
     * Null or empty text is not written and gives false; any other text gives true only if the
     * write succeeded.
     */
    public static boolean saveDynamicText(String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            return false;
        }
        return writeDynamicFile(text);
    }

    private static String readDynamicFile() {
        // rootDir is joined directly to SceneLamp, so it must end with a separator for the folder
        // to sit inside it.
        File file = new File(MyEyeApplication.rootDir + "SceneLamp" + File.separator + "dynamic.txt");
        // A file that did not exist was just created empty, so there is nothing to read.
        if (!ensureFileExists(file)) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line terminators, so lines are joined with nothing between them:
                // the text a, newline, b reads back as ab.
                stringBuffer.append(readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

    // Returns true only if the file already existed; otherwise creates it and returns false
    private static boolean ensureFileExists(File file) {
        boolean existed = false;
        if (!file.exists()) {
            try {
                // getParentFile is non-null because the path always includes the SceneLamp folder.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // A creation failure is only printed, and the method still reports false.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            existed = true;
        }
        return existed;
    }

    private static boolean writeDynamicFile(String text) {
        File file = new File(MyEyeApplication.rootDir + "SceneLamp" + File.separator + "dynamic.txt");
        // Called for its side effect of creating the parent folders, which FileWriter does not
        // create.
        ensureFileExists(file);
        BufferedWriter bufferedWriter = null;
        try {
            // append is false, so each save replaces the whole file.
            bufferedWriter = new BufferedWriter(new FileWriter(file, false));
            bufferedWriter.write(text);
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still closes the writer before false is returned.
            return false;
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return true;
    }
}
