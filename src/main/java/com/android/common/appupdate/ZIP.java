/*
 * Unpacks a zip archive into a folder on disk. The one static method creates the folder and walks
 * the archive's entries. It rejects any entry whose resolved path would land outside that folder.
 * Directory entries become folders, and file entries are copied through one shared 8 KB buffer.
 */
package com.android.common.appupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZIP {

    // Extracts every entry of zipFile under folderPath, keeping the entries' folders.
    public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        File folder = new File(folderPath);
        folder.mkdirs();
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                String folderRoot = folder.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve ".." parts, so an entry named "../x" resolves outside
                // the folder and is refused. Appending the separator keeps a sibling folder such
                // as "out2" from matching a root named "out".
                if (!targetPath.equals(folderRoot) && !targetPath.startsWith(folderRoot + File.separator)) {
                    throw new ZipException("Entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are made here because an archive can list a file without a separate
                // entry for its folder.
                target.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
