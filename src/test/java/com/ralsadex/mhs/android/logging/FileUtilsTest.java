package com.ralsadex.mhs.android.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.File;

public class FileUtilsTest {

    @Test
    public void writtenTextReplacesTheOldAndIsReadBack() throws Exception {
        File file = File.createTempFile("suggestion", ".json");
        FileUtils.writeString(file.getPath(), "[{\"level\":\"\u4f4e\"}]");
        FileUtils.writeString(file.getPath(), "[1]");
        assertEquals("[1]", FileUtils.readText(file.getPath()));
        FileUtils.writeString(file.getPath(), "[{\"level\":\"\u4f4e\"}]");
        assertEquals("[{\"level\":\"\u4f4e\"}]", FileUtils.readText(file.getPath(), "UTF-8"));
        file.delete();
        assertNull(FileUtils.readText(file.getPath()));
    }
}
