/*
 * Saves and loads objects, text, raw bytes and lines in files. Each file is found by one of four
 * named storage roots, an optional subdirectory name and a file name. Object saves serialize to
 * JSON and pass the string to saveText, and object loads read it back through readText and
 * deserialize it. Path-based overloads build a File through FileUtils.getDirectory and delegate to
 * the File overloads, which run FileUtils.checkFile before any I/O. Text and byte I/O goes through
 * the encryptor while isEncryptionActive holds, so a file must be read with the same encryptor
 * state it was written with. I/O and serialization failures are logged and swallowed rather than
 * thrown.
 */
package com.lorvonix.lib.storage.file;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import crypto.Encryptor;

import json.JsonDeserializer;
import json.JsonSerializer;

import jsonimpl.DefaultJsonDeserializer;
import jsonimpl.DefaultJsonSerializer;

import util.FileIoUtils;
import util.FileUtils;
import util.Preconditions;

import log.Logger;

public class FileStorage {

    /**
     * Holds the application context derived in the constructor, not the caller's context, and is
     * the only context FileUtils.getDirectory receives.
     */
    private Context appContext;
    /**
     * May stay null; while it is null nothing is encrypted or decrypted, whatever
     * encryptionEnabled says.
     */
    private Encryptor encryptor;
    private boolean encryptionEnabled;
    /**
     * Used only by saveObject to turn data into JSON text; the deserializer below is used only by
     * deserialize.
     */
    private JsonSerializer serializer;
    private JsonDeserializer deserializer;

    /**
     * Names the storage roots passed to FileUtils.getDirectory. The annotation only marks
     * parameters and has source retention, so nothing checks at run time that a passed string is
     * one of these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StorageDirectory {
        public static final String INTERNAL_CACHE = "INTERNAL_CACHE";
        public static final String INTERNAL_FILE = "INTERNAL_FILE";
        public static final String EXTERNAL_PRIVATE = "EXTERNAL_PRIVATE";
        public static final String EXTERNAL_PUBLIC = "EXTERNAL_PUBLIC";
    }

    /**
     * Uses the default JSON serializer and deserializer; encryption stays off until setEncryptor
     * has received a non-null value and setEncryptionEnabled(true) has been called.
     */
    public FileStorage(Context context) {
        this(context, new DefaultJsonSerializer(), new DefaultJsonDeserializer());
    }

    /**
     * Runs the three null checks before any field is assigned; encryption starts off because
     * encryptor is null and encryptionEnabled is false.
     */
    public FileStorage(Context context, JsonSerializer serializer, JsonDeserializer deserializer) {
        Preconditions.checkNotNull(context, "context can't be null");
        Preconditions.checkNotNull(serializer, "serializer can't be null");
        Preconditions.checkNotNull(deserializer, "deserializer can't be null");
        this.appContext = context.getApplicationContext();
        this.serializer = serializer;
        this.deserializer = deserializer;
    }


    /**
     * Passing null turns encryption off for later calls even if the flag stays true; the value is
     * read again on each read and write.
     */
    public void setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    /**
     * Takes effect only together with a non-null encryptor; the two setters may be called in
     * either order.
     */
    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    /***************************************************
     * Basic save/load method for object
     ***************************************************/

    public <T> void saveToInternalCache(String fileName, T data, Type type) {
        // Single-name overloads pass an empty dirName, and the overloads that take dirName forward
        // it unchanged; all of them end in saveToStorage.
        saveToStorage(StorageDirectory.INTERNAL_CACHE, "", fileName, data, type);
    }

    public <T> void saveToInternalFile(String fileName, T data, Type type) {
        saveToStorage(StorageDirectory.INTERNAL_FILE, "", fileName, data, type);
    }

    public <T> void saveToExternalPrivate(String fileName, T data, Type type) {
        saveToStorage(StorageDirectory.EXTERNAL_PRIVATE, "", fileName, data, type);
    }

    public <T> void saveToExternalPublic(String fileName, T data, Type type) {
        saveToStorage(StorageDirectory.EXTERNAL_PUBLIC, "", fileName, data, type);
    }

    public <T> void saveToInternalCache(String dirName, String fileName, T data, Type type) {
        saveToStorage(StorageDirectory.INTERNAL_CACHE, dirName, fileName, data, type);
    }

    public <T> void saveToInternalFile(String dirName, String fileName, T data, Type type) {
        saveToStorage(StorageDirectory.INTERNAL_FILE, dirName, fileName, data, type);
    }

    public <T> void saveToExternalPrivate(String dirName, String fileName, T data, Type type) {
        saveToStorage(StorageDirectory.EXTERNAL_PRIVATE, dirName, fileName, data, type);
    }

    public <T> void saveToExternalPublic(String dirName, String fileName, T data, Type type) {
        saveToStorage(StorageDirectory.EXTERNAL_PUBLIC, dirName, fileName, data, type);
    }

    public <T> void saveToDirectory(@StorageDirectory String dir, String fileName, T data, Type type) {
        saveToStorage(dir, "", fileName, data, type);
    }

    /**
     * Resolves the root plus dirName to a directory, joins fileName onto it and saves through
     * saveObject, so the file check and encryption come from saveText.
     */
    public <T> void saveToStorage(@StorageDirectory String dir, String dirName, String fileName, T data, Type type) {
        File fileDir = FileUtils.getDirectory(appContext, dir, dirName);
        File file = new File(fileDir, fileName);
        saveObject(file, data, type);
    }

    /**
     * Catches Exception, which covers serializer failures and any runtime exception from saveText;
     * IOException never reaches here because saveText handles it. Nothing is written if
     * serialization fails.
     */
    public <T> void saveObject(File file, T data, Type type) {
        try {
            String json = serializer.serialize(data, type);
            Logger.debug("Parsed json:" + json);
            saveText(file, json);
        } catch (Exception e) {
            Logger.error("Can't parse data to json:" + data);
            e.printStackTrace();
        }
    }

    /***************************************************
     * Basic save/load method for object
     ***************************************************/

    public <T> T loadFromInternalCache(String fileName, Type type) {
        // Load overloads mirror the save overloads and all end in loadFromStorage, which reads
        // text and then deserializes it.
        return loadFromStorage(StorageDirectory.INTERNAL_CACHE, "", fileName, type);
    }

    public <T> T loadFromInternalFile(String fileName, Type type) {
        return loadFromStorage(StorageDirectory.INTERNAL_FILE, "", fileName, type);
    }

    public <T> T loadFromExternalPrivate(String fileName, Type type) {
        return loadFromStorage(StorageDirectory.EXTERNAL_PRIVATE, "", fileName, type);
    }

    public <T> T loadFromExternalPublic(String fileName, Type type) {
        return loadFromStorage(StorageDirectory.EXTERNAL_PUBLIC, "", fileName, type);
    }

    public <T> T loadFromExternalPrivate(String dirName, String fileName, Type type) {
        return loadFromStorage(StorageDirectory.EXTERNAL_PRIVATE, dirName, fileName, type);
    }

    public <T> T loadFromExternalPublic(String dirName, String fileName, Type type) {
        return loadFromStorage(StorageDirectory.EXTERNAL_PUBLIC, dirName, fileName, type);
    }

    public <T> T loadFromDirectory(@StorageDirectory String dir, String fileName, Type type) {
        return loadFromStorage(dir, "", fileName, type);
    }

    /**
     * A failed file check or read yields an empty string from readText, which deserialize turns
     * into null, so a failed load returns null rather than throwing.
     */
    public <T> T loadFromStorage(@StorageDirectory String dir, String dirName, String fileName, Type type) {
        String content = readText(dir, dirName, fileName);
        return deserialize(content, type);
    }

    /**
     * Same flow as loadFromStorage, for a File the caller has already built.
     */
    public <T> T loadObject(File file, Type type) {
        String content = readText(file);
        return deserialize(content, type);
    }

    /***************************************************
     * Text save/load method
     ***************************************************/

    // saveText -> File
    public void saveText(@StorageDirectory String dir, String fileName, String content) {
        saveText(dir, "", fileName, content);
    }

    // saveText -> File
    public void saveText(@StorageDirectory String dir, String dirName, String fileName, String content) {
        // These overloads default append to false, so each call replaces the file's content.
        saveText(dir, dirName, fileName, content, false);
    }

    // saveText -> File
    public void saveText(@StorageDirectory String dir, String dirName, String fileName, String content, boolean append) {
        // Builds the File the same way as saveToStorage and writes with the platform default
        // charset.
        File fileDir = FileUtils.getDirectory(appContext, dir, dirName);
        File file = new File(fileDir, fileName);
        saveText(file, content, Charset.defaultCharset(), append);
    }

    // saveText -> File
    public void saveText(File file, String content) {
        saveText(file, content, Charset.defaultCharset(), false);
    }

    // saveText -> File
    public void saveText(File file, String content, Charset charset) {
        saveText(file, content, charset, false);
    }

    // saveText -> File
    public void saveText(File file, String content, boolean append) {
        saveText(file, content, Charset.defaultCharset(), append);
    }

    // saveText -> File
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveText(File file, String content, Charset charset, boolean append) {
        boolean createFolder = true;
        if (!FileUtils.checkFile(file, createFolder)) {
            return;
        }
        try {
            // When encryption is active, the content is encoded with charset and the whole byte
            // array is encrypted in one call. Content must not be null on this path, because only
            // IOException is caught around getBytes.
            if (isEncryptionActive()) {
                // A null charset is replaced only on this path; the plain-text branch passes
                // charset to FileIoUtils.write as given.
                charset = charset == null ? Charset.defaultCharset() : charset;
                // The ciphertext is written as raw bytes, since it need not be valid text in any
                // charset.
                byte[] buf = encryptor.encrypt(content.getBytes(charset));
                Logger.debug("Encrypted data length:" + buf.length);
                FileIoUtils.writeBytes(file, buf, append);
            } else {
                FileIoUtils.write(file, content, charset, append);
            }
        } catch (IOException e) {
            Logger.error("Can't write data to file:" + content);
            e.printStackTrace();
        }
    }

    /***************************************************
     * Binary save/load method
     ***************************************************/

    // saveBytes -> File
    public void saveBytes(@StorageDirectory String dir, String fileName, byte[] content) {
        saveBytes(dir, "", fileName, content);
    }

    // saveBytes -> File
    public void saveBytes(@StorageDirectory String dir, String dirName, String fileName, byte[] content) {
        // Like the text overloads, the path-based byte overloads default append to false.
        saveBytes(dir, dirName, fileName, content, false);
    }

    // saveBytes -> File
    public void saveBytes(@StorageDirectory String dir, String dirName, String fileName, byte[] content, boolean append) {
        File fileDir = FileUtils.getDirectory(appContext, dir, dirName);
        File file = new File(fileDir, fileName);
        saveBytes(file, content, append);
    }

    // saveBytes -> File
    public void saveBytes(File file, byte[] content) {
        saveBytes(file, content, false);
    }

    // saveBytes -> File
    public void saveBytes(File file, byte[] content, boolean append) {
        boolean createFolder = true;
        if (!FileUtils.checkFile(file, createFolder)) {
            return;
        }
        try {
            if (isEncryptionActive()) {
                // Reassigning the parameter changes only this method's reference; the encrypted
                // array is what gets written.
                content = encryptor.encrypt(content);
            }
            FileIoUtils.writeBytes(file, content, append);
        } catch (IOException e) {
            Logger.error("Can't write data to file:" + content);
            e.printStackTrace();
        }
    }

    /***************************************************
     * Lines save/load method
     ***************************************************/

    // saveLines -> File
    public void saveLines(@StorageDirectory String dir, String fileName, String content) {
        saveLines(dir, "", fileName, content);
    }

    // saveLines -> File
    public void saveLines(@StorageDirectory String dir, String dirName, String fileName, String content) {
        // Passes append as false, so this path form replaces the file, while the File form
        // saveLines(File, String) appends instead.
        saveLines(dir, dirName, fileName, content, false);
    }

    // saveLines -> File
    public void saveLines(@StorageDirectory String dir, String dirName, String fileName, String content, boolean append) {
        File fileDir = FileUtils.getDirectory(appContext, dir, dirName);
        File file = new File(fileDir, fileName);
        saveLines(file, content, append);
    }

    // saveLines -> File
    public void saveLines(File file, String content) {
        // Passes append as true, so repeated calls add to the file instead of replacing it.
        saveLines(file, content, true);
    }

    // saveLines -> File
    public void saveLines(File file, String content, boolean append) {
        // Lines are never encrypted, even while encryption is active, and readLines never decrypts
        // them.
        boolean createFolder = true;
        if (!FileUtils.checkFile(file, createFolder)) {
            return;
        }
        try {
            // The single string is wrapped in a one-element list, so each call hands writeLines
            // exactly one entry, whatever line breaks the content holds.
            FileIoUtils.writeLines(file, Arrays.asList(content), append);
        } catch (IOException e) {
            // Unlike the other writers, this failure is only printed and not logged through
            // Logger.
            e.printStackTrace();
        }
    }

    /***************************************************
     * File read method
     ***************************************************/

    public String readText(@StorageDirectory String dir, String fileName) {
        return readText(dir, "", fileName);
    }

    public String readText(@StorageDirectory String dir, String dirName, String fileName) {
        File fileDir = FileUtils.getDirectory(appContext, dir, dirName);
        File file = new File(fileDir, fileName);
        return readText(file);
    }

    /**
     * Checks the file with createFolder false, unlike the writers; on a failed check or an
     * IOException the empty string set above is returned.
     */
    public String readText(File file) {
        String text = "";
        boolean createFolder = false;
        if (!FileUtils.checkFile(file, createFolder)) {
            return text;
        }
        try {
            Logger.debug("Dst file exists:" + file.exists());
            if (isEncryptionActive()) {
                // Decryption runs on the raw bytes of the whole file at once.
                byte[] result = encryptor.decrypt(FileIoUtils.readBytes(file));
                // Decrypted bytes are decoded with the platform default charset, whatever charset
                // was used when the text was saved.
                text = new String(result);
            } else {
                text = FileIoUtils.readString(file, Charset.defaultCharset());
            }
            Logger.debug("Read string:" + text);
        } catch (IOException e) {
            Logger.error("Can't read data from file:" + file.getPath());
            e.printStackTrace();
        }
        return text;
    }

    public List<String> readLines(@StorageDirectory String dir, String fileName) {
        return readLines(dir, "", fileName);
    }

    public List<String> readLines(@StorageDirectory String dir, String dirName, String fileName) {
        File fileDir = FileUtils.getDirectory(appContext, dir, dirName);
        File file = new File(fileDir, fileName);
        return readLines(file);
    }

    /**
     * Reads with the platform default charset and never decrypts, matching saveLines; the empty
     * list created here is returned if the check fails or the read throws.
     */
    public List<String> readLines(File file) {
        List<String> result = new ArrayList<>();
        boolean createFolder = false;
        if (!FileUtils.checkFile(file, createFolder)) {
            return result;
        }
        try {
            result = FileIoUtils.readLines(file, Charset.defaultCharset());
        } catch (IOException e) {
            Logger.error("Can't read data from file:" + file.getPath());
            e.printStackTrace();
        }
        return result;
    }

    public byte[] readBytes(@StorageDirectory String dir, String fileName) {
        return readBytes(dir, "", fileName);
    }

    public byte[] readBytes(@StorageDirectory String dir, String dirName, String fileName) {
        File fileDir = FileUtils.getDirectory(appContext, dir, dirName);
        File file = new File(fileDir, fileName);
        return readBytes(file);
    }

    public byte[] readBytes(File file) {
        // When the file check fails this empty array is returned. The same array comes back if
        // reading throws.
        byte[] result = new byte[0];
        boolean createFolder = false;
        if (!FileUtils.checkFile(file, createFolder)) {
            return result;
        }
        try {
            // When encryption is active, decryption covers the whole file's bytes, the counterpart
            // of saveBytes encrypting the whole array.
            result = FileIoUtils.readBytes(file);
            if (isEncryptionActive()) {
                result = encryptor.decrypt(result);
            }
        } catch (IOException e) {
            Logger.error("Can't read data from file:" + file.getPath());
            e.printStackTrace();
        }
        return result;
    }

    /***************************************************
     * File delete method
     ***************************************************/

    public void deleteFile(@StorageDirectory String dir, String fileName) {
        deleteFile(dir, "", fileName);
    }

    public void deleteFile(@StorageDirectory String dir, String dirName, String fileName) {
        File fileDir = FileUtils.getDirectory(appContext, dir, dirName);
        File file = new File(fileDir, fileName);
        deleteFile(file);
    }

    /**
     * Runs the file check with createFolder true, as the writers do, before deleting; a failed
     * check or a failed delete is not reported to the caller.
     */
    public void deleteFile(File file) {
        boolean createFolder = true;
        if (!FileUtils.checkFile(file, createFolder)) {
            return;
        }
        // File.delete returns false instead of throwing, for example when the file does not exist,
        // so the failure is only logged at debug level.
        if (!file.delete()) {
            Logger.debug("Delete failed:" + file.getPath());
        }
    }

    /***************************************************
     * Helper method
     ***************************************************/

    private boolean isEncryptionActive() {
        // Encryption applies only when an encryptor is set and the flag is on; for example, a set
        // encryptor with the flag false leaves data in plain form.
        return encryptor != null && encryptionEnabled;
    }

    private <T> T deserialize(String content, Type type) {
        // TextUtils.isEmpty treats null and zero-length strings alike, so an empty or failed read
        // skips the deserializer entirely.
        if (!TextUtils.isEmpty(content)) {
            try {
                return deserializer.deserialize(content, type);
            } catch (Exception e) {
                Logger.error("Can't deserialize data from json:" + content);
                e.printStackTrace();
            }
        }
        // Reached for empty content or when the deserializer throws, so callers cannot tell an
        // empty read from malformed JSON by the result.
        return null;
    }


}
